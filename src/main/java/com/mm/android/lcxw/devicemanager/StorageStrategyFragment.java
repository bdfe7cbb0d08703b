/*
 * Shows and toggles the cloud storage strategy of one channel. onCreate reads the channel id from
 * the arguments and the cached StorageStrategy from DeviceManager. If that strategy is in use,
 * onViewCreated starts an asynchronous fetch of the strategy list, and its callback fills the date
 * and type fields through setChannelStorageUI. Tapping the switch opens a confirm dialog whose
 * right button calls updateStor. updateStor sends a strategy id, or -1 to switch storage off,
 * through ChannelModuleProxy; on success it updates the status, redraws and writes the strategy
 * back to DeviceManager.
 */
package com.mm.android.lcxw.devicemanager;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceManager;
import com.android.business.entity.StorageStrategy;
import com.android.business.entity.StrategiesElement;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

import java.util.List;

public class StorageStrategyFragment extends BaseFragment {

	/**
	 * Channel id taken from the "ChannelUuid" argument; it stays null when that key is absent.
	 */
	private String mChanUuid;

	private ImageView mSwitchImg;

	/**
	 * Cached strategy from DeviceManager; updateStor changes its status and stores it back there.
	 */
	private StorageStrategy mChannelStorage;
	/**
	 * Filled only by the getStrategyListTask callback; updateStor takes its first element when the
	 * channel has no strategy id.
	 */
	private List<StrategiesElement> mStrategiesElementList;
	private TextView mTip;
	private View cloudTimeLayout;
	private TextView strageType;
	private TextView strageCreatTime;
	private TextView strageOverTime;
	private TextView strageLeftTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b.containsKey("ChannelUuid"))
			this.mChanUuid = b.getString("ChannelUuid");
		mChannelStorage = DeviceManager.getInstance().getStorageStrategy();
		// finish() only requests closing, so the lifecycle still goes on; that is why later code
		// tests mChannelStorage for null.
		if (mChannelStorage == null) {
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = (View) inflater.inflate(R.layout.fragment_device_storage, container, false);
		this.mSwitchImg = ((ImageView) mView.findViewById(R.id.switch_icon));
		this.mTip = ((TextView) mView.findViewById(R.id.device_warn));
		this.cloudTimeLayout = mView.findViewById(R.id.cloud_time_layout);
		this.strageType = (TextView) mView.findViewById(R.id.storage_strategy_type);
		this.strageCreatTime = (TextView) mView.findViewById(R.id.storage_strategy_creattime);
		this.strageOverTime = (TextView) mView.findViewById(R.id.storage_strategy_overtime);
		this.strageLeftTime = (TextView) mView.findViewById(R.id.storage_strategy_lefttime);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only an in-use strategy triggers the fetch, and the UI is filled when the fetch returns;
		// otherwise the switch is shown off, the tip is visible and the date layout is hidden.
		if (mChannelStorage != null && mChannelStorage.getStatus() == StorageStrategy.STORAGE_STATUS_USING) {
			getStrategyListTask();
		} else {
			mSwitchImg.setSelected(false);
			mTip.setVisibility(View.VISIBLE);
			cloudTimeLayout.setVisibility(View.GONE);
		}

		this.mSwitchImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// select is the requested state, the opposite of the current one. The switch
				// itself changes only after the server confirms, because setChannelStorageUI is
				// what sets it.
				final boolean select = !mSwitchImg.isSelected();
				showDialog(select);
			}
		});

	}

	private String getStrageType(StrategiesElement mStrategiesElement) {
		// Formats the time limit with the mode text, which is the alarm text only when the stream
		// interval is exactly "alarm". For example, a limit of 7 with "alarm" fills the template
		// with 7 and the alarm text.
		String type = getString(R.string.storage_strategy_type_with_data, mStrategiesElement.getRecordStorageTimeLimit(),
				mStrategiesElement.getStreamInterval().equals("alarm") ? getString(R.string.storage_strategy_alarm_text)
						: getString(R.string.storage_strategy_always_text));
		return type;
	}

	private void showDialog(final boolean select) {
		BaseAlarmDialog mAlarmDialog = new BaseAlarmDialog() {

			public void rightClick() {
				updateStor(select);
			}

			public void leftClick() {

			}
		};

		Bundle b = new Bundle();
		// Turning storage off shows just a title; turning it on also adds an explanatory message.
		if (!select) {
			b.putInt("title", R.string.storage_strategy_close_storage);
		} else {
			b.putInt("title", R.string.storage_strategy_open_storage);
			b.putInt("MESSAGE", R.string.storage_strategy_open_storage_tip);
		}
		b.putInt("Cancel", R.string.common_btn_cancel);
		b.putInt("Ok", R.string.common_btn_confirm);
		mAlarmDialog.setArguments(b);
		// leftClick does nothing, so cancelling leaves both the server state and the screen
		// unchanged.
		mAlarmDialog.show(getFragmentManager(), mAlarmDialog.getClass().getName());
	}

	private void setChannelStorageUI() {
		if (mChannelStorage != null && mChannelStorage.getStatus() == StorageStrategy.STORAGE_STATUS_USING) {
			// The lookup uses the list that getStrategyListTask stored in DeviceManager. If no
			// entry matches, the type text keeps its previous value.
			StrategiesElement strategiesElement = DeviceManager.getInstance()
					.getStrategiesElementById(mChannelStorage.getStrategyId());
			this.strageCreatTime.setText(TimeDataHelper.getDateYMD(mChannelStorage.getBeginTime()));
			this.strageOverTime.setText(TimeDataHelper.getDateYMD(mChannelStorage.getEndTime()));
			// The time left is divided by 86400 with integer division, so a value of 200000 shows
			// 2 days.
			this.strageLeftTime.setText(getString(R.string.storage_strategy_leftday, String.valueOf(mChannelStorage.getTimeLeft() / 60 / 60 / 24)));
			if (strategiesElement != null) {
				this.strageType.setText(getStrageType(strategiesElement));
			}
			mSwitchImg.setSelected(true);
			mTip.setVisibility(View.GONE);
			cloudTimeLayout.setVisibility(View.VISIBLE);
		} else {
			mSwitchImg.setSelected(false);
			mTip.setVisibility(View.VISIBLE);
			cloudTimeLayout.setVisibility(View.GONE);
		}
	}

	private void updateStor(final boolean b) {
		showProgressDialog(R.layout.common_progressdialog_layout);
		long tempId = -1L;
		// A strategy id of -1 means the channel has none assigned, so an id is taken from the
		// fetched list instead.
		if (mChannelStorage.getStrategyId() == -1L) {

			if (mStrategiesElementList == null || mStrategiesElementList.size() == 0) {
				getStrategyListTask();
			}

			// getStrategyListTask is asynchronous, so this second check passes only if the list
			// was already loaded before this call.
			if (mStrategiesElementList == null || mStrategiesElementList.size() == 0) {
				return;
			}

			tempId = mStrategiesElementList.get(0).getStrategyId();
		} else {
			tempId = mChannelStorage.getStrategyId();
		}

		// -1 turns the storage strategy off
		long id = b ? tempId : -1L;

		ChannelModuleProxy.getInstance().setStorageStrategy(id, mChanUuid, new LcxwBussinessHandler() {
			public void handleBusiness(Message msg) {
				// The dialog is dismissed before the attachment check, so it closes even when the
				// fragment has left its activity.
				dissmissProgressDialog();
				if (!isAdded() || getActivity() == null) {
					return;
				}
				// what == 1 carries a Boolean result in obj; any other what is reported as a
				// failed save.
				if (msg.what == 1) {

					boolean bRet = ((Boolean) msg.obj).booleanValue();
					if (bRet) {

						// The local status changes only after the server confirms. It is then
						// saved to DeviceManager, so later reads of getStorageStrategy return the
						// new status.
						int i = b ? StorageStrategy.STORAGE_STATUS_USING : StorageStrategy.STORAGE_STATUS_STOP;
						mChannelStorage.setStatus(i);
						setChannelStorageUI();
						DeviceManager.getInstance().setStorageStrategy(mChannelStorage);
					} else {
						toast(R.string.common_msg_save_cfg_failed);
					}
				} else {
					toast(R.string.common_msg_save_cfg_failed);
				}

			}

		});

	}

	private void getStrategyListTask() {
		showProgressDialog(R.layout.common_progressdialog_layout);
		ChannelModuleProxy.getInstance().getStorageStrategyList(mChanUuid, 10000, new LcxwBussinessHandler() {
			public void handleBusiness(Message msg) {
				if (!isAdded() || getActivity() == null) {
					return;
				}
				dissmissProgressDialog();
				if (msg.what == 1) {
					mStrategiesElementList = ((List<StrategiesElement>) msg.obj);
					// The list is cached in DeviceManager before the redraw, because
					// setChannelStorageUI looks the strategy up there by id.
					DeviceManager.getInstance().setStrategiesElement(mStrategiesElementList);
					setChannelStorageUI();
					// For any what other than 1 the screen stays as it was and no message is
					// shown.
					return;
				}
			}

		});
	}
}
