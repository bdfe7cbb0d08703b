/*
 * Shows the installed app version, asks the server for its latest version, and either marks the
 * app as up to date or shows an update button that starts a download service with the server's APK
 * address. onCreate sets the layout, builds the custom action bar, then calls initView. initView
 * reads the package version, starts the asynchronous version request and wires the service-terms
 * link. The reply callback hides the loading indicator, and it only touches views while the
 * activity has not been destroyed.
 */
package com.mm.android.lcxw.mine;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.AppVersionInfo;
import com.google.gson.Gson;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.main.MainActivity;
import com.mm.android.lcxw.register.RegisterProtocolActivity;
import com.mm.android.lcxw.service.DownLoadAPKService;

public class MineAboutActivity extends BaseFragmentActivity {
    private Context context;
    private final String TAG = MineAboutActivity.class.getSimpleName();
    //版本
    private TextView tv_version;
    //已经是最新版本
    private View tv_latestVision;
    //最新版本
    private Button btn_update;
    //服务说明
    private View btn_service_protocal;
    private View img_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_about);
        setActionBarTitle();
        initView();
    }


    //初始化相关控件
    private void initView(){
        // Kept so the update button's click listener, created later inside the reply callback, can
        // build its service Intent.
        context = this;
        tv_version = (TextView)findViewById(R.id.tv_version);
        tv_latestVision =(View) findViewById(R.id.tv_latest_version);
        btn_update = (Button)findViewById(R.id.btn_update);
        btn_service_protocal = findViewById(R.id.btn_server_protocal);
        img_loading = findViewById(R.id.img_loading);
        try{
            // Flags 0 asks only for basic package data, which is enough to read versionName; if
            // the lookup fails, the version label keeps its layout text.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(),0);
            String currentVersionName = packageInfo.versionName;
            tv_version.setText(currentVersionName);
        }catch(PackageManager.NameNotFoundException e1){
            e1.printStackTrace();
        }
        //请求服务器版本
        CommonModuleProxy.instance().getAppVersionInfo(new LcxwBussinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The reply can arrive after the screen has closed; skipping the view work then
                // avoids touching the views of a finished activity.
                if (!isActivityDestory()) {
                    // The loading indicator is hidden on both the success and the failure path.
                    img_loading.setVisibility(View.GONE);
                    // Success needs both what == 1 and arg1 == 0; any other pair shows the error
                    // tip that BusinessErrorTip maps from arg1.
                    if (msg.what == 1 && msg.arg1 == 0) {
                        final AppVersionInfo versionInfo = (AppVersionInfo) msg.obj;
                        Gson gson = new Gson();
                        // Logs the whole version record as JSON at warning level.
                        Log.w(TAG, gson.toJson(versionInfo));
                        try {
                            PackageInfo packageInfo = MineAboutActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
                            // The installed and the server's version names are compared part
                            // by part, as on the main screen.
                            if (!MainActivity.isVersionLower(packageInfo.versionName, versionInfo.getLastVersion())) {
                                //已经是最新版本
                                tv_latestVision.setVisibility(View.VISIBLE);
                            } else {
                                //不是最新版本
                                btn_update.setVisibility(View.VISIBLE);
                                // Appends the server's version name to whatever text the button
                                // already has from the layout.
                                btn_update.setText(btn_update.getText() + versionInfo.getLastVersion());
                                // Captured as a final local so the click listener can use it; each
                                // tap starts the download service again with the same address
                                // under the "URL" extra.
                                final String updateUrl = versionInfo.getApkUrl();
                                btn_update.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent mIntent = new Intent(context, DownLoadAPKService.class);
                                        mIntent.putExtra("URL", updateUrl);
                                        startService(mIntent);
                                    }
                                });
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //获取失败
                        String errorTip = BusinessErrorTip.getErrorTip(msg.arg1, getApplicationContext());
                        Toast.makeText(getBaseContext(), errorTip, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Opens the service terms screen; the listener is set at once and does not wait for the
        // version reply.
        btn_service_protocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(MineAboutActivity.this, RegisterProtocolActivity.class);
                startActivity(mIntent);
            }
        });
    }
    //标题
    private void setActionBarTitle(){
        // The custom title view fills the action bar; DISPLAY_SHOW_CUSTOM then shows only this
        // view instead of the standard title.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View custom = getLayoutInflater().inflate(R.layout.activity_record_query_title, null);
        ImageView backView = (ImageView) custom.findViewById(R.id.record_query_back_view);
        ImageView overView = (ImageView) custom.findViewById(R.id.record_query_over_view);
        backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MineAboutActivity.this.finish();
			}
		});
        // INVISIBLE rather than GONE, so the right-hand icon keeps its space and the title stays
        // placed as in the shared layout.
        overView.setVisibility(View.INVISIBLE);
        getActionBar().setCustomView(custom, params);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView titleTextView = (TextView) custom.findViewById(R.id.record_query_title);
        titleTextView.setText(R.string.my_about_us_title);
    }
}
