/*
 * Takes a wired device, named by the "sn" argument, through two asynchronous steps: waiting for it
 * to come online, then adding it, with a 30-second timeout for each step. Business-layer callbacks
 * and timeout Runnables all report to mHandler through message codes. On a result, the callback
 * removes the pending timeout. On a timeout, the Runnable calls cancle on the callback. mHandler
 * chains the steps: online leads to addDevice, added leads to the success screen, and every
 * failure or timeout shows the error state. In that error state, a tap on the screen starts the
 * flow again with a new instance. onDestroy clears all pending timeouts and messages.
 */
package com.mm.android.lcxw.adddevice;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.DeviceInfo;
import com.example.dhcommonlib.log.LogHelper;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

public class WiredConfigGuideFragment extends BaseFragment
        implements View.OnClickListener
{
    private static final String TAG = "WiredConfigGuideFragment";
    
    private RelativeLayout containerLayout;
    private ImageView loadingImageView;
    private ImageView errorIconImageView;
    private TextView configTxtTextView;
    
    private TextView actionBarTitle;
    
    private AnimationDrawable mAnimationDrawable;
    
    private Handler mHandler;
    
    private String code;
    
    /**
     * What-codes for mHandler's messages; they are compared only inside this class's
     * handleMessage, so they only need to differ from one another.
     */
    private final int successOnline = 5;

    private final int asynWaitOnlineTimeOut = 6;
    private final int successAdd = 7;
    private final int asynAddDeviceTimeOut = 8;
    private final int failedAddDevice = 9;
    
    /**
     * Reply handler for AsynWaitOnline: what 1 is taken as online, and it removes the timeout so
     * that no failure is reported as well; any other what is ignored, which leaves the timeout to
     * end the step.
     */
    private BaseHandler waitOnLineParamHandler = new LcxwBussinessHandler()
    {
        @Override
        public void handleBusiness(Message msg)
        {
            if (msg.what == 1)
            {
                mHandler.removeCallbacks(waitOnLineRun);
                mHandler.sendEmptyMessage(successOnline);
            }
        }   
    };
    
    /**
     * Runs TIMER_TIMEOUT after isOnline if no online reply removed it; it calls cancle on the
     * reply handler before it reports the timeout.
     */
    private Runnable waitOnLineRun = new Runnable()
    {
        @Override
        public void run()
        {
            waitOnLineParamHandler.cancle();
            mHandler.sendEmptyMessage(asynWaitOnlineTimeOut);
        }  
    };
    
    /**
     * Reply handler for AsynAddDevice: what 1 carries the added DeviceInfo in obj and forwards it
     * as successAdd, and what 2 reports a failure; both remove the timeout, and other values are
     * ignored.
     */
    private BaseHandler addDeviceParamHandler = new LcxwBussinessHandler()
    {
        @Override
        public void handleBusiness(Message msg)
        {
            if (msg.what == 1)
            {
                mHandler.removeCallbacks(addDeviceRun);
                mHandler.obtainMessage(successAdd, msg.obj).sendToTarget();
            }
            else if (msg.what == 2)
            {
                mHandler.removeCallbacks(addDeviceRun);
                mHandler.sendEmptyMessage(failedAddDevice);
            }
        }   
    };
    
    private Runnable addDeviceRun = new Runnable()
    {
        @Override
        public void run()
        {
            addDeviceParamHandler.cancle();
            mHandler.sendEmptyMessage(asynAddDeviceTimeOut);
        }  
    };
    
    /**
     * Applies to each step separately, so the whole flow can take about 60 seconds before it
     * fails.
     */
    private static final int TIMER_TIMEOUT = 30 * 1000;
    
    private DeviceInfo addedDeviceInfo;
    
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        ((AddDeviceActivity) getActivity()).hideCircleImage();
        
        AddDeviceActivity mAddDeviceActivity = (AddDeviceActivity) getActivity();
        mAddDeviceActivity.setTitleView(R.drawable.common_btn_cancel, "", 0,
                R.drawable.add_device_actionBar_red_F16E4A, true);
        
        // The same "sn" value identifies the device in both the online wait and the add call.
        code = getArguments().getString("sn");
        
        // Made in onCreate on the main thread, so every result and timeout is handled there; the
        // isAdded check drops messages that arrive after the fragment is detached, before they
        // touch views or the fragment manager.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if (!WiredConfigGuideFragment.this.isAdded())
                {
                    return;
                }
                switch(msg.what)
                {
                    case successOnline:
                        LogHelper.d(TAG, "successOnline");
                        addDevice();
                        break;
                    case successAdd:
                        // Stored for success(), which reads the UUID and ability from it; obj must
                        // be a DeviceInfo.
                        addedDeviceInfo = (DeviceInfo)msg.obj;
                        LogHelper.d(TAG, "successAdd");
                        success();
                        break;
                    case asynWaitOnlineTimeOut:
                        LogHelper.d(TAG, "asynWaitOnlineTimeOut");
                        configError();
                        break;
                    case failedAddDevice:
                        LogHelper.d(TAG, "failedAddDevice");
                        configError();
                        break;
                    case asynAddDeviceTimeOut:
                        LogHelper.d(TAG, "asynAddDeviceTimeOut");
                        configError();
                        break;
                    default:
                        break;
                }
            }

        };
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View mView = inflater.inflate(R.layout.fragment_device_add_wired_config_guide,
                container, false);
        containerLayout = (RelativeLayout) mView.findViewById(R.id.wired_config_guide_containter);
        loadingImageView = (ImageView) mView.findViewById(R.id.wired_config_loading);
        errorIconImageView = (ImageView) mView.findViewById(R.id.wired_config_error_icon);
        configTxtTextView = (TextView) mView.findViewById(R.id.wired_configing);
        return mView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerLayout.setOnClickListener(this);
        // The animation starts before the online wait and is stopped by success, configError or
        // onDestroy.
        loadingImageView.setBackgroundResource(R.anim.wired_configing_anim);
        mAnimationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        mAnimationDrawable.start();
        isOnline();
        
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            
            case R.id.wired_config_guide_containter:
                // Taps only count once configError has shown the error icon; the new instance gets
                // the same arguments, and its onViewCreated starts the online wait again from the
                // beginning.
                if (errorIconImageView.getVisibility() == View.VISIBLE)
                {

                    WiredConfigGuideFragment mWiredConfigGuideFragment = new WiredConfigGuideFragment();
                    mWiredConfigGuideFragment.setArguments(getArguments());

                    getFragmentManager().beginTransaction().addToBackStack(null)
                            .replace(R.id.add_device_frame_area, mWiredConfigGuideFragment).commit();
                }
    
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes the pending timeout Runnables and queued result messages so that none of them
        // run for a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        stopConfigingAnimation();

    }
    
    private void isOnline()
    {
        // The timeout is posted before the call starts, so whichever comes first, the reply or the
        // timeout, can remove or cancel the other.
        mHandler.postDelayed(waitOnLineRun, TIMER_TIMEOUT);
        DeviceModuleProxy.getInstance().AsynWaitOnline(code, waitOnLineParamHandler);
    }
    
    private void addDevice()
    {
        mHandler.postDelayed(addDeviceRun, TIMER_TIMEOUT);
        DeviceModuleProxy.getInstance().AsynAddDevice(code, addDeviceParamHandler);
    }
    
    private void success()
    {
        stopConfigingAnimation();
        
        AddDeviceSuccessFragment mAddDeviceSuccessFragment = new AddDeviceSuccessFragment();
        Bundle argBundle = getArguments();
        // Adds the device keys to the bundle this fragment received, so the success screen also
        // gets every earlier argument.
        argBundle.putString("DeviceUuid", addedDeviceInfo.getUuid());
        argBundle.putInt("device.ability", addedDeviceInfo.getAbility());
        mAddDeviceSuccessFragment.setArguments(argBundle);
        
        // The success message can arrive after the activity has saved its state; a plain commit
        // would throw IllegalStateException in that case.
        getFragmentManager().beginTransaction().addToBackStack(null)
                .replace(R.id.add_device_frame_area, mAddDeviceSuccessFragment).commitAllowingStateLoss();

    }
    
    private void configError()
    {
        stopConfigingAnimation();

        // The visible error icon is the state that onClick checks before it allows a retry.
        errorIconImageView.setVisibility(View.VISIBLE);
        
        configTxtTextView.setText(R.string.add_device_failed_check_network);
        
        ((AddDeviceActivity) getActivity()).setTitleView(R.drawable.common_btn_cancel,
                getString(R.string.add_device_click_screen_retry),
                R.color.lc_color_56271b,
                R.drawable.add_device_actionBar_red_F16E4A,
                true);

        // The action bar menu must contain txt_tip; its title is set to the same retry text that
        // was given to setTitleView.
        MenuItem txtTipItem = ((AddDeviceActivity) getActivity()).getActionBarMenu().findItem(R.id.txt_tip);
        txtTipItem.setTitle(R.string.add_device_click_screen_retry);
    }
    
    /**
     * The null check covers onDestroy running before onViewCreated ever set the drawable.
     */
    private void stopConfigingAnimation()
    {
        if (mAnimationDrawable != null)
        {
            mAnimationDrawable.stop();
        }
    }
}
