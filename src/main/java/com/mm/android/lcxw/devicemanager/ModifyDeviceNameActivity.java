/*
 * Edits the name of a device, or of one of its channels when a "ChannelUuid" extra is present.
 * onCreate loads the device, and the channel if given, from DeviceModuleProxy and
 * ChannelModuleProxy, then pre-fills the input with the current name. Saving calls the async
 * AsynSetName of whichever object was loaded. The activity returns RESULT_OK only after a
 * successful rename; back and errors return RESULT_CANCELED.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.commonlib.widget.ClearEditText;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

public class ModifyDeviceNameActivity extends BaseFragmentActivity {

	private ClearEditText nameView;
	private String mName;

	private DeviceInfo mDevice;
	/**
	 * Stays null unless a channel UUID was passed; that null check decides which name is edited.
	 */
	private ChannelInfo mChannel;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.device_manage_modify_device_name);
		Bundle bun = getIntent().getExtras();
		String uuid = bun.getString("DeviceUuid");// 设备UUID
		try {
			mDevice = DeviceModuleProxy.getInstance().getDevice(uuid);
			mName = mDevice.getName();
			// When a channel is given, its name replaces the device name as the starting text.
			if (bun.containsKey("ChannelUuid")) {
				String chanUuid = bun.getString("ChannelUuid");
				mChannel = ChannelModuleProxy.getInstance().getChannel(chanUuid);
				mName = mChannel.getName();
			}
		} catch (BusinessException e) {
			e.printStackTrace();
			// If either lookup throws, the activity cancels and returns before any view is set up.
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		nameView = (ClearEditText) findViewById(R.id.nameText);
		nameView.setMaxLenth(32);
		nameView.setDrawables(0, 0, 0, 0);
		nameView.setUnregFilterEnbale(true);
		nameView.setText(mName);
		// Places the cursor at the end of the pre-filled name.
		nameView.setSelection(nameView.getText().length()); // 游标至于末尾
		initTitle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as a cancel; the default handling then closes the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(Activity.RESULT_CANCELED);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initTitle() {
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(android.view.Gravity.FILL);
		View actionView = getLayoutInflater().inflate(R.layout.title, null);
		getActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(actionView, params);
		TextView title_lable =  (TextView) actionView.findViewById(R.id.title_lable);
		title_lable.setText(R.string.device_manage_modify_name_lable);
		ImageView title_right_img =  (ImageView) actionView.findViewById(R.id.title_right_img);
		title_right_img.setImageResource(R.drawable.common_btn_save);
		title_right_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty name is rejected locally with a toast and no request.
				if (!TextUtils.isEmpty(nameView.getText().toString())) {
					if(mChannel != null) {
						modifyChannelName();
					} else {
						modifyDeviceName();
					}
				} else {
					toast("请输入名称");
				}
			}
		});

		ImageView title_left = (ImageView) actionView.findViewById(R.id.title_left);
		title_left.setImageResource(R.drawable.common_btn_back);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(Activity.RESULT_CANCELED);
				ModifyDeviceNameActivity.this.finish();
			}
		});
	}

	private void modifyDeviceName() {
		DeviceModuleProxy.getInstance().AsynSetName(mDevice.getUuid(), nameView.getText().toString(), new LcxwBussinessHandler() {
			@Override
			public void handleBusiness(Message msg) {
				if (msg.what == 1) {
					toast("修改成功");
					// The caller gets RESULT_OK only when the server reports success (what == 1);
					// on failure the page stays open for another try.
					setResult(Activity.RESULT_OK);
					ModifyDeviceNameActivity.this.finish();
				} else {
					toast("修改失败");
				}
			}
		});
	}
	
	private void modifyChannelName() {
		ChannelModuleProxy.getInstance().AsynSetName(mChannel.getUuid(), nameView.getText().toString(), new LcxwBussinessHandler() {
			@Override
			public void handleBusiness(Message msg) {
				if (msg.what == 1) {
					toast("修改成功");
					setResult(Activity.RESULT_OK);
					ModifyDeviceNameActivity.this.finish();
				} else {
					toast("修改失败");
				}
			}
		});
	}

}
