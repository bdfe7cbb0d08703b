/*
 * Shows the system notifications in a pull-to-refresh list. onCreate sets up a custom action bar
 * with only a back button, shows a progress dialog and starts a first refresh through
 * MessageModuleProxy. Pulling down calls reflushSystemMessage and pulling up calls
 * getSystemMessage. Each successful reply builds a new MessageAdapter from the returned list and
 * puts it on the list view in place of the old one. Every reply ends the pull indicator with
 * onRefreshComplete.
 */
package com.mm.android.lcxw.mine;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.entity.SystemMessageInfo;
import com.android.business.message.MessageModuleProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MineSysetmAlarmActivity extends BaseFragmentActivity {
    
    private PullToRefreshListView listView;
    
    private Context context;
    
    private final String TAG = MineSysetmAlarmActivity.class.getSimpleName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_system_alarm);
        setActionBarTitle();
        initView();
    }
    
    private void initView() {
        context = this;
        // The empty view shows the "no system messages" text whenever the adapter has no rows.
        listView = (PullToRefreshListView) findViewById(R.id.list);
        View emptyView = LayoutInflater.from(this).inflate(
                R.layout.message_list_empty, null);
        ((TextView) emptyView.findViewById(R.id.message_empty_text))
                .setText(R.string.system_message_empty);
        listView.setEmptyView(emptyView);
        // getLoadingLayoutProxy(false, true) picks only the loading layout at the end of the list,
        // so the "pull up for more" label is used for pull-up and not for pull-down.
        listView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.message_pull_up_for_more));
        // The progress dialog opened here is closed by the first refresh reply that finds the list
        // hidden.
        initLoading();
        refreshListData();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                listView.setRefreshing();
                refreshListData();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                listView.setRefreshing();
                loadMoreListData();
            }
        });
    }
    
    private void setActionBarTitle() {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View custom = (View) getLayoutInflater().inflate(
                R.layout.activity_record_query_title, null);
        ImageView backView = (ImageView) custom
                .findViewById(R.id.record_query_back_view);
        ImageView overView = (ImageView) custom
                .findViewById(R.id.record_query_over_view);
        backView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        overView.setVisibility(View.INVISIBLE);
        getActionBar().setCustomView(custom, params);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((TextView) custom.findViewById(R.id.record_query_title))
                .setText(R.string.my_system_notification_title);
    }
    
    /**
     * Replaces the whole list with the newest system messages.
     */
    private void refreshListData() {
        MessageModuleProxy.instance().reflushSystemMessage(
                new LcxwBussinessHandler() {
                    
                    @Override
                    public void handleBusiness(Message msg) {
                        Log.d(TAG, "refresh message res = " + msg.what);
                        if (!isActivityDestory()) {
                            // Only the first reply finds the list hidden. dismissLoading closes
                            // the progress dialog and makes the list visible, so later refreshes
                            // skip this step.
                            if (!listView.isShown()) {
                                dismissLoading();
                            }
                            // Success is judged on what == 1 alone; arg1 is checked only for the
                            // error tip.
                            if (msg.what == 1) {
                                List<SystemMessageInfo> mList = (List<SystemMessageInfo>) msg.obj;
                                MessageAdapter adapter = new MessageAdapter(
                                        context, mList);
                                Log.d(TAG, "get list : " + mList);
                                listView.setAdapter(adapter);
                            } else {
                                String errorTip = BusinessErrorTip
                                        .getErrorTip(msg.arg1,
                                                getApplicationContext());
                                Toast.makeText(getBaseContext(), errorTip,
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Called on both paths, so the pull indicator stops even when the
                            // request fails.
                            listView.onRefreshComplete();
                        }
                        
                    }
                });
    }
    
    /**
     * Requests more messages, and the returned list becomes the adapter's entire data.
     */
    private void loadMoreListData() {
        MessageModuleProxy.instance().getSystemMessage(
                new LcxwBussinessHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        if (!isActivityDestory()) {
                            // Unlike refreshListData, this reply needs both what == 1 and arg1 ==
                            // 0 to count as success.
                            if (msg.what == 1 && msg.arg1 == 0) {
                                List<SystemMessageInfo> mList = (List<SystemMessageInfo>) msg.obj;
                                MessageAdapter adapter = new MessageAdapter(
                                        context, mList);
                                listView.setAdapter(adapter);
                            } else {
                                // Error code 4003 ends the pull without a toast. All other codes
                                // show the tip from BusinessErrorTip.
                                if (msg.arg1 != 4003) {
                                    String errorTip = BusinessErrorTip
                                            .getErrorTip(msg.arg1,
                                                    getApplicationContext());
                                    toast(errorTip);
                                }
                            }
                            listView.onRefreshComplete();
                        }
                        
                    }
                });
    }
    
    private void initLoading() {
        showProgressDialog();
    }
    
    private void dismissLoading() {
        dissmissProgressDialog();
        listView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Adapter over one fixed list, built anew for each reply. Rows are reused through a ViewHolder
     * stored in the view's tag, so findViewById runs only when a row is first inflated.
     */
    private class MessageAdapter extends BaseAdapter {
        
        LayoutInflater mInflater;
        
        List<SystemMessageInfo> listData;
        
        /**
         * Formats as year.month.day, two spaces, then 24-hour hour:minute, in the device's default
         * time zone.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
        
        public MessageAdapter(Context context, List<SystemMessageInfo> listData) {
            mInflater = LayoutInflater.from(context);
            this.listData = listData;
        }
        
        @Override
        public int getCount() {
            return listData.size();
        }
        
        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as the id.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no row can be reused. The row is inflated and its views are
            // looked up once, then saved in the tag for later calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.mine_system_message_list_item, null);
                holder.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.img_flag = (ImageView) convertView
                        .findViewById(R.id.img_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SystemMessageInfo entity = listData.get(position);
            holder.tv_content.setText(entity.getContent());
            // Message time is in seconds
            holder.tv_time.setText(sdf
                    .format(new Date(entity.getTime() * 1000L)));
            // The flag image is hidden on every row, whether the row is new or reused.
            holder.img_flag.setVisibility(View.INVISIBLE);
            return convertView;
        }
        
        class ViewHolder {
            TextView tv_content;
            
            TextView tv_time;
            
            View img_flag;
        }
    }
}
