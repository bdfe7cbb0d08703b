package com.android.business.common;

import com.android.business.entity.AdvertisingInfo;
import com.android.business.entity.AppVersionInfo;
import com.android.business.entity.P2pServerInfo;
import com.android.business.entity.SplashInfo;
import com.android.business.entity.UploadTokenInfo;
import com.android.business.exception.BusinessException;

/**
 * 系统公共方法的一些定义
 * 包含发验证码，获取服务器升级信息，获取验证码，意见反馈,判断设备时候第一次打开，记录日志等.
 */
public interface CommonModuleInterface {

	
	
	/**
	 * 向服务器发送短信验证码.
	 * @param phoneNumber  手机号码.
	 * @return 成功返回true,失败返回false.
	 * @throws BusinessException.
	 */
	public boolean	 getValidCode(String phoneNumber)throws BusinessException;
	
	/**
	 * 验证短信验证码角本用.
	 * @param phoneNumber  手机号码.
	 * @param validCode 验证码
	 * @return 成功返回true,失败返回false.
	 * @throws BusinessException.
	 */
	public boolean  verifyValidCode(String phoneNumber,String validCode)throws BusinessException;
	
	
	
	/**
	 * 获取服务器升级信息.
	 * @return AppVersionInfo App的版本信息.
	 * @throws BusinessException.
	 */
	public AppVersionInfo getAppVersionInfo() throws BusinessException;
	
	
    /**
     * 获取app广告信息.
     * @return AdvertisingInfo  广告信息.
     * @throws BusinessException.
     */
    public AdvertisingInfo getAdvertising()throws BusinessException;
	
	/**
	 * 反馈问题.
	 * @param content  反馈的问题
	 * @return 是否反馈成功
	 * @throws BusinessException.
	 */
	public boolean feedback(String content) throws BusinessException ;
	
	/**
	 * 是否第一次打开
	 * @return  true :第一次打开、false:第二次以上打开
	 * @throws BusinessException.
	 */
	public boolean isFristOpen() throws BusinessException ;
	
	/**
	 *  获取服务器信息
	 * @return  P2pServerInfo  ,P2p服务器信息.
	 */
	public P2pServerInfo getP2pServerInfo();
	/**
	 * 设置服务器信息
	 * @param p2pServerInfo	p2p服务器信息
	 * @return 设置成功返回true，设置失败返回false
	 */
	public boolean setP2pServerInfo(P2pServerInfo p2pServerInfo);

	

	
    /**
     * 获取上传token和域名
     * @return UploadTokenInfo BOx日志信息.
     * @throws BusinessException
     */
	public UploadTokenInfo getUploadToken()throws BusinessException;;


	public boolean recordDeviceLog(String title, String desc, String filePath, String devId, String channel)throws BusinessException;
	
	
	public SplashInfo getSplashInfo()throws BusinessException;

	
}
