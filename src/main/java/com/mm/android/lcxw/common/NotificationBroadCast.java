/*
 * Handles taps on push notifications. When App.isFinish is false, it first relays the carried
 * refresh key as a broadcast action to the running app. It then brings the app's own recent task
 * to the front, or if none is found, launches SplashActivity with the key under "pushAction".
 */
package com.mm.android.lcxw.common;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.mm.android.lcxw.app.App;
import com.mm.android.lcxw.splash.SplashActivity;

import java.util.List;

/**
 * 
 * <p>1.点击notification调用</p>
 * <p>2.判断应用任务是否存在</p>
 * <p>3.不存在,启动SplashActivity</p>
 * <p>4.存在,直接调转</p>
 *
 */
public class NotificationBroadCast extends BroadcastReceiver {

	public static final String ACTION="com.mm.android.lcxw.NotificationBroadCast";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("NotificationBroadCast", "onReceive");
		String action=intent.getAction();
		if(action.equals(ACTION)){
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Flag 2 is RECENT_IGNORE_UNAVAILABLE, so tasks that can no longer be started are
			// skipped.
			List<ActivityManager.RecentTaskInfo> recentTaskList = am.getRecentTasks(Integer.MAX_VALUE, 2); 
			int taskid=-1;
			
			if(recentTaskList!=null){
				// Takes the first task whose base intent belongs to this package. An entry whose
				// component cannot be read throws and is skipped.
				for (ActivityManager.RecentTaskInfo r:recentTaskList) {  
	            	try{
		                String appName = context.getApplicationContext().getPackageName();     
		                if(appName.equals( r.baseIntent.getComponent().getPackageName())) { 
		                	taskid=r.id;
		                    break;
		                }
	            	}catch(Exception e){
	            		
	            	}
	            }
			}
			// Holds "refresh_message" or "REFRESH_SYSTEM_MESSAGE" as put in by App's push handler.
			String value=intent.getStringExtra(ACTION);
			if(!App.isFinish){
				Intent broadintent = new Intent(value);		
				context.sendBroadcast(broadintent);
			}

			if(taskid!=-1){
				am.moveTaskToFront(taskid, ActivityManager.MOVE_TASK_WITH_HOME);//此处可以吧自己的应用程序已到前台
			}else{
				 PackageManager packageManager = context.getPackageManager();  
				 // The launch intent from the package manager already carries
				 // FLAG_ACTIVITY_NEW_TASK, which startActivity from a receiver context needs. Its
				 // component is then redirected to SplashActivity.
				 Intent alarmMessageIntent = packageManager.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
				 ComponentName componentName=new ComponentName(context.getApplicationContext(),SplashActivity.class);
				 Bundle b=new Bundle();
				 b.putString("pushAction", value);
				 alarmMessageIntent.putExtras(b);
				 alarmMessageIntent.setComponent(componentName);
				 context.startActivity(alarmMessageIntent);
			}
		}
		
	}

}
