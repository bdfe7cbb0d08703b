/*
 * Drives a registration screen that collects a user name, phone number, verification code and
 * password, then submits them through UserModuleProxy. onCreate builds a custom title bar whose
 * save image calls saveUserInfo, binds the views, clears the four check flags, attaches the
 * listeners and sets the starting state of the get-code button. Each field runs
 * LoginRegUtil.dataChecked when it loses focus and records that in its check flag, which
 * saveUserInfo reads to decide which field to validate again. The get-code button asks whether the
 * phone already exists, then requests a code and starts a 60-second CountDownTimer. While that
 * timer runs, isCountDownTimer stops the phone text watcher from re-enabling the button.
 */
package com.mm.android.lcxw.register;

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
import android.widget.CheckBox;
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

public class RegisterActivity extends BaseFragmentActivity{
    private ScrollView mScrollView;
	/**
	 * The order of calls matters: initView must bind the fields before registerEvent attaches
	 * listeners to them. setGainIdentifyingcodeEnable runs last, and since the phone field starts
	 * empty (length 0, not 11) it leaves the get-code button disabled and gray.
	 */
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_register);
        initTitle();
        initView();
        initCheckedStat();
        registerEvent();
        setGainIdentifyingcodeEnable();
    }

    /**
     * The back key is always consumed (returns true): it pops one fragment when the back stack
     * holds more than one entry, otherwise it finishes the activity. Every other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
                
            } else {
                finish();
            }
        } else {
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;
    }
    
    @Override
    protected void onDestroy() {
        // The timer is created together with the activity, so cancel is valid even if it was never
        // started. Cancelling here stops later ticks from touching the button after the activity
        // is destroyed.
        timer.cancel();
        super.onDestroy();
    }
    /**
     * Replaces the action bar content with the inflated title layout filling its width. The right
     * image submits through saveUserInfo, and the left image closes the screen without submitting.
     */
    private void initTitle(){
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                Gravity.FILL);
        View title = getLayoutInflater().inflate(R.layout.title, null);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(title,layout);
        ((TextView)title.findViewById(R.id.title_lable)).setText(R.string.login_register_register);
        ImageView mButton = (ImageView) title.findViewById(R.id.title_right_img);
        mButton.setImageResource(R.drawable.common_btn_save);
        mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	saveUserInfo();
            }
        });
        ImageView leftImg = (ImageView) title.findViewById(R.id.title_left);
        leftImg.setImageResource(R.drawable.common_btn_cancel);
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
    }
    private ImageButton registerUserBtn;
    private ImageButton registerPhoneBtn;
    private ImageButton registerIdentifyingCodeBtn;
    private ImageButton registerPasswordBtn;
    private CheckBox protocol;
    private TextView protocolUrl;
    private Button registerGainIdentifyingcode;
    private ClearEditText registerUser;
    private ClearEditText registerPhone;
    private ClearEditText registerIdentifyingCode;
    private ClearEditText registerPassword;
    private ImageView strength;
    private View strengthLayout;
    /**
     * Binds the form views and gives each ClearEditText its focused icon, normal icon and delete
     * icon. The four status ImageButtons start hidden and are only shown later through the
     * LoginRegUtil calls made in registerEvent and saveUserInfo.
     */
    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        registerUser = (ClearEditText) findViewById(R.id.register_user);
        registerPhone = (ClearEditText) findViewById(R.id.register_phone);
        registerIdentifyingCode = (ClearEditText) findViewById(R.id.register_identifyingcode);
        registerPassword = (ClearEditText) findViewById(R.id.register_password);
        registerUser.setDrawables(R.drawable.login_icon_username_foc, R.drawable.login_icon_username_nor, R.drawable.login_icon_delete, 0);
        registerPhone.setDrawables(R.drawable.login_icon_phonenumber_foc, R.drawable.login_icon_phonenumber_nor, R.drawable.login_icon_delete, 0);
        registerIdentifyingCode.setDrawables(R.drawable.login_icon_authcode_foc, R.drawable.login_icon_authcode_nor, R.drawable.login_icon_delete, 0);
        registerPassword.setDrawables(R.drawable.login_icon_password_foc, R.drawable.login_icon_password_nor, R.drawable.login_icon_delete, 0);
        registerUserBtn = (ImageButton) findViewById(R.id.register_user_btn);
        registerPhoneBtn = (ImageButton) findViewById(R.id.register_phone_btn);
        registerIdentifyingCodeBtn = (ImageButton) findViewById(R.id.register_identifyingcode_btn);
        registerPasswordBtn = (ImageButton) findViewById(R.id.register_password_btn);
        protocol = (CheckBox)findViewById(R.id.protocol);
        protocolUrl = (TextView)findViewById(R.id.protocol_url);
        registerGainIdentifyingcode = (Button) findViewById(R.id.register_gain_identifyingcode);
        strength = (ImageView) findViewById(R.id.strength);
        strengthLayout = findViewById(R.id.strengthLayout);
        registerUserBtn.setVisibility(View.GONE);
        registerPhoneBtn.setVisibility(View.GONE);
        registerIdentifyingCodeBtn.setVisibility(View.GONE);
        registerPasswordBtn.setVisibility(View.GONE);
    }
    private boolean userCheck;//用户名合法性检测
    private boolean phoneCheck;//手机号合法性检测
    /**
     * Each flag is true once its field has lost focus and been run through dataChecked, and false
     * while the field holds focus or has never been left. saveUserInfo validates again the first
     * field whose flag is false.
     */
    private boolean identifyingCodeCheck;
    private boolean passwordCheck;
    /**
     * Every field starts as not yet checked, so the first save validates the user name unless that
     * field has already been left once.
     */
    private void initCheckedStat(){
        userCheck = false;
        phoneCheck = false;      
        identifyingCodeCheck = false;
        passwordCheck = false;
    }
    /**
     * LoginRegUtil.init runs here before any listener is attached. The user name, phone and code
     * focus listeners share one pattern: gaining focus clears the field's check flag, and losing
     * focus sets it and calls dataChecked with the matching LoginRegType. The password listener
     * follows the same pattern in reverse order of branches.
     */
    private void registerEvent() {
        LoginRegUtil.init(getApplicationContext());
        registerUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			    // Passes the current action bar height to LoginRegUtil each time the user name
			    // field changes focus, before any check runs.
			    LoginRegUtil.setActionBarHeight(getActionBar().getHeight());
                registerUser.setFocus(hasFocus);
                LoginRegUtil.isRegister = true;
				if(!hasFocus){
				    userCheck = true;
					LoginRegUtil.dataChecked(registerUser, registerUserBtn,LoginRegUtil.LoginRegType.userName);
				}else{
				    userCheck = false;
				}
			}
		});
        LoginRegUtil.registerBtnEvent(registerUser, registerUserBtn);
        registerPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			    registerPhone.setFocus(hasFocus);
			    LoginRegUtil.isRegister = true;
				if(!hasFocus){
				    phoneCheck = true;
					LoginRegUtil.dataChecked(registerPhone, registerPhoneBtn,LoginRegUtil.LoginRegType.phoneNumber);
				}else{
				    phoneCheck = false;
				}
			}
		});
        // Keeps the get-code button tied to the phone length in both directions. onTextChanged
        // reacts when the text reaches 11 characters, and afterTextChanged runs on every edit. For
        // example, typing the 11th digit enables the button and deleting one disables it again.
        // Both calls do nothing while the countdown runs.
        registerPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().length() == 11){
                    setGainIdentifyingcodeEnable();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setGainIdentifyingcodeEnable();
            }
        });
        registerPhone.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A tap on the phone field clears its error state (false, 0 tip) and hides its
                // status button, so an earlier error mark disappears while the user edits.
                LoginRegUtil.setClearEditTextImage(registerPhone, registerPhoneBtn, LoginRegUtil.LoginRegType.phoneNumber, false, 0);
                registerPhoneBtn.setVisibility(View.GONE);
            }
        });
        LoginRegUtil.registerBtnEvent(registerPhone, registerPhoneBtn);
        registerIdentifyingCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			    registerIdentifyingCode.setFocus(hasFocus);
			    // Copies the current phone text into LoginRegUtil on every focus change of the
			    // code field, before the code is validated on focus loss.
			    LoginRegUtil.setPhoneNumber(registerPhone.getText().toString());
				if(!hasFocus){
				    identifyingCodeCheck = true;
					LoginRegUtil.dataChecked(registerIdentifyingCode, registerIdentifyingCodeBtn,LoginRegUtil.LoginRegType.validCode);
				}else{
				    identifyingCodeCheck = false;
				}
			}
		});
        LoginRegUtil.registerBtnEvent(registerIdentifyingCode, registerIdentifyingCodeBtn);
        registerPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			    registerPassword.setFocus(hasFocus);
				// Gaining focus posts the scroll runnable, which moves the form to the bottom so
				// the password field and the strength meter come into view.
				if(hasFocus){
				    passwordCheck = false;
	                mHandler.post(mScrollViewRunnable);
				}else{
				    passwordCheck = true;
					LoginRegUtil.dataChecked(registerPassword, registerPasswordBtn,LoginRegUtil.LoginRegType.password);
				}
			}
		});
        registerPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the calling UI thread for 300 ms, then posts the scroll runnable to
                // mHandler.
                try {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the filter changes the text, setText fires this watcher again. The second
                // pass finds the filtered string equal to itself, so the change stops after one
                // pass. The cursor is then moved to the end of the new text.
                String str = PasswordStrength.passWordFilter(s.toString());
                if(!str.equals(s.toString())){
                    registerPassword.setText(str);
                    registerPassword.setSelection(str.length()); 
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                
                // Reads the field rather than s. Text shorter than 6 characters, such as "abc12"
                // (length 5), only resets the meter to its background. At 6 or more characters,
                // LoginRegUtil computes and shows the strength.
                String pwdStr = registerPassword.getText().toString();
                if(pwdStr.length() < 6){
                    strength.setBackgroundResource(R.drawable.login_pic_passwordmeter_bg);
                } else {
                    LoginRegUtil.getPasswordStrength(strength,strengthLayout,pwdStr);
                }
            }
        });
        protocolUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(RegisterActivity.this,RegisterProtocolActivity.class);
				startActivity(mIntent);
			}
		});
        registerGainIdentifyingcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stores the trimmed number in the phoneNumber field. The checks run in order:
                    // empty text shows a toast, a number rejected by MobilCheckHelper marks the
                    // phone field with an error, and only a number that passes both goes on to the
                    // network.
                    phoneNumber = registerPhone.getText().toString().trim();
                    boolean mobildCheckResult = MobilCheckHelper.checkMobile(phoneNumber);
                    if(TextUtils.isEmpty(phoneNumber)) {
                        LoginRegUtil.toastTop(R.string.login_register_phonenumber_null);
                    } else if(!mobildCheckResult) {
                        int errorInt = R.string.account_manage_phonenumber_invalid;
                        LoginRegUtil.setClearEditTextImage(registerPhone, registerPhoneBtn, LoginRegUtil.LoginRegType.phoneNumber, false, errorInt);
                    } else {
                        // Disables the button before the asynchronous existence check, so more
                        // taps cannot send duplicate requests while the reply is pending.
                        setValidateCodeBtnState(false, getString(R.string.login_register_gain_identifyingcode));
                        UserModuleProxy.instance().asynIsExist(phoneNumber, new LcxwBussinessHandler() {
							@Override
							public void handleBusiness(Message msg) {
								// arg1 == 0 means the existence query succeeded, and obj then
								// carries a Boolean. If the number is already registered, the
								// field shows the tip for code 2002, and the button is re-enabled
								// with its normal label.
								if(msg.arg1 == 0) {
									boolean isExist = (Boolean)msg.obj;
									if(isExist) {
										int errorInt = BusinessErrorTip.getErrorTipInt(2002, mContext);
				                        LoginRegUtil.setClearEditTextImage(registerPhone, registerPhoneBtn, LoginRegUtil.LoginRegType.phoneNumber, false, errorInt);
				                        timer.cancel();
				                        setValidateCodeBtnState(true, getString(R.string.login_register_gain_identifyingcode));
									} else {
										// Requests the code using the field's current, untrimmed
										// text. On success the phone field is marked valid and the
										// 60-second countdown starts. On failure the tip for arg1
										// is shown and the button is re-enabled.
										CommonModuleProxy.instance().getValidCode(registerPhone.getText().toString(), new LcxwBussinessHandler() {
				                            @Override
				                            public void handleBusiness(Message msg) {
				                                if(msg.arg1 == 0) {
				                                	LoginRegUtil.setClearEditTextImage(registerPhone, registerPhoneBtn, LoginRegUtil.LoginRegType.phoneNumber, true, 0);
				                                    timer.start();
				                                } else {
				                                    int errorInt = BusinessErrorTip.getErrorTipInt(msg.arg1, getApplicationContext());
				                                    LoginRegUtil.setClearEditTextImage(registerPhone, registerPhoneBtn, LoginRegUtil.LoginRegType.phoneNumber, false, errorInt);
				                                    timer.cancel();
				                                    setValidateCodeBtnState(true, getString(R.string.login_register_gain_identifyingcode));
				                                }
				                            }
				                        });
									}
								} else {
									// A failed existence query shows the error tip for its arg1
									// code and restores the button, just as the failed code
									// request does.
									int errorInt = BusinessErrorTip.getErrorTipInt(msg.arg1, mContext);
			                        LoginRegUtil.setClearEditTextImage(registerPhone, registerPhoneBtn, LoginRegUtil.LoginRegType.phoneNumber, false, errorInt);
			                        timer.cancel();
			                        setValidateCodeBtnState(true, getString(R.string.login_register_gain_identifyingcode));
								}
							}
						});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Does nothing while the countdown runs, so editing the phone cannot re-enable the button
     * before the 60 seconds end. Outside the countdown, only a length of exactly 11 characters
     * enables it. pwdStr holds the phone text.
     */
    private void setGainIdentifyingcodeEnable() {
        if(!isCountDownTimer) {
            String pwdStr = registerPhone.getText().toString();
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
     * Created with the activity, so runnables posted through it run on the main thread where the
     * views may be changed.
     */
    private final Handler mHandler = new Handler();
    /**
     * Makes the first three fields non-focusable during fullScroll(FOCUS_DOWN) so the scroll
     * cannot move focus into them, then restores both focusable flags. The password field is not
     * touched, so it keeps focus.
     */
    private Runnable mScrollViewRunnable = new Runnable() {
        @Override
        public void run() {
            try {
            	registerUser.setFocusable(false);
            	registerPhone.setFocusable(false);
            	registerIdentifyingCode.setFocusable(false);
            	mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            	registerUser.setFocusable(true);
            	registerUser.setFocusableInTouchMode(true);
            	registerPhone.setFocusable(true);
            	registerPhone.setFocusableInTouchMode(true);
            	registerIdentifyingCode.setFocusable(true);
            	registerIdentifyingCode.setFocusableInTouchMode(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Becomes true on the first tick and false again in onFinish, and setGainIdentifyingcodeEnable
     * reads it.
     */
    private boolean isCountDownTimer = false;
    /**
     * Runs for 60000 ms with a tick every 1000 ms. Each tick keeps the button disabled and labels
     * it with the remaining whole seconds followed by the resend string: for example,
     * millisUntilFinished 45000 gives "45" plus that string. onFinish restores the enabled button
     * and its normal label.
     */
    private CountDownTimer timer = new CountDownTimer(60000,1000) {
      @Override
      public void onTick(long millisUntilFinished) {
          isCountDownTimer = true;
          setValidateCodeBtnState(false, (millisUntilFinished/1000)+getString(R.string.login_register_resend));
      }
      
      @Override
      public void onFinish() {
          isCountDownTimer = false;
          setValidateCodeBtnState(true, getString(R.string.login_register_gain_identifyingcode));
      }
    };
    
    /**
     * An enabled button gets the normal background and a disabled one gets the gray background,
     * and the label is replaced in both cases.
     */
    private void setValidateCodeBtnState(boolean enableState, String text) {
    	registerGainIdentifyingcode.setEnabled(enableState);
    	registerGainIdentifyingcode.setBackgroundResource(enableState ? R.drawable.shape_corners_btn_4dp : R.drawable.shape_corners_btn_4dp_gray);
    	registerGainIdentifyingcode.setText(text);
    }
    
    /**
     * Passes the launching intent's extras on to MainActivity when there are any. A negative
     * request code makes startActivityForResult return no result, so the call behaves like
     * startActivity. The register screen then closes.
     */
    private void startMainActivity() {
        Intent mIntent = new Intent(this, MainActivity.class);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mIntent.putExtras(getIntent().getExtras());
        }
        startActivityForResult(mIntent, -1);
        finish();
    }
    /**
     * Filled in by saveUserInfo: all values except the password are trimmed, and nickName is
     * always a copy of userName. The get-code click also writes phoneNumber.
     */
    private String userName = "";
    private String nickName = "";
    private String phoneNumber = "";
    private String validCode = "";
    private String password = "";
    /**
     * Empty fields are checked in form order, so only the first empty one produces a toast. Next,
     * at most one field, the first whose check flag is false, is validated again, and saving stops
     * if that leaves an error tip. Then the first field with a positive error tip is reported.
     * Finally the password length and the agreement checkbox are checked before registered is
     * called.
     */
    private void saveUserInfo(){
        try {
        	userName = registerUser.getText().toString().trim();
        	nickName = userName;
        	phoneNumber = registerPhone.getText().toString().trim();
        	validCode = registerIdentifyingCode.getText().toString().trim();
            password = registerPassword.getText().toString();
            if(TextUtils.isEmpty(userName)) {
                LoginRegUtil.toastTop(R.string.login_register_username_null);
            } else if(TextUtils.isEmpty(phoneNumber)) {
                LoginRegUtil.toastTop(R.string.login_register_phonenumber_null);
            } else if(TextUtils.isEmpty(validCode)) {
            	LoginRegUtil.toastTop(R.string.login_register_identifyingcode_null);
            } else if(TextUtils.isEmpty(password)) {
                LoginRegUtil.toastTop(R.string.login_register_password_null);
            } else {
                if(!userCheck){
                    LoginRegUtil.isRegister = true;
                    LoginRegUtil.dataChecked(registerUser, registerUserBtn,LoginRegUtil.LoginRegType.userName);
                    if(registerUser.getErrorTip() > 0){
                        return;
                    }
                } else if(!phoneCheck){
                    LoginRegUtil.dataChecked(registerPhone, registerPhoneBtn,LoginRegUtil.LoginRegType.phoneNumber);
                    if(registerPhone.getErrorTip() > 0){
                        return;
                    }
                } else if(!identifyingCodeCheck){
                    LoginRegUtil.isRegister = true;
                    LoginRegUtil.dataChecked(registerIdentifyingCode, registerIdentifyingCodeBtn,LoginRegUtil.LoginRegType.validCode);
                    if(registerIdentifyingCode.getErrorTip() > 0){
                        return;
                    }
                } else if(!passwordCheck) {
                    LoginRegUtil.isRegister = true;
                    LoginRegUtil.dataChecked(registerPassword, registerPasswordBtn,LoginRegUtil.LoginRegType.password);
                    if(registerPassword.getErrorTip() > 0){
                        return;
                    }
                }
                // getErrorTip returns a string resource id, and a positive id means the field
                // currently holds an error. The first such field in form order is shown as a
                // toast, and the request is not sent.
                if(registerUser.getErrorTip() > 0){
                    LoginRegUtil.toastTop(registerUser.getErrorTip());
                } else if(registerPhone.getErrorTip() > 0){
                    LoginRegUtil.toastTop(registerPhone.getErrorTip());
                    
                } else if(registerIdentifyingCode.getErrorTip() > 0){
                    LoginRegUtil.toastTop(registerIdentifyingCode.getErrorTip());
                } else if(registerPassword.getErrorTip() > 0){
                    LoginRegUtil.toastTop(registerPassword.getErrorTip());
                } else {
                    // A password that passed every other check but is shorter than 6 characters is
                    // marked on its own field with the length message instead of a toast.
                    if(registerPassword.getText().toString().length() < 6){
                        LoginRegUtil.setClearEditTextImage(registerPassword, registerPasswordBtn, LoginRegUtil.LoginRegType.password ,false ,R.string.login_register_password_length_small);
                    } else if(!protocol.isChecked()) {
                    	LoginRegUtil.toastTop(R.string.login_register_agree_service_agreement);
                    } else {
                        UserModuleProxy.instance().registered(userName, password, nickName, phoneNumber, validCode, new LcxwBussinessHandler() {
                            @Override
                            public void handleBusiness(Message msg) {
                                // arg1 == 0 means registration succeeded: RESULT_OK is set before
                                // MainActivity is opened. Any other code is turned into a message
                                // through BusinessErrorTip and shown in a toast.
                                if(msg.arg1 == 0){
                                    LoginRegUtil.toastTop(R.string.login_register_success);
                                    setResult(RESULT_OK);
                                    startMainActivity();
                                    finish();
                                } else {
                                    errorTip =  BusinessErrorTip.getErrorTip(msg.arg1, getApplicationContext());
                                    LoginRegUtil.toastTop(errorTip);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static, so it is shared by every instance of this activity. It holds the last registration
     * error text shown in the toast.
     */
    private static String errorTip = "";
}
