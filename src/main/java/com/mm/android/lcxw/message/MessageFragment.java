/*
 * Shows alarm messages in a pull-to-refresh list, grouped under one date row per day, and lets the
 * user open, delete, mark read or clear them. All data goes through MessageModuleProxy: onCreate
 * starts initialisation of the message module, and doRefresh retries once a second through
 * MyHandler until initialisation succeeds, then either refreshes or loads more. Successful list
 * callbacks rebuild MessageAdapter through resetData and keep the MainActivity unread tip in step
 * with mUnReadNum. Edit mode is a flag on the adapter that the title-bar icon toggles; while it is
 * on, the edit layout is shown and pulling is disabled. Most callbacks check isCancel and
 * getActivity() so they do nothing once the fragment is destroyed or detached.
 */
package com.mm.android.lcxw.message;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.MessageInfo;
import com.android.business.message.MessageModuleProxy;
import com.example.dhcommonlib.util.ImageLoadConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.devicemanager.BaseAlarmDialog;
import com.mm.android.lcxw.main.CameraFragment;
import com.mm.android.lcxw.main.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

public class MessageFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/**
	 * Intent extra keys shared with MessageObserveActivity: the message list sent there and
	 * returned, the index of the tapped message, and the uuids whose read state changed.
	 */
	public static final String ALL_MESSAGE = "all_message";
	public static final String MESSAGE_INDEX = "message_index";
	public static final String READ_STATE_CHANGED_MESSAGE = "read_state_changed_message";
	private static final String TAG = "message";
	/**
	 * Values of mInitState; only INIT_STATUS_UNINIT makes doRefresh retry, so after a failed init
	 * no refresh is ever sent.
	 */
	private static final int INIT_STATUS_UNINIT = 0;
	private static final int INIT_STATUS_INITED = 1;
	private static final int INIT_STATUS_INIT_FAILED = -1;
	/**
	 * Delay in milliseconds before doRefresh asks again whether the message module has finished
	 * initialising.
	 */
	private static final int CHECK_INIT_STATUS_DELAY = 1000;
	private static final int MSG_CHECK_INIT_STATUS = 1;

	private MessageAdapter mAdapter;

	/** 正在执行刷新（拉取新消息）操作 */
	private boolean isRefrshing;

	/** 待刷新的新消息数 */
	private int mNewMsgNum;

	/** 未读消息数量（最初值为服务器返回，之后随着用户操作维护 ） */
	private int mUnReadNum;

	private ImageView mEditImageView;

	private LinearLayout mEditLayout;

	/** 用户是否可见（即是否切换到其他标签） */
	private boolean isVisibleToUser;

	/** 标识本界面是否已脱离用户（onDestroy之后） */
	private boolean isCancel;

	private View titleView;

	private PullToRefreshListView mListView;

	private ProgressBar mLoadBar;

	private View mNewMsgView;

	/**
	 * Date rows are formatted in the Asia/Shanghai zone, the same zone MessageAdapter uses to cut
	 * timestamps to midnight, so a row's text matches the day its messages were grouped under.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
	static {
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	/**
	 * No time zone is set here, so message times use the device default zone.
	 */
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

	private int mInitState;
	private MyHandler mHandler;

	/** 加载更多消息的结果处理 */
	private LcxwBussinessHandler mDataHandler = new LcxwBussinessHandler() {
		@Override
		public void handleBusiness(Message msg) {
			Log.d("message", "get meessage res = " + msg.what);
			isRefrshing = false;
			if (!isCancel && getActivity() != null) {
				if (msg.what == 1) {
					List<AlarmMessageInfo> datas = (List<AlarmMessageInfo>) msg.obj;
					Log.d("message", "get list : " + datas);
					resetEditIcon(mAdapter.resetData(datas));
				} else if (isCurrentPageView() && msg.arg1 != 4003) {
					toast(BusinessErrorTip.getErrorTipInt(msg.arg1, getActivity()));
				}
				showMessageList();
				mListView.onRefreshComplete();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mListView
						.getLayoutParams();
				lp.bottomMargin = 0;
				mListView.setLayoutParams(lp);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isRefrshing = false;
		isCancel = false;
		mNewMsgNum = 0;
		mUnReadNum = 0;
		mHandler = new MyHandler(this);
		mInitState = INIT_STATUS_UNINIT;
		// getActivity() is non-null here because onCreate runs after onAttach; the adapter needs
		// the context to load the event-name array.
		mAdapter = new MessageAdapter(getActivity(), null);
		// 初始化消息模块
		MessageModuleProxy.instance().initAlarmMessage(new LcxwBussinessHandler() {
			@Override
			public void handleBusiness(Message msg) {
				if (msg.what == 1) {
					mInitState = INIT_STATUS_INITED;
				} else {
					mInitState = INIT_STATUS_INIT_FAILED;
					toast(R.string.message_init_failed);
				}
			}
		});
	}

	@Override
	protected IntentFilter createBroadCast() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("MESSAGE_ACTION_PUSH_NEW_MESSAGE");
		return mIntentFilter;
	}

	@Override
	protected void onReceive(Context context, Intent intent) {
		// The received intent is handed on to BaseFragment unchanged.
		boolean isPushAction = "MESSAGE_ACTION_PUSH_NEW_MESSAGE".equals(intent.getAction());
		super.onReceive(context, intent);
	}

	@Override
	public void setActionBar(Context context, ActionBar actionBar) {
		super.setActionBar(context, actionBar);
		actionBar.setCustomView(titleView);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Hides the edit icon when there is nothing to edit; the count includes date rows, so it
		// is 0 only when the list is empty.
		if (mAdapter != null) {
			if (mAdapter.getCount() == 0) {
				mEditImageView.setVisibility(View.INVISIBLE);
			}
		} else {
			mEditImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean isCurrentPageView() {
		return isVisibleToUser;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one onItemClick uses when it opens MessageObserveActivity.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			List<AlarmMessageInfo> list = (List<AlarmMessageInfo>) data
					.getSerializableExtra(ALL_MESSAGE);
			List<String> readList = (List<String>) data
					.getSerializableExtra(READ_STATE_CHANGED_MESSAGE);
			// Read-state changes made in the viewer are sent to the server, and the result is
			// ignored; the unread count is then fetched again and the list is replaced with the
			// one the viewer returned.
			if (readList != null && !readList.isEmpty()) {
				MessageModuleProxy.instance().markAlarmMessages(readList,
						new LcxwBussinessHandler() {
							@Override
							public void handleBusiness(Message msg) {

							}
						});
			}
			updateMessageReadState();
			resetEditIcon(mAdapter.resetData(list));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Drops any pending init-status retry so doRefresh cannot run after destruction, and
		// isCancel makes late module callbacks do nothing.
		mHandler.removeMessages(MSG_CHECK_INIT_STATUS);
		isCancel = true;
		mEditLayout = null;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contextView = inflater.inflate(R.layout.home_fragment_message_list, container, false);
		mLoadBar = (ProgressBar) contextView.findViewById(R.id.message_load_progress);
		mListView = (PullToRefreshListView) contextView.findViewById(R.id.message_list);
		// The empty view is shown by the pull-to-refresh list whenever the adapter has no rows.
		View emptyView = inflater.inflate(R.layout.message_list_empty, null);
		mListView.setOnRefreshListener(this);
		mListView.getRefreshableView().setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(emptyView);
		mListView.getRefreshableView().setDivider(null);
		// An empty ColorDrawable removes the default pressed highlight of the rows.
		mListView.getRefreshableView().setSelector(new ColorDrawable());

		mNewMsgView = contextView.findViewById(R.id.message_new_layout);
		final TextView textView = (TextView) mNewMsgView.findViewById(R.id.message_new_num);
		textView.setOnClickListener(this);
		ImageView img = (ImageView) mNewMsgView.findViewById(R.id.message_new_dismiss);
		img.setOnClickListener(this);

		titleView = LayoutInflater.from(getActivity()).inflate(R.layout.message_title_bar_layout,
				null);
		mEditImageView = (ImageView) titleView.findViewById(R.id.message_edit_img);
		// Taps are ignored while a refresh runs, because doRefresh itself forces edit mode off and
		// would undo the toggle.
		mEditImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isRefrshing) {
					mAdapter.isEditMode = !mAdapter.isEditMode;
					if (mAdapter.isEditMode) {
						showEditLayout();
					} else {
						hiddenEditLayout();
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		return contextView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// When the arguments mark this tab as the default selection, the custom title bar is
		// installed as soon as the view exists.
		if (getArguments() != null && getArguments().containsKey("DEFULT_SELECT") && getArguments().getBoolean("DEFULT_SELECT")) {
			setActionBar(getActivity(), getActivity().getActionBar());
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts here; if the module is still initialising, doRefresh keeps
		// retrying every second.
		doRefresh(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Recorded for isCurrentPageView, which decides whether load errors are shown as toasts.
		this.isVisibleToUser = isVisibleToUser;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_new_num:
			// Tapping the new-message count scrolls to the top and runs a full refresh, which also
			// hides this banner.
			mListView.getRefreshableView().setSelection(0);
			doRefresh(true);
			break;
		case R.id.message_new_dismiss:
			mNewMsgView.setVisibility(View.GONE);
			break;
		// Marks every message row read in memory at once, skipping date rows, so the list updates
		// before the server answers; the unread tip is cleared only if the server call succeeds.
		case R.id.message_all_read:
			int count = mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				if (mAdapter.getItemViewType(i) != MessageAdapter.VIEW_TYPE_TITLE) {
					AlarmMessageInfo msg = mAdapter.getItem(i);
					msg.setReadType(MessageInfo.ReadType.Readed);
				}
			}

			MessageModuleProxy.instance().markAllAlarmMessages(new LcxwBussinessHandler() {
				@Override
				public void handleBusiness(Message msg) {
					if (!isCancel && getActivity() != null) {
						Log.d("message", "markAllAlarmMessages res = " + msg);
						if (msg.what == 1) {
							mUnReadNum = 0;
							setUnReadTip(false);
						} else {
							toast(R.string.message_mark_readed_failed);
						}
					}
				}
			});
			// Runs the edit icon's click handler, which turns edit mode off when it was on; it has
			// no effect while a refresh is running.
			mEditImageView.performClick();

			mAdapter.notifyDataSetChanged();
			break;
		case R.id.message_all_clear:
			// The dialog reads its title and button texts from the "title", "Cancel" and "Ok"
			// arguments; only the confirm button acts.
			BaseAlarmDialog dialog = new BaseAlarmDialog() {
				@Override
				public void leftClick() {
				}

				@Override
				public void rightClick() {
					MessageModuleProxy.instance().delAllAlarmMessages(new LcxwBussinessHandler() {
						@Override
						public void handleBusiness(Message msg) {
							if (!isCancel && getActivity() != null) {
								Log.d("message", "delAllAlarmMessages res = " + msg);
								if (msg.what == 1) {
									mUnReadNum = 0;
									setUnReadTip(false);
								} else {
									toast(R.string.message_clear_all_failed);
								}
							}
						}
					});
					// The list is emptied at once, without waiting for the server, and edit mode
					// is left.
					resetEditIcon(mAdapter.resetData(null));
					mAdapter.isEditMode = false;
					hiddenEditLayout();
				}
			};
			Bundle b = new Bundle();
			b.putInt("title", R.string.message_is_all_deleted);
			b.putInt("Cancel", R.string.common_btn_cancel);
			b.putInt("Ok", R.string.common_btn_confirm);
			dialog.setArguments(b);
			dialog.show(getFragmentManager(), dialog.getClass().getName());
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mListView.setRefreshing();
		doRefresh(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up loads more messages and raises the list's bottom margin to 117 pixels;
		// mDataHandler sets it back to 0 when the load finishes.
		mListView.setRefreshing();
		// 加载更多消息
		doRefresh(false);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mListView
				.getLayoutParams();
		lp.bottomMargin = 117;
		mListView.setLayoutParams(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header views, so they are subtracted to get the adapter index;
		// date rows ignore taps.
		int pos = position - mListView.getRefreshableView().getHeaderViewsCount();
		if (mAdapter.getItemViewType(pos) != MessageAdapter.VIEW_TYPE_TITLE) {
			final AlarmMessageInfo msg = mAdapter.getItem(pos);
			if (mAdapter.isEditMode) {
				showDialog(pos, msg);
			} else {
				// The viewer gets only message rows, so the index sent is found by matching uuids
				// in that title-free list rather than by adapter position.
				List<AlarmMessageInfo> list = mAdapter.getAllMessageInfos();
				Intent intent = new Intent(getActivity(), MessageObserveActivity.class);
				intent.putExtra(ALL_MESSAGE, (Serializable) list);
				int index = 0;
				for (; index < list.size(); index++) {
					if (msg.getUuid().equals(list.get(index).getUuid())) {
						break;
					}
				}
				intent.putExtra("message_index", index);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1);
			}
		}
	}

	/**
	 * Asks for confirmation before deleting one message; pos is the adapter index, date rows
	 * included.
	 */
	private void showDialog(final int pos, final AlarmMessageInfo msg) {
		BaseAlarmDialog mAlarmDialog = new BaseAlarmDialog() {
			@Override
			public void rightClick() {
				deleteMessage(pos, msg);
			}

			@Override
			public void leftClick() {

			}
		};
		Bundle b = new Bundle();
		b.putInt("title", R.string.message_delete_tip);
		b.putInt("Cancel", R.string.common_btn_cancel);
		b.putInt("Ok", R.string.common_btn_confirm);
		mAlarmDialog.setArguments(b);
		mAlarmDialog.show(getFragmentManager(), mAlarmDialog.getClass().getName());
	}

	/**
	 * The row is removed and the unread count lowered before the server answers. If the delete
	 * fails, only the unread count is raised again and a failure toast shown.
	 */
	private void deleteMessage(final int pos, final AlarmMessageInfo msg) {
		ArrayList<String> uuids = new ArrayList<String>(1);
		uuids.add(msg.getUuid());
		final AlarmMessageInfo info = mAdapter.removeItem(pos);
		if (info.getReadType() == MessageInfo.ReadType.Unread) {
			changeUnReadNum(false);
		}
		MessageModuleProxy.instance().delAlarmMessages(uuids, new LcxwBussinessHandler() {

			@Override
			public void handleBusiness(Message msg) {
				if (!isCancel && getActivity() != null) {
					if (msg.what != 1) {
						toast(R.string.message_delete_failed);
						if (info.getReadType() == MessageInfo.ReadType.Unread) {
							changeUnReadNum(true);
						}
					}
				}
			}
		});
		// Deleting the last message also removes its date row, so a count of 0 means the list is
		// empty; edit mode is then left and the edit icon hidden.
		if (mAdapter.getCount() == 0) {
			mAdapter.isEditMode = false;
			hiddenEditLayout();
			resetEditIcon(mAdapter.getCount());
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Holds the fragment through a WeakReference so a delayed retry does not keep it in memory; a
	 * message that arrives after the fragment is collected is dropped.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<Fragment> mReference;

		public MyHandler(Fragment fragment) {
			mReference = new WeakReference<Fragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			MessageFragment fragment = (MessageFragment) mReference.get();
			if (null != fragment) {
				switch (msg.what) {
				case MSG_CHECK_INIT_STATUS: {
					// arg1 carries doRefresh's isRefresh flag: 1 for a refresh, 0 for loading
					// more.
					fragment.doRefresh(msg.arg1 == 1);
					break;
				}
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Supplies the edit layout and its two buttons from outside; until this is called,
	 * showEditLayout and hiddenEditLayout do nothing.
	 */
	public void setMessageEditLayout(LinearLayout layout, Button markAll, Button clearAll) {
		mEditLayout = layout;
		markAll.setOnClickListener(this);
		clearAll.setOnClickListener(this);
	}

	/**
	 * Returns true when edit mode was on and has now been left, false when nothing changed.
	 */
	public boolean cancleEditMode() {
		boolean handled = false;
		if (mAdapter.isEditMode) {
			hiddenEditLayout();
			mAdapter.notifyDataSetChanged();
			mAdapter.isEditMode = false;
			handled = true;
		}
		return handled;
	}

	public void refreshMessageList() {
		doRefresh(true);
	}

	/**
	 * 请求更新未读消息数量
	 */
	private void updateMessageReadState() {
		// On success, obj holds the unread count, and the tip is shown only when it is above 0.
		MessageModuleProxy.instance().getUnreadAlarmMessageNumber(new LcxwBussinessHandler() {
			@Override
			public void handleBusiness(Message msg) {
				if (1 == msg.what) {
					mUnReadNum = (Integer) msg.obj;
					setUnReadTip(mUnReadNum > 0);
				}
			}
		});
	}

	private void showEditLayout() {
		if (mEditLayout != null && mEditLayout.getVisibility() != View.VISIBLE) {
			mEditLayout.setVisibility(View.VISIBLE);
			mEditImageView.setImageResource(R.drawable.common_btn_cancel);
			// Pulling is turned off in edit mode; hiddenEditLayout sets the mode back to BOTH.
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	private void showNewMsgTip() {
		if (mNewMsgView.getVisibility() != View.VISIBLE) {
			mNewMsgView.setVisibility(View.VISIBLE);
		}
		// Each call adds one to the count shown on the banner; a full refresh sets it back to 0
		// and hides the banner.
		mNewMsgNum++;
		final TextView textView = (TextView) mNewMsgView.findViewById(R.id.message_new_num);
		textView.setText(getString(R.string.message_unknow_read_num, mNewMsgNum));
	}

	private void hiddenEditLayout() {
		if (mEditLayout != null && mEditLayout.getVisibility() == View.VISIBLE) {
			mEditLayout.setVisibility(View.GONE);
			mEditImageView.setImageResource(R.drawable.common_btn_edit);
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	private void changeUnReadNum(boolean isIncrease) {
		if (isIncrease) {
			mUnReadNum++;
		} else {
			// The count never drops below 0: with mUnReadNum at 0 a decrement leaves it at 0, and
			// with 3 it becomes 2.
			mUnReadNum = mUnReadNum == 0 ? 0 : mUnReadNum - 1;
		}
		setUnReadTip(mUnReadNum > 0);
	}

	private void showMessageList() {
		if (mLoadBar.getVisibility() == View.VISIBLE) {
			mLoadBar.setVisibility(View.GONE);
		}

		if (mListView.getVisibility() != View.VISIBLE) {
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private void setUnReadTip(boolean unRead) {
		// The host activity is cast to MainActivity, which draws the unread tip; nothing happens
		// when the fragment is detached.
		MainActivity main = (MainActivity) getActivity();
		if (main != null) {
			main.setUnreadTip(unRead);
		}
	}

	/**
	 * 刷新（isRefresh 为 true）或加载更多消息；消息模块尚未初始化完成时延时重试
	 */
	private void doRefresh(boolean isRefresh) {
		// Initialised: edit mode is forced off, then a refresh or a load-more request is sent.
		// Still uninitialised: the call is queued again in one second. Init failed: nothing
		// happens.
		if (mInitState == INIT_STATUS_INITED) {
			isRefrshing = true;
			if (mAdapter.isEditMode) {
				mAdapter.isEditMode = false;
				hiddenEditLayout();
				mAdapter.notifyDataSetChanged();
			}
			if (getActivity() != null) {
				if (isRefresh) {
					mNewMsgView.setVisibility(View.GONE);
					mNewMsgNum = 0;
					((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE))
							.cancel(R.string.app_name);
					MessageModuleProxy.instance().reflushAlarmMessage(new LcxwBussinessHandler() {
						@Override
						public void handleBusiness(Message msg) {
							Log.d("message", "refresh meessage res = " + msg.what);
							if (!isCancel && getActivity() != null) {
								// Success needs both what == 1 and arg1 == 0; the list is then
								// replaced and the unread count fetched again.
								if (msg.what == 1 && msg.arg1 == 0) {
									List<AlarmMessageInfo> datas = (List<AlarmMessageInfo>) msg.obj;
									resetEditIcon(mAdapter.resetData(datas));
									updateMessageReadState();
								} else if (msg.arg1 == 4003) {
									// 4003 时清空列表并清除未读提示
									resetEditIcon(mAdapter.resetData(null));
									mUnReadNum = 0;
									setUnReadTip(false);
								} else if (isCurrentPageView() && msg.arg1 != 4003) {
									toast(BusinessErrorTip.getErrorTipInt(msg.arg1, getActivity()));
								}
								isRefrshing = false;
								mListView.onRefreshComplete();
								showMessageList();
							}
						}
					});
				} else {
					MessageModuleProxy.instance().getAlarmMessages(mDataHandler);
				}
			}
		} else if (mInitState == INIT_STATUS_UNINIT) {
			Message msg = Message.obtain();
			msg.what = MSG_CHECK_INIT_STATUS;
			msg.arg1 = isRefresh ? 1 : 0;
			mHandler.sendMessageDelayed(msg, CHECK_INIT_STATUS_DELAY);
		}
	}

	/**
	 * num is a row count from the adapter, date rows included; INVISIBLE keeps the icon's space in
	 * the title bar.
	 */
	private void resetEditIcon(int num) {
		if (mEditImageView != null) {
			if (num != 0) {
				mEditImageView.setVisibility(View.VISIBLE);
			} else {
				mEditImageView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Flattens messages into one list where a date row (channel id "-1") comes before the first
	 * message of each day. titleDayTimeMap counts the messages under each day key (midnight in
	 * seconds), and titleDayItemMap keeps that day's date row so it can be removed with its last
	 * message.
	 */
	private static class MessageAdapter extends BaseAdapter {
		private static final String TITLE = "-1";

		private static final long DAY_TIME_MILLISECONDS = 86400L;

		private static final int VIEW_TYPE_TITLE = 0; // 日期栏项类型

		private static final int VIEW_TYPE_MSG = 1; // 消息列表项

		private DisplayImageOptions options = CameraFragment.ImageLoadConfig.getOptions();

		private LinkedHashMap<Long, Integer> titleDayTimeMap = new LinkedHashMap();
		private LinkedHashMap<Long, AlarmMessageInfo> titleDayItemMap = new LinkedHashMap();

		private List<AlarmMessageInfo> mList;

		private Context mContext;

		private String[] mEventList;

		private boolean isEditMode;

		public MessageAdapter(Context context, List<AlarmMessageInfo> list) {
			mList = new ArrayList();
			mContext = context;
			generateDataHeader(list);
			mEventList = mContext.getResources().getStringArray(R.array.message_event_list);
		}

		/**
		 * Messages keep their input order, so all of one day's messages stay together under a
		 * single date row only when the input is already ordered by day. For a message at 3600 s
		 * (09:00 in Shanghai, UTC+8), hour, minute and second are set to 0, giving -28800000 ms
		 * and the key -28800; a message at 7200 s gets the same key and only raises that day's
		 * count to 2.
		 */
		private void generateDataHeader(List<AlarmMessageInfo> listData) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			if (listData != null) {
				for (AlarmMessageInfo entity : listData) {
					calendar.setTimeInMillis(entity.getTime() * 1000L);
					// Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; dividing
					// by 1000 afterwards drops any leftover milliseconds.
					calendar.set(11, 0);
					calendar.set(12, 0);
					calendar.set(13, 0);
					final long titleDayTime = calendar.getTimeInMillis() / 1000L;
					if (titleDayTimeMap.get(titleDayTime) == null) {
						titleDayTimeMap.put(Long.valueOf(titleDayTime), Integer.valueOf(1));
						AlarmMessageInfo titleInfo = new AlarmMessageInfo();
						titleDayItemMap.put(Long.valueOf(titleDayTime), titleInfo);
						titleInfo.setTime(titleDayTime); // 时间戳修改为0点
						titleInfo.setChannelId("-1"); // 通路号为-1
						mList.add(titleInfo);
					} else {
						titleDayTimeMap.put(Long.valueOf(titleDayTime), Integer
								.valueOf(titleDayTimeMap.get(Long.valueOf(titleDayTime)).intValue() + 1));
					}
					mList.add(entity);
				}
			}
			Log.d("message", "message list size:" + mList.size());
		}

		/**
		 * Rebuilds everything from listData (null gives an empty list) and returns the new row
		 * count, date rows included, which callers pass to resetEditIcon.
		 */
		public int resetData(List<AlarmMessageInfo> listData) {
			mList.clear();
			titleDayTimeMap.clear();
			titleDayItemMap.clear();
			generateDataHeader(listData);
			notifyDataSetChanged();
			return mList.size();
		}

		/**
		 * Position 0 is always a date row, so only positions from 1 up are taken as messages; out
		 * of range returns null. The day key is worked out as in generateDataHeader, and when that
		 * day's count drops to 0 its date row is removed too.
		 */
		public AlarmMessageInfo removeItem(int position) {
			AlarmMessageInfo info = null;
			if ((mList != null) && (position < mList.size()) && (position > 0)) {
				info = mList.remove(position);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
				calendar.setTimeInMillis(info.getTime() * 1000L);
				calendar.set(11, 0);
				calendar.set(12, 0);
				calendar.set(13, 0);
				final long titleDayTime = calendar.getTimeInMillis() / 1000L;
				int num = titleDayTimeMap.get(Long.valueOf(titleDayTime)).intValue() - 1;
				if (num <= 0) {
					titleDayTimeMap.remove(Long.valueOf(titleDayTime));
					AlarmMessageInfo title = (AlarmMessageInfo) titleDayItemMap.remove(Long.valueOf(titleDayTime));
					mList.remove(title);
				} else {
					titleDayTimeMap.put(Long.valueOf(titleDayTime), Integer.valueOf(num));
				}
			}
			return info;
		}

		/**
		 * Inserts at an existing index only; positions 0 and past the end are ignored.
		 */
		public void readdItemBack(int position, AlarmMessageInfo msg) {
			if ((mList != null) && (position < mList.size()) && (position > 0)) {
				mList.add(position, msg);
				notifyDataSetChanged();
			}
		}

		public void remarkUnRead(int position) {
			if (getItemViewType(position) == 1) {
				((AlarmMessageInfo) mList.get(position)).setReadType(MessageInfo.ReadType.Unread);
				notifyDataSetChanged();
			}
		}

		public List<AlarmMessageInfo> getAllMessageInfos() {
			List<AlarmMessageInfo> messageInfos = new ArrayList();
			for (int i = 0; i < mList.size(); i++) {
				if (getItemViewType(i) == 1) {
					messageInfos.add(mList.get(i));
				}
			}
			return messageInfos;
		}

		/**
		 * Rows that are null (out of range) or have channel id "-1" are type 0, a date row; all
		 * other rows are type 1, a message.
		 */
		public int getItemViewType(int position) {
			AlarmMessageInfo message = getItem(position);
			return (message != null) && (!"-1".equals(message.getChannelId())) ? 1 : 0;
		}

		/**
		 * With two view types, ListView only hands back a recycled view of the same type, so the
		 * Holder taken from its tag matches the layout.
		 */
		public int getViewTypeCount() {
			return 2;
		}

		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		public AlarmMessageInfo getItem(int position) {
			return ((mList != null) && (position < mList.size()) && (position >= 0)) ? (AlarmMessageInfo) mList
					.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder = null;

			// Date rows show the day in yyyy.MM.dd; in edit mode their delete image is set but
			// kept invisible so it still takes space like the message rows' icon.
			boolean isTitle = getItemViewType(position) == 0;
			if (isTitle) {
				if (convertView == null) {
					mHolder = new Holder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.message_time_item_layout, null);
					mHolder.eventTime = ((TextView) convertView.findViewById(R.id.message_time_item_name));
					mHolder.editView = ((ImageView) convertView.findViewById(R.id.message_time_item_img));
					convertView.setTag(mHolder);
				} else {
					mHolder = (Holder) convertView.getTag();
				}
				String dateStr = DATE_FORMAT.format(new Date(getItem(position).getTime() * 1000L)).toString();
				mHolder.eventTime.setText(dateStr);
				if (isEditMode) {
					mHolder.editView.setImageResource(R.drawable.message_item_delete);
					mHolder.editView.setVisibility(View.INVISIBLE);
				} else {
					mHolder.editView.setImageResource(0);
					mHolder.editView.setVisibility(View.GONE);
				}
				Log.d("message", "getView,position = " + position + ",title bar : " + dateStr);
			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item_layout, null);
					mHolder = new Holder();
					mHolder.editView = ((ImageView) convertView.findViewById(R.id.message_item_edit_img));
					mHolder.eventImg = ((ImageView) convertView.findViewById(R.id.message_item_img));
					mHolder.name = ((TextView) convertView.findViewById(R.id.message_item_name));
					mHolder.event = ((TextView) convertView.findViewById(R.id.message_item_event_type));

					mHolder.eventTime = ((TextView) convertView.findViewById(R.id.message_item_event_time));

					mHolder.eventBg = convertView.findViewById(R.id.message_item_content_layout);
					convertView.setTag(mHolder);
				} else {
					mHolder = (Holder) convertView.getTag();
				}

				AlarmMessageInfo message = getItem(position);
				if (message != null) {
					Log.d("message","getView,position = " + position + ",msg id = " + message.getUuid() + ",getReadType = "
							+ message.getReadType());
					// Unread messages get the activated background and the blue name colour; read
					// ones get dark gray.
					mHolder.eventBg.setActivated(message.getReadType() == MessageInfo.ReadType.Unread);
					mHolder.name.setText(message.getName());

					mHolder.name.setTextColor(message.getReadType() == MessageInfo.ReadType.Unread ? this.mContext
							.getResources().getColor(R.color.record_list_title_blue) : this.mContext.getResources()
							.getColor(R.color.lc_calendar_darkgray));

					// The alarm type's ordinal indexes message_event_list, so that array needs one
					// entry per type in ordinal order.
					mHolder.event.setText(mEventList[message.getAlarmMessageType().ordinal()]);
					mHolder.eventTime.setText(TIME_FORMAT.format(new Date(message.getTime() * 1000L)).toString());
					// Shows the first picture URL, or null when there is none; the decoder is
					// given the device id.
					ImageLoader
							.getInstance()
							.displayImage(
									message.getPicurlArray().isEmpty() ? null : (String) message.getPicurlArray().get(
											0), mHolder.eventImg, options,
									new ImageLoadConfig.DHFileImageDecode(message.getDeviceId()));
				}

				if (isEditMode) {
					mHolder.editView.setImageResource(R.drawable.message_item_delete);
					mHolder.editView.setVisibility(View.VISIBLE);
				} else {
					mHolder.editView.setImageResource(0);
					mHolder.editView.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		/**
		 * Row view cache kept in each row's tag; date rows fill only eventTime and editView.
		 */
		class Holder {
			ImageView eventImg;
			ImageView editView;
			TextView event;
			TextView name;
			TextView eventTime;
			View eventBg;

			Holder() {
			}
		}
	}
}
