/*
 * Sets up the process-wide services when the application starts and turns incoming push messages
 * into notifications. onCreate stores the instance for getApplication, then init builds the
 * business environment with a JpushWather as its push watcher, starts the image loader and points
 * log4j at a cache file. Finally it installs a handler that logs any uncaught exception and ends
 * the process. JpushWather.notify parses each push as JSON and posts a notification for event
 * types 0 to 7 and for type 20. Tapping that notification sends a broadcast to
 * NotificationBroadCast, carrying a refresh key as an extra.
 */
package com.mm.android.lcxw.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.android.business.enviroment.Enviroment;
import com.android.business.enviroment.EnviromentConfig;
import com.android.business.push.PushWatcher;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.NotificationBroadCast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.text.SimpleDateFormat;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {
	private String TAG = "lcxwApplication";
	/**
	 * Starts true; LcxwBussinessHandler and NotificationBroadCast send their in-app broadcasts
	 * only while it is false.
	 */
	public static boolean isFinish = true;

	private static Application instance;

	/**
	 * Throws instead of returning null, so a caller that runs before onCreate fails at once rather
	 * than later on a null context.
	 */
	public static synchronized Application getApplication() {
		if (instance == null) {
			throw new NullPointerException("app not create or be terminated!");
		}
		return instance;
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before init so that code running during init can already reach the instance through
		// getApplication.
		instance = this;
		init();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			public void uncaughtException(Thread thread, Throwable ex) {
				// This goes through log4j, which initLog4j sets to level ERROR, so the crash is
				// written to the cache log file.
				Logger.getLogger(getClass()).error("Lc UncaughtException", ex);
				ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Below API 7 the package is restarted; otherwise the process is killed.
				// System.exit follows in both cases.
				if (Build.VERSION.SDK_INT < 7) {
					mActivityManager.restartPackage(getApplicationInfo().packageName);
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				// 此处退出分两种:一种是正常的退出,另一种是错误退出.正常退出code为0,错误退出为非0
				System.exit(10);
			}

		});
	}

	@Override
	public void onTerminate() {
		Log.d(TAG, "Application Terminate");
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		Log.d(TAG, "onLowMemory");
		// Only the in-memory bitmap cache is dropped; disk-cached images stay.
		ImageLoader.getInstance().clearMemoryCache();
		super.onLowMemory();
	}

	private void init() {
		try {
			// A failure here is caught and printed, so the image loader and log4j are still set up
			// afterwards.
			Enviroment.getInstance().build(new EnviromentConfig.Build().setContext(this).setPushWather(new JpushWather()).build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// image loader
		initImageLoader(this);
		initLog4j();
	}

	private void initLog4j() {
		final LogConfigurator mLogConfigurator = new LogConfigurator();
		// The file ends up as <image-loader cache dir>/Log/lcxw_log.txt.
		mLogConfigurator.setFileName(StorageUtils.getCacheDirectory(getApplicationContext())
				.getAbsolutePath() + File.separator + "Log" + File.separator + "lcxw_log.txt");
		mLogConfigurator.setRootLevel(Level.ERROR);
		mLogConfigurator.configure();
	}

	/*
	 * 初始化UIL ImageLoader
	 */
	public void initImageLoader(Context context) {
		// Priority NORM_PRIORITY - 2 (5 - 2 = 3) keeps decoding below the UI thread. Only one size
		// of each image is held in memory, and LIFO makes the newest requests load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Registered as the push watcher in init, so every push message reaches notify with its raw
	 * text.
	 */
	class JpushWather implements PushWatcher {

		/**
		 * Fetched lazily on the first notify and reused by showNotifycation, which must only run
		 * after notify has set it.
		 */
		private NotificationManager notificationManager;
		private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		@Override
		public void notify(Context context, Intent intent, String content) {
			try {
				if (notificationManager == null) {
					notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				System.out.println("*****JpushWather content:" + content);
				JSONObject json = new JSONObject(content);
				// optInt returns 0 when "type" is missing or not numeric, so such a push is
				// handled as event 0.
				int type = json.optInt("type");
				switch (type) {
					// event pushes, named after the entry in message_event_list
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
						String[] strs = context.getResources().getStringArray(R.array.message_event_list);
						// A type past the end of the resource array falls back to entry 2. For
						// example, with five entries, type 6 shows strs[2].
						String msg = type<strs.length?strs[type]:strs[2];
						Intent intentBroadCast = new Intent(context, NotificationBroadCast.class);
						intentBroadCast.setAction(NotificationBroadCast.ACTION);
						// NotificationBroadCast reads this extra and reuses "refresh_message" as
						// the action of its in-app broadcast.
						intentBroadCast.putExtra(NotificationBroadCast.ACTION, "refresh_message");
						// optString gives an empty string when "cname" is absent, which then
						// becomes an empty notification title.
						String name = json.optString("cname");
						showNotifycation(context, json, msg, intentBroadCast, name);
						break;
					// system message
					case 20:
						intentBroadCast = new Intent(context, NotificationBroadCast.class);
						intentBroadCast.setAction(NotificationBroadCast.ACTION);
						intentBroadCast.putExtra(NotificationBroadCast.ACTION, "REFRESH_SYSTEM_MESSAGE");
						msg = context.getResources().getString(R.string.system_message_notification_content_toast);
						showNotifycation(context, json, msg, intentBroadCast, context.getResources().getString(R.string.system_message_notification_title));
						break;
					default:
						break;
				}
			} catch (JSONException e) {
			}
		}

		private void showNotifycation(Context context, JSONObject json, String msg, Intent intentBroadCast, String s) {
			StringBuilder msgBuilder = new StringBuilder();
			msgBuilder.append(msg);
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
			// PendingIntent, whose extra is replaced by the latest push.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentBroadCast, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = null;
			// From Honeycomb on, the caller's title s is used. The older path always shows the
			// fixed message_notification_title instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				notification = new Notification.Builder(context)
						.setContentTitle(s)
						.setContentText(msgBuilder.toString())
						.setSmallIcon(R.drawable.icon)
						.setAutoCancel(true)
						.setVibrate(new long[] { 100, 250, 100, 500 })
						.setDefaults(Notification.DEFAULT_SOUND)
						.setContentIntent(pendingIntent)
						.setWhen(System.currentTimeMillis()).build();
			} else {
				notification = new Notification(R.drawable.icon, context.getResources().getString(R.string.message_notification_title), System.currentTimeMillis());
				notification.vibrate = new long[] { 100, 250, 100, 500 };
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, context.getResources().getString(R.string.message_notification_title), msgBuilder.toString(), pendingIntent);
			}
			// The id is always R.string.app_name, so each new push replaces the shown notification
			// instead of adding another.
			notificationManager.notify(R.string.app_name, notification);
		}

	}
}
