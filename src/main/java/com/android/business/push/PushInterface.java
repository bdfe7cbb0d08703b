package com.android.business.push;

import android.content.Context;

import com.android.business.exception.BusinessException;

/**
 * 推送接口
 */
public interface PushInterface {
	/**
	 * 初始化
	 * @param mContext Context
	 * @return 是否成功
	 */
	public boolean init(Context mContext) throws BusinessException;
	/**
	 * 获取UUID
	 * @param mContext Context
	 * @return uuid
	 */
	public String getUUID(Context mContext) throws BusinessException;

	/**
	 * 获取PushID
	 * @param mContext Context
	 * @return RegistrationID
	 */
	public String getRegistrationID(Context mContext) throws BusinessException;
	/**
	 * 注册观察者
	 * @param watcher PushWatcher(观察者)
	 * @return 是否成功
	 */
	public boolean addWather(PushWatcher watcher);
	/**
	 * 删除观察者
	 * @param watcher PushWatcher(观察者)
	 * @return 是否成功
	 */
	public boolean removeWather(PushWatcher watcher);

	/**
	 * 获取推送类型
	 * @return 推送类型
     */
	public String getPushType();
}
