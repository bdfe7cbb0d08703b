/*
 * Holds one device's info together with its channels and sub-devices, and sends device-level
 * commands such as rename, upgrade and Wi-Fi to DataAdapterImpl, keyed by the device's serial
 * code. The channel and sub-device lists are guarded by threadLock, and readers get shallow
 * copies. Attaching a channel or sub-device stamps this device's uuid onto it, which is how
 * ChannelModuleImpl later finds a channel's device.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;

public class Device
{
    public DeviceInfo mData;

    /**
     * Static, so one lock is shared by every Device and all devices' list changes go through this
     * one monitor.
     */
    private static byte[] threadLock = new byte[0];

    public String getId()
    {
        return mData.getUuid();
    }

    private ChannelList chnlList = new ChannelList();

    public ChannelList getChnlList()
    {
        // The copy is filled under the lock; it holds the same Channel objects, so adding to or
        // removing from it leaves this device's list untouched.
        ChannelList list = new ChannelList();
        synchronized (threadLock)
        {
            for (Channel channel : chnlList)
            {
                list.add(channel);
            }
            return list;
        }
    }

    private DeviceList deviceList = new DeviceList();

    public DeviceList getDeviceList()
    {
        DeviceList list = new DeviceList();
        synchronized (threadLock)
        {
            for (Device device : deviceList)
            {
                list.add(device);
            }
            return list;
        }
    }

    public void clear()
    {
        // Removes each channel's entry from ChannelFactory before the lists are emptied, so the
        // factory stops resolving those channel uuids.
        ChannelList backList = chnlList;
        for (Channel chnl : backList)
        {
            ChannelFactory.getInstance().remove(chnl.getId());
        }

        synchronized (threadLock)
        {
            chnlList.clear();
            // deviceList.clear is DeviceList's override, so each sub-device is cleared first and
            // its channels are removed from the factory as well.
            deviceList.clear();
        }

    }

    public void addChannel(Channel chnl)
    {
        synchronized (threadLock)
        {
            // Stamping the device uuid on the channel lets ChannelModuleImpl and ChannelPTZ find
            // this device later.
            chnl.mData.setDeviceUuid(mData.getUuid());
            chnlList.add(chnl);
        }
    }

    public void delChannel(Channel chnl)
    {
        synchronized (threadLock)
        {
            if (chnlList.contains(chnl))
            {
                chnlList.remove(chnl);
            }
        }
    }

    public void addSubDevice(Device device)
    {
        synchronized (threadLock)
        {
            device.mData.setSuperID(mData.getUuid());
            deviceList.add(device);
        }
    }

    public void delSubDevice(Device device)
    {
        synchronized (threadLock)
        {
            if (deviceList.contains(device))
            {
                deviceList.remove(device);
            }
        }
    }

    public boolean setName(String name) throws BusinessException
    {
        // mData is renamed once the adapter call returns, whatever bRet is; if the call throws,
        // the local name stays unchanged.
        boolean bRet = DataAdapterImpl.getInstance().setName(mData.getSnCode(), "", name);
        mData.setName(name);
        return bRet;
    }

    public VersionInfo getVersionInfo() throws BusinessException
    {
        return DataAdapterImpl.getInstance().getDeviceUpgradeVersion(mData.getSnCode());
    }

    public void upgrade(String Package) throws BusinessException
    {
        DataAdapterImpl.getInstance().upgrade(Package, mData.getSnCode());
    }

    public WifiInfo getConnectedWifi() throws BusinessException
    {
        return DataAdapterImpl.getInstance().getConnectedWifi(mData.getSnCode());
    }

    public ArrayList<WifiInfo> getConfigWifiList() throws BusinessException
    {
        return DataAdapterImpl.getInstance().getWifiList(mData.getSnCode());
    }

    public void setWifiEnable(boolean enable) throws BusinessException
    {
        DataAdapterImpl.getInstance().setWifiEnable(mData.getSnCode(), enable);
    }

    public DeviceInfo.ConnectWifiResult configWifi(WifiInfo wifiInfo) throws BusinessException
    {
        return DataAdapterImpl.getInstance().configWifi(mData.getSnCode(), wifiInfo);
    }

    public boolean canUpgrade(){
        return mData.isCanUpgrade();
    }

    public UpgradeInfo getUpgradeProgess() throws BusinessException
    {
        return DataAdapterImpl.getInstance().getUpgradeProgress(mData.getSnCode());
    }
}
