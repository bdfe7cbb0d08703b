/*
 * Lists every channel returned by ChannelModuleProxy, highlights the one whose UUID matches the
 * "MediaPlayChannelID" argument, and passes clicks on channels that are not offline to the hosting
 * activity. onAttach takes the activity as the listener. onViewCreated loads the channels, finds
 * the current one and builds the adapter. A click replaces currChannel and refreshes the list, and
 * getView then compares each row's item against currChannel to choose its background.
 */
package com.mm.android.lcxw.mediaplay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.ImageLoadConfig;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MediaPlayDeviceListFragment extends BaseFragment implements ListView.OnItemClickListener{
    ListView deviceListView;
    List<ChannelInfo> list;
    /**
     * Shared with the inner adapter, which compares by reference, so it must be an element of list
     * itself, not an equal copy.
     */
    private ChannelInfo currChannel = null;
    MediaPlayDeviceListAdapter adapter;

    onClickListItemListenser listener;

    public interface onClickListItemListenser {
        public void onSelectItem(ChannelInfo channelInfo);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Selections reach the activity only if it implements onClickListItemListenser; a
            // failed cast is ignored here.
            listener = (onClickListItemListenser) activity;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.media_play_fragment_tab_camera_list, container, false);
        deviceListView = (ListView) mView.findViewById(R.id.media_play_devicelist);
        deviceListView.setOnItemClickListener(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The creator must set arguments on the fragment, since getArguments() is dereferenced
        // directly.
        String channleID = getArguments().getString("MediaPlayChannelID");
        try {
            list = ChannelModuleProxy.getInstance().getAllChannelList();
            // Stays -1 unless an item matches the given ID; a match in the third item gives 2.
            int currentPosition = -1;
            if(!TextUtils.isEmpty(channleID)) {
                int index = -1;
                // Matches by getUuid(); the first equal UUID wins because of the break.
                for (ChannelInfo c : list) {
                    index ++;
                    if(c.getUuid().equals(channleID)) {
                        currChannel = c;
                        currentPosition = index;
                        break;
                    }
                }
            }
            adapter = new MediaPlayDeviceListAdapter(getActivity(), list);
            deviceListView.setAdapter(adapter);
            // Scrolls the list so the matched channel's row is shown.
            deviceListView.setSelection(currentPosition);
            adapter.notifyDataSetChanged();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class because getView reads the fragment's currChannel and
     * getResources().
     */
    public class MediaPlayDeviceListAdapter extends BaseAdapter {
        private Context context;
        private List<ChannelInfo> listSource;

        public MediaPlayDeviceListAdapter(Context context, List<ChannelInfo> list) {
            this.context = context;
            this.listSource = list;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the ListView shows no rows instead of failing
            // on size().
            return listSource !=null && !listSource.isEmpty() ? listSource.size() : 0;
        }

        @Override
        public ChannelInfo getItem(int position) {
            return listSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself; onItemClick indexes by position and ignores it.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row builds its ViewHolder and stores it as the tag, and a
            // reused row reads the holder back, so the lookups run once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.media_play_fragment_tab_camera_list_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.media_play_device_img);
                holder.name = (TextView) convertView.findViewById(R.id.media_play_device_name);
                holder.offline = (TextView) convertView.findViewById(R.id.media_play_device_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ChannelInfo item = getItem(position);
            if (item != null) {
                holder.name.setText(item.getName());
                ImageLoader.getInstance().displayImage(item.getBackgroudImgURL(), holder.img, ImageLoadConfig.getOptions());
            }

            // Every branch sets the background, so a recycled view never keeps the highlight from
            // the row it showed before.
            if (item == currChannel) {
                convertView.setBackgroundResource(R.drawable.video_record_grid_item_bg_selected);
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.bg_color_white));
            }

            // Only Online hides the status label; Upgrade and every other state show it.
            if (item.getState() == ChannelInfo.ChannelState.Online) {
                holder.offline.setVisibility(View.INVISIBLE);

            } else if(item.getState() == ChannelInfo.ChannelState.Upgrade){
                holder.offline.setVisibility(View.VISIBLE);

            }else{
                holder.offline.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView name;
            TextView offline;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards the lookup below against a list that failed to load or is empty.
        if (list != null && list.size() > 0) {

            ChannelInfo channelInfo = list.get(position);
            // Tapping an Offline channel shows a tip and keeps the current selection; any other
            // state, including Upgrade, becomes the new selection.
            if (channelInfo.getState() == ChannelInfo.ChannelState.Offline) {
                toast(R.string.record_query_offline_tip);
            } else {
                currChannel = list.get(position);
                // Redraws the rows so getView moves the highlight to the new currChannel before
                // the activity is told.
                adapter.notifyDataSetChanged();
                listener.onSelectItem(list.get(position));
            }
        }
    }
}
