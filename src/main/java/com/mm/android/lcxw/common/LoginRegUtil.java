/*
 * Validates login and registration input fields and shows each result through a ClearEditText's
 * icons and a tip button. dataChecked chooses rules by LoginRegType: local checks run first, then
 * user-name, phone and code checks go to the server asynchronously, and their handlers call
 * setClearEditTextImage. State is shared statically. mContext must be set through init before
 * network checks or toasts. phoneNumber is written by the phone check and read by the code check,
 * so the phone field has to be checked first. isRegister decides whether an existing phone counts
 * as an error, and actionBarHeight places the toasts.
 */
package com.mm.android.lcxw.common;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.business.common.CommonModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.example.dhcommonlib.util.MobilCheckHelper;
import com.example.dhcommonlib.util.NetWorkHelper;
import com.mm.android.commonlib.widget.ClearEditText;
import com.mm.android.commonlib.widget.MyToast;
import com.mm.android.lcxw.R;

public class LoginRegUtil {

	/**
	 * True on registration screens, where an already-registered phone is an error. False
	 * elsewhere, where a phone that does not exist is the error.
	 */
	public static boolean isRegister = false;

	private static int userNameFoc = R.drawable.login_icon_username_foc;
	private static int userNameUnFoc = R.drawable.login_icon_username_nor;

	private static int phoneNumberFoc = R.drawable.login_icon_phonenumber_foc;
	private static int phoneNumberNor = R.drawable.login_icon_phonenumber_nor;

	private static int validCodeFoc = R.drawable.login_icon_authcode_foc;
	private static int validCodeNor = R.drawable.login_icon_authcode_nor;

	private static int pwdFoc = R.drawable.login_icon_password_foc;
	private static int pwdNor = R.drawable.login_icon_password_nor;

	private static int rightImgFocus = R.drawable.login_icon_agree_foc;
	private static int rightImgUnFocus = R.drawable.login_icon_wrong;

	private static int delete = R.drawable.login_icon_delete;

	/**
	 * The last value entered in the phone field. The valid-code check sends it with the code.
	 */
	private static String phoneNumber = "";

	private static Context mContext;

	/**
	 * Shared by every asynchronous handler; each callback overwrites it right before using it.
	 */
	private static int errorTip = 0;

	private static int actionBarHeight;

	public enum LoginRegType {
		/* 用户名 */
		userName,
		/* 手机号 */
		phoneNumber,
		/* 验证码 */
		validCode,
		/* 密码 */
		password
	}

	public static String getPhoneNumber() {
		return phoneNumber;
	}

	public static void setPhoneNumber(String phoneNumber) {
		LoginRegUtil.phoneNumber = phoneNumber;
	}

	public static Context getmContext() {
		return mContext;
	}

	public static void setmContext(Context mContext) {
		LoginRegUtil.mContext = mContext;
	}

	/**
	 * Clears the stored phone so a code check on a new screen does not reuse a number from an
	 * earlier one.
	 */
	public static void init(Context mContext) {
		phoneNumber = "";
		setmContext(mContext);
	}

