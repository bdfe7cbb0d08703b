/*
 * Keeps a process-wide table of firmware upgrade state per device uuid and drives each device
 * through version lookup, upgrade request and progress polling with asynchronous DeviceModuleProxy
 * calls. insertDeviceList is the entry point: a request with upgrade 0 only polls progress, and
 * any other value starts an upgrade, fetching version info first when no url is given. An accepted
 * upgrade request starts getProgress, which requeries itself from its own callback while the
 * device reports a non-idle state or recent failures. getUpgradeInfo reads the same table entries
 * that the callbacks update in place.
 */
package com.mm.android.lcxw.devicemanager.upgrade;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.UpgradeInfo.UpgradeDescribe;
import com.android.business.entity.VersionInfo;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

import java.util.ArrayList;
import java.util.Hashtable;

public class DeviceUpgradeManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static DeviceUpgradeManager inst = null;
    private static final String TAG = "DeviceUpgradeManager";
    /**
     * Keyed by device uuid; the UpgradeInfo objects stored here are mutated by the polling
     * callbacks, so callers of getUpgradeInfo see updates without re-reading.
     */
    private static Hashtable<String, UpgradeInfo> mHashMap = new Hashtable<String, UpgradeInfo>();
    private DeviceUpgradeManager() {
    	
    }
    public static DeviceUpgradeManager getInstance() {
    	if( null == inst ) {
    		inst = new DeviceUpgradeManager();
    	}
    	return inst;
    }
    
    public void insertDeviceList(ArrayList<upgradeReqInfo> uuidList )  {
    	for(final upgradeReqInfo reqInfo :uuidList)  {
    		if( TextUtils.isEmpty(reqInfo.uuid) ) {
    			Log.d(TAG, "uuid is empty!!!");
    			continue;
    		}
    		// Existing entries are kept, so inserting a uuid again does not reset its progress or
    		// restart time.
    		if( !mHashMap.containsKey(reqInfo.uuid)  ) {
    			UpgradeInfo info = new UpgradeInfo();
    			info.setProgress(0);
    			info.setUpgradeDescribe(UpgradeInfo.UpgradeDescribe.Idle);
    			info.setErrorCode(0);
    			mHashMap.put(reqInfo.uuid, info);
    		} 
    		if( 0 == reqInfo.upgrade ) {
    			getProgress(reqInfo.uuid);
    		}
    		else {
    			// With no url, the version info is fetched first and the upgrade uses the url it
    			// carries; a reply with what 1 counts as success.
    			if( TextUtils.isEmpty(reqInfo.url) ){
            		DeviceModuleProxy.getInstance().asynGetVersionInfo(reqInfo.uuid, new LcxwBussinessHandler()  {
                    	@Override
                    	public void handleBusiness(Message msg) {
                    		if( 1 == msg.what )  {
                    			VersionInfo version =  (VersionInfo)msg.obj;
                    			upgrade(version.getUrl(), version.getUuid());
                    		}
                    	}
                    });
            	}
            	else {
            		upgrade(reqInfo.url, reqInfo.uuid);
            	}
    		}
    	}
    }
    
    /**
     * Returns null for a uuid that was never inserted.
     */
    public UpgradeInfo getUpgradeInfo(String uuid) {
    	return mHashMap.get(uuid);
    }
    
    private void upgrade(final String url, final String uuid ) {
    	DeviceModuleProxy.getInstance().AsynUpgradeDevice(url, uuid, new LcxwBussinessHandler()  {
        	@Override
        	public void handleBusiness(Message msg) {
        		if( 1 == msg.what ) {
        			getProgress(uuid);
        		}
        	}
        });
    }
    
    private void getProgress( final String uuid) {
    	DeviceModuleProxy.getInstance().asynGetUpgradeProgess(uuid, new LcxwBussinessHandler()  {
    		 @Override
    		 public void handleBusiness(Message msg) {
    			 boolean IsContinue = false;
    			 UpgradeInfo tInfo = mHashMap.get(uuid);
    			 if( 1 == msg.what ) {
     				UpgradeInfo upgradeInfo = (UpgradeInfo)msg.obj;
     				tInfo.setProgress(upgradeInfo.getProgress());
     				tInfo.setUpgradeDescribe(upgradeInfo.getUpgradeDescribe());
     				// A successful reply stops polling only when the device reports Idle; for
     				// example, FileDownload at 40 stores 40 and queries again.
     				if(  UpgradeDescribe.Idle != upgradeInfo.getUpgradeDescribe())
     					IsContinue = true;
     			}
     			else {
     				// The first failed query stamps the time; each later failure compares against
     				// that stamp and stores the failure's arg1 as the error code once the window
     				// is exceeded.
     				if( 0 == tInfo.getRestartTime())
     					tInfo.setRestartTime(System.currentTimeMillis());
     				else {
     					// give up after three minutes of failed progress queries
     					if( (System.currentTimeMillis() - tInfo.getRestartTime()) > (3 * 60 *1000) ) {
     						tInfo.setErrorCode(msg.arg1);  
     					}
     					else {
     						IsContinue = true;
     					}
     				}
     			}
    			 // The next query is issued from this reply, so polling continues only as long as
    			 // replies keep arriving.
    			 if( IsContinue)  {
    				 getProgress(uuid);
    			 }
    		 }
    	});
    }
}
