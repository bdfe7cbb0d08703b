/*
 * Wraps the inherited HTTP client as a lazily created process-wide singleton that checks
 * configuration, keeps host and credentials in preferences, and turns every response into either a
 * returned object or a BusinessException. A caller first runs build, which sets the static client
 * identity, push id and project on the client environment and then the host. request and
 * requestWithTimeOut both go through requestOnce, which refreshes a missing push id, sends the
 * request, wraps I/O failures and passes the response to filtration. Name and MD5 password are
 * stored separately so either half can later be replaced alone.
 */
package com.android.business.client.civil;

import android.content.Context;
import android.text.TextUtils;

import com.android.business.enviroment.Enviroment;
import com.android.business.enviroment.EnviromentConfig;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.MD5Helper;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.hsview.client.HsviewClient;
import com.hsview.client.HsviewClientEnvironment;
import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class CivilClient extends HsviewClient {
	
	/**
	 * Volatile so the double-checked creation in instance hands other threads a fully constructed
	 * object.
	 */
	private static volatile CivilClient _CivilClient;

	/**
	 * Empty array used only as the monitor for creating the singleton.
	 */
	private static  byte[] _CivilClientLock=new byte[0];
	
	/**
	 * Default timeout that request hands to the parent request; requestWithTimeOut bypasses it.
	 */
	private final int TIME_OUT= 5000;
	
	/**
	 * Private so the only instance comes from instance().
	 */
	private CivilClient(){
		
		
	}
	
	
	/**
	 * Checks run in order and throw on the first null config or empty clientType, clientMac or
	 * host, so nothing is applied unless all four pass; clientPushId and project are not checked
	 * and may be empty.
	 */
	public void build(EnviromentConfig e) throws BusinessException{
		
		if (e==null){
			
			throw new BusinessException("config is Null,can't do anything");
		}
		if (TextUtils.isEmpty(e.clientType)){
			
			throw new BusinessException("clientType is Empty");
		}
		if (TextUtils.isEmpty(e.clientMac)){
			
			throw new BusinessException("clientMac is Empty");
		}
		if (TextUtils.isEmpty(e.host)){
			
			throw new BusinessException("host is Empty");
		}
		HsviewClientEnvironment.setClient(e.clientType, e.clientMac);
		HsviewClientEnvironment.setClientPushId(e.clientPushId);
		HsviewClientEnvironment.setProject(e.project);
		// Goes through the overriding setHost below, so the host is also written to preferences
		// under HOST_HELP.
		setHost(e.host);
		
		
	}
	
	public static CivilClient instance(){
		
		// The unlocked check skips the lock once the client exists; the second check inside the
		// lock stops two threads that both saw null from each creating a client.
		if (_CivilClient==null){
			synchronized(_CivilClientLock){
				
				if (_CivilClient==null){
					_CivilClient= new CivilClient();
				}
				
			}
			
		}
		return _CivilClient;
	}
	
	/**
	 * Unlike setAuthWithMd5, this path writes nothing to preferences, so the single-argument
	 * setAuthWithMd5 and setAuthName cannot pick up what it set.
	 */
	@Deprecated
	@Override
	public void setAuth(String username, String password) {
		super.setAuth(username, password);
	}
	
	
	public static final String  HOST_HELP="HOST_HELP";
	
	@Override
	public void setHost(String host) {
		super.setHost(host);
		// An empty host is still passed to the parent but not stored, so getHost keeps returning
		// the last non-empty host.
		if (!TextUtils.isEmpty(host)){
		Context mContext= Enviroment.getInstance().enviromentConfig.application;
		PreferencesHelper.getInstance(mContext).set(HOST_HELP, host);
		}
	}
	
	/**
	 * Reads the stored preference rather than asking the parent, so the result is the last
	 * non-empty value given to setHost.
	 */
	public String getHost(){
		Context mContext= Enviroment.getInstance().enviromentConfig.application;
		return PreferencesHelper.getInstance(mContext).getString(HOST_HELP);
	}
	
	

	
	private static final String  USER_NAME_HELP="USER_NAME_HELP";

	private static final String  USER_PSW_HELP="USER_PSW_HELP";

	/**
	 * Stores both halves so the single-argument overloads below can pair a new value with the
	 * stored other half.
	 */
	@Override
	public void setAuthWithMd5(String username, String passwordMd5) {
		super.setAuthWithMd5(username, passwordMd5);
		Context mContext= Enviroment.getInstance().enviromentConfig.application;
		PreferencesHelper.getInstance(mContext).set(USER_NAME_HELP, username);
		PreferencesHelper.getInstance(mContext).set(USER_PSW_HELP, passwordMd5);
	}
	
	
	
	/**
	 * Replaces only the password; the name is read from preferences, so an earlier
	 * setAuthWithMd5(name, psw) or setAuthName must have stored one.
	 */
	public void setAuthWithMd5(String passwordMd5) {
		Context mContext= Enviroment.getInstance().enviromentConfig.application;
		String username=PreferencesHelper.getInstance(mContext).getString(USER_NAME_HELP);
		super.setAuthWithMd5(username, passwordMd5);
		PreferencesHelper.getInstance(mContext).set(USER_PSW_HELP, passwordMd5);
	}
	/**
	 * Mirror of the overload above: keeps the stored password hash and replaces only the name.
	 */
	public void setAuthName(String name) {
		Context mContext= Enviroment.getInstance().enviromentConfig.application;
		String psw=PreferencesHelper.getInstance(mContext).getString(USER_PSW_HELP);
		super.setAuthWithMd5(name,psw);
		PreferencesHelper.getInstance(mContext).set(USER_NAME_HELP, name);
	}
	
	
	/**
	 * Hashes the plain oldPsw and compares with String.equals, so the stored value must be in
	 * exactly the form MD5Helper.encodeToLowerCase produces.
	 */
	public boolean authPassword(String oldPsw){
		Context mContext= Enviroment.getInstance().enviromentConfig.application;
		 String psw=PreferencesHelper.getInstance(mContext).getString(USER_PSW_HELP);
		 String md5Psw=MD5Helper.encodeToLowerCase(oldPsw);
		 return md5Psw.equals(psw);
	}
	
	
	// Maps HTTP status and server return codes to business error codes; throws unless the call succeeded.
	private void  filtration(HsviewResponse mHsviewResponse)  throws BusinessException{
		
		 // Starting value, left in place when no case below matches the status or return code.
		 int  businessCode=1;
		// Only a 200 status inspects the API return code; any other status is mapped from the HTTP
		// code alone.
		if (mHsviewResponse.getCode()==HttpCode.SC_OK){

		switch (mHsviewResponse.getApiRetCode()){
		// 0 and SUCCESS (1000) are the only paths that return; every other branch ends at the
		// throw.
		case 0:
		case RestErrorCode.SUCCESS:
			 return;
			
		//          登陆请求错误信息
		case (RestErrorCode.USER_LOGINNAME_EXIST):		
			// Account errors 1100 to 1110 map in order to 2001 to 2011; for example
			// USER_PASSWORD_ERROR 1109 becomes 2010.
			businessCode=2001;
		break;
		case (RestErrorCode.USER_PHONE_EXIST):		
			businessCode=2002;
		break;
		case (RestErrorCode.VALID_CODE_ERROR):		
			businessCode=2003;
		break;
		case (RestErrorCode.VALID_CODE_SEND_FAILED):		
			businessCode=2004;
		break;
		case (RestErrorCode.SAVE_HEAD_PIC_FAILED):		
			businessCode=2005;
		break;
		case (RestErrorCode.THIRD_ACCOUNT_VALID_FAILED):		
			businessCode=2006;
		break;
		case (RestErrorCode.THIRD_ACCOUNT_BIND_OTHERS):		
			businessCode=2007;
		break;
		case (RestErrorCode.USER_FREEZE):		
			businessCode=2008;
		break;		
		case (RestErrorCode.THIRD_ACCOUNT_NOT_BIND):
			businessCode=2009;
		break;
		case (RestErrorCode.USER_PASSWORD_ERROR):
			businessCode=2010;
		break;
		case (RestErrorCode.GET_VALIDCODE_TOO_MANY):
			businessCode=2011;
		break;
			
		// Device errors 1301 to 1307 map to 3001 to 3007; no case produces 3008.
		case(RestErrorCode.DEVICE_NOT_EXIST):
			businessCode=3001;
			break;
	    case(RestErrorCode.DEVICE_REGCODE_ERROR):
	    	businessCode=3002;
	    	break;
	    case(RestErrorCode.DEVICE_ADDBYYOURSELF):
	    	businessCode=3003;
	    	break;
	    case(RestErrorCode.DEVICE_PROJECT_NOT_MATCH):
	    	businessCode=3004;
	    	break;
	    case(RestErrorCode.DEVICE_NOT_ADDED):
	    	businessCode=3005;
	    	break;
	    case(RestErrorCode.DEVICE_ADDBYOTHER):
	    	businessCode=3006;
	    	break;
	    case(RestErrorCode.BUILD_DEVICE_SHARE_INFO_ERROR):
	    	businessCode=3007;
	    	break;
	    case(RestErrorCode.UPDATE_CHANNEL_FAIL):
	    // UPDATE_CHANNEL_FAIL (1308) has no body and falls through, so it shares 3009 with
	    // DEVICE_OFFLINE (1309).
	    case(RestErrorCode.DEVICE_OFFLINE):
	    	businessCode=3009;
	    	break;
	    case(RestErrorCode.PAGE_SIZE_TOO_BIG):
			businessCode=4001;
			break;
	    case(RestErrorCode.CLOUD_STORAGE_RECORD_NOT_FOUND):
	    	businessCode=5001;
	    	break;	    	
		// Unlisted return codes such as UNKNOWN_ERROR, INVALID_ACCESSTOCKEN or the friend codes
		// 1701 to 1709 keep 1 and still throw.
		default:
			break;
		}
		
		}else{
		 // Non-200 statuses map to 2 to 8, for example 401 gives 3 and 503 gives 8; a status such
		 // as 502 matches nothing and keeps 1.
		 switch (mHsviewResponse.getCode()){
	
			case (HttpCode.Bad_Request):
				businessCode=2;
			break;
			//          登陆请求错误信息
			case (HttpCode.Unauthorized):
				businessCode=3;
				break;
			//          权限不足请求错误信息
			case (HttpCode.Forbidden):
				businessCode=4;
				break;
			case (HttpCode.Not_Found):
				businessCode=5;
				break;
				//          无效请求请求错误信息
				case (HttpCode.Precondition_Failed):
					businessCode=6;
					break;
			case (HttpCode.Internal_Server_Error):
				businessCode=7;
				break;
			case (HttpCode.Service_Unavailable):
				businessCode=8;
				break;
			default:
				break;
		}
		}
		
	
		
		
		// The exception carries the mapped code plus the server's description text.
		throw new BusinessException(businessCode,mHsviewResponse  !=null? mHsviewResponse.getDesc():null);
		
		
	}
	
	/**
	 * Uses the default TIME_OUT.
	 */
	public <T extends HsviewResponse> T request(HsviewRequest req) throws BusinessException{
		return requestOnce(req, TIME_OUT);
	}
	
	public <T extends HsviewResponse> T requestWithTimeOut(HsviewRequest req, int timeOut) throws BusinessException{
		return requestOnce(req, timeOut);
	}
	
	// Fills in the push id when it has not been set yet.
	private void initPublicArg(){
		try{
			// Asks the environment for a new id only while the current one is empty, and leaves it
			// unset if the refresh also returns empty.
			if (TextUtils.isEmpty(HsviewClientEnvironment.getClientPushId())){
				String pushId=Enviroment.getInstance().reflushClientPushId();
				if (!TextUtils.isEmpty(pushId)){
					HsviewClientEnvironment.setClientPushId(pushId);
				}
			}
		}catch(BusinessException e){
			// A failed refresh is only logged, so the request still goes ahead without a push id.
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	private <T extends HsviewResponse> T requestOnce(HsviewRequest req, int timeOut) throws BusinessException{
		// Runs before each request so a push id that became available after build gets attached.
		initPublicArg();
		HsviewResponse response;
		try{
			response=super.request(req, timeOut);
		}catch(IOException e){
			// Keeps the IOException as the cause; other kinds of IOException keep the exception's
			// default error code.
			BusinessException b=new BusinessException(e);
			// network failures are reported with a dedicated error code
			if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException
					|| e instanceof HttpHostConnectException || e instanceof UnknownHostException
					|| e instanceof UnknownServiceException){
				// For example an UnknownHostException from a failed name lookup ends up as
				// errorCode 11.
				b.errorCode=11;
			}
			throw b;
		}
		// Unchecked cast: since T is erased, a caller expecting the wrong response subtype gets a
		// ClassCastException at its own assignment, not here.
		T t=(T) response;
		// Throws for any non-success, so callers only ever receive successful responses.
		filtration(t);
		return t;
	}


	/**
	 * HTTP status values compared against getCode() in filtration.
	 */
	public final class HttpCode{

		public final static int SC_OK=200;
		
		public final static int Bad_Request=400;
		public final static int Unauthorized=401;
		public final static int Forbidden=403;
		public final static int  Not_Found=404;
		public final static int Precondition_Failed=412;
		public final static int  Internal_Server_Error=500;
		public final static int Service_Unavailable =503;
		
	}


	/**
	 * Server return codes read from getApiRetCode(); only some of them have a mapping in
	 * filtration.
	 */
	public class RestErrorCode {

		public static final int SUCCESS = 1000;
		public static final int UNKNOWN_ERROR = 1001;
		
		public static final int INVALID_ACCESSTOCKEN = 2000;
		public static final int UNKOWN_USERNAME = 2001;
				
		public static final int USER_LOGINNAME_EXIST = 1100;
		public static final int USER_PHONE_EXIST = 1101;
		public static final int VALID_CODE_ERROR = 1102;
		public static final int VALID_CODE_SEND_FAILED = 1103;
		public static final int SAVE_HEAD_PIC_FAILED = 1104;
		public static final int THIRD_ACCOUNT_VALID_FAILED = 1105;
		public static final int THIRD_ACCOUNT_BIND_OTHERS = 1106;
		public static final int USER_FREEZE = 1107;
		public static final int THIRD_ACCOUNT_NOT_BIND = 1108;
		public static final int USER_PASSWORD_ERROR = 1109;
		public static final int GET_VALIDCODE_TOO_MANY = 1110;

		public static final int DEVICE_NOT_EXIST = 1301;
		public static final int DEVICE_REGCODE_ERROR = 1302;
		public static final int DEVICE_ADDBYYOURSELF = 1303;
		public static final int DEVICE_PROJECT_NOT_MATCH = 1304;
		public static final int DEVICE_NOT_ADDED = 1305;
		public static final int DEVICE_ADDBYOTHER = 1306;
		public static final int BUILD_DEVICE_SHARE_INFO_ERROR = 1307;
		public static final int UPDATE_CHANNEL_FAIL = 1308;
		public static final int DEVICE_OFFLINE = 1309;

		public static final int FRIEND_NOT_FOUND = 1701;
		public static final int MY_FRIEND_EXCEED_ALLOW = 1702;
		public static final int OTHER_FRIEND_EXCEED_ALLOW = 1703;
		public static final int SAVE_FRIEND_FAIL = 1704;
		public static final int FRIEND_ALREADY_ADDED = 1705;
		public static final int FRIEND_HAS_NO_BOX = 1706;
		public static final int ADDFRIEND_REQUEST_HAD_HANDLE = 1709;

		public static final int PAGE_SIZE_TOO_BIG = 1200;

		public static final int CLOUD_STORAGE_RECORD_NOT_FOUND = 1621;

	}


}
