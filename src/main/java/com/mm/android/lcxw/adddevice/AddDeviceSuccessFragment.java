/*
 * Shows the last screen of adding a device, colours it by the add type and offers three ways out.
 * The arguments bundle drives it: its "type" string picks the title bar colour in onCreate and the
 * panel background in onViewCreated, and its ability int decides whether a wired add offers Wi-Fi
 * setup. A done broadcast goes out as soon as the view is ready and again when the user goes home.
 * The other two buttons either pass the same arguments to the Wi-Fi setup activity or start a new
 * add with a fresh scan fragment.
 */
package com.mm.android.lcxw.adddevice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.devicemanager.SetWIFIConfigActivity;

//添加成功界面
public class AddDeviceSuccessFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Sent both when the view is created and when the user goes home, so receivers can see it
	 * twice for one add.
	 */
	public static final String DEVICE_ADDED_DONE_ACTION = "device.add.done.action";
	public static final String DEVICE_ADDED_DONE_ACTION_FRESH = "device.add.done.action_fresh";
	public static final String DEVICE_ABILITY = "device.ability";
	/**
	 * Set from the lowest bit of the ability argument; it stays false when that argument is
	 * absent, and then the Wi-Fi button is not shown.
	 */
	private boolean mIsSupportwifi;

	private Button toHomeLookBtn;
	private TextView configWifiBtn;
	private TextView continueAddBtn;
	private RelativeLayout confErrorLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The arguments must hold a "type" value; only "wifiAdd" gets the orange title bar, and
		// any other value gets the red one.
		if (getArguments().get("type").equals("wifiAdd")) {
			((AddDeviceActivity) getActivity()).setTitleView(0,"",0,R.drawable.add_device_actionBar_orange_FEBD77, true);
		} else {
			((AddDeviceActivity) getActivity()).setTitleView(0,"", 0,R.drawable.add_device_actionBar_red_F16E4A, true);
		}
		if (getArguments().containsKey(DEVICE_ABILITY)) {
			int ability = getArguments().getInt(DEVICE_ABILITY);
			// Only bit 0 is tested: ability 5 (binary 101) gives true, and ability 4 (binary 100)
			// gives false.
			mIsSupportwifi = (ability & 1) != 0;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.fragment_device_add_wired_success, container,
				false);
		confErrorLayout = (RelativeLayout) mView.findViewById(R.id.config_error_layout_outter);
		toHomeLookBtn = (Button) mView.findViewById(R.id.btn_toHomeLook);
		configWifiBtn = (TextView) mView.findViewById(R.id.btn_config_wifi);
		continueAddBtn = (TextView) mView.findViewById(R.id.btn_continue_add);
		return mView;
	}

	/**
	 * setBackground is an API 16 method, so the annotation suppresses the lint check for lower
	 * minimum SDKs.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		configWifiBtn.setOnClickListener(this);
		toHomeLookBtn.setOnClickListener(this);
		continueAddBtn.setOnClickListener(this);
		// The Wi-Fi button is made visible only for a wired add whose device reports the Wi-Fi
		// bit; otherwise it keeps its visibility from the layout.
		if (getArguments().get("type").equals("wiredAdd")) {
			if(mIsSupportwifi){
				configWifiBtn.setVisibility(View.VISIBLE);
			}
			confErrorLayout.setBackground(getResources().getDrawable(R.drawable.add_device_actionBar_red_F16E4A));
		} else {
			confErrorLayout.setBackground(getResources().getDrawable(R.drawable.add_device_actionBar_orange_FEBD77));
		}
		// Announces completion as soon as the screen shows, before any button is pressed.
		Intent intent = new Intent(DEVICE_ADDED_DONE_ACTION);
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_toHomeLook:
			Intent intent = new Intent(DEVICE_ADDED_DONE_ACTION);
			getActivity().sendBroadcast(intent);
			getActivity().finish();
			break;
		case R.id.btn_config_wifi:
			Intent intentConfig = new Intent(getActivity(),SetWIFIConfigActivity.class);
			// Passes the whole argument bundle on, so the Wi-Fi setup screen gets the same device
			// data; finishing afterwards closes the add flow.
			intentConfig.putExtras(getArguments());
			startActivity(intentConfig);
			getActivity().finish();
			break;
		case R.id.btn_continue_add:
			// The scan fragment gets no arguments and goes on the back stack, so Back returns to
			// this success screen.
			ScanCodeAddFragment scanCodeAddFragment = new ScanCodeAddFragment();
			getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.add_device_frame_area, scanCodeAddFragment).commit();
			break;
		default:
			break;
		}
	}

	@Override
	protected IntentFilter createBroadCast() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("");
		return mIntentFilter;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}
}
