/*
 * Shows a device's current and available firmware version and lets the user start an upgrade and
 * watch its progress. Upgrade binds to DeviceUpgradeService with a one-item request list as an
 * extra and starts a thread that, once the binder is connected, reads the device's UpgradeInfo
 * every second and posts messages to mHandle. mHandle updates the progress bar and label on the UI
 * thread and treats a change from Upgrade to Idle as success. mFinish, mUpgradeInfo and
 * mLastStatus are shared between that thread, the handler and the lifecycle methods. onCreate
 * binds in watch-only mode, and a click on the progress bar while idle binds again with an upgrade
 * request.
 */
package com.mm.android.lcxw.devicemanager.upgrade;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.UpgradeInfo.UpgradeDescribe;
import com.android.business.entity.VersionInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.VersionHelper;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

import java.util.ArrayList;

public class UpgradeActivity extends BaseFragmentActivity {
	private DeviceInfo mDevice = null;
	private TextView versionNowText;
	private TextView versionNewText;
	private TextView mProgressText;
	private ProgressBar mProgressBar;

	/**
	 * Status from the previous handler message; it lets the handler tell a finished upgrade
	 * (Upgrade then Idle) from plain idleness.
	 */
	private UpgradeInfo.UpgradeDescribe mLastStatus = UpgradeInfo.UpgradeDescribe.Idle;

