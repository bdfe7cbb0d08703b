/*
 * Hosts the app's main screen: a four-page view pager (camera, messages, device management,
 * "mine") driven by matching bottom tab buttons. Pager index, fragmentList order and tab button
 * are tied together: index 0 to 3 in onClick, onPageSelected and initView must stay in the same
 * order. Broadcasts and new intents switch tabs, refresh camera or message lists, open system
 * alarms or log out to the login screen. On start it also asks for app version info, showing
 * UpdateDialog when the installed version is lower, and for recent client logins, warning when the
 * previous login came from another device model.
 */
package com.mm.android.lcxw.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AppVersionInfo;
import com.android.business.entity.ClientLoginInfo;
import com.android.business.user.UserModuleProxy;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.example.dhcommonlib.util.VersionHelper;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.commonlib.slidingmenu.SlidingMenu;
import com.mm.android.commonlib.slidingmenu.SlidingMenuInterface;
import com.mm.android.commonlib.widget.ControlScrollViewPager;
import com.mm.android.commonlib.widget.MyToast;
import com.mm.android.commonlib.widget.TabRadioButton;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.app.App;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.devicemanager.DeviceManageFragment;
import com.mm.android.lcxw.login.LoginActivity;
import com.mm.android.lcxw.message.MessageFragment;
import com.mm.android.lcxw.mine.MineFragment;
import com.mm.android.lcxw.mine.MineSysetmAlarmActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,
		SlidingMenuInterface, ViewPager.OnPageChangeListener {

	private ViewPageAdapter mAdapter;

	/**
	 * Page indexes are 0 camera, 1 message, 2 device manage, 3 mine, matching fragmentList
	 * positions.
	 */
	public ControlScrollViewPager mViewPager;

	private TabRadioButton mainPageBtn;

	private TabRadioButton messagePageBtn;
	private TabRadioButton managerPageBtn;

	private TabRadioButton minePageBtn;

	/**
	 * Backing list for ViewPageAdapter; insertion order in initView defines page indexes.
	 */
	public List<BaseFragment> fragmentList;
	BaseFragment cameraFragment;
	BaseFragment deviceManageFragment;
	BaseFragment messageFragment;
	BaseFragment mineFragment;
	public static final String LOGOUT_ACTION = "logout_action";
	public static final String REFRESH_MESSAGE = "refresh_message";
	public static final String REFRESH_SYSTEM_MESSAGE = "REFRESH_SYSTEM_MESSAGE";
	/**
	 * Time of the last back press that showed the exit toast; 0 until then, so the first press
	 * always toasts.
	 */
	private long mExitTime;
	private static final int INTERVAL = 2000;

	private SlidingMenu sm;
	public static final String DEFULT_SELECT = "DEFULT_SELECT";

	private View rootView;

	/**
	 * Guards against starting LoginActivity twice when LOGOUT_ACTION is delivered more than once.
	 */
	private boolean isFinishing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_frame_content);
		// Shared app-wide flag, reset here and set back to true in onDestroy.
		App.isFinish = false;
		initView();
		CommonModuleProxy.instance().getAppVersionInfo(mVersionHandler);
		// Only the init call matters here; its result message is ignored.
		DeviceModuleProxy.getInstance().AsynInit(new LcxwBussinessHandler() {

			@Override
			public void handleBusiness(Message msg) {
			}
		});

		// 查询账号的客户端登录记录
		getClientLoginInfo();
	}

	/**
	 * Receives the version query result; only what == 1 carries an AppVersionInfo to check.
	 */
	private LcxwBussinessHandler mVersionHandler = new LcxwBussinessHandler() {

		@Override
		public void handleBusiness(Message msg) {
			if (msg.what == 1) {
				AppVersionInfo info = (AppVersionInfo) msg.obj;
				checkUpdate(info);
			}
		}

	};

	@Override
	protected IntentFilter createBroadCast() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("device.add.done.action");
		mIntentFilter.addAction("DeviceDetailActivity.Action.Delete");
		mIntentFilter.addAction(REFRESH_MESSAGE);
		mIntentFilter.addAction(REFRESH_SYSTEM_MESSAGE);
		mIntentFilter.addAction(LOGOUT_ACTION);
		return mIntentFilter;
	}

	@Override
	protected void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Log.d("Main", "onReceive : " + intent.getAction());
		if ("device.add.done.action".equals(intent.getAction())) {
			refreshCameraList();
			onClick(mainPageBtn);
		} else if ("DeviceDetailActivity.Action.Delete".equals(intent.getAction())
				|| "device.add.done.action_fresh".equals(intent.getAction())) {
			refreshCameraList();
		} else if (REFRESH_MESSAGE.equals(intent.getAction())) {
			// Only acts once the pager has attached page views, so the message fragment can be
			// refreshed.
			if (mViewPager != null && mViewPager.getChildCount() > 0) {
				mViewPager.setCurrentItem(1, false);
				refreshMessageList();
			}
		} else if (REFRESH_SYSTEM_MESSAGE.equals(intent.getAction())) {
			startSystemMessageActivity();
		} else if (LOGOUT_ACTION.equals(intent.getAction())) {
			if (!isFinishing) {
				isFinishing = true;
				Intent login = new Intent(this, LoginActivity.class);
				login.setAction(LOGOUT_ACTION);
				startActivity(login);
				finish();
			}
		}
	}

	/**
	 * Scans adapter pages for the first CameraFragment and stops after refreshing it.
	 */
	private void refreshCameraList() {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			if (mAdapter.getItem(i) instanceof CameraFragment) {
				((CameraFragment) mAdapter.getItem(i)).refreshByDevicesChanged();
				break;
			}
		}
	}

	private void refreshMessageList() {
		// Skips the refresh until the fragment is attached to the activity.
		if (messageFragment != null && messageFragment.isAdded()) {
			((MessageFragment) messageFragment).refreshMessageList();
		}
	}

	private void initView() {
		rootView = findViewById(R.id.main_root);
		mViewPager = (ControlScrollViewPager) findViewById(R.id.main_view_pager);
		mainPageBtn = (TabRadioButton) findViewById(R.id.button_camera);
		messagePageBtn = (TabRadioButton) findViewById(R.id.button_message);
		managerPageBtn = (TabRadioButton) findViewById(R.id.button_manager);
		minePageBtn = (TabRadioButton) findViewById(R.id.button_mine);

		mainPageBtn.setOnClickListener(this);
		messagePageBtn.setOnClickListener(this);
		managerPageBtn.setOnClickListener(this);
		minePageBtn.setOnClickListener(this);

		fragmentList = new ArrayList<BaseFragment>();
		cameraFragment = new CameraFragment();

		messageFragment = new MessageFragment();

		deviceManageFragment = new DeviceManageFragment();

		mineFragment = new MineFragment();

		// A push extra picks the start page; the DEFULT_SELECT bundle goes to exactly one
		// fragment, message or camera.
		Bundle b = null;
		Bundle fragmentBundle = new Bundle();
		fragmentBundle.putBoolean(DEFULT_SELECT, true);
		b = this.getIntent().getExtras();
		int defultSelectItem = 0;
		if (b != null && b.containsKey("pushAction")) {
			String action = b.getString("pushAction");
			if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(REFRESH_MESSAGE)) {
				messageFragment.setArguments(fragmentBundle);
				messagePageBtn.setSelected(true);
				defultSelectItem = 1;
				// Nulling the bundle keeps the camera fragment from also being marked as default
				// selected.
				fragmentBundle = null;
			} else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(REFRESH_SYSTEM_MESSAGE)) {
				// A system message push opens the alarm activity but leaves the camera page as the
				// start page.
				startSystemMessageActivity();
			}
		}
		if (null != fragmentBundle) {
			cameraFragment.setArguments(fragmentBundle);
			mainPageBtn.setSelected(true);
		}
		fragmentList.add(cameraFragment);
		fragmentList.add(messageFragment);
		fragmentList.add(deviceManageFragment);
		fragmentList.add(mineFragment);

		final LinearLayout msgEditLayout = (LinearLayout) findViewById(R.id.message_edit_bar);
		Button markAll = (Button) msgEditLayout.findViewById(R.id.message_all_read);
		Button clearAll = (Button) msgEditLayout.findViewById(R.id.message_all_clear);
		((MessageFragment) messageFragment).setMessageEditLayout(msgEditLayout, markAll, clearAll);

		mAdapter = new ViewPageAdapter(getSupportFragmentManager());
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setAdapter(mAdapter);
		// With four pages, a limit of 4 keeps every page alive, so fragments keep their state when
		// switching tabs.
		mViewPager.setOffscreenPageLimit(4);

		/** 设置MainActivity界面初始显示的页面 */
		mViewPager.setCurrentItem(defultSelectItem, false);
	}

	public void setUpgradeTip(boolean isShow) {
		if (isShow) {
			managerPageBtn.showTip();
		} else {
			managerPageBtn.hideTip();
		}
	}

	public void setUnreadTip(boolean isShow) {
		if (isShow) {
			messagePageBtn.showTip();
		} else {
			messagePageBtn.hideTip();
		}
	}

	private void initSlidingMenu() {
		sm.setBehindOffset(200);
		sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Shrinks the front content as the menu opens: percentOpen 0 gives scale 1.0,
				// fully open gives 0.75, pivoting on the left edge at mid-height.
				float factor = (float) (1.0 - 0.25 * percentOpen);
				canvas.scale(factor, factor, 0, canvas.getHeight() / 2);
			}
		});

		sm.setTouchModeAbove(2);
	}

	@Override
	public void setSliding(boolean sliding) {
		if (false) {
			sm.setTouchModeAbove(1);
		} else
			sm.setTouchModeAbove(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_camera:
			// false disables the page-change animation; tab highlight is updated afterwards by
			// onPageSelected.
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.button_message:
			mViewPager.setCurrentItem(1, false);
			break;
		case R.id.button_manager:
			mViewPager.setCurrentItem(2, false);
			break;
		case R.id.button_mine:
			mViewPager.setCurrentItem(3, false);
			break;
		}
	}

	class ViewPageAdapter extends FragmentPagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		public ViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Positions at or beyond the list size wrap around: with 4 pages, position 5 maps to
			// 1.
			Object obj = super.instantiateItem(container,
					fragmentList.size() <= position ? position % fragmentList.size() : position);
			return obj;
		}

		@Override
		public Fragment getItem(int arg) {
			return (fragmentList != null ? fragmentList.get(arg) : null);
		}

		@Override
		public int getCount() {
			return fragmentList != null ? fragmentList.size() : 0;
		}
	}

	/**
	 * 消息或设备管理页处于编辑状态时，拦截返回按键以退出编辑
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves edit mode on the message or device page; true consumes the key so
			// the activity does not exit.
			if (mViewPager.getCurrentItem() == 1) {
				MessageFragment messageFragment = (MessageFragment) mAdapter.getItem(1);
				if (messageFragment.cancleEditMode()) {
					return true;
				}
			}
			if (mViewPager.getCurrentItem() == 2) {
				DeviceManageFragment deviceManageFragment = (DeviceManageFragment) mAdapter.getItem(2);
				if (deviceManageFragment.cancelEdit()) {
					return true;
				}
			}
		}

		// Unconsumed back falls through to the default handling, which reaches onBackPressed and
		// the double-press exit.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	public void toggled() {
	}

	public void addIgnoredView(View v) {
	}

	public void removeIgnoredView(View v) {
	}

	/**
	 * Keeps exactly one tab selected for the given button id; unknown ids change nothing.
	 */
	private void switchTabButton(int buttonId) {
		switch (buttonId) {
		case R.id.button_camera:
			mainPageBtn.setSelected(true);
			messagePageBtn.setSelected(false);
			managerPageBtn.setSelected(false);
			minePageBtn.setSelected(false);
			break;
		case R.id.button_message:
			mainPageBtn.setSelected(false);
			messagePageBtn.setSelected(true);
			managerPageBtn.setSelected(false);
			minePageBtn.setSelected(false);
			break;
		case R.id.button_manager:
			mainPageBtn.setSelected(false);
			messagePageBtn.setSelected(false);
			managerPageBtn.setSelected(true);
			minePageBtn.setSelected(false);
			break;
		case R.id.button_mine:
			mainPageBtn.setSelected(false);
			messagePageBtn.setSelected(false);
			managerPageBtn.setSelected(false);
			minePageBtn.setSelected(true);
			break;
		}
	}

	private void exit() {
		// First press shows a toast and starts a 2000 ms window; e.g. press at 10000 then 11500
		// finishes, but a second press at 12500 only toasts again.
		if (System.currentTimeMillis() - mExitTime > INTERVAL) {
			Toast.makeText(MainActivity.this, R.string.close_apk, Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	private void checkUpdate(AppVersionInfo info) {
		if (null != info) {
			// The parsed integers only feed the log line; the update decision comes from
			// isVersionLower.
			int currentVersion = channgeVersionToInt(VersionHelper.getVersionName(this));
			int baseVersion = channgeVersionToInt(info.getBaseVersion());
			int lastVersion = channgeVersionToInt(info.getLastVersion());
			Log.d("Main", "currentVersion = " + currentVersion + ",lastVersion = " + lastVersion);
			if (isVersionLower(VersionHelper.getVersionName(this), info.getLastVersion())) {
				UpdateDialog mUpdateDialog = new UpdateDialog();
				Bundle b = new Bundle();
				b.putSerializable(UpdateDialog.UPDATE_INOF, info);
				mUpdateDialog.setArguments(b);
				mUpdateDialog.show(getSupportFragmentManager(), MainActivity.this.getClass().getName());
			}

		}
	}

	/**
	 * Strips dots and v/V, then parses what remains, e.g. "v2.1.3" gives 213; any parse failure,
	 * including null input, returns -1.
	 */
	private static int channgeVersionToInt(String strVersion) {
		int version = -1;
		try {
			version = Integer.parseInt(strVersion.replace(".", "").replace("v", "").replace("V", ""));
		} catch (Exception e) {
		}
		return version;
	}

	public static boolean isVersionLower(String current, String last) {
		int currentWhole = channgeVersionToInt(current), lastWhole = channgeVersionToInt(last);
		// If either string cannot be parsed whole, falls back to comparing the -1 markers, e.g.
		// unparsable current against "2.1" gives true.
		if (currentWhole < 0 || lastWhole < 0) {
			return currentWhole < lastWhole;
		}
		String[] cur = current.replace("v", "").replace("V", "").split("\\.");
		String[] lat = last.replace("v", "").replace("V", "").split("\\.");
		// Compares segment by segment, missing segments as 0: "2.9" vs "2.10" is lower (9 < 10),
		// "2.1" vs "2.1.0" is equal and returns false.
		for (int i = 0; i < Math.max(cur.length, lat.length); i++) {
			int c = i < cur.length ? channgeVersionToInt(cur[i]) : 0;
			int l = i < lat.length ? channgeVersionToInt(lat[i]) : 0;
			if (c != l) {
				return c < l;
			}
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 页面切换时：1.调整根布局的上边距 2.让当前fragment设置actionbar 3.切换底部按钮状态
	 */
	@Override
	public void onPageSelected(int arg0) {
		// Action bar height becomes the root top margin on every page except "mine", which is laid
		// out full screen.
		int ActionBarHeight = getActionBar().getHeight();

		// 设置“我”页面，全屏
		if (arg0 == 3) {
			// 全屏
			FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) rootView.getLayoutParams();
			params.topMargin = 0;
			rootView.setLayoutParams(params);
		} else {
			FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) rootView.getLayoutParams();
			params.topMargin = ActionBarHeight;
			rootView.setLayoutParams(params);
		}

		// A page not yet attached cannot configure the action bar, so the call is skipped and
		// logged.
		if (fragmentList.get(arg0).isAdded()) {
			fragmentList.get(arg0).setActionBar(this, getActionBar());
		} else {
			Log.e("TAG", "fragment is creating. can not setActionBar");
		}

		switch (arg0) {

		case 0:
			switchTabButton(R.id.button_camera);
			break;
		case 1:
			switchTabButton(R.id.button_message);
			break;
		case 2:
			switchTabButton(R.id.button_manager);
			break;
		case 3:
			switchTabButton(R.id.button_mine);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		// A re-delivered message intent switches to the message tab and reloads its list.
		if (REFRESH_MESSAGE.equals(action)) {
			onClick(messagePageBtn);
			refreshMessageList();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		System.out.println("***Main onstop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		System.out.println("****Main ondestory");
		super.onDestroy();
		App.isFinish = true;
	}

	private void startSystemMessageActivity() {
		Intent systemMessageIntent = new Intent();
		systemMessageIntent.setClass(mContext, MineSysetmAlarmActivity.class);
		// CLEAR_TOP reuses an existing alarm activity in the task instead of stacking another one.
		systemMessageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(systemMessageIntent);
	}

	/**
	 * 获取账号的客户端登录记录，若上一条记录的客户端不是本机型则提示
	 */
	private void getClientLoginInfo() {
		// Only the first two records are used; a previous login exists only when the list has more
		// than one entry.
		UserModuleProxy.instance().getClientLoginInfo(2, new LcxwBussinessHandler() {

			@Override
			public void handleBusiness(Message msg) {
				if (msg.arg1 == 0 && msg.obj != null) {

					@SuppressWarnings("unchecked")
					List<ClientLoginInfo> list = (List<ClientLoginInfo>) msg.obj;

					if (list != null && list.size() > 1) {

						// 取第二条登录记录
						ClientLoginInfo clientLoginInfo = list.get(1);

						// 拿到信息中的客户端名与本机型号相比
						if (!Build.MODEL.equalsIgnoreCase(clientLoginInfo.getClientName())) {
							// 如果不同则在顶部弹出提示
							String str = getString(R.string.bec_user_login_infoError, TimeDataHelper.getDateEN(clientLoginInfo.getTimestamp() * 1000L),
													clientLoginInfo.getClientName());
							// The toast is placed at the action bar height, just below it.
							MyToast.toastTop(mContext, str, getActionBar().getHeight());
						}
					}
				}
			}
		});
	}
}
