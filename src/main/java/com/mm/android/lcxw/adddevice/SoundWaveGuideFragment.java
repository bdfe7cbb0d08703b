/*
 * Runs the final stage of adding a device over Wi-Fi. It sends the SSID, password, security
 * capabilities and serial code through two routes at once: sound-wave pairing via AudioPairProxy
 * and LAN setup via LinkIPCProxy. Then it waits for the device to come online and adds it through
 * DeviceModuleProxy. Results arrive as message codes in mHandler, which steps through config
 * success, wait online, add device and the success page. Each stage has a delayed Runnable on the
 * same handler as its timeout, and any timeout or failure ends in configError and the
 * indicator-light retry screen.
 */
package com.mm.android.lcxw.adddevice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.DeviceInfo;
import com.example.dhcommonlib.audiopair.AudioPairProxy;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.smartConfig.LinkIPCProxy;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

import java.util.List;

public class SoundWaveGuideFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "SoundWaveGuideFragment";
	/**
	 * 等待上线及添加设备的超时时间，单位ms
	 */
	private static final int TIMER_TIMEOUT = 30 * 1000;
	/**
	 * Started in onViewCreated and removed by stopConfig, so it only bounds the time before either
	 * route reports success; the online and add stages use their own 30 s timers.
	 */
	private static final int PROGRESS_TIMEOUT_TIME = 60 * 1000; // 整个配置进度计时时间
	private AnimationDrawable mAnimationDrawable;
	private AudioPairProxy mAudioPairProxy;
	private String ssid, ssid_pwd;
	/**
	 * Delay between showing the error text and switching to the indicator-light layout in
	 * toWifiConfigErrorDetail.
	 */
	private static final int TIME_SKIP_TO_DETAIL_ERROR = 3 * 1000;
	private LinearLayout confErrorPageLayout;
	/**
	 * Height of confErrorPageLayout saved just before it is stretched to screen height, so the
	 * green-light retry can shrink it back; it stays 0 until the error detail has been shown once.
	 */
	private int confErrorPageLayoutOrgHeight;

	private TextView distanceTipTextView;
	private RelativeLayout fourLightLayout;
	private ImageView loadingImageView;

	/**
	 * These codes must match the literal case labels 5 to 9 in mHandler; changing a value here
	 * without changing the switch leaves that message unhandled.
	 */
	private final int successOnline = 5;
	private final int asynWaitOnlineTimeOut = 6;
	private final int successAdd = 7;
	private final int asynAddDeviceTimeOut = 8;
	private final int failedAddDevice = 9;

	private Handler mHandler;
	/**
	 * A second wait-online callback exists because the green-light retry builds its own handler
	 * and timer instead of reusing the first pair, which isOnlineWhile has already used up.
	 */
	private BaseHandler waitOnLineParamHandler, addDeviceParamHandler, waitOnLineParamHandlerTwo;
	/**
	 * The first success from either configuration path starts wait-online. A success from the
	 * other path then finds this false and does nothing. It is set back to true when configuration
	 * starts again in onViewCreated; the green-light retry uses its own path instead.
	 */
	private boolean isOnlineWhile = true;
	/**
	 * waitOnLineRun and addDeviceRun are timeout guards; when one fires before its result it calls
	 * cancle on its callback handler and then reports a timeout through mHandler.
	 */
	private Runnable waitOnLineRun, addDeviceRun, progressRun, waitOnLineRunTwo;
	private ImageView errorIconImageView;
	private TextView soundWaveTextView;
	private TextView whiteImageView, redImageView, greenImageView;
	private RelativeLayout wifiLayout;
	private String code;
	private DeviceInfo addedDeviceInfo;
	/**
	 * 
	 * 局域网配置
	 */
	private LinkIPCProxy mLinkIPCProxy;
	/**
	 * Timeout handed to LinkIPCProxy for the LAN configuration route.
	 */
	private final static int SOCKET_TIMEOUT_MS = 45 * 1000; // 45s

	/**
	 * Everything built here posts to mHandler, which only exists after onCreate; this works
	 * because none of it is posted or registered before onViewCreated.
	 */
	public SoundWaveGuideFragment() {
		// 整个配置过程超时
		progressRun = new Runnable() {
			@Override
			public void run() {
				LogHelper.d(TAG, "page progressRun timer timeout");
				stopConfig();
				configError();
			}
		};
		// 业务回调：1 表示成功
		waitOnLineParamHandler = new LcxwBussinessHandler() {

			@Override
			public void handleBusiness(Message msg) {
				// 1 means the device is online; removing the timeout first stops waitOnLineRun
				// from also reporting a timeout after success.
				if (msg.what == 1) {
					mHandler.removeCallbacks(waitOnLineRun);
					mHandler.sendEmptyMessage(successOnline);
				}
			}
		};
		waitOnLineRun = new Runnable() {
			public void run() {
				waitOnLineParamHandler.cancle();
				mHandler.sendEmptyMessage(asynWaitOnlineTimeOut);
			}
		};
		// 业务回调：1 表示添加成功，2 表示添加失败
		addDeviceParamHandler = new LcxwBussinessHandler() {

			@Override
			public void handleBusiness(Message msg) {
				// Both branches remove addDeviceRun so the timeout does not also fire after a
				// result; on success the DeviceInfo in msg.obj is forwarded for success() to read.
				if (msg.what == 1) {
					mHandler.removeCallbacks(addDeviceRun);
					mHandler.obtainMessage(successAdd, msg.obj).sendToTarget();

				} else if (msg.what == 2) {
					mHandler.removeCallbacks(addDeviceRun);
					mHandler.sendEmptyMessage(failedAddDevice);
				}
			}
		};
		addDeviceRun = new Runnable() {
			public void run() {
				addDeviceParamHandler.cancle();
				mHandler.sendEmptyMessage(asynAddDeviceTimeOut);
			}
		};
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 设置标题栏
		((AddDeviceActivity) getActivity()).setTitleView(R.drawable.common_btn_cancel, "", 0,
				R.drawable.add_device_actionBar_orange_FEBD77, true);

		// 设置软键盘显示模式
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 信息传递:"SSID" "SSID_PWD" "sn"
		Bundle mBundle = getArguments();
		// These keys are read from the same Bundle that is later updated and passed on to the next
		// fragment.
		ssid = mBundle.getString("SSID");
		ssid_pwd = mBundle.getString("SSID_PWD");
		code = mBundle.getString("sn");
		LogHelper.d(TAG, "SSID: " + ssid + ",sn:" + code);
		// 初始化声波配置相关代理和变量
		mAudioPairProxy = new AudioPairProxy();
		/**
		 * 
		 * 局域网配置
		 */
		mLinkIPCProxy = new LinkIPCProxy(SOCKET_TIMEOUT_MS); // 45s

		// Messages arriving after the fragment is detached are dropped by the isAdded check, so no
		// view or fragment transaction is touched.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (!isAdded()) {
					return;
				}
				switch (msg.what) {

				case 5:
					LogHelper.d(TAG, "successOnline");
					addDevice();
					break;
				// 12345 has no break and falls through into 22345, so both success codes reach
				// isOnline(); isOnlineWhile lets only the first one start waiting.
				case 12345:
					LogHelper.d(TAG, "audiopair success");
					// 继续执行配网成功处理
				case 22345: {
					LogHelper.d(TAG, "smartConfig success");
					// 成功配网
					isOnline();
					break;
				}
				// This case only stops the audio; the LAN route and the 60 s timer keep running,
				// so the overall error comes from progressRun if nothing else succeeds.
				case 12346: {
					// 配网失败
					LogHelper.d(TAG, "audiopair failed");
					mAudioPairProxy.stopAudioData();
					break;
				}
				// Wait-online timeouts from the first pass or the green-light retry, plus
				// add-device timeout and failure, all end in configError.
				case 6:
					LogHelper.d(TAG, "asynWaitOnlineTimeOut");
					configError();
					break;
				case 7:
					// Stored before success() because it reads the uuid from this field.
					addedDeviceInfo = (DeviceInfo) msg.obj;
					LogHelper.d(TAG, "successAdd");
					success();
					break;
				case 8:
					LogHelper.d(TAG, "asynAddDeviceTimeOut");
					configError();
					break;
				case 9:
					LogHelper.d(TAG, "failedAddDevice");
					configError();
					break;
				}
			}
		};

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 此处添加的view与XML中顺序一致
		View mView = inflater.inflate(R.layout.fragment_device_add_wifi_soundwave_guide, container, false);
		confErrorPageLayout = (LinearLayout) mView.findViewById(R.id.config_error_page_layout);
		loadingImageView = (ImageView) mView.findViewById(R.id.wifi_soundWave_loading);
		errorIconImageView = (ImageView) mView.findViewById(R.id.wifi_soundWave_error_icon);
		soundWaveTextView = (TextView) mView.findViewById(R.id.wifi_soundWave_configing_tip);
		distanceTipTextView = (TextView) mView.findViewById(R.id.wifi_soundWave_distance_tip);
		fourLightLayout = (RelativeLayout) mView.findViewById(R.id.config_error_lay_light);
		wifiLayout = (RelativeLayout) mView.findViewById(R.id.wifi_layout);
		whiteImageView = (TextView) mView.findViewById(R.id.conf_error_white_img);
		redImageView = (TextView) mView.findViewById(R.id.conf_error_red_img);
		greenImageView = (TextView) mView.findViewById(R.id.conf_error_green_img);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// 设置响应
		whiteImageView.setOnClickListener(this);
		redImageView.setOnClickListener(this);
		greenImageView.setOnClickListener(this);
		// 播放动画
		loadingImageView.setBackgroundResource(R.anim.wifi_configing_anim);
		mAnimationDrawable = (AnimationDrawable) loadingImageView.getBackground();
		mAnimationDrawable.start();
		// 初始化配网参数和超时
		String mCapabilities = getWifiCapabilities();
		// Reset so that the first success in this run starts wait-online.
		isOnlineWhile = true;
		// Posted before the routes start, so even a route that never answers ends in configError
		// after 60 s.
		mHandler.postDelayed(progressRun, PROGRESS_TIMEOUT_TIME); // 整个过程超时时间60S
		// 开始配网
		mAudioPairProxy.playAudioData(ssid, ssid_pwd, mCapabilities, code, getActivity(), mHandler);
		// 开始监听激活
		mAudioPairProxy.hasReceiveSign(mHandler);
		/**
		 * 同时开启局域网配置
		 */
		mLinkIPCProxy.start(ssid, ssid_pwd, mCapabilities, code);
		mLinkIPCProxy.hasReceiveSign(code, mHandler);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// White and red both return to the power-on step with enterType set to error; only green
		// retries in place.
		case R.id.conf_error_white_img:
			skipToInsertPowerFragment();
			break;
		case R.id.conf_error_red_img:
			skipToInsertPowerFragment();
			break;
		/**
		 * 绿灯处理：重新配置
		 */
		case R.id.conf_error_green_img:
			handleGreenLightOnClick();
			break;
		}
	}

	/**
	 * 
	 * 跳转到输入WiFi密码界面
	 */
	private void skipToConfigWifiPwdFragment() {

		WifiPwdFragment mWifiPwdFragment = new WifiPwdFragment();
		Bundle argBundle = getArguments();
		argBundle.putString("enterType", "error");
		mWifiPwdFragment.setArguments(argBundle);
		getFragmentManager().beginTransaction().addToBackStack(null)
				.replace(R.id.add_device_frame_area, mWifiPwdFragment).commit();
	}

	/**
	 * 
	 * 跳转到插电界面
	 */
	private void skipToInsertPowerFragment() {

		InsertPowerFragment mInsertPowerFragment = new InsertPowerFragment();
		Bundle argBundle = getArguments();
		argBundle.putString("enterType", "error");
		mInsertPowerFragment.setArguments(argBundle);
		getFragmentManager().beginTransaction().addToBackStack(null)
				.replace(R.id.add_device_frame_area, mInsertPowerFragment).commit();
	}

	/**
	 * 
	 * 处理绿灯点击（恢复配置界面并重新等待设备上线）
	 */
	private void handleGreenLightOnClick() {
		// Undoes the changes made by configError and toWifiConfigErrorDetail: hides the icon and
		// lights, restarts the animation and restores the saved height, then restarts wait-online
		// and resets the sizes changed by setConfigErrorView.
		errorIconImageView.setVisibility(View.GONE);
		soundWaveTextView.setText(R.string.add_device_reconfiging_tip);
		soundWaveTextView.setTextColor(getResources().getColor(R.color.bg_color_white));
		fourLightLayout.setVisibility(View.GONE);
		mAnimationDrawable.start();
		RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams) confErrorPageLayout.getLayoutParams();
		// The saved height is taken in toWifiConfigErrorDetail, the same step that makes the green
		// light visible.
		mParam.height = confErrorPageLayoutOrgHeight;
		confErrorPageLayout.setLayoutParams(mParam);
		checkIsOnlineAfterClickGreenLight();
		setConfigView();
	}

	/**
	 * 点击绿灯后等待设备上线
	 */
	private void checkIsOnlineAfterClickGreenLight() {
		// Unlike isOnline, this ignores isOnlineWhile and does not restart configuration; each
		// click creates a fresh timer and callback, and success joins the normal flow at
		// successOnline.
		waitOnLineRunTwo = new Runnable() {
			@Override
			public void run() {
				waitOnLineParamHandlerTwo.cancle();
				mHandler.sendEmptyMessage(asynWaitOnlineTimeOut);
			};
		};
		waitOnLineParamHandlerTwo = new LcxwBussinessHandler() {

			@Override
			public void handleBusiness(Message msg) {
				if (msg.what == 1) {
					mHandler.removeCallbacks(waitOnLineRunTwo);
					mHandler.sendEmptyMessage(successOnline);
					return;
				}
			}
		};
		// The timer is posted before the request, so a callback that never arrives still ends in
		// asynWaitOnlineTimeOut after 30 s.
		mHandler.postDelayed(waitOnLineRunTwo, TIMER_TIMEOUT);
		DeviceModuleProxy.getInstance().AsynWaitOnline(code, waitOnLineParamHandlerTwo);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Clears every pending timer and message on mHandler, including the delayed error-detail
		// runnable, before stopping both routes.
		mHandler.removeCallbacksAndMessages(null);
		stopConfig();
		stopConfigingAnimation();
	}

	/**
	 * 
	 * 判断在线
	 */
	private void isOnline() {
		// Stopping first cancels the 60 s progress timer and both routes; a second success repeats
		// the stop but is otherwise ignored by the isOnlineWhile check.
		stopConfig();
		if (isOnlineWhile) {
			isOnlineWhile = false;
			mHandler.postDelayed(waitOnLineRun, TIMER_TIMEOUT);
			DeviceModuleProxy.getInstance().AsynWaitOnline(code, waitOnLineParamHandler);
		}

	}

	/**
	 * 
	 * 添加设备
	 */
	private void addDevice() {
		// The add request is guarded by a 30 s timer; its result comes back through
		// addDeviceParamHandler.
		mHandler.postDelayed(addDeviceRun, TIMER_TIMEOUT);
		DeviceModuleProxy.getInstance().AsynAddDevice(code, addDeviceParamHandler);

	}

	/**
	 * 
	 * 跳转到添加成功界面
	 */
	private void success() {
		stopConfigingAnimation();
		AddDeviceSuccessFragment mAddDeviceSuccessFragment = new AddDeviceSuccessFragment();
		Bundle argBundle = getArguments();
		// The arguments Bundle is updated in place with the new uuid and handed on, so earlier
		// keys such as SSID and sn travel with it.
		argBundle.putString("DeviceUuid", addedDeviceInfo.getUuid());
		mAddDeviceSuccessFragment.setArguments(argBundle);
		// commitAllowingStateLoss lets the transaction run even if the activity state was already
		// saved, since this is reached from an asynchronous result.
		getFragmentManager().beginTransaction().addToBackStack(null)
				.replace(R.id.add_device_frame_area, mAddDeviceSuccessFragment).commitAllowingStateLoss();

	}

	/**
	 * 
	 * 声波配置错误处理：跳转到绿灯提示界面
	 */
	private void configError() {
		// Shows only the error text at first; the light layout follows after
		// TIME_SKIP_TO_DETAIL_ERROR, and exceptions in that delayed step are caught and printed.
		stopConfigingAnimation();
		errorIconImageView.setVisibility(View.VISIBLE);
		distanceTipTextView.setVisibility(View.INVISIBLE);
		soundWaveTextView.setText(R.string.add_device_wifi_config_error);
		/**
		 * 延迟3S显示错误详情
		 */
		mHandler.postDelayed(new Runnable() {
			public void run() {
				try {
					toWifiConfigErrorDetail();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, TIME_SKIP_TO_DETAIL_ERROR);

	}

	/**
	 * 声波配置失败，显示小灯提示界面
	 */
	private void toWifiConfigErrorDetail() {
		// 设置小灯样式
		setConfigErrorView();
		fourLightLayout.setVisibility(View.VISIBLE);
		soundWaveTextView.setTextColor(getResources().getColor(R.color.bg_color_754f00_layout));
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenHeight = metric.heightPixels; // 屏幕高度（像素）
		RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams) confErrorPageLayout.getLayoutParams();
		// Height is read here, after layout, and saved before mParam.height is overwritten with
		// the screen height.
		confErrorPageLayoutOrgHeight = confErrorPageLayout.getHeight();
		mParam.height = screenHeight;
		confErrorPageLayout.setLayoutParams(mParam);
	}

	/**
	 * 获取WiFi的Capabilities
	 * 
	 * @return 如果当前没有链接WiFi或者不能获取当前的热点ssid则返回null，如果扫描结果中找不到此ssid，则返回null，
	 *         如果找到这个热点则返回加密模式
	 */
	private String getWifiCapabilities() {

		// getSSID returns quoted names, so quotes are stripped before comparing: connected
		// "\"Home\"" becomes Home and matches ssid Home. The scan list is searched only then, and
		// the first result with that name supplies the capabilities.
		WifiInfo mWifi = null;
		ScanResult mScanResult = null;
		WifiManager mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		if (mWifiManager != null) {
			mWifi = mWifiManager.getConnectionInfo();
			if (mWifi != null && mWifi.getSSID() != null) {
				if (mWifi.getSSID().replaceAll("\"", "").equals(ssid)) {
					List<ScanResult> mList = mWifiManager.getScanResults();
					if (mList != null) {
						for (ScanResult s : mList) {
							if (s.SSID.replaceAll("\"", "").equals(ssid)) {
								mScanResult = s;
								break;
							}
						}
					}
				}
			}
		}
		// null means the phone is not on ssid, or that network is missing from the last scan
		// results.
		if (mScanResult != null) {
			return mScanResult.capabilities;
		} else {
			return null;
		}
	}

	/**
	 * 停止配网并释放数据
	 */
	private void stopConfig() {
		// Removing progressRun here is what stops the 60 s timer once configuration succeeds or
		// the fragment is destroyed.
		mHandler.removeCallbacks(progressRun);
		// 停止配网并释放资源
		mAudioPairProxy.stopAudioData();
		// 停止局域网配置
		mLinkIPCProxy.stop();
	}

	/**
	 * 停止播放动画
	 */
	private void stopConfigingAnimation() {
		// The null check covers onDestroy when onViewCreated never ran and no animation was set.
		if (null != mAnimationDrawable) {
			mAnimationDrawable.stop();
		}
	}

	/**
	 * 配网失败后设置小灯样式
	 */
	private void setConfigErrorView() {
		// Shrinks the Wi-Fi graphic to db_240 by db_200 with no top margins while the lights are
		// shown; setConfigView puts back db_360 by db_300 with db_50 margins.
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) wifiLayout.getLayoutParams();
		lp1.height = (int) (getResources().getDimension(R.dimen.db_200));
		lp1.width = (int) (getResources().getDimension(R.dimen.db_240));
		lp1.topMargin = 0;
		wifiLayout.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) soundWaveTextView.getLayoutParams();
		lp2.topMargin = 0;
		soundWaveTextView.setLayoutParams(lp2);
	}

	/**
	 * 配网点击恢复默认样式
	 */
	private void setConfigView() {
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) wifiLayout.getLayoutParams();
		lp1.height = (int) (getResources().getDimension(R.dimen.db_300));
		lp1.width = (int) (getResources().getDimension(R.dimen.db_360));
		lp1.topMargin = (int) getResources().getDimension(R.dimen.db_50);
		wifiLayout.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) soundWaveTextView.getLayoutParams();
		lp2.topMargin = (int) getResources().getDimension(R.dimen.db_50);
		soundWaveTextView.setLayoutParams(lp2);
	}

	/**
	 * 检测手机是否已连接wifi
	 */
	private boolean checkPhoneLinkWifi() {

		WifiManager mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifi = mWifiManager.getConnectionInfo();
		// 3 is WifiManager.WIFI_STATE_ENABLED; together with a non-empty SSID this counts as
		// connected.
		if (mWifiManager.getWifiState() == 3 && mWifi != null && !TextUtils.isEmpty(mWifi.getSSID())) {
			return true;
		}
		return false;
	}
}
