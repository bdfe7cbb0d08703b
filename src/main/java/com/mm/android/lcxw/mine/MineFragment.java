/*
 * Shows the signed-in user's "mine" page: name and avatar, a message-subscription switch, and
 * buttons that open the messages, account, feedback and about screens. When the view is built it
 * shows a loading view and starts two requests through UserModuleProxy, one for the user info and
 * one for the subscription state. Each callback calls dissmissDialog, and the shared latch hides
 * the loading view once both have replied. The user info is fetched again when the account screen
 * returns RESULT_OK, when the "phone.change.success.action" broadcast arrives, and when the
 * profile or settings icon is tapped before any user info has loaded.
 */
package com.mm.android.lcxw.mine;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.entity.UserInfo;
import com.android.business.user.UserModuleProxy;
import com.google.gson.Gson;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.main.CameraFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Handles the clicks of the message, profile, settings, feedback and about views itself in
 * onClick; the subscription switch has its own listener.
 */
public class MineFragment extends BaseFragment implements android.view.View.OnClickListener{
    
    private View rootView;
    
    private View img_messagView;
    
    private ImageView img_profile;
    
    private View img_setting;
    
    private TextView tv_name;
    
    private CheckBox tg_subscribe;
    
    private View btn_feedback;
    
    private View btn_about;
    
    private UserInfo userInfo;
    
    private View img_loading;
    
    /**
     * Counts the replies still awaited before the loading view may be hidden: 1 means one more
     * reply must come, 0 means the next reply hides it.
     */
    private Integer latch=1;
    
