/*
 * Shows one channel's alarm plans as a list, fetched through the scene module with the channel id
 * from the launching intent's extras. onCreate wires the views, creates the empty list and
 * adapter, and starts the fetch. The asynchronous reply swaps in the received list and toggles the
 * empty, list and retry views. A row tap or the title's add icon opens the detail screen, whose
 * result code drives a local add, replace or remove before the adapter redraws. mAlarmPlanList is
 * the one data source shared by the click handlers, the result handler and the adapter.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.business.entity.AlarmPlanConfigInfo;
import com.android.business.scene.SceneModuleProxy;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

import java.util.ArrayList;

public class SetAlarmPlanActivity extends BaseFragmentActivity{
    public static final String ALARM_PLAN_LIST_POSITION = "alarmPlanListPosition";
    public static final String ALARM_PLAN_LIST = "alarmPlanList";
    public static final String ALARM_PLAN_UUID = "ChannelUuid";

    private ListView mAlarmPlanListView;
    private View mEmptyView;
    private View mLoadBar;
    private AlarmPlanAdapter mAlarmPlanAdapter;
    /**
     * Starts empty in initData and is replaced wholesale by each successful fetch, so the adapter
     * and the handlers must read the field rather than keep their own reference.
     */
    private ArrayList<AlarmPlanConfigInfo> mAlarmPlanList;
    private View mShowListView;
    private ImageView mAddView;
    
    private View mRefreshLayout;
    
    private Button mRefreshBtn;
    
    private String mUuid = null;
    /**
     * Index of the row last tapped, used by onActivityResult to replace or remove an entry; only a
     * row click sets it, the add icon does not.
     */
    private int mPosition = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_manage_alarmplan_list);   
        // The channel id is needed by every fetch and is forwarded to the detail screen.
        mUuid = getIntent().getExtras().getString(ALARM_PLAN_UUID);
        // initView must run before initData, which attaches the adapter to the list view found
        // here.
        initView();
        initData();
        initTitle();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initTitle(){
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(Gravity.FILL);
        View actionView = getLayoutInflater().inflate(R.layout.title, null);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(actionView, params);
        
        ((TextView)actionView.findViewById(R.id.title_lable)).setText(R.string.device_manage_detail_alarmplan);
        mAddView = (ImageView) actionView.findViewById(R.id.title_right_img);
        mAddView.setImageResource(R.drawable.common_btn_add);
        mAddView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The cap of six matches the six plan label strings that getView indexes by
                // position.
                if(mAlarmPlanList.size() >= 6){
                    toast(R.string.device_manage_alarmpaln_add_tip);
                    return;
                }
                // Position -1 is passed for a new plan, while row taps pass a real index.
                intoAlarmPlanDetail(-1);
            }
        });
        ImageView mLeftImageButton = (ImageView) actionView.findViewById(R.id.title_left);
        mLeftImageButton.setImageResource(R.drawable.common_btn_back);
        mLeftImageButton.setVisibility(View.VISIBLE);
        mLeftImageButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                finish();
            }
            
        });
    }
    /**
     * Hands the detail screen the full list, the chosen index or -1, and the channel id; request
     * code 1 is not checked on return, only the result code.
     */
    private void intoAlarmPlanDetail(int position){
        Intent intent = new Intent(SetAlarmPlanActivity.this, SetAlarmPlanDetailActivity.class);
        Bundle bundle = new  Bundle();
        bundle.putSerializable(ALARM_PLAN_LIST, mAlarmPlanList);
        bundle.putInt(ALARM_PLAN_LIST_POSITION, position);
        bundle.putString(ALARM_PLAN_UUID, mUuid);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }
    private void initView(){
        mAlarmPlanListView = (ListView) findViewById(R.id.alarm_plan_list);
        mLoadBar = findViewById(R.id.load_progress);
        mShowListView = findViewById(R.id.list_layout);
        mEmptyView = findViewById(R.id.no_alarmplan_layout);
        
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshBtn = (Button) findViewById(R.id.refresh_btn);
        mRefreshBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Shows the progress bar and hides the retry panel before re-requesting; the
                // callback hides the bar again and reshows the panel only on failure.
                mLoadBar.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                reflushAlarmPlanConfig();
            }
        });
        mAlarmPlanListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
               // Remembered so that an edit or delete result can be applied to this row.
               mPosition = position;
               intoAlarmPlanDetail(position);
            }
        });
    }
    private void initData(){
        mAlarmPlanAdapter = new AlarmPlanAdapter();
        mAlarmPlanList = new ArrayList<AlarmPlanConfigInfo>();
        mAlarmPlanListView.setAdapter(mAlarmPlanAdapter);
        reflushAlarmPlanConfig();
    }
    /**
     * Asks the scene module for the channel's plans; in the reply, what == 1 means success with
     * the list in obj, and any other value is a failure whose arg1 code becomes a toast message.
     */
    private void reflushAlarmPlanConfig(){
        SceneModuleProxy.instance().reflushAlarmPlanConfig(mUuid, new LcxwBussinessHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleBusiness(Message msg) {
                int flag = msg.arg1;
                // Hidden on both paths, so the spinner never outlives a reply.
                mLoadBar.setVisibility(View.GONE);
                if(msg.what == 1){
                    // Replaces the list reference rather than filling the old one, so the adapter
                    // sees the new data after notifyDataSetChanged.
                    mAlarmPlanList = (ArrayList<AlarmPlanConfigInfo>) msg.obj;
                    showOrHide();
                    mAlarmPlanAdapter.notifyDataSetChanged();
                }else{
                    toast(BusinessErrorTip.getErrorTip(flag, mContext));
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * An empty list shows the placeholder layout and hides the list layout; otherwise the reverse.
     */
    private void showOrHide(){
        if(mAlarmPlanList.size() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
            mShowListView.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.GONE);
            mShowListView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 appends the returned plan, 3 replaces the plan at the last tapped index, 4
        // removes that index, and any other code, such as a plain back press, leaves the list
        // untouched; the views are refreshed in every case.
        switch (resultCode) {
            case 2:
                AlarmPlanConfigInfo addAlarmPlan = (AlarmPlanConfigInfo)data.getSerializableExtra("alarmPlan");
                mAlarmPlanList.add(addAlarmPlan);
                break;
            case 3:
                AlarmPlanConfigInfo modififyAlarmPlan = (AlarmPlanConfigInfo)data.getSerializableExtra("alarmPlan");
                mAlarmPlanList.set(mPosition, modififyAlarmPlan);
                break;
            case 4:
                mAlarmPlanList.remove(mPosition);
                break;
            default:
                break;
        }
        showOrHide();
        mAlarmPlanAdapter.notifyDataSetChanged();
    }
    private class AlarmPlanAdapter extends BaseAdapter{
        LayoutInflater mInflater = LayoutInflater.from(SetAlarmPlanActivity.this);
        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows instead of failing.
            return mAlarmPlanList == null ? 0 : mAlarmPlanList.size();
        }
        @Override
        public Object getItem(int position) {
            return mAlarmPlanList == null ? null : mAlarmPlanList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row only when its tag is this adapter's ViewHolder; otherwise it
            // inflates a new row and caches its child views in a fresh holder.
            if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder){
                holder = (ViewHolder)convertView.getTag();
                AlarmPlanConfigInfo config = mAlarmPlanList.get(position);
                holder.alarmPlan = config;
            }else{
                convertView = mInflater.inflate(R.layout.device_manage_item_alarmplan, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.alramPlanView = (TextView) convertView.findViewById(R.id.alarmPlan);
                AlarmPlanConfigInfo config = mAlarmPlanList.get(position);
                holder.alarmPlan = config;
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.week = (TextView) convertView.findViewById(R.id.week);
                holder.deviderLine = convertView.findViewById(R.id.devider_line);
            }
            // Row labels are picked by position from these six strings, so row 0 shows plan 1 and
            // row 5 shows plan 6.
            int[] alarmPlanId = {
                    R.string.device_manage_alarmpaln_plan1,
                    R.string.device_manage_alarmpaln_plan2,
                    R.string.device_manage_alarmpaln_plan3,
                    R.string.device_manage_alarmpaln_plan4,
                    R.string.device_manage_alarmpaln_plan5,
                    R.string.device_manage_alarmpaln_plan6
            };
            holder.alramPlanView.setText(alarmPlanId[position]);
            // Hours and minutes are zero padded, so a begin of 8:05 and an end of 17:30 display as
            // 08:05 ~ 17:30.
            String strBeginTime = new StringBuilder(String.format("%02d", holder.alarmPlan.getBeginHour()))
            .append(":").append(String.format("%02d", holder.alarmPlan.getBeginMinute())).toString();
            String strEndTime= new StringBuilder(String.format("%02d", holder.alarmPlan.getEndHour()))
            .append(":").append(String.format("%02d",holder.alarmPlan.getEndMinute())).toString();
            // An end of 00:00 or 23:59:59 is shown as the next-day midnight label, so a plan from
            // 08:00 to 23:59:59 reads 08:00 ~ 次日00:00.
            if((holder.alarmPlan.getEndHour() == 0 && holder.alarmPlan.getEndMinute() == 0)
                    || (holder.alarmPlan.getEndHour() == 23 && holder.alarmPlan.getEndMinute() == 59
                    && holder.alarmPlan.getEndSecond() == 59)){
                strEndTime = "次日00:00";
            }
            holder.time.setText(new StringBuilder(strBeginTime).append(" ~ ").append(strEndTime).toString());
            // The repeat-days text comes from the detail screen's static helper applied to the
            // plan's repeat week value, so both screens word it the same way.
            String strWeek = SetAlarmPlanDetailActivity.repeatWeekStr(SetAlarmPlanActivity.this, holder.alarmPlan.getRepeatWeek());
            holder.week.setText(strWeek);
            // Set visible first because a recycled row may still have the divider hidden from an
            // earlier last position; then only the last row hides it.
            holder.deviderLine.setVisibility(View.VISIBLE);
            if(position == mAlarmPlanList.size()-1){
                holder.deviderLine.setVisibility(View.GONE);
            }
            return convertView;
        }
        class ViewHolder{
            TextView alramPlanView;
            /**
             * Holds the plan bound on the latest getView call and is refreshed on both the reuse
             * and the new-row paths.
             */
            AlarmPlanConfigInfo alarmPlan;
            TextView time;
            TextView week;
            View deviderLine;
        }
    }
}
