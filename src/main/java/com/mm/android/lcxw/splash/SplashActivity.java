/*
 * Launch screen that waits two seconds, then routes the user, unless this launch only brought an
 * existing task forward. doNext sends first-time users to ViewPagerActivity and everyone else
 * through startLogin. startLogin asks the user module whether a session is initialised and opens
 * MainActivity or LoginActivity, forwarding the launch extras. The Handler is created in onCreate,
 * and its pending doNext is removed in onDestroy.
 */
package com.mm.android.lcxw.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.SplashInfo;
import com.android.business.exception.BusinessException;
import com.android.business.user.UserModuleProxy;
import com.example.dhcommonlib.util.NetWorkHelper;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.login.LoginActivity;
import com.mm.android.lcxw.main.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SplashActivity extends BaseFragmentActivity {

    public enum LuncFrom {
        Icon, Notification
    }

    public static final String LuncFrom4Str = "LuncFrom";

    private Handler handler = null;
    /**
     * Halved when posted, so the actual delay is 2000 ms.
     */
    private final int SPLASH_DISPLAY_LENGTH = 4000;
    private DisplayImageOptions option;
    private ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A set FLAG_ACTIVITY_BROUGHT_TO_FRONT means the task already existed, so the activity
        // finishes at once; handler then stays null, which onDestroy checks.
        int intentFlags = getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        if (intentFlags != 0) {
            finish();
        } else {
            handler = new Handler();
            // Disk-only cache options used when getAdv loads the advertisement image.
            option = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
            setContentView(R.layout.splash);
            splashImage = (ImageView) findViewById(R.id.splashImage);
            handler.postDelayed(doNext, SPLASH_DISPLAY_LENGTH / 2);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(doNext);
        }
    }

    private Runnable doNext = new Runnable() {
        public void run() {
            try {
                // If the first-open check throws, the user is still routed through startLogin.
                boolean isFrist = CommonModuleProxy.instance().isFristOpen();
                if (isFrist) {
                    Intent i = new Intent(SplashActivity.this, ViewPagerActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    startLogin();
                }

            } catch (BusinessException e) {
                e.printStackTrace();
                startLogin();
            }
        }
    };

    private void startLogin() {
        UserModuleProxy.instance().isInit(new LcxwBussinessHandler() {

            @Override
            public void handleBusiness(Message msg) {
                // arg1 0 together with a true Boolean in obj means an initialised session, which
                // opens MainActivity.
                if (msg.arg1 == 0 && (Boolean) msg.obj) {
                    startMainActivity();
                } else {
                    if (NetWorkHelper.isConnected(mContext)) {
                        // These arg1 codes add an auth-error toast; every other outcome goes
                        // straight to the login screen.
                        if (msg.arg1 == 3 || msg.arg1 == 2010 || msg.arg1 == 2015) {
                            toast(R.string.bec_common_auth_error);
                        }
                        startLoginActivity();
                    } else {
                        startLoginActivity();
                    }

                }

            }
        });

    }

    private void startMainActivity() {
        Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIntent.putExtras(getIntent().getExtras());
        }
        // A negative request code makes this behave like startActivity, with no result delivered.
        startActivityForResult(mIntent, -1);
        finish();
    }

	private void startLoginActivity() {
		Intent i = new Intent(SplashActivity.this, LoginActivity.class);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivity(i);
		finish();
		// Applied right after finish so the splash fades out as the login screen fades in.
		overridePendingTransition(R.anim.alpha_open_exit, R.anim.alpha_open_enter);
		
	}

    /**
     * Fetches splash info and shows its first URL in splashImage.
     */
    private void getAdv() {
        CommonModuleProxy.instance().getSplashInfo(new LcxwBussinessHandler() {

            @Override
            public void handleBusiness(Message msg) {

                // Only a message with what 1 and arg1 0 is treated as carrying a SplashInfo.
                if (msg.what == 1 && msg.arg1 == 0) {
                    SplashInfo splashInfo = (SplashInfo) msg.obj;
                    String imae4Adv = null;
                    // A null or empty URL list leaves the layout's image unchanged.
                    if (splashInfo.getUrls() != null && !splashInfo.getUrls().isEmpty()) {
                        imae4Adv = splashInfo.getUrls().get(0);
                    }

                    if (!TextUtils.isEmpty(imae4Adv)) {
                        ImageLoader.getInstance().displayImage(imae4Adv, splashImage, option);
                    }
                }
            }
        });
    }
}
