/*
 * Shows cloud and device recordings for one channel in a two-page pager with two tab labels. On
 * creation it sets a default query range of today's local midnight plus 24 hours, and once the
 * activity exists it fires both asynchronous queries through RecordModuleProxy. Each query gets a
 * fresh handler stored in a field; a handler acts only while it is still the stored one, collects
 * the records it receives and pushes the whole list to its list fragment after every message.
 * Switching tabs, by tapping a label or swiping, re-runs that tab's query only when the proxy's
 * cached list for it is empty, using the range the list fragment reports.
 */
package com.mm.android.lcxw.mediaplay;

import android.os.Bundle;
import android.os.Message;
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
import com.android.business.record.RecordModuleProxy;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class RecordQueryFragment extends BaseFragment {
    private CloudRecordListFragment cloudRecordListFragment;
    private RecordListFragment deviceRecordListFragment;
    
    /**
     * Bundle keys; this class itself only writes RECORD_STARTTIME and RECORD_ENDTIME into list
     * fragment arguments and reads CHANNEL_UUID from its own arguments.
     */
    public static final String RECORD_STARTTIME = "record_start_time";
    public static final String RECORD_ENDTIME = "record_end_time";
    public static final String RECORD_CONFIG = "record_config";
    public static final String RECORD_RESULT = "record_result";
    public static final String DEVICE_UUID = "device_uuid";
    public static final String CHANNEL_UUID = "channel_uuid";    
    public static final String RECORD_MARKS = "record_marks";
    public static final String IS_DEFAULT = "is_default";
    public static final String SELECT_DATE = "select_date";
    public static final String RECORD_QUERY_TIME_DURATION = "query_time_duration";  //查询模块的查询范围

    /**
     * Pager positions: 0 is the cloud list page and 1 the device list page, matching the branches
     * in the adapter and the handlers.
     */
    public static final int CLOUD_FRAGMENT = 0;
    public static final int DEVICE_FRAGMENT = 1;

    private long defaultStartTime ;
    private long defaultEndTime ;
    private String channelUuid;

    private ViewPager viewPager;
    private TextView cloudRecordTag;
    private TextView deviceRecordTag;

    private RecordPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds today's date at 00:00 local time by rebuilding a calendar from year, month and
        // day only; the +1 and -1 on the month cancel out. Example: a call at 15:20 gives a start
        // at 00:00 of the same day and an end 86,400,000 ms later.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);

        GregorianCalendar calendar = new GregorianCalendar(year,month-1,day);
        defaultStartTime = calendar.getTime().getTime(); 
        defaultEndTime = defaultStartTime + 24 * 3600 * 1000;
        // getArguments() must be non-null here, so the fragment has to be created with a bundle
        // holding CHANNEL_UUID.
        channelUuid = getArguments().getString(CHANNEL_UUID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_query_layout,null);
        cloudRecordTag = (TextView) view.findViewById(R.id.tag_left);
        cloudRecordTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(CLOUD_FRAGMENT);                
            }
        });
        deviceRecordTag = (TextView) view.findViewById(R.id.tag_right);
        deviceRecordTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(DEVICE_FRAGMENT);
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.record_page);
        // The adapter uses the activity's fragment manager, not a child manager; instantiateItem
        // below captures whichever list fragment instance that manager attaches.
        adapter = new RecordPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Swipes and programmatic page changes both go through onPageChange, which refreshes the
        // tab labels and may re-query.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                onPageChange();
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            } 
        });   
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init needs the views built in onCreateView, so it runs here rather than in onCreate.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    public long getQueryStartTime() {
        // Delegates to the list fragment of the visible page; any index other than 0 reads the
        // device list. Both list fields are filled by the adapter, so the pager must already have
        // created the page.
        return getCurrentFragmentIndex() == 0 ? cloudRecordListFragment.getQueryStartTime() : deviceRecordListFragment.getQueryStartTime();
    }

    public long getQueryEndTime() {
        return getCurrentFragmentIndex() == 0 ? cloudRecordListFragment.getQueryEndTime() : deviceRecordListFragment.getQueryEndTime();
    }

    private void init() {
        // Starts on the cloud page with the progress dialog up, then issues both queries at once
        // for the default day, so the device page is already loading before the user switches to
        // it.
        showTag(0);
        viewPager.setCurrentItem(0);  
        showQueryDialog();
        // Handlers are created before the queries are issued because each handler compares itself
        // with these fields when its messages arrive.
        queryDeviceRecordHandler = new QueryDeviceRecordHandler();
        queryCloudRecordHandler = new QueryCloudRecordHandler();

        RecordModuleProxy.getInstance().AsynQueryDeviceRecord(channelUuid, defaultStartTime, defaultEndTime, RecordInfo.RecordEventType.All, queryDeviceRecordHandler);
        RecordModuleProxy.getInstance().AsynQueryCloudRecord(channelUuid, defaultStartTime, defaultEndTime, queryCloudRecordHandler);
    }

    /**
     * 显示相应的按钮
     * @param index 当前fragment的index
     */
    private void showTag(int index){
        // The selected flags are set the opposite way round to the index: index 0 leaves the cloud
        // label unselected and marks the device label selected, and any other index does the
        // reverse.
        if(index == 0){
            cloudRecordTag.setSelected(false);
            deviceRecordTag.setSelected(true);
        }else{
            cloudRecordTag.setSelected(true);
            deviceRecordTag.setSelected(false);
        }
    }
    /**
     * 显示相应的fragment
     */
    private void showFragment(int index){
        // Does nothing when the tapped tab is already shown. A fresh query is issued only when the
        // proxy holds no cached records for that tab; any exception from the lookup or the query,
        // such as one from a list fragment not yet created, is swallowed so the tab switch still
        // stands.
        if(viewPager.getCurrentItem() != index){
            showTag(index);
            viewPager.setCurrentItem(index);
            if(index == 0){
                try {
                    if(RecordModuleProxy.getInstance().getAllCloudRecord().isEmpty()){
                        queryCloudRecord(cloudRecordListFragment.getQueryStartTime(), cloudRecordListFragment.getQueryEndTime());
                    }
                } catch (Exception e) {
                }
            }else{
                try {
                    if(RecordModuleProxy.getInstance().getAllDeviceRecord().isEmpty()){
                        queryDeviceRecord(deviceRecordListFragment.getQueryStartTime(), deviceRecordListFragment.getQueryEndTime());
                    }
                } catch (Exception e) {
                }   
            }
        }
    }
    /**
     * 页签变化
     */
    private void onPageChange() {
        // Same check as showFragment but driven by the pager's current item, so a swipe also
        // triggers a query when that tab's cached list is empty.
        showTag(getCurrentFragmentIndex());
       if(getCurrentFragmentIndex() == 0){
           try {
               if(RecordModuleProxy.getInstance().getAllCloudRecord().isEmpty()){
                   queryCloudRecord(cloudRecordListFragment.getQueryStartTime(),cloudRecordListFragment.getQueryEndTime());
               }
           } catch (Exception e) {  
           }
       }else{
           try {
               if(RecordModuleProxy.getInstance().getAllDeviceRecord().isEmpty()){
                   queryDeviceRecord(deviceRecordListFragment.getQueryStartTime(),deviceRecordListFragment.getQueryEndTime());
               }
           } catch (Exception e) {
           }   
       }
    }

    private void showQueryDialog(){
        showProgressDialog();
    }

    /*********************  handler & listener  ************************/
    private QueryDeviceRecordHandler queryDeviceRecordHandler;
    /**
     * Each field holds the handler of the most recent query of its kind; replacing it makes older
     * handlers cancel themselves on their next message.
     */
    private QueryCloudRecordHandler queryCloudRecordHandler;

    public int getCurrentFragmentIndex(){
        int index = viewPager.getCurrentItem();
        return index;
    }
    
    public void queryDeviceRecord(long startTime, long endTime){
    	// The list fragment is told the new range before the query starts, and the new handler
    	// replaces the previous one, so results still arriving for an older range are dropped.
    	deviceRecordListFragment.prepareUpdate(startTime,endTime);
        showQueryDialog();
        queryDeviceRecordHandler = new QueryDeviceRecordHandler();
        RecordModuleProxy.getInstance().AsynQueryDeviceRecord(channelUuid, startTime, endTime,RecordInfo.RecordEventType.All, queryDeviceRecordHandler);
    }
    
    public void queryCloudRecord(long startTime, long endTime){
    	// Same order as queryDeviceRecord: prepare the cloud list, show progress, swap in a new
    	// handler, then start the query.
    	cloudRecordListFragment.prepareUpdate(startTime,endTime);
        showQueryDialog();
        queryCloudRecordHandler = new QueryCloudRecordHandler();
        RecordModuleProxy.getInstance().AsynQueryCloudRecord(channelUuid, startTime, endTime,queryCloudRecordHandler);
    }

    /**
     * Collects cloud records for one query; recordInfos grows across messages and isFinished turns
     * true only on the finish message.
     */
    class QueryCloudRecordHandler extends LcxwBussinessHandler{
        List<CloudRecordInfo> recordInfos = new ArrayList<CloudRecordInfo>();
        boolean isFinished = false;

        public boolean isFinished() {
            return isFinished;
        }

        @Override
        public void handleBusiness(Message msg) {
            // Cancels when the fragment is detached or when a newer query has replaced this
            // handler, so stale results never reach the list.
            if(getActivity() == null){
                cancle();
                return;
            }else if(!equals(queryCloudRecordHandler)){
                cancle();
                return;
            }
            // 3: records received, 2: query error, 4: query finished
            switch (msg.what) {
            case 3:
                List<CloudRecordInfo> recordInfo = (List<CloudRecordInfo>) msg.obj;
                if(recordInfo != null)
                    recordInfos.addAll((List<CloudRecordInfo>) recordInfo);
                break;
            case 2:
                cloudRecordListFragment.notifyError(msg.arg1);
                break;
            case 4:
                isFinished = true;
                cloudRecordListFragment.notifyNoRecord();
                break;
            default:
                break;
            }
            // The list is refreshed with the full collected list after every message, including
            // error and finish. The progress dialog closes only if the cloud page is showing, so a
            // device result that arrives while the cloud page is up leaves the dialog open.
            cloudRecordListFragment.update(recordInfos);
            if(getCurrentFragmentIndex() == 0){
                dissmissProgressDialog();
            }
        }
    }

    /**
     * Device counterpart of QueryCloudRecordHandler with the same collect, refresh and dismiss
     * rules, dismissing only while page 1 is showing.
     */
    class QueryDeviceRecordHandler extends LcxwBussinessHandler {
        List<RecordInfo> recordInfos = new ArrayList<RecordInfo>();
        boolean isFinished = false;

        public boolean isFinished() {
            return isFinished;
        }

        @Override
        public void handleBusiness(Message msg) {
            if(getActivity() == null){
                cancle();
                return;
            }else if(!equals(queryDeviceRecordHandler)){
                cancle();
                return;
            }
            // 3: records received, 2: query error, 4: query finished
            switch (msg.what) {
            case 3:
                List<RecordInfo> recordInfo = (List<RecordInfo>) msg.obj;
                if(recordInfo != null)
                    recordInfos.addAll((List<RecordInfo>) recordInfo);
                break;
            case 2:
                deviceRecordListFragment.notifyError(msg.arg1);
                break;
            case 4:
                deviceRecordListFragment.notifyNoRecord();
                isFinished = true;
                break;
            default:
                break;

            }

            deviceRecordListFragment.update(recordInfos);
            if(getCurrentFragmentIndex() == 1){
                dissmissProgressDialog();
            }
        }
    }

    /***************************************************************/

    /********************** adapter   ******************************/

    class RecordPagerAdapter extends FragmentPagerAdapter{

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates each list fragment at most once and gives it today's default range as arguments;
         * later calls return the stored instance.
         */
        @Override
        public Fragment getItem(int index) {
            BaseFragment fragment;
            if(index == 0){
                if(cloudRecordListFragment == null){
                  	cloudRecordListFragment = new CloudRecordListFragment();
                  	Bundle b = new Bundle();
                    b.putLong(RECORD_STARTTIME, defaultStartTime);
                    b.putLong(RECORD_ENDTIME, defaultEndTime);
                    cloudRecordListFragment.setArguments(b);
                }
                fragment = cloudRecordListFragment;
            }else{
                if(deviceRecordListFragment == null){
                    Bundle b = new Bundle();
                    b.putLong(RECORD_STARTTIME, defaultStartTime);
                    b.putLong(RECORD_ENDTIME, defaultEndTime);
                    deviceRecordListFragment = new RecordListFragment();
                    deviceRecordListFragment.setArguments(b);
                }
                fragment = deviceRecordListFragment;
            }
            return fragment;
        }

        /**
         * The fragment manager may hand back an existing fragment without calling getItem, for
         * example after the activity is recreated, so the fields are reassigned here to the
         * instance actually attached to the pager.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if(position == 0){
                cloudRecordListFragment = (CloudRecordListFragment) item;
            }else{
                deviceRecordListFragment = (RecordListFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, cloud and device.
            return 2;
        }
        
    }
}
