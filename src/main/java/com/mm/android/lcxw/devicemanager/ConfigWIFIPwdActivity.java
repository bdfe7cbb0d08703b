/*
 * Screen that shows the Wi-Fi SSID passed in the "ssid" intent extra and asks for its password. A
 * non-empty password goes back to the caller as the "pwd" extra with RESULT_OK. The title-bar back
 * image and key code 4 report RESULT_CANCELED instead. An empty entry only shows a toast and keeps
 * the screen open.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;

public class ConfigWIFIPwdActivity extends BaseFragmentActivity {
	private TextView mSsidText;
	
	private EditText mPwdText;
	
	private Button mOkButton;
	
	private String mSsid = null;
	
	public static final int  REQCODE = 101;//跳转请求码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manage_wifi_pwd);
		
		// Reads the extras from the launching intent. The SSID is read before initView so that the
		// label can show it.
		mSsid = getIntent().getExtras().getString("ssid");
		initView();	
		initTitle();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// For key code 4 the result is overwritten with RESULT_CANCELED, and the key is still
		// passed on to the default handling.
		if (4 == keyCode) {
			setResult(Activity.RESULT_CANCELED);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void initTitle() {
		// Replaces the action bar content with a custom title layout that fills the bar. The right
		// image is hidden and the left image becomes a back button.
		LayoutParams lp = new LayoutParams(Gravity.FILL);
		this.getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		View actionBarView = getLayoutInflater().inflate(
				R.layout.title, null);
		this.getActionBar().setCustomView(actionBarView, lp);

		TextView lableTextView = (TextView) actionBarView
				.findViewById(R.id.title_lable);
		lableTextView.setText(R.string.device_manage_detail_wificfg);
		
		ImageView rightImgView = (ImageView) actionBarView
				.findViewById(R.id.title_right_img);
		rightImgView.setVisibility(View.GONE);
		
		ImageView leftView = (ImageView) actionBarView
				.findViewById(R.id.title_left);
		leftView.setImageResource(R.drawable.common_btn_back);
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}

		});
	}
	
	private void initView() {
		mSsidText = (TextView) this.findViewById(R.id.wifiSsid);
		
		mSsidText.setText(mSsid);
		
		mPwdText = (EditText) this.findViewById(R.id.wifiPwd);

		mOkButton = (Button) this.findViewById(R.id.wifiPwdConfirm);
		
		mOkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace is not trimmed, so a password made only of spaces counts as non-empty
				// and is returned.
				if (TextUtils.isEmpty(mPwdText.getText().toString())) {
					toast("WIFI密码不能为空哦～");
				}else {
					Intent data = new Intent();
					data.putExtra("pwd", mPwdText.getText().toString());
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});
	}
}
