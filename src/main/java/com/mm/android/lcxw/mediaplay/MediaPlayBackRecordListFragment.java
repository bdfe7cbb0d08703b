/*
 * Hosts the cloud and device recording lists as two pages of a ViewPager, with two tab labels that
 * switch between them. It creates both child lists, sets itself as their click listener, and
 * passes each pick on to the hosting activity. currentPlayFragmentIndex tracks which list is
 * playing: a pick from the other list clears that list's highlight, and a finished playback is
 * routed to the playing list so it can advance. Switching pages refreshes the newly shown list.
 */
package com.mm.android.lcxw.mediaplay;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.business.entity.CloudRecordInfo;
import com.android.business.entity.RecordInfo;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;

/**
 * Sits between the two record lists and the activity, and also receives play-complete events.
 */
public class MediaPlayBackRecordListFragment extends BaseFragment implements MediaPlayBackFragment.OnMediaPlayStateChangedListener,
        MediaPlayBackDeviceRecordListFragment.OnClickDeviceRecordItemListener,
        MediaPlayBackCloudRecordListFragment.OnClickCoudRecordItemListener {

    /**
     * Activity callbacks; they stay null if the activity does not implement these interfaces.
     */
    MediaPlayBackDeviceRecordListFragment.OnClickDeviceRecordItemListener onClickDeviceRecordItemListener;
    MediaPlayBackCloudRecordListFragment.OnClickCoudRecordItemListener onClickCoudRecordItemListener;

    public static final String FRAGMENT_INDEX = "FRAGMENT_INDEX";
    /**
     * These constants are also the ViewPager page indices, so page 0 is cloud and page 1 is
     * device.
     */
    public static final int CLOUD_FRAGMENT = 0;
    public static final int DEVICE_FRAGMENT = 1;
    private ViewPager recordListPager;
    private RecordListPagerAdapter recordListPagerAdapter;
    private TextView cloudRecordTag;
    private TextView deviceRecordTag;
    private int defaultPlayFragmentIndex;
    /**
     * Index of the list whose item is playing, which can differ from the page being viewed.
     */
    private int currentPlayFragmentIndex;
    private int defaultSelectPos;

    private MediaPlayBackDeviceRecordListFragment deviceRecordListFragment;
    private MediaPlayBackCloudRecordListFragment cloudRecordListFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the first cast fails, the second assignment is skipped, so both listeners stay
            // null; forwarding is then skipped by the null checks.
            onClickDeviceRecordItemListener = (MediaPlayBackDeviceRecordListFragment.OnClickDeviceRecordItemListener) activity;
            onClickCoudRecordItemListener = (MediaPlayBackCloudRecordListFragment.OnClickCoudRecordItemListener) activity;
        } catch (ClassCastException ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must have been set, because getArguments() is used without a null check;
        // FRAGMENT_INDEX defaults to the cloud page and CLICK_POSITION defaults to 0.
        defaultPlayFragmentIndex = getArguments().getInt(FRAGMENT_INDEX, CLOUD_FRAGMENT);
        defaultSelectPos = getArguments().getInt("CLICK_POSITION",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_playback_fragment_record_list, container, false);
        recordListPager = (ViewPager) view.findViewById(R.id.record_list_page);
        recordListPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChange(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // FragmentPagerAdapter keeps both pages as fragments inside this FragmentManager.
        recordListPagerAdapter = new RecordListPagerAdapter(getActivity().getSupportFragmentManager());
        recordListPager.setAdapter(recordListPagerAdapter);

        cloudRecordTag = (TextView) view.findViewById(R.id.tag_cloud);
        cloudRecordTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(CLOUD_FRAGMENT);
            }
        });

        deviceRecordTag = (TextView) view.findViewById(R.id.tag_device);
        deviceRecordTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(DEVICE_FRAGMENT);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Applies the starting page before the superclass call.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    private void init() {
        currentPlayFragmentIndex = defaultPlayFragmentIndex;
        showTag(currentPlayFragmentIndex);
        recordListPager.setCurrentItem(currentPlayFragmentIndex);
    }

    /**
     * For the cloud index, the device tag is marked selected and the cloud tag unselected; the
     * other index does the reverse.
     */
    private void showTag(final int fragmentIndex) {
        if (fragmentIndex == CLOUD_FRAGMENT) {
            cloudRecordTag.setSelected(false);
            deviceRecordTag.setSelected(true);
        } else { // device fragment
            cloudRecordTag.setSelected(true);
            deviceRecordTag.setSelected(false);
        }
    }

    /**
     * A tap on the tag of the page already shown returns early. Otherwise it switches the page and
     * reloads that page's list. setCurrentItem also fires onPageSelected, which runs onPageChange.
     */
    private void showFragment(final int fragmentIndex) {
        if(recordListPager.getCurrentItem()==fragmentIndex){
            return;
        }
        recordListPager.setCurrentItem(fragmentIndex);
        showTag(fragmentIndex);
        if(fragmentIndex == CLOUD_FRAGMENT){
            if(cloudRecordListFragment!=null){
                cloudRecordListFragment.update();
            }
        }else if(fragmentIndex==DEVICE_FRAGMENT){
            if(deviceRecordListFragment!=null){
                deviceRecordListFragment.update();
            }
        }

    }

    /**
     * Runs on every page selection, including swipes, so the tags and list contents follow the
     * visible page.
     */
    private void onPageChange(final int position){
        showTag(position);
        if(position == CLOUD_FRAGMENT){
            if(cloudRecordListFragment!=null){
                cloudRecordListFragment.update();
            }
        }else if(position ==DEVICE_FRAGMENT){
            if(deviceRecordListFragment!=null){
                deviceRecordListFragment.update();
            }
        }
    }

    /**
     * Builds or reuses the two record-list fragments and binds them back to the outer fields.
     */
    class RecordListPagerAdapter extends FragmentPagerAdapter {
        public RecordListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each fragment is created lazily once and given this parent as its click listener.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            if (position == CLOUD_FRAGMENT) {
                if (cloudRecordListFragment == null) {
                    cloudRecordListFragment = new MediaPlayBackCloudRecordListFragment();
                    cloudRecordListFragment.setOnClickCoudRecordItemListener(MediaPlayBackRecordListFragment.this);
                    // Only the page that opens first receives CLICK_POSITION, so only that list
                    // starts with an item highlighted.
                    if (defaultPlayFragmentIndex == CLOUD_FRAGMENT) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("CLICK_POSITION", defaultSelectPos);
                        cloudRecordListFragment.setArguments(bundle);
                    }
                }
                fragment = cloudRecordListFragment;
            } else { // deviceRecordListFragment
                if (deviceRecordListFragment == null) {
                    deviceRecordListFragment = new MediaPlayBackDeviceRecordListFragment();
                    deviceRecordListFragment.setOnClickDeviceRecordItemListener(MediaPlayBackRecordListFragment.this);
                    if (defaultPlayFragmentIndex == DEVICE_FRAGMENT) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("CLICK_POSITION", defaultSelectPos);
                        deviceRecordListFragment.setArguments(bundle);
                    }
                }
                fragment = deviceRecordListFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds without
            // calling getItem, so the fields and listener are set again here.
            Object item = super.instantiateItem(container, position);
            if (position == CLOUD_FRAGMENT) {
                cloudRecordListFragment = (MediaPlayBackCloudRecordListFragment) item;
                cloudRecordListFragment.setOnClickCoudRecordItemListener(MediaPlayBackRecordListFragment.this);
            } else {
                deviceRecordListFragment = (MediaPlayBackDeviceRecordListFragment) item;
                deviceRecordListFragment.setOnClickDeviceRecordItemListener(MediaPlayBackRecordListFragment.this);
            }
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * Passes the event to the list that is playing, which advances to its next item.
     */
    @Override
    public void onPlayComplete() {
        if (currentPlayFragmentIndex == CLOUD_FRAGMENT) {
            cloudRecordListFragment.onPlayComplete();
        } else {
            deviceRecordListFragment.onPlayComplete();
        }
    }

    @Override
    public void onClickDeviceRecordItem(RecordInfo recordInfo) {
        // A pick from the device list while the cloud list was playing clears the cloud highlight
        // and makes the device list the playing source.
        if (currentPlayFragmentIndex != DEVICE_FRAGMENT) {
            cloudRecordListFragment.resetSelection();
            currentPlayFragmentIndex = DEVICE_FRAGMENT;
        }
        if (onClickDeviceRecordItemListener != null) {
            onClickDeviceRecordItemListener.onClickDeviceRecordItem(recordInfo);
        }
    }

    @Override
    public void onClickCloudRecordItem(CloudRecordInfo recordInfo) {
        // The reverse case: a cloud pick clears the device highlight and marks the cloud list as
        // the playing source.
        if (currentPlayFragmentIndex != CLOUD_FRAGMENT) {
            deviceRecordListFragment.resetSelection();
            currentPlayFragmentIndex = CLOUD_FRAGMENT;
        }
        if (onClickCoudRecordItemListener != null) {
            onClickCoudRecordItemListener.onClickCloudRecordItem(recordInfo);
        }
    }
}
