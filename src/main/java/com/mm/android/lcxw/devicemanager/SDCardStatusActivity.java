/*
 * Shows the SD card status of a device's first channel and offers to format the card. onCreate
 * reads the status once from the channel at index 0 of the device UUID passed in the intent, then
 * initView picks an icon and text for it. The format button checks that stored status: for normal
 * or faulty cards it asks for confirmation, then calls AsynRecoverSdcard and shows a toast for the
 * result; other states just show a toast. mSdcardStatus is not refreshed on this page, so a format
 * started here does not change what the button does.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.FormatSdcardResult;
import com.android.business.entity.ChannelInfo.SdcardStatus;
import com.android.business.exception.BusinessException;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

public class SDCardStatusActivity extends BaseFragmentActivity {

	private String mUuid = null;
	/**
	 * Status read once in onCreate; both the display and the button logic depend on it.
	 */
	private ChannelInfo.SdcardStatus mSdcardStatus = null;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.device_manage_sdcard_status);
		Bundle bun = getIntent().getExtras();
		mUuid = bun.getString("DeviceUuid");// 设备UUID
		try {
			// Only the channel at index 0 is queried for the card status.
			mSdcardStatus = ChannelModuleProxy.getInstance().getChannelByIndex(mUuid, 0).getSdcardStatus();
		} catch (BusinessException e) {
			e.printStackTrace();
			toast("获取失败");
			finish();
		}

		initView();
		initTitle();
	}

	private void initTitle() {
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(android.view.Gravity.FILL);
		View actionView = getLayoutInflater().inflate(R.layout.title, null);
		getActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(actionView, params);
		TextView title_lable =  (TextView) actionView.findViewById(R.id.title_lable);
		title_lable.setText(R.string.device_manage_detail_sdcardstatus);
		ImageView title_right_img =  (ImageView) actionView.findViewById(R.id.title_right_img);
		title_right_img.setVisibility(View.GONE);

		ImageView title_left = (ImageView) actionView.findViewById(R.id.title_left);
		title_left.setImageResource(R.drawable.common_btn_back);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SDCardStatusActivity.this.finish();
			}
		});
	}

	private TextView sdStatus;
	private Button initialButton;
	
	private void initView() {
		sdStatus = (TextView) findViewById(R.id.sdcardImg);
		
		// Nor, Exception and Initing each set their own icon and text; any other status leaves the
		// view as laid out.
		if (mSdcardStatus == SdcardStatus.Nor) {
			sdStatus.setCompoundDrawablesWithIntrinsicBounds(null,  getResources().getDrawable(R.drawable.manage_pic_sdusual), null, null);
			sdStatus.setText(R.string.device_manage_sdcard_initial_nor);
		} else if (mSdcardStatus == SdcardStatus.Exception) {
			sdStatus.setCompoundDrawablesWithIntrinsicBounds(null,  getResources().getDrawable(R.drawable.manage_pic_sdunusual), null, null);
			sdStatus.setText(R.string.device_manage_sdcard_initial_exception);
		} else if (mSdcardStatus == SdcardStatus.Initing) {
			sdStatus.setCompoundDrawablesWithIntrinsicBounds(null,  getResources().getDrawable(R.drawable.manage_pic_sdusual), null, null);
			sdStatus.setText(R.string.device_manage_sdcard_initial_ing);
		}

		initialButton = (Button) findViewById(R.id.initialSDCard);
		initialButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Formatting is offered only for a normal or faulty card, and only after the user
				// confirms in the dialog.
				if (mSdcardStatus == SdcardStatus.Nor || mSdcardStatus == SdcardStatus.Exception) {
					BaseAlarmDialog dialog = new BaseAlarmDialog() {

						@Override
						public void leftClick() {
						}

						@Override
						public void rightClick() {
							try {
								ChannelInfo chan = ChannelModuleProxy.getInstance().getChannelByIndex(mUuid, 0);
								ChannelModuleProxy.getInstance().AsynRecoverSdcard(chan.getUuid(), new LcxwBussinessHandler() {
									@Override
									public void handleBusiness(Message msg) {
										// On success, msg.obj carries a FormatSdcardResult, and
										// each value gets its own toast; on failure, the error
										// code in arg1 is turned into a message.
										if(msg.what == 1) {
											FormatSdcardResult fsr = (FormatSdcardResult) msg.obj;
											if(fsr == FormatSdcardResult.StartRecover) {
												toast("开始格式化");
											} else if(fsr == FormatSdcardResult.NoSdcard) {
												toast("无SD卡");
											} else if(fsr == FormatSdcardResult.InRecover) {
												toast("当前正处于格式化中，无法再格式化");
											} else if(fsr == FormatSdcardResult.AlreadyRecover) {
												toast("已经格式化");
											} else if(fsr == FormatSdcardResult.SdcardError) {
												toast("其它SD卡错误");
											}
										} else {
											toast(BusinessErrorTip.getErrorTip(msg.arg1, mContext));
										}
									}
								});
							} catch (BusinessException e) {
								e.printStackTrace();
							}
						}
					};
					Bundle b = new Bundle();
					// The dialog reads its title text from the "title" argument.
					b.putInt("title", R.string.device_manage_really_init);
					dialog.setArguments(b);
					dialog.show(
							getSupportFragmentManager(),
							dialog.getClass().getName());
				} else if(mSdcardStatus == SdcardStatus.Initing) {
					toast("正在格式化中");
				} else if(mSdcardStatus == SdcardStatus.Nocard) {
					toast("sd卡可能被其它用户拔出了");
				} else {
					toast("初始化失败，请检查网络或联系平台");
				}
			}
		});
	}
}