    /**
     * Request code for the account screen, checked in onActivityResult to decide whether to reload
     * the user info.
     */
    private final int REQUEST_CODE_ACCOUNT_MANAGE = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to the container, so the
        // inflater does not attach it a second time.
        rootView = inflater.inflate(R.layout.home_fragment_mine, container,
                false);
        initView();
        return rootView;
    }
    
    private void initView() {
        img_messagView = rootView.findViewById(R.id.img_message);
        img_profile = (ImageView) rootView.findViewById(R.id.img_profile);
        img_setting = rootView.findViewById(R.id.img_setting);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tg_subscribe = (CheckBox) rootView.findViewById(R.id.tg_subscribe);
        btn_feedback = rootView.findViewById(R.id.btn_feedback);
        btn_about = rootView.findViewById(R.id.btn_about);
        
        img_loading = rootView.findViewById(R.id.img_loading);
        
        img_messagView.setOnClickListener(this);
        img_profile.setOnClickListener(this);
        img_setting.setOnClickListener(this);
        btn_feedback.setOnClickListener(this);
        btn_about.setOnClickListener(this);
        
        // Shown before the two requests started at the end of initView, whose replies close it
        // through dissmissDialog.
        showDialog();
        
        tg_subscribe.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Keeps the switch disabled until the callback replies, so a second tap cannot
                // start an overlapping request.
                tg_subscribe.setEnabled(false);
                // A CheckBox flips its checked state before onClick runs, so this is the state the
                // user is asking for. The toggle that follows puts the box back to its old state
                // until the server confirms the change.
                final boolean state = tg_subscribe.isChecked();
                tg_subscribe.toggle();
                showDialog();
                Log.w(TAG, "set subscribe state:" + state);
                UserModuleProxy.instance().setSubscribeMessageState(state,
                        new LcxwBussinessHandler() {
                            
                            @Override
                            public void handleBusiness(Message msg) {
                                // The reply can come after the fragment is detached; getActivity()
                                // is then null and the view and error tip are left alone.
                                if (getActivity() != null) {
                                    dissmissDialog();
                                    tg_subscribe.setEnabled(true);
                                    Log.w(TAG, "set subscribe state what:"
                                            + msg.what + "  arg1:" + msg.arg1);
                                    // Success needs both what == 1 and arg1 == 0. Any other reply
                                    // leaves the switch in its old state and shows the error tip
                                    // for arg1.
                                    if (msg.what == 1) {
                                        if (msg.arg1 == 0) {
                                            Boolean state = (Boolean) msg.obj;
                                            Log.d(TAG,
                                                    "set subscribe result:"
                                                            + state);
                                            // Only a true result flips the box to the requested
                                            // state. Example: the box was off, the user taps, it
                                            // is switched back to off, and it turns on here only
                                            // if the reply carries true.
                                            if (state) {
                                                tg_subscribe.toggle();
                                            }
                                            return;
                                        }
                                    }
                                    String errorTip = BusinessErrorTip
                                            .getErrorTip(msg.arg1,
                                                    getActivity());
                                    Toast.makeText(getActivity(), errorTip, Toast.LENGTH_SHORT)
                                    .show();
                                }
                                
                            }
                        });
                
            }
        });
        // Two requests start here, which matches the starting latch value of 1: the first reply
        // sets the latch to 0 and the second hides the loading view.
        getUserInfo();
        getSubscribeState();
    }
    
    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Stores the reply in userInfo, which onClick needs before it can open the account screen,
        // and fills in the name and avatar.
        UserModuleProxy.instance().getUserInfo(new LcxwBussinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (getActivity() != null) {
                    dissmissDialog();
                    if (msg.what == 1) {
                        if (msg.arg1 == 0) {
                            userInfo = (UserInfo) msg.obj;
                            updateUI(userInfo);
                            return;
                        }
                    }
                    String errorTip = BusinessErrorTip.getErrorTip(msg.arg1,
                            getActivity());
                    // The error tip is shown only while this page is the one visible to the user,
                    // so the error of a hidden tab does not pop up over another page.
                    if (isCurrentPageView()) {
                        toast(errorTip);
                    }
                }
            }
        });
    }
    
    /**
     * 获取订阅状态
     */
    private void getSubscribeState() {
        // Sets the switch from the server without sending a request back, since setChecked does
        // not fire the click listener.
        UserModuleProxy.instance().getSubscribeMessageState(
                new LcxwBussinessHandler() {
                    
                    @Override
                    public void handleBusiness(Message msg) {
                        if (getActivity() != null) {
                            dissmissDialog();
                            Log.w(TAG, "get subscribe state what:" + msg.what
                                    + "  arg1:" + msg.arg1);
                            if (msg.what == 1) {
                                if (msg.arg1 == 0) {
                                    Boolean state = (Boolean) msg.obj;
                                    tg_subscribe.setChecked(state);
                                    return;
                                }
                            }
                            String errorTip = BusinessErrorTip.getErrorTip(msg.arg1,
                                    getActivity());
                            if (isCurrentPageView()) {
                                toast(errorTip);
                            }
                        }
                        
                    }
                });
    }
    
    private final String TAG = MineFragment.class.getSimpleName();
    
    @Override
    public void setActionBar(Context context, ActionBar actionBar) {
        actionBar.hide();
    }
    
    /**
     * Updated by setUserVisibleHint and read by isCurrentPageView to decide whether error toasts
     * are shown.
     */
    private boolean isVisibleToUser;
    
    @Override
    public boolean isCurrentPageView() {
        return isVisibleToUser;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }
    
    private void showDialog() {
        img_loading.setVisibility(View.VISIBLE);
    }
    
    // The loading view is hidden only after the second pending request returns.
    private void dissmissDialog() {
        // Once the latch reaches 0 it is never set back to 1. Every later call, such as the reply
        // to a subscription change or a user-info reload, hides the loading view at once.
        synchronized (latch) {
            if (latch==0) {                
                img_loading.setVisibility(View.INVISIBLE);
            }else {                
                latch = 0;
            }
        }
    }

    private void updateUI(UserInfo userInfo) {
        // Gson is used only to write the whole user object into the log.
        Gson gson = new Gson();
        Log.w(TAG, "updateUI userInfo:" + gson.toJson(userInfo));
        tv_name.setText(userInfo.getName());
        
        // The image loader is set up with the default configuration for this activity before the
        // avatar is loaded with the options that CameraFragment provides for this page.
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(getActivity());
        imageLoader.init(configuration);
        
        DisplayImageOptions options = CameraFragment.ImageLoadConfig
                .getOptions4Mine();
        imageLoader.displayImage(userInfo.getHeadIconUrl(), img_profile,
                options);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar is hidden at view creation only when the arguments hold DEFULT_SELECT set
        // to true.
        if (getArguments() != null
                && getArguments().containsKey("DEFULT_SELECT")
                && getArguments().getBoolean("DEFULT_SELECT")) {
            setActionBar(getActivity(), getActivity().getActionBar());
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
    }
    
    @Override
    public void onResume() {
        
        Log.w("MineFragment", "onResume");
        super.onResume();
        
    }
    
    @Override
    public void onPause() {
        
        Log.w("MineFragment", "onPause");
        super.onPause();
        
    }
    
    @Override
    public void onStart() {
        
        Log.w("MineFragment", "onStart");
        // Logs the cached user's phone number and avatar URL, or notes that no user info has
        // loaded yet.
        if (userInfo != null)
            Log.d(TAG, "onStart phoneNumber:" + userInfo.getPhoneNumber() + " headIcon:" + userInfo.getHeadIconUrl());
        else
            Log.d(TAG, "onStart user info is null");
        super.onStart();
    }
    
    @Override
    public void onStop() {
        Log.w("MineFragment", "onStop");
        super.onStop();
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The profile and settings views share one path to the account screen. The message,
        // feedback and about views each start their own screen without waiting for a result.
        switch (v.getId()) {
            case R.id.img_message:
                intent.setClass(getActivity(), MineSysetmAlarmActivity.class);
                startActivity(intent);
                break;
        case R.id.img_profile:
        case R.id.img_setting:
            // Without user info there is nothing to pass to the account screen, so the user sees a
            // notice and the info is requested again. A later tap then succeeds if that request
            // works.
            if (userInfo == null) {                
                Toast.makeText(getActivity(), R.string.my_user_info_null, Toast.LENGTH_LONG).show();
                getUserInfo();
                break;
            }
            intent.setClass(getActivity(), MineAccountManageActivity.class);
            // The account screen receives the cached UserInfo as an extra under
            // BUNDLE_KEY_USER_INFO.
            intent.putExtra(BUNDLE_KEY_USER_INFO, userInfo);
            startActivityForResult(intent, REQUEST_CODE_ACCOUNT_MANAGE);
            break;
        case R.id.btn_feedback:
            intent.setClass(getActivity(), MineFeedbackActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_about:
            intent.setClass(getActivity(), MineAboutActivity.class);
            startActivity(intent);
            break;
            
        default:
            break;
        }
    }
    
    public static final String BUNDLE_KEY_USER_INFO = "bundle_key_user_info";
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("*******MineFragment onActivityResult requestCode:"+requestCode+", resultCode:"+resultCode);
        // Request codes or results that do not match go to the base class unchanged.
        if (requestCode == REQUEST_CODE_ACCOUNT_MANAGE && resultCode == Activity.RESULT_OK) {
            // Fetches the user info again so the header shows the changes made on the account screen.
            getUserInfo();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }  
    }
    
    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter mIntentFilter = new IntentFilter();
        // Lists the only action that onReceive answers, by reloading the user info so a new phone
        // number is shown.
        mIntentFilter.addAction("phone.change.success.action");
        return mIntentFilter;
    }
    
    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d("Mine","onReceive : " + intent.getAction());
        // Only this action triggers a reload. Other actions are passed to the base class and
        // logged but change nothing here.
        if ("phone.change.success.action".equals(intent.getAction())) {
            getUserInfo();
        }
    }
}
