/*
 * Shows the cloud-stored recordings in a selectable grid and reports which one should play. The
 * list comes from RecordModuleProxy when the view is built and again on each update() call. The
 * adapter's selected position is the one shared piece of state: a tap sets it, onPlayComplete
 * moves it to the next item, and resetSelection clears it. Each change of selection is passed to
 * the registered listener with the chosen CloudRecordInfo.
 */
package com.mm.android.lcxw.mediaplay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.entity.CloudRecordInfo;
import com.android.business.exception.BusinessException;
import com.android.business.record.RecordModuleProxy;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;

import java.util.List;

/**
 * Grid of cloud recordings; it also implements the play-state callback so it can move on to the
 * next recording when the current one finishes.
 */
public class MediaPlayBackCloudRecordListFragment extends BaseFragment implements AdapterView.OnItemClickListener, MediaPlayBackFragment.OnMediaPlayStateChangedListener {

    GridView gridView;
    MediaPlayBackCloudRecordListAdapter adapter;
    /**
     * Receives the picked record; it may be null, and every call site checks it first.
     */
    OnClickCoudRecordItemListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOnClickCoudRecordItemListener(OnClickCoudRecordItemListener l){
        this.listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.media_playback_fragment_tab_record_list, container, false);
        gridView = (GridView) mView.findViewById(R.id.media_playback_record_gridview);
        gridView.setOnItemClickListener(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<CloudRecordInfo> list = null;
        try {
            // If this throws, adapter stays null, which is why resetSelection, update and
            // onPlayComplete all check adapter before using it.
            list = RecordModuleProxy.getInstance().getAllCloudRecord();
            adapter = new MediaPlayBackCloudRecordListAdapter(getActivity(), list);
            gridView.setAdapter(adapter);
            if (getArguments() != null) {
                // A missing CLICK_POSITION reads as -1, meaning no item is highlighted; the parent
                // supplies it only when this list is the one opened first.
                int selection = getArguments().getInt("CLICK_POSITION", -1);
                if (selection != -1) {
                    adapter.setSelectedPosition(selection);
                    // Scrolls the grid so the preselected item is visible, and it is also
                    // highlighted above; the listener is not called here.
                    gridView.setSelection(selection);
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the highlight when the other record list takes over playback, so only one list shows
     * a selected item.
     */
    public void resetSelection() {
        if (adapter == null) {
            return;
        }
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the list from the proxy. An empty or null result leaves the old list in place (see
     * resetRecordList), and any exception is swallowed.
     */
    public void update() {
        if (adapter != null) {
            try {
                List<CloudRecordInfo> list = RecordModuleProxy.getInstance().getAllCloudRecord();
                adapter.resetRecordList(list);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the item that is already selected does nothing, so the listener is not told
        // again to restart the same recording.
        if (adapter.getSelectedPosition() != position) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onClickCloudRecordItem(adapter.getItem(position));
            }
        }
    }

    public interface OnClickCoudRecordItemListener {
        public void onClickCloudRecordItem(CloudRecordInfo recordInfo);

    }

    /**
     * Moves to the next recording. For example, with 5 items and position 2 selected it selects 3
     * and reports that item. With position 4 selected nothing happens, and with -1 (none) it
     * starts from item 0.
     */
    @Override
    public void onPlayComplete() {
        if (adapter != null && adapter.getCount() != 0) {
            int selectPosition = adapter.getSelectedPosition();
            if (selectPosition >= adapter.getCount() - 1) {
                // at last postion not callback,wait for user stop
            } else {
                if (selectPosition == -1) {
                    // -1 pos represent no video is playing .start play next entry from first
                    selectPosition = 0;
                } else {
                    // 有播放
                    selectPosition++;
                }
                adapter.setSelectedPosition(selectPosition);
                // setSelection jumps the grid to the item, and smoothScrollToPosition then
                // animates it into view.
                gridView.setSelection(selectPosition);
                gridView.smoothScrollToPosition(selectPosition);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onClickCloudRecordItem(adapter.getItem(selectPosition));
                }
            }
        }
    }

    public static class MediaPlayBackCloudRecordListAdapter extends BaseAdapter {
        private List<CloudRecordInfo> listSource;
        private Context context;
        /**
         * -1 means no item is highlighted; any other value is an index into listSource.
         */
        private int selectedPosition = -1;

        public MediaPlayBackCloudRecordListAdapter(Context context, List<CloudRecordInfo> list) {
            this.context = context;
            this.listSource = list;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * A null or empty list is ignored, so the grid keeps showing the previous records and is
         * not cleared.
         */
        public void resetRecordList(List<CloudRecordInfo> list) {
            if (list != null && !list.isEmpty()) {
                this.listSource = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // A null source counts as empty, so the grid shows nothing rather than failing before
            // data arrives.
            return (listSource != null && !listSource.isEmpty()) ? listSource.size() : 0;
        }

        @Override
        public CloudRecordInfo getItem(int position) {
            return listSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // New cells are inflated only when no recycled view is offered; a recycled view
                // brings its holder back through its tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.media_playback_fragment_tab_record_list_item, null);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.media_playback_record_bg);
                viewHolder.img.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.startTime = (TextView) convertView.findViewById(R.id.media_playback_record_start_time);
                viewHolder.duration = (TextView) convertView.findViewById(R.id.media_playback_record_duration);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CloudRecordInfo recordInfo = getItem(position);
            long startTime = recordInfo.getBeginTime();
            if (recordInfo != null) {
                // Cloud begin and end times are counted in seconds, so the start is multiplied by
                // 1000 before it is formatted as a clock time.
                viewHolder.startTime.setText(TimeDataHelper.getDateHMS(startTime * 1000));
                viewHolder.duration.setText(getVideoDuration(recordInfo));
            }
            // The background is always set in both branches, because a recycled cell may still
            // carry the highlight from an earlier position.
            if (selectedPosition == position)
                convertView.setBackgroundResource(R.drawable.video_record_grid_item_bg_selected);
            else
                convertView.setBackgroundResource(0);
            return convertView;
        }

        /**
         * Formats end minus begin, in seconds, as zero-padded HH:MM:SS. For example, 3725 s gives
         * hour 1, minutes 125/60 = 2 and seconds 5, which becomes "01:02:05". Hours above 99 print
         * with more digits.
         */
        private String getVideoDuration(CloudRecordInfo recordInfo){
            String duration;
            if(recordInfo == null){
                duration = "";
            }else{
                long second = recordInfo.getEndTime()-recordInfo.getBeginTime();
                StringBuffer sbDuration = new StringBuffer("");
                long hour = second/3600;
                if(hour<10){
                    sbDuration.append(0);
                }
                sbDuration.append(hour);
                sbDuration.append(":");
                long minus = second%3600/60;
                if(minus <10){
                    sbDuration.append(0);
                }
                sbDuration.append(minus);
                sbDuration.append(":");
                long Seend = second%60;
                if(Seend <10){
                    sbDuration.append(0);
                }
                sbDuration.append(Seend);
                duration = sbDuration.toString();
            }
            return duration;
        }

        class ViewHolder {
            ImageView img;
            TextView startTime;
            TextView duration;

        }
    }

}
