/*
 * Plays one device channel's live stream in a window and adds sound, recording, snapshots,
 * pan-tilt control and two-way talk on top of it. onCreate loads the channel from the id in the
 * arguments, and onViewCreated calls play(0). play fetches an RTSP address asynchronously and,
 * when the callback delivers it, gives a camera to mPlayWin. The inner listener gets player events
 * and posts UI changes to mHander, each guarded by isAdded(). mIsStopped lets late callbacks drop
 * their results, and stop shuts down talk, recording, audio and PTZ before stopping the window.
 */
package com.mm.android.lcxw.mediaplay;

import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.enums.DHFilesType;
import com.example.dhcommonlib.util.FileStorageUtil;
import com.example.dhcommonlib.util.NetWorkHelper;
import com.mm.Api.RTSPCamera;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.audiotalk.AudioTalker;
import com.mm.audiotalk.ITalkerListerner;
import com.mm.audiotalk.target.RTSPTalkTarget;
import com.mm.uc.BaseWindowListener;
import com.mm.uc.IWindowListener;

public class MediaPlayOnlineFragment extends MediaPlayFragment implements ITalkerListerner {
    private final String TAG = MediaPlayOnlineFragment.class.getSimpleName();
    /**
     * Loaded in onCreate; stays null when there are no arguments or the lookup throws. play,
     * startTalk and sendCloudOrder read it without a null check.
     */
    private ChannelInfo channelInfo;
    /**
     * Created for each talk session in startTalk's callback and released and nulled in stopTalk,
     * so non-null means a talker holds audio resources.
     */
    private AudioTalker mAudioTalker;
    /**
     * True from onStop until the next onStart; the address callbacks in play and startTalk return
     * early while it is set.
     */
    private boolean mIsStopped;

    /**
     * Reads the channel id and the capture-mode flag from the arguments. The action-bar title is
     * set only for a found channel outside capture mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String channelId = bundle.getString("MediaPlayChannelID");
            try {
                channelInfo = ChannelModuleProxy.getInstance().getChannel(channelId);
            } catch (BusinessException e) {
                e.printStackTrace();
                toast(R.string.video_monitor_403_toast);
                // finish() does not end this method, so the code below still runs with channelInfo
                // null, and the null check skips the title.
                getActivity().finish();
            }
            mIsVideoCaputre = bundle.getBoolean("IS_VIDEO_CAPTURE");
        }
        if (channelInfo != null && !mIsVideoCaputre) {
            TextView label = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.title_lable);
            label.setText(channelInfo.getName());
        }
    }

    /**
     * The listener is installed after super creates the views, because mPlayWin must already exist
     * to receive it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBaseWindowListener = new MyBaseWindowListener();
        mPlayWin.setWindowListener(mBaseWindowListener);
        mPlayWin.setFreezeMode(true);
        return view;
    }

    /**
     * Live view has no timeline, so the seek bar and play/pause button are hidden before playback
     * starts.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mediaSeekBarLayout.setVisibility(View.GONE);
        mediaPlayOrPause.setVisibility(View.GONE);
        if (channelInfo != null) {
            try {
                DeviceInfo dev = DeviceModuleProxy.getInstance().getDevice(channelInfo.getDeviceUuid());
                int ability = dev.getAbility();
                System.out.println("onViewCreated deviceAbility:" + Integer.toHexString(ability) + " audioTalk:" + Integer.toHexString(8));
                // bit 8 of the device ability marks audio talk support
                if ((ability & 8) == 0) {
                    // Overrides the talk button's earlier listener so a tap only shows the
                    // unsupported toast. For example, ability 0x14 masks to 0 and lands here,
                    // while 0x1C masks to 8 and keeps the old listener.
                    mediaTalk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toast(R.string.video_monitor_unsupport_audio_talk);
                        }
                    });
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            // Runs even when the device lookup threw, because the catch only logs. Passing 0 makes
            // play show the default loading text.
            play(0);
        }
    }

    /**
     * Clearing the flag lets callbacks from a play started after a restart be handled.
     */
    @Override
    public void onStart() {
        super.onStart();
        mIsStopped = false;
    }

