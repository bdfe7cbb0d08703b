/*
 * Account management screen: it shows the user's avatar, opens the password and phone-number
 * screens, logs out, and replaces the avatar. The UserInfo arrives in the start intent under
 * "bundle_key_user_info" and is handed on to the sub-screens. To change the avatar, the popup
 * offers camera, gallery or cancel. The camera writes into a file made by creatPhoto, and both
 * sources then go to the system crop activity, which writes into a second file. onActivityResult
 * decodes that file, and saveBitmap shrinks it to about 200 KB and uploads it. After a successful
 * upload isUserInfoChanged is set, so leaving by the hardware back key or the action-bar back icon
 * returns RESULT_OK to the caller. Logout sends a "logout_action" broadcast and finishes.
 */
package com.mm.android.lcxw.mine;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.entity.UserInfo;
import com.android.business.user.UserModuleProxy;
import com.example.dhcommonlib.enums.DHFilesType;
import com.example.dhcommonlib.util.FileStorageUtil;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.main.CameraFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/***
 * 账号管理界面
 */
public class MineAccountManageActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Used inside the asynchronous callbacks and click handlers for toasts and intents.
     */
    private Context context;
    private final String TAG = MineAccountManageActivity.class.getSimpleName();
    /**
     * Screen row that opens the avatar popup and also holds the avatar image.
     */
    private View layout_profile;
    private ImageView img_profile;
    private View layout_modifyPassword;
    private View layout_changePhone;
    private View btn_logout;
    private View img_loading;
    /**
     * Read from the start intent; it must be present, because changeItemValue reads its head icon
     * URL directly, and a successful upload writes the new URL back into it.
     */
    private UserInfo userInfo;
    /**
     * Set only when an avatar upload succeeds; both back paths read it to decide whether to return
     * RESULT_OK.
     */
    private boolean isUserInfoChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_account_manage);
        // Assigned before initView so the handlers it registers can already use it.
        context = this;
        setActionBarTitle();
        initView();
    }

    private void initView(){
        layout_profile = findViewById(R.id.layout_profile);
        layout_modifyPassword = findViewById(R.id.layout_modify_password);
        layout_changePhone = findViewById(R.id.layout_change_phone);
        btn_logout = findViewById(R.id.btn_logout);
        img_loading = findViewById(R.id.img_loading);
        // This key must match the one the caller used; the same key is reused when passing the
        // object to the sub-screens.
        userInfo = (UserInfo) getIntent().getSerializableExtra("bundle_key_user_info");
        changeItemValue();
        layout_profile.setOnClickListener(this);
        layout_modifyPassword.setOnClickListener(this);
        layout_changePhone.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    private void setActionBarTitle(){
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View custom = getLayoutInflater().inflate(R.layout.activity_record_query_title, null);
        ImageView backView = (ImageView) custom.findViewById(R.id.record_query_back_view);
        ImageView overView = (ImageView) custom.findViewById(R.id.record_query_over_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a change no result is set, so the caller gets the platform default of
                // RESULT_CANCELED.
                if(isUserInfoChanged){
                    System.out.println("****AcccountManage isUserInfo changed");
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        });
        overView.setVisibility(View.INVISIBLE);
        getActionBar().setCustomView(custom, params);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView titleTextView = (TextView) custom.findViewById(R.id.record_query_title);
        titleTextView.setText(R.string.my_account_manage_title);
    }

    private void changeItemValue(){
        // The three rows share one item layout, so each row's own tv_content view is looked up
        // inside that row.
        TextView tv_profile = (TextView)layout_profile.findViewById(R.id.tv_content);
        tv_profile.setText(getString(R.string.my_account_profile));
        img_profile = (ImageView) layout_profile.findViewById(R.id.img_icon);
        img_profile.setVisibility(View.VISIBLE);
        // The singleton loader is initialised with a default configuration right before use, so
        // the display call below never runs on an uninitialised loader.
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(configuration);
        DisplayImageOptions options = CameraFragment.ImageLoadConfig.getOptions4Mine();
        // Loads the avatar from the user's head icon URL using the display options from
        // CameraFragment's config helper.
        imageLoader.displayImage(userInfo.getHeadIconUrl(),img_profile, options);

        TextView tv_modify =(TextView) layout_modifyPassword.findViewById(R.id.tv_content);
        tv_modify.setText(getString(R.string.my_modify_password_title));

        TextView tv_change =(TextView) layout_changePhone.findViewById(R.id.tv_content);
        tv_change.setText(getString(R.string.my_change_phone_title));

    }

    @Override
    public void onClick(View v) {
        // One handler serves the three screen rows, the logout button and the popup's three
        // buttons, because showPopupWindow registers this activity on those buttons too.
        switch(v.getId()){
            case R.id.layout_profile:
                //头像
                showPopupWindow();
                break;
            case R.id.layout_modify_password:
                //修改密码
                Intent modifyIntent = new Intent(this,MineModifyPasswordActivity.class);
                modifyIntent.putExtra("bundle_key_user_info",userInfo);
                // Started for a result with code 4; no branch in onActivityResult matches that
                // code, so the result only reaches super.
                startActivityForResult(modifyIntent,REQUEST_CODE_MODIFY_PASSWORD);
                break;
            case R.id.layout_change_phone:
                //修改手机号码
                Intent change = new Intent(this,MineChangePhoneActivity.class);
                change.putExtra("bundle_key_user_info",userInfo);
                // Started with plain startActivity, so no result comes back from the phone-number
                // screen.
                startActivity(change);
                break;
            case R.id.btn_logout:
                //登出
                img_loading.setVisibility(View.VISIBLE);
                UserModuleProxy.instance().asynLogout(new LcxwBussinessHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        if (!isActivityDestory()) {
                            img_loading.setVisibility(View.INVISIBLE);
                            System.out.println("***accountManage arg1:" + msg.arg1 + " arg2:" + msg.arg2);
                            if (msg.what == 1 && msg.arg1 == 0) {
                                //登出成功
                                Boolean result = (Boolean) msg.obj;
                                // Only a true result from the server logs the user out; a success
                                // code carrying false just hides the indicator.
                                if (result) {
                                    Toast.makeText(context, R.string.my_account_manage_logout_success, Toast.LENGTH_SHORT).show();
                                    logout();
                                }
                            } else {
                                //登出失败
                                String errorTip = BusinessErrorTip.getErrorTip(msg.arg1, getApplicationContext());
                                Toast.makeText(getBaseContext(), errorTip, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                break;
            case R.id.btn_camera:
                //拍照
                popupWindow.dismiss();
                // Checks that external storage is mounted; creatPhoto checks this again and also
                // checks that the card has free space.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) // 判断存储卡是否可用，存储照片文件
                {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // creatPhoto makes an empty file, and the camera is told through EXTRA_OUTPUT
                    // to write into it; the path stays in photoIconLocation so the camera result
                    // can find the photo and the crop step can delete it.
                    photoIconLocation = creatPhoto(FILE_NAME);
                    // If the file could not be made, the tap ends with only the popup closed;
                    // creatPhoto has already shown a toast when storage is missing or full.
                    if(photoIconLocation == null){
                        break;
                    }
                    File file = new File(photoIconLocation);
                    if(!file.exists()){
                        break;
                    }
                    Uri photoUri = Uri.fromFile(file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PHOTO);
                }else{
                    Toast.makeText(context,R.string.my_account_manage_sdcard_error,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_photos:
                //从相册中获取照片
                Intent intent = new Intent(Intent.ACTION_PICK);
                // ACTION_PICK over external images; the chosen item comes back as data.getData()
                // under REQUEST_CODE_SELECT_PHOTO.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
                popupWindow.dismiss();
                break;
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    private void logout(){
        // Sent as a broadcast so any receiver registered for this action can react to the logout;
        // this screen then closes itself.
        Intent mLogoutIntent = new Intent("logout_action");
        sendBroadcast(mLogoutIntent);
        finish();
    }

    /**
     * Created on the first showPopupWindow call and reused after that.
     */
    PopupWindow popupWindow = null;
    private void showPopupWindow(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.8 alpha while the popup is up; the dismiss listener puts
        // it back to 1.0.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        // The view is inflated on every call, but it only becomes the popup's content and gets the
        // click listeners on the first call.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.mine_photo_select, null, false);
        if(popupWindow == null){
            // A focusable window with a background drawable closes on the back key and on touches
            // outside it, and each close runs the dismiss listener.
            popupWindow = new PopupWindow(popupWindow_view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Translucent black backdrop behind the popup's buttons.
            final ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            View btn_camera = popupWindow_view.findViewById(R.id.btn_camera);
            View btn_photo = popupWindow_view.findViewById(R.id.btn_photos);
            View btn_cancel = popupWindow_view.findViewById(R.id.btn_cancel);
            btn_camera.setOnClickListener(this);
            btn_photo.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        View rootView = findViewById(R.id.container);
        // Anchored to the activity's container view and pinned to the bottom centre of the screen.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Returns the path of a fresh, empty file with the given name in the capture storage folder,
     * or null if storage is not mounted, is full (both show a toast), or file creation throws. An
     * existing file with that name is deleted first so the new one starts empty. If createNewFile
     * returns false, the path is still returned, and callers check file.exists() themselves.
     */
    private String creatPhoto(String photoName)
    {
    	String captureFilePath = null;
    	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            toast(R.string.common_tip_no_sdcard);
        }

        else if (!FileStorageUtil.checkSDCard())
        {
            toast(R.string.common_tip_sdcard_is_full_capture);
        }else{
            captureFilePath = FileStorageUtil.getCaptureAndVideoPath(DHFilesType.DHImage, photoName);
            File f = new File(captureFilePath);
            try{
                if(f.exists()){
                    f.delete();
                }
                boolean result = f.createNewFile();
                System.out.println("***************create file result:"+result+" captureFilePath:"+captureFilePath);
            }catch (IOException e){
                captureFilePath = null;
                System.out.println("**********create user photo exception");
            }

        }
        return captureFilePath;
    }
    //拍照的临时文件位置
    private String photoIconLocation = null;
    //拍照
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    //从相册中取中
    private static final int REQUEST_CODE_SELECT_PHOTO = 2;
    //图片裁剪
    private static final int REQUEST_CODE_PHOTO_CUT = 3;
    /**
     * 200 * 1024 = 204800 bytes, the upload size target used by saveBitmap.
     */
    private final int PICTURE_MAX_SIZE = 200*1024;
    //修改密码
    private static final int REQUEST_CODE_MODIFY_PASSWORD = 4;
    /**
     * Fixed name, so each camera capture reuses the same file path.
     */
    private static final String FILE_NAME = "user_icon";
    private final String CUT_IMAGE_NAME = "CUT_IMAGE";
    /**
     * Holds the file path of the crop output; startPhotoZoom sets it and the crop result branch
     * reads it and then clears it.
     */
    private String cutImageUri =null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("Manage requestCode:"+requestCode+" resultcode:"+resultCode+"  data is null:"+((data==null)?"true":"false"));
        // The crop result is handled first; the temporary camera and crop files are deleted
        // whether the crop succeeded or was cancelled.
        if(requestCode == REQUEST_CODE_PHOTO_CUT) {
            if(resultCode == Activity.RESULT_OK) {
                try {
                    if(cutImageUri ==null){
                        System.out.println("*********cut image failed");
                        return;
                    }
                    System.out.println("***********Cut success uri:"+cutImageUri);
                    File file = new File(cutImageUri );
                    if(!file.exists()){
                        return ;
                    }
                    Uri cropUri = Uri.fromFile(file);
                    // Decodes the whole cropped file into a bitmap; if decoding yields null,
                    // nothing is uploaded.
                    InputStream in = getContentResolver().openInputStream(cropUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if(bitmap != null){
                        saveBitmap(bitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    System.out.println("*******decode file FileNotFound Exception");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(photoIconLocation != null){
                File f = new File(photoIconLocation);
                boolean result = f.delete();
                photoIconLocation = null;
                System.out.println("*******delete file result:"+result);
            }
            if(cutImageUri != null){
                File f = new File(cutImageUri);
                boolean result  = f.delete();
                cutImageUri = null;
                System.out.println("*******delete cut image result:"+result);
            }
        }
        // For a successful crop, requestCode 3 matches no case below, so nothing more happens
        // after the cleanup above.
        if( resultCode == Activity.RESULT_OK){
            switch(requestCode){
                case REQUEST_CODE_TAKE_PHOTO:
                    Uri uriCamera;
                    if(data != null){
                        System.out.println(" take photo uri:"+data.getData());
                    }
                    // photoIconLocation was set when the camera was launched; the camera wrote
                    // into that file, so the result intent may carry no data at all.
                    File file = new File(photoIconLocation);
                    if(file.exists()){
                         uriCamera = Uri.fromFile(file);
                        System.out.println("********take photo success get uri:"+uriCamera);
                        startPhotoZoom(uriCamera);
                    }else{
                        return;
                    }
                    break;
                case REQUEST_CODE_SELECT_PHOTO:
                    // The gallery's content URI is passed straight to the cropper.
                    startPhotoZoom(data.getData());
                    break;
            }
            
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the crop output file and launches the system crop activity on the given image with a
     * 1:1 aspect ratio; if the output file cannot be created, no crop starts and the flow ends
     * silently.
     */
    private void startPhotoZoom(Uri uri){
        cutImageUri = creatPhoto(CUT_IMAGE_NAME);
        if(cutImageUri == null){
            return ;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
// crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // With return-data false the cropper writes the image to EXTRA_OUTPUT instead of returning
        // a bitmap in the intent, which is why onActivityResult reads cutImageUri from disk.
        intent.putExtra("return-data", false);
        System.out.println("*********uri:"+uri+"  cut:"+cutImageUri);
        File file = new File(cutImageUri);
        if(file.exists()){
            Uri cropUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
        }

    }
    //缩放照片至200k 上传
    private void saveBitmap(Bitmap bitmap){
        try{
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // First encodes at quality 100 only to measure the size.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
            byte[] buff = bos.toByteArray();
            bos.close();
            DecimalFormat df =new DecimalFormat("###,###");
            long pictureSize = buff.length;
            System.out.println("****picture size:"+df.format(pictureSize)+" maxSize:"+df.format(PICTURE_MAX_SIZE));
            if(buff.length > PICTURE_MAX_SIZE){
                //超过200k
                int percent = (int)( PICTURE_MAX_SIZE *100.0f/buff.length);
                System.out.println("********percent:"+percent);
                ByteArrayOutputStream pictureOutput = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG,percent , pictureOutput);
                buff = pictureOutput.toByteArray();
                pictureOutput.close();
            }
            // On success the callback sets the change flag, shows the local bitmap at once, and
            // stores the returned URL in userInfo; on failure it shows the error tip mapped from
            // arg1.
            UserModuleProxy.instance().updateUserIcon(buff, new LcxwBussinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (!isActivityDestory()) {
                        img_loading.setVisibility(View.INVISIBLE);
                        if (msg.what == 1 && msg.arg1 == 0) {
                            isUserInfoChanged = true;
                            String url = (String) msg.obj;
                            System.out.println("MineManage icon url:"+url);
                            img_profile.setImageBitmap(bitmap);
                            userInfo.setHeadIconUrl(url);
                        } else {
                            System.out.println("********AcccountManage update userIcon "+msg.arg1 );
                            //修改失败
                            String errorTip = BusinessErrorTip.getErrorTip(msg.arg1, getApplicationContext());
                            Toast.makeText(getBaseContext(), errorTip, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }catch (IOException e){
            e.printStackTrace();
        }
    }





    @Override
    protected void onStart() {
        // Logs the phone number at each start.
        if(userInfo != null){
            Log.d(TAG,"onStart phoneNumber:"+userInfo.getPhoneNumber());
        }else{
            Log.d(TAG,"onStart user info is null");
        }
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        System.out.println("*******AcccountManage onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the action-bar back icon: RESULT_OK is returned only if an avatar upload
        // succeeded.
        if(isUserInfoChanged){
            setResult(Activity.RESULT_OK);
        }
        finish();
    }
}
