/*
 * Abstract bottom dialog with three picture sources (device camera, phone camera, phone storage)
 * and a cancel entry. Subclasses supply the three click actions. onClick dispatches by view id and
 * then closes the dialog, so each choice is handled once.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mm.android.commonlib.base.BaseDialogFragment;
import com.mm.android.lcxw.R;

/**
 * 设备管理界面更改图片的弹出窗口
 * 
 */
public abstract class ModifyPictureDialog extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * 从设备摄像机获取图片父容器
	 */
	private View mViewDevice = null;

	/**
	 * 从手机相机获取图片父容器
	 */
	private View mViewCamera = null;

	/**
	 * 从手机存储获取图片父容器
	 */
	private View mViewStorage = null;

	/**
	 * 取消按钮
	 */
	private View mViewCancel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the checks_dialog style to the dialog.
		setStyle(STYLE_NORMAL, R.style.checks_dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int h = getResources().getDisplayMetrics().heightPixels;
		int w = getResources().getDisplayMetrics().widthPixels;
		Dialog d = super.onCreateDialog(savedInstanceState);
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		// Sets the window's x offset to the screen width and its height to the full screen height,
		// both in pixels.
		lp.x = w;
		lp.height = h;
		d.getWindow().setAttributes(lp);
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; initUI wires all four entries to this fragment's onClick.
		View view = inflater.inflate(R.layout.device_manage_modify_picture_dialog, null, false);
		initUI(view);
		return view;
	}

	/**
	 * 初始化UI
	 */
	private void initUI(View mView) {
		mViewDevice = mView.findViewById(R.id.getpic_from_device);
		mViewCamera = mView.findViewById(R.id.getpic_from_camera);
		mViewStorage = mView.findViewById(R.id.getpic_from_storage);
		mViewCancel = mView.findViewById(R.id.modify_pic_cancel);

		mViewDevice.setOnClickListener(this);
		mViewCamera.setOnClickListener(this);
		mViewStorage.setOnClickListener(this);
		mViewCancel.setOnClickListener(this);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 点击设备摄像机
		case R.id.getpic_from_device:
			fromDeviceCameraClick();
			break;
		// 点击手机相机
		case R.id.getpic_from_camera:
			fromPhoneCameraClick();
			break;
		// 点击手机存储
		case R.id.getpic_from_storage:
			fromPhoneListClick();
			break;
		// The cancel entry reaches this branch and only closes the dialog.
		default:
			break;
		}
		// Runs after every click, so the dialog closes whichever entry was chosen.
		dismiss();
	}

	/**
	 * 从设备摄像机获取图片点击事件
	 */
	public abstract void fromDeviceCameraClick();

	/**
	 * 从手机摄像机获取图片点击事件
	 */
	public abstract void fromPhoneCameraClick();

	/**
	 * 从手机存储获取图片点击事件
	 */
	public abstract void fromPhoneListClick();

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

}
