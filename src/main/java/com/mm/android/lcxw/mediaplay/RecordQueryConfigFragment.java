/*
 * Lets the user pick a query day from a month calendar and a start and end time from four wheels.
 * Month steps change mCalendar, and onDateChanged then redraws the CalendarAdapter grid. It also
 * sets up a mark query, delayed so that quick steps run only once, which goes through
 * RecordModuleProxy to the cloud or the device as the arguments say. Results come back in a
 * MyQueryHandler, whose isInQuery flag blocks onClick and detaches grid clicks while the query
 * runs. The host reads the choices through getSelectDate, getRecordMarks, getStartTime and
 * getEndTime, and can drop a running query with cancleQuery.
 */
package com.mm.android.lcxw.mediaplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.business.record.RecordModuleProxy;
import com.mm.android.commonlib.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.commonlib.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.commonlib.antistatic.spinnerwheel.OnWheelClickedListener;
import com.mm.android.commonlib.antistatic.spinnerwheel.WheelVerticalView;
import com.mm.android.commonlib.antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Calendar function: picks the date and time range for record queries.
 */
public class RecordQueryConfigFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "record";

    /**
     * Number of rows each of the four time wheels shows at once.
     */
    private static final int WHEEL_VISIBLE_ITEMS = 5;

    // calendar view
    private TextView mCurrentYearView;
    private TextView mCurrentMonView;
    private ImageView mPriorView;
    private ImageView mNextMonView;
    private ProgressBar mQueryDialog;
    private RelativeLayout mCalendarLayout;
    private GridView mCalanderView;
    private CalendarAdapter mAdapter;
    private TextView mDateSelectView;
    private ImageView mDateSelectImg;

    // time pick
    private TextView mStartTimeView;
    private TextView mEndTimeView;
    private ImageView mStartTimeImg;
    private ImageView mEndTimeImg;
    private WheelVerticalView mStartHourWheel;
    private WheelVerticalView mStartMinWheel;
    private WheelVerticalView mEndHourWheel;
    private WheelVerticalView mEndMinWheel;

    private RelativeLayout mStartWheelLayout;
    private RelativeLayout mEndWheelLayout;
    private ScrollView mScrollView;
    private LinearLayout mWholeLayout;

    /**
     * Handler of the latest mark query; null before the first query and after cancleQuery. Its
     * flag is what onClick checks to ignore clicks while a query runs.
     */
    private MyQueryHandler mQueryHandler;

    /**
     * Year and 1-based month the calendar grid shows, set by onDateChanged; they can differ from
     * the date in mDateSelectView until a day with records is tapped.
     */
    private int mSelectYear;
    private int mSelectMonth;

    /**
     * Today's date taken in onCreate, with a 1-based month; used to stop next-month steps past the
     * current month and to tell the adapter when the grid shows this month.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    private Calendar mCalendar;
    private boolean isPullDownMode;
    /**
     * Day marks for the month in mSelectYear and mSelectMonth; null while a query is pending or
     * after it failed, which onItemClick reports as a failed query.
     */
    private boolean[] mRecordMarks;
    private String channelUuid;
    public static final String IS_CLOUD_RECORD = "IS_CLOUD_RECORD";
    /**
     * Picks the cloud mask query over the device one in doQuery; the argument defaults to true
     * when absent.
     */
    private boolean isCloudRecord;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mCalendar starts at now and is then moved to the passed date; its month is the one the
        // grid shows.
        mCalendar = Calendar.getInstance();
        mCurrentYear = mCalendar.get(Calendar.YEAR);
        mCurrentMonth = mCalendar.get(Calendar.MONTH) + 1;
        mCurrentDay = mCalendar.get(Calendar.DATE);

        // select_date carries year, 1-based month and day in that order; getArguments() is
        // dereferenced, so arguments must be supplied.
        int[] selectDate = getArguments().getIntArray("select_date");
        if (selectDate != null) {
            mCalendar.set(Calendar.YEAR, selectDate[0]);
            // Calendar months are 0-based, so a passed month of 3 is stored as 2.
            mCalendar.set(Calendar.MONTH, selectDate[1] - 1);
            mCalendar.set(Calendar.DATE, selectDate[2]);
        }
        mRecordMarks = getArguments().getBooleanArray("record_marks");
        channelUuid = getArguments().getString("channel_uuid");
        isPullDownMode = false;

        isCloudRecord = getArguments().getBoolean(IS_CLOUD_RECORD, true);
        // Created here, before any view exists, because both onDateChanged and onDestroy use it.
        queryRunnable = new DelayQueryRunnable(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Swaps the icon of a view in the action bar's custom view, so the host activity must have
        // an action bar whose custom view holds that id.
        View rootView = inflater.inflate(R.layout.fragment_record_query_calendar, null);
        ((ImageView)getActivity().getActionBar().getCustomView().findViewById(R.id.record_query_over_view)).setImageResource(R.drawable.common_btn_save);

        mScrollView = (ScrollView)rootView.findViewById(R.id.record_query_content_layout);
        mScrollView.setSmoothScrollingEnabled(true);
        mWholeLayout = (LinearLayout)rootView.findViewById(R.id.record_query_fragment_layout);
        RelativeLayout dateSelectLayout = (RelativeLayout)rootView
                .findViewById(R.id.select_date_layout);
        mDateSelectView = (TextView)dateSelectLayout.findViewById(R.id.select_date_content);
        mDateSelectImg = (ImageView)dateSelectLayout.findViewById(R.id.select_date_img);
        dateSelectLayout.setOnClickListener(this);
        // The text is yyyy-MM-dd, which getSelectDate later splits on "-".
        mDateSelectView.setText(mDateFormat.format(mCalendar.getTime()));

        mCalendarLayout = (RelativeLayout)rootView.findViewById(R.id.select_month_layout);
        mCurrentMonView = (TextView)mCalendarLayout.findViewById(R.id.current_month_num);
        mCurrentYearView = (TextView)mCalendarLayout.findViewById(R.id.current_year_num);
        mCalanderView = (GridView)mCalendarLayout.findViewById(R.id.calendar_view);
        mQueryDialog = (ProgressBar)rootView.findViewById(R.id.record_query_load_bar);
        mPriorView = (ImageView)mCalendarLayout.findViewById(R.id.record_query_prior_month_view);
        mNextMonView = (ImageView)mCalendarLayout.findViewById(R.id.record_query_next_month_view);

        mPriorView.setOnClickListener(this);
        mNextMonView.setOnClickListener(this);

        View timePickLayout = rootView.findViewById(R.id.record_query_timepick_layout);

        RelativeLayout startLayout = (RelativeLayout)timePickLayout
                .findViewById(R.id.select_start_time_layout);
        RelativeLayout endLayout = (RelativeLayout)timePickLayout
                .findViewById(R.id.select_end_time_layout);
        ((TextView)startLayout.findViewById(R.id.select_date_title))
                .setText(R.string.record_query_start_time);
        ((TextView)endLayout.findViewById(R.id.select_date_title))
                .setText(R.string.record_query_end_time);
        mStartTimeView = (TextView)startLayout.findViewById(R.id.select_date_content);
        // These labels match the starting values of startTimes {0,0} and endTimes {24,0}.
        mStartTimeView.setText("00:00");
        mEndTimeView = (TextView)endLayout.findViewById(R.id.select_date_content);
        mEndTimeView.setText(new StringBuilder(getString(R.string.record_query_next_day))
                .append(" 00:00"));

        mStartTimeImg = (ImageView)startLayout.findViewById(R.id.select_date_img);
        mEndTimeImg = (ImageView)endLayout.findViewById(R.id.select_date_img);
        startLayout.setOnClickListener(mOnStartTimeClickListener);
        endLayout.setOnClickListener(mOnEndTimeClickListener);

        // Each image's tag records whether its wheel panel is pulled down; later code casts the
        // tag to Boolean, so it must be set before any click.
        mStartTimeImg.setTag(false);
        mEndTimeImg.setTag(false);

        initTimeWheel(timePickLayout);
        return rootView;
    }

    @Override
    public void onDestroy() {
        mCalanderView.setOnItemClickListener(null);
        // Drops a pending debounced query so doQuery is not run for a destroyed fragment.
        mHandler.removeCallbacks(queryRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every click here is ignored while a mark query is in flight.
        if (mQueryHandler == null || !mQueryHandler.isInQuery()) {
            switch (v.getId()) {
                case R.id.select_date_layout:
                    Log.d(TAG, "select date");
                    if (isPullDownMode) {
                        onFoldUpCalendar();
                    } else {
                        onPullDownCalendar();
                        closeAllTimeSelectedImg();
                    }
                    isPullDownMode = !isPullDownMode;
                    break;
                case R.id.record_query_prior_month_view:
                    // Moving to day 1 first means the month step always lands on day 1 of the
                    // previous month, whatever day was selected.
                    mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    mCalendar.add(Calendar.MONTH, -1);
                    // Null marks make onDateChanged schedule a fresh query for the new month.
                    onDateChanged(null);
                    break;
                case R.id.record_query_next_month_view:
                    // Forward steps stop at today's month; later months get a toast instead.
                    if (mCurrentYear == mSelectYear && mCurrentMonth == mSelectMonth) {
                        toast(R.string.record_query_future);
                    } else {
                        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                        mCalendar.add(Calendar.MONTH, 1);
                        onDateChanged(null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only when a query was running. Clearing the flag on that handler makes its
     * handleBusiness skip the late result, and dropping the reference lets onClick work again.
     */
    public boolean cancleQuery() {
        boolean needFinish = false;
        if (mQueryHandler != null && mQueryHandler.isInQuery()) {
            mQueryHandler.isInQuery = false;
            mQueryHandler = null;
            needFinish = true;
        }
        return needFinish;
    }

    /**
     * Yields year, month and day strings; the text must keep the yyyy-MM-dd shape set by
     * mDateFormat or onItemClick.
     */
    public String[] getSelectDate() {
        return mDateSelectView.getText().toString().split("-");
    }

    /**
     * Marks are returned only when the grid month matches the selected date. For example, selected
     * month 5 while the grid shows month 4 gives null, because the marks belong to month 4.
     */
    public boolean[] getRecordMarks() {
        String[] date = getSelectDate();
        return (Integer.valueOf(date[0]) == mSelectYear && Integer.valueOf(date[1]) == mSelectMonth) ? mRecordMarks
                : null;
    }

    private void changeDateSelectImg(boolean isPullDown) {
        mDateSelectImg
                .setImageResource(isPullDown ? R.drawable.common_btn_list_pull_down : R.drawable.common_btn_list_next);
    }

    private void onFoldUpCalendar() {
        changeDateSelectImg(false);
        mCalendarLayout.setVisibility(View.GONE);
    }

    /**
     * The adapter is built on the first pull-down only; that first onDateChanged gets the marks
     * passed in the arguments, so no query runs if they were given.
     */
    private void onPullDownCalendar() {
        changeDateSelectImg(true);
        mCalendarLayout.setVisibility(View.VISIBLE);
        if (mAdapter == null) {
            mAdapter = new CalendarAdapter(getActivity(), mCurrentDay);
            mCalanderView.setAdapter(mAdapter);
            mCalanderView.setOnItemClickListener(mItemClickListener);
            onDateChanged(mRecordMarks);
        }
    }

    /**
     * Shows the progress bar and detaches grid clicks before the async call, and clears the marks
     * so taps made before the result arrives report a failed query.
     */
    private void doQuery(int year, int month) {
        showQueryDialog();
        mRecordMarks = null;
        mQueryHandler = new MyQueryHandler() {

            @Override
            public void handleBusiness(Message msg) {
                if (isInQuery()) {
                    Log.d(TAG, "query mark result " + msg.what);
                    // what == 1 is taken as success, with obj holding the boolean[] marks, which
                    // may be null.
                    if (msg.what == 1) {
                        boolean[] recordMarks = (boolean[])msg.obj;
                        Log.d(TAG, "get mark: "
                                + (recordMarks == null ? null : Arrays.toString(recordMarks)));
                        onRecordStateChanged(recordMarks);
                    } else {
                        toast(R.string.record_query_failed);
                        // After a failed query the marks stay null. Null marks mean no result is
                        // held.
                        mRecordMarks = null;
                    }
                    // Clears the flag on whichever handler is current, which re-enables onClick;
                    // the grid listener and progress bar are restored just after.
                    if (mQueryHandler != null) {
                        mQueryHandler.isInQuery = false;
                    }
                    mCalanderView.setOnItemClickListener(mItemClickListener);
                    mQueryDialog.setVisibility(View.GONE);
                }
            }
        };
        // Set before the request starts so onClick is blocked at once, even if the call returns
        // slowly.
        mQueryHandler.isInQuery = true;
        if(isCloudRecord){
            RecordModuleProxy.getInstance().AsynQueryCloudRecordMask(this.channelUuid, year, month, mQueryHandler);
        }else{
            RecordModuleProxy.getInstance().AsynQueryDeviceRecordMask(this.channelUuid, year, month, mQueryHandler);
        }
    }

    /**
     * Updates the grid first, then keeps the same array for getRecordMarks and onItemClick.
     */
    private void onRecordStateChanged(boolean[] recordMarks) {
        mAdapter.onRecordStateChanged(recordMarks);
        mRecordMarks = recordMarks;
    }

    private void showQueryDialog() {
        mQueryDialog.setVisibility(View.VISIBLE);
        mCalanderView.setOnItemClickListener(null);
    }

    /**
     * Recomputes the grid from a clone so mCalendar keeps its own day.
     */
    private void onDateChanged(boolean[] marks) {
        mSelectYear = mCalendar.get(Calendar.YEAR);
        mSelectMonth = mCalendar.get(Calendar.MONTH) + 1;
        mCurrentYearView.setText(new StringBuilder(String.valueOf(mSelectYear)).append(
                this.getString(R.string.record_query_year)));
        mCurrentMonView.setText(String.valueOf(mSelectMonth));
        Calendar date = (Calendar)mCalendar.clone();
        date.set(Calendar.DATE, 1);
        // Weekday of the 1st, as Calendar constants from 1 for Sunday to 7 for Saturday.
        int firstDayOfWeek = date.get(Calendar.DAY_OF_WEEK);
        // Day 1 plus one month minus one day is the last day of the month; for February in a leap
        // year that is day 29.
        date.add(Calendar.MONTH, 1);
        date.add(Calendar.DATE, -1);
        int daysOfMonth = date.get(Calendar.DATE);
        // Going back one day from day 1 gives the last day of the previous month, e.g. 31 when the
        // grid shows February.
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.add(Calendar.DATE, -1);
        int daysOfLastMonth = date.get(Calendar.DATE);
        Log.d(TAG, "onDateChanged: mSelectMonth = " + mSelectMonth + ",daysOfMonth = " + daysOfMonth
                + ",daysOfLastMonth = " + daysOfLastMonth);
        // The last argument is true only when the grid shows today's month.
        mAdapter.onMonthChanged(firstDayOfWeek, daysOfMonth, daysOfLastMonth,
                (mSelectMonth == mCurrentMonth && mSelectYear == mCurrentYear));
        // Null marks ask for a query; non-null marks, from the arguments, are shown without one.
        if (marks == null) {
            // debounce month changes before querying the record marks
            queryRunnable.setYearMonth(mSelectYear, mSelectMonth);
            mHandler.removeCallbacks(queryRunnable);
            // Each month step resets the 500 ms timer, so three taps in quick succession give a
            // single query for the last month reached.
            mHandler.postDelayed(queryRunnable, 500);
        } else {
            onRecordStateChanged(marks);
        }
    }

    /**
     * doQuery supplies handleBusiness; the private flag is read and written directly by the
     * enclosing fragment.
     */
    private abstract static class MyQueryHandler extends LcxwBussinessHandler {
        private boolean isInQuery = false;

        public boolean isInQuery() {
            return isInQuery;
        }

    }

    private static class DelayQueryRunnable implements Runnable {
        /**
         * Held weakly so a posted runnable does not keep the fragment alive.
         */
        WeakReference<RecordQueryConfigFragment> reference;
        int year;
        int month;

        public DelayQueryRunnable(RecordQueryConfigFragment fragment) {
            reference = new WeakReference<RecordQueryConfigFragment>(fragment);
        }

        /**
         * Overwritten on each month change, so run queries the last month set.
         */
        public void setYearMonth(int year, int month) {
            this.year = year;
            this.month = month;
        }

        @Override
        public void run() {
            RecordQueryConfigFragment fragment = reference.get();
            if (fragment != null) {
                fragment.doQuery(year, month);
            }
        }
    }

    private DelayQueryRunnable queryRunnable;

    /**
     * Only days with records become the selected date; other taps toast a failure when the marks
     * are null, else a no-data message.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            Log.d(TAG, "onItemClick,position = " + position);
            CalendarAdapter.RecordData record = mAdapter.getItem(position);
            if (record != null) {
                if (record.hasRecord()) {
                    // Pads month and day to two digits to keep the yyyy-MM-dd form that
                    // getSelectDate splits.
                    mDateSelectView.setText(String.format("%d-%02d-%02d", mSelectYear,
                            mSelectMonth, Integer.parseInt(record.getDay())));
                    closeCalendarSelectedImg();
                } else if (mRecordMarks == null) {
                    toast(R.string.record_query_failed);
                } else {
                    toast(R.string.record_query_no_data);
                }
            }
        }
    };

    private void initTimeWheel(View rootLayout) {
        mStartWheelLayout = (RelativeLayout)rootLayout.findViewById(R.id.start_time_wheel_view);
        mEndWheelLayout = (RelativeLayout)rootLayout.findViewById(R.id.end_time_wheel_view);

        mStartHourWheel = (WheelVerticalView)mStartWheelLayout.findViewById(R.id.hour_wheel_view);
        mStartHourWheel.setTag(START_HOUR);
        mStartMinWheel = (WheelVerticalView)mStartWheelLayout
                .findViewById(R.id.minute_wheel_view);
        mStartMinWheel.setTag(START_MIN);
        mEndHourWheel = (WheelVerticalView)mEndWheelLayout.findViewById(R.id.hour_wheel_view);
        mEndHourWheel.setTag(END_HOUR);
        mEndMinWheel = (WheelVerticalView)mEndWheelLayout.findViewById(R.id.minute_wheel_view);
        mEndMinWheel.setTag(END_MIN);

        // Ranges start at 0, so a wheel's item index equals the hour or minute it shows;
        // onSelectTimeChanged relies on this. The same two adapters serve the start and end
        // wheels.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getActivity(), 0, 23, "%02d");
        NumericWheelAdapter minAdapter = new NumericWheelAdapter(getActivity(), 0, 59, "%02d");

        hourAdapter.setTextTypeface(Typeface.DEFAULT);
        minAdapter.setTextTypeface(Typeface.DEFAULT);

        mStartHourWheel.setViewAdapter(hourAdapter);
        mStartMinWheel.setViewAdapter(minAdapter);
        mEndHourWheel.setViewAdapter(hourAdapter);
        mEndMinWheel.setViewAdapter(minAdapter);

        for (WheelVerticalView wheel : new WheelVerticalView[] { mStartHourWheel, mStartMinWheel,
                mEndHourWheel, mEndMinWheel }) {
            wheel.setCyclic(true);
            wheel.setInterpolator(new AnticipateOvershootInterpolator());
            wheel.setVisibleItems(WHEEL_VISIBLE_ITEMS);
            wheel.addChangingListener(mOnWheelChangedListener);
            wheel.addClickingListener(mOnWheelClickedListener);
        }
        // Restores a saved range by splitting on every non-digit, so "08:30-17:45" gives 8, 30, 17
        // and 45; the string must hold at least four numbers.
        SharedPreferences sp = getActivity().getSharedPreferences("record_config",
                Context.MODE_PRIVATE);
        if (sp.contains("query_time_duration")) {
            String durationStr = sp.getString("query_time_duration", null);
            if (durationStr != null) {
                String[] timeDurations = durationStr.split("\\D");
                mStartHourWheel.setCurrentItem(Integer.valueOf(timeDurations[0]));
                mStartMinWheel.setCurrentItem(Integer.valueOf(timeDurations[1]));
                mEndHourWheel.setCurrentItem(Integer.valueOf(timeDurations[2]));
                mEndMinWheel.setCurrentItem(Integer.valueOf(timeDurations[3]));
            }
        }
    }

    /**
     * Tags put on the wheels so onSelectTimeChanged can tell them apart.
     */
    private static final int START_HOUR = 1;
    private static final int START_MIN = 2;
    private static final int END_HOUR = 3;
    private static final int END_MIN = 4;

    /**
     * Each array is {hour, minute}. End hour 24 stands for midnight at the end of the selected day
     * and appears only through checkEndTime.
     */
    private int[] startTimes = new int[2];
    private int[] endTimes = new int[] { 24, 0 };

    /**
     * Both getters return the live arrays, so later wheel moves show through a reference the
     * caller already holds.
     */
    public int[] getStartTime() {
        return startTimes;
    }

    public int[] getEndTime() {
        return endTimes;
    }

    /**
     * Folds the calendar only if it is open, and keeps isPullDownMode in step with it.
     */
    private void closeCalendarSelectedImg() {
        if (isPullDownMode) {
            onFoldUpCalendar();
            isPullDownMode = !isPullDownMode;
        }
    }

    /**
     * Toggling an open panel closes it, so this folds every time panel that is down.
     */
    private void closeAllTimeSelectedImg() {
        boolean pullStart = (Boolean)mStartTimeImg.getTag(), pullEnd = (Boolean)mEndTimeImg
                .getTag();
        if (pullStart) {
            changeTimeSelectImg(true);
        }
        if (pullEnd) {
            changeTimeSelectImg(false);
        }
    }

    /**
     * Toggles one time panel. Opening it closes the other panel and the calendar, and scrolls to
     * the bottom unless the start panel is opened while the end panel is showing.
     */
    private void changeTimeSelectImg(boolean startTime) {

        ImageView selectedImg = startTime ? mStartTimeImg : mEndTimeImg;
        ImageView pickView = !startTime ? mStartTimeImg : mEndTimeImg;
        boolean pullDown = !(Boolean)selectedImg.getTag();
        RelativeLayout layout = startTime ? mStartWheelLayout : mEndWheelLayout;
        RelativeLayout pickLayout = !startTime ? mStartWheelLayout : mEndWheelLayout;
        boolean notNeedScrool = (startTime && mEndWheelLayout.getVisibility() == View.VISIBLE);
        int resId = -1;
        if (pullDown) {
            // hide another
            if (pickLayout.getVisibility() == View.VISIBLE) {
                pickView.setImageResource(R.drawable.common_btn_list_next);
                pickView.setTag(false);
                pickLayout.setVisibility(View.GONE);
            }
            resId = R.drawable.common_btn_list_pull_down;

            layout.setVisibility(View.VISIBLE);
            if (!notNeedScrool) {
                // Posted so the scroll runs after layout has measured the newly shown panel. The
                // scroll is content height minus viewport height, e.g. 1200 - 800 = 400 px.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int scoll = mWholeLayout.getMeasuredHeight() - mScrollView.getHeight();
                        if (scoll > 0) {
                            mScrollView.scrollTo(0, scoll);
                        }
                    }
                });
            }
            closeCalendarSelectedImg();
        } else {
            resId = R.drawable.common_btn_list_next;
            layout.setVisibility(View.GONE);
        }
        selectedImg.setImageResource(resId);
        selectedImg.setTag(pullDown);
    }

    /**
     * 00:00 at the end is turned into 24:00, meaning the next midnight. If the minute then
     * changes, hour 24 goes back to 0; for example 24:00 with minute 15 becomes 00:15.
     */
    private void checkEndTime() {
        if (endTimes[0] == 0 && endTimes[1] == 0) {
            endTimes[0] = 24;
        } else if (endTimes[0] == 24 && endTimes[1] != 0) {
            endTimes[0] = 0;
        }

        // Hour 24 is shown as the next-day label rather than "24:00".
        if (endTimes[0] == 24) {
            mEndTimeView.setText(new StringBuilder(getString(R.string.record_query_next_day))
                    .append(" 00:00"));
        } else {
            mEndTimeView.setText(String.format("%02d:%02d", endTimes[0], endTimes[1]));
        }
    }

    private View.OnClickListener mOnStartTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeTimeSelectImg(true);
        }
    };

    private View.OnClickListener mOnEndTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeTimeSelectImg(false);
        }
    };

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Bound to the looper of the thread that builds the fragment; carries the debounced query and
     * the scroll post.
     */
    private Handler mHandler = new Handler();

    private OnWheelChangedListener mOnWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            Log.d(TAG, "onChanged : " + newValue);
            onSelectTimeChanged(wheel, oldValue, newValue);
        }
    };

    private void onSelectTimeChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // Wheels without an Integer tag are ignored.
        if (wheel.getTag() instanceof Integer) {
            int tag = (Integer)wheel.getTag();
            switch (tag) {
                case START_HOUR:
                    // Wheel index is used as the hour directly, which holds because the hour
                    // adapter starts at 0.
                    startTimes[0] = newValue;
                    mStartTimeView.setText(String.format("%02d:%02d", startTimes[0], startTimes[1]));
                    break;
                case START_MIN:
                    startTimes[1] = newValue;
                    mStartTimeView.setText(String.format("%02d:%02d", startTimes[0], startTimes[1]));
                    break;
                case END_HOUR:
                    // End changes go through checkEndTime so 00:00 is stored as 24:00.
                    endTimes[0] = newValue;
                    checkEndTime();
                    break;
                case END_MIN:
                    endTimes[1] = newValue;
                    checkEndTime();
                    break;
            }
        }
    }

    /**
     * Wheel item clicks are only logged; values change through the changing listener.
     */
    private OnWheelClickedListener mOnWheelClickedListener = new OnWheelClickedListener() {
        @Override
        public void onItemClicked(AbstractWheel wheel, int itemIndex) {
            Log.d(TAG, "onItemClicked : " + itemIndex);
        }
    };
}
