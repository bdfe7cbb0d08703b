/*
 * Plays back one recorded video segment for a channel in a play window with a seek bar. The
 * segment is either a device record, played from an RTSP address, or a cloud record, played
 * through a cloud stream URL. onCreate builds a PlayBackInfo from whichever record arrives in the
 * arguments. onViewCreated picks the window listener that matches the record kind, sets the seek
 * bar span and calls play, which asks the business layer for a stream address and installs a
 * camera in window slot 0. Player callbacks update the shared atomic flags and play time and post
 * UI changes to mHander. seek and replay restart through playSeek, and the capture, record and
 * sound buttons do nothing until the player reports ready.
 */
package com.mm.android.lcxw.mediaplay;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.Device;
import com.android.business.device.DeviceManager;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.CloudRecordInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.exception.BusinessException;
import com.android.business.record.RecordModuleProxy;
import com.example.dhcommonlib.enums.DHFilesType;
import com.example.dhcommonlib.util.FileStorageUtil;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.Api.Camera;
import com.mm.Api.CloudCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.uc.BaseWindowListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class MediaPlayBackFragment extends MediaPlayFragment
{
	private ChannelInfo channelInfo;
	private PlayBackInfo playBackInfo;
	/**
	 * Set true when the player reports ready (code 4 for device records, code 1 for cloud
	 * records). Cleared on error results and on every seek. onClick reads it to gate the capture,
	 * record and sound buttons.
	 */
	private AtomicBoolean isPlayReady = new AtomicBoolean(false);
	/**
	 * Last player position in absolute seconds, as reported by onPlayerTime. It is reset to 0 when
	 * a device stream becomes ready or finishes, so replay then falls back to a full play.
	 */
	private AtomicLong currentPlayTime = new AtomicLong();
    /**
     * Set on tear-down results and on network loss, and cleared when the player reports ready.
     */
    private AtomicBoolean isTearDown = new AtomicBoolean(false);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null)
		{
			// Device-record branch: if getChannel throws, the error tip is toasted and
			// playBackInfo stays null, so onViewCreated starts nothing.
			RecordInfo recordInfo = (RecordInfo) args.getSerializable("MediaPlayBackRecordItem");
			if (recordInfo != null)
			{
				try
				{
					// PlayBackInfo times are kept in milliseconds, since initSeekBarAndTime and
					// seek divide them by 1000.
					channelInfo = ChannelModuleProxy.getInstance().getChannel(recordInfo.getChnlUuid());
					TextView label = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.title_lable);
					label.setText(channelInfo.getName());
					playBackInfo = new PlayBackInfo();
					playBackInfo.startTime = recordInfo.getStartTime();
					playBackInfo.endTime = recordInfo.getEndTime();
					playBackInfo.channelUuid = recordInfo.getChnlUuid();
					playBackInfo.recordId = recordInfo.getUuid();
				}
				catch (BusinessException e)
				{
					e.printStackTrace();
					String errorTip = BusinessErrorTip.getErrorTip(e.errorCode, getActivity());
					Toast.makeText(getActivity(), errorTip, Toast.LENGTH_SHORT).show();
				}
			}
			// Both argument keys are read, so if both are present the cloud record overwrites
			// channelInfo and playBackInfo from the device record.
			CloudRecordInfo cloudRecordInfo = (CloudRecordInfo) args.getSerializable("MediaPlayBackCloudRecordItem");
			if(cloudRecordInfo != null){
				try{
					// Every exception in this block is reported with a toast, including a non-numeric
					// channel id. If it fails before playBackInfo is built, onViewCreated starts nothing.
					int channelNo = Integer.valueOf(cloudRecordInfo.getChannelId());
					Device device = DeviceManager.getInstance().getDeviceBySnCode(cloudRecordInfo.getDeviceId());
			        channelInfo = ChannelModuleProxy.getInstance().getChannelByIndex(device.getId(), channelNo);
					TextView label = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.title_lable);
					label.setText(channelInfo.getName());
					playBackInfo = new PlayBackInfo();
					// Cloud begin and end times arrive in seconds and are scaled to milliseconds,
					// for example 1500 becomes 1500000.
					playBackInfo.startTime = cloudRecordInfo.getBeginTime()*1000L;
					playBackInfo.endTime = cloudRecordInfo.getEndTime()*1000L;
					playBackInfo.channelUuid = channelInfo.getUuid();
					// Stored as a string, and play parses it back to a long for the cloud URL
					// request.
					playBackInfo.recordId = String.valueOf(cloudRecordInfo.getRecordId());
					playBackInfo.isCloudRecord = true;
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.video_monitor_play_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Holder for the segment being played: channel, record id, millisecond span and whether it
	 * comes from the cloud.
	 */
	class PlayBackInfo
	{
		String channelUuid;
		String recordId;
		long startTime;
		long endTime;
		boolean isCloudRecord;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mediaSeekBarLayout.setVisibility(View.VISIBLE);
		mediaTalk.setVisibility(View.GONE);
		mediaName.setVisibility(View.GONE);
		mediaPTZOpen.setVisibility(View.GONE);
		mediaMode.setVisibility(View.GONE);
		mPlayWin.setFreezeMode(true);
		// Without a record and channel from onCreate, the view shows the playback controls but no
		// stream is requested.
		if (playBackInfo != null && channelInfo != null)
		{
			// The cloud listener reads player result codes differently from the device listener,
			// so the choice must match the record kind.
			if(playBackInfo.isCloudRecord){
				mBaseWindowListener = new CloudWindowListener();
				mPlayWin.setWindowListener(mBaseWindowListener);
			}else{
				mBaseWindowListener = new MyBaseWindowListener();
				mPlayWin.setWindowListener(mBaseWindowListener);
			}
			initSeekBarAndTime();
			play();
		}
	}
	
	private void initSeekBarAndTime()
	{
		// The seek bar counts whole seconds from the segment start. For a 10:00:00 to 10:05:00
		// record, the 300000 ms span gives a max of 300.
		mSeekbar.setMax((int) ((playBackInfo.endTime - playBackInfo.startTime)/1000));
		mSeekbar.setProgress(0);
		String mStartTime = TimeDataHelper.getDateHMS(playBackInfo.startTime);
		String mEndTime = TimeDataHelper.getDateHMS(playBackInfo.endTime);
		seekBarBeginTime.setText(mStartTime);
		seekBarEndTime.setText(mEndTime);
	}
	
	class MyBaseWindowListener extends BaseWindowListener
	{
		@Override
		public void onWindowSelected(int nWinIndex)
		{
			onClick(mSurfaceParentView);
		}
		
		/**
		 * Device result codes: 0 and 3 stop with a play error, 1 does the same and marks
		 * tear-down, 4 marks ready, and 5 stops silently. Any other code is ignored. UI work is
		 * posted to mHander and skipped once isAdded is false.
		 */
		@Override
		public void onPlayerResult(int winIndex, int code, int type)
		{
			Log.d("TAG", "onPlayerResult[code:]" + code + "[type:]" + type);
			switch (code)
			{
				case 0:
				case 3:
					if (mHander != null)
					{
						mHander.post(new Runnable()
						{
							@Override
							public void run()
							{
								if(isAdded()) {
									stop(R.string.video_monitor_play_error);
								}
							}
						});
					}
					isPlayReady.set(false);
					break;
				case 1:
					if (mHander != null)
					{
						mHander.post(new Runnable()
						{
							@Override
							public void run()
							{
								if(isAdded()) {
									stop(R.string.video_monitor_play_error);
								}
							}
						});
					}
					isPlayReady.set(false);
					isTearDown.set(true);
					break;
				case 4:
					isPlayReady.set(true);
					isTearDown.set(false);
					currentPlayTime.set(0L);
					break;
				case 5:
					if (mHander != null)
					{
						mHander.post(new Runnable()
						{
							@Override
							public void run()
							{
								if(isAdded()) {
									stop(0);
								}
							}
						});
					}
					isPlayReady.set(false);
					break;
			}
		}
		
		@Override
		public void onPlayReady(int nWinIndex)
		{
			Log.d("TAG", "onPlayReady");
			if (mHander != null)
			{
				mHander.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(isAdded())
							showLoading(R.string.video_monitor_data_cache);
					}
				});
			}
		}
		
		@Override
		public void onNetworkDisconnected(int winIndex)
		{
			Log.d("TAG", "onNetworkDisconnected");
			// stop is called directly here rather than posted, because stop posts its own UI
			// reset.
			stop(R.string.video_monitor_record_play_error);
			isTearDown.set(true);
		}
		
		@Override
		public void onPlayFinished(int winIndex)
		{
			Log.d("TAG", "onPlayFinished");
			currentPlayTime.set(0L);
			// Clears the saved position first, so a later replay starts from the beginning instead
			// of seeking.
			finish();
		}
		
		@Override
		public void onPlayerTime(int winIndex, Time time)
		{
            // Progress is player seconds minus start seconds. With a start of 1000000 ms (1000 s)
            // and a report of 1090 s, the bar is set to 90.
            long current = time.toSeconds();
            currentPlayTime.set(current);
			long startTime = playBackInfo.startTime/1000L;
			final int progress = (int) (current - startTime);
			if (mHander != null)
			{
				mHander.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(isAdded()){
							mSeekbar.setProgress(progress);
							String eTime = time.getFormatString("HH:mm:ss");
							seekBarBeginTime.setText(eTime);
						}
					}
				});
			}
		}
		
		@Override
		public void onReceiveData(int winIndex, int len)
		{
			// Adds each received chunk length to the running traffic total kept by the superclass.
			mTotalFlow += len;
		}
		
		@Override
		public void onStreamPlayed(int winIndex)
		{
			Log.d("TAG", "onStreamPlayed");
			// The sound button's tag must already hold a Boolean that tells whether sound is on;
			// audio is reopened for each newly played stream.
			boolean openVedio = (Boolean) mediaSound.getTag();
			System.out.println("*******openVideo result:" + openVedio);
			if(openVedio)
			{
				boolean openAudio = openAudio();
				System.out.println("******openAudio result:" + openAudio);
			}
			// isPlaying becomes true only here, once frames play, and pause, start, startRecord
			// and runnaleDiss depend on it.
			isPlaying = true;
			if (mHander != null)
			{
				mHander.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(isAdded()){
							dismissLoading();
							mPlayWin.enableEZoom(0);
						}
					}
				});
			}
		}
		
		//准备打开播放窗口，缓冲
		@Override
		public void onStreamStartRequest(int winIndex)
		{
			Log.d("TAG", "onStreamStartRequest");
			showLoading(R.string.video_monitor_loading);
		}
		
		@Override
		public boolean onTranslateBegin(int nWinIndex)
		{
			Log.d("TAG", "onTranslateBegin:" + nWinIndex);
			return true;
		}
		
		@Override
		public boolean onTranslateEnd(int nWinIndex)
		{
			Log.d("TAG", "onTranslateEnd:" + nWinIndex);
			return super.onTranslateEnd(nWinIndex);
		}
		
		@Override
		public void onTranslate(int nWinIndex, float dx, float dy)
		{
			super.onTranslate(nWinIndex, dx, dy);
			Log.d("TAG", "onTranslate:" + nWinIndex);
		}

	}
	
	/**
	 * Runs on mHander: tells the hosting MediaPlayActivity the segment completed, resets the seek
	 * bar to position 0 with the start time label, then stops without a message.
	 */
	private void finish(){
		if (mHander != null)
		{
			mHander.post(new Runnable()
			{
				@Override
				public void run()
				{
					if(isAdded()){
						((MediaPlayActivity)getActivity()).onPlayComplete();
						initSeekBarAndTime();
						stop(0);
					}
				}
			});
		}
	}

	@Override
	public void setCanSeekChanged(boolean change)
	{
		super.setCanSeekChanged(change);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Leaving the screen always stops the stream, recording and audio.
		stop(0);
	}

	
	@Override
	public boolean openAudio()
	{
		// Audio for window slot 0; a return value of 1 from the window counts as success.
		return mPlayWin.playAudio(0) == 1;
	}
	
	@Override
	public boolean closeAudio()
	{
		return mPlayWin.stopAudio(0) == 1;
	}
	
	/**
	 * Synchronized with play so a stop and a start cannot interleave. The window work runs at
	 * once, and the UI reset is posted so it runs on mHander's thread.
	 */
	@Override
	public synchronized void stop(final int res)
	{
		isPlaying = false;
		super.stop(res);
		stop4PlayWindow();
		if (mHander != null) 
		{
			mHander.post(new Runnable()
			{
				@Override
				public void run()
				{
					if(isAdded()){
						dismissLoading();
						mReplayLayout.setVisibility(View.VISIBLE);
						// A true tag means stopped or paused: onClick then resumes with start, or
						// calls play if isPlaying is false.
						mediaPlayOrPause.setTag(true);
						mediaPlayOrPause.setImageResource(R.drawable.media_play_playvideo_btn);
					}
				}
			});
			// Drops any pending run of this fragment that play or playSeek posted as a Runnable,
			// so nothing from the old stream runs after the stop.
			mHander.removeCallbacks(this);
		}
	}
	
	/**
	 * Stops recording before audio and the stream, so the recording is closed while the stream
	 * still exists.
	 */
	public void stop4PlayWindow()
	{
		stopRecord();
		closeAudio();
		mPlayWin.stopAsync(0);
	}
	
	@Override
	public synchronized void play(int strRes)
	{
		// Non-positive values, such as the -1 from play(), fall back to the default loading text.
		if (strRes > 0)
		{
			showLoading(strRes);
		}
		else
		{
			showLoading(R.string.video_monitor_loading);
		}
		// Device records fetch an RTSP address by channel and record id. The channel's encrypt
		// flag is passed along, and 1 marks the stream as encrypted.
		if(!playBackInfo.isCloudRecord){
			ChannelModuleProxy.getInstance().AsynGetRecordPlayAddress(playBackInfo.channelUuid, playBackInfo.recordId, channelInfo.getEncrypt(),
					new LcxwBussinessHandler() {

						@Override
						public void handleBusiness(Message msg) {
							if(getActivity()!=null)
							{
								dismissLoading();
								// A msg.what of 1 means success, and msg.obj then carries the
								// address.
								if (msg.what == 1) {
									String rtspAddress = msg.obj.toString();
									if (!TextUtils.isEmpty(rtspAddress)) {
										RTSPCamera camera = new RTSPCamera();
										camera.setRtspURL(rtspAddress);
										camera.setEncrypt(channelInfo.getEncrypt() == 1);
										System.out.println("***********playback fragment rstp address:" + rtspAddress+" is encrypt:"+channelInfo.getEncrypt());
										camera.setPlayBack(true);
										try
										{
											// The pre-shared key is the device serial code. If the
											// lookup throws, the key is left unset and playback is
											// still tried.
											camera.setPsk(ChannelModuleProxy.getInstance().getDevicByChnlID(playBackInfo.channelUuid).getSnCode());
										}
										catch (BusinessException e)
										{
											e.printStackTrace();
										}
										Camera mCamera = camera;
										
										// Slot 0 is cleared before adding, so the window holds
										// only one camera at a time.
										mPlayWin.removeCamera(0);
										mPlayWin.addCamera(0, mCamera);
										mPlayWin.enablePTZ(0);
										mPlayWin.playAsync(0);

										// A false tag marks the stream as playing, and the button
										// shows the suspend icon.
										mediaPlayOrPause.setTag(false);
										mediaPlayOrPause.setImageResource(R.drawable.media_play_suspendvideo_btn);
										if (mHander != null)
											mHander.post(MediaPlayBackFragment.this);
									} else {
										stop(R.string.video_monitor_play_error);
									}
								} else {
									// An arg1 of 4 gets the dedicated 403 toast; other codes are
									// mapped through BusinessErrorTip. Either way, the replay
									// layout is shown so the user can retry.
									if (msg.arg1 == 4) {
										toast(R.string.video_monitor_403_toast);
									} else {
										String errorTip = BusinessErrorTip.getErrorTip(msg.arg1,getActivity());
										toast(errorTip);
									}
									mReplayLayout.setVisibility(View.VISIBLE);
								}
							}
						}
					});
		}else{
			// If the stored id is not numeric, the exception is swallowed and 0 is sent as the
			// record id.
			long recordId = 0;
			try{	
				recordId = Long.valueOf(playBackInfo.recordId);					
			}catch(Exception e){
			}
			RecordModuleProxy.getInstance().AsynGenerateCloudRecordUrlByRecordId(recordId, new LcxwBussinessHandler(){
			
				@Override
				public void handleBusiness(Message msg) 
				{
					if(getActivity()!=null)
					{
						dismissLoading();
						if (msg.what == 1) 
						{
							String rtspAddress = msg.obj.toString();
							if (!TextUtils.isEmpty(rtspAddress)) 
							{
								try
								{
									// The cloud camera needs the stream URL, the service host and
									// the device serial code. Any failure while building or
									// starting it stops with a play error.
									String EncodeDevId = ChannelModuleProxy.getInstance().getDevicByChnlID(channelInfo.getUuid()).getSnCode();
									String host = CommonModuleProxy.instance().getHost();
									Camera mCamera= new CloudCamera(rtspAddress,host,EncodeDevId,true);	
									mPlayWin.removeCamera(0);
									mPlayWin.addCamera(0, mCamera);
									mPlayWin.enablePTZ(0);
									mPlayWin.playAsync(0);
									mediaPlayOrPause.setTag(false);						
									mediaPlayOrPause.setImageResource(R.drawable.media_play_suspendvideo_btn);
									if (mHander != null)
										mHander.post(MediaPlayBackFragment.this);
								}
								catch (Exception e)
								{
									stop(R.string.video_monitor_play_error);
								}																								
							} 
							else 
							{
								stop(R.string.video_monitor_play_error);
							}
						} 
						else 
						{
							if (msg.arg1 == 4) 
							{
								toast(R.string.video_monitor_403_toast);
							} 
							else 
							{
								String errorTip = BusinessErrorTip.getErrorTip(msg.arg1,getActivity());
								toast(errorTip);
							}
							mReplayLayout.setVisibility(View.VISIBLE);
						}
					}
				}
							
			});
		}
	}
	
	/**
	 * Device records cannot seek in place: the current stream is stopped and a new address is
	 * requested for the startTime to endTime range in milliseconds. Cloud records seek the
	 * existing stream instead.
	 */
	private void playSeek(long startTime, long endTime){
		if(!playBackInfo.isCloudRecord) {
			if (isPlaying) {
				stop4PlayWindow();
			}
			ChannelModuleProxy.getInstance().AsynGetRecordPlayAddress(playBackInfo.channelUuid, startTime, endTime, channelInfo.getEncrypt(),
					new LcxwBussinessHandler() {
						@Override
						public void handleBusiness(Message msg) {
							if (msg.what == 1) {
								String rtspAddress = msg.obj.toString();
								if (!TextUtils.isEmpty(rtspAddress)) {
									RTSPCamera camera = new RTSPCamera();
									camera.setRtspURL(rtspAddress);
									camera.setEncrypt(channelInfo.getEncrypt() == 1);
									System.out.println("***********playback fragment seek rstp address:" + rtspAddress + " is encrypt:" + channelInfo.getEncrypt());
									camera.setPlayBack(true);
									try {
										camera.setPsk(ChannelModuleProxy.getInstance().getDevicByChnlID(playBackInfo.channelUuid).getSnCode());
									} catch (BusinessException e) {
										e.printStackTrace();
									}
									Camera mCamera = camera;
									mPlayWin.removeCamera(0);
									mPlayWin.addCamera(0, mCamera);
									mPlayWin.enablePTZ(0);
									mPlayWin.playAsync(0);

									mediaPlayOrPause.setTag(false);
									mediaPlayOrPause.setImageResource(R.drawable.media_play_suspendvideo_btn);
									if (mHander != null)
										mHander.post(MediaPlayBackFragment.this);
								} else {
									stop(R.string.video_monitor_play_error);
								}
							} else {
								// Unlike the success path, the error toast and dismissLoading wait
								// for an attached activity.
								if(getActivity() != null) {
									String errorTip = BusinessErrorTip.getErrorTip(msg.arg1, getActivity());
									toast(errorTip);
									dismissLoading();
								}
							}
						}
					});
		}else{
		    mPlayWin.seekAsync(0, new Time(startTime));
		}
	}
	
	public void play()
	{
		play(-1);
	}
	
	public boolean pause()
	{
		// Has an effect only while playing. It always returns true, whether or not anything
		// changed.
		if(isPlaying){
			mPlayWin.pauseAsync(0);
			mediaPlayOrPause.setTag(true);						
			mediaPlayOrPause.setImageResource(R.drawable.media_play_playvideo_btn);				
		}
		return true;
	}
	
	public boolean start()
	{
		if(isPlaying){
			mPlayWin.resumeAsync(0);
			mediaPlayOrPause.setTag(false);						
			mediaPlayOrPause.setImageResource(R.drawable.media_play_suspendvideo_btn);				
		}
		return true;
	}
	
	@Override
	public String capture()
	{
		String captureFilePath = null;
		// No file is taken without mounted external storage or with checkSDCard false, and then
		// null is returned.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			toast(R.string.common_tip_no_sdcard);
		}
		else
		{
			if(!FileStorageUtil.checkSDCard()){
				toast(R.string.common_tip_sdcard_is_full_capture);
			}else{
				String channelName = "";
				if(channelInfo!=null){
					channelName = channelInfo.getName();
				}
				captureFilePath = FileStorageUtil.getCaptureAndVideoPath(DHFilesType.DHImage,channelName);
				// A return value of 1 from snapShot means the image was written. The file is then
				// scanned so it shows up in media apps, and on failure the returned path is reset
				// to null.
				int ret = mPlayWin.snapShot(0,captureFilePath);
				if(ret==1){
					mMusicTool.playSound(0,0);
					MediaScannerConnection.scanFile(getActivity(),new String[]{captureFilePath}, null, null);
					String saveTo = getActivity().getString(R.string.video_monitor_image_capture_save_to);
					String path = new StringBuilder(String.valueOf(saveTo)).append("sdcard/").append("LechangePro").toString();
					Toast.makeText(getActivity(), path, Toast.LENGTH_SHORT).show();
				}else{
					captureFilePath = null;
					Toast.makeText(getActivity(), R.string.video_monitor_image_capture_failed, Toast.LENGTH_SHORT).show();				
				}
			}
		}
		return captureFilePath;
	}
	
	@Override
	public boolean startRecord()
	{
		// Returns true only when the window started recording into the generated video path.
		if(isPlaying){
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			{
				toast(R.string.common_tip_no_sdcard);
			}
			else
			{
				if(!FileStorageUtil.checkSDCard()){
					toast(R.string.common_tip_sdcard_is_full_record);
				}else{
					String channelName = "";
					if(channelInfo!=null){
						channelName = channelInfo.getName();
					}
					String captureFilePath = FileStorageUtil.getCaptureAndVideoPath(DHFilesType.DHVideo,channelName);
					int ret = mPlayWin.startRecord(0, captureFilePath, 1);
					if (ret != 1)
					{
						toast(R.string.video_monitor_record_failed);
					}
					else
					{
						MediaScannerConnection.scanFile(getActivity(),new String[]{captureFilePath}, null, null);
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void stopRecord()
	{
		// The window's recording is stopped before the superclass updates its own recording state.
		mPlayWin.stopRecord(0);
		super.stopRecord();
	}
	
	@Override
	protected void runnaleDiss(int visiable)
	{
		super.runnaleDiss(visiable);
		// The seek bar follows the controls' visibility only while playing; otherwise it stays
		// hidden.
		if(isPlaying)
			mediaSeekBarLayout.setVisibility(visiable);
		else
			mediaSeekBarLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void seek(int pos)
	{
		// pos is seconds from the segment start. With a start of 1000000 ms and pos 90, seekTime
		// is 1090 s and playSeek gets 1090000 ms.
		long seekTime= playBackInfo.startTime/1000 + pos;
		Log.d("seek", String.valueOf(pos));
		isPlayReady.set(false);
        playSeek(seekTime*1000L,playBackInfo.endTime);
	}

	@Override
	public void replay()
	{
		super.replay();
		// Resumes from the last reported position only if it lies strictly inside the segment. A
		// position of 0 or one outside the span restarts the whole record.
		if(currentPlayTime.get() * 1000L > playBackInfo.startTime && currentPlayTime.get() * 1000L < playBackInfo.endTime){
            playSeek(currentPlayTime.get() * 1000L,playBackInfo.endTime);
        }else{
			play();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Capture, record and sound clicks are withheld from the superclass until the player is
		// ready. Every click also skips the superclass while mHander is null.
		boolean isUseSuper = true;
		
		switch (v.getId())
		{
			case R.id.media_capture:
				if(!isPlayReady.get())
				{
					isUseSuper = false;
				}
				break;
			case R.id.media_record:
				if(!isPlayReady.get())
				{
					isUseSuper = false;
				}
				break;
			case R.id.media_sound:
				if(!isPlayReady.get())
				{
					isUseSuper = false;
				}
				break;
		}
		
		if(isUseSuper && mHander!=null)
		{
			super.onClick(v);
		}
		
		switch (v.getId())
		{
			// Play/pause toggling: when not playing, a new play starts if a segment exists.
			// Otherwise a true tag resumes and anything else pauses.
			case R.id.media_play_pause:
				if(!isPlaying){
					if(playBackInfo != null)
						play();
				}else{
					Object o = mediaPlayOrPause.getTag();
					if(o!=null && (Boolean)o){
						start();
					}else{
						pause();
					}
				}
				break;
		}
	}
	

	/**
	 * Only the result codes differ for cloud streams: 0 and 4 are errors that stop and mark
	 * tear-down, 1 means ready, and any other code is ignored. Every other callback comes from the
	 * device listener, but currentPlayTime is not reset when a cloud stream becomes ready.
	 */
	class CloudWindowListener extends MyBaseWindowListener {
		
		@Override
		public void onPlayerResult(int winIndex, int code, int type)
		{
			Log.d("TAG", "onPlayerResult[code:]" + code + "[type:]" + type);
			switch (code)
			{
				case 0:
				case 4:
					if (mHander != null)
					{
						mHander.post(new Runnable()
						{
							@Override
							public void run()
							{
								if(isAdded())
								stop(R.string.video_monitor_play_error);
							}
						});
					}
					isPlayReady.set(false);
					isTearDown.set(true);
					break;
				case 1:
					isPlayReady.set(true);
					isTearDown.set(false);
					break;
			}
		}
		
	}

	/**
	 * Declares the completion callback; finish calls onPlayComplete on the hosting
	 * MediaPlayActivity.
	 */
	public interface  OnMediaPlayStateChangedListener{
		void onPlayComplete();
	}
}
