/*
 * Shows the user's devices in a pull-to-refresh expandable list, where each group is a device and
 * its children are its channels when it has more than one. The device list is re-read from
 * DeviceModuleProxy whenever the page resumes or becomes visible, and is fetched again from the
 * server on a pull. The mbDelete flag is shared by the click listeners, the adapter, the title
 * button and the refresh handler, and switches the whole page between browsing and delete mode.
 * Each load also decides whether any device can be upgraded. That result drives MainActivity's
 * upgrade tip and the entrance dialog, and startUpgradeService binds DeviceUpgradeService with the
 * eligible devices.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.ImageLoadConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.adddevice.AddDeviceActivity;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.devicemanager.upgrade.DeviceUpgradeService;
import com.mm.android.lcxw.devicemanager.upgrade.upgradeReqInfo;
import com.mm.android.lcxw.main.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Registered in onCreateView as the pull-to-refresh listener of its own list, so onRefresh below
 * is called when the user pulls down.
 */
public class DeviceManageFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    private View mActionView;
    private DeviceAdpter myAdapter;
    private ExpandableListView mDeviceListView;
    private View mLoadBar;
    /**
     * Replaced as a whole by update and onRefresh with the proxy's list; the adapter reads this
     * field directly, so each replacement must be followed by notifyDataSetChanged.
     */
    private ArrayList<DeviceInfo> mDeviceList = null;
    /**
     * Delete mode: while true, taps on groups and children open nothing, device rows show a delete
     * icon instead of the more icon, and pull-to-refresh is disabled.
     */
    private boolean mbDelete = false;
    /**
     * Screen density, used to turn dp margins into pixels, e.g. 40 dp at density 2.0 gives 80 px.
     */
    private float mScale = 0.0f;
    private boolean mCreate = true;
    /**
     * True when at least one device is online, owned rather than shared, and upgradable;
     * recomputed on every load.
     */
    private boolean mCanUpgrade = false;
    /**
     * Last value passed to setUserVisibleHint; cancelEdit only acts while this is true.
     */
    private boolean mIsVisibleToUser=false;
    /**
     * Tracks the upgrade service binding so that unbindService is only called while bound.
     */
    private boolean mIsServerBind=false;
    private PullToRefreshExpandableListView mPullToRefreshDeviceListView;
    /**
     * Shared by startUpgradeService and onDestroy; its callbacks only keep mIsServerBind in step
     * with the connection.
     */
    private ServiceConnection conn=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIsServerBind=true;
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIsServerBind=false;
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so every margin computed by the adapter uses the density of the activity
        // at creation.
        mScale = getActivity().getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDestroy() {
        // The service is unbound only if a connection was reported, and the flag is cleared.
        if(mIsServerBind){
            getActivity().unbindService(conn);
            mIsServerBind=false;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.home_fragment_device_manage, container, false);
        mPullToRefreshDeviceListView = (PullToRefreshExpandableListView) contextView.findViewById(R.id.device_list);
        // PULL_FROM_START is the browsing mode; notifyDelete switches to DISABLED and every exit
        // from delete mode restores this value.
        mPullToRefreshDeviceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshDeviceListView.setOnRefreshListener(this);
        //in case of listview not have data, use special view as empty view
        View convertView = inflater.inflate(R.layout.home_fragment_no_device, null);
        View button = convertView.findViewById(R.id.add_device_button);
        button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                }
        });
        mPullToRefreshDeviceListView.setEmptyView(convertView);
        mLoadBar = contextView.findViewById(R.id.device_load_progress);
        mDeviceListView = mPullToRefreshDeviceListView.getRefreshableView();
        // Starts as an empty list so the adapter can count before the first update; getGroupCount
        // then returns 1, the placeholder group alone.
        mDeviceList = new ArrayList<DeviceInfo>();
        myAdapter = new DeviceAdpter();
        mDeviceListView.setAdapter(myAdapter);

        // A tap on a device row opens its detail page by uuid, outside delete mode only.
        mDeviceListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // the trailing placeholder group has no device behind it
                if (!mbDelete && myAdapter.getGroup(groupPosition) != null) {
                    Intent intent = new Intent(getActivity(),DeviceDetailActivity.class);
                    intent.putExtra("DeviceUuid", myAdapter.getGroup(groupPosition).getUuid());
                    startActivity(intent);
                }
                // Returning true marks the click as handled, so the list's default expand or
                // collapse on tap never runs.
                return true;
            }
        });

        mDeviceListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A channel tap passes both the device uuid and the channel uuid, so the detail
                // page opens on that channel.
                if (!mbDelete) {
                    Intent intent = new Intent(getActivity(),DeviceDetailActivity.class);
                    intent.putExtra("DeviceUuid", myAdapter.getGroup(groupPosition).getUuid());
                    intent.putExtra("ChannelUuid", myAdapter.getChild(groupPosition, childPosition).getUuid());
                    startActivity(intent);
                }
                return true;
            }
        });

        mActionView = LayoutInflater.from(getActivity()).inflate(R.layout.title, null);
        ((TextView) mActionView.findViewById(R.id.title_lable)).setText(R.string.common_btn_managerpage);
        ImageView rightView = (ImageView) mActionView.findViewById(R.id.title_right_img);
        rightView.setImageResource(R.drawable.common_btn_edit);
        rightView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
            	// With no devices the edit button does nothing; handleNoDevice also hides it in
            	// that case.
            	if(mDeviceList.size() == 0) {
            		return;
            	}
                if (!mbDelete) {
                    DeviceEntranceDialog dialog = new DeviceEntranceDialog();
                    // The request code carries mCanUpgrade into the dialog, 1 when some device can
                    // be upgraded and 0 otherwise.
                    dialog.setTargetFragment(DeviceManageFragment.this, mCanUpgrade ? 1 : 0 );
                    dialog.show(getActivity().getSupportFragmentManager().beginTransaction(),
                            getActivity().getClass().getName(), true);
                } else {
                    // A tap while in delete mode leaves it: the icon goes back to edit,
                    // pull-to-refresh returns and rows are redrawn without delete icons.
                    setActionBarImage(true);
                    mbDelete = false;
                    mPullToRefreshDeviceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    myAdapter.notifyDataSetChanged();
                }				
            }
        });

        return contextView;
    }
    
    
    /**
     * Hides the edit button when the list is empty; INVISIBLE keeps its space in the title bar so
     * the title stays centred.
     */
    private void handleNoDevice(){
        ImageView rightView = (ImageView) mActionView.findViewById(R.id.title_right_img);
        if(mDeviceList.size() == 0){
            rightView.setVisibility(View.INVISIBLE);
        } else {
            rightView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setActionBar(Context context, ActionBar mActionBar) {
        super.setActionBar(context, mActionBar);
        // The title bar is replaced by the custom mActionView built in onCreateView, so this must
        // run after onCreateView.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(mActionView, new ActionBar.LayoutParams(Gravity.CENTER_HORIZONTAL));
        // The right icon mirrors the mode: cancel while deleting, edit otherwise.
        if(mbDelete)
        {
            setActionBarImage(false);
        }else {
            setActionBarImage(true);
        }
    }

    /**
     * Returns true only when the page is visible and in delete mode, after leaving that mode;
     * false means nothing was changed.
     */
    public boolean cancelEdit(){
        if(mIsVisibleToUser && mbDelete){
            mbDelete = false;
            mPullToRefreshDeviceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            myAdapter.notifyDataSetChanged();
            setActionBarImage(true);
            return true;
        }
        
        return false;
    }
    
    
    @Override
    public boolean isCurrentPageView() {
        // The page counts as current when MainActivity's pager shows item 2; update only shows
        // load errors in that case.
        return ((MainActivity) getActivity()).mViewPager.getCurrentItem() == 2;
    }

    /**
     * True sets the edit icon, false sets the cancel icon.
     */
    private void setActionBarImage(boolean isHiden){
        ImageView rightView = (ImageView) mActionView.findViewById(R.id.title_right_img);
        if (isHiden) {
            rightView.setImageResource(R.drawable.common_btn_edit);
        } else {
            rightView.setImageResource(R.drawable.common_btn_cancel);
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the arguments carry a true "DEFULT_SELECT", the title bar is set up at once instead
        // of waiting for a later setActionBar call.
        if (getArguments() != null && getArguments().containsKey("DEFULT_SELECT") && getArguments().getBoolean("DEFULT_SELECT")) {
            setActionBar(getActivity(), getActivity().getActionBar());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads the device list, so changes made on other screens are shown.
        update();
    }


    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser=isVisibleToUser;
        // mLoadBar is null until onCreateView has run, so the check keeps update from running
        // before the views exist; on becoming visible the list is reloaded and delete mode is
        // left.
        if(mIsVisibleToUser && mLoadBar != null){
            update();
            cancelEdit();
        }
    }
    
    /**
     * Reads the list synchronously from the proxy, without a server round trip, then recomputes
     * mCanUpgrade, updates MainActivity's tip and the edit button, and redraws the list.
     */
    private void update() {
        mLoadBar.setVisibility(View.VISIBLE);
        try {
            mDeviceList = DeviceModuleProxy.getInstance().getAllDeviceList();
            mLoadBar.setVisibility(View.GONE);
            mCanUpgrade = false;
            // Stops at the first qualifying device; e.g. with an offline upgradable device and an
            // online shared one, mCanUpgrade stays false.
            for (DeviceInfo element : mDeviceList) {
                if (element.isCanUpgrade() && !element.getShareFrom()
                        && element.getState() == DeviceInfo.DeviceState.Online) {
                    mCanUpgrade = true;
                    break;
                }
            }
            // Requires the host activity to be MainActivity; the cast fails otherwise.
            MainActivity activity = (MainActivity) getActivity();
            activity.setUpgradeTip(mCanUpgrade);
            
            handleNoDevice();
            
            myAdapter.notifyDataSetChanged();
        } catch (BusinessException e) {
            mLoadBar.setVisibility(View.GONE);
            if(isCurrentPageView()){
                toast(BusinessErrorTip.getErrorTip(e.errorCode, getActivity()));
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Enters delete mode: the refresh gesture is turned off, the icon becomes cancel, and rows are
     * redrawn with delete icons.
     */
    public void notifyDelete() {
        mbDelete = true;
        mPullToRefreshDeviceListView.setMode(PullToRefreshBase.Mode.DISABLED);
        setActionBarImage(false);
        if (null != myAdapter) {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Group positions 0 to size-1 map to mDeviceList, and one extra placeholder group follows
     * them; channel data is fetched fresh from ChannelModuleProxy on every call rather than
     * cached.
     */
    private class DeviceAdpter extends BaseExpandableListAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(getActivity());

        /**
         * One holder type serves both device and channel rows; its views are found again on every
         * bind, so it only marks a view as reusable.
         */
        class ViewHolder {
            View divider;
            ImageView statusView;
            ImageView iconView;
            TextView nameView;
            ImageView shareView;
            ImageView deleteView;
            ImageView moreView;
            View upgradeTip;
        }

        @Override
        public ChannelInfo getChild(int groupPosition, int childPosition) {
            // Fetches the device's channel list on each call; the result is null when the list is
            // null or the lookup throws.
            ChannelInfo mChannel = null;
            try {
                ArrayList<ChannelInfo> ChannelList = ChannelModuleProxy.getInstance().getChannelList(
                        getGroup(groupPosition).getUuid());
                mChannel = ChannelList == null ? null : ChannelList.get(childPosition);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            return mChannel;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which hasStableIds reports as stable.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
             ViewHolder childHolder;
            // A recycled view is reused only when its tag is a ViewHolder; otherwise a new channel
            // row is inflated.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = mInflater.inflate(R.layout.device_manage_item_channel, null);
                childHolder = new ViewHolder();
                convertView.setTag(childHolder);
            } else {
                childHolder = (ViewHolder) convertView.getTag();
            }
            childHolder.nameView = (TextView) convertView.findViewById(R.id.channel_name);
            childHolder.nameView.setText(getChild(groupPosition, childPosition).getName());

            childHolder.statusView = (ImageView) convertView.findViewById(R.id.channel_status);
            childHolder.deleteView = (ImageView) convertView.findViewById(R.id.delete_channel);
            childHolder.iconView = (ImageView) convertView.findViewById(R.id.channel_icon);
            // The channel icon is always hidden but keeps its space, so channel names line up.
            childHolder.iconView.setVisibility(View.INVISIBLE);
            childHolder.moreView = (ImageView) convertView.findViewById(R.id.channel_more);

            ChannelInfo.ChannelState stat = getChild(groupPosition, childPosition).getState();
           if (stat == ChannelInfo.ChannelState.Offline) {
                childHolder.statusView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams statusparam = (RelativeLayout.LayoutParams) childHolder.statusView.getLayoutParams();
                // The offline icon's right margin is 15 dp in delete mode and 40 dp otherwise;
                // e.g. at density 3.0 that is 45 px or 120 px.
                statusparam.setMargins(0, 0, (int) (mbDelete ? 15 * mScale : 40 * mScale), 0);
                childHolder.statusView.setLayoutParams(statusparam);
            } else {
                childHolder.statusView.setVisibility(View.GONE);
            }

            if (mbDelete) {
                // Channel rows have no delete action of their own; INVISIBLE still keeps the space
                // so they line up with device rows showing a delete icon.
                childHolder.deleteView.setVisibility(View.INVISIBLE);
                childHolder.moreView.setVisibility(View.GONE);
            } else {
                childHolder.moreView.setVisibility(View.VISIBLE);
                childHolder.deleteView.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A device with zero or one channel gets no children, otherwise one child per channel;
            // e.g. 4 channels give 4 children, 1 gives 0, and the placeholder group always gives
            // 0.
            int count = 0;
            if (groupPosition < mDeviceList.size()) {
                try {
                    ArrayList<ChannelInfo> ChannelList = ChannelModuleProxy.getInstance().getChannelList(getGroup(groupPosition).getUuid());
                    if (ChannelList == null || ChannelList.size() <= 1) {
                        count = 0;
                    } else {
                        count = ChannelList.size();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
            return count;
        }

        @Override
        public DeviceInfo getGroup(int groupPosition) {
            // Returns null for the placeholder position, which the group click listener relies on
            // to ignore it.
            return groupPosition < mDeviceList.size() && mDeviceList != null ? mDeviceList.get(groupPosition) : null;
        }

        @Override
        public int getGroupCount() {
            // Adds one placeholder group after the devices; e.g. 3 devices give 4 groups,
            // positions 0 to 2 being devices and 3 the placeholder.
            return mDeviceList == null ? 0 : mDeviceList.size() + 1;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = mInflater.inflate(R.layout.device_manage_item_device, null);
                holder = new ViewHolder();
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final View layout = convertView.findViewById(R.id.content_area);
            // The placeholder row keeps its height but shows no content.
            if (groupPosition >= mDeviceList.size()) {
                layout.setVisibility(View.INVISIBLE);
            } else {
                layout.setVisibility(View.VISIBLE);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_device);
                holder.iconView = (ImageView) convertView.findViewById(R.id.device_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.device_name);
                holder.shareView = (ImageView) convertView.findViewById(R.id.device_share);
                holder.statusView = (ImageView) convertView.findViewById(R.id.device_status);
                holder.moreView = (ImageView) convertView.findViewById(R.id.device_more);
                holder.upgradeTip = convertView.findViewById(R.id.upgrade_tip);
                
                final DeviceInfo deviceInfo = mDeviceList.get(groupPosition);
                // Multichannel devices show the device name; a single-channel device shows the
                // name of channel 0, falling back to the device name if that lookup throws.
                if (getChildrenCount(groupPosition) > 1) {
                    holder.nameView.setText(deviceInfo.getName());
                } else {
                    String name="";
                    try {
                        ChannelInfo chan= ChannelModuleProxy.getInstance().getChannelByIndex(deviceInfo.getUuid(), 0);
                        name=chan.getName();
                    } catch (BusinessException e) {
                        e.printStackTrace();
                        name=deviceInfo.getName();
                    }
                    holder.nameView.setText(name);
                }
                
                RelativeLayout.LayoutParams nameparam = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
                // The name is anchored left of the right-side icon shown for this device: the
                // share mark, the offline status, or the more icon.
                if (deviceInfo.getShareFrom()) {
                    nameparam.addRule(RelativeLayout.LEFT_OF, R.id.device_share);
                } else if (deviceInfo.getState() == DeviceInfo.DeviceState.Offline) {
                    nameparam.addRule(RelativeLayout.LEFT_OF, R.id.device_status);
                } else {
                    if (!mbDelete) {
                        // The right margin is cleared only outside delete mode; in delete mode the
                        // layout's margin is left as it is.
                        nameparam.rightMargin = 0;
                    }
                    nameparam.addRule(RelativeLayout.LEFT_OF, R.id.device_more);
                }
                holder.nameView.setLayoutParams(nameparam);

                // The card icon is the default for IPC, UNKNOWN and any type not listed; DVR, NVR,
                // HDVR and BOX get the DVR icon; a non-empty logo URL is then loaded over it by
                // ImageLoader.
                int iconId=R.drawable.manage_icon_details_card;
                DeviceInfo.DeviceType type=deviceInfo.getType();
                if((type==DeviceInfo.DeviceType.IPC)||(type==DeviceInfo.DeviceType.UNKNOWN)){
                    iconId=R.drawable.manage_icon_details_card;
                }else if((type==DeviceInfo.DeviceType.DVR)||(type==DeviceInfo.DeviceType.NVR)
                        ||(type==DeviceInfo.DeviceType.HDVR)||(type==DeviceInfo.DeviceType.BOX)){
                    iconId=R.drawable.manage_icon_details_dvr;
                }
                holder.iconView.setImageResource(iconId);
                if (!TextUtils.isEmpty(deviceInfo.getLogo())) {
                    ImageLoader.getInstance().displayImage(deviceInfo.getLogo(), holder.iconView, ImageLoadConfig.getOptions());
                }
                
                //upgrade tip
                holder.upgradeTip.setVisibility(View.GONE);
                // Offline shows the status icon; the Upgrade state shows neither icon nor tip; any
                // other state shows the tip for an owned upgradable device, so this tip does not
                // require Online as update does.
                if (deviceInfo.getState() == DeviceInfo.DeviceState.Offline) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams statusparam = (RelativeLayout.LayoutParams) holder.statusView.getLayoutParams();
                    statusparam.setMargins(0, 0, (int) (mbDelete ? 15 * mScale : 40 * mScale), 0);
                    holder.statusView.setLayoutParams(statusparam);
                } else if (deviceInfo.getState() == DeviceInfo.DeviceState.Upgrade) {
                    holder.statusView.setVisibility(View.GONE);
                } else {
                    holder.statusView.setVisibility(View.GONE);
                    if (deviceInfo.isCanUpgrade() && !deviceInfo.getShareFrom()) {
                        holder.upgradeTip.setVisibility(View.VISIBLE);
                    }
                }
                
                if (deviceInfo.getShareFrom()) {
                    holder.shareView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams shareparam = (RelativeLayout.LayoutParams) holder.shareView.getLayoutParams();
                    // Right margin in dp: 15 base, 40 more when offline to clear the status icon,
                    // and 25 more outside delete mode; e.g. an offline device in browsing mode
                    // gets 80 dp, which is 160 px at density 2.0.
                    int margin = 15;
                    if (deviceInfo.getState() == DeviceInfo.DeviceState.Offline) {
                        margin += 40;
                    }
                    if (!mbDelete) {
                        margin += 25;
                    }
                    shareparam.setMargins(0, 0, (int) (margin * mScale), 0);
                    holder.shareView.setLayoutParams(shareparam);
                } else {
                    holder.shareView.setVisibility(View.GONE);
                }
                
                if (mbDelete) {
                    holder.moreView.setVisibility(View.GONE);
                    holder.deleteView.setVisibility(View.VISIBLE);
                    // The delete icon asks for confirmation first; only rightClick deletes the
                    // device, and leftClick closes the dialog with no action.
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            BaseAlarmDialog dialog = new BaseAlarmDialog() {
                                @Override
                               public void rightClick() {
                                    deleteDevice(deviceInfo);
                                }

                                @Override
                                public void leftClick() {
                                }
                            };
                            Bundle b = new Bundle();
                            b.putInt("title", R.string.device_manage_delete_device_title);
                            // The extra message is added only for devices with more than one
                            // channel.
                            if (DeviceAdpter.this.getChildrenCount(groupPosition) > 1) {
                                b.putInt("MESSAGE", R.string.device_manage_delete_device_message);
                            }
                            dialog.setArguments(b);
                            dialog.show(getFragmentManager(), dialog.getClass().getName());
                        }
                    });
                } else {
                    holder.moreView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.GONE);
                }

                // The more icon opens the device's detail page; the listener is set in both modes,
                // but the icon is only visible outside delete mode.
                holder.moreView = (ImageView) convertView.findViewById(R.id.device_more);
                holder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(),DeviceDetailActivity.class);
                        intent.putExtra("DeviceUuid", deviceInfo.getUuid());
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Together with position ids, this tells the list that ids match positions.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Deletes the device asynchronously; msg.what of 1 means success, and any other value shows
     * the error tip for the code in msg.arg1.
     */
    private void deleteDevice(final DeviceInfo deviceInfo) {
        DeviceModuleProxy.getInstance().AsynDelDevice(false, deviceInfo.getUuid(), new LcxwBussinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    toast(R.string.message_delete_success);
                    // The list, the upgrade tip and the edit button are reloaded as on resume.
                    update();
                    // Other screens can react to the deletion through this broadcast action.
                    getActivity().sendBroadcast(new Intent("DeviceDetailActivity.Action.Delete"));
                    // With no devices left, delete mode ends and pull-to-refresh is turned back on.
                    if (mDeviceList.size() == 0) {
                        mbDelete = false;
                        setActionBarImage(true);
                        mPullToRefreshDeviceListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    toast(BusinessErrorTip.getErrorTip(msg.arg1, getActivity()));
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // In delete mode the pull is ended at once with no request; the mode is also DISABLED
        // then, so this covers a pull already in progress.
        if (mbDelete) {
            mPullToRefreshDeviceListView.onRefreshComplete();
        } else {
            // The device list is fetched from the server first, then read back from the proxy in
            // the handler, with the same upgrade check as update.
            DeviceModuleProxy.getInstance().refreshDevcieList(new LcxwBussinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (msg.what == 1) {
                        try {
                            mDeviceList = DeviceModuleProxy.getInstance().getAllDeviceList();
                            mCanUpgrade = false;
                            for (DeviceInfo element : mDeviceList) {
                                if (element.isCanUpgrade() && !element.getShareFrom()
                                        && element.getState() == DeviceInfo.DeviceState.Online) {
                                    mCanUpgrade = true;
                                    break;
                                }
                            }
                            MainActivity activity = (MainActivity) getActivity();
                            activity.setUpgradeTip(mCanUpgrade);
                        } catch (BusinessException e) {
                            // If the read fails, the old list is kept, but the refresh still
                            // finishes below.
                            e.printStackTrace();
                        }
                    } else {
                        toast(BusinessErrorTip.getErrorTip(msg.arg1, getActivity()));
                    }
                    // Runs on success and on failure alike, so the spinner always stops and the
                    // list and edit button match mDeviceList.
                    mPullToRefreshDeviceListView.onRefreshComplete();
                    myAdapter.notifyDataSetChanged();
                    
                    handleNoDevice();
                }
            });
        }
    }
    
    /**
     * Any existing binding is dropped first, so the next bindService starts a new connection
     * carrying the new request list.
     */
    public void startUpgradeService(){
        if(mIsServerBind){
            //加入解绑服务才能再次绑定
            getActivity().unbindService(conn);
            mIsServerBind=false;
        }
        
        //延时处理，等待解绑完成
        Handler localHandler = new Handler();
        // After 300 ms, one request with upgrade set to 1 is built for each device meeting the
        // same test as mCanUpgrade: upgradable, owned and online.
        localHandler.postDelayed(new Runnable(){
            public void run(){
                ArrayList<upgradeReqInfo> mlist=new ArrayList<upgradeReqInfo>();
                for(DeviceInfo dev : mDeviceList){
                     if (dev.isCanUpgrade() && !dev.getShareFrom()
                             && dev.getState() == DeviceInfo.DeviceState.Online) {
                         upgradeReqInfo info=new upgradeReqInfo();
                         info.uuid=dev.getUuid();
                         info.upgrade=1;
                         mlist.add(info);
                    }
                }
                
                // The request list travels in the binding intent under "upgradeReqList";
                // BIND_AUTO_CREATE creates the service if needed, and conn sets mIsServerBind once
                // it connects.
                Intent it=new Intent(getActivity(),DeviceUpgradeService.class);
                it.putParcelableArrayListExtra("upgradeReqList", mlist);
                getActivity().bindService(it,conn,Context.BIND_AUTO_CREATE);
            }
        }, 300);
        
        // The start message is shown at once, before the delayed bind has run.
        toast(R.string.device_manage_version_upgrade_start);
    }

    
}
