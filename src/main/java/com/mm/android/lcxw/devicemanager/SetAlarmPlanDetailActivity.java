/*
 * Screen for adding, editing or deleting one alarm plan of a channel, where a plan is a begin
 * time, an end time and a set of repeat weekdays. initData reads the channel id, the whole plan
 * list and a position (-1 for a new plan) from the intent, and wheel and weekday listeners write
 * straight into mAlarmPlan. Saving or deleting changes mAlarmPlanList locally, then submits the
 * whole list through SceneModuleProxy. The callback either returns the plan to the caller with a
 * result code or rolls back the local add or delete.
 */
package com.mm.android.lcxw.devicemanager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.entity.AlarmPlanConfigInfo;
import com.android.business.scene.SceneModuleProxy;
import com.mm.android.commonlib.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.commonlib.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.commonlib.antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;

import java.util.ArrayList;

/**
 * @ClassName: SetAlarmPlanDetailActivity
 * @Description:告警计划详细修改
 */
public class SetAlarmPlanDetailActivity extends BaseFragmentActivity {

	/**
	 * @Fields mSaveView:保存
	 */
	private TextView mSaveView;
	/**
	 * @Fields mDeleteButton:删除
	 */
	private Button mDeleteButton;
	/**
	 * @Fields beginLayout:开始时间
	 */
	private View beginLayout;
	/**
	 * @Fields endLayout:结束时间
	 */
	private View endLayout;
	/**
	 * @Fields repeatLayout:重复
	 */
	private View repeatLayout;
	/**
	 * @Fields weekTimeLayout:重复
	 */
	private View weekTimeLayout;
	/**
	 * @Fields beginRight:开始时间右侧标识
	 */
	private ImageView beginRight;
	/**
	 * @Fields endRight:结束时间标识
	 */
	private ImageView endRight;
	/**
	 * @Fields beginTime:开始时间
	 */
	private TextView beginTime;
	/**
	 * @Fields endTime:结束时间
	 */
	private TextView endTime;

	/**
	 * @Fields repeatRight:重复标识
	 */
	private ImageView repeatRight;
	/**
	 * @Fields repeatLine:下拉列表线
	 */
	private View repeatLine;
	/**
	 * @Fields repeatView:重复的具体周
	 */
	private TextView repeatView;
	/**
	 * @Fields beginWheelView:开始时间滚轮
	 */
	private View beginWheelView;
	/**
	 * @Fields endWheelView:结束时间滚轮
	 */
	private View endWheelView;
	/**
	 * @Fields beginHourWheel:开始小时滚轮
	 */
	private AbstractWheel beginHourWheel;
	/**
	 * @Fields beginMinuteWheel:开始分钟滚轮
	 */
	private AbstractWheel beginMinuteWheel;
	/**
	 * @Fields endHourWheel:结束小时滚轮
	 */
	private AbstractWheel endHourWheel;
	/**
	 * @Fields endMinuteWheel:结束分钟滚轮
	 */
	private AbstractWheel endMinuteWheel;
	/**
	 * @Fields mon:周一
	 */
	private TextView mon;
	/**
	 * @Fields tues:周二
	 */
	private TextView tues;
	/**
	 * @Fields wen:周三
	 */
	private TextView wen;
	/**
	 * @Fields thur:周四
	 */
	private TextView thur;
	/**
	 * @Fields fri:周五
	 */
	private TextView fri;
	/**
	 * @Fields sat:周六
	 */
	private TextView sat;
	/**
	 * @Fields sun:周日
	 */
	private TextView sun;

