/*
 * Shows which users a channel is shared with and lets the owner add or remove them. onCreate reads
 * the channel UUID from the intent, builds the title and views, derives the usable row width, then
 * initData loads the share list and the current user asynchronously. initUserView redraws the
 * shared users as tags from mShareList, each with a delete button whose tag is its list index.
 * Adding checks the name locally, asks the server whether the user exists, then shares; deleting
 * sends a share request with operation 0. mShareList is the single in-memory copy that every step
 * reads and updates.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserInfo;
import com.android.business.user.UserModuleProxy;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.commonlib.widget.ClearEditText;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

import java.util.ArrayList;
import java.util.List;

/**
*设备分享功能实现页面
*/

public class DeviceShareActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private View mProgressBar;
	private View mAddButton;
	private ClearEditText mShareUserName;

	/**
	 * Channel UUID from the "ChannelUuid" extra; passed to every list and share request.
	 */
	private String mUuid;
	/**
	 * Current share entries; a delete button's tag is an index into this list, so it must match
	 * the order last drawn by initUserView.
	 */
	private List<ShareInfo> mShareList;
	private float mScale;
	/**
	 * Row width in pixels available for user tags, computed in onCreate.
	 */
	private int mWidth;

	/**
	 * Stays null until getUserInfo succeeds; until then addShareUser skips the self-share check.
	 */
	private UserInfo mUser;
	/**
	 * True while an add request is in flight, so repeated taps on the add button are ignored.
	 */
	private boolean mIsAdding = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.device_manage_share);
		Bundle bun = getIntent().getExtras();
		mUuid = bun.getString("ChannelUuid");// 通道UUID
		initTitle();
		initView();
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		mScale = getResources().getDisplayMetrics().density;
		// 40 dp is converted to pixels with the display density; for example, a 720 px screen at
		// density 2 gives 720 - 80 = 640.
		mWidth = width - (int) (40 * mScale);
		initData();
	}

	private void initData() {
		// Starts empty so the 10-entry check in onClick works before the server list arrives.
		mShareList = new ArrayList<ShareInfo>();

		// 取分享用户列表
		ChannelModuleProxy.getInstance().AsynGetShareUserList(mUuid, new LcxwBussinessHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        mProgressBar.setVisibility(View.GONE);
                        if (msg.what == 1) {
                            // A what of 1 is treated as success, and the server's list replaces
                            // the local one.
                            mShareList = (List<ShareInfo>) msg.obj;
                            initUserView();
                        } else {
                            toast(R.string.common_tip_failed);
                        }
                    }
                });

		UserModuleProxy.instance().getUserInfo(new LcxwBussinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    mUser = (UserInfo) msg.obj;
                }
            }
        });

	}

	private void initView() {
		mProgressBar = findViewById(R.id.progressBar);
		mAddButton = findViewById(R.id.share_confirm);
		mAddButton.setOnClickListener(this);

		mShareUserName = (ClearEditText) findViewById(R.id.username);
		mShareUserName.setMaxLenth(32);
	}

	private void initUserView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.users);
		// The whole tag area is rebuilt on each call, so the indices stored as tags always start
		// at 0.
		layout.removeAllViews();
		int lines = 0;
		int uselen = 0;
		int h = 40;
		for (int i = 0; i < mShareList.size(); i++) {
			// Tag width is estimated from the name length; a 5-character name at density 2 gives
			// (5 * 9 + 48) * 2 = 186 px.
			int len = (int) (((mShareList.get(i).getUser().length() * 9) + 48) * mScale);
			View actionView = getLayoutInflater().inflate(
					R.layout.device_manage_item_share, null);
			TextView userView = (TextView) actionView.findViewById(R.id.user);
			userView.setText(mShareList.get(i).getUser());
			View deleteView = (View) actionView.findViewById(R.id.delete);
			deleteView.setTag(i);
			deleteView.setOnClickListener(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// If the tag would pass mWidth, it starts a new row at left margin 0; for example,
			// with uselen 500 and len 186 against 640, it wraps.
			if (uselen + len > mWidth) {
				params.setMargins(0, (int) (h * mScale * (lines + 1)), 0, 0);
				uselen = 0;
				lines++;
			} else {
				// Otherwise the tag sits on the current row at x = uselen and y = 40 dp times the
				// row number.
				params.setMargins(uselen, (int) (h * mScale * (lines)), 0, 0);
			}
			layout.addView(actionView, params);
			uselen += len;
			// Adds a 10 dp gap after each tag, including the first tag on a new row, whose width
			// is counted from 0.
			uselen += (int) (10 * mScale);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initTitle() {
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				android.view.Gravity.FILL
				);
		View actionView = getLayoutInflater().inflate(R.layout.title, null);
		getActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(actionView, params);
		TextView title_lable = (TextView) actionView.findViewById(R.id.title_lable);
		title_lable.setText(R.string.device_manage_share_lable);
		ImageView title_right_img = (ImageView) actionView.findViewById(R.id.title_right_img);
		title_right_img.setVisibility(View.GONE);

		ImageView title_left = (ImageView) actionView.findViewById(R.id.title_left);
		title_left.setImageResource(R.drawable.common_btn_back);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View view) {
		// Views other than the add button that use this listener are the delete buttons set up in
		// initUserView.
		if (view == mAddButton) {
			if(!mIsAdding) {
				// At most 10 share entries are allowed; once the list reaches 10, adding is
				// refused locally.
				if (mShareList.size() >= 10) {
					toast(R.string.device_manage_share_tip);
				} else {
					addShareUser();
				}
			}
		} else {
			deleteShareUser(view);
		}
	}
	
	private void addShareUser() {
		String name = mShareUserName.getText().toString();
		if (TextUtils.isEmpty(name)) {
			toast(R.string.device_manage_share_hint);
			return;
		} else if((null != mUser && (name.equals(mUser.getPhoneNumber()) || name.equals(mUser.getName())))) {
			toast(R.string.device_manage_share_tip_2);
			return;
		} else {
			// Names are compared exactly, so only an identical string counts as a duplicate.
			for(ShareInfo info : mShareList) {
				if(info.getUser().equals(name)) {
					toast(R.string.device_manage_share_tip_1);
					return;
				}
			}
			
			final ShareInfo info1 = new ShareInfo();
			info1.setActiveTime(System.currentTimeMillis() / 1000);
			info1.setUser(mShareUserName.getText().toString());
			// Operation 1 is used for adding; a new share enables only video monitoring.
			info1.setOpreation(1);
			info1.setVideoMonitor(true);
			info1.setVideoRecord(false);
			info1.setAlarmMsg(false);
			info1.setConfigure(false);
			mProgressBar.setVisibility(View.VISIBLE);
			
			// Set before the first request; each later result path clears it and hides the
			// progress bar.
			mIsAdding = true;
			UserModuleProxy.instance().asynIsExist(mShareUserName.getText().toString(), new LcxwBussinessHandler() {
				@Override
				public void handleBusiness(Message msg) {
					if(msg.what == 1) {
						// The share is sent only if the server reports that the user exists.
						if((Boolean) msg.obj == true) {
							ChannelModuleProxy.getInstance().AsynShareDevice(mUuid, info1, new LcxwBussinessHandler() {
								@Override
								public void handleBusiness(Message msg) {
									mProgressBar.setVisibility(View.INVISIBLE);
									mIsAdding = false;
									if(msg.what == 1) {
										// The entry is added locally only after the server accepts
										// the share, and the input is cleared.
										mShareList.add(info1);
										mShareUserName.setText("");
										initUserView();
									} else {
										toast(BusinessErrorTip.getErrorTip(msg.arg1, mContext));
									}
								}
							});
						} else {
							toast(R.string.device_manage_share_user_not_exist);
							mProgressBar.setVisibility(View.INVISIBLE);
							mIsAdding = false;
						}
					} else {
						toast(BusinessErrorTip.getErrorTip(msg.arg1, mContext));
						mProgressBar.setVisibility(View.INVISIBLE);
						mIsAdding = false;
					}
				}
			});
		}
	}
	
	private void deleteShareUser(View view) {
		// The index was stored by initUserView when the tag was created.
		final int position = (Integer) view.getTag();
		ShareInfo info = new ShareInfo();
		info.setActiveTime(System.currentTimeMillis() / 1000);
		info.setUser(mShareList.get(position).getUser());
		// Removal sends operation 0 for the same user, with every permission flag set to true.
		info.setOpreation(0);
		info.setVideoMonitor(true);
		info.setVideoRecord(true);
		info.setAlarmMsg(true);
		info.setConfigure(true);
		mProgressBar.setVisibility(View.VISIBLE);

	     ChannelModuleProxy.getInstance().AsynShareDevice(mUuid,
	     info, new LcxwBussinessHandler() {
					public void handleBusiness(Message msg) {
						mProgressBar.setVisibility(View.INVISIBLE);
						if (msg.what == 1) {
							// The bounds check guards against a list that changed while the
							// request was pending.
							if (position < mShareList.size() && position >= 0) {
								mShareList.remove(position);
								initUserView();
							}
						} else {
							toast(R.string.common_tip_failed);
						}
					}
				});
	}
}
