/*
 * Gives the app one entry point for push features. A singleton, created lazily, holds a
 * PushInterface, and every public method forwards to it unchanged, including its results and
 * exceptions.
 */
package com.android.business.push;

import android.content.Context;

import com.android.business.exception.BusinessException;

public class PushModuleProxy 
{
	private PushInterface _PushInterface = null;
	
	public static PushModuleProxy getInstance() {
		return Instance.instance;
	}
	
	/**
	 * 单例模式
	 */
	private static class Instance {
		static PushModuleProxy instance = new PushModuleProxy();
	}
	
	private PushModuleProxy()
	{
		// All forwarding goes to this Jpush object, which is set once here and never reassigned.
		_PushInterface = new Jpush();
	}
	
	
	public boolean init(Context mContext) throws BusinessException
	{
		return _PushInterface.init(mContext);  
	}
	
	public String getUUID(Context mContext) throws BusinessException
	{
		return _PushInterface.getUUID(mContext);  
	}

	public String getRegistrationID(Context mContext) throws BusinessException
	{
		return _PushInterface.getRegistrationID(mContext);
	}

	public boolean addWather(PushWatcher watcher)
	{
		return _PushInterface.addWather(watcher);  
	}
	
	public boolean removeWather(PushWatcher watcher)
	{
		return _PushInterface.removeWather(watcher);  
	}

	public String getPushType(){
		return _PushInterface.getPushType();
	}
}
