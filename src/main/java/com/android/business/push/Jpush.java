/*
 * Adapts the JPush SDK to PushInterface. init and the two ID getters call JPushInterface directly
 * with the given Context. Watcher registration is handed to the JpushWatched singleton.
 * getPushType reports the fixed tag ANDROID_JPUSH.
 */
package com.android.business.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.android.business.exception.BusinessException;

/**
 * Jpush实现
 */
public class Jpush implements PushInterface{
	@Override
	public boolean init(Context mContext) throws BusinessException{
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(mContext);
		return true;
	}
	
	@Override
	public String getUUID(Context mContext) throws BusinessException {
		return JPushInterface.getUdid(mContext);
	}
	
	@Override
	public boolean addWather(PushWatcher watcher) {
		// Every Jpush instance registers into the same watcher list, because getInstance always
		// returns one shared JpushWatched.
		return JpushWatched.getInstance().addWatcher(watcher);
	}
	
	@Override
	public boolean removeWather(PushWatcher watcher) {
		return JpushWatched.getInstance().removeWatcher(watcher);
	}

	@Override
	public String getPushType() {
		return "ANDROID_JPUSH";
	}

	@Override
	public String getRegistrationID(Context mContext) throws BusinessException {
		return JPushInterface.getRegistrationID(mContext);
	}
}
