/*
 * Lets the user pick one of three sound tip modes for a channel, pushes each pick to the device,
 * and returns the mode as the activity result. The starting mode arrives in the intent as an int.
 * mType tracks the latest selection, while mConfirmedType holds the last value the device
 * accepted. A click changes mType and calls setAlarmEffect, whose reply either redraws the check
 * marks or rolls mType back. Each exit path shown stores mType's ordinal as the result.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

public class SetSoundTipActivity extends BaseFragmentActivity implements View.OnClickListener{
	public static final String ALARMEFFECT = "AlarmEffect";
	/**
	 * Declaration order matters. The ordinals 0, 1 and 2 are sent to the device and returned to
	 * the caller, and they line up with the int values read in onCreate.
	 */
	enum SoundTipType{
		ALARM,
		TIP,
		MUTE,
	}
	private SoundTipType mType = null;
	private SoundTipType mConfirmedType = null;
	private ImageView alarmImg;
	private ImageView tipImg;
	private ImageView muteImg;
	private View alramLayout;
	private View tipLayout;
	private View muteLayout;
	private String mUuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manage_soundtip);
		Bundle b = getIntent().getExtras();
		// The extras bundle must be present; ChannelUuid names the channel whose setting is
		// changed.
		mUuid = b.getString("ChannelUuid");
		int type = b.getInt(ALARMEFFECT);
		// Maps the incoming int to the enum, so 1 becomes TIP and comes back as ordinal 1. Any
		// value other than 0, 1 or 2 leaves mType null.
		switch(type) {
		case 0:
			mType = SoundTipType.ALARM;
			break;
		case 1:
			mType = SoundTipType.TIP;
			break;
		case 2:
			mType = SoundTipType.MUTE;
			break;
		}
		mConfirmedType = mType;
		initView();
		initContent();
		initTitle();
		// The result is set up front, so the caller gets the starting mode even if the user leaves
		// without changing anything.
		Intent i = new Intent();
		i.putExtra(ALARMEFFECT, mType.ordinal());
		setResult(RESULT_OK, i);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back rewrites the result with the latest mType before the default key handling closes
		// the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent i = new Intent();
			i.putExtra(ALARMEFFECT, mType.ordinal());
			setResult(RESULT_OK, i);
		} 
		return super.onKeyDown(keyCode, event);
	}
	private void initTitle(){
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(Gravity.FILL);
		View actionView = getLayoutInflater().inflate(R.layout.title, null);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(actionView, params);
		
		TextView title = (TextView) actionView.findViewById(R.id.title_lable);
		title.setText(R.string.device_manage_modify_soundtip_lable);
		
		ImageView right = (ImageView) actionView.findViewById(R.id.title_right_img);
		right.setVisibility(View.GONE);
		
		ImageView left = (ImageView) actionView.findViewById(R.id.title_left);
		left.setImageResource(R.drawable.common_btn_back);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				i.putExtra(ALARMEFFECT, mType.ordinal());
				setResult(RESULT_OK, i);
				finish();

			}
		});
	}
	private void initView(){
		alarmImg = (ImageView) findViewById(R.id.alarmRight);
		tipImg = (ImageView) findViewById(R.id.tipRight);
		muteImg = (ImageView) findViewById(R.id.muteRight);
		
		
		alramLayout = findViewById(R.id.alarmlayout);
		tipLayout = findViewById(R.id.tiplayout);
		muteLayout = findViewById(R.id.mutelayout);
		alramLayout.setOnClickListener(this);
		tipLayout.setOnClickListener(this);
		muteLayout.setOnClickListener(this);
	}
	private void setAlarmEffect(){
		// Captures the pick this request carries, so that a reply arriving after the user has
		// picked again can be told apart from the newer request.
		final SoundTipType requested = mType;
		ChannelModuleProxy.getInstance().AsynSetAlarmEffect(mType.ordinal(), mUuid, new LcxwBussinessHandler(){

			@Override
			public void handleBusiness(Message msg) {
				if(msg.what == 1){
					// On success the pick becomes the confirmed value, and the check marks are
					// redrawn from mType, which may already hold a newer pick.
					mConfirmedType = requested;
					initContent();
				}else{
					// Rolls back only if no newer pick has replaced this one; otherwise the newer
					// request's reply decides. The check marks are not redrawn on this path.
					if (mType == requested) {
						mType = mConfirmedType;
					}
					toast(BusinessErrorTip.getErrorTipInt(msg.arg1,mContext));
					
				}
				
			}
			
		});
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.alarmlayout:
			// Tapping the mode that is already selected sends nothing to the device.
			if (mType != SoundTipType.ALARM) {
				mType = SoundTipType.ALARM;
				setAlarmEffect();
			}
			break;
		case R.id.tiplayout:
			if (mType != SoundTipType.TIP) {
				mType = SoundTipType.TIP;
				setAlarmEffect();
			}
			break;
		case R.id.mutelayout:
			if (mType != SoundTipType.MUTE) {
				mType = SoundTipType.MUTE;
				setAlarmEffect();
			}
			break;
		}
	}
	private void initContent() {
		// Hides all three marks and then shows the one for mType, so exactly one is visible when
		// mType is set and none when it is null.
		alarmImg.setVisibility(View.INVISIBLE);
		tipImg.setVisibility(View.INVISIBLE);
		muteImg.setVisibility(View.INVISIBLE);
		if (mType == SoundTipType.ALARM) {
			alarmImg.setVisibility(View.VISIBLE);
		} else if (mType == SoundTipType.TIP) {
			tipImg.setVisibility(View.VISIBLE);
		} else if (mType == SoundTipType.MUTE) {
			muteImg.setVisibility(View.VISIBLE);
		}

	}

}
