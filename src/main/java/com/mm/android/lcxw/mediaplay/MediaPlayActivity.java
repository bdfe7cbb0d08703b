/*
 * Hosts media playback, with a player fragment in one container and a companion list fragment in
 * another. The mode comes from boolean intent extras: live view, recorded playback from cloud or
 * device, capture, or alarm playback. The string constants are the intent and Bundle keys that
 * callers and the fragments share. As listener for the list fragments, it swaps the player
 * fragment when a channel or record is picked and passes play completion back to the record list.
 * Leaving through the back key or the title's left button first stops the current player, then
 * pops the back stack or finishes.
 */
package com.mm.android.lcxw.mediaplay;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.CloudRecordInfo;
import com.android.business.entity.RecordInfo;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.devicemanager.DeviceCaptureFragment;

/**
 * 媒体播放总入口
 */
public class MediaPlayActivity extends BaseFragmentActivity
        implements MediaPlayDeviceListFragment.onClickListItemListenser,
        MediaPlayBackDeviceRecordListFragment.OnClickDeviceRecordItemListener,
        MediaPlayBackCloudRecordListFragment.OnClickCoudRecordItemListener,
        MediaPlayBackFragment.OnMediaPlayStateChangedListener {

    /**
     * Set only in record playback mode, to the record list fragment, and null otherwise.
     */
    private MediaPlayBackFragment.OnMediaPlayStateChangedListener onMediaPlayStateChangedListener;

    public final static String MediaPlayChannelID = "MediaPlayChannelID";

    public final static String IS_VIDEO_ONLINE = "IS_VIDEO_ONLINE";

    public final static String IS_VIDEO_RECORD = "IS_VIDEO_RECORD";

    public final static String MediaPlayBackRecordItem = "MediaPlayBackRecordItem";

    public final static String MediaPlayBackCloudRecordItem = "MediaPlayBackCloudRecordItem";

    public final static String IS_VIDEO_CAPTURE = "IS_VIDEO_CAPTURE";

    public final static String IS_ALARM_RECORD = "IS_ALARM_RECORD";

    public final static String IS_CLOUD_RECORD = "IS_CLOUD_RECORD";

    /**
     * Index of the tapped record in the calling list; it defaults to 0 when absent.
     */
    public final static String CLICK_POSITION = "CLICK_POSITION";

    public final static String DEVICE_NAME = "DEVICE_NAME";

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_play_activity);
        // The modes are tested in order and the first extra that is true wins; if none is set,
        // only the title bar is installed and no fragment is added.
        if (getIntent() != null) {
            android.app.ActionBar.LayoutParams lp = new android.app.ActionBar.LayoutParams(
                    119);
            View customNav = getLayoutInflater().inflate(R.layout.title, null);
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getActionBar().setCustomView(customNav, lp);
            ImageView mImageView = (ImageView) customNav.findViewById(R.id.title_right_img);
            mImageView.setVisibility(View.GONE);
            ImageView mImageView1 = (ImageView) customNav.findViewById(R.id.title_left);
            mImageView1.setImageResource(R.drawable.common_btn_back);
            mImageView1.setVisibility(View.VISIBLE);
            mImageView1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    exit();
                }
            });
            // Live view: one Bundle holding the channel id configures both the player and the
            // device list.
            if (getIntent().getBooleanExtra(IS_VIDEO_ONLINE, false)) {
                MediaPlayFragment mediaPlayFragment = new MediaPlayOnlineFragment();
                String channelId = getIntent().getStringExtra(MediaPlayChannelID);

                Bundle b = new Bundle();
                b.putString(MediaPlayChannelID, channelId);
                mediaPlayFragment.setArguments(b);

                getSupportFragmentManager().beginTransaction().replace(R.id.comment, mediaPlayFragment)
                        .commit();
                MediaPlayDeviceListFragment deviceListFragment = new MediaPlayDeviceListFragment();
                deviceListFragment.setArguments(b);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.media_play_list_content, deviceListFragment).commit();
            } else if (getIntent().getBooleanExtra(IS_VIDEO_RECORD, false)) {
                // Record playback: one Bundle carries FRAGMENT_INDEX (0 for cloud records, 1 for
                // device records), the tapped record and its position, and both the player and the
                // record list receive it.
                MediaPlayFragment mediaPlayFragment = new MediaPlayBackFragment();
                int clickPositon = getIntent().getIntExtra(CLICK_POSITION, 0);
                MediaPlayBackRecordListFragment mediaPlayBackRecordListFragment = new MediaPlayBackRecordListFragment();
                // Lets the record list hear about finished playback through onPlayComplete.
                onMediaPlayStateChangedListener = mediaPlayBackRecordListFragment;
                Bundle b = new Bundle();
                if (getIntent().getBooleanExtra(IS_CLOUD_RECORD, false)) {
                    b.putInt("FRAGMENT_INDEX", 0);
                    b.putSerializable(MediaPlayBackCloudRecordItem, getIntent().getSerializableExtra(
                            MediaPlayBackCloudRecordItem));
                } else {
                    b.putInt("FRAGMENT_INDEX", 1);
                    b.putSerializable(MediaPlayBackRecordItem,
                            getIntent().getSerializableExtra(MediaPlayBackRecordItem));
                }
                b.putInt(CLICK_POSITION, clickPositon);
                mediaPlayBackRecordListFragment.setArguments(b);
                mediaPlayFragment.setArguments(b);

                getSupportFragmentManager().beginTransaction().replace(R.id.comment, mediaPlayFragment)
                        .commit();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.media_play_list_content, mediaPlayBackRecordListFragment).commit();
                TextView mTextView = (TextView) customNav.findViewById(R.id.title_lable);
                mTextView.setText(R.string.title_activity_media_play_record);
            } else if (getIntent().getBooleanExtra(IS_VIDEO_CAPTURE, false)) {
                // Capture mode: the live player gets the IS_VIDEO_CAPTURE flag, the list area
                // shows DeviceCaptureFragment, and the back icon becomes a cancel icon.
                MediaPlayFragment mediaPlayFragment = new MediaPlayOnlineFragment();
                String channelId = getIntent().getStringExtra(MediaPlayChannelID);
                Bundle b = new Bundle();
                b.putString(MediaPlayChannelID, channelId);
                b.putBoolean(IS_VIDEO_CAPTURE, true);
                mediaPlayFragment.setArguments(b);

                getSupportFragmentManager().beginTransaction().replace(R.id.comment, mediaPlayFragment)
                        .commit();
                DeviceCaptureFragment deviceListFragment = new DeviceCaptureFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.media_play_list_content, deviceListFragment).commit();
                TextView mTextView = (TextView) customNav.findViewById(R.id.title_lable);
                mTextView.setText(R.string.device_manage_copy_lable);
                mImageView1.setImageResource(R.drawable.common_btn_cancel);

            } else if (getIntent().getBooleanExtra(IS_ALARM_RECORD, false)) {
                // Alarm playback: only a player is added, with no list fragment, and the title
                // shows DEVICE_NAME.
                RecordInfo recordInfo = (RecordInfo) getIntent().getSerializableExtra(
                        MediaPlayBackRecordItem);
                String device_name = getIntent().getStringExtra(DEVICE_NAME);

                MediaPlayFragment mediaPlayFragment = new MediaPlayBackFragment();
                Bundle b = new Bundle();
                b.putSerializable(MediaPlayBackRecordItem, recordInfo);
                mediaPlayFragment.setArguments(b);

                getSupportFragmentManager().beginTransaction().replace(R.id.comment, mediaPlayFragment)
                        .commit();
                TextView mTextView = (TextView) customNav.findViewById(R.id.title_lable);
                mTextView.setText(device_name);
            }
        }
    }

    /**
     * Replaces the player in its container; this call adds no back stack entry.
     */
    private void switchChannelPlayOnline(String channelId) {
        MediaPlayFragment mediaPlayFragment = new MediaPlayOnlineFragment();
        Bundle b = new Bundle();
        b.putString(MediaPlayChannelID, channelId);
        mediaPlayFragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().replace(R.id.comment, mediaPlayFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.media_play, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Pops a back stack entry when more than one exists and finishes otherwise; unlike
                // exit, this path does not call shutDown first.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not act after exit
        // has already popped or finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Playback is stopped before the fragment or the activity goes away.
        shutDown();
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();

        }
    }

    public void shutDown() {
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.comment);
        // instanceof is false for an empty container, so nothing happens when no player is shown.
        if (mFragment instanceof MediaPlayFragment) {
            ((MediaPlayFragment) mFragment).stop(0);
        }
    }

    @Override
    public void onSelectItem(ChannelInfo channelInfo) {
        // A null channel is ignored; otherwise the player restarts on that channel's uuid.
        if (channelInfo != null) {
            switchChannelPlayOnline(channelInfo.getUuid());
        }

    }

    @Override
    public void onClickDeviceRecordItem(RecordInfo recordInfo) {
        // Device record taps and cloud record taps differ only in the Bundle key used for the
        // record.
        MediaPlayFragment mediaPlayBackFragment = new MediaPlayBackFragment();
        Bundle b = new Bundle();
        b.putSerializable(MediaPlayBackRecordItem, recordInfo);
        mediaPlayBackFragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().replace(R.id.comment, mediaPlayBackFragment)
                .commit();
    }

    @Override
    public void onClickCloudRecordItem(CloudRecordInfo cloudRecordInfo) {
        MediaPlayFragment mediaPlayBackFragment = new MediaPlayBackFragment();
        Bundle b = new Bundle();
        b.putSerializable(MediaPlayBackCloudRecordItem, cloudRecordInfo);
        mediaPlayBackFragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().replace(R.id.comment, mediaPlayBackFragment)
                .commit();
    }

    @Override
    public void onPlayComplete() {
        // Ignored outside record playback mode, where no listener is set.
        if (onMediaPlayStateChangedListener != null)
            onMediaPlayStateChangedListener.onPlayComplete();
    }
}
