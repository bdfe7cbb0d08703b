/*
 * Shows a dialog with a swipeable guide of four layouts, paged by a ViewPager and tracked by a
 * CirclePageIndicator. onCreate fills the layout list before any view exists, and onViewCreated
 * attaches the adapter only after onCreateView has found the pager and indicator, so the adapter
 * can count pages from its first use. On a configuration change the list is rebuilt and the
 * adapter notified, and the pager then inflates every page again. Only the last page wires a
 * button that dismisses the dialog.
 */
package com.mm.android.lcxw.mediaplay;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.commonlib.base.BaseDialogFragment;
import com.mm.android.lcxw.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayPTZGuideDialog extends BaseDialogFragment implements View.OnClickListener {
    private ViewPager mViewPager;
    private CirclePageIndicator mCirclePageIndicator;
    /**
     * Layout resource ids, one per guide page in display order; the adapter reads it for both page
     * count and inflation.
     */
    private List<Integer> mRersout;
    private SampleAdapter mSampleAdapter;
    /**
     * Shared by the last page's know_btn so tapping it closes the dialog.
     */
    private View.OnClickListener mDismissClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.checks_dialog);
        initRes(getResources().getConfiguration());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.media_play_dialog_ptz_tip, null);
        mViewPager = (ViewPager) mView.findViewById(R.id.pager);
        mCirclePageIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
        return mView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initRes(newConfig);
        if (mSampleAdapter != null) {
            mSampleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSampleAdapter = new SampleAdapter();
        mViewPager.setAdapter(mSampleAdapter);
        mCirclePageIndicator.setViewPager(mViewPager);

    }

    /**
     * Replaces the list with a new one holding the same four layouts; the passed configuration is
     * not read, so the rebuild only lets the pages inflate again with current resources.
     */
    private void initRes(Configuration mConfiguration) {
        mRersout = new ArrayList<Integer>();
        mRersout.add(R.layout.media_play_dialog_ptz_tip_item1);
        mRersout.add(R.layout.media_play_dialog_ptz_tip_item2);
        mRersout.add(R.layout.media_play_dialog_ptz_tip_item3);
        mRersout.add(R.layout.media_play_dialog_ptz_tip_item4);
    }
    class SampleAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which is what
            // lets a configuration change re-inflate them.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mRersout.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) container.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = inflater.inflate(mRersout.get(position), null);
            // With four layouts only position 3 gets the dismiss listener; the null check lets a
            // last layout without know_btn still load.
            if (position == mRersout.size() - 1) {
                View iknow=mView.findViewById(R.id.know_btn);
                if (iknow!=null){
                    iknow.setOnClickListener(mDismissClickListener);
                }
            }
            // The pager expects instantiateItem to add the page itself; destroyItem removes that
            // same view, and isViewFromObject matches by identity because the view is also the
            // returned key.
            container.addView(mView);
            return mView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
