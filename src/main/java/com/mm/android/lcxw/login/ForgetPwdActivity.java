/*
 * Drives a forgot-password screen. The user enters a phone number, requests a verification code,
 * enters a new password and taps the title-bar save image to submit. onCreate binds the views and
 * installs the listeners. Focus, click and text listeners then validate each field through
 * LoginRegUtil and keep the code button's state current. The code button starts a 60-second
 * countdown, checks that the number exists, then asks for a code, and every failure path restores
 * the button. A successful reset opens MainActivity with this screen's extras and closes the
 * screen.
 */
package com.mm.android.lcxw.login;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.example.dhcommonlib.util.MobilCheckHelper;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.commonlib.widget.ClearEditText;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.common.LoginRegUtil;
import com.mm.android.lcxw.common.PasswordStrength;
import com.mm.android.lcxw.main.MainActivity;

public class ForgetPwdActivity extends BaseFragmentActivity {
	private ClearEditText registerPhone;
	private ClearEditText registerIdentifyingCode;
	private ClearEditText registerPassword;

	private ImageButton registerPhoneBtn;
	private ImageButton registerIdentifyingCodeBtn;
	private ImageButton registerPasswordBtn;
	private Button registerGainIdentifyingcode;
	private View strengthLayout;
	private ImageView strength;
	private ScrollView mScrollView;
	
