/*
 * Gives UI code one shared entry point to the device module. Synchronous getters forward straight
 * to DeviceModuleInterface. Each method that takes a BaseHandler wraps one module call in an
 * anonymous BaseRunnable built with that handler, then reports back through it. Success is posted
 * as message what 1, with the result as obj where there is one; AsynAddDevice alone posts what 2
 * on failure. Several methods post nothing at all when the result is false or null, and exceptions
 * thrown in doBusiness are left to BaseRunnable.
 */
package com.android.business.device;

import android.util.Log;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceModeInfo;
import com.android.business.entity.StorageStrategy;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;

public class DeviceModuleProxy {
	 private DeviceModuleInterface devicModule = null;
	 /**
	  * The module is fixed to DeviceModuleImpl's instance when this proxy is first created.
	  */
	 private DeviceModuleProxy() {
	  devicModule = DeviceModuleImpl.getInstance();
	 }
	 
	    public static DeviceModuleProxy getInstance() { 
	        return Instance.instance;
	    }  
	      
	    private static class Instance {  
	        static DeviceModuleProxy instance = new DeviceModuleProxy();  
	    } 
	    public DeviceModuleInterface getBusiness() {
	    	return devicModule;
	    }
	 public void AsynInit(final BaseHandler handle)
	 {
		 // Nothing here calls run or start on the runnable; invoking doBusiness is left to
		 // BaseRunnable, which receives the handler. The handler gets what 1 carrying the Boolean
		 // from Init.
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
				boolean b=devicModule.Init();
				handle.obtainMessage(1, b).sendToTarget();
		   }
		  };
	 }
	 
	 public void AsynUninit(final BaseHandler handle)
	 {
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
				boolean b=devicModule.Uninit();
				handle.obtainMessage(1, b).sendToTarget();
		   }
		  };
	 }
	 public void AsynIsOnline(final String deviceSnCode,final BaseHandler handle)
	 {
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
			    boolean b=devicModule.isOnline(deviceSnCode);
				handle.obtainMessage(1, b).sendToTarget();
		   }
		  };
	 }
	 public void AsynWaitOnline(final String deviceSnCode,final BaseHandler handle)
	 {
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
                // Calls isOnline again right after each false until the device reports online or
                // handle.canRun() turns false. Only the online case sends a message, an empty what
                // 1.
                while(handle.canRun())
				{
					if(devicModule.isOnline(deviceSnCode))
					{
				   		handle.sendEmptyMessage(1);
						break;
					}
				}
		   }
		  };
	 }
	 public void AsynCheckBind(final String deviceSnCode,final boolean isMine,final BaseHandler handle)
	 {
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
                boolean b=devicModule.checkBind(deviceSnCode, isMine);
				handle.obtainMessage(1, b).sendToTarget();
		   }
		  };
	 }
	 public void AsynAddDevice(final String deviceSnCode,final BaseHandler handle)
	 {
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
                // what 1 carries the added DeviceInfo. what 2 with no object means the server
                // refused the serial code.
                DeviceInfo obj=devicModule.addDevice(deviceSnCode);
                if(obj!=null)
                {
                	handle.obtainMessage(1, obj).sendToTarget();
                }
                else
                {
                	handle.obtainMessage(2).sendToTarget();
                }
		   }
		  };
	 }
	 public void AsynDelDevice(final boolean deleteCloudRecords, final String deviceId,final BaseHandler handle)
	 {
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
             // Only success is reported, as an empty what 1; a false result sends nothing.
             if(devicModule.delDevice(deleteCloudRecords, deviceId))
             {
        		handle.sendEmptyMessage(1);
             }
		   }
		  };
	 }
	 
	 public DeviceInfo getDevice(String uuid) throws BusinessException
	 {
		return devicModule.getDevice(uuid);
	 }
	
	public DeviceInfo getDeviceBySnCode(String snCode) throws BusinessException
	{
	 return devicModule.getDeviceBySnCode(snCode);
	}
	 
	 public void refreshDevcieList(final BaseHandler handle)
	 {
		 Log.d(this.getClass().getSimpleName(),"refreshDevcieList");
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
				// Posts an empty what 1 once RefreshDeviceList returns true. After that,
				// getAllDeviceList reflects the newly fetched server list.
				if(devicModule.RefreshDeviceList())
				{
					handle.sendEmptyMessage(1);
				}
		   }
		  };
	 }
	 
	 public ArrayList<DeviceInfo> getAllDeviceList() throws BusinessException
	 {
		 Log.d(this.getClass().getSimpleName(),"getAllDeviceList");
		 // Synchronous read of the local registry; it does not contact the server.
		 return devicModule.getAllDeviceList();
	 }
	 
	 public ArrayList<DeviceInfo> GetDeviceListByType(DeviceInfo.DeviceType type) throws BusinessException
	 {
		 	return devicModule.getDeviceListByType(type);
	 }
	 
	 public int getAllDeviceCount() throws BusinessException
	 {
		 return devicModule.getAllDeviceCount();
	 }
	 
	 public int getDeviceCountByType(DeviceInfo.DeviceType type) throws BusinessException
	 {
		 return devicModule.getDeviceCountByType(type);
	 }
	 
	 public void asynGetVersionInfo(final String uuid,final BaseHandler handle)
	 {
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
				VersionInfo v=devicModule.getVersionInfo(uuid);
				// Stamps the requested uuid onto the returned VersionInfo before posting it as
				// what 1.
				v.setUuid(uuid);
				handle.obtainMessage(1, v).sendToTarget();
		   }
		  };
	 }
	 
	 public void AsynUpgradeDevice(final String packageUrl,final String uuid,final BaseHandler handle)
	 {
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
				devicModule.upgradeDevice(packageUrl,uuid);
				// Sent once upgradeDevice returns without throwing. Progress is fetched separately
				// through asynGetUpgradeProgess.
				handle.sendEmptyMessage(1);
		   }
		  };
	 }
	 
	 
	 public void asynGetUpgradeProgess(final String uuid,final BaseHandler handle)
	 {
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
				UpgradeInfo u=devicModule.getUpgradeProgess(uuid);
				handle.obtainMessage(1, u).sendToTarget();
		   }
		  };
	 }
	 
	 public void AsynSetName(final String uuid,final String name,final BaseHandler handle)
	 {
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
                DeviceInfo obj=devicModule.setName(uuid, name);
                // A null DeviceInfo sends no message, so the handler hears nothing back.
                if(obj!=null)
                {
                	handle.obtainMessage(1, obj).sendToTarget();
                }
		   }
		  };
	 }
	 
	public void AsynGetConnectedWifi(final String uuid,final BaseHandler handle)
	{
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
               WifiInfo obj=devicModule.getConnectedWifi(uuid);
               // As with setName, a null Wi-Fi result posts nothing.
               if(obj!=null)
               {
            	   handle.obtainMessage(1, obj).sendToTarget();
               }
		   }
		  };
	}
	
	public void AsynGetConfigWifiList(final String uuid,final BaseHandler handle)
	{
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
			   ArrayList<WifiInfo> list=devicModule.getConfigWifiList(uuid);
				handle.obtainMessage(1, list).sendToTarget();
		   }
		  };
	}
	
	public void asynSetWifiEnable(final String uuid, final boolean enable, final BaseHandler handle) {
		 new BaseRunnable(handle){
			   @Override
			   public void doBusiness() throws BusinessException
			   {
					devicModule.setWifiEnable(uuid, enable);
					// An empty what 1 after setWifiEnable returns; the module's result carries no
					// value.
					handle.sendEmptyMessage(1);
			   }
		 };
	}
	public void AsynConfigWifi(final String uuid,final WifiInfo wifiInfo,final BaseHandler handle)
	{
		 new BaseRunnable(handle){
		   @Override
		   public void doBusiness() throws BusinessException
		   {
				DeviceInfo.ConnectWifiResult b=devicModule.configWifi(uuid,wifiInfo);
				// The ConnectWifiResult is posted as what 1 even when it is null.
				handle.obtainMessage(1, b).sendToTarget();
		   }
		  };
	}
	 /**
	  * 获取设备型号信息
	  * @param deviceModel
	  * @param mBaseHandler
	  */
	public void getDeviceModeInfo(final String deviceModel,final BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			@Override
			public void doBusiness() throws BusinessException {
				// Named without the Asyn prefix, but it still runs through BaseRunnable and
				// replies as what 1, whose obj may be null.
				DeviceModeInfo deviceModeInfo = devicModule.getDeviceModeInfo(deviceModel);
				mBaseHandler.obtainMessage(1, deviceModeInfo).sendToTarget();				
			}
		};
	}
	 /**
	 * 获取存储策略
	 * @param deviceId 设备id
	 * @param mBaseHandler
	 */
	 public void getStorageStrategy(final String deviceId, final String channelId, final BaseHandler mBaseHandler){
		new BaseRunnable(mBaseHandler){
			@Override
			public void doBusiness() throws BusinessException {
				// Both deviceId and channelId go to the data adapter, and the resulting strategy
				// is posted as what 1.
				StorageStrategy storageStrategy = devicModule.getStorageStrategy(deviceId, channelId);
				mBaseHandler.obtainMessage(1, storageStrategy).sendToTarget();
			}
		};
	 }   
}
