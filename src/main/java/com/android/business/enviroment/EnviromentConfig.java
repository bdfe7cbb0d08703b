/*
 * Collects the settings the business layer starts with: host, app id, project, client type, client
 * MAC, push id, cache directory, user agent, version and language. The nested Build class reads
 * most of these from an Application context and its manifest meta-data in setContext, and build
 * copies them into an immutable-by-convention EnviromentConfig. The push module is initialized
 * during setContext to obtain a registration id. reflushPushId can later update that id.
 */
package com.android.business.enviroment;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.business.exception.BusinessException;
import com.android.business.push.PushModuleProxy;
import com.android.business.push.PushWatcher;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.util.PreferencesHelper;

import java.io.File;

public final class EnviromentConfig {
	
	/**
	 * Manifest meta-data keys read in setContext for the app id, host, project, push id and client
	 * type.
	 */
	public static final String  meta_data4AppId="meta-data4appid";
	public static final String  meta_data4Host="meta-data4host";
	public static final String  meta_data4project="meta-data4project";
	public static final String  meta_data4pushId="meta-data4pushId";
	public static final String  meta_data4Type="meta-data4type";
	
	
	public String host; 
	public Context application;
	public String appId;
	public String clientMac;
	public String clientPushId;
	public String project;
	/**
	 * Not copied from the builder, so it stays false unless set directly.
	 */
	public boolean isInitPush;
	public File cacheDir;
	public PushWatcher pushWatcher;
	public String versionName;
	public String clientType;
	/**
	 * The constructor replaces this default with the builder's value, which is null unless
	 * setCacheFile ran.
	 */
	public String userAgent = "volley/0";
	public String language=null;
	
	
	/**
	 * Copies builder fields one by one; pushWatcher and language come from setPushWather and
	 * setLanguage.
	 */
	public EnviromentConfig(Build builder) {
		clientMac = builder.clientMac;
		clientType=builder.clientType;
		clientPushId=builder.clientPushId;
		project = builder.project;
		userAgent=builder.userAgent;
		cacheDir=builder.cacheDir;
		appId=builder.appId;
		host = builder.host;
		application= builder.application;
		versionName = builder.versionName;
		pushWatcher = builder.pushWatcher;
		language = builder.language;
	}
	
	public static class Build {
		private String clientMac;
		private String clientPushId;
		private String project;
		private File cacheDir;
		private String userAgent;
		private String clientType;
		public String appId;
		public String host; 
		public Context application;
		public PushWatcher pushWatcher;
		public String versionName;
		public String language=null;
		
		
		/**
		 * Requires an Application instance, else it throws. application is set first because
		 * setHost, called last, reads preferences through it. The manifest must carry meta-data;
		 * if ai.metaData is null, the getString calls throw NullPointerException.
		 */
		public Build setContext(Context context) throws Exception{
			if(!(context instanceof Application)){
				throw new Exception("context must instance application");
			}
			this.application=context;
			this.setVersionName(context);
			this.setCacheFile(context);
			this.setClientMac(context);
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			this.setClientPushId(context);//初始化推送模块并获取推送注册id
			this.setLanguage(context);
			this.setProject(ai.metaData.getString(EnviromentConfig.meta_data4project));
			this.setClientType(ai.metaData.getString(EnviromentConfig.meta_data4Type));
			this.setAppId(ai.metaData.getString(EnviromentConfig.meta_data4AppId));
			this.setHost(ai.metaData.getString(EnviromentConfig.meta_data4Host));
			return this;
		}
		
		private Build setClientType(String clientType){
			this.clientType=clientType;
			return this;
		}
        
		/**
		 * If the package is not found, the error is printed and versionName keeps its previous
		 * value.
		 */
		private Build setVersionName(Context context){
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo;
			try {
				packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
				this.versionName =  packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return this;
		}
	      
		/**
		 * Uses the Wi-Fi MAC when available, and falls back to the JPush device id when the MAC is
		 * null or empty.
		 */
		private Build setClientMac(Context context){
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
			if (null != wifiInfo) {
	            clientMac = wifiInfo.getMacAddress();
	        }
			if(TextUtils.isEmpty(clientMac)){
				clientMac = JPushInterface.getUdid(context);
			}
	        return this;
		}
		
		/**
		 * Initializes the push module, then reads its registration id; on BusinessException it
		 * only logs, and clientPushId keeps its earlier value.
		 */
		public Build setClientPushId(Context mContext){
			 try {
				PushModuleProxy.getInstance().init(mContext);
				clientPushId=PushModuleProxy.getInstance().getRegistrationID(mContext);
				Log.d("JPush getRegistrationID:",String.valueOf(clientPushId));
			} catch (BusinessException e) {
				LogHelper.e(this.getClass().getSimpleName(), "get push Id error");
			}
			return this;
		}
		
	    private Build setProject(String project){
		     this.project=project;
		     return this;
		}
		
		public Build setAppId(String appId){
			this.appId=appId;
			return this;
		}
		
		/**
		 * Sets the "volley/0" fallback first, then replaces it with package name and version code,
		 * such as "com.x.app/12"; the fallback stays if the lookup fails.
		 */
		private Build setCacheFile(Context context){
			this.cacheDir=context.getCacheDir();
			this.userAgent = "volley/0";
			try {
				String packageName = context.getPackageName();
				PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
				this.userAgent = packageName + "/" + info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
			return this;
		}
		
		/**
		 * A non-empty "HOST_HELP" preference overrides the manifest host, so a saved host wins
		 * over the configured one.
		 */
		private Build setHost(String host) {
			this.host = host;
			String historyHost =PreferencesHelper.getInstance(application).getString("HOST_HELP");
			if(!TextUtils.isEmpty(historyHost)){
				this.host=historyHost;
			}
			return this;
		}
		
		public Build setPushWather(PushWatcher pushWatcher){
			this.pushWatcher = pushWatcher;
			return this;
		}
		/**
		 * Stores only the language code of the current locale, such as "en".
		 */
		public Build setLanguage(Context context){
			language=context.getResources().getConfiguration().locale.getLanguage();
			return this;
		}
		
		public EnviromentConfig build(){
			return new EnviromentConfig(this);
		}
	}
	
	
	/**
	 * Asks the push module again and keeps the old id when the new one is empty, so an
	 * unregistered push service does not erase a known id.
	 */
	public String reflushPushId() throws BusinessException {
		String  clientPushId = PushModuleProxy.getInstance().getRegistrationID(application);
		if(!TextUtils.isEmpty(clientPushId))
			this.clientPushId=clientPushId;
		return this.clientPushId;
	}
	
	
	
}
