/*
 * Runs the record search screen: a results fragment and a calendar fragment share one container,
 * switched by the back and search buttons of a custom action bar. The results fragment is added
 * once with no back-stack entry and the calendar is added on top with one, so returning to results
 * is a back-stack pop. When the search button leaves the calendar, the chosen day and hours become
 * a millisecond window; a query runs for the active tab only if the window differs from the
 * current one, and the selection is then saved per tab. That saved selection seeds the next
 * calendar, and its hour range is kept in shared preferences until the activity is destroyed.
 */
package com.mm.android.lcxw.mediaplay;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;

import java.util.GregorianCalendar;

public class RecordQueryActivity extends BaseFragmentActivity {
    /**
     * Keys shared with the fragments for arguments, extras and the preference file;
     * RECORD_QUERY_TIME_DURATION holds the saved hour range.
     */
    public static final String IS_DEFAULT = "is_default";
    public static final String RECORD_RESULT = "record_result";
    public static final String RECORD_STARTTIME = "record_start_time";
    public static final String RECORD_ENDTIME = "record_end_time";
    public static final String RECORD_MARKS = "record_marks";
    public static final String RECORD_CONFIG = "record_config";
    public static final String RECORD_QUERY_TIME_DURATION = "query_time_duration";
    public static final String SELECT_DATE = "select_date";
    public static final String CHANNEL_UUID = "channel_uuid";
    public static final String DEVICE_UUID = "device_uuid";

