/*
 * Keeps the app's in-memory device registry: one shared instance that is itself a Hashtable from
 * device id to Device, plus an ordered DeviceList holding the same Device objects. Devices are
 * built from DeviceInfo records fetched through DataAdapterImpl, and each one gets the channels
 * whose device uuid matches its id, created through ChannelFactory. After each add, delete or
 * refresh gets past its server call, the serial codes of the whole ordered list are collected
 * again and handed to BindP2PThread. The map and the list are changed together inside mThreadLock.
 * The manager also holds storage strategy data that callers set and read back.
 */
package com.android.business.device;

import android.content.Context;
import android.content.Intent;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.StorageStrategy;
import com.android.business.entity.StrategiesElement;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushModuleProxy;
import com.android.business.push.PushWatcher;
import com.example.dhcommonlib.p2pClient.BindP2PThread;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Because this class extends Hashtable, its own put, get, remove, containsKey and clear serve as
 * the id index that getDevice and delDevice use.
 */
public class DeviceManager extends Hashtable<String, Device> implements PushWatcher{
	private DeviceList mDeviceList;
	/**
	 * Declared volatile so that the double-checked creation in getInstance hands other threads a
	 * fully built instance.
	 */
	private static volatile DeviceManager deviceManager = null;

	private StorageStrategy mStorageStrategy;
	private List<StrategiesElement> mStrategiesElement;
	
	private DeviceManager()
	{
		// Runs only once, when getInstance first builds the manager, so the push module holds
		// exactly this instance as a watcher.
		PushModuleProxy.getInstance().addWather(this);
		mDeviceList=new DeviceList();
		mStrategiesElement = new ArrayList<StrategiesElement>();
		mStorageStrategy = new StorageStrategy();
	}
	public static DeviceManager getInstance()
	{
		// The first check skips locking once the instance exists. The second check, made inside
		// the lock, stops two threads that both saw null from each building a manager.
		if (deviceManager == null)
        {	
            synchronized (DeviceManager.class)
            {
                if (deviceManager == null)
                {
                	deviceManager = new DeviceManager();
                }
            }
        }
        return deviceManager;
	}
	
	public StorageStrategy getStorageStrategy() {
		return mStorageStrategy;
	}

	public void setStorageStrategy(StorageStrategy storageStrategy) {
		this.mStorageStrategy = storageStrategy;
	}

	public List<StrategiesElement> getStrategiesElement() {
		return mStrategiesElement;
	}

	public void setStrategiesElement(List<StrategiesElement> strategiesElement) {
		this.mStrategiesElement = strategiesElement;
	}
	/**
	 * Returns the first element whose strategy id equals strategyId. When nothing matches, it
	 * falls back to the list's first element and returns null only for an empty list. Example: ids
	 * [3, 7] and a query for 9 give the element with id 3.
	 */
	public StrategiesElement getStrategiesElementById(long strategyId) {
		StrategiesElement strategiesElement = null;
		for (int i = 0; i < mStrategiesElement.size(); i ++) {
			if(mStrategiesElement.get(i).getStrategyId() == strategyId) {
				strategiesElement = mStrategiesElement.get(i);
				return strategiesElement;
			}
		}
		if(mStrategiesElement != null && mStrategiesElement.size() > 0){
			strategiesElement = mStrategiesElement.get(0);
		}	
		
		return strategiesElement;
	}
	
	/**
	 * A zero-length array used only as a monitor. The add, delete and refresh paths hold it while
	 * they change the map and mDeviceList, and while they copy serial codes out of the list.
	 */
	private byte[] mThreadLock= new byte[0];
	
	/**
	 * Stores the new Device in the map under its id, replacing any Device already held there. It
	 * does not add the Device to mDeviceList; callers do that themselves.
	 */
	public Device createDevice(DeviceInfo info)
	{
		
		Device dev=new Device();
		dev.mData=info;
		put(dev.getId(),dev);

		return dev;
	}
	
	public boolean isOnline(String deviceSnCode) throws BusinessException
	{
		return DataAdapterImpl.getInstance().checkDeviceOnline(deviceSnCode);
	}
	
	public boolean addDevice(String deviceSnCode) throws BusinessException
	{
		// The serial code is first registered on the server. Only if that returns true does the
		// method query the one device (the filter holds just this serial code) and build local
		// objects for it.
		boolean tag=DataAdapterImpl.getInstance().addDevice("",deviceSnCode);
		if(tag)
		{
	        ArrayList<String> filter = new ArrayList<String>();
	        filter.add(deviceSnCode);
	        DataAdapterInterface.ResultGetDeviceList result = DataAdapterImpl.getInstance().queryDeviceList(filter, true);
	        
	        synchronized (mThreadLock)
	        {
	        	for(DeviceInfo info:result.devList)
		        {
		        	Device dev=createDevice(info);
		        	for(ChannelInfo chnlInfo:result.chnlList)
		        	{
		        		if(dev.getId().equals(chnlInfo.getDeviceUuid()))
		        		{
		        			Channel chnl=ChannelFactory.getInstance().create(chnlInfo);
		        			dev.addChannel(chnl);
		        		}
		        	}
					// Index 0 puts each newly added device at the head of the ordered list, unlike
					// RefreshDeviceList, which appends.
					mDeviceList.add(0, dev);
		        }
	        }
	        // The code list is rebuilt from the whole ordered list, not just the new device, and
	        // is passed to BindP2PThread after the lock is released.
	        List<String> list = new ArrayList <String>();
			
			synchronized (mThreadLock)
			{
				for(Device element: mDeviceList)
				{
					list.add(element.mData.getSnCode());
				}
			}
			BindP2PThread.getInstance().updateDevList(list);
		}
		return tag;
	}
	
