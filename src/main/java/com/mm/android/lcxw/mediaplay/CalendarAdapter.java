/*
 * Backs a seven-column month grid made of seven weekday header cells followed by 42 day cells,
 * which is six rows of seven. onMonthChanged rebuilds the day list from the month layout: the
 * closing days of the previous month, then the month's own days, then the opening days of the next
 * month. onRecordStateChanged then flags which of the month's days have records. getView and
 * isEnabled share one index range, so only the month's own days are styled and clickable and the
 * padding cells are hidden. onMonthChanged must run before any day cell is drawn, because the day
 * list starts empty.
 */
package com.mm.android.lcxw.mediaplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.lcxw.R;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {

    public interface OnCalenderItemClickListener {
        void onItemClick(String string, boolean clickable);
    }

    public static class RecordData {
        private String day;
        private boolean hasRecord;

        @Override
        public String toString() {
            return "(day = " + day + ",hasRecord = " + hasRecord + ")";
        }

        public String getDay() {
            return day;
        }

        public boolean hasRecord() {
            return hasRecord;
        }
    }

    /**
     * Six rows of seven cells fit any month layout; ITEMS adds the weekday header row on top.
     */
    private static final int DAYS = 42;
    private static final int ITEMS = DAYS + 7;
    /**
     * Day of the month to highlight, counted from 1; it is checked only while currentMon is true.
     */
    private final int currentday;
    private final String[] weeks;
    private Context mContext;
    private final ArrayList<RecordData> daysList;
    private int daysOfMonth;
    private int firstDayInWeek;
    private boolean currentMon;

    public CalendarAdapter(Context context, int currentday) {
        mContext = context;
        weeks = mContext.getResources().getStringArray(R.array.weeks);
        daysList = new ArrayList<RecordData>(DAYS);
        this.currentday = currentday;
        currentMon = true;
    }

    /**
     * @param currentMon      flag to indicate whether this month is current month (not
     *                        preceded month or next month)
     */
    public void onMonthChanged(int firstDayInWeek, int daysOfMonth,
                               int daysOfLastMonth, boolean currentMon) {
        this.firstDayInWeek = firstDayInWeek;
        this.daysOfMonth = daysOfMonth;
        daysList.clear();
        // firstDayInWeek counts from 1, so a value of 3 adds two padding days; with a 30-day
        // previous month, i runs 1 then 0, giving days 29 and 30.
        for (int i = firstDayInWeek - 2; i >= 0; i--) {
            RecordData data = new RecordData();
            data.day = String.valueOf(daysOfLastMonth - i);
            daysList.add(data);
        }
        for (int i = 0; i < daysOfMonth; i++) {
            RecordData data = new RecordData();
            data.day = String.valueOf(i + 1);
            daysList.add(data);
        }
        // Pads the list to 42 entries: with firstDayInWeek 3 and 31 days, 42 - 3 - 31 + 1 = 9
        // next-month days follow the 2 + 31 already added. This expects firstDayInWeek - 1 +
        // daysOfMonth to be no more than 42.
        for (int i = 0; i < DAYS - firstDayInWeek - daysOfMonth + 1; i++) {
            RecordData data = new RecordData();
            data.day = String.valueOf(i + 1);
            daysList.add(data);
        }
        this.currentMon = currentMon;
        notifyDataSetChanged();
    }

    /**
     * mark[i] belongs to day i + 1, stored at index firstDayInWeek - 1 + i; entries past the
     * month's length are ignored, and a redraw is requested only when at least one day is marked.
     */
    public void onRecordStateChanged(boolean[] mark) {
        if (mark != null) {
            int flag = 0;
            for (int i = 0; i < mark.length && i < daysOfMonth; i++) {
                daysList.get(firstDayInWeek + i - 1).hasRecord = mark[i];
                flag += (mark[i] ? 1 : 0);
            }
            if (flag > 0) {
                notifyDataSetChanged();
            }
        }
    }

    private OnCalenderItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnCalenderItemClickListener l) {
        mItemClickListener = l;
    }

    @Override
    public int getCount() {
        return ITEMS;
    }

    @Override
    public RecordData getItem(int position) {
        // Positions 0 to 6 are the weekday header and carry no record data.
        return position < 7 ? null : daysList.get(position - 7);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the month's own days are enabled: with firstDayInWeek 3 and 31 days, that is
        // indices 2 to 32, which are grid positions 9 to 39.
        int index = position - 7;
        return index >= firstDayInWeek - 1
                && index <= firstDayInWeek + daysOfMonth - 2 ? super
                .isEnabled(position) : false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.calendar_item, null);
            holder.dateName = (TextView) convertView
                    .findViewById(R.id.calender_item_content);
            holder.imgPic = (ImageView) convertView
                    .findViewById(R.id.calender_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset because a recycled view may earlier have been hidden as a padding cell.
        convertView.setAlpha(1f);
        if (position < 7) {
            holder.imgPic.setBackgroundResource(0);
            holder.imgPic.setImageResource(0);
            holder.dateName.setTextColor(0xffffffff);
            // The weeks array must hold at least seven names.
            holder.dateName.setText(weeks[position]);
        } else {
            // The tag keeps the absolute grid position, taken before the header offset is
            // subtracted.
            holder.dateName.setTag(position);

            position -= 7;
            holder.dateName.setText(daysList.get(position).day);

            if (position >= firstDayInWeek - 1
                    && position <= firstDayInWeek + daysOfMonth - 2) {
                if (daysList.get(position).hasRecord) {
                    holder.imgPic
                            .setImageResource(R.drawable.query_record_item_bg);
                    holder.dateName.setTextColor(0xffffffff);
                } else {
                    holder.imgPic.setImageResource(0);
                    holder.dateName.setTextColor(mContext.getResources()
                            .getColor(R.color.lc_calendar_darkgray));
                }
                // Index firstDayInWeek - 1 holds day 1, so this matches the cell for day
                // currentday; for example, firstDayInWeek 3 and currentday 5 match index 6. It
                // runs after the record styling, so the highlight colour wins.
                if (currentMon
                        && (position - firstDayInWeek + 1) == currentday - 1) {
                    holder.dateName.setTextColor(mContext.getResources()
                            .getColor(R.color.lc_calendar_waterblue));
                }
            } else {
                holder.dateName.setTextColor(mContext.getResources().getColor(
                        R.color.lc_calendar_lightgray));
                // Padding days stay in the grid to keep the columns aligned, but they are drawn
                // fully transparent.
                convertView.setAlpha(0f);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView dateName;
        private ImageView imgPic;
    }

}