	/**
	 * One adapter covers both hour wheels (0-23) and one covers both minute wheels (0-59), each
	 * showing two-digit text.
	 */
	private NumericWheelAdapter mHourAdapter = null;
	private NumericWheelAdapter mMinuteAdapter = null;
	/**
	 * @Fields RESULT_CODE:请求返回的编码
	 */
	public static final int RESULT_CODE_ADD = 2;
	/**
	 * Result codes passed to setResult on success, which tell the caller whether the plan was
	 * added, edited or deleted.
	 */
	public static final int RESULT_CODE_EDIT = 3;
	public static final int RESULT_CODE_DELETE = 4;
	/**
	 * The plan being edited. When editing, it is the same object held at mAlarmPlanList[position],
	 * so wheel changes already alter the list before saving.
	 */
	private AlarmPlanConfigInfo mAlarmPlan;
	/**
	 * @Fields mAlarmPlanList:计划列表
	 */
	private ArrayList<AlarmPlanConfigInfo> mAlarmPlanList;
	/**
	 * @Fields mUuid:通道ID
	 */
	private String mUuid;
	/**
	 * @Fields position:修改计划下标
	 */
	private int position;
	/**
	 * @Fields ALARM_PLAN:返回结果中计划的键
	 */
	public static final String ALARM_PLAN = "alarmPlan";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The adapters must exist before initData, which attaches them to the wheels. initData
		// must run before initTitle, because the title reads position.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manage_alarmplan_detail);
		mHourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
		mMinuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
		initView();
		initData();
		initTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initTitle() {
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(Gravity.FILL);
		View actionView = getLayoutInflater().inflate(R.layout.title, null);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(actionView, params);
		TextView title = (TextView) actionView.findViewById(R.id.title_lable);
		// position -1 marks a new plan; any other value is an index into mAlarmPlanList.
		if (position == -1) {
			title.setText(R.string.device_manage_detail_addplan);
		} else {
			title.setText(R.string.device_manage_detail_editplan);
		}
		actionView.findViewById(R.id.title_right_img).setVisibility(View.GONE);
		mSaveView = (TextView) actionView.findViewById(R.id.title_right_text);
		mSaveView.setVisibility(View.VISIBLE);
		mSaveView.setText(R.string.device_manage_alarmpaln_submit);
		mSaveView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Needs at least one repeat day. The loop stops at the first selected day and
				// rejects the plan only if index 6 is also unselected, so it expects seven
				// entries.
				boolean[] week = mAlarmPlan.getRepeatWeek();
				for (int i = 0; i < 7; i++) {
					if (week[i]) {
						break;
					} else if (i == 6) {
						toast(R.string.device_manage_alarmpaln_repeat_error);
						return;
					}
				}
				boolean ret = check();
				if (ret) {
					showProgressDialog();
					// Normalizes seconds before sending. An end of 00:00, or one already stored as
					// 23:59:59, becomes 23:59:59 (end of day). Any other end gets second 0.
					mAlarmPlan.setBeginSecond(0);
					if ((mAlarmPlan.getEndHour() == 0 && mAlarmPlan.getEndMinute() == 0)
							|| (mAlarmPlan.getEndHour() == 23 && mAlarmPlan.getEndMinute() == 59 && mAlarmPlan.getEndSecond() == 59)) {
						mAlarmPlan.setEndHour(23);
						mAlarmPlan.setEndMinute(59);
						mAlarmPlan.setEndSecond(59);
					} else {
						mAlarmPlan.setEndSecond(0);
					}
					// a new plan joins the list only once it has passed the checks
					if (position == -1) {
						mAlarmPlanList.add(mAlarmPlan);
					}
					// The result code is chosen from position alone, and submitAlarmPlanConfig
					// uses it to decide the success text and the rollback.
					int resultCode = (position == -1 ? RESULT_CODE_ADD : RESULT_CODE_EDIT);
					submitAlarmPlanConfig(resultCode);
				} else {
					toast(R.string.device_manage_alarmpaln_time_error);
					return;
				}

			}

