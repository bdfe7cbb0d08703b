/*
 * Declares the device module's operations. These cover start-up and shutdown, registry changes and
 * lookups, and per-device version, upgrade, naming and Wi-Fi calls, along with queries for
 * binding, model info and storage strategy. Every method may throw BusinessException. In
 * DeviceModuleImpl, deviceID and uuid parameters are both looked up as registry ids, while snCode
 * parameters are device serial codes.
 */
package com.android.business.device;

import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceModeInfo;
import com.android.business.entity.StorageStrategy;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;

public interface DeviceModuleInterface {
		 /**
		  * In DeviceModuleImpl, Init returns false when the common module is unavailable and P2P
		  * binding is not started.
		  */
		 public boolean Init() throws BusinessException;
		 public boolean Uninit() throws BusinessException;
		 public boolean isOnline(String deviceSnCode) throws BusinessException;
		 /**
		  * Returns null rather than throwing when the server refuses the serial code.
		  */
		 public DeviceInfo addDevice(String deviceSnCode) throws BusinessException;
		 /**
		  * deleteCloudRecords is passed to the server delete call together with the device's
		  * serial code.
		  */
		 public boolean delDevice(boolean deleteCloudRecords, String mDeviceId)
					throws BusinessException;
		 public DeviceInfo getDevice(String deviceID) throws BusinessException;
		 public boolean RefreshDeviceList() throws BusinessException;
		 public ArrayList<DeviceInfo> getAllDeviceList() throws BusinessException;
		 public ArrayList<DeviceInfo> getDeviceListByType(DeviceInfo.DeviceType type) throws BusinessException;
		 public int getAllDeviceCount() throws BusinessException;
		 public int getDeviceCountByType(DeviceInfo.DeviceType type) throws BusinessException;
		 
		 public VersionInfo getVersionInfo(String deviceID) throws BusinessException;
		 /**
		  * Package is handed to the Device's upgrade method unchanged; progress is read separately
		  * through getUpgradeProgess.
		  */
		 public void upgradeDevice(String Package,String deviceID) throws BusinessException;
		 public UpgradeInfo getUpgradeProgess(String deviceID) throws BusinessException;
		 public DeviceInfo setName(String deviceID,String name) throws BusinessException;
		 public WifiInfo getConnectedWifi(String uuid) throws BusinessException;
		 public ArrayList<WifiInfo> getConfigWifiList(String uuid) throws BusinessException;
		 public void setWifiEnable(String uuid, boolean enable) throws BusinessException;
		 /**
		  * The result type is DeviceInfo.ConnectWifiResult, as returned by the Device's
		  * configWifi.
		  */
		 public DeviceInfo.ConnectWifiResult configWifi(String uuid,WifiInfo wifiInfo) throws BusinessException;
		 /**
			 * 通过sncode获得device
			 * @param snCode
			 * @return
			 * @throws BusinessException
			 */
		 public DeviceInfo getDeviceBySnCode(String snCode) throws BusinessException;
		 /**
		  * 检测绑定信息
		  * @param deviceSnCode 设备序列号
		  * @param isMine 查询是否被我绑定，false查询是否被别人绑定
		  * @return
		  * @throws BusinessException
		  */
		 public boolean checkBind(String deviceSnCode, boolean isMine) throws BusinessException;

		 /**
		  * 获取设备型号信息
		  */
		 public DeviceModeInfo getDeviceModeInfo(String deviceModel) throws BusinessException;
		 /**
		  * 获取存储策略
		  */
		 public StorageStrategy getStorageStrategy(String deviceId,String channelId) throws BusinessException;

}
