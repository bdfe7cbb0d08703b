/*
 * Runs the login screen: on creation it clears the stored auto-login deadline when opened by a
 * logout, binds the views, wires listeners and plays an entry animation. Pressing login, or the
 * keyboard's done key, validates the inputs and calls the asynchronous user login. On success, the
 * handler stores a one-month auto-login deadline if none is set and opens the main screen. A
 * keyboard-size listener hides the logo and links while the keyboard is up. A broadcast toggles
 * and persists whether the server host field is shown, and that field pushes each edit to the
 * common module as the host.
 */
package com.mm.android.lcxw.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.common.CommonModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.example.dhcommonlib.util.NetWorkHelper;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.commonlib.widget.ClearEditText;
import com.mm.android.commonlib.widget.ResizeLayout;
import com.mm.android.commonlib.widget.ResizeLayout.OnKeyboadChangeListener;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.common.PasswordStrength;
import com.mm.android.lcxw.main.MainActivity;
import com.mm.android.lcxw.register.RegisterActivity;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements the layout's keyboard listener so size changes can hide and restore the logo; the
 * buttons themselves each get their own anonymous click listener in registerEvent.
 */
@SuppressLint("SimpleDateFormat")
public class LoginActivity extends BaseFragmentActivity implements OnClickListener, OnKeyboadChangeListener
{
	
	public static final String TAG = "LoginActivity";
	/**
	 * Broadcast action carrying a boolean extra named "IsIpVisable"; onReceive stores it under the
	 * preference key "isIpVisable", which initView reads back.
	 */
	public static final String isIpVisableAction = "com.mm.android.lcxw.login.IsIpVisable";
	private ResizeLayout mResizeLayout;
	private View btnLogin;
	private TextView loginRegister;
	private TextView loginForgetPassword;
	private View loginLayout;
	private ClearEditText loginUsername;
	private ClearEditText loginPassword;
    private ClearEditText loginUrl;
	private ProgressBar mProgressBar;
	private ImageView icon;
	private View loginRegisterLayout;
	