			private boolean check() {
				// Compares both times as minutes since midnight, with end 00:00 counted as 1440.
				// Example: 08:30 to 00:00 gives 510 <= 1440, which passes. 22:00 to 06:00 gives
				// 1320 > 360, which fails. Equal times pass.
				int begin = mAlarmPlan.getBeginHour() * 60 + mAlarmPlan.getBeginMinute();
				int end = mAlarmPlan.getEndHour() * 60 + mAlarmPlan.getEndMinute();
				// an end of 00:00 means end of day
				if (end == 0) {
					end = 24 * 60;
				}
				return begin > end ? false : true;
			}
		});
		ImageView back = (ImageView) actionView.findViewById(R.id.title_left);
		back.setImageResource(R.drawable.common_btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void submitAlarmPlanConfig(final int resultCode) {
		// Sends the entire list, not just one plan, so the local list must already show the
		// intended add, edit or delete when this is called.
		SceneModuleProxy.instance().submitAlarmPlanConfig(mUuid, mAlarmPlanList,new BaseHandler(){

			@Override
			public void handleBusiness(Message msg) {
				dissmissProgressDialog();
				// msg.what 1 is success. The plan goes back under ALARM_PLAN in the launching
				// intent, and the screen closes.
				if (msg.what == 1) {

					if (resultCode == RESULT_CODE_DELETE) {
						toast(R.string.device_manage_alarmpaln_delete_success);
					} else {
						toast(R.string.device_manage_alarmpaln_submit_success);
					}
					setResult(resultCode, getIntent().putExtra(ALARM_PLAN, mAlarmPlan));
					finish();
				} else if (resultCode == RESULT_CODE_DELETE) {
					// A failed delete puts the plan back at its old index, undoing the remove done
					// in the dialog.
					mAlarmPlanList.add(position, mAlarmPlan);
					toast(R.string.device_manage_alarmpaln_delete_failed);
				} else {
					if (resultCode == RESULT_CODE_ADD) {
						// A failed add drops the last entry, which is the plan the save handler
						// appended. A failed edit leaves the list as it is. The error text comes
						// from msg.arg1.
						mAlarmPlanList.remove(mAlarmPlanList.size() - 1);
					}
					toast(BusinessErrorTip.getErrorTip(msg.arg1, mContext));
				}
			}
		});
	}

	private void initView() {
		beginLayout = findViewById(R.id.beginlayout);
		endLayout = findViewById(R.id.endlayout);
		repeatLayout = findViewById(R.id.repeatlayout);
		weekTimeLayout = findViewById(R.id.weekTimelayout);
		repeatRight = (ImageView) findViewById(R.id.repeat_Right);
		repeatLine = findViewById(R.id.repeat_line);
		beginRight = (ImageView) findViewById(R.id.begin_Right);
		endRight = (ImageView) findViewById(R.id.end_Right);
		beginTime = (TextView) findViewById(R.id.beginTime);
		endTime = (TextView) findViewById(R.id.endTime);
		beginWheelView = findViewById(R.id.start_time_wheel_view);
		endWheelView = findViewById(R.id.end_time_wheel_view);
		beginHourWheel = (AbstractWheel) beginWheelView.findViewById(R.id.hour_wheel_view);
		beginMinuteWheel = (AbstractWheel) beginWheelView.findViewById(R.id.minute_wheel_view);
		endHourWheel = (AbstractWheel) endWheelView.findViewById(R.id.hour_wheel_view);
		endMinuteWheel = (AbstractWheel) endWheelView.findViewById(R.id.minute_wheel_view);
		repeatView = (TextView) findViewById(R.id.repeat);
		mon = (TextView) findViewById(R.id.monday);
		mon.setOnClickListener(mOnClickListener);
		tues = (TextView) findViewById(R.id.tuesday);
		tues.setOnClickListener(mOnClickListener);
		wen = (TextView) findViewById(R.id.wednesday);
		wen.setOnClickListener(mOnClickListener);
		thur = (TextView) findViewById(R.id.thursday);
		thur.setOnClickListener(mOnClickListener);
		fri = (TextView) findViewById(R.id.friday);
		fri.setOnClickListener(mOnClickListener);
		sat = (TextView) findViewById(R.id.saturday);
		sat.setOnClickListener(mOnClickListener);
		sun = (TextView) findViewById(R.id.sunday);
		sun.setOnClickListener(mOnClickListener);
		mDeleteButton = (Button) findViewById(R.id.delete_btn);
		mDeleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first. Confirming on a new plan only closes the screen,
				// because that plan was never added to the list. Confirming on an existing plan
				// removes it and submits.
				BaseAlarmDialog dialog = new BaseAlarmDialog() {
					@Override
					public void rightClick() {
						if (position == -1) {
							finish();
						} else {
							mAlarmPlanList.remove(position);
							submitAlarmPlanConfig(RESULT_CODE_DELETE);
						}
					}
					// Declining does nothing in this callback.
					@Override
					public void leftClick() {
						
					}
				};
				Bundle b = new Bundle();
				b.putInt("title", R.string.device_manage_alarmpaln_delete_tip);
				dialog.setArguments(b);
				dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
			}
		});
		beginLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each section header toggles its own panel and closes any other open panel, so at
				// most one of the begin wheel, end wheel and weekday row is open at a time.
				OnViewChange(v, 1);
				if (endWheelView.getVisibility() == View.VISIBLE) {
					OnViewChange(endLayout, 2);
				}
				if (weekTimeLayout.getVisibility() == View.VISIBLE) {
					OnViewChange(repeatLayout, 3);
					// The divider under the repeat row goes away whenever the weekday row is
					// closed by another header.
					repeatLine.setVisibility(View.GONE);
				}
			}
		});
		endLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OnViewChange(v, 2);
				if (beginWheelView.getVisibility() == View.VISIBLE) {
					OnViewChange(beginLayout, 1);
				}
				if (weekTimeLayout.getVisibility() == View.VISIBLE) {
					OnViewChange(repeatLayout, 3);
					repeatLine.setVisibility(View.GONE);
				}
			}
		});
		repeatLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OnViewChange(v, 3);
				if (beginWheelView.getVisibility() == View.VISIBLE) {
					OnViewChange(beginLayout, 1);
				}
				if (endWheelView.getVisibility() == View.VISIBLE) {
					OnViewChange(endLayout, 2);
				}
				// OnViewChange has already flipped the weekday row, so this reads its new state:
				// the divider shows only while the row is open.
				if (weekTimeLayout.getVisibility() == View.VISIBLE) {
					repeatLine.setVisibility(View.VISIBLE);
				} else {
					repeatLine.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// The extras must carry alarmPlanListPosition, alarmPlanList and ChannelUuid. For an edit,
		// position must be a valid index into the list.
		position = bundle.getInt("alarmPlanListPosition");
		mAlarmPlanList = (ArrayList<AlarmPlanConfigInfo>) bundle.getSerializable("alarmPlanList");
		mUuid = bundle.getString("ChannelUuid");
		if (position == -1) {
			mAlarmPlan = new AlarmPlanConfigInfo();
		} else {
			mAlarmPlan = mAlarmPlanList.get(position);
		}
		initWeek(mAlarmPlan);
		// The layout tags hold each panel's open state as a Boolean. OnViewChange unboxes them, so
		// they must be set before the first click. All three start closed.
		if (beginLayout.getTag() == null || endLayout.getTag() == null || repeatLayout.getTag() == null) {
			beginLayout.setTag(false);
			endLayout.setTag(false);
			repeatLayout.setTag(false);
		}
		beginTime.setText(new StringBuilder().append(String.format("%02d", mAlarmPlan.getBeginHour())).append(":")
				.append(String.format("%02d", mAlarmPlan.getBeginMinute())).toString());
		String endtime = new StringBuilder().append(String.format("%02d", mAlarmPlan.getEndHour())).append(":")
				.append(String.format("%02d", mAlarmPlan.getEndMinute())).toString();
		// An end of 00:00, or the stored end-of-day value 23:59:59, is shown as a fixed label
		// instead of the raw time.
		if ((mAlarmPlan.getEndHour() == 0 && mAlarmPlan.getEndMinute() == 0)
				|| (mAlarmPlan.getEndHour() == 23 && mAlarmPlan.getEndMinute() == 59 && mAlarmPlan.getEndSecond() == 59)) {
			endtime = "次日00:00";
		}
		endTime.setText(endtime);
		beginRight.setImageResource((Boolean) beginLayout.getTag() ? R.drawable.common_btn_list_pull_down : R.drawable.common_btn_list_next);
		endRight.setImageResource((Boolean) endLayout.getTag() ? R.drawable.common_btn_list_pull_down : R.drawable.common_btn_list_next);
		// Even indexes are hour wheels and odd indexes are minute wheels, which matches the order
		// of this array. Cyclic wheels wrap from 23 to 00 and from 59 to 00.
		AbstractWheel[] wheels = { beginHourWheel, beginMinuteWheel, endHourWheel, endMinuteWheel };
		for (int i = 0; i < wheels.length; i++) {
			wheels[i].setCyclic(true);
			wheels[i].setInterpolator(new AnticipateOvershootInterpolator());
			wheels[i].addChangingListener(mOnWheelChangedListener);
			wheels[i].setViewAdapter(i % 2 == 0 ? mHourAdapter : mMinuteAdapter);
		}
	}

	private void OnViewChange(View v, int i) {
		// The tag holds the state before the click. The panel and arrow are set to the opposite
		// state, and the tag is flipped to match. The code in i selects the panel: 1 is the begin
		// wheel, 2 is the end wheel, and any other value is the weekday row.
		boolean isOpen = (Boolean) v.getTag();
		v.setTag(!isOpen);
		View hiddenView = (i == 1 ? beginWheelView : (i == 2 ? endWheelView : weekTimeLayout));
		hiddenView.setVisibility(isOpen ? View.GONE : View.VISIBLE);
		ImageView iv = (i == 1 ? beginRight : (i == 2 ? endRight : repeatRight));
		iv.setImageResource(isOpen ? R.drawable.common_btn_list_next : R.drawable.common_btn_list_pull_down);
		// Only on opening are the wheels moved to the plan's current values, so what they show
		// matches the label.
		if (!isOpen) {
			if (i == 1) {
				beginHourWheel.setCurrentItem(mAlarmPlan.getBeginHour());
				beginMinuteWheel.setCurrentItem(mAlarmPlan.getBeginMinute());
			} else if (i == 2) {
				// An end of 23:59:59 is shown on the wheels as 00:00, which matches the end-of-day
				// label instead of showing 23:59.
				if (mAlarmPlan.getEndHour() == 23 && mAlarmPlan.getEndMinute() == 59 && mAlarmPlan.getEndSecond() == 59) {
					endHourWheel.setCurrentItem(0);
					endMinuteWheel.setCurrentItem(0);
				} else {
					endHourWheel.setCurrentItem(mAlarmPlan.getEndHour());
					endMinuteWheel.setCurrentItem(mAlarmPlan.getEndMinute());
				}
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initWeek(AlarmPlanConfigInfo mAlarmPlan) {
		// Colors each weekday label as selected or unselected from the plan's flags, Monday first,
		// then fills the summary text.
		boolean[] repeatWeek = mAlarmPlan.getRepeatWeek();
		TextView[] weeks = { mon, tues, wen, thur, fri, sat, sun };
		for (int i = 0; i < 7; i++) {
			weeks[i].setTextColor(repeatWeek[i] ? getResources().getColor(R.color.lc_color_0074ff) : getResources().getColor(R.color.lc_color_bbbbbb));
		}
		String repeatStr = repeatWeekStr(this, repeatWeek);
		repeatView.setText(repeatStr);
	}

	/**
	 * @Title: repeatWeekStr
	 * @Description: 处理重复的周
	 */
	public static String repeatWeekStr(Context context, boolean[] b) {
		// Expects flags in Monday-to-Sunday order, matching this resource array. Example: Monday
		// and Wednesday set gives the two day names, each followed by a space. No flags gives an
		// empty string.
		int[] repeatWeekStrRes = { R.string.device_manage_alarmpaln_repeat_mon, R.string.device_manage_alarmpaln_repeat_tues, R.string.device_manage_alarmpaln_repeat_wen,
				R.string.device_manage_alarmpaln_repeat_thur, R.string.device_manage_alarmpaln_repeat_fri, R.string.device_manage_alarmpaln_repeat_sta, R.string.device_manage_alarmpaln_repeat_sun };
		StringBuffer ret = new StringBuffer("");
		int p = 0;
		for (int i = 0; i < b.length; i++) {
			if (b[i]) {
				ret.append(context.getResources().getString(repeatWeekStrRes[i])).append(" ");
				p++;
			}
		}
		// When every entry is set, the name list is replaced by the single every-day string.
		if (p == b.length) {
			ret = new StringBuffer(context.getResources().getString(R.string.device_manage_alarmpaln_repeat_everyday));
		}
		return ret.toString();
	}

	OnWheelChangedListener mOnWheelChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// Begin wheels update only the begin fields and label. The label is rebuilt from both
			// fields because only one changed.
			if (wheel == beginHourWheel) {
				mAlarmPlan.setBeginHour(beginHourWheel.getCurrentItem());
				beginTime.setText(new StringBuilder().append(String.format("%02d", mAlarmPlan.getBeginHour())).append(":").append(String.format("%02d", mAlarmPlan.getBeginMinute())).toString());
			}
			if (wheel == beginMinuteWheel) {
				mAlarmPlan.setBeginMinute(beginMinuteWheel.getCurrentItem());
				beginTime.setText(new StringBuilder().append(String.format("%02d", mAlarmPlan.getBeginHour())).append(":").append(String.format("%02d", mAlarmPlan.getBeginMinute())).toString());
			}
			if (wheel == endHourWheel) {
				mAlarmPlan.setEndHour(endHourWheel.getCurrentItem());
			}
			if (wheel == endMinuteWheel) {
				mAlarmPlan.setEndMinute(endMinuteWheel.getCurrentItem());
			}
			// Any change to the end wheels resets the end second to 0. This drops the 23:59:59
			// end-of-day marker, so a picked 23:59 is saved as 23:59:00, while a picked 00:00 is
			// still saved as end of day by the save handler.
			if (wheel == endHourWheel || wheel == endMinuteWheel) {
				String endtime = new StringBuilder().append(String.format("%02d", mAlarmPlan.getEndHour())).append(":")
						.append(String.format("%02d", mAlarmPlan.getEndMinute())).toString();
				// Only an end of exactly 00:00 gets the next-day prefix on screen.
				if (mAlarmPlan.getEndHour() == 0 && mAlarmPlan.getEndMinute() == 0) {
					endtime = "次日" + endtime;
				}
				mAlarmPlan.setEndSecond(0);
				endTime.setText(endtime);
			}
		}
	};

	OnClickListener mOnClickListener = new OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			// Maps the tapped view to a weekday index 0 (Monday) to 6 (Sunday), with any other id
			// falling back to Monday. It then flips that flag, stores the array back, recolors
			// only the tapped label and rebuilds the summary.
			boolean[] week = mAlarmPlan.getRepeatWeek();
			int day;
			switch (v.getId()) {
			case R.id.monday:
				day = 0;
				break;
			case R.id.tuesday:
				day = 1;

				break;
			case R.id.wednesday:
				day = 2;

				break;
			case R.id.thursday:
				day = 3;

				break;
			case R.id.friday:
				day = 4;

				break;
			case R.id.saturday:
				day = 5;

				break;
			case R.id.sunday:
				day = 6;

				break;
			default:
				day = 0;
				break;
			}
			week[day] = !week[day];
			mAlarmPlan.setRepeatWeek(week);
			((TextView) v).setTextColor(week[day] ? getResources().getColor(R.color.lc_color_0074ff) : getResources().getColor(R.color.lc_color_bbbbbb));
			String ret = repeatWeekStr(SetAlarmPlanDetailActivity.this, week);
			repeatView.setText(ret);
		}
	};

}
