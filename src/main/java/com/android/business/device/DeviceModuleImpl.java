/*
 * Implements the device module interface as a thin layer over DeviceManager and DataAdapterImpl.
 * Most calls resolve a Device by id or serial code, then either return its DeviceInfo (the mData
 * field) or hand one operation to that Device. Init reads the P2P server address from the common
 * module and starts the bind thread, and Uninit stops it. An unknown id reaches the caller as the
 * BusinessException that DeviceManager.getDevice raises.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.common.CommonModuleInterface;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceModeInfo;
import com.android.business.entity.P2pServerInfo;
import com.android.business.entity.StorageStrategy;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.p2pClient.BindP2PThread;

import java.util.ArrayList;

public class DeviceModuleImpl implements DeviceModuleInterface{
	
	public static DeviceModuleInterface getInstance()
	{
		return Instance.instance;
	}
	    
	/**
	 * Holder class: the instance is created when getInstance first touches Instance, and class
	 * initialization makes that happen once.
	 */
	private static class Instance {
	    static DeviceModuleImpl instance = new DeviceModuleImpl();
	}
	   
	private DeviceModuleImpl()
	{
	}
	
	@Override
	public boolean Init() throws BusinessException  {
		CommonModuleInterface common = CommonModuleProxy.instance().getBusiness();
		// Without the common module there is no server address. Binding is then not started, the
		// failure is logged, and false is returned.
		if (common != null) {
			P2pServerInfo p2pServerInfo = common.getP2pServerInfo();
			// Configures the bind thread with the server's ip, port and civil site before
			// startBind is called.
			BindP2PThread.getInstance().init(p2pServerInfo.getIp(),
					p2pServerInfo.getPort(), p2pServerInfo.getCivilSite());
			BindP2PThread.getInstance().startBind();
			return true;
		}else {
			LogHelper.e("DeviceManager", "CommonModuleInterface is null. p2p init failed");
			return false;
		}
	}

	@Override
	public boolean Uninit() throws BusinessException {
		BindP2PThread.getInstance().stopBind();
		return true;
	}
	
	@Override
	public boolean isOnline(String deviceSnCode) throws BusinessException
	{
		return DeviceManager.getInstance().isOnline(deviceSnCode);
	}
	
	@Override
	public DeviceInfo addDevice(String deviceSnCode) throws BusinessException
	{
		DeviceInfo mDeviceInfo = null;
		// DeviceManager returns false, not an exception, when the server refuses the serial code,
		// and this method then returns null. On success the info is read back by serial code from
		// the registry. If the server query returned no device, that lookup throws
		// BusinessException(5).
		boolean b = DeviceManager.getInstance().addDevice(deviceSnCode);
		if (b) {
			mDeviceInfo = getDeviceBySnCode(deviceSnCode);
		}
		return mDeviceInfo;
	}
	
	@Override
	public boolean delDevice(boolean deleteCloudRecords, String deviceID) throws BusinessException
	{
		return DeviceManager.getInstance().delDevice(deleteCloudRecords, deviceID);
	}
	
	@Override
	public DeviceInfo getDevice(String deviceID) throws BusinessException
	{
		// Returns the Device's own DeviceInfo object, the same reference the registry keeps.
		return DeviceManager.getInstance().getDevice(deviceID).mData;
	}
	
	@Override
	public boolean RefreshDeviceList() throws BusinessException
	{
		return DeviceManager.getInstance().RefreshDeviceList();
	}
	
	@Override
	public ArrayList<DeviceInfo> getAllDeviceList() throws BusinessException
	{
		// Reads the local registry only, converting its Device list to DeviceInfo objects; no
		// server call is made.
		return DeviceManager.getInstance().getAllDeviceList().toInfoList();
	}
	
	@Override
	public ArrayList<DeviceInfo> getDeviceListByType(DeviceInfo.DeviceType type) throws BusinessException
	{
		return DeviceManager.getInstance().getDeviceListByType(type).toInfoList();
	}
	
	@Override
	public int getAllDeviceCount() throws BusinessException
	{
		return DeviceManager.getInstance().getAllDeviceCount();
	}
	
	@Override
	public int getDeviceCountByType(DeviceInfo.DeviceType type) throws BusinessException
	{
		return DeviceManager.getInstance().getDeviceCountByType(type);
	}
	
	@Override
	public VersionInfo getVersionInfo(String deviceID) throws BusinessException
	{
		return DeviceManager.getInstance().getDevice(deviceID).getVersionInfo();
	}
	
	@Override
	public void upgradeDevice(String Package,String deviceID) throws BusinessException
	{
		DeviceManager.getInstance().getDevice(deviceID).upgrade(Package);
	}
	
	@Override
	public UpgradeInfo getUpgradeProgess(String deviceID) throws BusinessException
	{
		Device dev=DeviceManager.getInstance().getDevice(deviceID);
		return dev.getUpgradeProgess();
	}
	
	@Override
	public DeviceInfo setName(String deviceID,String name) throws BusinessException
	{
		// Returns the registry's DeviceInfo for the device after Device.setName has run.
		Device dev=DeviceManager.getInstance().getDevice(deviceID);
		dev.setName(name);
		return dev.mData;
	}
	
	@Override
	public WifiInfo getConnectedWifi(String uuid) throws BusinessException
	{
		return DeviceManager.getInstance().getDevice(uuid).getConnectedWifi();
	}
	
	@Override
	public ArrayList<WifiInfo> getConfigWifiList(String uuid) throws BusinessException
	{
		return DeviceManager.getInstance().getDevice(uuid).getConfigWifiList();
	}

	@Override
	public void setWifiEnable(String uuid, boolean enable)
			throws BusinessException {
		DeviceManager.getInstance().getDevice(uuid).setWifiEnable(enable);
	}
	
	@Override
	public DeviceInfo.ConnectWifiResult configWifi(String uuid,WifiInfo wifiInfo) throws BusinessException
	{
		return DeviceManager.getInstance().getDevice(uuid).configWifi(wifiInfo);
	}
	
	@Override
	public DeviceInfo getDeviceBySnCode(String snCode) throws BusinessException {
		return DeviceManager.getInstance().getDeviceBySnCode(snCode).mData;
	}
	
	@Override
	public boolean checkBind(String deviceSnCode, boolean isMine) throws BusinessException {
		return DeviceManager.getInstance().checkBind(deviceSnCode, isMine);
	}

	@Override
	public DeviceModeInfo getDeviceModeInfo(String deviceModel)
			throws BusinessException {
		// Model info and storage strategy go straight to the data adapter, so the device need not
		// be in the local registry.
		return DataAdapterImpl.getInstance().getDeviceModeInfo(deviceModel);
	}
	@Override
	public StorageStrategy getStorageStrategy(String deviceId,
			String channelId) throws BusinessException {

		return DataAdapterImpl.getInstance().getStorageStrategy(deviceId,channelId);
	}
}
