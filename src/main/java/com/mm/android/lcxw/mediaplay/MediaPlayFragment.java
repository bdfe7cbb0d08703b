/*
 * Hosts a video PlayWindow with an overlay of playback controls, and keeps both fitted to the
 * screen orientation. The Activity's configuration decides full screen and the surface size: the
 * whole display in landscape, a 4:3 box in portrait. An OrientationEventListener requests
 * rotations from the sensor, but only while no full-screen button press is pending. Every control
 * click goes through onClick, which calls the MediaPlayInterface operations and then updates the
 * buttons. Button state is stored in view tags, and a shared Handler hides the control bar 3 s
 * after the last interaction and refreshes the speed label once a second through run().
 */
package com.mm.android.lcxw.mediaplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.example.dhcommonlib.util.MediaPlayHelper;
import com.example.dhcommonlib.util.MusicTool;
import com.example.dhcommonlib.util.NetWorkHelper;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.commonlib.widget.RecoderSeekBar;
import com.mm.android.lcxw.R;
import com.mm.uc.BaseWindowListener;
import com.mm.uc.IWindowListener.Direction;
import com.mm.uc.PlayWindow;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;

/**
 * Serves as the click listener for every control. Its run() recomputes the stream speed each
 * second from mTotalFlow and posts itself again on mHander.
 */
