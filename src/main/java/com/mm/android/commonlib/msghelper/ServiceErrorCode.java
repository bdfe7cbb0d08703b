/*
 * Integer result codes for service calls: 1 for success, 0 for a server error, -1 for a
 * client-side timeout, and specific business failures numbered from 1001 upward, plus 2010 and
 * 400. They are plain constants that callers compare against returned codes; nothing here maps or
 * checks them.
 */
package com.mm.android.commonlib.msghelper;

public class ServiceErrorCode {

	/**
	 * Success is 1, not 0, and 0 belongs to ServerError, so callers must not treat zero as
	 * success.
	 */
	public static final int OK = 1;

	public static final int ServerError = 0;

	// 客户端请求超时
	public static final int TimeOut = -1;

	// 手机号已经注册了
	public static final int PhoneAlreadyRegisted = 1001;

	// 原密码不正确
	public static final int PrePasswordNotCorrect = 1002;

	// session非法，未登录
	public static final int SessionInvalid = 1003;

	// 验证码错误
	public static final int PhoneAuthCodeNotCorrect = 1004;

	// 用户已经被注册了
	public static final int AccountAlreadyExists  = 1005;
	
	//手机号不存在
	public static final int PhoneNumberNotExsit = 1006;
	
	//随机验证码错误或过期
	public static final int RandomAuthDataNotCorrect = 1007;
	
	//发送手机验证码失败
	public static final int SendPhoneAuthCodeFailed = 1008;
	
	//登录失败
	public static final int LoginFailed = 1009;
	
	//参数错误
	public static final int ParamInvalid = 1010;
	
	//密码错误
	public static final int PasswordNotCorrect = 1011;
	
	//记录为空
	public static final int RECORD_IS_NULL = 1012;
	
	//设备不存在
	public static final int DEVICE_NOT_EXIT = 1013;
	
	//用户未添加设备
	public static final int DEVICE_NOT_ADDED = 1014;
	
	//用户不存在
	public static final int USER_NOT_EXIST = 1015;
	
	//已被被添加
	public static final int DEVICE_IS_ADDED = 1016;
	
	//已被自己添加
	public static final int DEVICE_IS_ADDED_SELF = 1017;
	
	//设备离线不可添加
	public static final int DEVICE_ADD_OFFLINE = 1018;
	
	public static final int UN_BIND_THIRD_ACCOUNT = 1021;
	
	public static final int THRIDUSER_LOGIN_FIALD = 1022;
	
	// 第三方接口已被绑定
	public static final int THRIDUSER_HAS_BINDED = 1024;
	
	//账号已被冻结
	public static final int ACCOUNT_FROZEN = 2010;
	
	/**
	 * Sits outside the 1001-and-up numbering that the other specific failure codes follow.
	 */
	public static final int deviceRecordError = 400;
	
}