	private DeviceUpgradeService.UpgradeBinder mBinder;
	private boolean mIsBind = false;
	/**
	 * Stop flag for the polling thread; set on destroy and on success, cleared by Upgrade before
	 * it starts a new thread.
	 */
	private boolean mFinish = false;
	/**
	 * Time of the last accepted click, used for the 3000 ms debounce.
	 */
	private long mLastClickTime = 0;
	private VersionInfo mVersionInfo;
	private UpgradeInfo mUpgradeInfo;
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("UpgradeActivity", "onServiceDisconnected");
			mBinder = null;
			mIsBind = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("UpgradeActivity", "onServiceConnected");
			// The binder arrives asynchronously; until this runs the polling thread skips its
			// reads.
			mBinder = (DeviceUpgradeService.UpgradeBinder) service;
			mIsBind = true;
		}

	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manage_upgrade);
		Bundle extras = getIntent().getExtras();
		String uuid = extras.getString("DeviceUuid");

		try {
			mDevice = DeviceModuleProxy.getInstance().getDevice(uuid);
		} catch (BusinessException e) {
			e.printStackTrace();
			finish();
		}
		initView();
		initTitle();

		// A placeholder so Upgrade(false) below can read a url before asynGetVersionInfo answers.
		mVersionInfo = new VersionInfo();
		mUpgradeInfo = new UpgradeInfo();
		mUpgradeInfo.setUpgradeDescribe(UpgradeDescribe.Idle);
		// Upgrade flag 0 only follows an upgrade that may already be running.
		Upgrade(false);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		unbindService(conn);
		// Ends the polling thread at its next loop check.
		mFinish = true;
	}
	private void initTitle() {
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				Gravity.FILL);
		View actionView = this.getLayoutInflater().inflate(R.layout.title, null);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(actionView, params);
		TextView fragmentlable = (TextView)actionView.findViewById(R.id.title_lable);
		fragmentlable.setText(R.string.device_manage_detail_lable);
		ImageView rightBtn = (ImageView)actionView.findViewById(R.id.title_right_img);
		rightBtn.setVisibility(View.GONE);
		ImageView leftBtn = (ImageView)actionView.findViewById(R.id.title_left);
		leftBtn.setImageResource(R.drawable.common_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

	private void initView() {

		versionNowText = (TextView) findViewById(R.id.versionNowValue);
		versionNewText = (TextView) findViewById(R.id.versionNewValue);

		versionNowText.setText(VersionHelper.getDeviceVersion(mDevice.getVersion()));
		final View progressBar = findViewById(R.id.versionProgressBar);
		progressBar.setVisibility(View.VISIBLE);
		DeviceModuleProxy.getInstance().asynGetVersionInfo( mDevice.getUuid(), new LcxwBussinessHandler()  {
        	@Override
        	public void handleBusiness(Message msg) {
        		if( 1 == msg.what )  {
        			// Replacing the placeholder here means a later click passes the fetched url in
        			// the request.
        			mVersionInfo = (VersionInfo)msg.obj;
        			versionNewText.setText(VersionHelper.getDeviceVersion(mVersionInfo.getVersion()));
        			progressBar.setVisibility(View.GONE);
        		}
        		else {
        			toast(R.string.common_tip_failed);
        		}
        	}
        });
		mProgressBar = (ProgressBar) findViewById(R.id.upgradeProgress);
		mProgressBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only while idle and more than 3000 ms after the last accepted click; with
				// clicks at 10000 and 12000 ms, the second is ignored.
				if (mUpgradeInfo == null
						|| mUpgradeInfo.getUpgradeDescribe() == UpgradeDescribe.Idle) {
					long timeNow = System.currentTimeMillis();
					if (timeNow - mLastClickTime > 3000) {
						Upgrade(true);
						mLastClickTime = timeNow;
					}
				}
			}
		});

		mProgressText = (TextView) findViewById(R.id.progressText);
		mProgressText.setText(R.string.device_manage_version_upgrade);
	}

	private void showProgress() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!mFinish) {
					if (mBinder != null) {
						// Written on the background thread and read by mHandle on the UI thread;
						// null until the service has an entry for this uuid, and then nothing is
						// posted.
						mUpgradeInfo = mBinder.getInfo(mDevice.getUuid());
						if (mUpgradeInfo != null) {
							if (mUpgradeInfo.getErrorCode() != 0) {
								// A nonzero error code posts message 1 and ends this thread.
								mHandle.sendEmptyMessage(1);
								break;
							}
							mHandle.sendEmptyMessage(0);
						}
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int defaultText = R.string.device_manage_version_upgrade;
			// Message 0 is a status refresh; any other what is the error path.
			if (msg.what == 0) {
				if (mUpgradeInfo != null) {
					if (mUpgradeInfo.getUpgradeDescribe() == UpgradeDescribe.Idle) {
						mProgressBar.setProgress(0);
						if (mLastStatus == UpgradeDescribe.Upgrade) {
							// Setting mFinish stops the polling thread before the activity closes.
							mFinish = true;
							toast(R.string.device_manage_version_upgrade_success);
							finish();
						} else {
							mProgressText.setText(defaultText);
							mUpgradeInfo.setUpgradeDescribe(UpgradeDescribe.Idle);
						}
					} else if (mUpgradeInfo.getUpgradeDescribe() == UpgradeDescribe.FileDownload) {
						mProgressText
								.setText(R.string.device_manage_version_upgrade_download);
						mProgressBar.setProgress(mUpgradeInfo.getProgress());
					} else if (mUpgradeInfo.getUpgradeDescribe() == UpgradeDescribe.Upgrade) {
						mProgressText
								.setText(R.string.device_manage_version_upgrade_upgrade);
						mProgressBar.setProgress(mUpgradeInfo.getProgress());
					}
				}
			} else {
				mProgressBar.setProgress(0);
				// The failure text appears only if the last state was Upgrade; resetting to Idle
				// lets a later click start again.
				mProgressText
						.setText(mLastStatus == UpgradeDescribe.Upgrade ? R.string.device_manage_version_upgrade_failed
								: defaultText);
				mUpgradeInfo.setUpgradeDescribe(UpgradeDescribe.Idle);
			}
			// Recorded after every message, so the next message compares against this one.
			mLastStatus = mUpgradeInfo.getUpgradeDescribe();
		}
	};

	/**
	 * Builds the request, replaces any existing binding, and clears mFinish so the new polling
	 * thread does not exit at once.
	 */
	private void Upgrade(boolean upgrade) {
		ArrayList<upgradeReqInfo> mlist = new ArrayList<upgradeReqInfo>();
		upgradeReqInfo info = new upgradeReqInfo();
		info.uuid = mDevice.getUuid();
		info.url = mVersionInfo.getUrl();
		// 1 asks for an upgrade; 0 only watches progress.
		info.upgrade = upgrade ? 1 : 0;
		mlist.add(info);
		Intent intent = new Intent(mContext, DeviceUpgradeService.class);
		intent.putParcelableArrayListExtra("upgradeReqList", mlist);
		if (mIsBind) {
			unbindService(conn);
		}
		mFinish = false;
		bindService(intent, conn, BIND_AUTO_CREATE);
		showProgress();
	}
}
