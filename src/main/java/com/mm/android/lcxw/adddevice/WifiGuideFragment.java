/*
 * Shows the first Wi-Fi setup guide and sends the user on from it. Tapping the network panel
 * checks that the phone is connected to Wi-Fi; if so it opens WifiPwdFragment with enterType
 * normal. Otherwise it asks AddDeviceActivity to show a Wi-Fi error tip and posts runable to hide
 * it 2 s later. The other button opens the system Wi-Fi picker. The host must be
 * AddDeviceActivity, because onCreate and runable cast to it.
 */
package com.mm.android.lcxw.adddevice;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;

/**
 * 
 * WiFi配网引导界面
 */
public class WifiGuideFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout linkNetLayout;
	private TextView configWifiTxt;
	private Context context;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Kept so runable can call back into the hosting activity after the click.
		context = (AddDeviceActivity) getActivity();
		mHandler = new Handler();
		// 显示标题栏
		((AddDeviceActivity) getActivity()).hideCircleImage();
		((AddDeviceActivity) getActivity()).setTitleView(R.drawable.common_btn_cancel,
				getString(R.string.add_device_wired_title_tip), R.color.lc_color_1a849f,
				R.drawable.add_device_actionBar_blue_76D5FF, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 此处添加的view与XML中顺序一致
		View mView = inflater.inflate(R.layout.fragment_device_add_wifi_guide, container, false);
		linkNetLayout = (RelativeLayout) mView.findViewById(R.id.wifi_networking_frameLayout);
		configWifiTxt = (TextView) mView.findViewById(R.id.btn_config_phone_wifi);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// 设置响应
		linkNetLayout.setOnClickListener(this);
		configWifiTxt.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.wifi_networking_frameLayout: {
			/**
			 * 手机已连接WiFi，才进行跳转
			 */
			if (checkPhoneLinkWifi()) {
				skipToConfigDeviceWifiFragment();
			} else {
				((AddDeviceActivity) context).showWifiErrorTip();
				// Removing first means repeated taps restart the 2 s window instead of stacking
				// several hide calls.
				mHandler.removeCallbacks(runable);
				mHandler.postDelayed(runable, 2 * 1000);
			}

		}
			break;
		case R.id.btn_config_phone_wifi:
			openPhoneWifiConfigPage();
			break;
		}
	}

	/**
	 * Created with the fragment, before onCreate builds mHandler; it is only posted from onClick.
	 */
	private Runnable runable = new Runnable() {
		public void run() {
			((AddDeviceActivity) context).hideWifiErrorTip();
		}
	};

	private void openPhoneWifiConfigPage() {
		Intent intent = new Intent();
		// Standard system action for picking a Wi-Fi network; the result is not read back here.
		intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
		intent.putExtra("extra_prefs_show_button_bar", true);
		intent.putExtra("extra_prefs_set_next_text", getResources().getString(R.string.common_btn_done));
		intent.putExtra("extra_prefs_set_back_text", getResources().getString(R.string.common_btn_back));
		intent.putExtra("wifi_enable_next_on_connect", true);
		startActivity(intent);
	}

	private boolean checkPhoneLinkWifi() {

		WifiManager mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifi = mWifiManager.getConnectionInfo();
		// Besides Wi-Fi enabled (3 is WIFI_STATE_ENABLED) and a non-empty SSID, a link speed above
		// 0 is required; failing any check shows the error tip instead.
		if (mWifiManager.getWifiState() == 3
				&& mWifi != null 
				&& !TextUtils.isEmpty(mWifi.getSSID())
				&& mWifi.getLinkSpeed()>0 ) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * 跳转到连接设备界面
	 */
	private void skipToConfigDeviceWifiFragment() {

		WifiPwdFragment mWifiPwdFragment = new WifiPwdFragment();
		// The incoming arguments are reused and tagged enterType normal, the key
		// SoundWaveGuideFragment sets to error on its retry paths.
		Bundle argBundle = getArguments();
		argBundle.putString("enterType", "normal");
		mWifiPwdFragment.setArguments(argBundle);
		getFragmentManager().beginTransaction().addToBackStack(null)
				.replace(R.id.add_device_frame_area, mWifiPwdFragment).commit();
	}

	@Override
	public void onDestroy() {

		// Removes any pending hide so runable cannot call into the activity after this fragment is
		// destroyed.
		mHandler.removeCallbacks(runable);
		super.onDestroy();
	}
}
