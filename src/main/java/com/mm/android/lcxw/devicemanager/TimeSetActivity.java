/*
 * Hour-and-minute picker. The caller passes hour, minute, a start flag and a position as extras.
 * Two cyclic wheels show 00–23 and 00–59 and start at the passed values. Confirm returns the
 * chosen time with RESULT_OK and sends the start flag and position back under the same keys. Back
 * returns RESULT_CANCELED with no data.
 */
package com.mm.android.lcxw.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import com.mm.android.commonlib.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.commonlib.antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;

public class TimeSetActivity extends BaseFragmentActivity {
	public final static int TIMEREQCODE = 1230;
	
	public final static int RESULTCODE = 1231;
	
	/**
	 * The HOUR, MINUTE, START and POSITION keys name the extras both in the launching intent and
	 * in the result intent.
	 */
	public final static String HOUR = "hour";
	
	public final static String MINUTE = "minute";
	
	public final static String START = "start";
	
	public final static String POSITION ="position";

	private AbstractWheel mHour_wheel;
	
	private AbstractWheel mMinute_wheel;
	
	private Button mButton;
	
	/**
	 * The start flag and position are not edited here; they are only sent back so the caller can
	 * match the result to the entry that opened the picker.
	 */
	private boolean mbStart = true;
	
	private int miPosion = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manage_time_set);
		
		Bundle  b = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so missing values start the wheels at 00.
		int hour = b.getInt(HOUR);
		int minute = b.getInt(MINUTE);
		mbStart = b.getBoolean(START);
		miPosion = b.getInt(POSITION);
		
		mHour_wheel = (AbstractWheel) findViewById(R.id.hour_wheel);
		// Item index equals value because the range starts at 0. So setCurrentItem(hour) selects
		// that hour and getCurrentItem returns it directly; "%02d" shows 7 as "07".
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,
                0, 23, "%02d");
        mHour_wheel.setViewAdapter(numericWheelAdapter2);
        // A cyclic wheel wraps, so scrolling past 23 continues at 00.
        mHour_wheel.setCyclic(true);
        mHour_wheel.setInterpolator(new AnticipateOvershootInterpolator());
        mHour_wheel.setCurrentItem(hour);
		
        mMinute_wheel = (AbstractWheel) findViewById(R.id.minute_wheel);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this,
                0, 59, "%02d");
        mMinute_wheel.setViewAdapter(numericWheelAdapter1);
        mMinute_wheel.setCyclic(true);
        mMinute_wheel.setInterpolator(new AnticipateOvershootInterpolator());
        mMinute_wheel.setCurrentItem(minute);
        
        mButton = (Button) findViewById(R.id.confirm);
        mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int hour = mHour_wheel.getCurrentItem();
				int minute = mMinute_wheel.getCurrentItem();
				// The class named here is carried only inside the result intent; setResult
				// delivers the intent to whichever activity started this one for a result.
				Intent i = new Intent(TimeSetActivity.this,SetAlarmPlanActivity.class);
				i.putExtra(HOUR, hour);
				i.putExtra(MINUTE,minute);
				i.putExtra(START, mbStart);
				i.putExtra(POSITION, miPosion);
				setResult(RESULT_OK,i);
				TimeSetActivity.this.finish();
			}
		});
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bl = false;
		// This key code cancels the picker with no data and returns false; every other key goes to
		// super.
		if (keyCode == 4) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			bl = super.onKeyDown(keyCode, event);
		}
		return bl;
	}
	
}
