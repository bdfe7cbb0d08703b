/*
 * Downloads an APK from a URL passed in the start intent, then posts a notification and a
 * system-level dialog that offers to install it. onStart hands the URL to downloadAPK. On API 9
 * and above, downloadAPK uses the system DownloadManager. It falls back to an AsyncHttpClient GET
 * when enqueue throws or the platform is older. mHash keys each in-flight URL, so a second start
 * for the same URL is ignored until a completion path removes it. DownloadManager completions
 * arrive through downloadReceiver; the HTTP path finishes in its handler callbacks, and both stop
 * the service after a successful download.
 */
package com.mm.android.lcxw.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.example.dhcommonlib.util.NetWorkHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.mm.android.lcxw.R;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;

public class DownLoadAPKService extends Service {

    /**
     * Extra key for the download URL; onStart reads the same literal "URL" directly.
     */
    public static final String URL = "URL";

    /**
     * Only overwritten when the start intent is non-null, so a null intent re-runs the previous
     * URL; an intent without the extra sets it to null and nothing is downloaded.
     */
    private String apkURL;

    /**
     * Fetched lazily by either notifincationBar overload; it stays null until a notification has
     * been posted, which is why the failure path checks it.
     */
    private NotificationManager mNM;

    /**
     * Built once and reused by both overloads, so progress and completion updates change the same
     * object posted under id 1.
     */
    private Notification mNotification;

    private RemoteViews mRemoteViews;
    /**
     * Fetched lazily on the first enqueue; downloadReceiver only queries when this is non-null.
     */
    private DownloadManager mDownloadManager;

    /**
     * Keys are encoded URLs and values are either a Long download id or the AsyncHttpClient; a
     * present key blocks a repeat download of that URL.
     */
    private HashMap<String, Object> mHash = new HashMap<String, Object>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same guard as the registration in onCreate, so the receiver is only unregistered when it
        // was registered.
        if(Build.VERSION.SDK_INT >= 9){
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(Build.VERSION.SDK_INT >= 9){
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d("TAG", "onStart" + startId);
        if (intent != null) {
            apkURL = intent.getStringExtra("URL");
        }
        if (!TextUtils.isEmpty(apkURL)) {
        	// Encoding happens before the mHash lookup, so the key is the encoded string, which is
        	// also the URI given to DownloadManager and later read back from COLUMN_URI.
        	apkURL = NetWorkHelper.encodeDownLoadUrl(apkURL);
            File mFolder = StorageUtils.getCacheDirectory(this);
            // Fixed name, so every download writes to the same file in the cache directory.
            File mFile = new File(mFolder, "lcxw.apk");
            downloadAPK(apkURL, mFile);

        }
    }

    private void downloadAPK(String url, File mFile) {
        // A URL already in progress is dropped silently.
        if (!mHash.containsKey(url)) {
            if (Build.VERSION.SDK_INT >= 9) {
                if(mDownloadManager == null){
                    mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                }
                

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setDescription(getResources().getString(R.string.download_apk_ing));
                request.setTitle(getString(R.string.app_name));
                request.setMimeType("application/vnd.android.package-archive");
                request.setShowRunningNotification(true);//设置显示下载中的通知栏
                request.setVisibleInDownloadsUi(true);//设置显示系统下载的UI界面
                // If enqueue rejects this request, for example because of the destination, the
                // catch below fetches the same URL into the same file over HTTP.
                request.setDestinationUri(Uri.fromFile(mFile));
                
                try {
	                long mLong = mDownloadManager.enqueue(request);

	                // The id is kept only as a marker; the receiver removes entries by COLUMN_URI,
	                // not by id.
	                mHash.put(url, mLong);
                } catch(Exception e){
                	e.printStackTrace();
                	downloadAPKByHttp(url, mFile);
                }

            } else {
                downloadAPKByHttp(url, mFile);
            }
        }
    }

    /**
     * HTTP fallback that streams the response into dFile and drives the progress notification
     * itself.
     */
    private void downloadAPKByHttp(final String url, File dFile) {
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        mAsyncHttpClient.get(url, new FileAsyncHttpResponseHandler(dFile) {

            // Time of the last progress post; starting at 0 makes the first progress callback
            // always post.
            private long Currtime = 0;

            @Override
            public void onSuccess(int statusCode, Header[] headers, final File file) {
                if (mHash.containsKey(url)) {
                    mHash.remove(url);
                }
                // The file-taking overload attaches an install intent to the notification.
                notifincationBar(file);
                showDialog(file);
                stopSelf();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                if (mHash.containsKey(url)) {
                    mHash.remove(url);
                }
                Log.e("DownLoadAPKService", "download failed: " + statusCode, throwable);
                if (mNM != null) {
                    // Id 1 is the same one used for the progress and completion notifications.
                    mNM.cancel(1);
                }
                stopSelf();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                Log.d("onProgress", "onProgress:" + bytesWritten + "/" + totalSize);
                // Throttles notification updates to one every two seconds. For example, with
                // Currtime at 10000 ms, a callback at 11500 is skipped, while one at 12001 posts
                // and resets Currtime to 12001.
                if ((System.currentTimeMillis() - Currtime) > (2 * 1000)) {
                    notifincationBar(bytesWritten, totalSize, null);
                    Currtime = System.currentTimeMillis();
                }

            }

        });

        // Registers the client under the URL so further starts for it are ignored until a callback
        // removes it.
        mHash.put(url, mAsyncHttpClient);
    }

    /**
     * Progress overload, called with file null from onProgress. It builds a legacy Notification
     * once, then replaces its custom RemoteViews on every call.
     */
    private void notifincationBar(long bytesWritten, long totalSize, File file) {
        if (mNM == null) {
            mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        if (mNotification == null) {
            int iconID = R.drawable.icon;
            CharSequence tickerText = getResources().getString(R.string.download_apk_complted_and_install);
            long when = System.currentTimeMillis();

            mNotification = new Notification(iconID, tickerText, when);
            mNotification.vibrate = new long[] { 100, 250, 100, 500 };

            Intent notifyIntent = new Intent();
            // Gives the in-progress notification a content intent with no target.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 1, notifyIntent, 134217728);

            mNotification.setLatestEventInfo(this, null, null, contentIntent);

            // Auto-cancel dismisses the notification on tap; only-alert-once keeps each progress
            // update from vibrating again.
            mNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

        }

        if (file != null) {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, 1, mIntent, 134217728);

            // With a finished file, auto-cancel is cleared, so the install entry stays after a
            // tap.
            mNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
            mNotification.setLatestEventInfo(this, null, null, mPendingIntent);
        }

        String packageName = getPackageName();
        mRemoteViews = new RemoteViews(packageName, R.layout.notifation_layout);
        // Sizes are cast to int for the progress bar, whose maximum is totalSize.
        mRemoteViews.setProgressBar(android.R.id.progress, (int) totalSize, (int) bytesWritten, false);

        // For example, 3,000,000 of 12,000,000 bytes gives 0.25 and "25%". With totalSize 0, the
        // float division yields NaN or Infinity instead of throwing.
        float f = (float) bytesWritten / totalSize;
        int procent = (int) (100 * f);
        mRemoteViews.setTextViewText(android.R.id.text1, procent + "%");

        if (file != null) {
            // Replaces the percentage text set just above.
            mRemoteViews.setTextViewText(android.R.id.text1, getResources().getString(R.string.download_apk_complted_and_install));
        }

        mNotification.contentView = mRemoteViews;

        mNM.notify(1, mNotification);

    }

    /**
     * Completion overload. When no notification exists yet, it uses Notification.Builder on API 11
     * and above and the legacy constructor below that. A notification already created by the
     * progress overload on the HTTP path is reused as is.
     */
    @SuppressLint("NewApi")
    private void notifincationBar(File file) {
        if (mNM == null) {
            mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        if (mNotification == null) {

            if (Build.VERSION.SDK_INT >= 11) {

                Notification.Builder builder = new Notification.Builder(this).setAutoCancel(true).setContentTitle(getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.download_apk_complted_and_install)).setSmallIcon(R.drawable.icon);

                mNotification = builder.build();
            } else {
                mNotification = new Notification(R.drawable.icon, getResources().getString(R.string.download_apk_complted_and_install),
                        System.currentTimeMillis());
                mNotification.vibrate = new long[] { 100, 250, 100, 500 };
                mNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            }
        }

        if (file != null) {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, 1, mIntent, 134217728);
            // Replaces all flags, clearing any auto-cancel set earlier.
            mNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
            mNotification.setLatestEventInfo(this, getString(R.string.app_name), getResources().getString(R.string.download_apk_complted_and_install),
                    mPendingIntent);
        }

        mNM.notify(1, mNotification);

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Asks whether to install the downloaded file, from a service context.
     */
    private void showDialog(final File file) {

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.download_apk_complted))
                .setMessage(getResources().getString(R.string.download_apk_is_install))

