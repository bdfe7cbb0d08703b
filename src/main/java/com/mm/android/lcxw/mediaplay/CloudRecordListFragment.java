/*
 * Shows the cloud recordings found for one time span in a grid, with the span's start date as the
 * title. The host passes the span and an is_default flag as arguments. It calls prepareUpdate
 * before a new query and then update, notifyNoRecord or notifyError with the result. These calls
 * rely on the views from onCreateView and the list created in onActivityCreated. The grid adapter
 * is built on the first update from that same list and is reset on later updates, and tapping a
 * record opens MediaPlayActivity in cloud playback mode and marks that cell selected.
 */
package com.mm.android.lcxw.mediaplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.entity.CloudRecordInfo;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudRecordListFragment extends BaseFragment {
    private static final String TAG = "record";
    private GridView mRecordsView;
    private List<CloudRecordInfo> mCloudRecordList;
    private long startTime;
    private long endTime;
    private TextView mNoRecordTip;
    TextView mTitle;

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        // The list is created here, after onCreateView, so prepareUpdate, update and the notify
        // methods must not run before this point.
        mCloudRecordList = new ArrayList<CloudRecordInfo>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View content = inflater.inflate(R.layout.fragment_record_list_layout,
                container, false);
        // Reaches into the host activity's custom action bar view, so the host must already have
        // installed one that contains this image.
        ImageView mImageView = (ImageView) getActivity().getActionBar()
                .getCustomView()
                .findViewById(R.id.record_query_over_view);
        mImageView.setImageResource(R.drawable.common_btn_inquire);
        mRecordsView = (GridView) content
                .findViewById(R.id.record_list_gridview);
        mRecordsView.setOnItemClickListener(mItemClickListener);
        mTitle = (TextView) content.findViewById(R.id.record_list_title);
        startTime = getArguments().getLong("record_start_time");
        endTime = getArguments().getLong("record_end_time");
        // The title shows the start time as year-month-day in the default time zone.
        mTitle.setText(new SimpleDateFormat("yyyy-MM-dd").format(
                new Date(startTime)).toString());

        mNoRecordTip = (TextView) content.findViewById(R.id.no_record_tip);
        return content;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public long getQueryStartTime() {
        return startTime;
    }

    public long getQueryEndTime() {
        return endTime;
    }

    /**
     * Clears the current results and hides the empty tip before a new query; the grid becomes
     * visible again only when update receives records.
     */
    public void prepareUpdate(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        mTitle.setText(new SimpleDateFormat("yyyy-MM-dd").format(
                new Date(startTime)).toString());
        mCloudRecordList.clear();
        mNoRecordTip.setVisibility(View.GONE);
        if (mAdapter != null) {
            mAdapter.resetRecordList(mCloudRecordList);
        }
    }

    /**
     * Acts only when nothing is loaded, so an earlier non-empty result stays on screen; the
     * message shown depends on the is_default argument.
     */
    public void notifyNoRecord() {
        if (mCloudRecordList.isEmpty()) {
            mRecordsView.setVisibility(View.GONE);
            mNoRecordTip.setVisibility(View.VISIBLE);
            if (getArguments().getBoolean("is_default")) {
                mNoRecordTip.setText(R.string.record_query_empty_default);
            } else {
                mNoRecordTip.setText(R.string.record_query_empty);
            }
        }
    }

    public void notifyError(int errorCode) {
        if (mCloudRecordList.isEmpty()) {
            mRecordsView.setVisibility(View.GONE);
            mNoRecordTip.setVisibility(View.VISIBLE);
            // Error code 4 gets its own message resource; BusinessErrorTip turns any other code
            // into text.
            if (errorCode == 4) {
                mNoRecordTip.setText(R.string.video_monitor_403_toast);
            } else {
                String errorTip = BusinessErrorTip.getErrorTip(errorCode,
                        getActivity());
                mNoRecordTip.setText(errorTip);
            }
        }
    }

    /**
     * @param recordInfos (must not be null)
     */
    public void update(List<CloudRecordInfo> recordInfos) {
        // Refills the list in place, because this same list object is the one passed to the
        // adapter.
        mCloudRecordList.clear();
        mCloudRecordList.addAll(recordInfos);
        if (!mCloudRecordList.isEmpty()) {
            mRecordsView.setVisibility(View.VISIBLE);
            mNoRecordTip.setVisibility(View.GONE);
        }
        if (mAdapter == null) {
            mAdapter = new MediaPlayBackCloudRecordListFragment.MediaPlayBackCloudRecordListAdapter(
                    getActivity(), mCloudRecordList);
            mRecordsView.setAdapter(mAdapter);
        } else {
            mAdapter.resetRecordList(mCloudRecordList);
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position is used directly as an index into mCloudRecordList, the list the adapter
            // was built from.
            CloudRecordInfo recordInfo = mCloudRecordList.get(position);
            Intent intent = new Intent(getActivity(), MediaPlayActivity.class);
            intent.putExtra(MediaPlayActivity.MediaPlayBackCloudRecordItem,
                    recordInfo);
            // These flags make MediaPlayActivity open record playback in its cloud variant;
            // CLICK_POSITION is passed on to its list fragment.
            intent.putExtra(MediaPlayActivity.IS_VIDEO_RECORD, true);
            intent.putExtra(MediaPlayActivity.IS_CLOUD_RECORD, true);
            intent.putExtra(MediaPlayActivity.CLICK_POSITION, position);
            getActivity().startActivity(intent);

            // Highlights the tapped cell after playback has been started.
            mAdapter.setSelectedPosition(position);
            mAdapter.notifyDataSetChanged();
        }

    };

    /**
     * Stays null until the first call to update.
     */
    private MediaPlayBackCloudRecordListFragment.MediaPlayBackCloudRecordListAdapter mAdapter;
}
