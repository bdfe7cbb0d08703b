/*
 * Process-wide singleton that starts the business layer from one EnviromentConfig. build must run
 * before reflushClientPushId, because that method reads the stored config.
 */
package com.android.business.enviroment;

import com.android.business.client.civil.CivilClient;
import com.android.business.exception.BusinessException;
import com.android.business.message.MessageModuleProxy;
import com.android.business.push.PushModuleProxy;
import com.android.business.user.UserModuleProxy;

public class Enviroment {
	
	public EnviromentConfig enviromentConfig; 
	
	/**
	 * Stores the config first, then starts the client, adds the push watcher if one is set, and
	 * initializes the user and message modules, in that order.
	 */
	public void build(EnviromentConfig mEnviromentConfig) throws BusinessException{
		this.enviromentConfig=mEnviromentConfig;
		CivilClient.instance().build(mEnviromentConfig);
		if(mEnviromentConfig.pushWatcher!=null)
			PushModuleProxy.getInstance().addWather(mEnviromentConfig.pushWatcher);
		UserModuleProxy.instance().init();
		MessageModuleProxy.instance().init();
	}
	
	private Enviroment(){}
	/**
	 * The holder class creates the instance the first time this method is called, and the JVM's
	 * class setup makes that creation happen once.
	 */
	public static  Enviroment getInstance(){
		return Instance.instance;
	}
	static class Instance{
		static Enviroment instance = new Enviroment();
	}
	
	
	/**
	 * Delegates to the stored config; before build, enviromentConfig is null and this call throws
	 * NullPointerException.
	 */
	public String reflushClientPushId() throws BusinessException{
		return enviromentConfig.reflushPushId();
	}

}
