/*
 * Hosts the add-device flow. It starts ScanCodeAddFragment in a frame, provides a custom title bar
 * with back, title and flashlight controls that fragments configure, and receives QR scan results
 * through callBack. A scanned JSON payload gives a serial number and an optional device type; when
 * a type is present, the device's mode info is fetched to choose wireless or wired adding, and
 * that choice goes back to ScanCodeAddFragment. The back key and back buttons open a confirmation
 * dialog whose right button finishes the activity.
 */
package com.mm.android.lcxw.adddevice;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.DeviceModeInfo;
import com.example.dhcommonlib.log.LogHelper;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.commonlib.scancode.ScanResultCallBack;
import com.mm.android.commonlib.scancode.ScanTwoDimensionFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.devicemanager.BaseAlarmDialog;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AddDeviceActivity extends BaseFragmentActivity implements
		ScanResultCallBack {
	private RelativeLayout mRelativeLayout;
	private ImageView mImageLeft;
	private TextView mTitleText;
	private ImageView mImageRight;
	private ImageView  mCircleImage;
	/**
	 * Saved in onCreateOptionsMenu so fragments can reach the items through getActionBarMenu; it
	 * is null until the menu is created.
	 */
	private Menu actionBarMenu = null;
	private RelativeLayout noLinkWifiLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add);
		initView();
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setIcon(new ColorDrawable());
		mActionBar.setTitle("");
		// The system action bar is set up but hidden, and the custom title layout from initView
		// takes its place.
		mActionBar.hide();
		ScanCodeAddFragment scanCodeAddFragment = new ScanCodeAddFragment();
		getSupportFragmentManager().beginTransaction().addToBackStack(null)
				.replace(R.id.add_device_frame_area, scanCodeAddFragment)
				.commit();

	}
	
	private void initView() {
		mRelativeLayout = (RelativeLayout)findViewById(R.id.add_device_title_layout);
		noLinkWifiLayout = (RelativeLayout) findViewById(R.id.noLinkWifi_tip_layout);
		mImageLeft = (ImageView)findViewById(R.id.add_device_title_left);
		mTitleText = (TextView)findViewById(R.id.add_device_title_text);
		mImageRight = (ImageView)findViewById(R.id.add_device_title_right);
		mCircleImage = (ImageView)findViewById(R.id.add_device_circleImage);
		mImageLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showActionBarBtnDialog();	
			}
		});
		mImageRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flashlight toggle: the scanner is a child of ScanCodeAddFragment inside
				// scanFrameId, and nothing happens if either fragment is of another type.
				Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.add_device_frame_area); 
				if(mFragment instanceof ScanCodeAddFragment){
					Fragment twoDimensionFragment = ((ScanCodeAddFragment)mFragment).getChildFragmentManager().findFragmentById(R.id.scanFrameId);
					if( twoDimensionFragment instanceof ScanTwoDimensionFragment){
						ScanTwoDimensionFragment mScanTwoDimensionFragment = (ScanTwoDimensionFragment) twoDimensionFragment;
						// isLighting is read again after light() so the icon matches the state
						// actually reached.
						mScanTwoDimensionFragment.light(!mScanTwoDimensionFragment.isLighting());
						if(mScanTwoDimensionFragment.isLighting()){
							mImageRight.setBackgroundResource(R.drawable.common_btn_flashlight_foc);
						}else{
							mImageRight.setBackgroundResource(R.drawable.common_btn_flashlight_nor);  
						}
					}
				}
				
			}
		});
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ok_menu, menu);
        actionBarMenu = menu;
		MenuItem txtTipItem = menu.findItem(R.id.txt_tip);
		// All three items start hidden; fragments can show them later through getActionBarMenu.
		txtTipItem.setVisible(false);
        MenuItem emptyItem = menu.findItem(R.id.empty);
        emptyItem.setVisible(false);
        MenuItem rightItem = menu.findItem(R.id.ok);
        rightItem.setVisible(false);
        return true;
    }
	
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int selectItemId = item.getItemId();
		switch (selectItemId) {
		case android.R.id.home: 
		    showActionBarBtnDialog();
			break;
		// Same flashlight toggle as the title button, but it updates this menu item's icon
		// instead.
		case R.id.ok:
			Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.add_device_frame_area); 
			if(mFragment instanceof ScanCodeAddFragment){
				Fragment twoDimensionFragment = ((ScanCodeAddFragment)mFragment).getChildFragmentManager().findFragmentById(R.id.scanFrameId);
				if( twoDimensionFragment instanceof ScanTwoDimensionFragment){
					ScanTwoDimensionFragment mScanTwoDimensionFragment = (ScanTwoDimensionFragment) twoDimensionFragment;
					mScanTwoDimensionFragment.light(!mScanTwoDimensionFragment.isLighting());
					if(mScanTwoDimensionFragment.isLighting()){
						item.setIcon(R.drawable.common_btn_flashlight_foc);  
					}else{
						item.setIcon(R.drawable.common_btn_flashlight_nor);  
					}
				}
			}
			break;
		}		
		// Handled items still fall through to super, so the return value always comes from the
		// base class.
		return super.onOptionsItemSelected(item);
	}
	
	public Menu getActionBarMenu(){
		return actionBarMenu;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.add_device_frame_area);
			// Back is always consumed: it does nothing on the success screen and asks for
			// confirmation everywhere else.
			if(!(mFragment instanceof AddDeviceSuccessFragment)){
				showActionBarBtnDialog();
			}
			return true;	
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * True while a mode-info request is pending, so any scan arriving before the reply is ignored.
	 */
	private boolean isGetModeInfo=false;
	@Override
	public void callBack(String scanResult) {
		LogHelper.d("ScanCodeAddFragment", "scanResult: " + scanResult);
		JSONObject json = null;
		// Invalid JSON leaves json null, which leads to the scan-failed toast below.
		try {
			json = new JSONObject(scanResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!isGetModeInfo){
			if (null == json) {
				toast(R.string.add_device_scan_failed);
			} else {
				// optString gives an empty string for a missing key; for example, {"SN":"ABC"} has
				// no DT, so it goes straight to the wired path.
				final String snStr = json.optString("SN");
				String devTypeStr = json.optString("DT");
				if(TextUtils.isEmpty(devTypeStr)){
					iswifiAdd(snStr, false);
				}else{
					isGetModeInfo =true;
					DeviceModuleProxy.getInstance().getDeviceModeInfo(devTypeStr,new BaseHandler() {
						         
						@Override
						public void handleBusiness(Message msg) {
							// Cleared before checking the result, so both success and failure open
							// scanning again.
							isGetModeInfo =false;
							// Only what == 1 counts as success; any other value shows the timeout
							// toast.
							if(msg.what ==1){
								DeviceModeInfo deviceModeInfo = ((DeviceModeInfo)msg.obj);
								// Either SmartConfig or SoundWave capability selects the wireless
								// path.
								if(deviceModeInfo.getCapabilitys().contains(DeviceModeInfo.Capability.SmartConfig) ||
								deviceModeInfo.getCapabilitys().contains(DeviceModeInfo.Capability.SoundWave) ){
									iswifiAdd(snStr, true);
								}else{
									iswifiAdd(snStr, false);
								}
							}else{
								toast(R.string.bec_common_timeout);
							}
							
						}
					});
				}
			}
		}

	}
	
	//按无线或有线方式处理扫码得到的序列号
	private  void iswifiAdd(String snStr,boolean iswifiAdd) {
		// Mode string that ScanCodeAddFragment receives: wifiAdd or wiredAdd.
		String s = iswifiAdd?"wifiAdd":"wiredAdd";
		Fragment mFragment = getSupportFragmentManager()
				.findFragmentById(R.id.add_device_frame_area);
		// The result is dropped if another fragment is in the frame by then.
		if (mFragment instanceof ScanCodeAddFragment) {
			((ScanCodeAddFragment) mFragment).handleScanInputResult(
					snStr,s );
		}
		
	}
	
	//头部按钮背景设置（背景颜色通过资源ID给出）
	public void setActionBarBackgroundColor(int colorResId){
        // Applies only while the system action bar is showing; onCreate hides it, so this has no
        // effect unless something shows it again.
        if(getActionBar().isShowing()){
        	getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(colorResId)));  
        }
	}
	
	
	/**
	 * Left icon ids and text color ids of 0 or less hide the left icon or keep the current color;
	 * the background id is always applied, and isHiden hides the flashlight button.
	 */
	public void setTitleView(int ResId4Left,String text,int ResId4Text,int ResId4LinerLayout,boolean isHiden){
		if(isHiden){
			mImageRight.setVisibility(View.GONE);
		}else{
			mImageRight.setVisibility(View.VISIBLE);
		}
		mRelativeLayout.setBackgroundResource(ResId4LinerLayout);
		if(ResId4Left>0){
			mImageLeft.setBackgroundResource(ResId4Left);
			mImageLeft.setVisibility(View.VISIBLE);
		}else{
			mImageLeft.setVisibility(View.GONE);
		}
		mImageLeft.setBackgroundResource(ResId4Left);
		mTitleText.setText(text);
		if(ResId4Text>0){
			mTitleText.setTextColor(getResources().getColor(ResId4Text));
		}
	}
	
	/**
	 * Confirmation dialog configured through string resource ids under the keys title, Cancel and
	 * Ok; the right button finishes the activity and the left one stays in the flow.
	 */
	public void showActionBarBtnDialog(){
		BaseAlarmDialog dialog = new BaseAlarmDialog() {
			@Override
			public void leftClick() {}
			
			@Override
			public void rightClick() {
				finish();
			}
		};
		Bundle b = new Bundle();
		b.putInt("title", R.string.add_device_back);
		b.putInt("Cancel", R.string.add_device_continue);
		b.putInt("Ok", R.string.add_device_cancel);
		dialog.setArguments(b);
		dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
	}
	
	
	public void showCircleImage(Animator.AnimatorListener mAnimatorListener){
		// CircleAnimUtils runs the animation on the circle image and reports its progress to the
		// caller's listener.
		CircleAnimUtils.startAnimator(mCircleImage,mAnimatorListener);  
	}
	
	public void hideCircleImage(){
		mCircleImage.setVisibility(View.GONE);
	}

	public void showWifiErrorTip(){
		noLinkWifiLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideWifiErrorTip(){
		// INVISIBLE rather than GONE keeps the tip's space in the layout.
		noLinkWifiLayout.setVisibility(View.INVISIBLE);
	}
}
