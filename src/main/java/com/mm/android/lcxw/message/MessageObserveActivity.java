/*
 * Shows a list of alarm messages, passed in through the intent, as swipeable pages with a picture,
 * time and event text. From the page in view the user can save the picture to external storage,
 * look up and play the recording around the alarm time, or delete the message through the message
 * module. Showing an unread message marks it read. When anything changed, finish returns the
 * updated list and the uuids whose read state changed as an OK result. The progress bar doubles as
 * a busy flag: clicks are ignored and paging is locked while it shows, and isCancle stops async
 * callbacks from touching the UI after the user leaves.
 */
package com.mm.android.lcxw.message;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.MessageInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.exception.BusinessException;
import com.android.business.message.MessageModuleProxy;
import com.android.business.record.RecordModuleProxy;
import com.example.dhcommonlib.util.FileStorageUtil;
import com.example.dhcommonlib.util.ImageLoadConfig;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.main.CameraFragment;
import com.mm.android.lcxw.mediaplay.MediaPlayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息观看
 * 
 */
public class MessageObserveActivity extends BaseFragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener,
		DampViewPager.OnRangeChangeListener,
		DampViewPager.onRecoveryListener {
	private static final String TAG = "message";
	/**
	 * Used both for the time line on each page and, with non-digits stripped, for the saved
	 * picture's file name.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Index of the message in view; onCreate takes it from the intent and onPageSelected keeps it
	 * updated, and delete and video lookup act on it.
	 */
	private int mIndex;
	private DampViewPager mViewPager;
	private List<AlarmMessageInfo> mList;
	private ProgressBar mLoadBar;
	private String[] mEventList;
	private MyAdapter mAdapter;
	private TextView mFirstTip;
	private TextView mEndTip;
	private Toast mTipToast;
	/**
	 * Set by the back key or the title back button; the async handlers check it and do nothing
	 * once it is true.
	 */
	private boolean isCancle;
	/**
	 * Set when a message is deleted or marked read; only then does finish send back a result.
	 */
	private boolean isNeedRefresh;
	/**
	 * Uuids of messages this screen switched from unread to read, each listed once.
	 */
	private List<String> mReadStateChangedList;
	private View mImageArea;
	private TextView mTitleView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		isNeedRefresh=false;
		isCancle=false;
		mReadStateChangedList = new ArrayList<String>();
		setContentView(R.layout.message_observe_layout);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.message_title_bar_layout);
		mTitleView = (TextView) getActionBar().getCustomView().findViewById(R.id.message_title);
		getActionBar().getCustomView().findViewById(R.id.message_edit_img)
				.setVisibility(View.GONE);
		mFirstTip = (TextView) findViewById(R.id.message_first_tip_view);
		mEndTip = (TextView) findViewById(R.id.message_end_tip_view);
		mImageArea = findViewById(R.id.image_area);
		ImageView backView = (ImageView) getActionBar().getCustomView()
				.findViewById(R.id.message_edit_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);

		Intent intent = getIntent();
		mIndex = intent.getIntExtra("message_index", 0);
		mList = (List<AlarmMessageInfo>) intent.getSerializableExtra("all_message");
		Log.d(TAG, "index = " + mIndex + ",message list : " + mList);

		// Leaves at once when there is nothing valid to show, so later mList.get(mIndex) calls
		// cannot go out of range.
		if (mList == null || mList.isEmpty() || mIndex >= mList.size()) {
			finish();
			return;
		}

		mEventList = getResources().getStringArray(R.array.message_event_list);
		// Posting an empty message defers the resize to a later pass of the main looper instead of
		// doing it inside onCreate.
		Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int w = wm.getDefaultDisplay().getWidth();
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageArea
						.getLayoutParams();
				// The image area is a 4:3 box under the screen width plus 96dp. For example, width
				// 1080 gives 810, and density 3 adds (int)(288.5) = 288, so the height is 1098.
				params.height = w * 3 / 4;
				final float scale = mContext.getResources()
						.getDisplayMetrics().density;
				int offset = (int) (96 * scale + 0.5);
				params.height += offset;
				mImageArea.setLayoutParams(params);
			}

		};
		handle.sendEmptyMessage(0);

		mLoadBar = (ProgressBar) findViewById(R.id.message_load_progress);
		View save = findViewById(R.id.message_observe_save_layout);
		View play = findViewById(R.id.message_observe_play_layout);
		View del = findViewById(R.id.message_observe_del_layout);
		((TextView) save.findViewById(R.id.message_observe_action_text))
				.setText(R.string.message_save_pic);
		((TextView) play.findViewById(R.id.message_observe_action_text))
				.setText(R.string.message_play_video);
		((TextView) del.findViewById(R.id.message_observe_action_text))
				.setText(R.string.message_del_item);
		((ImageView) save.findViewById(R.id.message_observe_action_img))
				.setImageResource(R.drawable.message_btn_download);
		((ImageView) play.findViewById(R.id.message_observe_action_img))
				.setImageResource(R.drawable.message_btn_videotape);
		((ImageView) del.findViewById(R.id.message_observe_action_img))
				.setImageResource(R.drawable.message_btn_delete);
		save.setOnClickListener(this);
		play.setOnClickListener(this);
		del.setOnClickListener(this);

		mViewPager = (DampViewPager) findViewById(R.id.message_observe_viewPager);
		mAdapter =new MyAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setOnRangeChangedlistener(this);
		mViewPager.setOnRecoveryListener(this);
		// Keeps the pager's own page count in step with the list size; delMessage sets it again
		// after each removal.
		mViewPager.setpagerCount(mAdapter.getCount());
		showMessageInfo(mList.get(mIndex));
		mViewPager.setCurrentItem(mIndex, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Marks the screen as cancelled before the default back handling, so pending callbacks
		// ignore their results.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			isCancle=true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick");
		// A visible progress bar means a lookup or delete is still running, so any new action is
		// dropped.
		if (mLoadBar.getVisibility() == View.VISIBLE) {
			Log.w(TAG, "last process still working!");
			return;
		}
		switch (v.getId()) {
		case R.id.message_observe_save_layout:
			saveMessagePic();
			break;
		case R.id.message_observe_play_layout:
			queryMessageVideo();
			break;
		case R.id.message_observe_del_layout:
			delMessage();
			break;
		case R.id.message_edit_back:
			isCancle=true;
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		// If a delete is still pending, mLastInfo is still set, and that message is taken out of
		// the returned list too. A finished delete clears mLastInfo first.
		if(isNeedRefresh){
			try {
				if(mLastInfo != null){
					mList.remove(mLastInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			// The caller receives the whole list as it now stands, plus the changed read states,
			// under fixed extra keys.
			intent.putExtra("all_message", (Serializable) mList);
			intent.putExtra("read_state_changed_message",(Serializable)mReadStateChangedList);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * 报警视频回放查询
	 */
	private void queryMessageVideo() {
		// Locks paging while the lookup runs so that mIndex stays on the message being queried.
		mLoadBar.setVisibility(View.VISIBLE);
		mViewPager.setScrollable(false);
		AlarmMessageInfo msg = mList.get(mIndex);
		final String deviceName = msg.getName();
		try {
			DeviceInfo d = DeviceModuleProxy.getInstance()
					.getDeviceBySnCode(msg.getDeviceId());
			ChannelInfo c = ChannelModuleProxy.getInstance().getChannelByIndex(
					d.getUuid(), Integer.valueOf(msg.getChannelId()));
			// Message times are in seconds and the query takes milliseconds. The window runs from
			// 5 s before to 60 s after the alarm, so time 1000 gives 995000 to 1060000.
			RecordModuleProxy.getInstance().AsynQueryDeviceRecord(
					c.getUuid(), (msg.getTime() - 5) * 1000L,
					(msg.getTime() + 60) * 1000L, RecordInfo.RecordEventType.All,
					new LcxwBussinessHandler() {
						@Override
						public void handleBusiness(Message msg) {
							// If the user has left, the result is dropped and the bar and paging
							// are left as they are.
							if (!isCancle) {
								switch (msg.what) {
								// Result code 3 carries a list of records, and only the first
								// record is played.
								case 3:
									List<RecordInfo> list = (List<RecordInfo>) msg.obj;
									if (list == null || list.isEmpty()) {
										toast(R.string.message_query_video_failed);
									} else {
										playAlarmVideo(list.get(0), deviceName);
									}
									break;
								// Code 4 shows no message but still falls through to restore the
								// bar and paging.
								case 4:
									break;
								default:
									toast(R.string.message_query_video_failed);
								}
								mLoadBar.setVisibility(View.INVISIBLE);
								mViewPager.setScrollable(true);
							}
						}

						
					});
		} catch (NumberFormatException e) {
			toast(R.string.message_query_video_failed);
			e.printStackTrace();
			mLoadBar.setVisibility(View.INVISIBLE);
			mViewPager.setScrollable(true);
		} catch (BusinessException e) {
			toast(R.string.message_query_video_failed);
			e.printStackTrace();
			mLoadBar.setVisibility(View.INVISIBLE);
			mViewPager.setScrollable(true);
		}
	}

	/**
	 * 播放报警视频
	 * 
	 * @param info  RecordInfo
	 * @param deviceName 设备名
	 */
	private void playAlarmVideo(RecordInfo info, String deviceName) {
		Intent i = new Intent(this, MediaPlayActivity.class);
		i.putExtra("MediaPlayBackRecordItem", info);
		i.putExtra("IS_ALARM_RECORD", true);
		i.putExtra("DEVICE_NAME", deviceName);
		startActivity(i);
	}

	/**
	 * 报警图片保存到SD卡
	 */
	private void saveMessagePic() {
		// Needs mounted external storage and room on the card (FileStorageUtil.checkSDCard) before
		// trying to save.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			toast(R.string.common_tip_no_sdcard);
			return;
		}
		if (!FileStorageUtil.checkSDCard()) {
			toast(R.string.message_img_save_failed_by_no_space);
			return;
		}
		int postion = mViewPager.getCurrentItem();
		ImageView img = null;
		boolean isLoaded = false;
		// Only pages the pager has created are its children, so the code searches them for the
		// image whose tag matches the current item. If none matches, img keeps the last child's
		// image and isLoaded stays false, which leads to the not-loaded tip.
		for (int i = 0; i < mViewPager.getChildCount(); i++) {
			View item = mViewPager.getChildAt(i);
			img = (ImageView) item.findViewById(R.id.message_observer_image);
			Object objTag = img.getTag();
			if (objTag instanceof ItemTag
					&& postion == ((ItemTag) objTag).position) {
				isLoaded = ((ItemTag) objTag).isLoaded;
				break;
			}
		}
		// img is null only when the pager has no children at all.
		if (img == null) {
			toast(R.string.bec_common_tip);
			return;
		}
		if (!isLoaded) {
			toast(R.string.message_img_not_loaded);
			return;
		}
		// The bitmap is taken from the view's drawing cache, so it is what the ImageView shows
		// rather than the source file.
		img.setDrawingCacheEnabled(true);
		Bitmap bitmap = img.getDrawingCache();
		String captureFilePath = getCapturePath();
		boolean isSave = true;
		File f = new File(captureFilePath);
		// The file name comes from the alarm time, so saving the same message twice finds the
		// existing file and stops.
		if (f.exists()) {
			toast(R.string.message_img_save_yet);
			return;
		} else {
			FileOutputStream outStream = null;
			try {
				if (f.createNewFile()) {
					outStream = new FileOutputStream(f);
					// Written as JPEG at quality 100. The stream is set to null after close so
					// that the finally block does not close it a second time.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					outStream.flush();
					outStream.close();
					outStream = null;
					// Asks the media scanner to index the new file so that it shows up in gallery
					// apps.
					MediaScannerConnection.scanFile(this,
							new String[] { captureFilePath },
							new String[] { "image/*" }, null);
				} else {
					isSave = false;
					toast(R.string.message_img_save_create_file_failed);
				}
			} catch (Exception e) {
				isSave = false;
				toast(R.string.message_img_save_create_file_failed);
				e.printStackTrace();
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		img.setDrawingCacheEnabled(false);
		if (isSave) {
			toast(R.string.message_img_save_success);
		}
	}

	/**
	 * @return 获取要保存的截图路径
	 */
	private String getCapturePath() {
		int postion = mViewPager.getCurrentItem();
		// Formats the current message's time and removes every non-digit, which leaves a 14-digit
		// stamp used as the file-name prefix.
		final String startTime = postion >= 0 ? mFormat.format(
				new Date(mList.get(postion).getTime() * 1000L)).toString()
				.replaceAll("\\D", "") : "";
		String sdPath = Environment.getExternalStorageDirectory().getPath();
		// The picture goes in a fixed folder under the external storage root, named by alarm time
		// plus a fixed suffix.
		String path = sdPath + "/" + "LechangePro" + "/" + startTime
				+ "_image_alarm.jpg";
		// Called before the path is returned so that the folder exists when saveMessagePic creates
		// the file.
		FileStorageUtil.createFilePath(null, path);
		return path;
	}

	/**
	 * The message a delete is in flight for. The callback looks it up again by identity, because
	 * the list may not hold it at the same index by then.
	 */
	private AlarmMessageInfo mLastInfo;
	/**
	 * 删除消息
	 */
	private void delMessage() {
		if (mList.isEmpty()) {
			return;
		}
		// isNeedRefresh is set before the request, so the caller refreshes even if the delete
		// fails.
		int pos = mIndex;
		isNeedRefresh=true;
		final ArrayList<String> uuids = new ArrayList<String>(1);
		uuids.add(mList.get(pos).getUuid());
		mLoadBar.setVisibility(View.VISIBLE);
		mViewPager.setScrollable(false);
		mLastInfo=mList.get(pos);
		MessageModuleProxy.instance().delAlarmMessages(uuids, new LcxwBussinessHandler() {
			@Override
			public void handleBusiness(Message msg) {
				if (!isCancle) {
					boolean success = true;
					// Result code 1 means the request finished, and a Boolean in obj can still
					// report failure. Any other code counts as failure, and the network state
					// decides which tip is shown.
					if (msg.what == 1) {
						if (msg.obj instanceof Boolean) {
							success = (Boolean) msg.obj;
						}
						if (!success) {
							toast(R.string.bec_common_tip);
						}
					}else{
						success=false;
						ConnectivityManager cm = (ConnectivityManager) mContext
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						if (cm != null) {
							NetworkInfo info = cm.getActiveNetworkInfo();
							if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
								toast(R.string.message_delete_net_down);
							}else{
								toast(R.string.bec_common_tip);
							}
						}
					}
					if (success) {
						// Picks the neighbour to move to before removing: position 0 moves to 1,
						// and position 3 moves to 2. If indexOf gives -1, prior is -2 and no move
						// happens.
						int pos = mList.indexOf(mLastInfo);
						int prior;
						if (pos == 0) {
							prior = pos + 1;
						} else {
							prior = pos - 1;
						}
						if (prior >= 0) {
							mViewPager.setCurrentItem(prior, true);
						}
						// Removal comes after the move, so the pager is never left on a position
						// that has disappeared. Emptying the list closes the screen, and finish
						// then returns the empty list.
						mList.remove(mLastInfo);
						mViewPager.setpagerCount(mList.size());
						if (mList.isEmpty()) {
							toast(R.string.message_observe_list_empty);
							finish();
						} else {
							toast(R.string.message_delete_success);
							mAdapter.notifyDataSetChanged();
						}
					}
					// Clearing this tells finish that no delete is pending any more.
					mLastInfo=null;
					mLoadBar.setVisibility(View.INVISIBLE);
					mViewPager.setScrollable(true);
				}
				
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Passes the new index to DampViewPager as well, then updates the title and read state for
		// that message.
		mIndex = index;
		mViewPager.setCurrentIndex(mIndex);
		showMessageInfo(mList.get(index));
	}

	/**
	 * 消息信息显示
	 * 
	 * @param msg  要显示的消息
	 */
	private void showMessageInfo(AlarmMessageInfo msg) {
		if (msg != null) {
			// Only an unread message changes state. Its read type is changed in place in mList, so
			// the returned list carries it too.
			if (msg.getReadType() == MessageInfo.ReadType.Unread) {
				msg.setReadType(MessageInfo.ReadType.Readed);
				isNeedRefresh=true;
				if(!mReadStateChangedList.contains(msg.getUuid())){
					mReadStateChangedList.add(msg.getUuid());
				}
				
			}
			mTitleView.setText(msg.getName());
		}
	}

	@Override
	public void onRangeChanged(int flag) {
		// A positive flag means the user pulled past the last page, so the end tip is placed just
		// right of the pager. Otherwise the first tip is placed just left of it.
		if (flag > 0) {
			// end 限位
			if (mFirstTip.getVisibility() == View.VISIBLE) {
				mFirstTip.setVisibility(View.INVISIBLE);
			}
			if (mEndTip.getVisibility() != View.VISIBLE) {
				mEndTip.setVisibility(View.VISIBLE);
			}
			float addX = mViewPager.getX() + mViewPager.getWidth();
			mEndTip.setX(addX);
		} else {
			if (mEndTip.getVisibility() == View.VISIBLE) {
				mEndTip.setVisibility(View.INVISIBLE);
			}
			if (mFirstTip.getVisibility() != View.VISIBLE) {
				mFirstTip.setVisibility(View.VISIBLE);
			}
			float addX = mViewPager.getX() - mFirstTip.getWidth();
			mFirstTip.setX(addX);
		}
	}

	@Override
	public void onRecovery(int fromier, int later, int degree,
			Interpolator interpolator) {
		// Animates whichever tip onRangeChanged made visible, defaulting to the end tip.
		TextView target = mEndTip;
		if (mFirstTip.getVisibility() == View.VISIBLE) {
			target = mFirstTip;
		}
		// Slides the tip horizontally by later minus fromier pixels, for degree milliseconds.
		TranslateAnimation ta = new TranslateAnimation(0,
				(later - fromier)
				, 0, 0);
		ta.setDuration(degree);
		if (interpolator != null) {
			ta.setInterpolator(interpolator);
		}
		target.setAnimation(ta);

	}

	/**
	 * adapter
	 *
	 */
	private class MyAdapter extends PagerAdapter {
		/**
		 * Every page image is 3:4 of the screen width, the same box onCreate uses for the image
		 * area.
		 */
		private int imageHeight = 0;

		public MyAdapter() {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			imageHeight = wm.getDefaultDisplay().getWidth() * 3 / 4;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// The page root is tagged with its message in instantiateItem. After a delete, a page
			// still in the list gets its new index, and its ItemTag is updated so that
			// saveMessagePic still finds it.
			LinearLayout ll = (LinearLayout) object;
			AlarmMessageInfo msg = (AlarmMessageInfo) ll.getTag();
			int pos = mList.indexOf(msg);
			if (pos > -1) {
				Object imgTag = ll.findViewById(R.id.message_observer_image).getTag();
				if (imgTag instanceof ItemTag) {
					((ItemTag) imgTag).position = pos;
				}
				return pos;
			}
			// The message is gone from mList, so the pager drops this page on
			// notifyDataSetChanged.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			arg0.removeView((View) arg2);
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int arg1) {
			View item = getLayoutInflater().inflate(
					R.layout.message_observe_vg_item, null);
			ImageView img = (ImageView) item
					.findViewById(R.id.message_observer_image);
			TextView time = (TextView) item
					.findViewById(R.id.message_observe_time);
			TextView event = (TextView) item
					.findViewById(R.id.message_observe_event);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
			params.height = imageHeight;
			img.setLayoutParams(params);
			// The tag records the page position and whether the picture has arrived;
			// saveMessagePic reads both.
			img.setTag(new ItemTag(arg1));
			AlarmMessageInfo message = mList.get(arg1);
			time.setText(mFormat.format(new Date(message.getTime() * 1000L))
					.toString());
			// Indexes the event text array by the alarm type's ordinal, so the array order must
			// follow the enum order.
			event.setText(mEventList[message.getAlarmMessageType().ordinal()]);
			item.setTag(message);

			// Loads the first picture URL, or null when the message has none, decoding with the
			// message's device id. Only a completed load marks the page as saveable.
			ImageLoader.getInstance().displayImage(
					message.getPicurlArray().isEmpty() ? null : (String) message
							.getPicurlArray().get(0), img,
					CameraFragment.ImageLoadConfig.getOptions(),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							Object objTag = view.getTag();
							if (objTag instanceof ItemTag) {
								((ItemTag) objTag).isLoaded = true;
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					}, new ImageLoadConfig.DHFileImageDecode(message.getDeviceId()));

			((ViewPager) arg0).addView(item);
			return item;
		}
	}

	private void selfToast(int resId) {
		selfToast(mContext.getResources().getText(resId));
	}

	private void selfToast(CharSequence cs) {
		// Creates the custom toast once, on first use, and later calls only change its text and
		// show it again.
		if (mTipToast == null) {
			synchronized (this) {
				if (mTipToast == null) {
					mTipToast = new Toast(mContext);
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.message_toast_tip,
							(ViewGroup) findViewById(R.id.message_toast_root));
					mTipToast.setView(layout);
					// Centred vertically and lifted 100 pixels.
					mTipToast.setGravity(Gravity.CENTER_VERTICAL, 0, -100);
					mTipToast.setDuration(Toast.LENGTH_SHORT);
				}
			}
		}
		TextView text = (TextView) mTipToast.getView().findViewById(R.id.text);
		text.setText(cs);
		mTipToast.show();
	}

	/**
	 * Per-page image tag: position is refreshed by getItemPosition, and isLoaded is set by the
	 * image loading listener.
	 */
	private static class ItemTag {
		public int position;

		public boolean isLoaded;

		public ItemTag(int index) {
			position = index;
			isLoaded = false;
		}
	}
}