	/**
	 * <p>
	 * 注册事件警示
	 * </p>
	 */
	public static void registerBtnEvent(final ClearEditText clearEditText, ImageButton imageButtonTip) {
		imageButtonTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int errTip = clearEditText.getErrorTip();
				if (errTip > 0) {
					toastTop(errTip);
				}
			}
		});
	}

	/**
	 * <p>
	 * 输入数据提示状态
	 * </p>
	 */
	public static void setClearEditTextImage(ClearEditText clearEditText, ImageButton imageButtonTip, LoginRegType loginRegType, boolean bool, int msgStringId) {

		int leftImg = 0;
		int norImg = 0;
		if (loginRegType.equals(LoginRegType.userName)) {
			leftImg = userNameFoc;
			norImg = userNameUnFoc;
		} else if (loginRegType.equals(LoginRegType.phoneNumber)) {
			leftImg = phoneNumberFoc;
			norImg = phoneNumberNor;
		} else if (loginRegType.equals(LoginRegType.validCode)) {
			leftImg = validCodeFoc;
			norImg = validCodeNor;
		} else if (loginRegType.equals(LoginRegType.password)) {
			leftImg = pwdFoc;
			norImg = pwdNor;
		}

		int rightImg;
		if (bool) {
			rightImg = rightImgFocus;
		} else {
			rightImg = rightImgUnFocus;
			// An id of 0 marks the field as wrong without any toast; dataChecked uses this for
			// empty input.
			if (msgStringId > 0) {
				// 消息警告提示
				toastTop(msgStringId);
			}
		}

		clearEditText.setDrawables(leftImg, norImg, delete, rightImg);

		// Stored even when 0, which replaces any earlier tip so the tip button goes silent.
		clearEditText.setErrorTip(msgStringId);
		imageButtonTip.setImageResource(rightImg);
		imageButtonTip.setVisibility(View.VISIBLE);

	}

	/**
	 * <p>
	 * 合法性验证
	 * </p>
	 */
	public static void dataChecked(final ClearEditText clearEditText, final ImageButton imageButtonTip, final LoginRegType loginRegType) {

		// Trimmed first, so input of only spaces counts as empty.
		final String editContent = clearEditText.getText().toString().trim();
		if (TextUtils.isEmpty(editContent)) {
			setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, 0);

			// Hides the button that setClearEditTextImage has just made visible, so empty input
			// shows no mark.
			imageButtonTip.setVisibility(View.GONE);
		} else {
			if (loginRegType.equals(LoginRegType.userName)) {
				if (TextUtils.isEmpty(editContent)) {
					setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, R.string.login_register_username_null);
				} else {
					// Accepted lengths are 6 to 32 characters inclusive.
					if (editContent.length() < 6) {
						// 长度最短不低于6位
						setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, R.string.account_manage_username_tip_length);
					} else if (editContent.length() > 32) {
						// 长度最长不超过32位
						setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, R.string.account_manage_username_tip_length_long);
					} else {
						if (NetWorkHelper.isConnected(mContext)) {
							char[] ptxtChars = editContent.toCharArray();
							int num = 0;
							// Counts characters in '0' to '9'. For example, "123456" gives num 6,
							// equal to the length, and is rejected, while "abc123" gives 3 and
							// continues.
							for (int ascll : ptxtChars) {
								if (ascll >= 48 && ascll <= 57) {
									num++;
								}
							}
							if (num == editContent.length()) {
								// 不能都输入数字
								setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, R.string.bec_user_name_not_number);
								return;
							}
							UserModuleProxy.instance().asynIsExist(editContent, new LcxwBussinessHandler() {
								public void handleBusiness(Message msg) {
									// arg1 0 means the query succeeded, and obj tells whether the
									// name already exists; an existing name gets the code 2001
									// tip.
									if (msg.arg1 == 0) {
										boolean pbOK = (Boolean) msg.obj;
										if (pbOK) {
											errorTip = BusinessErrorTip.getErrorTipInt(2001, mContext);
											setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, errorTip);
										} else {
											// 可用
											setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, true, 0);
										}
									} else {
										// Any other arg1 is treated as a business error code and
										// mapped to its tip.
										errorTip = BusinessErrorTip.getErrorTipInt(msg.arg1, mContext);
										setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, errorTip);

									}
								}
							});
						} else {
							setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, R.string.common_tip_network_weak);
						}

					}

				}

			} else if (loginRegType.equals(LoginRegType.phoneNumber)) {

				// Stored before the format check, so even a number that fails validation is what a
				// later code check would send.
				phoneNumber = editContent;
				boolean isPhone = MobilCheckHelper.checkMobile(editContent);
				if (!isPhone) {
					// 无效号码
					setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, R.string.account_manage_phonenumber_invalid);
				} else {
					if (!NetWorkHelper.isConnected(mContext)) {
						setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, R.string.common_tip_network_weak);
					} else {

						UserModuleProxy.instance().asynIsExist(editContent, new LcxwBussinessHandler() {
							public void handleBusiness(Message msg) {
								if (msg.arg1 == 0) {
									boolean pbOK = (Boolean) msg.obj;
									// The same server answer means opposite things: on
									// registration an existing phone fails, otherwise a missing
									// one fails.
									if (isRegister) {
										if (pbOK) {
											// 已存在
											errorTip = R.string.account_manage_phonenumber_registered;
											setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, errorTip);
										} else {
											// 可使用
											setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, true, 0);
										}
									} else {
										if (pbOK) {
											// 存在
											setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, true, 0);
										} else {
											// 不存在
											errorTip = R.string.bec_user_phone_exist_false;
											setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, errorTip);
										}
									}

								} else {
									// 错误
									errorTip = BusinessErrorTip.getErrorTipInt(msg.arg1, mContext);
									setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, errorTip);
								}
							}
						});

					}
				}

			} else if (loginRegType.equals(LoginRegType.validCode)) {
				// No local or network check runs here; the code goes straight to the server with
				// whatever phone was stored, or "" after init.
				phoneNumber = getPhoneNumber();

				CommonModuleProxy.instance().verifyValidCode(phoneNumber, editContent, new LcxwBussinessHandler() {
					public void handleBusiness(Message msg) {
						if (msg.arg1 == 0) {
							boolean pbOK = (Boolean) msg.obj;
							if (pbOK) {
								setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, true, 0);
							} else {
								errorTip = BusinessErrorTip.getErrorTipInt(msg.arg1, mContext);
								setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, errorTip);
							}
						} else {
							// 错误
							errorTip = BusinessErrorTip.getErrorTipInt(msg.arg1, mContext);
							setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, errorTip);
						}
					}
				});

			} else if (loginRegType.equals(LoginRegType.password)) {
				if (TextUtils.isEmpty(editContent)) {

					setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, R.string.login_register_password_null);

				} else {

					// Accepted lengths are 6 to 16 characters inclusive, checked only locally.
					if (editContent.length() < 6) {

						setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, R.string.login_register_password_length_small);

					} else if (editContent.length() > 16) {

						setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, false, R.string.login_register_password_length_long);
					} else {

						setClearEditTextImage(clearEditText, imageButtonTip, loginRegType, true, 0);

					}

				}

			}
		}
	}

	/**
	 * Sizes the strength bar as a fraction of the container width. For example, with a width of
	 * 300, WEAK gives 100 and AVERAGE gives 200. STRONG, and any length outside 6 to 16, keep the
	 * full width. Integer division rounds down, so 301 gives 100 and 200.
	 */
	public static void getPasswordStrength(ImageView passwordStrength, View LL_passwordStrength, String etPassword) {

		int width = LL_passwordStrength.getWidth();

		int imgId = R.drawable.login_pic_passwordmeter_bg;

		if (etPassword.length() >= 6 && etPassword.length() <= 16) {
			PasswordStrength.Safelevel mSafelevel = PasswordStrength.GetPwdSecurityLevel(etPassword);
			if (mSafelevel == PasswordStrength.Safelevel.WEAK) {
				width = width / 3;
				imgId = R.drawable.login_pic_passwordmeter_feeble;
			} else if (mSafelevel == PasswordStrength.Safelevel.AVERAGE) {
				width = (width / 3) * 2;
				imgId = R.drawable.login_pic_passwordmeter_middle;
			} else if (mSafelevel == PasswordStrength.Safelevel.STRONG) {
				imgId = R.drawable.login_pic_passwordmeter_strong;
			}
		}

		passwordStrength.setBackgroundResource(imgId);
		passwordStrength.setScaleType(ImageView.ScaleType.FIT_XY);
		passwordStrength.setAdjustViewBounds(true);
		passwordStrength.setMaxWidth(width);
		// Builds new RelativeLayout params from the computed width and the view's current height.
		passwordStrength.setLayoutParams(new RelativeLayout.LayoutParams(width, passwordStrength.getHeight()));

	}

	/**
	 * <p>
	 * SHOW TIP IN TOP
	 * </p>
	 */
	public static void toastTop(String msg) {
		// Both overloads depend on mContext and actionBarHeight, which must be set before any tip
		// is shown.
		MyToast.toastTop(mContext, msg, actionBarHeight);
	}

	public static void toastTop(int resStrId) {
		MyToast.toastTop(mContext, resStrId, actionBarHeight);
	}

	public static int getActionBarHeight() {
		return actionBarHeight;
	}

	public static void setActionBarHeight(int actionBarHeight) {
		LoginRegUtil.actionBarHeight = actionBarHeight;
	}

}
