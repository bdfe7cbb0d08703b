/*
 * Implements the common module mostly by passing each call straight to the shared data adapter,
 * with local logic in three places. A first-open check is kept in preferences, keyed by the app
 * version name. The P2P server record is held in a field of this instance. Splash info is fetched
 * for a client type picked from the environment config and refused when missing.
 */
package com.android.business.common;

import android.content.Context;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.AdvertisingInfo;
import com.android.business.entity.AppVersionInfo;
import com.android.business.entity.P2pServerInfo;
import com.android.business.entity.SplashInfo;
import com.android.business.entity.UploadTokenInfo;
import com.android.business.enviroment.Enviroment;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.PreferencesHelper;

public class CommonModuleImpl implements CommonModuleInterface{


	/**
	 * Obtained once per instance from DataAdapterImpl.getInstance().
	 */
	private DataAdapterInterface _DataAdapterInterface=DataAdapterImpl.getInstance();
  
	/**
	 * Protected, so instances come only from this package or subclasses.
	 */
	protected  CommonModuleImpl(){
		
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public boolean	 getValidCode(String phoneNumber)throws BusinessException{
		return _DataAdapterInterface.getValidCode(phoneNumber);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean  verifyValidCode(String phoneNumber,String ValidCode)throws BusinessException{
		return _DataAdapterInterface.verifyValidCode(phoneNumber, ValidCode);
	}
	
    /**
     * {@inheritDoc}
     */
	public AppVersionInfo getAppVersionInfo() throws BusinessException{
		return _DataAdapterInterface.getAppVersionInfo();
	}
	
    /**
     * {@inheritDoc}
     */
	public AdvertisingInfo getAdvertising()throws BusinessException{
		return _DataAdapterInterface.getAdvertising();
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean feedback(String content) throws BusinessException  {
		return _DataAdapterInterface.feedback(content);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isFristOpen() throws BusinessException  {
		Context mContext=Enviroment.getInstance().enviromentConfig.application;
		PreferencesHelper mPreferencesHelper=PreferencesHelper.getInstance(mContext);
		// The version name itself is the preference key, so each version reports true once: the
		// first call finds no true stored, returns true and stores true, and later calls return
		// false until the version name changes.
		boolean result=!(mPreferencesHelper.getBoolean(Enviroment.getInstance().enviromentConfig.versionName));
		if (result)
			mPreferencesHelper.set(Enviroment.getInstance().enviromentConfig.versionName, true);
		return result;
	}
	
	
	/**
	 * Nothing here persists this value; it stays null until setP2pServerInfo is called.
	 */
	private P2pServerInfo  p2pServerInfo;
	/**
	 * {@inheritDoc}
	 */
	@Override
	public P2pServerInfo getP2pServerInfo(){
		return p2pServerInfo;
	};
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean setP2pServerInfo(P2pServerInfo p2pServerInfo){
		 this.p2pServerInfo=p2pServerInfo;
		 // Reports success in every case, and a null argument clears the stored value.
		 return true;
	};
	/**
	 * {@inheritDoc}
	 */
	@Override
	public UploadTokenInfo getUploadToken()throws BusinessException{
		return _DataAdapterInterface.getUploadToken();
	}
	/**
	 * {@inheritDoc}
	 */
	public boolean recordDeviceLog(String title, String desc, String filePath, String deviceId, String version)  throws BusinessException{

		return _DataAdapterInterface.recordDeviceLog(title, desc, filePath,deviceId,version);
		
	}
	
	@Override
	public SplashInfo getSplashInfo()throws BusinessException{
		
		String clientType=Enviroment.getInstance().enviromentConfig.clientType;
		SplashInfo.ClientType  project=SplashInfo.ClientType.andriodPhone;
		// Any clientType other than exactly "box", null included, selects the phone variant.
		if ("box".equals(clientType))
			project=SplashInfo.ClientType.andriodBox;
		
		SplashInfo sp= _DataAdapterInterface.getSplashInfo(project);
		
		// A null result from the adapter becomes BusinessException code 9, so callers never
		// receive null.
		if (sp==null)
			throw new BusinessException(9);
		return sp;
	}
	
}
