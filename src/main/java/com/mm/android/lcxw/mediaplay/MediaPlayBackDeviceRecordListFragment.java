/*
 * Shows the recordings stored on the device in a selectable grid and reports which one to play.
 * The list is read from RecordModuleProxy when the view is created and again on update(). A tap,
 * onPlayComplete and resetSelection all work through the adapter's selected position, and each new
 * selection is forwarded with its RecordInfo to the registered listener. Its flow matches the
 * cloud list; the difference is that device times are in milliseconds.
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

import com.android.business.entity.RecordInfo;
import com.android.business.exception.BusinessException;
import com.android.business.record.RecordModuleProxy;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;

import java.util.List;

public class MediaPlayBackDeviceRecordListFragment extends BaseFragment implements AdapterView.OnItemClickListener, MediaPlayBackFragment.OnMediaPlayStateChangedListener {

    /**
     * Filled from CLICK_POSITION (default 0) and used only in the log line below; the highlight
     * itself is held by the adapter.
     */
    int selectedPosition = 0;
    OnClickDeviceRecordItemListener listener;
    GridView gridView;
    MediaPlayBackRecordListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.media_playback_fragment_tab_record_list, container, false);
        gridView = (GridView) mView.findViewById(R.id.media_playback_record_gridview);
        gridView.setOnItemClickListener(this);
        return mView;
    }

    public void setOnClickDeviceRecordItemListener(OnClickDeviceRecordItemListener l) {
        listener = l;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<RecordInfo> list = null;
        try {
            // If loading fails, adapter stays null and later calls such as update and
            // resetSelection return early.
            list = RecordModuleProxy.getInstance().getAllDeviceRecord();
            adapter = new MediaPlayBackRecordListAdapter(getActivity(), list);
            gridView.setAdapter(adapter);
            if (getArguments() != null) {
                selectedPosition = getArguments().getInt("CLICK_POSITION", 0);
                // This second read uses -1 as its default, so a missing argument leaves nothing
                // highlighted.
                int selection = getArguments().getInt("CLICK_POSITION", -1);
                if (selection != -1) {
                    adapter.setSelectedPosition(selection);
                    gridView.setSelection(selection);
                }
            }
            // Logs the requested position together with the number of records loaded.
            System.out.println("********record list selectedPostion:" + selectedPosition + " cache List Size:" + list.size());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a change of selection redraws the grid and notifies the listener; re-tapping the
        // current item has no effect.
        if (adapter.getSelectedPosition() != position) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onClickDeviceRecordItem(adapter.getItem(position));
            }
        }
    }

    /**
     * Removes the highlight when the cloud list becomes the active source.
     */
    public void resetSelection() {
        if (adapter == null) {
            return;
        }
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes from the proxy. Errors are dropped and an empty result keeps the current list.
     */
    public void update() {
        if (adapter != null) {
            try {
                List<RecordInfo> list = RecordModuleProxy.getInstance().getAllDeviceRecord();
                adapter.resetRecordList(list);
            } catch (Exception e) {
            }
        }
    }

    public interface OnClickDeviceRecordItemListener {
        public void onClickDeviceRecordItem(RecordInfo recordInfo);
    }

    /**
     * Advances playback to the following item. For example, with 3 items and position 0 selected,
     * position 1 is selected and reported. At position 2, the last item, nothing changes. At -1,
     * item 0 is chosen.
     */
    @Override
    public void onPlayComplete() {
        if (adapter != null && adapter.getCount() != 0) {
            int selectPosition = adapter.getSelectedPosition();
            if (selectPosition >= adapter.getCount() - 1) {
                // at last postion not callback,wait for user stop
            } else {
                if (selectPosition == -1) // 没有播放
                {
                    // 从头开始播放
                    selectPosition = 0;
                } else {
                    // 有播放
                    selectPosition++;
                }
                adapter.setSelectedPosition(selectPosition);
                gridView.setSelection(selectPosition);
                gridView.smoothScrollToPosition(selectPosition);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onClickDeviceRecordItem(adapter.getItem(selectPosition));
                }
            }
        }
    }

    public static class MediaPlayBackRecordListAdapter extends BaseAdapter {
        private List<RecordInfo> listSource;
        private Context context;
        /**
         * -1 marks no highlighted item.
         */
        private int selectedPosition = -1;

        public MediaPlayBackRecordListAdapter(Context context, List<RecordInfo> list) {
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
         * Ignores null or empty input, so an empty reload never blanks the grid.
         */
        public void resetRecordList(List<RecordInfo> list) {
            if (list != null && !list.isEmpty()) {
                this.listSource = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // A null source reads as zero items.
            return (listSource != null && !listSource.isEmpty()) ? listSource.size() : 0;
        }

        @Override
        public RecordInfo getItem(int position) {
            return listSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Holder pattern: a view is inflated once, and its widget lookups are cached in its
            // tag for later reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.media_playback_fragment_tab_record_list_item, null);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.media_playback_record_bg);
                viewHolder.img.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.startTime = (TextView) convertView.findViewById(R.id.media_playback_record_start_time);
                viewHolder.duration = (TextView) convertView.findViewById(R.id.media_playback_record_duration);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RecordInfo recordInfo = getItem(position);
            if (recordInfo != null) {
                // Device start times are already in milliseconds, so they are formatted directly.
                long startLong = recordInfo.getStartTime();
                viewHolder.startTime.setText(TimeDataHelper.getDateHMS(startLong));
                viewHolder.duration.setText(getVideoDuration(recordInfo));
            }

            // Both branches set a background so that recycled cells lose any earlier highlight.
            if (selectedPosition == position)
                convertView.setBackgroundResource(R.drawable.video_record_grid_item_bg_selected);
            else
                convertView.setBackgroundResource(0);
            return convertView;
        }

        private String getVideoDuration(RecordInfo recordInfo){
            String duration;
            if(recordInfo == null){
                duration = "";
            }else{
                // Divides by 1000 because device times are in milliseconds. For example, an end
                // 90500 ms after the start gives 90 s, which is shown as "00:01:30".
                long second = (recordInfo.getEndTime()-recordInfo.getStartTime())/1000;
                StringBuffer sbDuration = new StringBuffer("");
                long hour = second/3600;
                // Each field is padded to two digits; an hour count of 100 or more is printed as
                // it is.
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