    /**
     * The flag is set before stop so a pending address callback drops its result. The positive
     * resource makes stop post the replay layout.
     */
    @Override
    public void onStop() {
        System.out.println("*********isTalking:" + isTalking());
        Log.d(TAG, "onStop");
        super.onStop();
        mIsStopped = true;
        stop(R.string.video_monitor_online_restart);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Player callbacks that touch views are posted to mHander and check isAdded() before running,
     * so no view work happens on a detached fragment.
     */
    class MyBaseWindowListener extends BaseWindowListener {

        // 视频播放失败
        public void onPlayerResult(int winIndex, int code, int type) {
            Log.d(TAG, "onPlayerResult[code:]" + code + "[type:]" + type);
            switch (code) {
                case 0:
                case 1:
                case 3:
                    if (mHander != null)
                        mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (MediaPlayOnlineFragment.this.isAdded())
                                    stop(R.string.video_monitor_play_error);
                            }
                        });
                    break;
            }
        }

        // 视频播放成功接口
        public void onStreamPlayed(int winIndex) {
            Log.d(TAG, "onStreamPlayed");
            if (mHander != null)
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MediaPlayOnlineFragment.this.isAdded()) {
                            // The mediaSound tag must already hold a Boolean, or this unboxing
                            // throws.
                            boolean isOpenAudio = (boolean) mediaSound.getTag();
                            mPlayWin.enableEZoom(0);
                            if(isOpenAudio)
                            openAudio();
                            isPlaying = true;
                            dismissLoading();
                        }
                    }
                });
        }

        // 请求实时视频流成功
        public void onStreamStartRequest(int winIndex) {
            Log.d(TAG, "onStreamStartRequest");
            if (startLoadingRequestRes != -1) {
                showLoading(startLoadingRequestRes);
                startLoadingRequestRes = -1;
            } else {
                showLoading(R.string.video_monitor_loading);
            }

        }

        /**
         * Adds each chunk's length to mTotalFlow, a running byte count for the session.
         */
        public void onReceiveData(int winIndex, int len) {
            mTotalFlow += len;
        }

        @Override
        public void onPTZZoomEnd(int winIndex, IWindowListener.ZoomType zoomType) {
        }

        /**
         * A swipe becomes a short PTZ order; sendCloudOrder ignores it unless PTZ is selected and
         * the stream is playing.
         */
        @Override
        public void onSlippingEnd(IWindowListener.Direction dir) {
            sendCloudOrder(dir,false);
        }

        @Override
        public boolean onWindowLongPressEnd(int winIndex, IWindowListener.Direction dir) {
            Log.d(TAG, "onWindowLongPressEnd");
            return false;
        }

        public boolean onTranslateBegin(int nWinIndex) {
            Log.d(TAG, "onTranslateBegin:" + nWinIndex);
            return true;
        }

        public void onTranslate(int nWinIndex, float dx, float dy) {
            super.onTranslate(nWinIndex, dx, dy);
            Log.d(TAG, "onTranslate:" + nWinIndex);
        }

        public boolean onTranslateEnd(int nWinIndex) {
            Log.d(TAG, "onTranslateEnd:" + nWinIndex);
            return super.onTranslateEnd(nWinIndex);
        }

        @Override
        public boolean onWindowLongPressBegin(int winIndex, IWindowListener.Direction dir) {
            return false;
        }

        /**
         * A tap on the video window is handled as a click on mSurfaceParentView.
         */
        @Override
        public void onWindowSelected(int nWinIndex) {
            MediaPlayOnlineFragment.this.onClick(mSurfaceParentView);
        }

        /**
         * Maps the eight directions to Cloud values and returns null for any other value.
         * sendCloudOrder turns the result into a PtzOperation by name, so the Cloud names must
         * match; for example, Left_up gives leftUp, which becomes PtzOperation.leftUp.
         */
        private Cloud direction2Cloud(IWindowListener.Direction dir) {
            Cloud cloud = null;
            switch (dir) {
                case Up:
                    cloud = Cloud.up;
                    break;
                case Down:
                    cloud = Cloud.down;
                    break;
                case Left:
                    cloud = Cloud.left;
                    break;
                case Right:
                    cloud = Cloud.right;
                    break;
                case Left_up:
                    cloud = Cloud.leftUp;
                    break;
                case Left_down:
                    cloud = Cloud.leftDown;
                    break;
                case Right_up:
                    cloud = Cloud.rightUp;
                    break;
                case Right_down:
                    cloud = Cloud.RightDown;
                    break;
            }
            return cloud;
        }

        @Override
        public void onPlayReady(int nWinIndex) {
            Log.d(TAG, "onPlayReady");
            if (mHander != null)
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MediaPlayOnlineFragment.this.isAdded()) {
                            showLoading(R.string.video_monitor_data_cache);
                        }
                    }
                });
        }

        /**
         * A lost connection is handled like a play error: playback stops and the replay layout
         * appears.
         */
        @Override
        public void onNetworkDisconnected(int winIndex) {
            Log.d(TAG, "onNetworkDisconnected");
            if (mHander != null)
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MediaPlayOnlineFragment.this.isAdded())
                            stop(R.string.video_monitor_play_error);
                    }
                });
        }

    }

    /**
     * In landscape the seek menu is inset from the screen size. For example, 1920x1080 gives 240
     * on the left and right and 1080/14 = 77 at the bottom. Portrait clears the insets, and the
     * fullscreen button's tag records which mode is shown. Any other orientation changes nothing
     * here, but the auto-dismiss still runs.
     */
    @Override
    public void resetViews(Configuration mConfiguration) {
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mediaFullScreen.setImageResource(R.drawable.media_play_zoom_in_btn);
            mediaFullScreen.setTag(true);
            FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) mediaSeekMenu.getLayoutParams());
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int mScreenWidth = metric.widthPixels;// 手机屏幕的宽度
            int mScreenHeight = metric.heightPixels;
            lp.leftMargin = mScreenWidth / 8;
            lp.rightMargin = mScreenWidth / 8;
            lp.bottomMargin = mScreenHeight / 14;
            mediaSeekMenu.setLayoutParams(lp);
            mediaMenu.setBackgroundResource(R.drawable.video_bg_playlist_crosswise);
            mediaName.setVisibility(View.VISIBLE);
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mediaFullScreen.setImageResource(R.drawable.media_play_fullscreen_btn);
            mediaFullScreen.setTag(false);
            FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) mediaSeekMenu.getLayoutParams());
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
     * Synchronized with stop so a restart cannot overlap a teardown. Without a network it shows
     * the replay layout and sends no request.
     */
    @Override
    public synchronized void play(int strRes) {
        boolean isNetAvailable = NetWorkHelper.isNetworkAvailable(getActivity());
        if (!isNetAvailable) {
            toast(R.string.video_monitor_no_network_toast);
            dismissLoading();
            mReplayLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (isPlaying) {
            // A negative resource makes stop skip the replay-layout post, so the loading text
            // shown next is not covered.
            stop(-1000);
        }
        if (strRes > 0) {
            showLoading(strRes);
        } else {
            showLoading(R.string.video_monitor_loading);
        }

        // The stream mode comes from the Integer stored under R.id.media_mode on the mode button,
        // so that tag must be set before play runs.
        ChannelModuleProxy.getInstance().AsynGetRealPlayAddress(channelInfo.getUuid(), (Integer) mediaMode.getTag(R.id.media_mode), channelInfo.getEncrypt(), new LcxwBussinessHandler() {
            public void handleBusiness(Message msg) {
                // A null activity or a stopped fragment means the address arrived too late, so
                // the result is dropped.
                if (MediaPlayOnlineFragment.this.getActivity() == null || mIsStopped)
                    return;
                // Success in the callback is msg.what == 1 with the address in msg.obj. Loading is
                // dismissed either way, so an empty address leaves no loading text, no playback
                // and no replay layout.
                MediaPlayOnlineFragment.this.dismissLoading();
                if (msg.what == 1) {
                    String rtspAddress = msg.obj.toString();
                    if (!TextUtils.isEmpty(rtspAddress)) {
                        RTSPCamera camera = new RTSPCamera();
                        camera.setRtspURL(rtspAddress);
                        camera.setEncrypt(channelInfo.getEncrypt() == 1);
                        System.out.println("***********online fragment rstp address:" + rtspAddress + " is encrypt:" + channelInfo.getEncrypt());
                        camera.setPlayBack(false);
                        try {
                            // The device's serial code is used as the stream key. If the lookup
                            // throws, the camera plays without one.
                            camera.setPsk(ChannelModuleProxy.getInstance().getDevicByChnlID(channelInfo.getUuid()).getSnCode());
                        } catch (BusinessException e) {
                            e.printStackTrace();
                        }
                        // Removing first leaves window slot 0 holding only the new camera.
                        mPlayWin.removeCamera(0);
                        mPlayWin.addCamera(0, camera);
                        mPlayWin.playAsync(0);
                        // Posts the fragment itself as a Runnable; stop cancels this same callback
                        // with removeCallbacks(this).
                        if (mHander != null)
                            mHander.post(MediaPlayOnlineFragment.this);
                    }
                } else {
                    // Error 4 gets the 403 toast; any other code is turned into text by
                    // BusinessErrorTip.
                    if (msg.arg1 == 4) {
                        MediaPlayOnlineFragment.this.toast(R.string.video_monitor_403_toast);
                    } else {
                        String errorTip = BusinessErrorTip.getErrorTip(msg.arg1, getActivity());
                        MediaPlayOnlineFragment.this.toast(errorTip);
                    }
                    mReplayLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public synchronized void stop(int res) {
        isPlaying = false;
        super.stop(res);
        System.out.println("*********isTalking:" + isTalking());
        stopTalk();
        System.out.println("***********isRecord:" + isRecord());
        stopRecord();
        closeAudio();
        closePTZ();
        mPlayWin.stopAsync(0);
        if (mHander != null) {
            // Only a positive resource posts the replay layout; play passes -1000 to restart
            // without it.
            if (res > 0) {
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MediaPlayOnlineFragment.this.isAdded()) {
                            dismissLoading();
                            mReplayLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            mHander.removeCallbacks(this);
        }
    }

    @Override
    public boolean openAudio() {
        // A return of 1 from the player counts as success; any other value gives false.
        int result = mPlayWin.playAudio(0);
        return result == 1;
    }

    @Override
    public boolean closeAudio() {
        int result = mPlayWin.stopAudio(0);
        return result == 1;
    }

    @Override
    public boolean startRecord() {
        boolean recordResult = false;
        if (isPlaying) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 判断sd卡是否存在
                toast(R.string.common_tip_no_sdcard);
            else if (!FileStorageUtil.checkSDCard())// 判断sd卡内存是否够用
                toast(R.string.common_tip_sdcard_is_full_record);
            else {
                String channelName = "";
                if (channelInfo != null)
                    channelName = channelInfo.getName();
                String path = FileStorageUtil.getCaptureAndVideoPath(DHFilesType.DHVideo, channelName);
                int result = mPlayWin.startRecord(0, path, 1);
                if (result != 1) {
                    toast(R.string.video_monitor_record_failed);
                } else {
                    MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, null);
                    recordResult = true;
                }
            }
        }
        return recordResult;
    }

    @Override
    public void stopRecord() {
        mPlayWin.stopRecord(0);
        super.stopRecord();
    }

    @Override
    public String capture() {
        return capture(false);
    }

    // 抓图
    public String capture(boolean isForCopy) {
        String captureFilePath = null;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 判断sd卡是否存在
            toast(R.string.common_tip_no_sdcard);
        else if (!FileStorageUtil.checkSDCard())// 判断sd卡内存是否够用
            toast(R.string.common_tip_sdcard_is_full_capture);
        else {
            String channelName = "";
            if (channelInfo != null)
                channelName = channelInfo.getName();

            if (isForCopy)
                captureFilePath = FileStorageUtil.getCaptureCopyPath();
            else
                captureFilePath = FileStorageUtil.getCaptureAndVideoPath(DHFilesType.DHImage, channelName);

            int result = mPlayWin.snapShot(0, captureFilePath);
            if (result == 1) {
                // On success a shutter sound plays and the file is scanned into the media store.
                mMusicTool.playSound(0, 0);
                MediaScannerConnection.scanFile(getActivity(), new String[]{captureFilePath}, null, null);
                if (!mIsVideoCaputre) {
                    String saveTo = getActivity().getString(R.string.video_monitor_image_capture_save_to);
                    String path = saveTo + "sdcard/" + "LechangePro";
                    Toast.makeText(getActivity(), path, Toast.LENGTH_SHORT).show();
                }
            } else {
                captureFilePath = null;
                if (!mIsVideoCaputre)
                    Toast.makeText(getActivity(), R.string.video_monitor_image_capture_failed, Toast.LENGTH_SHORT).show();
            }
        }
        return captureFilePath;
    }

    @Override
    public void replay() {
        super.replay();
        play(0);
    }

    @Override
    public boolean openPTZ() {
        if(super.openPTZ()){
            mPlayWin.enablePTZ(0);
        }
        return true;
    }

    @Override
    public boolean closePTZ() {
        super.closePTZ();
            mPlayWin.disablePTZ(0);
            mPlayWin.enableEZoom(0);
        return true;
    }

    @Override
    public void sendCloudOrder(IWindowListener.Direction cloud,boolean longclick) {
        if (mediaPTZOpen.isSelected() && isPlaying) {
            super.sendCloudOrder(cloud,longclick);
            Cloud order = ((MyBaseWindowListener) mBaseWindowListener).direction2Cloud(cloud);
            ChannelModuleProxy.getInstance().AsynControlPtz(channelInfo.getUuid(), ChannelInfo.PtzOperation.valueOf(order.name()), 5, 2000, new LcxwBussinessHandler() {
                public void handleBusiness(Message msg) {
                    if (msg.what != 1 && getActivity() != null)
                        MediaPlayOnlineFragment.this.toast(BusinessErrorTip.getErrorTip(msg.arg1, getActivity()));
                }
            });
        }
    }

    @Override
    public void startTalk() {
        super.startTalk();
        if((boolean)mediaSound.getTag())
            mediaSoundClick();
        mediaSound.setClickable(false);
        ChannelModuleProxy.getInstance().AsynGetTalkPlayAddress(channelInfo.getUuid(), channelInfo.getEncrypt(), new LcxwBussinessHandler() {
            public void handleBusiness(Message msg) {
                // Only mIsStopped is checked here, so a result arriving after onStop is dropped.
                if (mIsStopped)
                    return;
                if (msg.what == 1) {
                    String rtspAddress = msg.obj.toString();
                    RTSPTalkTarget mRtspTalkTarget = new RTSPTalkTarget();
                    mRtspTalkTarget.setUrl(rtspAddress);
                    mRtspTalkTarget.setEncrypt(channelInfo.getEncrypt() == 1);
                    try {
                        mRtspTalkTarget.setPsk(ChannelModuleProxy.getInstance().getDevicByChnlID(channelInfo.getUuid()).getSnCode());
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                    // Talk audio is set to 8000 Hz at 16 bits; the pack and encode types are
                    // passed unchanged.
                    mRtspTalkTarget.setSampleRate(8000);
                    mRtspTalkTarget.setSampleDepth(16);
                    mRtspTalkTarget.setPackType(0);
                    mRtspTalkTarget.setEncodeType(14);
                    mAudioTalker = new AudioTalker(mRtspTalkTarget);
                    mAudioTalker.setListener(MediaPlayOnlineFragment.this);
                    // Talk counts as started only when both the talk link and microphone sampling
                    // return 1; otherwise stopTalk releases the talker.
                    int talk = mAudioTalker.startTalk();
                    int sample = mAudioTalker.startSampleAudio();
                    if (talk == 1 && sample == 1) {
                        // The true tag on the talk button marks an active session.
                        mediaTalk.setTag(true);
                    } else {
                        stopTalk();
                    }
                } else {
                    stopTalk();
                }
            }
        });
    }

    @Override
    public void stopTalk() {
        super.stopTalk();
        System.out.println("*********stopTalk");
        mediaSound.setClickable(true);
        if (mAudioTalker != null) {
            mOpenTalk = false;
            mAudioTalker.stopTalk();
            mAudioTalker.stopSampleAudio();
            mAudioTalker.destroy();
            mAudioTalker = null;
        }
        if(!(boolean)mediaSound.getTag())
            mediaSoundClick();
    }

    /**
     * mOpenTalk is set on the handler's thread, and only while attached, once the talk stream is
     * ready.
     */
    @Override
    public void onTalkPlayReady() {
        if (mHander != null) {
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    if (MediaPlayOnlineFragment.this.isAdded()) {
                        mOpenTalk = true;
                        toast(R.string.video_monitor_media_talk_ready);
                    }
                }
            });
        }

    }

    /**
     * Codes 0, 1 and 3 show the talk error and end the session on the handler's thread; other
     * codes are only logged.
     */
    @Override
    public void onTalkState(int code) {
        Log.d(TAG, "talker onState" + code);
        System.out.println("*********isTalking:" + isTalking());
        switch (code) {
            case 0:
            case 1:
            case 3:
                if (mHander != null) {
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            if (MediaPlayOnlineFragment.this.isAdded()) {
                                toast(R.string.video_monitor_talk_open_error);
                                stopTalk();
                            }
                        }
                    });
                }
                break;
        }
    }
}