	/**
	 * Display height in pixels; it stays 0 until getScreenSize runs, so startAmin calls that
	 * before computing any offset.
	 */
	private int screenHeight = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, registerEvent needs those views,
        // and the animation needs both the views and the screen height, hence this order.
        setContentView(R.layout.login_fragment);
        System.out.println("********LoginActivity onCreate");
        String action =   getIntent().getAction();
        if(action != null){
            // A logout launch blanks the auto-login deadline, so the next successful login writes
            // a fresh one-month window instead of keeping the old one.
            if (action.equals("logout_action")) {
                // 清除自动登录标志
                PreferencesHelper.getInstance(LoginActivity.this).set("autoLoginDayEnd", "");
            }
        }
        initView();
		registerEvent();
		startAmin();
	}

	@Override
	public void onClick(View v)
	{
	}

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Both child screens finish this one only when they return RESULT_OK; any other result, or
        // an unknown request code, leaves the login screen open.
        switch (requestCode)
        {
        case RegisterActivityRequestCode:
        case ForgetPwdActivityrequestCode:
            if ( resultCode == RESULT_OK) {
                finish();
            }
            break;


        default:
            break;
        }
    }

    /**  开始动画*/
	private void startAmin()
	{
		getScreenSize();
		// The logo slides up by three tenths of the screen height, e.g. 1920 px gives 576 px over
		// one second.
		int iconPos = screenHeight * 3 / 10;
		ViewPropertyAnimator.animate(icon).translationYBy(-iconPos).setDuration(1000).start();
		// The form and the register links fade in over 500 ms after a 500 ms delay, so they finish
		// together with the one-second logo slide.
		ViewPropertyAnimator.animate(loginLayout).alpha(1.0f).setDuration(500).setStartDelay(500).start();
		ViewPropertyAnimator.animate(loginRegisterLayout).alpha(1.0f).setDuration(500).setStartDelay(500).start();
	}
	
	/**
	 * Zero duration and delay make the change instant, so the logo and links vanish as soon as the
	 * keyboard resizes the layout.
	 */
	private void showIcon(boolean show){
		int iconPos = screenHeight /2;
		if(show){
			ViewPropertyAnimator.animate(icon).alpha(1).setDuration(0).setStartDelay(0).start();
			ViewPropertyAnimator.animate(loginRegisterLayout).alpha(1.0f).setDuration(0).setStartDelay(0).start();
		}else{
			ViewPropertyAnimator.animate(icon).alpha(0.0f).setDuration(0).setStartDelay(0).start();
			ViewPropertyAnimator.animate(loginRegisterLayout).alpha(0.0f).setDuration(0).setStartDelay(0).start();
		}
		// Hidden links are made unclickable so an invisible register or forgot-password link
		// cannot be tapped.
		loginRegister.setClickable(show);
		loginForgetPassword.setClickable(show);
		
	}
	
	private void getScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
	}
	

	
	//[S]-----------------------------------Init-----------------------------------
	private void initView()
	{
		mResizeLayout = (ResizeLayout) findViewById(R.id.mResizeRelativeLayout);
		loginUrl = (ClearEditText) findViewById(R.id.login_url);
        loginUrl.setHint(R.string.login_url);
        loginUrl.setDrawables(0, 0, R.drawable.login_icon_delete, 0);
        loginUrl.setCopyAble(false);
        // Fixed starting host text; it is set before the watcher below is attached, so this value
        // is not passed to setHost here.
        loginUrl.setText("203.0.113.10");
        // The flag written by onReceive; if it is absent or false the field is hidden, but it
        // keeps its text either way.
        boolean isIpVisable = PreferencesHelper.getInstance(this).getBoolean("isIpVisable");
        if(isIpVisable){
            loginUrl.setVisibility(View.VISIBLE);
        }else{
            loginUrl.setVisibility(View.GONE);
        }
        
		icon = (ImageView) findViewById(R.id.head_img);
		
		loginLayout = findViewById(R.id.login_layout);
		loginRegisterLayout = findViewById(R.id.login_register_layout);
		
		loginUsername = (ClearEditText) findViewById(R.id.login_username);
		loginUsername.setDrawables(R.drawable.login_icon_username, R.drawable.login_icon_username, R.drawable.login_icon_delete, 0);
		loginUsername.setCopyAble(false);
		loginPassword = (ClearEditText) findViewById(R.id.login_password);
		loginPassword.setDrawables(R.drawable.login_icon_password, R.drawable.login_icon_password, R.drawable.login_icon_delete, 0);
		loginPassword.setCopyAble(false);
		btnLogin = (View) findViewById(R.id.login_login);
		btnLogin.setFocusable(true);
		mProgressBar = (ProgressBar) findViewById(R.id.login_progressBar);
		loginRegister = (TextView) findViewById(R.id.login_register);
		loginForgetPassword = (TextView) findViewById(R.id.login_forget_password);
		// Pre-fills the name the user module cached; a null or empty value leaves the field as
		// laid out.
		String userName = UserModuleProxy.instance().getCacheUserName(this);
		if(userName != null && !userName.equals("")){
		    loginUsername.setText(userName);
		}

        
		loginUrl.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                // Every edit replaces the host with the trimmed text, so clearing the field sets
                // an empty host.
                String url = loginUrl.getText().toString().trim();
                CommonModuleProxy.instance().setHost(url);
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable arg0)
            {
                
            }
        } );
	}
	//[E]-----------------------------------Init-----------------------------------
	
	//[S]-----------------------------------Listener-----------------------------------
	private void registerEvent()
	{
		mResizeLayout.setOnKeyboadChangeListener(this);
		btnLogin.setOnClickListener(new OnClickListener()
		{
			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v)
			{
				try
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				    // Both fields share one window, so the password field's token hides the
				    // keyboard whichever field had focus.
				    imm.hideSoftInputFromWindow(loginPassword.getWindowToken(),0);
				}
				catch (Exception e)
				{
				}
				
				login();
			}
		});
		
		loginRegister.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				startRegisterActivity();
			}
		});
		
		loginForgetPassword.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				forgetPassword();
			}
		});
		
		loginPassword.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The field is rewritten only when the filter changed the text; the setText call
				// fires this watcher again, and that re-entry makes no further change once the
				// text passes the filter unchanged, with the cursor kept at the end.
				String str = PasswordStrength.passWordFilter(s.toString());
				if(!str.equals(s.toString())){
					loginPassword.setText(str);
					loginPassword.setSelection(str.length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		
		TextView.OnEditorActionListener doneEditorActionListener = new TextView.OnEditorActionListener() {
	        // 输入法点击“完成”时触发登录
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // Done on either field clicks the login button, so it follows the same path as a
	            // tap, including hiding the keyboard.
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	                btnLogin.performClick();
	            }
	            // Returning false lets the input method still apply its own default handling of
	            // the action.
	            return false;
	        }
	    };
	    
		loginUsername.setOnEditorActionListener(doneEditorActionListener);
		loginPassword.setOnEditorActionListener(doneEditorActionListener);
	}
	//[E]-----------------------------------Listener-----------------------------------
	

	//[S]-----------------------------------Part1-----------------------------------
	/**
	 * 点击登录，判断输入框是否有用户名密码，有则登录，否则提示输入
	 */
	private void login()
	{
        try
        {
            // The progress bar is shown and the button disabled first; every branch below turns
            // them back, directly for a failed check or in the handler once the login replies.
            mProgressBar.setVisibility(View.VISIBLE);
            btnLogin.setClickable(false);
            String userName = loginUsername.getText().toString().trim();
            // The password is not trimmed, so a password of only spaces passes the empty check,
            // while a name of only spaces does not.
            String pwd = loginPassword.getText().toString();
    		if(userName.equals("")){
    			Toast.makeText(getBaseContext(), getString(R.string.login_register_username_null), Toast.LENGTH_SHORT).show();
    			mProgressBar.setVisibility(View.GONE);
                btnLogin.setClickable(true);
    		}else if(pwd.equals("")){
    			Toast.makeText(getBaseContext(), getString(R.string.login_register_password_null), Toast.LENGTH_SHORT).show();
    			mProgressBar.setVisibility(View.GONE);
                btnLogin.setClickable(true);
    		}else if(!NetWorkHelper.isConnected(this)){
    		    Toast.makeText(getBaseContext(), getString(R.string.common_tip_network_weak), Toast.LENGTH_SHORT).show();
                mProgressBar.setVisibility(View.GONE);
                btnLogin.setClickable(true);
    		}else{
     		   UserModuleProxy.instance().asynLogin(userName, pwd, new LcxwBussinessHandler()
             {

                 @Override
                 public void handleBusiness(Message msg)
                 {
                     // An arg1 of 0 is success; any other code is turned into a message by
                     // BusinessErrorTip.
                     if (msg.arg1 == 0)
                     {
                         String  loginLcxwDate = PreferencesHelper.getInstance(LoginActivity.this).getString("autoLoginDayEnd");
                         // An existing deadline is kept, so logging in again does not extend it;
                         // only a logout launch blanks it.
                         if(loginLcxwDate.equals("")){ // 为""说明尚未设置自动登录截止时间
                             Calendar c = Calendar.getInstance();
                             c.setTime(new Date(System.currentTimeMillis())); 
                             // Adding a month keeps the day of month, clamped when the next month
                             // is shorter, e.g. the 31st becomes the 30th of a 30-day month.
                             c.add(Calendar.MONTH, 1);
                             SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                             String autoLoginDayEnd = f.format(c.getTime());
                             PreferencesHelper.getInstance(LoginActivity.this).set("autoLoginDayEnd", autoLoginDayEnd);
                         }
                         startMainActivity();
                     } else
                     {
                         String errorTip = BusinessErrorTip.getErrorTip(msg.arg1, getApplicationContext());
                         Toast.makeText(getBaseContext(), errorTip, Toast.LENGTH_SHORT).show();
                     }
                     // Runs after both outcomes, so the button is clickable again once the user
                     // returns to a failed attempt.
                     mProgressBar.setVisibility(View.GONE);
                     btnLogin.setClickable(true);                     
                 }
             });
    		}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	private void startMainActivity()
	{
		Intent mIntent = new Intent(this,MainActivity.class);
		// Extras from the intent that opened login are forwarded, so data meant for the main
		// screen survives the login step.
		Bundle b = getIntent().getExtras();
		if(b!=null){
			mIntent.putExtras(getIntent().getExtras());
		}
		// RESULT_OK is -1, and a negative request code delivers no result back; finish then
		// removes the login screen from the stack.
		startActivityForResult(mIntent, RESULT_OK);
		finish();
	}
	
	//[S]-----------------------------------Register-----------------------------------
	public static final int RegisterActivityRequestCode = 1;
	private void startRegisterActivity()
	{
		Intent i = new Intent(this,RegisterActivity.class);
		startActivityForResult(i, RegisterActivityRequestCode);
	}
	//[E]-----------------------------------Register-----------------------------------
	
	public static final int ForgetPwdActivityrequestCode = 2;
	private void forgetPassword()
	{
		Intent i = new Intent(this, ForgetPwdActivity.class);
		startActivityForResult(i, ForgetPwdActivityrequestCode);
	}
	
	//[E]-----------------------------------Part1-----------------------------------
	
	@Override
	public void onKeyboadAppear(int height)
	{
		showIcon(false);
	}

	@Override
	public void onKeyboadisAppear(int height)
	{
		showIcon(true);
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With more than one back-stack entry the top fragment is popped; with one or none the
			// activity closes, and returning true stops the default back handling.
			if(getSupportFragmentManager().getBackStackEntryCount() > 1){
				getSupportFragmentManager().popBackStack();
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected IntentFilter createBroadCast()
    {
        // The filter holds only the host-visibility action, so onReceive handles just that action
        // in this class.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(isIpVisableAction);
        return mIntentFilter;
    }

    @Override
    protected void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        if (isIpVisableAction.equals(intent.getAction()))
        {
            // A missing extra counts as false and hides the field.
            boolean isIpVisable = intent.getBooleanExtra("IsIpVisable", false);
            if(isIpVisable){
                loginUrl.setVisibility(View.VISIBLE);
            }else{
                loginUrl.setVisibility(View.GONE);
            }
            // Persisting the flag makes the next initView show or hide the host field the same
            // way.
            PreferencesHelper.getInstance(context).set("isIpVisable", isIpVisable);
            
        }
    }
}