    private RecordQueryFragment mRecordQueryFragment;
    private RecordQueryConfigFragment mCalendarFragment;
    /**
     * Tracks which fragment is on top; both buttons and the back key branch on it, so every switch
     * must update it.
     */
    private Fragment mCurrentFragment;
    private String channelUuid;
    /**
     * Last saved calendar selection per tab, cloud for tab index 0 and device otherwise; null
     * until a query for that tab has been saved.
     */
    private QueryHistoryInfo cloudHistoryInfo;
    private QueryHistoryInfo deviceHistoryInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_query_layout);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View custom = getLayoutInflater().inflate(R.layout.activity_record_query_title, null);
        ImageView backView = (ImageView) custom.findViewById(R.id.record_query_back_view);
        ImageView overView = (ImageView) custom.findViewById(R.id.record_query_over_view);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentFragment == mRecordQueryFragment) {
                    RecordQueryActivity.this.finish();
                } else {
                    showRecordQueryFragment();
                }
            }
        });
        overView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentFragment == mRecordQueryFragment) {
                    showCalendarFragment();
                } else {
                    showRecordQueryFragment();
                    // The calendar was popped just above, but mCalendarFragment still points at
                    // it, so its selection can be read here.
                    long[] selectTimes = getSelectTimeFromCalendar();
                    long[] queryTimes = { mRecordQueryFragment.getQueryStartTime(), mRecordQueryFragment.getQueryEndTime() };
                    // Reopening the calendar and confirming the same window runs no new query and
                    // saves nothing.
                    if (isQueryTimeChange(selectTimes, queryTimes)) {
                        if (mRecordQueryFragment.getCurrentFragmentIndex() == 0) {// cloud record

                            mRecordQueryFragment.queryCloudRecord(selectTimes[0], selectTimes[1]);
                        } else {
                            mRecordQueryFragment.queryDeviceRecord(selectTimes[0], selectTimes[1]);
                        }
                        saveQueryHistory();
                    }
                }
            }
        });
        channelUuid = getIntent().getStringExtra(CHANNEL_UUID);
        getActionBar().setCustomView(custom, params);
        getActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        showRecordQueryFragment();
    }

    @Override
    protected void onDestroy() {
        SharedPreferences preferences = mContext.getSharedPreferences(RECORD_CONFIG, MODE_PRIVATE);
        // Clears the saved hour range so it does not outlive this screen.
        preferences.edit().putString(RECORD_QUERY_TIME_DURATION, null).commit();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("record", "onTouchEvent getAction : " + event.getAction() + ",x = " + event.getX() + ",y = " + event.getY());
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) { // calendar
            if (mCurrentFragment == mCalendarFragment) {
                if (mCalendarFragment != null) {
                    // cancleQuery() returning true means a month query was running. It is now
                    // cancelled, and the key falls through to the default handling, which pops the
                    // calendar.
                    if (!mCalendarFragment.cancleQuery()) {
                        showRecordQueryFragment();
                        handled = true;
                    } else {
                        mCurrentFragment = mRecordQueryFragment;
                    }
                } else {
                    showRecordQueryFragment();
                    handled = true;
                }
            }
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showCalendarFragment() {
        // A fresh calendar is made each time; state carried across openings comes only from the
        // saved history of the active tab.
        mCalendarFragment = new RecordQueryConfigFragment();
        Bundle b = new Bundle();
        b.putString(CHANNEL_UUID, channelUuid);
        if (mRecordQueryFragment.getCurrentFragmentIndex() == 0) {// cloud record

            // Without history for this tab, the calendar gets only the channel and the cloud flag,
            // with no marks or date.
            if (cloudHistoryInfo != null) {
                b.putBooleanArray(RECORD_MARKS, cloudHistoryInfo.recordMarks);
                // The stored date strings are parsed back into year, month and day ints for the
                // calendar.
                int selectYear = Integer.valueOf(cloudHistoryInfo.date[0]);
                int selectMonth = Integer.valueOf(cloudHistoryInfo.date[1]);
                int selectDay = Integer.valueOf(cloudHistoryInfo.date[2]);
                int[] date = { selectYear, selectMonth, selectDay };
                b.putIntArray(SELECT_DATE, date);
            }
            b.putBoolean("IS_CLOUD_RECORD", true);
        } else {
            if (deviceHistoryInfo != null) {
                b.putBooleanArray(RECORD_MARKS, deviceHistoryInfo.recordMarks);
                int selectYear = Integer.valueOf(deviceHistoryInfo.date[0]);
                int selectMonth = Integer.valueOf(deviceHistoryInfo.date[1]);
                int selectDay = Integer.valueOf(deviceHistoryInfo.date[2]);
                int[] date = { selectYear, selectMonth, selectDay };
                b.putIntArray(SELECT_DATE, date);
            }
            b.putBoolean("IS_CLOUD_RECORD", false);
        }
        mCalendarFragment.setArguments(b);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.record_query_content, mCalendarFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        mCurrentFragment = mCalendarFragment;

    }

    private void showRecordQueryFragment() {
        // The first call installs the results fragment with replace and no back-stack entry; later
        // calls only pop the calendar transaction, which leaves the same instance showing.
        if (mRecordQueryFragment == null) {
            mRecordQueryFragment = new RecordQueryFragment();
            Bundle b = new Bundle();
            b.putString(CHANNEL_UUID, channelUuid);
            mRecordQueryFragment.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.record_query_content, mRecordQueryFragment).commit();
        } else {
            getSupportFragmentManager().popBackStack();
        }
        mCurrentFragment = mRecordQueryFragment;
    }

    /**
     * True when either bound differs; keeping the day but moving the start from 08:00 to 09:00
     * counts as a change.
     */
    private boolean isQueryTimeChange(long[] selectTimes, long[] queryTimes) {
        boolean isChange = false;
        if (selectTimes[0] != queryTimes[0] || selectTimes[1] != queryTimes[1]) {
            isChange = true;
        }
        return isChange;
    }

    /**
     * One calendar selection: date holds year, month and day strings at indexes 0 to 2, the time
     * arrays hold hour then minute, and recordMarks is handed back to the next calendar.
     */
    class QueryHistoryInfo {
        String[] date;
        int[] startTimes;
        int[] endTimes;
        boolean[] recordMarks;
    }

    private long[] getSelectTimeFromCalendar() {
        int[] startTimes = mCalendarFragment.getStartTime();
        int[] endTimes = mCalendarFragment.getEndTime();
        String[] date = mCalendarFragment.getSelectDate();
        long[] selectTimes = new long[2];
        int selectYear = Integer.valueOf(date[0]);
        int selectMonth = Integer.valueOf(date[1]);
        int selectDay = Integer.valueOf(date[2]);
        // The month is reduced by one because GregorianCalendar counts months from 0; the time is
        // local, so start {8, 30} gives 08:30 of the chosen day.
        selectTimes[0] = new GregorianCalendar(selectYear, selectMonth - 1, selectDay, startTimes[0], startTimes[1]).getTime()
                .getTime();
        // An end hour of 24 becomes 23:59 of the same day, since hour 24 would roll
        // GregorianCalendar over to the next day's midnight.
        if (endTimes[0] == 24) {
            selectTimes[1] = new GregorianCalendar(selectYear, selectMonth - 1, selectDay, 23, 59).getTime().getTime();
        } else {
            selectTimes[1] = new GregorianCalendar(selectYear, selectMonth - 1, selectDay, endTimes[0], endTimes[1]).getTime()
                    .getTime();
        }

        Log.d("record", "query start time : " + selectYear + "-" + selectMonth + "-" + selectDay + " " + startTimes[0] + ":"
                + startTimes[1]);
        Log.d("record", "query end time : " + selectYear + "-" + selectMonth + "-" + selectDay + " " + endTimes[0] + ":"
                + endTimes[1]);
        return selectTimes;
    }

    private void saveQueryHistory() {
        QueryHistoryInfo historyInfo = new QueryHistoryInfo();
        // The arrays are stored as the calendar returns them; this method makes no copies.
        historyInfo.startTimes = mCalendarFragment.getStartTime();
        historyInfo.endTimes = mCalendarFragment.getEndTime();
        historyInfo.date = mCalendarFragment.getSelectDate();
        historyInfo.recordMarks = mCalendarFragment.getRecordMarks();
        if (mRecordQueryFragment.getCurrentFragmentIndex() == 0) {// cloud record

            cloudHistoryInfo = historyInfo;
        } else {
            deviceHistoryInfo = historyInfo;
        }
        SharedPreferences preferences = getSharedPreferences(RECORD_CONFIG, MODE_PRIVATE);
        // Start {8, 5} and end {24, 0} are stored as "08:05-24:00"; the end keeps 24 even though
        // the query itself used 23:59.
        String timeDuration = String.format("%02d:%02d-%02d:%02d", historyInfo.startTimes[0], historyInfo.startTimes[1], historyInfo.endTimes[0], historyInfo.endTimes[1]);
        // apply writes in the background, while onDestroy clears the value with commit.
        preferences.edit().putString(RECORD_QUERY_TIME_DURATION, timeDuration).apply();
    }
}
