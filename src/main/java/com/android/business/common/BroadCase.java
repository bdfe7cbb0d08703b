/*
 * Builds an Intent from an action and an optional Bundle and sends it through a Context's
 * sendBroadcast. The deprecated overloads fall back to the application context from the
 * environment config, and any exception while sending becomes a BusinessException with code 10.
 */
package com.android.business.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.business.enviroment.Enviroment;
import com.android.business.exception.BusinessException;

public class BroadCase {

	
	
	/**
	 * Action strings used as Intent actions by senders.
	 */
	public final static class Action{
		
		
		public final static String USER_ACTION_PASSWORD_CHANGE="USER_ACTION_PASSWORD_CHANGE";
		
		public final static String MESSAGE_ACTION_PUSH_NEW_MESSAGE="MESSAGE_ACTION_PUSH_NEW_MESSAGE";
		
		
	}
	
	private static void send(Intent intent,Context mContext)throws BusinessException{
		
		try{
			mContext.sendBroadcast(intent);
		}catch(Exception e){
			throw new BusinessException(10,e);
		}
	}
	
	@Deprecated
	public static void send(String action)throws BusinessException{
		BroadCase.send(action, null);
	}
	
	@Deprecated
	public static void send(String action,Bundle bundle)throws BusinessException{
		
		send(action, bundle, Enviroment.getInstance().enviromentConfig.application);
		
	}
	
	public static void send(String action,Bundle bundle,Context context)throws BusinessException{
		
		Intent intent = new Intent(action);
		// A null bundle sends an Intent that carries only the action.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		send(intent, context); 
	}
	
	
}
