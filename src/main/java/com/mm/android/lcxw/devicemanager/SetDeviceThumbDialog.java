/*
 * Shows a freshly captured device thumbnail full screen and reports the user's choice to a
 * subclass through setDeviceThumb. onCreate measures the screen. onCreateView inflates the layout
 * and wires the three buttons. onViewCreated sizes the image, loads the file named in the
 * arguments and can resize the title bar. Each step uses fields the step before it filled, so this
 * order is required. Back, confirm and recapture all dismiss the dialog, but only back and confirm
 * call the callback.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseDialogFragment;
import com.mm.android.lcxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class SetDeviceThumbDialog extends BaseDialogFragment implements View.OnClickListener {

    private int mScreenWidth;
    private int mScreenHeight;
    private int mImageViewHeight;
    private TextView setDeviceThumb;
    private TextView reCapture;
    private ImageView deviceThumbImg;
    private View mActionBar;

    private String captureFilePath;

    /**
     * Argument keys for the file path to preview and for a pixel height for the title bar. Either
     * may be left out.
     */
    public static final String DEVICE_THUMB_FILE_PATH = "DEVICE_THUMB_FILE_PATH";
    public static final String ACTIONBAR_HEIGHT = "height";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;
        // The preview keeps a 4:3 shape based on the width. For example, 1080 px wide gives
        // 1080*3/4 = 810 px high, and integer division drops any fraction.
        mImageViewHeight = mScreenWidth * 3 / 4;
        setStyle(STYLE_NO_TITLE, R.style.noTitleTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_device_thumb_setting, container, false);

        // A minimum size equal to the whole screen makes the content fill the display instead of
        // wrapping.
        mView.setMinimumWidth(mScreenWidth);
        mView.setMinimumHeight(mScreenHeight);

        setDeviceThumb = (TextView) mView.findViewById(R.id.setting_device_thumb);
        reCapture = (TextView) mView.findViewById(R.id.recapture);
        deviceThumbImg = (ImageView) mView.findViewById(R.id.device_thumb);

        setDeviceThumb.setOnClickListener(this);
        reCapture.setOnClickListener(this);

        View back = mView.findViewById(R.id.title_left);
        back.setOnClickListener(this);

        mActionBar = mView.findViewById(R.id.title_layout);
        return mView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // With setCanceledOnTouchOutside(false) in onViewCreated, neither the back key nor an
        // outside tap closes the dialog, so it closes only through onClick.
        setCancelable(false);
        return mDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setCanceledOnTouchOutside(false);

        ViewGroup.LayoutParams mLayoutParams = deviceThumbImg.getLayoutParams();
        mLayoutParams.width = mScreenWidth;
        mLayoutParams.height = mImageViewHeight;
        deviceThumbImg.setLayoutParams(mLayoutParams);

        if (getArguments() != null && getArguments().containsKey(SetDeviceThumbDialog.DEVICE_THUMB_FILE_PATH)) {
            captureFilePath = getArguments().getString(SetDeviceThumbDialog.DEVICE_THUMB_FILE_PATH);
            ImageLoader.getInstance().displayImage("file://" + captureFilePath, deviceThumbImg);
        }
        if (getArguments() != null && getArguments().containsKey(SetDeviceThumbDialog.ACTIONBAR_HEIGHT)) {
            int height = getArguments().getInt(SetDeviceThumbDialog.ACTIONBAR_HEIGHT);
            // The cast requires the title layout's parent to be a LinearLayout. The passed height
            // replaces whatever height the layout file gave it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
            params.height = height;
            mActionBar.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                // Back reports an empty string. Confirm reports the stored path, which is null
                // when no path argument was given.
                setDeviceThumb("");
                dismiss();
                break;
            case R.id.setting_device_thumb:
                setDeviceThumb(captureFilePath);
                dismiss();
                break;
            // Recapture closes the dialog without calling setDeviceThumb at all.
            case R.id.recapture:
                dismiss();
                break;
        }
    }

    /**
     * Called from onClick on the back or confirm button, just before the dialog is dismissed.
     */
    public abstract void setDeviceThumb(String filePath);

}
