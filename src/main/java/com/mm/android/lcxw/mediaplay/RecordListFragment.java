/*
 * Lists video records for one query window in a grid, titled by the window's start day, and opens
 * playback when a record is tapped. The host sets the window through arguments at creation and
 * later through prepareUpdate, then pushes results with update or reports an empty or failed query
 * with notifyNoRecord or notifyError. All of these work on one list created in onActivityCreated,
 * so they must not run before it. The grid adapter is made on the first update and afterwards only
 * handed that same list again.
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

import com.android.business.entity.RecordInfo;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordListFragment extends BaseFragment {
    /**
     * The only list the adapter sees; it is cleared and refilled in place, never replaced.
     */
    private List<RecordInfo> mRecordList;
    /**
     * Null until the first update, which is why prepareUpdate checks it; the grid has no items to
     * click before it exists.
     */
    private MediaPlayBackDeviceRecordListFragment.MediaPlayBackRecordListAdapter mAdapter;
    private GridView mRecordsView;
    private TextView mNoRecordTip;
    private long endTime;
    private long startTime;

    TextView mTitle;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        mRecordList = new ArrayList<RecordInfo>();
    }

    private static final String TAG = "record";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View content = inflater.inflate(R.layout.fragment_record_list_layout, container, false);
        ImageView search;
        // Reaches into the host activity's action bar custom view, so the host must have set one
        // containing record_query_over_view.
        search = (ImageView) getActivity().getActionBar().getCustomView().findViewById(R.id.record_query_over_view);
        search.setImageResource(R.drawable.common_btn_inquire);
        mRecordsView = (GridView) content.findViewById(R.id.record_list_gridview);
        mRecordsView.setOnItemClickListener(mItemClickListener);
        mTitle = (TextView) content.findViewById(R.id.record_list_title);
        // Window bounds are millisecond timestamps; the title shows only the start's day,
        // formatted in the device's default time zone.
        startTime = getArguments().getLong(RecordQueryActivity.RECORD_STARTTIME);
        endTime = getArguments().getLong(RecordQueryActivity.RECORD_ENDTIME);
        mTitle.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(startTime)).toString());

        mNoRecordTip = (TextView) content.findViewById(R.id.no_record_tip);

        return content;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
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
     * Resets for a new window before results arrive: the title changes, the list empties and the
     * tip hides, and the adapter gets the emptied list so old records vanish at once. The grid's
     * visibility is left as it was.
     */
    public void prepareUpdate(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        mTitle.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(startTime)).toString());

        mRecordList.clear();
        mNoRecordTip.setVisibility(View.GONE);
        if (null != mAdapter) {
            mAdapter.resetRecordList(mRecordList);
        }
    }

    public void notifyNoRecord() {
        // Acts only on an empty list, so a report arriving after records were shown leaves them in
        // place; IS_DEFAULT in the arguments picks the message.
        if (mRecordList.isEmpty()) {
            mRecordsView.setVisibility(View.GONE);
            mNoRecordTip.setVisibility(View.VISIBLE);
            if (getArguments().getBoolean(RecordQueryActivity.IS_DEFAULT)) {
                mNoRecordTip.setText(R.string.record_query_empty_default);
            } else {
                mNoRecordTip.setText(R.string.record_query_empty);
            }
        }
    }

    public void notifyError(int errorCode) {
        if (mRecordList.isEmpty()) {
            mRecordsView.setVisibility(View.GONE);
            mNoRecordTip.setVisibility(View.VISIBLE);
            // Error code 4 uses a fixed string resource; every other code is turned into text by
            // BusinessErrorTip.
            if (errorCode == 4) {
                mNoRecordTip.setText(R.string.video_monitor_403_toast);
            } else {
                String errorTip = BusinessErrorTip.getErrorTip(errorCode, getActivity());
                mNoRecordTip.setText(errorTip);
            }
        }
    }

    public void update(List<RecordInfo> recordInfos) {
        mRecordList.clear();
        mRecordList.addAll(recordInfos);
        // An empty result leaves the views untouched, so the tip appears only when notifyNoRecord
        // or notifyError follows.
        if (!mRecordList.isEmpty()) {
            mRecordsView.setVisibility(View.VISIBLE);
            mNoRecordTip.setVisibility(View.GONE);
        }
        if (mAdapter == null) {
            mAdapter = new MediaPlayBackDeviceRecordListFragment.MediaPlayBackRecordListAdapter(getActivity(), mRecordList);
            mRecordsView.setAdapter(mAdapter);
        } else {
            mAdapter.resetRecordList(mRecordList);
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RecordInfo info = mRecordList.get(position);
            Intent playbackIntent = new Intent(getActivity(), MediaPlayActivity.class);
            playbackIntent.putExtra("MediaPlayBackRecordItem", info);
            playbackIntent.putExtra("IS_VIDEO_RECORD", true);
            playbackIntent.putExtra("IS_CLOUD_RECORD", false);
            // Playback gets the record, flags marking it a video record that is not from the
            // cloud, and the clicked position.
            playbackIntent.putExtra("CLICK_POSITION", position);
            getActivity().startActivity(playbackIntent);

            // Marks the tapped row as selected and redraws so the grid shows which record was last
            // opened.
            mAdapter.setSelectedPosition(position);
            mAdapter.notifyDataSetChanged();
        }
    };
}