	private String phoneNumber = "";
	private String validCode = "";
	private String password = "";
	private String errorTip = "";
	/**
	 * Each flag is set true when its field loses focus, because dataChecked has just validated it,
	 * and false while the field has focus. The save handler uses them to decide which single field
	 * still needs checking.
	 */
	private boolean phoneCheck;
	private boolean identifyingCodeCheck;
	private boolean passwordCheck;
	private boolean isCountDownTimer = false;
	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity,
	 * the main thread; runnables posted to it touch views safely.
	 */
	private final Handler mHandler = new Handler();
	private Runnable mScrollViewRunnable = new Runnable() {

		@Override
		public void run() {
			// The phone and code fields are made unfocusable during fullScroll(FOCUS_DOWN), so the
			// scroll cannot hand focus to either of them. Both are then made focusable again,
			// including in touch mode.
			try {
				registerPhone.setFocusable(false);// 不可编辑
				registerIdentifyingCode.setFocusable(false);// 不可编辑
				mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				registerPhone.setFocusable(true);// 可编辑
				registerPhone.setFocusableInTouchMode(true);// 可编辑
				registerIdentifyingCode.setFocusable(true);// 可编辑
				registerIdentifyingCode.setFocusableInTouchMode(true);// 可编辑
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Runs 60 seconds with a 1-second tick, so the first tick shows about "59" followed by the
	 * resend label. isCountDownTimer is set on every tick and cleared in onFinish or when a failed
	 * request cancels the timer, which stops setGainIdentifyingcodeEnable from re-enabling the
	 * button mid-countdown.
	 */
	private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			isCountDownTimer = true;
			setValidateCodeBtnState(false, (millisUntilFinished / 1000) + getString(R.string.login_register_resend));
		}

		@Override
		public void onFinish() {
			isCountDownTimer = false;
			setValidateCodeBtnState(true,getString(R.string.login_register_gain_identifyingcode));
		}
	};

	/**
	 * Sets the enabled state, background and label together: enabled gets the normal shape,
	 * disabled gets the gray one. Timer ticks and failure paths both call it.
	 */
	private void setValidateCodeBtnState(boolean state, String text){
		registerGainIdentifyingcode.setEnabled(state);
		int res;
		if (state){
			res = R.drawable.shape_corners_btn_4dp;
		} else {
			res = R.drawable.shape_corners_btn_4dp_gray;
		}
		registerGainIdentifyingcode.setBackgroundResource(res);
		registerGainIdentifyingcode.setText(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_forget_pwd);
		initTitle();
		initView();
		// initView must come first because every later step dereferences the views. The final call
		// disables the code button while the phone field holds fewer than 11 characters, as it
		// does when empty at start.
		initDate();
		initCheckedStat();
		registerEvent();
		setGainIdentifyingcodeEnable();
	}

	private void initTitle() {
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(Gravity.FILL);
		View actionView = getLayoutInflater().inflate(R.layout.title, null);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(actionView, params);
		((TextView) actionView.findViewById(R.id.title_lable)).setText(R.string.login_register_forget_password);

		ImageView rightView = (ImageView) actionView.findViewById(R.id.title_right_img);
		rightView.setImageResource(R.drawable.common_btn_save);
		rightView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				try {
					// The phone and code are trimmed, but the password is not, so leading or
					// trailing spaces count toward its length.
					phoneNumber = registerPhone.getText().toString().trim();
					validCode = registerIdentifyingCode.getText().toString().trim();
					password = registerPassword.getText().toString();
					if (TextUtils.isEmpty(phoneNumber)) {
						LoginRegUtil.toastTop(R.string.login_register_phonenumber_null);
					} else if (TextUtils.isEmpty(validCode)) {
						LoginRegUtil.toastTop(R.string.login_register_identifyingcode_null);
					} else if (TextUtils.isEmpty(password)) {
						LoginRegUtil.toastTop(R.string.login_register_password_null);
					} else {
						// Only the first field whose check flag is still false is validated here.
						// For example, if the user types a password and taps save while that field
						// still has focus, only the password is checked. A nonzero error tip from
						// that check returns early.
						if(!phoneCheck){
							LoginRegUtil.dataChecked(registerPhone, registerPhoneBtn,LoginRegUtil.LoginRegType.phoneNumber);
							if(registerPhone.getErrorTip() > 0) return;
						} else if(!identifyingCodeCheck){
							// Set true before the code and password checks. The phone focus
							// listener resets it to false.
							LoginRegUtil.isRegister = true;
							LoginRegUtil.dataChecked(registerIdentifyingCode, registerIdentifyingCodeBtn,LoginRegUtil.LoginRegType.validCode);
							if(registerIdentifyingCode.getErrorTip() > 0) return;
						} else if(!passwordCheck){
							LoginRegUtil.isRegister = true;
							LoginRegUtil.dataChecked(registerPassword, registerPasswordBtn,LoginRegUtil.LoginRegType.password);
							if(registerPassword.getErrorTip() > 0) return;
						}
						// Any error tip left from an earlier focus-loss check is toasted, phone
						// first, then code, then password.
						if(registerPhone.getErrorTip() > 0){
							LoginRegUtil.toastTop(registerPhone.getErrorTip());
						} else if(registerIdentifyingCode.getErrorTip() > 0){
							LoginRegUtil.toastTop(registerIdentifyingCode.getErrorTip());
						} else if(registerPassword.getErrorTip() > 0){
							LoginRegUtil.toastTop(registerPassword.getErrorTip());
						} else if(registerPassword.getText().toString().length() < 6) {
							LoginRegUtil.setClearEditTextImage(registerPassword, registerPasswordBtn,LoginRegUtil.LoginRegType.password, false, R.string.login_register_password_length_small);
						} else {
							UserModuleProxy.instance().resetPassword(phoneNumber, validCode, password, new LcxwBussinessHandler() {
								@Override
								public void handleBusiness(Message msg) {
									// arg1 == 0 means success; any other value is mapped to a
									// message and toasted, leaving the form as it is.
									if (msg.arg1 == 0) {
										LoginRegUtil.toastTop(R.string.login_register_password_updata_success);
										setResult(RESULT_OK);
										// startMainActivity already calls finish(), so the
										// finish() that follows repeats it.
										startMainActivity();
										finish();
									} else {
										errorTip = BusinessErrorTip.getErrorTip(msg.arg1,getApplicationContext());
										LoginRegUtil.toastTop(errorTip);
									}
								}
							});
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});

		ImageView leftView = (ImageView) actionView.findViewById(R.id.title_left);
		leftView.setImageResource(R.drawable.common_btn_cancel);
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops a fragment only when the back stack holds more than one entry; otherwise it
		// closes the screen. Back is consumed by returning true, and other keys go to the
		// superclass.
		boolean result = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				getSupportFragmentManager().popBackStack();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Cancelled so ticks stop calling setValidateCodeBtnState on a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}

	private void initView() {
		registerPhone = (ClearEditText) findViewById(R.id.register_phone);
		registerIdentifyingCode = (ClearEditText) findViewById(R.id.register_identifyingcode);
		registerPassword = (ClearEditText) findViewById(R.id.register_password);

		registerPhoneBtn = (ImageButton) findViewById(R.id.register_phone_btn);
		registerIdentifyingCodeBtn = (ImageButton) findViewById(R.id.register_identifyingcode_btn);
		registerPasswordBtn = (ImageButton) findViewById(R.id.register_password_btn);
		registerGainIdentifyingcode = (Button) findViewById(R.id.register_gain_identifyingcode);
		strengthLayout = findViewById(R.id.strengthLayout);
		strength = (ImageView) findViewById(R.id.strength);
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
	}

	private void initDate() {

		registerPhone.setDrawables(R.drawable.login_icon_phonenumber_foc,R.drawable.login_icon_phonenumber_nor,R.drawable.login_icon_delete,0);
		registerIdentifyingCode.setDrawables(R.drawable.login_icon_authcode_foc,R.drawable.login_icon_authcode_nor,R.drawable.login_icon_delete,0);
		registerPassword.setDrawables(R.drawable.login_icon_password_foc,R.drawable.login_icon_password_nor,R.drawable.login_icon_delete,0);
		
		// The status buttons start hidden and are shown by the validation calls.
		registerPhoneBtn.setVisibility(View.GONE);
		registerIdentifyingCodeBtn.setVisibility(View.GONE);
		registerPasswordBtn.setVisibility(View.GONE);
	}
	
	private void initCheckedStat(){
		// All three start false, so the first save validates the phone field.
		phoneCheck = false;
		identifyingCodeCheck = false;
		passwordCheck = false;
	}

	private void registerEvent(){
		// Must run before the listeners below, which all call into LoginRegUtil.
		LoginRegUtil.init(getApplicationContext());
		registerPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Records the action bar height each time focus changes, before the phone is
				// validated on focus loss.
				LoginRegUtil.setActionBarHeight(getActionBar().getHeight());
				registerPhone.setFocus(hasFocus);
				LoginRegUtil.isRegister = false;
				if (!hasFocus) {
					phoneCheck = true;
					LoginRegUtil.dataChecked(registerPhone, registerPhoneBtn,
							LoginRegUtil.LoginRegType.phoneNumber);
				} else {
					phoneCheck = false;
				}
			}
		});
		registerPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// afterTextChanged re-evaluates on every change anyway, so a 10-character number
				// leaves the button disabled and an 11th character enables it. Deleting back to 10
				// disables it again.
				if (s.toString().length() == 11) {
					setGainIdentifyingcodeEnable();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setGainIdentifyingcodeEnable();
			}
		});
		registerPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap on the phone field clears its mark and hides its status button.
				LoginRegUtil.setClearEditTextImage(registerPhone, registerPhoneBtn,LoginRegUtil.LoginRegType.phoneNumber, false, 0);
				registerPhoneBtn.setVisibility(View.GONE);
			}
		});
		LoginRegUtil.registerBtnEvent(registerPhone, registerPhoneBtn);

		registerGainIdentifyingcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					phoneNumber = registerPhone.getText().toString().trim();
					// The empty check runs first, so an empty field shows the "null" message
					// rather than the invalid-number message.
					boolean isMobile = MobilCheckHelper.checkMobile(phoneNumber);
					if(TextUtils.isEmpty(phoneNumber)){
						LoginRegUtil.toastTop(R.string.login_register_phonenumber_null);
						return;
					} else if(!isMobile){
						LoginRegUtil.toastTop(R.string.account_manage_phonenumber_invalid);
						return;
					} else {
						// The countdown starts before the network call, so the button is disabled
						// at once. Each failure branch below cancels it, clears isCountDownTimer
						// and restores the button label.
						timer.start();
						UserModuleProxy.instance().asynIsExist(phoneNumber, new LcxwBussinessHandler() {
							@Override
							public void handleBusiness(Message msg) {
								if (msg.arg1 == 0) {
									// On success, msg.obj is expected to be a Boolean saying
									// whether the number is registered.
									boolean isExist = (Boolean) msg.obj;
									// Only a registered number gets a code request. An
									// unregistered one is marked with bec_user_phone_exist_false.
									if (isExist) {
										CommonModuleProxy.instance().getValidCode(registerPhone.getText().toString(), new LcxwBussinessHandler() {
											@Override
											public void handleBusiness(Message msg) {
												if (msg.arg1 == 0) {
													// A sent code marks the phone field valid, and the
													// countdown keeps running.
													LoginRegUtil.setClearEditTextImage(registerPhone, registerPhoneBtn, LoginRegUtil.LoginRegType.phoneNumber, true, 0);
												} else {
													int errorInt = BusinessErrorTip.getErrorTipInt(msg.arg1, getApplicationContext());
													LoginRegUtil.setClearEditTextImage(registerPhone, registerPhoneBtn, LoginRegUtil.LoginRegType.phoneNumber, false, errorInt);
													timer.cancel();
													isCountDownTimer = false;
													setValidateCodeBtnState(true,getString(R.string.login_register_gain_identifyingcode));
												}
											}
										});
									} else {
										 int errorInt = R.string.bec_user_phone_exist_false;
										LoginRegUtil.setClearEditTextImage(registerPhone,registerPhoneBtn, LoginRegUtil.LoginRegType.phoneNumber, false,errorInt);
										timer.cancel();
										isCountDownTimer = false;
										setValidateCodeBtnState(true,getString(R.string.login_register_gain_identifyingcode));
									}
								} else {
									int errorInt = BusinessErrorTip.getErrorTipInt(msg.arg1, mContext);
									LoginRegUtil.setClearEditTextImage(registerPhone, registerPhoneBtn, LoginRegUtil.LoginRegType.phoneNumber,false, errorInt);
									timer.cancel();
									isCountDownTimer = false;
									setValidateCodeBtnState(true,getString(R.string.login_register_gain_identifyingcode));
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		registerIdentifyingCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				registerIdentifyingCode.setFocus(hasFocus);
				// Passes LoginRegUtil the current phone text before the code is validated on focus
				// loss.
				LoginRegUtil.setPhoneNumber(registerPhone.getText().toString());
				if(!hasFocus){
					identifyingCodeCheck = true;
					LoginRegUtil.dataChecked(registerIdentifyingCode, registerIdentifyingCodeBtn,LoginRegUtil.LoginRegType.validCode);
				} else {
					identifyingCodeCheck = false;
				}
			}
		});
		LoginRegUtil.registerBtnEvent(registerIdentifyingCode, registerIdentifyingCodeBtn);

		registerPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				registerPassword.setFocus(hasFocus);
				if (hasFocus) {
					passwordCheck = false;
					// Posted rather than run inline, so the scroll happens after the focus change
					// is processed.
					mHandler.post(mScrollViewRunnable);
				} else {
					passwordCheck = true;
					LoginRegUtil.dataChecked(registerPassword,registerPasswordBtn,LoginRegUtil.LoginRegType.password);
				}
			}
		});

		registerPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Pauses the main thread for 300 ms before posting the scroll.
					Thread.sleep(300);
					mHandler.post(mScrollViewRunnable);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		LoginRegUtil.registerBtnEvent(registerPassword, registerPasswordBtn);
		registerPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// When the filter changes the text, setText fires this watcher again, and the
				// cycle ends once the filtered text equals the input. The cursor is moved to the
				// end of the new text.
				String str = PasswordStrength.passWordFilter(s.toString());
				if (!str.equals(s.toString())) {
					registerPassword.setText(str);
					registerPassword.setSelection(str.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String pwdStr = registerPassword.getText().toString();
				// Below the same 6-character minimum that save enforces, the meter shows only its
				// background. From 6 characters on, LoginRegUtil rates the strength.
				if(pwdStr.length() < 6){
					strength.setBackgroundResource(R.drawable.login_pic_passwordmeter_bg);
				} else {
					LoginRegUtil.getPasswordStrength(strength,strengthLayout, pwdStr);
				}
			}
		});
	}

	private void setGainIdentifyingcodeEnable(){
		// Skipped while the countdown runs, so typing in the phone field cannot re-enable the
		// button mid-countdown.
		if(!isCountDownTimer){
			String pwdStr = registerPhone.getText().toString();
			// Only length is checked here; number format is checked when the button is tapped.
			if(pwdStr.length() != 11){
				registerGainIdentifyingcode.setEnabled(false);
				registerGainIdentifyingcode.setBackgroundResource(R.drawable.shape_corners_btn_4dp_gray);
			} else {
				registerGainIdentifyingcode.setEnabled(true);
				registerGainIdentifyingcode.setBackgroundResource(R.drawable.shape_corners_btn_4dp);
			}
		}
	}
	
	/**
	 * 启动mainActivity
	 */
	private void startMainActivity() {
		Intent mIntent = new Intent(this, MainActivity.class);
		// Carries this screen's extras, if any, on to MainActivity.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mIntent.putExtras(getIntent().getExtras());
		}
		// RESULT_OK is -1, and a negative request code means no result is delivered back, so this
		// behaves like startActivity.
		startActivityForResult(mIntent, RESULT_OK);
		finish();
	}
}