public class MediaPlayFragment extends BaseFragment 
	implements OnClickListener,MediaPlayInterface,Runnable{
	private final String TAG = MediaPlayFragment.class.getSimpleName();
	private final static String CLASS_LABEL = "MediaPlayFragment";
	/**
	 * Created and acquired in each onResume and released in onPause, so the screen stays bright
	 * only while the fragment is resumed.
	 */
	private PowerManager.WakeLock mWakeLock;
	
	/**
	 * Loads the native libraries when the class is first initialized, the C++ runtime first and
	 * then the stream libraries. If any load fails, the class cannot be initialized.
	 */
	static
    {
        System.loadLibrary("gnustl_shared");
		System.loadLibrary("StreamPackage");
		System.loadLibrary("StreamParser");
		System.loadLibrary("StreamConvertor");
    }
	
	/**
	 * Values stored as the tag under key R.id.media_mode on the mediaMode button. Main is chosen
	 * when Wi-Fi is available and Assist otherwise, and each mode click flips between the two.
	 */
	protected class MediaMode{
		protected final static int Main = 0;
		protected final static int Assist = 1;
	}
	
	protected class CloudStorageCode{
		// cloud storage (hls performance)
		static final int HLS_DOWNLOAD_FAILD = 0;
        static final int HLS_DOWNLOAD_BEGIN = 1;
        static final int HLS_DOWNLOAD_END = 2;
        static final int HLS_SEEK_SUCCESS = 3;
        static final int HLS_SEEK_FAILD = 4;
        static final int HLS_ABORT_DONE = 5;
        static final int HLS_RESUME_DONE = 6;
	}
	
	protected class PlayerResultCode{
		// Player Result Code
		static final int STATE_PACKET_FRAME_ERROR = 0;
		static final int STATE_RTSP_TEARDOWN_ERROR = 1;
		static final int STATE_RTSP_DESCRIBE_READY = 2;
		static final int STATE_RTSP_AUTHORIZATION_FAIL = 3;
		static final int STATE_RTSP_PLAY_READY = 4;
		static final int STATE_RTSP_FILE_PLAY_OVER = 5;
	}
	
	protected View mediaSeekMenu, mediaMenu;
	protected TextView mediaSpeed, mediaName;
	protected View mediaNameLayout;
	protected View mediaSeekBarLayout;
	protected ImageView mediaCapture, mediaRecord, mediaRecordBg;
	protected ImageView mediaTalk, mediaTalkBg, mediaPlayOrPause, mediaSound, mediaMode;
	protected ImageView mediaFullScreen;
	protected ImageView mediaPTZOpen, mediaPTZClosed;
	protected View mWaitProgressBar, mWaitProgressBarlayout, mReplayLayout;
	protected TextView mWaitProgressBarTx, mReplaylayoutTx;
	protected TextView seekBarBeginTime,seekBarEndTime;
	/**
	 * Main-thread handler shared by the hide timer, the speed refresh and the posted UI resets.
	 * onDestroy sets it to null, after which the null checks in stop, stopRecord, stopTalk and
	 * rundissmissBysecond skip their posts and onClick returns early.
	 */
	protected Handler mHander;
	protected ViewGroup mSurfaceParentView;
	/**
	 * Running byte total that run() reads. The difference over one second, divided by 1024, is the
	 * speed shown in mediaSpeed.
	 */
	protected long mTotalFlow;
	protected RecoderSeekBar mSeekbar;
	protected MusicTool mMusicTool;
	protected PlayWindow mPlayWin;
	protected BaseWindowListener mBaseWindowListener;
	/**
	 * Gates openPTZ: the PTZ guide dialog opens only while this is true.
	 */
	protected boolean isPlaying;
	private  OrientationEventListener mOrientationListener;
	private Animation roateAnimation;
	/**
	 * Orientation the full-screen button last requested, true meaning landscape. The sensor
	 * callbacks compare against it before handing rotation control back.
	 */
	private boolean mIsLand = false;
	/**
	 * Set true by the full-screen button. While it is true, sensor readings request no
	 * orientation, so the button's choice holds until the device is physically turned to match.
	 */
	private boolean mClick = false;
	/**
	 * Starts true and becomes false the first time the button requests landscape. While true, any
	 * sensor reading clears mClick at once.
	 */
	private boolean mClickLand = true;
	/**
	 * Returned by isTalking. Together with isLoadTalk it blocks sound toggling in mediaSoundClick.
	 */
	protected boolean mOpenTalk = false;
	protected boolean isLoadTalk = false;
	protected boolean mIsVideoCaputre = false;
	/**
	 * Preferences file and key that persist the sound on/off choice, read in onViewCreated with a
	 * default of on.
	 */
	private final String MEDIA_PLAY_INFO = "MediaPlayInfo";
	private final String MEDIA_SOUND = "mediaSound";
	/**
	 * String resource of the loading message for the last stream-mode switch, set just before
	 * play() is called. It stays -1 until the first switch.
	 */
	int startLoadingRequestRes = -1;
	
	/**
	 * The Handler created here binds to the main thread's looper. initSurFace sets the action bar
	 * and full screen before any view exists, and sound slot 0 of MusicTool is loaded with the
	 * capture sound.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHander = new Handler();
		initSurFace(getActivity().getResources().getConfiguration());
		mMusicTool = new MusicTool(getActivity());
		mMusicTool.SetRes(0, R.raw.capture);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every view looked up here is used by onViewCreated and the handlers, so those must not
		// run before this method.
		View mView = inflater.inflate(R.layout.media_play_fragment_layout, container, false);
		mSurfaceParentView = (ViewGroup) mView.findViewById(R.id.basicSurfaceParentView);
		mPlayWin = (PlayWindow) mView.findViewById(R.id.play_window);
		mPlayWin.init(1, 1, 1);
		mPlayWin.setToolbarHeight(0);
		mediaSeekMenu = mView.findViewById(R.id.media_seek_menu);
		mediaMenu = mView.findViewById(R.id.media_menu);
		mediaSpeed = (TextView) mView.findViewById(R.id.media_speed);
		mediaName = (TextView) mView.findViewById(R.id.media_name);
		mediaNameLayout = mView.findViewById(R.id.media_name_speed);
		mediaCapture = (ImageView) mView.findViewById(R.id.media_capture);
		mediaRecord = (ImageView) mView.findViewById(R.id.media_record);
		mediaRecordBg = (ImageView) mView.findViewById(R.id.media_record_bg);
		mediaTalk = (ImageView) mView.findViewById(R.id.media_talk);
		mediaTalkBg = (ImageView) mView.findViewById(R.id.media_talk_bg);
		mediaPlayOrPause = (ImageView) mView.findViewById(R.id.media_play_pause);
		mediaSound = (ImageView) mView.findViewById(R.id.media_sound);
		mediaMode = (ImageView) mView.findViewById(R.id.media_mode);
		mediaFullScreen = (ImageView) mView.findViewById(R.id.media_full);
		mediaPTZOpen = (ImageView) mView.findViewById(R.id.media_PTZ);
		mediaPTZClosed = (ImageView) mView.findViewById(R.id.media_play_ptz_close);
		mSeekbar = (RecoderSeekBar) mView.findViewById(R.id.media_seekbar);
		mWaitProgressBar = mView.findViewById(R.id.progressBar1);
		mWaitProgressBarlayout = mView.findViewById(R.id.waitProgressBarLayout);
		mWaitProgressBarTx = (TextView) mView.findViewById(R.id.waitProgressBarTx);
		mReplayLayout = mView.findViewById(R.id.replaylayout);
		mReplaylayoutTx = (TextView) mView.findViewById(R.id.replaylayoutTx);
		seekBarBeginTime = (TextView) mView.findViewById(R.id.seekbar_start_time);
		seekBarEndTime = (TextView) mView.findViewById(R.id.seekbar_end_time);
		mediaSeekBarLayout = mView.findViewById(R.id.media_seekbar_layout);
		return mView;
	}
	
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Setting even a null listener makes the root view clickable, so touches on empty areas
		// are consumed here instead of reaching views underneath.
		view.setOnClickListener(null);
		// Sizes the surface and lays out the controls for the current orientation. resetViews also
		// shows the controls and schedules their hiding.
		initWindow(getActivity().getResources().getConfiguration());
		resetViews(getActivity().getResources().getConfiguration());
		//正在观看高清<-->标清
		if(NetWorkHelper.isWifiNetworkAvailable(getActivity())){
			mediaMode.setTag(R.id.media_mode, MediaMode.Main);
			mediaMode.setImageResource(R.drawable.video_btn_highdefinition_nor);
		}else{
			mediaMode.setTag(R.id.media_mode, MediaMode.Assist);
			mediaMode.setImageResource(R.drawable.video_btn_fluency_nor);
		}
		//声音打开、true 关闭、false
		boolean isOpenSound = getActivity().getSharedPreferences(MEDIA_PLAY_INFO, Context.MODE_PRIVATE).getBoolean(MEDIA_SOUND, true);
		if (isOpenSound) {
			mediaSound.setTag(true);
			mediaSound.setImageResource(R.drawable.media_play_sound_on_btn);
		}else {
			mediaSound.setTag(false);
			mediaSound.setImageResource(R.drawable.media_play_sound_off_btn);
		}
		startListener();
		setOnClickListener();
		// index changes only on user drags, so seek() receives the last dragged position. A touch
		// without movement reuses the previous value, which is 0 before any drag. Starting a touch
		// cancels the pending hide and shows the controls, and releasing it schedules the hide
		// again after 3000 ms.
		mSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int index;
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				seek(index);
				System.out.println("********onStopTrackingTouch current Progress:"+arg0.getProgress());
				mHander.postDelayed(DissRunnable, 3000);
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				System.out.println("********onStartTrackingTouch current progress:"+arg0.getProgress());
				mHander.removeCallbacks(DissRunnable);
				runnaleDiss(View.VISIBLE);
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean byUser) {
				System.out.println("********onProgressChanged progress:"+arg1);
				if(byUser){
					index = arg1;
				}
			}
		});
		// One rotation animation shared by the record and talk spinner backgrounds.
		roateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_rotate);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PowerManager mPowerManager = ((PowerManager)getActivity().getSystemService(Context.POWER_SERVICE)); 
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
		// lets it stay on briefly after onPause releases the lock.
		mWakeLock = mPowerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, CLASS_LABEL);
		mWakeLock.acquire();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}
	/**
	 * Shows the action bar again, since landscape had hidden it. The pending hide is removed
	 * before the handler is set to null, and the orientation listener is disabled so no further
	 * sensor callbacks arrive.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().getActionBar().show();
		if(mMusicTool != null)mMusicTool.clear();
		mHander.removeCallbacks(DissRunnable);
		mHander = null;
		if(mOrientationListener!= null)
			mOrientationListener.disable();
	}
	/**
	 * Applies the same three steps as creation with the new configuration, so the surface size,
	 * full-screen state and control layout follow the rotation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, "onConfigurationChanged");
		initWindow(newConfig);
		initSurFace(newConfig);
		resetViews(newConfig);
	}
	
	
	
	/**
	 * Only landscape and portrait are handled. Any other orientation value leaves the action bar
	 * and full-screen state as they are.
	 */
	private  void initSurFace(Configuration mConfiguration){
		if(mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
			getActivity().getActionBar().hide();
			MediaPlayHelper.setFullScreen(getActivity());
		}else if(mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
			getActivity().getActionBar().show();
			MediaPlayHelper.quitFullScreen(getActivity());
		}
	}

	/**
	 * Landscape uses the full display size. Portrait keeps the width and sets the height to three
	 * quarters of it, so a 1080-pixel-wide display gives a 1080x810 surface. Any other orientation
	 * value leaves both at 0.
	 */
	private  void initWindow(Configuration mConfiguration) {
		int mScreenWidth = 0;
		int mScreenHeight = 0;
		// 如果是横屏 matchParent
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DisplayMetrics metric = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
			mScreenWidth = metric.widthPixels;
			mScreenHeight = metric.heightPixels;
		} else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			DisplayMetrics metric = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
			mScreenWidth = metric.widthPixels;              //获取屏幕的宽
	        int heightPixels= metric.heightPixels; 
	        mScreenHeight = (mScreenWidth*3/4);
		}
		LayoutParams mLayoutParams = mSurfaceParentView.getLayoutParams();
		mLayoutParams.width = mScreenWidth;
		mLayoutParams.height = mScreenHeight;
		mSurfaceParentView.setLayoutParams(mLayoutParams);
		mPlayWin.forceLayout(mScreenWidth, mScreenHeight);
	}
	/**
	 * Sets the mediaFullScreen tag to true in landscape and false in portrait, and onClick reads
	 * it to choose the next orientation. The seek menu gets 50-pixel margins only in landscape,
	 * and the media name is shown only there.
	 */
	public void resetViews(Configuration mConfiguration){
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			mediaFullScreen.setImageResource(R.drawable.media_play_zoom_in_btn);
			mediaFullScreen.setTag(true);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mediaSeekMenu.getLayoutParams();
			lp.leftMargin = 50;
			lp.rightMargin = 50;
			lp.bottomMargin = 50;
			mediaSeekMenu.setLayoutParams(lp);
			mediaMenu.setBackgroundResource(R.drawable.video_bg_playlist_crosswise);
			mediaName.setVisibility(View.VISIBLE);
		}else if(mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
			mediaFullScreen.setImageResource(R.drawable.media_play_fullscreen_btn);
			mediaFullScreen.setTag(false);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mediaSeekMenu.getLayoutParams();
			lp.leftMargin = 0;
			lp.rightMargin = 0;
			lp.bottomMargin = 0;
			mediaSeekMenu.setLayoutParams(lp);
			mediaMenu.setBackgroundResource(R.drawable.video_bg_playlist_certical);
			mediaName.setVisibility(View.GONE);
		}
		rundissmissBysecond();
	}
	
	/**
	 * Hides the replay layout so that the loading and replay overlays never show together.
	 */
	protected void showLoading(int res){
		mWaitProgressBarTx.setText(res);
		mWaitProgressBarlayout.setVisibility(View.VISIBLE);
		mReplayLayout.setVisibility(View.GONE);
	}
	
	protected void showLoading(String res){
		mWaitProgressBarTx.setText(res);
		mWaitProgressBarlayout.setVisibility(View.VISIBLE);
		mReplayLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Does not bring the replay layout back. That is left to the caller.
	 */
	protected void dismissLoading(){
		mWaitProgressBarTx.setText(null);
		mWaitProgressBarlayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * Runs only while the Activity is alive. If the device cannot detect orientation, the listener
	 * stays disabled and only the full-screen button can rotate the view.
	 */
	private final void startListener() {
		if(getActivity()!= null && !getActivity().isFinishing()){
			mOrientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
				@Override
				public void onOrientationChanged(int rotation) {
					if(getActivity()!= null && !getActivity().isFinishing())
						requestedOrientation(rotation);
				}
			};
			if(mOrientationListener.canDetectOrientation())
				mOrientationListener.enable();
			else
				mOrientationListener.disable();
		}
	}
	
	private void setOnClickListener(){
		mSurfaceParentView.setOnClickListener(this);
		mediaCapture.setOnClickListener(this);
		mediaRecord.setOnClickListener(this);
		mediaTalk.setOnClickListener(this);
		mediaPlayOrPause.setOnClickListener(this);
		mediaSound.setOnClickListener(this);
		mediaMode.setOnClickListener(this);
		mediaFullScreen.setOnClickListener(this);
		mediaPTZOpen.setOnClickListener(this);
		mediaPTZClosed.setOnClickListener(this);
		mReplayLayout.setOnClickListener(this);
	}

	/**
	 * Every poster removes this runnable first and then posts it with a 3000 ms delay, so at most
	 * one hide is pending at a time.
	 */
	protected Runnable DissRunnable = new Runnable() {
		@Override
		public void run() {
			runnaleDiss(View.INVISIBLE);
		}
	};
	
	/**
	 * The name/speed bar and the seek menu always change together. The surface tap in onClick
	 * reads only mediaNameLayout's visibility to decide which way to toggle.
	 */
	protected void runnaleDiss(int visiable){
		mediaNameLayout.setVisibility(visiable);
		mediaSeekMenu.setVisibility(visiable);
	}
	
	// Follows the device sensor; near 0 degrees counts as upright portrait
	private void requestedOrientation(int rotation){
		// -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device lies flat,
		// and it is ignored. Readings from 0 to 9 and from 351 to 359 mean portrait. Windows of
		// 81–99, 171–189 and 261–279 map to reverse landscape, reverse portrait and landscape.
		// Every other angle requests nothing, so 90 rotates the view but 45 keeps the current
		// orientation.
		if(rotation != -1){
		    if((rotation >= 10 && rotation <= 350)){
                if(rotation < 100 && rotation > 80){
                    setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }else if(rotation < 190 && rotation > 170){
                    setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }else if(rotation < 280 && rotation > 260){
                    setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }else{
                setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
		}
	}
	
	/**
	 * While a button press is pending, this only decides whether to release sensor control. It
	 * releases when the button last chose portrait, or when mClickLand is still true. Otherwise
	 * the requested orientation is applied directly.
	 */
	private void setPortOrientation(int type){
		if (mClick) {
			if(!mIsLand || mClickLand){
				mClick = false;
				mIsLand = false;
			}
		}else  {
			getActivity().setRequestedOrientation(type);
		}
	}
	
	/**
	 * Mirror of setPortOrientation. A pending press is cleared once the device is held in
	 * landscape after the button chose landscape, or at once while mClickLand is true.
	 */
	private void setLandOrientation(int type){
		if (mClick) {
			if(mIsLand || mClickLand){
				mClick = false;
				mIsLand = true;
			}
		}else  {
			getActivity().setRequestedOrientation(type);
		}
	}
	
	@Override
	public void play(int strRes) {
		
	}

	/**
	 * Posts to the main thread, so it may be called from any thread. isAdded is checked because
	 * the fragment may be detached by the time the post runs. A positive res is shown as a string
	 * resource, and 0 or less clears the replay text.
	 */
	@Override
	public void stop(final int res) {
		if(mHander != null){
			mHander.post(new Runnable() {
				@Override
				public void run() {
					if(isAdded()){
						mediaSpeed.setText(null);
						if(res > 0)	mReplaylayoutTx.setText(res);
						else mReplaylayoutTx.setText(null);
					}
				}
			});
		}
	}
	
	//Sound
	@Override
	public  boolean openAudio(){
		return false;
	}
	@Override
	public  boolean closeAudio(){
		return false;
	}
	
	// Recorde 
	/**
	 * open recorder,if record finish call {@link MediaPlayFragment#stopRecord}
	 * */
	@Override
	public boolean startRecord(){
		return false;
	}
	/**
	 * on recorder finished
	 * */
	@Override
	public void stopRecord() {
		setCanSeekChanged(true);
		if(getActivity()!= null){
			if(isRecord()){
				String savePhotoPath = getActivity().getString(R.string.video_monitor_image_capture_save_to) + "sdcard/" + "LechangePro";
				toast(savePhotoPath);
			}
		}
		if(mHander != null){
			mediaRecord.setTag(false);
			mHander.post(new Runnable() {
				@Override
				public void run() { 
					if(isAdded()){
						mediaRecordBg.clearAnimation();
						mediaRecord.setImageResource(R.drawable.media_play_record_btn);
						mediaRecordBg.setImageResource(0);
					}
				}
			});
		}
	}
	@Override
	public boolean isRecord() {
		// A null tag, meaning recording was never started, counts as not recording.
		Object o = mediaRecord.getTag();
		boolean isRecord = o == null? false : (Boolean) o;
		return isRecord;
	}
	// Capture
	@Override
	public String capture() {
		return null;
	}
	// PTZ
	@Override
	public boolean openPTZ(){
		boolean result = isPlaying;
		if(result){
			MediaPlayPTZGuideDialog d = new MediaPlayPTZGuideDialog();
			d.show(getChildFragmentManager(), d.getClass().getSimpleName());
			mediaPTZOpen.setSelected(true);
			mediaPTZClosed.setVisibility(View.VISIBLE);
			toast(R.string.video_monitor_open_ptz);
		}
		return result;
	}
	
	@Override
	public boolean closePTZ() {
		boolean result = isPlaying || mediaPTZOpen.isSelected();
		if(result){
			mediaPTZOpen.setSelected(false);
			mediaPTZClosed.setVisibility(View.GONE);
			toast(R.string.video_monitor_close_ptz);
		}
		return result;
	}
	
	enum Cloud {up,down,left,right,leftUp,rightUp,leftDown,RightDown,zoomin,zoomout,stop};
	//Talk
	@Override
	public void startTalk(){
	}
	
	@Override
	public void stopTalk() {
		// The tag, selection, icon and spinner are all reset on the main thread once the fragment
		// is still added.
		if(mHander != null)mHander.post(new Runnable() {
			@Override
			public void run() { 
				if(isAdded()){
					mediaTalk.setTag(false);
					mediaTalkBg.clearAnimation();
					mediaTalk.setSelected(false);
					mediaTalk.setImageResource(R.drawable.media_play_talk_btn);
					mediaTalkBg.setImageResource(0);
				}
			}
		});
	}
	
	@Override
	public boolean isTalking() {
		return mOpenTalk;
	}
	//Cloud
	@Override
	public void seek(int index){
		
	}
	
	@Override
	public void replay() {
		
	}
	
	@Override
	public void rundissmissBysecond() {
		runnaleDiss(View.VISIBLE);
		if(mHander != null){
			mHander.removeCallbacks(DissRunnable);
			mHander.postDelayed(DissRunnable, 3000);
		}
	}

	/**
	 * @param suffix whether the seek bar accepts touch
	 * */
	@Override
	public void setCanSeekChanged(boolean suffix) {
		// False blocks touch dragging on the seek bar. stopRecord sets it back to true.
		mSeekbar.setCanTouchAble(suffix);
	}
	
	
	/**
	 * The current PTZ arrow animation. At most one arrow view tagged PTZTag is kept in
	 * mSurfaceParentView.
	 */
	private ObjectAnimator mObjectAnimator = null;

	private String PTZTag = "PTZTag";

	@Override
	public synchronized void sendCloudOrder(Direction mCloud, boolean longClick) {
		if(mObjectAnimator!=null){
			mObjectAnimator.end();
			mObjectAnimator.cancel();
			mObjectAnimator = null;
			mSurfaceParentView.removeView(mSurfaceParentView.findViewWithTag(PTZTag));
		}
		ImageView mPTZV = null;
		View mView = mSurfaceParentView.findViewWithTag(PTZTag);
		if(mView == null){
			Log.d("TAG", "has removed");
			mPTZV = new ImageView(getActivity());
			mPTZV.setTag(PTZTag);
		}else {
			Log.d(TAG, "has findByTag");
			mPTZV = (ImageView) mView;
		}
		
		
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		switch (mCloud) {
		case Up:
			mPTZV.setImageResource(R.drawable.yuntai_up);
			p.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
			//不断改变它的translationY属性，让它沿y轴进行移动
			mObjectAnimator = ObjectAnimator.ofFloat(mPTZV, "translationY", 60,20,35, 10).setDuration(2000);
			break;
		case Down:
			mPTZV.setImageResource(R.drawable.yuntai_down);
			p.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			mObjectAnimator = ObjectAnimator.ofFloat(mPTZV, "translationY", -60,-20,-35, -10).setDuration(2000);
			break;
		case Left:
			mPTZV.setImageResource(R.drawable.yuntai_left);
			p.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
			mObjectAnimator = ObjectAnimator.ofFloat(mPTZV, "translationX", 60,20,35, 10).setDuration(2000);
			break;
		case Right:
			mPTZV.setImageResource(R.drawable.yuntai_right);
			p.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
			mObjectAnimator = ObjectAnimator.ofFloat(mPTZV, "translationX", -60,-20,-35, -10).setDuration(2000);
			break;
		default:
			return;
		}
		
		// Removing first lets an already attached arrow be attached again with the new edge
		// gravity.
		mSurfaceParentView.removeView(mPTZV);
		if(p != null)mSurfaceParentView.addView(mPTZV, p);
		
		if(mObjectAnimator != null){
			mObjectAnimator.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
				}
				@Override
				public void onAnimationRepeat(Animator arg0) {
				}
				@Override
				public void onAnimationEnd(Animator arg0) {
					Log.d("TAG", "onAnimationEnd");
					mSurfaceParentView.removeView(mSurfaceParentView.findViewWithTag(PTZTag));
					
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
					Log.d("TAG", "onAnimationCancel");
					mSurfaceParentView.removeView(mSurfaceParentView.findViewWithTag(PTZTag));
				}
			});
			if(longClick)
				mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
			else 
				mObjectAnimator.setRepeatCount(0);
			
			mObjectAnimator.start();
		}
	}

	
	@Override
	public void onClick(View v) {
		// Returns early when the Activity is gone or after onDestroy has nulled the handler.
		if(getActivity() == null ||mHander == null){
			Log.w(TAG, "onClick Activity:" + getActivity() + ",mHander:" + mHander);
			return;
		}
		switch (v.getId()) {
			case R.id.basicSurfaceParentView:
				mHander.removeCallbacks(DissRunnable);
				System.out.println("*********onclick basicSurfaceParentView name:"+mediaNameLayout.getVisibility()+" media:"+mediaNameLayout.getVisibility());
				// Hidden controls are shown with a 3-second hide. Visible ones are hidden at once,
				// and the pending hide was already removed above.
				if(mediaNameLayout.getVisibility() == View.INVISIBLE || mediaNameLayout.getVisibility() == View.GONE){
					runnaleDiss(View.VISIBLE);
					//3秒后隐藏播放栏
					mHander.postDelayed(DissRunnable, 3000);
				}else{
					runnaleDiss(View.INVISIBLE);
				}
				
				break;
			case R.id.media_capture:
				capture();
				rundissmissBysecond();
				break;
			case R.id.media_record:
				// The seek bar is disabled while recording starts. It is enabled again if
				// startRecord returns false or when recording stops. A true tag marks an active
				// recording and drives the next click.
				Object od = mediaRecord.getTag();
				if(od != null && (Boolean) od){
					stopRecord();
					mSeekbar.setEnabled(true);
				}else{
					mSeekbar.setEnabled(false);
					boolean result = startRecord();
					if(result){
						toastWithImg(getString(R.string.video_monitor_media_record), R.drawable.video_pic_record);
						mediaRecord.setTag(true);
						mediaRecord.setImageResource(R.drawable.video_btn_record_foc);
						mediaRecordBg.setImageResource(R.drawable.video_btn_loading);
						mediaRecordBg.startAnimation(roateAnimation);
					}else{
						mSeekbar.setEnabled(true);
					}
				}
				rundissmissBysecond();
				break;
				
			case R.id.media_talk:
				// A true tag stops the talk. Otherwise startTalk is called and the button is shown
				// as selected with the spinner running.
				Object o = mediaTalk.getTag();
				if(o != null && (Boolean) o){
					toast(R.string.video_monitor_media_talk_close);
					stopTalk();
				}else{
					toastWithImg(getString(R.string.video_monitor_media_talk), R.drawable.video_pic_talkback);
					startTalk();
					mediaTalk.setSelected(true);
					mediaTalkBg.setImageResource(R.drawable.video_btn_loading);
					mediaTalkBg.startAnimation(roateAnimation);
				}
				rundissmissBysecond();
				break;
			case R.id.media_sound://声音
				// The new tag value is saved only when mediaSoundClick reports success, so the
				// stored preference always matches the icon.
				boolean result = mediaSoundClick();
				if (result) {
					boolean isOpen = (Boolean) mediaSound.getTag();
					SharedPreferences sp = getActivity().getSharedPreferences(MEDIA_PLAY_INFO, Context.MODE_PRIVATE);
					boolean editResult = sp.edit().putBoolean(MEDIA_SOUND, isOpen).commit();
					System.out.println("****edit result:"+editResult);
				}
				break;
			case R.id.media_mode:
				//模式
				Object od2 = mediaRecord.getTag();
				if(od2 != null && (Boolean) od2){
					stopRecord();
					mSeekbar.setEnabled(true);
				}
				
				int media_mode = (Integer) mediaMode.getTag(R.id.media_mode);
				if(media_mode == MediaMode.Main){
					mediaMode.setTag(R.id.media_mode, MediaMode.Assist);
					mediaMode.setImageResource(R.drawable.video_btn_fluency_nor);
					startLoadingRequestRes = R.string.video_monitor_change_stream_normal;
					play(R.string.video_monitor_change_stream_normal);
				}else if(media_mode == MediaMode.Assist){
					mediaMode.setTag(R.id.media_mode, MediaMode.Main);
					mediaMode.setImageResource(R.drawable.video_btn_highdefinition_nor);
					startLoadingRequestRes = R.string.video_monitor_change_stream_hd;
					play(R.string.video_monitor_change_stream_hd);
				}
				rundissmissBysecond();
				break;
			case R.id.media_full://切换横竖屏
				Object o2 = mediaFullScreen.getTag();
				// A true tag, set by resetViews in landscape, requests portrait; otherwise
				// landscape. mClick suspends the sensor until the device is turned to match.
				boolean b = (Boolean) o2;
				mClick = true;
				if(b){
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mIsLand = false;
				}else {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mIsLand = true;
					mClickLand = false;
				}
				rundissmissBysecond();
				break;
				
				
			case R.id.media_PTZ:
				// Opens PTZ only when it is not already selected, so repeated taps do not stack
				// guide dialogs.
				if(!mediaPTZOpen.isSelected()){
					openPTZ();
					rundissmissBysecond();
				}
				break;
			case R.id.media_play_ptz_close:
				closePTZ();
				break;
			case R.id.replaylayout:
				replay();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Refused with a toast while talk is loading or active. Otherwise closeAudio or openAudio is
	 * called depending on the tag, and the tag, icon and toast change only when that call returns
	 * true, which is also the return value.
	 */
	protected boolean mediaSoundClick(){
		boolean result = false;
		if(isLoadTalk || isTalking()){
			toast(R.string.video_monitor_load_talk_sound_error);
		}else{
			Object o = mediaSound.getTag();
			boolean b = (Boolean) o;
			if(b){
				result = closeAudio();
				if(result){
					mediaSound.setTag(false);
					mediaSound.setImageResource(R.drawable.media_play_sound_off_btn);
					toast(R.string.video_monitor_sound_close);
				}
			}else{
				result = openAudio();
				if(result){
					mediaSound.setTag(true);
					mediaSound.setImageResource(R.drawable.media_play_sound_on_btn);
					toast(R.string.video_monitor_sound_open);
				}
			}
			rundissmissBysecond();
		}
		return result;
	}
	@Override
	public void run() {
	   // The tag holds the total from the previous tick. With 1048576 then 1572864 bytes, the
	   // difference is 524288, and 524288/1024 shows "512". The first tick has no tag, so the
	   // whole total counts. The runnable is removed and re-posted each second, so only one copy
	   // is ever queued, and it stops re-posting once the fragment is no longer added.
	   if(isAdded()){	
			long beforeTotle = 0;
			Object o = mediaSpeed.getTag();
			if(o != null){
				beforeTotle = (Long) o;
			}
			mediaSpeed.setTag(mTotalFlow);
			DecimalFormat d = new DecimalFormat("#.##");
			mediaSpeed.setText(getString(R.string.video_monitor_stream_speed, d.format((mTotalFlow-beforeTotle)/1024f)));
			mHander.removeCallbacks(this);
			mHander.postDelayed(this, 1000);
	   }
	}
}