	public boolean delDevice(boolean deleteCloudRecords, String deviceId) throws BusinessException
	{
		// getDevice throws BusinessException(5) for an unknown id, so in that case no server call
		// is made.
		Device dev=getDevice(deviceId);
		boolean result=DataAdapterImpl.getInstance().delDevice(deleteCloudRecords,dev.mData.getSnCode());
		// Local state is changed only after the server reports success. On false, the method
		// returns before the bind list is rebuilt.
		if(result)
		{
			synchronized (mThreadLock)
			{
				// The device leaves the map and the ordered list under the same lock, so a lookup
				// by id and a walk of the list agree.
				remove(deviceId);
				mDeviceList.remove(dev);
				dev.clear();
			}
		}
		else
		{
			return result;
		}
		List<String> list = new ArrayList <String>();
		
		synchronized (mThreadLock)
		{
			for(Device element: mDeviceList)
			{
				list.add(element.mData.getSnCode());
			}
		}
		BindP2PThread.getInstance().updateDevList(list);
		return result;
	}
	
	/**
	 * Deletes one shared channel on the server, identified by the owning device's serial code and
	 * the channel index; an exception there leaves local state untouched. Locally the channel is
	 * dropped from ChannelFactory and from its device. A device left with zero channels is then
	 * removed from both collections, as in delDevice.
	 */
	public void delShareChannel(Channel chnl) throws BusinessException
	{
		String deviceId=chnl.mData.getDeviceUuid();
		Device dev=getDevice(deviceId);
		DataAdapterImpl.getInstance().deleteSharedDevice(dev.mData.getSnCode(),chnl.mData.getIndex());

		synchronized (mThreadLock)
		{
			ChannelFactory.getInstance().remove(chnl.getId());
			dev.delChannel(chnl);
			if(dev.getChnlList().size()==0)
			{
				remove(deviceId);
				mDeviceList.remove(dev);
				dev.clear();
			}
		}
		List<String> list = new ArrayList <String>();
		
		synchronized (mThreadLock)
		{
			for(Device element: mDeviceList)
			{
				list.add(element.mData.getSnCode());
			}
		}
		BindP2PThread.getInstance().updateDevList(list);
	}
	
	/**
	 * Looks the id up in the inherited map. A missing id raises BusinessException with code 5
	 * instead of returning null.
	 */
	public Device getDevice(String deviceID) throws BusinessException
	{
		if(containsKey(deviceID))
		{
			return get(deviceID);
		}
		throw new BusinessException(5);
	}
	
	/**
	 * Empties both collections and refetches the full server list while holding the lock; if
	 * getDeviceList throws, the registry stays empty. Devices are appended in the order the server
	 * returns them. Returns true whenever no exception is thrown.
	 */
	public boolean RefreshDeviceList() throws BusinessException
	{
		synchronized (mThreadLock)
        {
	        mDeviceList.clear();

			
			clear();
			DataAdapterInterface.ResultGetDeviceList result = DataAdapterImpl.getInstance().getDeviceList();
			
			for(DeviceInfo info:result.devList)
			{
				Device dev=createDevice(info);
				for(ChannelInfo chnlInfo:result.chnlList)
				{
					if(dev.getId().equals(chnlInfo.getDeviceUuid()))
					{
						Channel chnl=ChannelFactory.getInstance().create(chnlInfo);
						dev.addChannel(chnl);
					}
				}
				mDeviceList.add(dev);
			}
        }
		List<String> list = new ArrayList <String>();
		
		synchronized (mThreadLock)
		{
			for(Device element: mDeviceList)
			{
				list.add(element.mData.getSnCode());
			}
		}
		BindP2PThread.getInstance().updateDevList(list);
		return true;
	}
	
	public DeviceList getAllDeviceList() throws BusinessException
	{
		synchronized (mThreadLock)
        {
			// Hands back the live DeviceList rather than a copy. The lock covers only the read of
			// the reference.
			return mDeviceList;
        }
	}
	
	/**
	 * Builds a new DeviceList of the devices whose type matches. A type no device has gives an
	 * empty list.
	 */
	public DeviceList getDeviceListByType(DeviceInfo.DeviceType type) throws BusinessException
	{
		DeviceList list=new DeviceList();

		for(Device dev:mDeviceList)
		{
			if(dev.mData.getType()==type)
			{
				list.add(dev);
			}
		}
		return list;
	}
	
	public int getAllDeviceCount() throws BusinessException
	{
		return mDeviceList.size();
	}
	
	public int getDeviceCountByType(DeviceInfo.DeviceType type) throws BusinessException
	{
		int nCount=0;
		for(Device dev:mDeviceList)
		{
			if(dev.mData.getType()==type)
			{
				nCount++;
			}
		}
		return nCount;
	}
	
	/**
	 * Linear search of the ordered list, comparing serial codes without regard to case, so "ABC"
	 * matches "abc". The first match wins; no match throws the same code 5 that getDevice uses.
	 */
	public Device getDeviceBySnCode(String deviceSnCode)
			throws BusinessException {
			
			for(Device element: mDeviceList){
				if(element.mData.getSnCode().equalsIgnoreCase(deviceSnCode)){
					return element;
				}
			}
			
			throw new BusinessException(5);
	}

	/**
	 * The watcher callback is empty, so push events delivered here leave the registry unchanged.
	 */
	@Override
	public void notify(Context context, Intent intent, String event)
			throws BusinessException {
		
	}
	
	public boolean checkBind(String deviceSnCode, boolean isMine)
			throws BusinessException {
		return DataAdapterImpl.getInstance().checkDevcieBind(deviceSnCode, isMine);
	}
	
}
