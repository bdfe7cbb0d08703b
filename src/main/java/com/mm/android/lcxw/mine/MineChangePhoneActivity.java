/*
 * Changes the account's phone number in two phases, chosen by isInVerfyingOldPhone. In the first
 * phase the code button sends a code to the stored number, and the action-bar icon submits the
 * entered code for verification. In the second phase a new number must pass format and "not yet
 * registered" checks before the button is enabled; the icon then submits the new number, its code
 * and the saved oldCode together. A 60-second countdown locks the code button after each request.
 * On success the screen updates userInfo, broadcasts PHONE_CHANGE_SUCCESS_ACTION and finishes.
 */
package com.mm.android.lcxw.mine;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.UserInfo;
import com.android.business.user.UserModuleProxy;
import com.example.dhcommonlib.util.MobilCheckHelper;
import com.example.dhcommonlib.util.NetWorkHelper;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

public class MineChangePhoneActivity extends BaseFragmentActivity {

	Context context;
	TextView tv_phone;
	EditText edt_new_phone;
	Button btn_gain_identifying_code;
	EditText edt_identifying_code;
	private View functionView;
	private UserInfo userInfo;
	/**
	 * Starts true and is set to false only after the old number's code is verified; nothing sets
	 * it back, so the screen moves forward only.
	 */
	private boolean isInVerfyingOldPhone = true;
	/**
	 * Code typed in the first phase; it is later sent to updatePhone alongside the new number's
	 * code.
	 */
	private String oldCode;
	/**
	 * Action sent by broadcast once the change succeeds, so other components can refresh the
	 * number.
	 */
	public static final String PHONE_CHANGE_SUCCESS_ACTION = "phone.change.success.action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_change_phone);
		context = this;
		setActionBarTitle();
		initView();
	}

	private void initView() {
		// The caller must supply this extra, because getPhoneNumber is called on it without a null
		// check here and in later handlers.
		userInfo = (UserInfo) getIntent().getSerializableExtra("bundle_key_user_info");

		tv_phone = (TextView) findViewById(R.id.tv_phone_number);
		edt_new_phone = (EditText) findViewById(R.id.edt_new_phone);
		btn_gain_identifying_code = (Button) findViewById(R.id.btn_identifying_code);
		edt_identifying_code = (EditText) findViewById(R.id.edt_identifying_code);

		// Appends the masked number to whatever label text the layout already holds.
		tv_phone.setText(tv_phone.getText().toString()
				+ repalcePhoneNum(userInfo.getPhoneNumber()));

		edt_new_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String phoneNum = edt_new_phone.getText().toString().trim();
				// Input shorter than 11 characters, or failing the mobile format check, keeps the
				// code button disabled.
				if (!phoneNum.isEmpty() && phoneNum.length() >= 11) {
					boolean isMobile = MobilCheckHelper
							.checkMobile(phoneNum);
					if (isMobile) {
						
						// Runs a server existence check on each qualifying text change; the button
						// is enabled only in that callback, and only when the number is not
						// registered.
						checkPhoneExits(phoneNum);
						
					} else {

						btn_gain_identifying_code.setEnabled(false);

					}
				} else {

					btn_gain_identifying_code.setEnabled(false);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}

		});

		btn_gain_identifying_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// In the first phase the new-number field is ignored and the code goes to the
				// stored number.
				if (isInVerfyingOldPhone) {
					String userPhone = userInfo.getPhoneNumber();
					getValidCode(userPhone);

				} else {
					String userPhone = edt_new_phone.getText().toString();
					if (userPhone != null && !userPhone.equals("")) {

						// The raw field text is compared with the stored number, so a copy of the
						// current number is rejected before any format or network check.
						if (userPhone.equals(userInfo.getPhoneNumber())) {
							Toast.makeText(context,
									R.string.my_change_phone_new_phone_number_same,
									Toast.LENGTH_LONG).show();
						} else {
							boolean isMobile = MobilCheckHelper
									.checkMobile(userPhone);
							if (isMobile) {
								if (NetWorkHelper.isConnected(context)) {
									getValidCode(userPhone);
								} else {
									Toast.makeText(
											context,
											com.mm.android.lcxw.R.string.common_tip_network_weak,
											Toast.LENGTH_LONG).show();
								}

							} else {
								Toast.makeText(
										context,
										R.string.account_manage_phonenumber_invalid,
										Toast.LENGTH_LONG).show();
							}
						}

					} else {
						Toast.makeText(context,
								R.string.my_change_phone_phone_number_empty,
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});

	}

	/**
	 * 检测手机号是否已经存在
	 * @param userPhone
	 */
	private void checkPhoneExits(String userPhone) {
		showProgress();

		UserModuleProxy
		.instance()
		.asynIsExist(
				userPhone,
				new LcxwBussinessHandler() {

	@Override
	public void handleBusiness(Message msg) {
		// The reply may arrive after the screen is gone, so it returns before touching any view.
		if (isActivityDestory()) {
			return;
		}
		dismissProgress();
		// An arg1 of 0 means the reply carries a Boolean in obj; any other arg1 is mapped to a
		// readable error.
		if (msg.arg1 == 0) {
			boolean isExist = (Boolean) msg.obj;
			if (isExist) {
				Toast.makeText(
						context,
						R.string.account_manage_phonenumber_registered,
						Toast.LENGTH_LONG).show();
			}else{
				btn_gain_identifying_code.setEnabled(true);
			}

		} else {
			String errorTip = BusinessErrorTip.getErrorTip(
					msg.arg1,
					context);
			toast(errorTip);
		}

	}
				});
		
	}
	

	private void getValidCode(String userPhone) {
		showProgress();
		// The countdown starts before the reply arrives, so the button stays locked for the full
		// 60 seconds whatever the outcome.
		timer.start();
		CommonModuleProxy.instance().getValidCode(userPhone,
				new LcxwBussinessHandler() {

					@Override
					public void handleBusiness(Message msg) {
						if (isActivityDestory()) {
							return;
						}
						dismissProgress();
						System.out.println("***arg1:" + msg.arg1 + " arg2:"
								+ msg.arg2);
						// Success needs both what == 1 and arg1 == 0; a false result in obj shows
						// no message.
						if (msg.what == 1
								&& msg.arg1 == 0) {
							Boolean result = (Boolean) msg.obj;
							if (result) {
								// Reveals the action-bar icon so the code that was just sent can
								// be submitted.
								functionView.setVisibility(View.VISIBLE);
								btn_gain_identifying_code.setEnabled(false);

								Toast.makeText(
										getBaseContext(),
										R.string.my_change_phone_identifying_code_send_success,
										Toast.LENGTH_SHORT).show();
							}

						} else {
							System.out.println("********ChangePhone get validCode "
									+ msg.arg1);
							String errorTip = BusinessErrorTip.getErrorTip(
									msg.arg1, getApplicationContext());
							Toast.makeText(getBaseContext(), errorTip,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Ticks every second for 60 seconds, disabling the button and showing the seconds left, e.g.
	 * 59000 ms gives "59" followed by the resend text; when it finishes the button is re-enabled
	 * with the request text.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

			setValidateCodeBtnState(false, millisUntilFinished / 1000
					+ getString(R.string.login_register_resend));
		}

		@Override
		public void onFinish() {

			setValidateCodeBtnState(true,
					getString(R.string.login_register_gain_identifyingcode));
		}
	};

	/**
	 * 替换指定位数为****
	 * 
	 * @param phoneNumber
	 * @return
	 */
	private String repalcePhoneNum(String phoneNumber) {
		// Keeps everything before the last 8 characters, masks the next 4 and keeps the last 4,
		// e.g. "13812345678" (length 11) gives "138" + "****" + "5678"; numbers shorter than 8
		// characters make substring throw.
		int strLen = phoneNumber.length();
		return phoneNumber.substring(0, strLen - 8) + "****"
				+ phoneNumber.substring(strLen - 4);
	}

	private void setActionBarTitle() {
		android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.MATCH_PARENT);
		View custom = getLayoutInflater().inflate(
				R.layout.activity_record_query_title, null);

		ImageView backView = (ImageView) custom
				.findViewById(R.id.record_query_back_view);
		// Held in a field so the handlers can show or hide this submit icon; it starts invisible.
		functionView = (ImageView) custom
				.findViewById(R.id.record_query_over_view);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		functionView.setVisibility(View.INVISIBLE);
		functionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFunction();
			}
		});
		getActionBar().setCustomView(custom, params);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView titleView = (TextView) custom
				.findViewById(R.id.record_query_title);
		titleView.setText(R.string.my_change_phone_title);
	}

	/**
	 * Submit action: verifies the old number's code in the first phase, or changes the number in
	 * the second.
	 */
	private void doFunction() {
		if (isInVerfyingOldPhone) {
			String identifyingCode = edt_identifying_code.getText().toString();
			if (identifyingCode != null && !identifyingCode.equals("")) {
				showProgress();
				 // Saved before the server answers, so a failed attempt is overwritten on the next
				 // submission.
				 oldCode = identifyingCode;
				CommonModuleProxy
						.instance()
						.verifyValidCode(
								userInfo.getPhoneNumber(),
								identifyingCode,
								new LcxwBussinessHandler() {

									@Override
									public void handleBusiness(Message msg) {
										if (isActivityDestory()) {
											return;
										}
										dismissProgress();
										System.out.println("***arg1:"
												+ msg.arg1 + " arg2:" + msg.arg2);
										if (msg.what == 1
												&& msg.arg1 == 0) {
											Boolean result = (Boolean) msg.obj;
											System.out.println(" result:"
													+ result);
											if (result) {
												// Stops the countdown and leaves the button
												// disabled; it is re-enabled only when the text
												// watcher accepts a new unregistered number.
												timer.cancel();
												setValidateCodeBtnState(
														false,
														getString(R.string.login_register_gain_identifyingcode));

												// Switches to the second phase: hides the old
												// number, shows the new-number field, hides the
												// submit icon until a new code is sent, and clears
												// the code field.
												tv_phone.setVisibility(View.INVISIBLE);
												edt_new_phone
														.setVisibility(View.VISIBLE);
												functionView
														.setVisibility(View.INVISIBLE);
												edt_identifying_code.setText("");
												isInVerfyingOldPhone = false;
											}

										} else {
											String errorTip = BusinessErrorTip
													.getErrorTip(
															msg.arg1,
															getApplicationContext());
											Toast.makeText(getBaseContext(),
													errorTip, Toast.LENGTH_SHORT)
													.show();
										}
									}
								});

			} else {
				Toast.makeText(context, R.string.login_register_identifyingcode_null,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// Checks run in order: new number non-empty, code non-empty, then mobile format; each
			// failure shows its own toast.
			String newPhone = edt_new_phone.getText().toString();
			if (newPhone != null && !newPhone.equals("")) {
				String identifyingCode = edt_identifying_code.getText()
						.toString();
				if (identifyingCode != null && !identifyingCode.equals("")) {
					boolean isMobile = MobilCheckHelper.checkMobile(newPhone);
					if (isMobile) {
						showProgress();
						System.out.println("***newPhone:"+newPhone);
							// The server receives the new number, the code sent to it, and the
							// code verified for the old number.
							UserModuleProxy.instance().updatePhone(
									newPhone, identifyingCode, oldCode,
									new LcxwBussinessHandler() {

										@Override
										public void handleBusiness(Message msg) {
											if (isActivityDestory()) {
												return;
											}
											dismissProgress();
											System.out.println("***arg1:"
													+ msg.arg1 + " arg2:"
													+ msg.arg2);
											if (msg.what == 1
													&& msg.arg1 == 0) {
												Boolean result = (Boolean) msg.obj;
												System.out
														.println(" result:"
																+ result);
												if (result) {
													// Reads the field again rather than using newPhone,
													// so any edit made while the request was pending
													// would be stored.
													userInfo.setPhoneNumber(edt_new_phone.getText().toString());

													Toast.makeText(
															context,
															R.string.my_change_phone_success,
															Toast.LENGTH_SHORT)
															.show();

													Intent intent = new Intent(
															PHONE_CHANGE_SUCCESS_ACTION);
													sendBroadcast(intent);
													finish();
												}

											} else {
												String errorTip = BusinessErrorTip
														.getErrorTip(
																msg.arg1,
																getApplicationContext());
												Toast.makeText(getBaseContext(),
														errorTip,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
					} else {
						Toast.makeText(context, R.string.account_manage_phonenumber_invalid,
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, R.string.login_register_identifyingcode_null,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, R.string.my_change_phone_phone_number_empty,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so its ticks do not update views after the screen is destroyed.
		timer.cancel();
	}

	/**
	 * 设置验证码按钮状态和UI文本
	 * 
	 */
	private void setValidateCodeBtnState(boolean state, String text) {
		// Enables or disables the code button and sets its label in one step, for both the
		// countdown and the phase change.
		btn_gain_identifying_code.setEnabled(state);
		btn_gain_identifying_code.setText(text);
	}

	private void showProgress() {
		showProgressDialog();
	}

	private void dismissProgress() {
		dissmissProgressDialog();
	}

}
