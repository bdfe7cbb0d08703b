/*
 * Collects the password for the Wi-Fi network the phone is on now and forwards the SSID and
 * password, stored in this fragment's own arguments bundle, to SoundWaveGuideFragment. When the
 * view is created it reads the current connection, shows its SSID, and looks for a scan result
 * with the same SSID to learn the security type. If that network is open, it forwards once right
 * away with an empty password. Otherwise the confirm button hides the keyboard, checks the
 * password when the "type" argument is "wifiAdd", and then forwards.
 */
package com.mm.android.lcxw.adddevice;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.commonlib.widget.ClearEditText;
import com.mm.android.lcxw.R;

import java.util.List;
import java.util.Locale;

public class WifiPwdFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Set in onViewCreated and read again by skipToTargetFragment for the SSID, so it must be
     * filled before any forward happens.
     */
    private WifiInfo mWifiInfo;

    private ClearEditText mPwdText;

    private TextView mSsidText;

    private Button mOkButton;

    private TextView pwdConfigTipView;

    /**
     * Makes the automatic forward for open networks happen at most once per fragment instance,
     * because onViewCreated runs again when the user comes back through the back stack and would
     * otherwise push forward again.
     */
    private boolean mOpenNetworkSkipped;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host must be AddDeviceActivity; any other activity makes this cast throw
        // ClassCastException.
        AddDeviceActivity mAddDeviceActivity = (AddDeviceActivity) getActivity();
        mAddDeviceActivity.setTitleView(R.drawable.common_btn_cancel, "", 0,
                R.drawable.add_device_actionBar_blue_76D5FF, true);
        // 输入法弹出时平移窗口
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View mView = inflater.inflate(R.layout.fragment_device_add_wifi_pwd,
                container, false);
        mSsidText = (TextView) mView.findViewById(R.id.txt_wifi_ssid);
        mPwdText = (ClearEditText) mView.findViewById(R.id.txt_wifi_pwd);
        mOkButton = (Button) mView.findViewById(R.id.btn_wifi_pwd_confirm);
        pwdConfigTipView = (TextView) mView.findViewById(R.id.wifi_pwd_config_tip);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mOkButton.setOnClickListener(this);

        // 判断wifi密码是否错误
        Bundle mBundle = getArguments();
        // "enterType" must be in the arguments, since equals is called on it directly; any value
        // other than "error" keeps the layout's default tip.
        String enterType = mBundle.getString("enterType");
        if (enterType.equals("error"))
        {
            pwdConfigTipView.setText(R.string.add_device_wifi_pwd_tip);
        }
        
        WifiManager mWifiManager = (WifiManager) getActivity().getSystemService(
                Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
        if (mWifiInfo != null)
        {
            // getSSID can return the name wrapped in double quotes, so the quotes are removed for
            // display; for example "\"Home\"" becomes Home.
            mSsidText.setText(getString(R.string.add_device_wifi_ssid,mWifiInfo.getSSID().replaceAll("\"", "")));
        }
        // 获取连接wifi的加密方式
        ScanResult mScanResult = null;
        if (mWifiInfo != null)
        {
            List<ScanResult> mList = mWifiManager.getScanResults();
            if (mList != null)
            {
                for (ScanResult scanResult : mList)
                {
                    // Quotes are removed on both sides so the quoted connection SSID can match the
                    // raw scan SSID; the first match wins, so among several access points with one
                    // name, the first one listed decides the security type.
                    if (scanResult.SSID.replaceAll("\"", "").equals(mWifiInfo.getSSID().replaceAll("\"", "")))
                    {
                        mScanResult = scanResult;
                        break;
                    }
                }
            }
        }
        if (mScanResult != null)
        {
            // Upper-casing with Locale.US keeps the substring checks the same whatever the device
            // locale is; "[WPA2-PSK-CCMP][ESS]" contains "WPA" and keeps the page, while "[ESS]"
            // alone counts as open.
            String capabilities = mScanResult.capabilities.toUpperCase(Locale.US);
            // 无密码
            if (capabilities.indexOf("WEP") == -1 && capabilities.indexOf("WPA") == -1
                    && capabilities.indexOf("RSN") == -1 && capabilities.indexOf("SAE") == -1)
            {
                // A network with neither WEP, WPA, RSN nor SAE is open, so this page is skipped
                // once with an empty password. If no scan result matches, the page stays.
                if (!mOpenNetworkSkipped)
                {
                    mOpenNetworkSkipped = true;
                    skipToTargetFragment(true);
                }
            }
        }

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
        case R.id.btn_wifi_pwd_confirm:
            // 判断密码是否为空
            closeInputWindow();
            Bundle mBundle = getArguments();
            if (mBundle != null)
            {
                if (mBundle.getString("type").equals("wifiAdd"))
                {
                    // An empty password is rejected only while the field is visible; with any
                    // "type" other than "wifiAdd" the button does nothing after hiding the
                    // keyboard.
                    if (mPwdText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mPwdText.getText().toString()))
                    {
                        toast(R.string.add_device_wifi_pwd_not_null);
                    }
                    else
                    {
                        // 跳转到声波配置引导界面
                        skipToTargetFragment(false);
                    }
                }
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Hides the keyboard only when an input method is active and some view has focus, using that
     * view's window token; HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it
     * explicitly.
     */
    private void closeInputWindow()
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
        if (imm.isActive()) 
        {  
            if (null != getActivity().getCurrentFocus()) 
            {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
            }
        }
    }
    
    /**
     * Writes "SSID" (quotes removed) and "SSID_PWD" into the same arguments bundle this fragment
     * received and passes that bundle on, so every earlier key travels with it; true puts ""
     * instead of the field's text, and the back stack entry lets Back return here.
     */
    private void skipToTargetFragment(boolean isWifiPsdNull)
    {
        Bundle mBundle = getArguments();

        mBundle.putString("SSID", mWifiInfo.getSSID().replaceAll("\"", ""));
        mBundle.putString("SSID_PWD", isWifiPsdNull ? "" : mPwdText.getText().toString());

        // 跳转到声波配置引导界面
        SoundWaveGuideFragment mSoundWaveGuideFragment = new SoundWaveGuideFragment();
        mSoundWaveGuideFragment.setArguments(mBundle);

        getFragmentManager().beginTransaction().addToBackStack(null)
                .replace(R.id.add_device_frame_area, mSoundWaveGuideFragment).commit();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
