/*
 * Runs a device-add screen that combines a QR scanner child fragment with a serial-number text
 * field, then checks the entered or scanned code through a chain of asynchronous server calls.
 * Each call passes a business handler to DeviceModuleProxy and arms a 30-second Runnable on
 * mHandler. A reply with what == 1 removes that Runnable and forwards the result to mHandler,
 * while a Runnable that fires cancels its handler and posts a timeout code. mHandler's switch then
 * starts the next step: bound-by-self, bound-by-other, an online check for type "wifiAdd" only,
 * then the add itself, ending in the success or insert-power fragment.
 */
package com.mm.android.lcxw.adddevice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.DeviceInfo;
import com.example.dhcommonlib.log.LogHelper;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.commonlib.scancode.ScanTwoDimensionFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

/**
 * Host activity must be an AddDeviceActivity: onCreate and onViewCreated cast getActivity() to it
 * unconditionally.
 */
public class ScanCodeAddFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ScanCodeAddFragment";
    private EditText userInput;
    private TextView userBtn;
    private String devCode;
    private Bundle mBundle;
    /**
     * Delay in milliseconds (30 seconds) used for every postDelayed timeout Runnable below.
     */
    private static final int TIMER_TIMEOUT = 30000;
    /**
     * Created in onCreate, so nothing that posts to it may run before that; all business handlers
     * and timeout Runnables report here, and onDestroy clears it.
     */
    private Handler mHandler;

    /**
     * Message codes for mHandler's switch; they share one switch with no default branch, so each
     * must stay distinct or a case would fail to compile.
     */
    private final int successCheckSelfDevice = 7;
    private final int checkSelfDeviceTimeOut = 8;
    private final int successCheckOtherDevice = 9;
    private final int checkOtherDeviceTimeOut = 16;
    private final int successCheckIsOnline = 17;
    private final int checkIsOnlineTimeOut = 18;
    private final int successAddDevice = 19;
    private final int addDeviceTimeOut = 20;
    private final int failedAddDevice = 21;
    private final int deviceIsNotExist = 22;

    /**
     * Handles the reply to AsynCheckBind(code, true, ...); msg.obj is expected to be a Boolean,
     * since mHandler unboxes it directly.
     */
    private BaseHandler checkSelfDeviceParamHandler =
            new LcxwBussinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    // what == 1 is the success reply: cancelling the pending timeout first keeps
                    // checkSelfDeviceTimeOut from also being posted.
                    if (msg.what == 1) {
                        mHandler.removeCallbacks(checkSelfDeviceRun);
                        mHandler.obtainMessage(successCheckSelfDevice, msg.obj)
                                .sendToTarget();
                    } else {
                        toast(R.string.bec_common_timeout);
                    }
                }
            };

    /**
     * Fires only if no success reply removed it within TIMER_TIMEOUT; cancelling the handler drops
     * any late reply, so only the timeout path continues.
     */
    private Runnable checkSelfDeviceRun = new Runnable() {
        @Override
        public void run() {
            checkSelfDeviceParamHandler.cancle();
            mHandler.sendEmptyMessage(checkSelfDeviceTimeOut);
        }
    };

    /**
     * Same pattern as the self check, for AsynCheckBind(code, false, ...); replies other than what
     * == 1 are ignored here and leave the timeout armed.
     */
    private BaseHandler checkOtherDeviceParamHandler = new LcxwBussinessHandler() {

        @Override
        public void handleBusiness(Message msg) {
            if (msg.what == 1) {
                mHandler.removeCallbacks(checkOtherDeviceRun);
                mHandler.obtainMessage(successCheckOtherDevice, msg.obj)
                        .sendToTarget();
            }
        }
    };

    /**
     * Timeout for the bound-by-other check, armed in checkDeviceAddedByOther.
     */
    private Runnable checkOtherDeviceRun = new Runnable() {
        @Override
        public void run() {
            checkOtherDeviceParamHandler.cancle();
            mHandler.sendEmptyMessage(checkOtherDeviceTimeOut);
        }
    };

    /**
     * Handles AsynIsOnline replies; msg.obj reaches the successCheckIsOnline case, which
     * null-checks it before unboxing.
     */
    private BaseHandler checkIsOnlineParamHandler = new LcxwBussinessHandler() {

        @Override
        public void handleBusiness(Message msg) {
            if (msg.what == 1) {
                mHandler.removeCallbacks(checkIsOnlineRun);
                mHandler.obtainMessage(successCheckIsOnline, msg.obj)
                        .sendToTarget();
            }
        }
    };

    private Runnable checkIsOnlineRun = new Runnable() {
        @Override
        public void run() {
            checkIsOnlineParamHandler.cancle();
            mHandler.sendEmptyMessage(checkIsOnlineTimeOut);
        }
    };

    /**
     * Handles AsynAddDevice replies: what == 1 carries a DeviceInfo, what == 2 is a failure whose
     * arg1 holds an error code.
     */
    private BaseHandler addDeviceParamHandler = new LcxwBussinessHandler() {

        @Override
        public void handleBusiness(Message msg) {
            if (msg.what == 1) {
                mHandler.removeCallbacks(addDeviceRun);
                DeviceInfo device = (DeviceInfo) msg.obj;
                // The ability travels in arg1 of the forwarded message, so mHandler needs no cast;
                // success() stores it as "device.ability".
                int ability=device.getAbility();
                mHandler.obtainMessage(successAddDevice, ability, 0)
                        .sendToTarget();
            } else if (msg.what==2) {
                // Error 3001 routes to deviceIsNotExist, which opens InsertPowerFragment; every
                // other what == 2 code only reaches the failedAddDevice log.
                if(msg.arg1==3001) {
                    mHandler.removeCallbacks(addDeviceRun);
                    mHandler.sendEmptyMessage(deviceIsNotExist);
                }else{
                    mHandler.removeCallbacks(addDeviceRun);
                    mHandler.sendEmptyMessage(failedAddDevice);
                }
            }
        }
    };

    /**
     * Timeout for the add request, armed in addDevice.
     */
    private Runnable addDeviceRun = new Runnable() {
        @Override
        public void run() {
            addDeviceParamHandler.cancle();
            mHandler.sendEmptyMessage(addDeviceTimeOut);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AddDeviceActivity) getActivity()).setTitleView(R.drawable.common_btn_back, "", 0, R.drawable.add_device_actionBar_black_59000000, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Drives the check chain: each success case decides whether to stop with a toast or start
        // the next asynchronous step.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Drops messages that arrive after the fragment is detached, because toast and
                // getFragmentManager() transactions need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                switch (msg.what) {
                    // true means the account already owns the device, so the chain stops with a
                    // tip; false moves on to the bound-by-other check.
                    case successCheckSelfDevice:
                        Boolean checkSelfRet = (Boolean) msg.obj;
                        if (checkSelfRet) {
                            toast(R.string.add_device_added_by_self_tip);
                        } else {
                            checkDeviceAddedByOther(devCode);
                        }
                        break;
                    case checkSelfDeviceTimeOut:
                        LogHelper.d(TAG, "checkSelfDeviceTimeOut");
                        break;
                    // If another account has it, stop; otherwise type "wifiAdd" first checks the
                    // device is online, while any other type, including "wiredAdd" from manual
                    // entry, adds directly.
                    case successCheckOtherDevice:
                        Boolean checkOtherRet = (Boolean) msg.obj;
                        if (checkOtherRet) {
                            toast(R.string.add_device_added_by_other_tip);
                        } else {
                            if(mBundle!=null&&mBundle.getString("type")!=null&&mBundle.getString("type").equals("wifiAdd")){
                                checkIsOnline(devCode);
                            }else{
                                addDevice(devCode);
                            }
                        }
                        break;
                    case checkOtherDeviceTimeOut:
                        LogHelper.d(TAG, "checkOtherDeviceTimeOut");
                        break;
                    // msg.arg1 is the ability packed by addDeviceParamHandler.
                    case successAddDevice:
                        success(msg.arg1);
                        break;
                    case addDeviceTimeOut:
                        LogHelper.d(TAG, "addDeviceTimeOut");
                        break;
                    case failedAddDevice:
                        LogHelper.d(TAG, "addDeviceFailed");
                        break;
                    // The server reported 3001 for the add, so the user is sent to the
                    // insert-power step instead.
                    case deviceIsNotExist:
                        skipToInsertPowerFragment();
                        break;
                    // Online leads to addDevice; offline or a null result leads to the
                    // insert-power step.
                    case successCheckIsOnline:
                        Boolean isOnlineRet = (Boolean) msg.obj;
                        if (isOnlineRet != null && isOnlineRet) {
                            addDevice(devCode);
                        } else {
                            skipToInsertPowerFragment();
                        }
                        break;
                    case checkIsOnlineTimeOut:
                        LogHelper.d(TAG, "checkIsOnlineTimeOut");
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView;
        // Views are looked up here because onViewCreated attaches listeners to them right after.
        mView = inflater.inflate(R.layout.fragment_device_add_scancode, container, false);
        userInput = (EditText) mView.findViewById(R.id.user_input);
        userBtn = (TextView) mView.findViewById(R.id.user_btn);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scanner child fragment reads its layout, preview surface, beep sound, scan line and
        // crop area ids from these argument keys.
        ScanTwoDimensionFragment mScanTwoDimensionFragment = new ScanTwoDimensionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("scanFrameXmlFileId", R.layout.fragment_scan_two_dimen);
        bundle.putInt("scanSurfaceViewId", R.id.capture_preview);
        bundle.putInt("scanRawResourceId", R.raw.beep);
        bundle.putInt("scanLineViewId", R.id.capture_scan_line);
        bundle.putInt("parentFragmentContainerId", R.id.capture_containter);
        bundle.putInt("parentFragmentCropLayoutId", R.id.capture_crop_layout);
        mScanTwoDimensionFragment.setArguments(bundle);
        // Scan results go to the activity, not to this fragment.
        mScanTwoDimensionFragment.setScanResultCallBack((AddDeviceActivity) getActivity());
        getChildFragmentManager().beginTransaction().replace(R.id.scanFrameId, mScanTwoDimensionFragment).commit();
        userInput.setOnClickListener(this);
        userBtn.setOnClickListener(this);
        userInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Upper-cases the text and strips disallowed characters; setText re-enters this
                // watcher, so the loop ends once a pass leaves the text unchanged. Example:
                // "a-b.c" gives "AB.C", then "ABC", then no change.
                String str = arg0.toString().toUpperCase();
                str = inputFilter(str);
                // Writing only when the text changed is what stops the setText recursion.
                if (!str.equals(arg0.toString())) {
                    userInput.setText(str);

                    try {
                        // Moves the cursor to the end of the rewritten text so typing continues
                        // after the last character.
                        userInput.setSelection(str.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        userInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (!arg1 && !TextUtils.isEmpty(userInput.getText().toString())) {
                }
            }
        });
        // Enter acts like the done button; only ACTION_DOWN is handled, so one press submits once,
        // not again on key-up.
        userInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //隐藏输入法键盘
                            handleInputSnDone();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the key event unconsumed, so the field's default key
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the done button is handled; clicks on the text field fall to default.
            case R.id.user_btn://完成
                handleInputSnDone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes pending timeout Runnables and queued results, then cancels all four business
        // handlers so no reply or timeout runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        checkSelfDeviceParamHandler.cancle();
        checkOtherDeviceParamHandler.cancle();
        checkIsOnlineParamHandler.cancle();
        addDeviceParamHandler.cancle();
        super.onDestroy();
    }

    public void handleInputSnDone() {
        // Hides the keyboard only when the input method is active and a view holds focus, since
        // the window token comes from that view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        String inputSn = userInput.getText().toString();
        if (inputSn.isEmpty()) {
            toast(R.string.add_device_sn_null);
        } else {
            // Manual entry always uses type "wiredAdd", so it never takes the online check.
            handleScanInputResult(inputSn, "wiredAdd");
        }
    }

    /**
     * Entry point for a code and its add type; rejects null or empty codes, otherwise resets
     * devCode and mBundle and starts the check chain.
     */
    public void handleScanInputResult(String sn, String type) {
        if (TextUtils.isEmpty(sn)) {
            toast(R.string.add_device_sn_empty);
        } else {
            LogHelper.d(TAG, "sn: " + sn + ",type: " + type);
            devCode = sn;
            // A fresh bundle per submission carries "sn" and "type" into whichever fragment ends
            // the chain.
            mBundle = new Bundle();
            mBundle.putString("sn", sn);
            mBundle.putString("type", type);
            checkDeviceAddedBySelf(sn);
        }

    }

    private void checkDeviceAddedBySelf(String code) {
        // Arms the timeout before the request so a reply arriving right away can already remove
        // it.
        mHandler.postDelayed(checkSelfDeviceRun, TIMER_TIMEOUT);
        DeviceModuleProxy.getInstance().AsynCheckBind(code, true, checkSelfDeviceParamHandler);
    }

    /**
     * Second step, reached only when the self check returned false.
     */
    private void checkDeviceAddedByOther(String code) {
        mHandler.postDelayed(checkOtherDeviceRun, TIMER_TIMEOUT);
        DeviceModuleProxy.getInstance().AsynCheckBind(code, false, checkOtherDeviceParamHandler);
    }

    /**
     * Only reached for type "wifiAdd" after both bind checks returned false.
     */
    private void checkIsOnline(String code) {
        mHandler.postDelayed(checkIsOnlineRun, TIMER_TIMEOUT);
        DeviceModuleProxy.getInstance().AsynIsOnline(code, checkIsOnlineParamHandler);
    }

    /**
     * Needs mBundle from handleScanInputResult; adds "enterType" = "normal" and pushes the
     * fragment onto the back stack.
     */
    private void skipToInsertPowerFragment() {
        InsertPowerFragment mInsertPowerFragment = new InsertPowerFragment();
        mBundle.putString("enterType", "normal");
        mInsertPowerFragment.setArguments(mBundle);
        getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.add_device_frame_area, mInsertPowerFragment).commit();
    }

    /**
     * Final request; its reply decides between success(), the insert-power step and a logged
     * failure.
     */
    private void addDevice(String code) {
        mHandler.postDelayed(addDeviceRun, TIMER_TIMEOUT);
        DeviceModuleProxy.getInstance().AsynAddDevice(code, addDeviceParamHandler);
    }

    /**
     * Adds the device ability to mBundle and shows the success screen on the back stack.
     */
    private void success(int ability) {
        AddDeviceSuccessFragment mAddDeviceSuccessFragment = new AddDeviceSuccessFragment();
        mBundle.putInt("device.ability",ability);
        mAddDeviceSuccessFragment.setArguments(mBundle);
        getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.add_device_frame_area, mAddDeviceSuccessFragment).commit();
    }

    /**
     * 设备编码过滤
     */
    public String inputCharacterFilter(String str) {
        // Removes characters in three Unicode ranges; when one is found, every copy of it is
        // removed and characterFilter cleans the rest recursively, so one call returns the fully
        // filtered string.
        if (!TextUtils.isEmpty(str)) {
            String chinese1 = "[\u2E80-\uA4CF]";
            String chinese2 = "[\uF900-\uFAFF]";
            String chinese3 = "[\uFE30-\uFE4F]";
            // Null or empty input is returned unchanged by the else branch.
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);//开始位置、结束位置
                if (temp.matches(chinese1)) {
                    // 中文编码范围1：\u2E80-\uA4CF
                    String sendStr = str.replace(temp, "");
                    str = characterFilter(sendStr);
                    return str;
                }
                if (temp.matches(chinese2)) {
                    // 中文编码范围2：\uF900-\uFAFF
                    String sendStr = str.replace(temp, "");
                    str = characterFilter(sendStr);
                    return str;
                }
                if (temp.matches(chinese3)) {
                    // 中文编码范围3：\uFE30-\uFE4F
                    String sendStr = str.replace(temp, "");
                    str = characterFilter(sendStr);
                    return str;
                }
            }
            return str;
        } else {
            return str;
        }
    }

    /**
     * 设备编码过滤
     */
    public String inputFilter(String str) {
        // Removes at most one distinct disallowed character per call, with all its copies, plus
        // any characters in characterFilter's ranges; the text watcher's repeated calls remove the
        // rest.
        if (!TextUtils.isEmpty(str)) {
            // Matched against a one-character string, so this is true only for an ASCII letter or
            // digit.
            String regEx = "[0-9A-Za-z]*";
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);//开始位置、结束位置
                // 判断是否要滤除 仅需滤除的加以判断
                if (!temp.matches(regEx)) {
                    // String.replace removes every copy of the character. Example: "A--B" becomes
                    // "AB".
                    String sendStr = str.replace(temp, "");
                    str = characterFilter(sendStr);
                    return str;
                }
            }
            return str;
        } else {
            return str;
        }
    }

    /**
     * Recursive version of inputCharacterFilter: each call removes one matching character with all
     * its copies and recurses on the shorter string, so depth is at most the number of distinct
     * matching characters.
     */
    private String characterFilter(String str) {
        if (!TextUtils.isEmpty(str)) {
            String chinese1 = "[\u2E80-\uA4CF]";
            String chinese2 = "[\uF900-\uFAFF]";
            String chinese3 = "[\uFE30-\uFE4F]";
            // Checks each character in turn against the three ranges; the first match ends this
            // call through recursion.
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);//开始位置、结束位置
                if (temp.matches(chinese1)) {
                    // 中文编码范围1：\u2E80-\uA4CF
                    String sendStr = str.replace(temp, "");
                    str = characterFilter(sendStr);
                    return str;
                }
                if (temp.matches(chinese2)) {
                    // 中文编码范围2：\uF900-\uFAFF
                    String sendStr = str.replace(temp, "");
                    str = characterFilter(sendStr);
                    return str;
                }
                if (temp.matches(chinese3)) {
                    // 中文编码范围3：\uFE30-\uFE4F
                    String sendStr = str.replace(temp, "");
                    str = characterFilter(sendStr);
                    return str;
                }
            }
            return str;
        } else {
            return str;
        }
    }
}