                .setPositiveButton(getResources().getString(R.string.common_btn_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        // FLAG_ACTIVITY_NEW_TASK is required because this activity is started from
                        // a service context.
                        startActivity(mIntent);

                    }
                }).setNegativeButton(getResources().getString(R.string.common_btn_cancel), new DialogInterface.OnClickListener() {
                    // Cancel only dismisses the dialog; the file stays in the cache.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        // system alert window, since a service has no activity window
        dialog.getWindow().setType(2003);

        dialog.show();
    }
    
    /**
     * Handles DownloadManager completion broadcasts for the enqueue path.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //判断是否下载完成的广播
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                //获取下载的id
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The query is by the id from the broadcast, or -1 if the extra is absent.
                DownloadManager.Query mQuery = new DownloadManager.Query();
                mQuery.setFilterById(downloadApkId);
                Cursor cur = null;
                // The manager is null when this service instance has not enqueued anything, and
                // the broadcast is then ignored.
                if(mDownloadManager != null){
                    cur = mDownloadManager.query(mQuery);
                }
                //下载完成进行相关操作
                if (cur != null && cur.moveToFirst()) {
                    if(cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL){
                        // COLUMN_URI holds the request URI, which matches the encoded key stored
                        // in mHash.
                        String uri = cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
                        if (mHash.containsKey(uri)) {
                            mHash.remove(uri);
                        }
                        
                        String filePath = cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
                        File mFile = new File(filePath);
                        // Notification, dialog and stopSelf happen only if the file exists;
                        // otherwise the service keeps running.
                        if (mFile.exists()) {
                            notifincationBar(mFile);
                            showDialog(mFile);
                            stopSelf();
                        }
                    } else {
                        // A non-successful status frees the key so a later start can retry the
                        // URL.
                        String uri = cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
                        if (mHash.containsKey(uri)) {
                            mHash.remove(uri);
                        }
                    }
                }
                // Closed for every status, including when moveToFirst found no row.
                if (cur != null) {
                    cur.close();
                }

            }
        }
    };
}
