/*
 * Shows the user's camera channels in a pull-to-refresh list, with an action-bar spinner that
 * filters them to all, online or offline, and an empty view that offers to add a device. A load
 * starts with UpdateTask: its onPreExecute asks DeviceModuleProxy to refresh devices,
 * doInBackground waits on a latch for that callback, and only then reads channels from
 * ChannelModuleProxy. The resulting list is shared in mChanelList with ListAdapter, and
 * onRefreshComplete decides between the empty view and the list. Each non-empty list gets one
 * blank ChannelInfo appended, which the adapter draws as bottom spacing instead of a camera row.
 * Row taps open live play or record query, unless the channel is offline.
 */
package com.mm.android.lcxw.main;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.SceneInfo;
import com.android.business.exception.BusinessException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.adddevice.AddDeviceActivity;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.mediaplay.MediaPlayActivity;
import com.mm.android.lcxw.mediaplay.RecordQueryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CameraFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>{

	private static final String TAG = "cameraF";

	/**
	 * Spinner positions, used as values of mIndex: 0 loads every channel, 1 online channels, 2
	 * offline channels, as mapped in updateAdpter and setListEmptyView.
	 */
	private static final int ON_LINE = 1;

	private static final int OFF_LINE = 2;

	private static final int ALL = 0;

	/**
	 * Row count at or below which getView inflates the big-mode row layout; at Integer.MAX_VALUE
	 * every int count qualifies.
	 */
	private static final int BIG_THRESHOLD = Integer.MAX_VALUE;
	
	/**
	 * Current spinner position, one of ALL, ON_LINE or OFF_LINE; reset to ALL when a successful
	 * refresh finds no channels.
	 */
	private int mIndex;
	
	private DisplayImageOptions options;
	
	private PullToRefreshListView mListView;

	/**
	 * Channels backing ListAdapter; null before the first load, otherwise ends with the appended
	 * placeholder whenever it holds any real channel.
	 */
	private List<ChannelInfo> mChanelList;

	private ImageView mAddImg;

	/**
	 * Kept so updateCameraList can tell whether a load is still running and skip starting a second
	 * one.
	 */
	private UpdateTask mUpdateTask;

	private LayoutInflater mLayoutInflater;

	private BaseAdapter mBaseAdapter;
	private View mEmptyView;
	
	private View titleView;
	private TextView mTitleView;
	private Spinner mSpinner;
	private ArrayAdapter<String> mCameraAdapter;
	
	/**
	 * Cached from setUserVisibleHint; refresh-failure toasts are shown only while this is true.
	 */
	private boolean isVisibleToUser;

	private ProgressBar mLoadBar;
	
	private FrameLayout mRootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.d(TAG, "CameraFragment onCreate");
        super.onCreate(savedInstanceState);
        // Starts with no list so the adapter reports zero rows until the first load or filter
        // fills it.
        mChanelList = null;
        options = ImageLoadConfig.getOptions();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "CameraFragment onCreateView");
		mLayoutInflater = inflater;
		View view = inflater.inflate(R.layout.home_fragment_camera_list,
				container, false);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.camera_list);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The list view's divider is set to 32 pixels, a raw value not converted from dp; dm is
		// filled but not read afterwards.
		mListView.getRefreshableView().setDividerHeight(32);
		mListView.getRefreshableView().setBackgroundColor(getResources().getColor(R.color.bg_color_f4f4f4_layout));
		
		mCameraAdapter = new ArrayAdapter<String>(getActivity(), R.layout.camera_spinner_selected_item, getResources().getStringArray(R.array.camera_filter));
		mCameraAdapter.setDropDownViewResource(R.layout.camera_spinner_dropdown_item);
		
		mLoadBar = (ProgressBar) view.findViewById(R.id.camera_load_progress);
		mRootLayout = (FrameLayout)view;
		
		// Title bar content is built here but only installed in the action bar by setActionBar.
		titleView = LayoutInflater.from(getActivity()).inflate(R.layout.camera_filter_layout, null);
		mSpinner = (Spinner) titleView.findViewById(R.id.camera_filter_spinner);
		mSpinner.setOnItemSelectedListener(mSelectedListener);
		mTitleView = (TextView) titleView.findViewById(R.id.main_title_text);
		
		mAddImg = (ImageView) titleView.findViewById(R.id.camera_add_img);
		mAddImg.setOnClickListener(this);
		
		final FrameLayout.LayoutParams emptyLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment_no_device, null);
		Button addButton = (Button) mEmptyView.findViewById(R.id.add_device_button);
		addButton.setOnClickListener(this);
		// PullToRefreshListView shows this view itself whenever the adapter reports zero rows.
		mListView.setEmptyView(mEmptyView);
		return view;
	}
	
	@Override
	public void setActionBar(Context context, ActionBar mActionBar) {
		super.setActionBar(context, mActionBar);
		// Shows the custom spinner title; while there are no channels under the ALL filter, the
		// plain title text replaces the spinner.
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				Gravity.CENTER_HORIZONTAL);
		mActionBar.setCustomView(titleView, lp);
		if (isAllEmpty()) {
			mSpinner.setVisibility(View.INVISIBLE);
			mTitleView.setVisibility(View.VISIBLE);
		} else {
			mSpinner.setVisibility(View.VISIBLE);
			mTitleView.setVisibility(View.GONE);
			mSpinner.setAdapter(mCameraAdapter);
			// setSelection can fire onItemSelected, which ignores the position already held in
			// mIndex, so restoring the selection does not reload the list.
			mSpinner.setSelection(mIndex);
		}
	}
	
    @Override
    public boolean isCurrentPageView() {
        return isVisibleToUser;
    }
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// May run before the views exist; updateAdpter and setListEmptyView skip their view work
		// while the adapter or list is null.
		updateAdpter(mIndex);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d(TAG, "onViewCreated");
		mBaseAdapter = new ListAdapter();
		mListView.setAdapter(mBaseAdapter);
		mListView.setOnRefreshListener(this);
		// When the host passes DEFULT_SELECT as true, the action bar is set up now rather than
		// waiting for the host to call setActionBar.
		if(null != getArguments() && getArguments().containsKey("DEFULT_SELECT")&&getArguments().getBoolean("DEFULT_SELECT")){
			setActionBar(getActivity(),getActivity().getActionBar());
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// The first load passes true, so the progress bar is shown and the list scrolls to the top
		// when it finishes.
		updateCameraList(true);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_add_img:
		case R.id.add_device_button:
			startActivity(new Intent(getActivity(),
					AddDeviceActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Re-reads the full channel list and treats it as a successful refresh, so an empty result
	 * switches to the no-device view and a non-ALL filter is reapplied by onRefreshComplete.
	 */
	public void refreshByDevicesChanged() {
		try {
			mChanelList = ChannelModuleProxy.getInstance()
					.getAllChannelList();
			if (!isEmpty()) {
				mChanelList.add(new ChannelInfo());
			}
			onRefreshComplete(false, true);
		} catch (BusinessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null and empty both count as no channels; because the placeholder is only added to non-empty
	 * lists, a list holding only the placeholder cannot occur.
	 */
	private boolean isEmpty() {
		return mChanelList == null ? true : mChanelList.isEmpty();
	}
	
	/**
	 * True only when nothing is listed under the ALL filter; an empty online or offline filter
	 * still keeps the spinner so the user can switch back.
	 */
	private boolean isAllEmpty() {
		return isEmpty() && mIndex == 0;
	}

	/**
	 * Finishes a load: with refreshSuccess true and no channels the filter is forced back to ALL
	 * and the no-device view shows; otherwise mChanelList holds the full list, so a non-ALL filter
	 * reloads its subset through updateAdpter.
	 */
	private void onRefreshComplete(boolean isFirst, final boolean refreshSuccess) {
		// Always ends the pull-to-refresh animation first, whether the load succeeded or not.
		mListView.onRefreshComplete();
		if (refreshSuccess && isEmpty()) {
			mIndex = 0;
			setListEmptyView(ALL);
			showNoCameraView();
		} else {
			hiddenNoCameraView();
			if (mIndex == 0) {
				mBaseAdapter.notifyDataSetChanged();
			} else {
				updateAdpter(mIndex);
			}
			// isFirst comes from UpdateTask.needShow, so the first load scrolls back to the top
			// and a pull refresh keeps the scroll position.
			if (isFirst) {
				mListView.getRefreshableView().setSelection(0);
			}
		}
	}

	private void showNoCameraView() {
		mSpinner.setVisibility(View.INVISIBLE);
		mTitleView.setVisibility(View.VISIBLE);
		mBaseAdapter.notifyDataSetChanged();
		mAddImg.setVisibility(View.INVISIBLE);
	}

	/**
	 * Swaps the title text and spinner only when their visibility does not match the data, so an
	 * already visible spinner keeps its adapter and selection.
	 */
	private void hiddenNoCameraView() {
		if (isAllEmpty()) {
			if (mSpinner.getVisibility() == View.VISIBLE) {
				mTitleView.setVisibility(View.VISIBLE);
				mSpinner.setVisibility(View.INVISIBLE);
				mAddImg.setVisibility(View.INVISIBLE);
			}
		} else {
			if (mSpinner.getVisibility() != View.VISIBLE) {
				mTitleView.setVisibility(View.GONE);
				mSpinner.setVisibility(View.VISIBLE);
				// The adapter is set only here and in setActionBar, so setting it again before
				// setSelection makes sure the spinner holds its entries when it reappears.
				mSpinner.setAdapter(mCameraAdapter);
				mSpinner.setSelection(mIndex);
				mAddImg.setVisibility(View.VISIBLE);
			} else {
				// The add icon returns only when the current filter shows channels, not merely
				// when the spinner is visible.
				if (!isEmpty()) {
					mAddImg.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * A pull or initial load that arrives while a task is RUNNING is dropped; the running task's
	 * onPostExecute still ends the refresh animation.
	 */
	private void updateCameraList(boolean isShow) {
		if (mUpdateTask == null
				|| mUpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
			mUpdateTask = new UpdateTask(getActivity(), isShow);
			mUpdateTask.execute((Void) null);
		}
	}

	/**
	 * A one-shot AsyncTask that turns the callback-based device refresh into a blocking wait; its
	 * onDismiss is used to cancel the task when a dialog closes.
	 */
	class UpdateTask extends AsyncTask<Void, Void, List<ChannelInfo>> implements DialogInterface.OnDismissListener{

		private boolean needShow = false;
		private boolean refreshSuccess;
		/**
		 * Counted down by the refresh callback and awaited in doInBackground; the countDown and
		 * await pair also makes refreshSuccess, set in the callback, visible to the background
		 * thread.
		 */
		private CountDownLatch mLatch;

		public UpdateTask(Context context, boolean needShow) {
			this.needShow = needShow;
		}

		/**
		 * Runs instead of onPostExecute after cancel, so it undoes the loading state itself but
		 * leaves mChanelList unchanged.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (mLoadBar.getVisibility() == View.VISIBLE ) {
				mLoadBar.setVisibility(View.GONE);
			}
			if (!mListView.isShown()) {
				mListView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (needShow) {
				if (mLoadBar.getVisibility() != View.VISIBLE ) {
					mLoadBar.setVisibility(View.VISIBLE);
				}
			}
			refreshSuccess = false;
			// A fresh latch for each run, created before the refresh request so the callback can
			// never count down a latch that does not exist yet.
			mLatch = new CountDownLatch(1);
			DeviceModuleProxy.getInstance().refreshDevcieList(
					new LcxwBussinessHandler() {
						@Override
						public void handleBusiness(Message msg) {
							// A what of 1 is the success signal; any other value leaves
							// refreshSuccess false and, while the page is visible, shows a toast.
							if (msg.what == 1) {
								refreshSuccess = true;
							} else if(isCurrentPageView()){
								int tip = BusinessErrorTip.getErrorTipInt(msg.arg1, getActivity());
								// Error code 11 gets the tip that BusinessErrorTip maps from arg1;
								// every other code gets the generic list-update failure tip.
								if (msg.arg1 == 11) {
									toast(tip);
								} else {
									toast(R.string.update_list_failed_tip);
								}
							}
							// Counted down on both success and failure, so doInBackground never
							// waits forever once the callback arrives.
							mLatch.countDown();
						}
					});
		}

		@Override
		protected List<ChannelInfo> doInBackground(Void... params) {
			List<ChannelInfo> list = null;
			try {
				// Blocks until the refresh callback fires; cancel(true) interrupts this wait, and
				// the interruption is caught so the task falls through with refreshSuccess still
				// false.
				mLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (refreshSuccess) {
				try {
					list = ChannelModuleProxy.getInstance().getAllChannelList();
				} catch (BusinessException e) {
					// A failed read turns the run into a failure, so onPostExecute keeps the old
					// list and onRefreshComplete does not show the no-device view.
					refreshSuccess = false;
					e.printStackTrace();
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ChannelInfo> result) {
			super.onPostExecute(result);
			// On failure mChanelList is kept, and the placeholder is appended only to a fresh
			// list, so an old list never gets a second placeholder.
			if (refreshSuccess) {
				mChanelList = result;
				if (!isEmpty()) {
					mChanelList.add(new ChannelInfo());
				}
			}
			onRefreshComplete(needShow, refreshSuccess);
			if ( mLoadBar.getVisibility() == View.VISIBLE ) {
				mLoadBar.setVisibility(View.GONE);
			}
			mListView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Cancels only a task that is still running; cancel(true) interrupts the latch wait in
			// doInBackground.
			if (getStatus() == AsyncTask.Status.RUNNING) {
				cancel(true);
			}
			if (!mListView.isShown()) {
				mListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Opens live play for one channel, identified by its uuid, with the online flag set to true.
	 */
	private void startMediaPlay(ChannelInfo c) {
		Intent i = new Intent();
		i.putExtra("IS_VIDEO_ONLINE", true);
		i.putExtra("MediaPlayChannelID", c.getUuid());
		i.setClass(getActivity(),
				MediaPlayActivity.class);
		startActivity(i);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.d(TAG, "start refresh");
		updateCameraList(false);
	}
	
	private AdapterView.OnItemSelectedListener mSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Reselecting the current filter, including the selection restored by setSelection, is
			// ignored to avoid a reload.
			if (mIndex != position) {
				updateAdpter(position);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			Log.d(TAG, "onNothingSelected");
		}
	};
	
	/**
	 * Reloads mChanelList for the given filter from ChannelModuleProxy, appends the spacer
	 * placeholder when the result is non-empty, then records the filter and refreshes the empty
	 * view and rows.
	 */
	private void updateAdpter(int position) {
		try {
			switch (position) {
			case ALL:
				mChanelList = ChannelModuleProxy.getInstance()
						.getAllChannelList();
				if (!isEmpty()) {
					mChanelList.add(new ChannelInfo());
				}
				break;
			case ON_LINE:
				mChanelList = ChannelModuleProxy.getInstance()
						.getChannelListByState(ChannelInfo.ChannelState.Online);
				if (!isEmpty()) {
					mChanelList.add(new ChannelInfo());
				}
				break;
			case OFF_LINE:
				mChanelList = ChannelModuleProxy.getInstance()
						.getChannelListByState(ChannelInfo.ChannelState.Offline);
				if (!isEmpty()) {
					mChanelList.add(new ChannelInfo());
				}
				break;
			default:
				break;
			}
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		// An unknown position leaves the list untouched but is still stored as mIndex.
		mIndex = position;
		setListEmptyView(position);
		if (mBaseAdapter != null) {
			mBaseAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Restyles the shared empty view for the filter: ALL puts the text along the image's bottom
	 * with zero top margin and shows the add button, while ON_LINE and OFF_LINE put the text below
	 * the image and hide the button.
	 */
	private void setListEmptyView(int type) {
		if (mListView == null || getActivity() == null) {
			Log.e(TAG, "mListView:" + mListView + "set all empty view fail!");
			return;
		}
		ImageView icon = (ImageView) mEmptyView.findViewById(R.id.add_device_image);
		TextView text = (TextView) mEmptyView.findViewById(R.id.add_device_text);
		Button button = (Button) mEmptyView.findViewById(R.id.add_device_button);
		
		switch (type) {
		case ALL:
			icon.setImageResource(R.drawable.main_pic_nodevice);
			text.setText(R.string.device_manage_no_device_tip);
			text.setTextSize(14f);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) text.getLayoutParams();
			lp.topMargin = 0;
			// Passing 0 as a rule's anchor removes that rule, so the BELOW rule left by a filter
			// view is cleared before ALIGN_BOTTOM is added; the filter cases do the reverse.
			lp.addRule(RelativeLayout.BELOW, 0);
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.add_device_image);
			text.setLayoutParams(lp);
			button.setVisibility(View.VISIBLE);
			break;
		case ON_LINE:
			icon.setImageResource(R.drawable.common_pic_offline);
			text.setText(R.string.camera_online_is_empty);
			text.setTextSize(18f);
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) text.getLayoutParams();
			lp1.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
			lp1.addRule(RelativeLayout.BELOW, R.id.add_device_image);
			text.setLayoutParams(lp1);
			button.setVisibility(View.INVISIBLE);
			break;
		case OFF_LINE:
			icon.setImageResource(R.drawable.common_pic_online);
			text.setText(R.string.camera_offline_is_empty);
			text.setTextSize(18f);
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) text.getLayoutParams();
			lp2.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
			lp2.addRule(RelativeLayout.BELOW, R.id.add_device_image);
			text.setLayoutParams(lp2);
			button.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds mChanelList to rows, with view type 0 for camera rows and type 1 for the trailing
	 * spacer placeholder.
	 */
	class ListAdapter extends BaseAdapter {
		
		/**
		 * Holds a row's child views in the row's tag so recycled rows skip findViewById.
		 */
		class ViewHandler {
			ImageView pic;
			ImageView play;
			Button playback;
			TextView name;
			TextView offline;
			ImageView alarmIcon;
			TextView alarmState;
		}

		@Override
		public int getCount() {
			return mChanelList != null ? mChanelList.size() : 0;
		}

		@Override
		public ChannelInfo getItem(int position) {
			return mChanelList != null ? mChanelList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		// The last entry of a non-empty list is a placeholder rendered as bottom spacing.
		@Override
		public int getItemViewType(int position) {
			// For a list of size 4 only position 3 gives size <= position + 1, so only the last
			// entry becomes type 1.
			if (mChanelList != null && mChanelList.size() <= (position + 1)) {
				return 1;
			}
			return 0;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Captures the channel bound to a row at bind time, so a recycled row opens the channel it
		 * currently shows.
		 */
		private class ContainViewOnClickListener implements View.OnClickListener {

			private final ChannelInfo info;

			public ContainViewOnClickListener(ChannelInfo info) {
				this.info = info;
			}

			@Override
			public void onClick(View v) {
				if (v == null) {
					throw new NullPointerException("info:" + info
							+ "transfer a null object");
				}
				// Offline channels only show a toast, whichever child was tapped; online,
				// upgrading and other states go on to play or playback.
				if (ChannelInfo.ChannelState.Offline == info.getState()) {
					toast(R.string.record_query_offline_tip);
				} else {
					switch (v.getId()) {
					// Ids from both row layouts are listed because a row may come from either one.
					case R.id.camera_item_pic:
					case R.id.camera_item_play:
					case R.id.camera_item_bm_pic:
					case R.id.camera_item_bm_play:
						startMediaPlay(info);
						break;
					case R.id.camera_item__playback:
					case R.id.camera_item_bm_playback:
						 Intent i = new Intent();
						 i.putExtra("device_uuid", info.getDeviceUuid());
						 i.putExtra("channel_uuid", info.getUuid());
						 i.setClass(getActivity(), RecordQueryActivity.class);
						 startActivity(i);
						break;
					default:
						break;
					}
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Spacer rows are a bare TextView 1 pixel wide and 85 pixels tall (85f + 0.5f rounds
			// down to 85), and recycling of type-1 views reuses it unchanged.
			if (getItemViewType(position) != 0) {
				if (convertView == null) {
					convertView = new TextView(getActivity());
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
							1, 
							(int) (85f + 0.5f));
					convertView.setLayoutParams(lp);
				}
				return convertView;
			}
			ViewHandler viewHandler;
			// A new row picks its layout once, when it is created; a recycled row keeps the layout
			// and ViewHandler stored in its tag.
			if (convertView == null) {
				viewHandler = new ViewHandler();
				if(getCount()<=BIG_THRESHOLD){
					convertView = mLayoutInflater.inflate(
							R.layout.fragment_tab_camera_list_item_bigmode,
							parent, false);
					viewHandler.pic = (ImageView) convertView
							.findViewById(R.id.camera_item_bm_pic);
					viewHandler.play = (ImageView) convertView
							.findViewById(R.id.camera_item_bm_play);
					viewHandler.playback = (Button) convertView
							.findViewById(R.id.camera_item_bm_playback);
					viewHandler.name = (TextView) convertView
							.findViewById(R.id.camera_item_bm_name);
					viewHandler.offline = (TextView) convertView
							.findViewById(R.id.camera_item_bm_off_line);
					viewHandler.alarmIcon = (ImageView) convertView.findViewById(R.id.camera_item_bm_alert);
					viewHandler.alarmState = (TextView) convertView.findViewById(R.id.camera_item_bm_alertState);
				}else{
					convertView = mLayoutInflater.inflate(
							R.layout.fragment_tab_camera_list_item,
							parent, false);
					viewHandler.pic = (ImageView) convertView
							.findViewById(R.id.camera_item_pic);
					viewHandler.play = (ImageView) convertView
							.findViewById(R.id.camera_item_play);
					viewHandler.playback = (Button) convertView
							.findViewById(R.id.camera_item__playback);
					viewHandler.name = (TextView) convertView
							.findViewById(R.id.camera_item_name);
					viewHandler.offline = (TextView) convertView
							.findViewById(R.id.camera_item_off_line);
					viewHandler.alarmIcon = (ImageView) convertView.findViewById(R.id.camera_item_alert);
					viewHandler.alarmState = (TextView) convertView.findViewById(R.id.camera_item_alertState);
				}
				convertView.setTag(viewHandler);
			}else{
				viewHandler = (ViewHandler) convertView.getTag();
			}
			ChannelInfo c = getItem(position);
			String name = c.getName();
			// A channel with a null or empty name is labelled with its uuid instead.
			if (TextUtils.isEmpty(name)) {
				name = c.getUuid();
			}
			viewHandler.name.setText(name);
			Log.d(TAG, "camera : " + name + ",getBackgroudImgURL :"+ c.getBackgroudImgURL());
			ImageLoader.getInstance().displayImage(c.getBackgroudImgURL(),
					viewHandler.pic, options);
			// Online shows the play icon; Upgrade and every other state hide it and show a status
			// text, and only states other than Online and Upgrade also hide the alarm views.
			if(c.getState() == ChannelInfo.ChannelState.Online){
				viewHandler.play.setVisibility(View.VISIBLE);
				viewHandler.offline.setVisibility(View.GONE);
				viewHandler.alarmIcon.setVisibility(View.VISIBLE);
				viewHandler.alarmState.setVisibility(View.VISIBLE);
			}else if(c.getState() == ChannelInfo.ChannelState.Upgrade){
				viewHandler.play.setVisibility(View.GONE);
				viewHandler.offline.setVisibility(View.VISIBLE);
				viewHandler.offline.setText(R.string.menu_device_upgrade);
				viewHandler.alarmIcon.setVisibility(View.VISIBLE);
				viewHandler.alarmState.setVisibility(View.VISIBLE);
			}else{
				viewHandler.play.setVisibility(View.GONE);
				viewHandler.offline.setVisibility(View.VISIBLE);
				viewHandler.offline.setText(R.string.menu_device_offline);
				viewHandler.alarmIcon.setVisibility(View.INVISIBLE);
				viewHandler.alarmState.setVisibility(View.INVISIBLE);
			}
			
			// Any alarm state other than On is shown as off.
			if (c.getAlarmState() == SceneInfo.SceneState.On) {
				viewHandler.alarmIcon.setImageResource(R.drawable.main_bg_alarm_on);
				viewHandler.alarmState.setText(R.string.alarm_state_on);
				viewHandler.alarmState.setTextColor(getResources().getColor(R.color.main_page_alarm_state_yellow));
			} else {
				viewHandler.alarmIcon.setImageResource(R.drawable.main_bg_alarm_off);
				viewHandler.alarmState.setText(R.string.alarm_state_off);
				viewHandler.alarmState.setTextColor(getResources().getColor(R.color.main_page_textcolor_gray));
			}
			
			// A new listener is made on every bind because the row may have been recycled from
			// another channel.
			ContainViewOnClickListener cvOnClickListener = new ContainViewOnClickListener(c);
			viewHandler.pic.setOnClickListener(cvOnClickListener);
			viewHandler.play.setOnClickListener(cvOnClickListener);
			viewHandler.playback.setOnClickListener(cvOnClickListener);
			return convertView;
		}
	}
	/**
	 * Lazily builds two shared image-loader option sets that cache in memory and on disk, honour
	 * EXIF data and stretch exactly; they differ only in the placeholder drawable used while
	 * loading, for an empty uri and on failure.
	 */
	public static class ImageLoadConfig{
		private static DisplayImageOptions mDisplayImageOptions;
		private static DisplayImageOptions mDisplayImageOptions4Mine;
		/**
		 * Synchronized so concurrent first calls build only one instance, which every later call
		 * then returns.
		 */
		public synchronized static DisplayImageOptions getOptions(){
			if(null==mDisplayImageOptions){
				mDisplayImageOptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(
								R.drawable.message_img_default)
						.showImageForEmptyUri(
								R.drawable.message_img_default)
						.showImageOnFail(
								R.drawable.message_img_default)
						.cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.build();
			}
			return mDisplayImageOptions;
		}
		public synchronized static DisplayImageOptions getOptions4Mine(){
			if(null==mDisplayImageOptions4Mine){
				mDisplayImageOptions4Mine = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.mine_pic)
						.showImageForEmptyUri(R.drawable.mine_pic)
						.showImageOnFail(R.drawable.mine_pic)
						.cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.build();
			}
			return mDisplayImageOptions4Mine;
		}
	}
}
