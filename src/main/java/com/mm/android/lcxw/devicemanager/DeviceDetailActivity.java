/*
 * Shows the detail screen for a device or for one of its channels and lets the user change its
 * settings. onCreate reads the DeviceUuid and optional ChannelUuid extras, loads the DeviceInfo
 * and ChannelInfo, and fixes the display mode and the online flag. The init methods then show,
 * hide or wire each row based on those fields and on whether the device was shared to the user;
 * several rows fill in later through LcxwBussinessHandler callbacks. Sub-screens started for a
 * result come back through onActivityResult, keyed by the request codes, which refreshes the
 * matching row. A cover picture goes from its chosen source to the crop step and then to the
 * upload in updateUserHeadPic.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceManager;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceModeInfo;
import com.android.business.entity.StorageStrategy;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.util.FileStorageUtil;
import com.example.dhcommonlib.util.ImageLoadConfig;
import com.example.dhcommonlib.util.VersionHelper;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.devicemanager.upgrade.UpgradeActivity;
import com.mm.android.lcxw.mediaplay.MediaPlayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class DeviceDetailActivity extends BaseFragmentActivity {
	
	/**
	 * Broadcast by deleteDevice after a successful delete, so other screens can react to the
	 * removal.
	 */
	public static final String ACTION_DELETE="DeviceDetailActivity.Action.Delete";
	
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, so each must
	 * stay distinct. The three GETPIC codes mark the picture source, and CUT_PHONO marks the crop
	 * result.
	 */
	public static final int REQCODE_GETPIC_FROM_DEVICE=2001;
	public static final int REQCODE_GETPIC_FROM_CAMERA=2002;
	public static final int REQCODE_GETPIC_FROM_STORAGE=2003;
	public static final int CUT_PHONO=2004;
	public static final int RENAME=2005;
	public static final int SETWIFI=2006;
	public static final int SETALARMEFFECT=2007;
	public static final int REQCODE_GETPIC_FROM_CLOUDSTORAGE=2008;
	/**
	 * CHANNEL is used when a channel uuid was passed, MULTI for a device with more than one
	 * channel, and SINGLE otherwise. Nearly every row checks this mode to decide whether it is
	 * shown.
	 */
	private enum DISPLAYTYPE{
		SINGLE,MULTI,CHANNEL
	}
	
	private DeviceInfo mDevice=null;
	/**
	 * Channel that the channel-level rows act on; in SINGLE and MULTI mode it is the first channel
	 * of the device.
	 */
	private ChannelInfo mChannel=null;	
	private DISPLAYTYPE mDisplayType;
	/**
	 * Set once in onCreate and never refreshed, so a later change in state only shows once the
	 * screen is reopened.
	 */
	private boolean mbOnline=false;
	private ImageView mCopyImgView=null;
	/**
	 * File the phone camera writes its photo to. It is set before the camera starts and read back
	 * in onActivityResult, because the camera case does not read the result intent.
	 */
	private Uri mImageUri;
	/**
	 * Last known flip state. initFlap reads it from the channel, the switch sends its negation,
	 * and it is toggled only after a set succeeds.
	 */
	private boolean mbOverturn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manage_device_detail);		
		// The caller must supply a DeviceUuid extra; ChannelUuid is optional and selects CHANNEL
		// mode.
		Bundle extras=getIntent().getExtras();
		String uuid=extras.getString("DeviceUuid");
		
		try {
			mDevice=DeviceModuleProxy.getInstance().getDevice(uuid);
			if (extras.containsKey("ChannelUuid")) {
				mDisplayType=DISPLAYTYPE.CHANNEL;
				String chanUuid=extras.getString("ChannelUuid");
				mChannel=ChannelModuleProxy.getInstance().getChannel(chanUuid);
			}
			else{
				ArrayList<ChannelInfo> ChannelList = ChannelModuleProxy.getInstance().getChannelList(uuid);
				// For example, a device with 4 channels gives MULTI and a device with 1 channel
				// gives SINGLE.
				mDisplayType=ChannelList.size()>1?DISPLAYTYPE.MULTI:DISPLAYTYPE.SINGLE;
				// Without a channel extra, channel-level rows such as the name, cover, alarm plan
				// and cloud storage all act on the first channel of the list.
				if (ChannelList.isEmpty()) {
					finish();
					return;
				}
				mChannel = ChannelList.get(0);
			}
		} catch (BusinessException e) {
			e.printStackTrace();
			toast(BusinessErrorTip.getErrorTipInt(e.errorCode,mContext));
			finish();
			return;
		}
		// A channel screen follows the channel's own state; the other modes follow the device
		// state.
		if(mDisplayType==DISPLAYTYPE.CHANNEL)
			mbOnline=mChannel.getState()==ChannelInfo.ChannelState.Online?true:false;
		else
			mbOnline=mDevice.getState()==DeviceInfo.DeviceState.Online?true:false;
		// Every init step below reads mDevice, mChannel, mDisplayType and mbOnline, so those
		// fields must be set first.
		initTitle();
		
		initBaseInfo();
		initExtraInfo();		
		
		
		initEmpty();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// -1 is Activity.RESULT_OK; a cancelled sub-screen leaves every row as it was.
		if (-1 == resultCode) {
			Bundle bundle = null;
			// bundle stays null when no intent came back; the camera case does not need it because
			// it uses mImageUri.
			if(data==null) {
				bundle = null;
			}
			else {
				bundle= data.getExtras();			
			}	
				switch (requestCode) {
				// MediaPlayActivity returns the path of a saved snapshot; it is turned into a file
				// uri and sent to the crop step.
				case REQCODE_GETPIC_FROM_DEVICE:{
					String picuri=bundle.getString("DEVICE_THUMB_FILE_PATH");
					File file=new File(picuri);
					Uri uriDevice=Uri.fromFile(file);
					startPhotoZoom(uriDevice);					
				}
										break;
				case REQCODE_GETPIC_FROM_CAMERA:
					if (null != mImageUri) { 
						startPhotoZoom(mImageUri);					
					}
					break;
				// A gallery pick returns the content uri of the chosen image as the intent data.
				case REQCODE_GETPIC_FROM_STORAGE:					
					Uri uri1 = data.getData();
					LogHelper.d("uri",uri1.toString());
					startPhotoZoom(uri1);					
					break;
				// With return-data set, the crop screen returns the bitmap under "data". PNG is
				// lossless, so the quality value of 30 has no effect. The bitmap is recycled once
				// its bytes have been taken.
				case CUT_PHONO:
					Bundle extra=data.getExtras();
					if(extra!=null)
					{
						Bitmap photo=extra.getParcelable("data");
						
						if(photo!=null)
						{
			                ByteArrayOutputStream bao=new ByteArrayOutputStream();
			                photo.compress(Bitmap.CompressFormat.PNG, 30, bao);
			                updateUserHeadPic(bao.toByteArray());
			                photo.recycle();
						}
						
					}
					break;
				// Redraws the name row from mChannel or mDevice and attaches its click listener
				// again.
				case RENAME:
					initName();
					break;
				case SETWIFI:
					TextView valueView2=(TextView)findViewById(R.id.wifiValue);
					valueView2.setText(data.getExtras().getString("ssid"));
					break;
				// Codes 0, 1 and 2 map to alarm, tip and mute, the same mapping as
				// initAlarmEffect. The tag is stored so the next SetSoundTipActivity launch
				// receives the current code. Any other code leaves the text as it was but still
				// updates the tag.
				case SETALARMEFFECT:
					TextView valueView=(TextView)findViewById(R.id.soundTipValue);
					int type=data.getExtras().getInt("AlarmEffect");
					switch(type)
					{
					case 0:valueView.setText(R.string.device_manage_soundtip_type_alarm);break;
					case 1:valueView.setText(R.string.device_manage_soundtip_type_tip);break;
					case 2:valueView.setText(R.string.device_manage_soundtip_type_mute);break;
					}					
					valueView.setTag(type);
					break;
				// Shows the status of the strategy cached in DeviceManager, which initCloudStorage
				// stored before this row could be tapped.
				case REQCODE_GETPIC_FROM_CLOUDSTORAGE:
					StorageStrategy storageStrategy = DeviceManager.getInstance().getStorageStrategy();
					TextView cloudValueView=(TextView)findViewById(R.id.cloudTipValue);
					cloudValueView.setText(storageStrategy.getStorageStatus());
					break;
				default:
					break;
				}					
			}
		}

	/**
	 * Uploads the image bytes as the channel background. When msg.what is 1, initCopy reloads the
	 * row; otherwise arg1 holds an error code that is mapped to a tip.
	 */
	private void updateUserHeadPic(byte[] byteArray) {
		ChannelModuleProxy.getInstance().AsynSetBackgroudImg(mChannel.getUuid(), byteArray, new LcxwBussinessHandler() {
			
			@Override
			public void handleBusiness(Message msg) {
				if(msg.what==1)
				{
					initCopy();
				}
				else
				{
					toast(BusinessErrorTip.getErrorTipInt(msg.arg1,mContext));
				}
			}
		});
	}
		
	/**
	 * Every picture source ends here. The system crop action is asked for a 4:3 area scaled to
	 * 400x300 and returned inline, and the result arrives as CUT_PHONO.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");		
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);		
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 300);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		startActivityForResult(intent, CUT_PHONO);
	}
		
	/**
	 * Puts the shared title layout into the action bar. The label depends on CHANNEL mode, the
	 * right icon is hidden, and the left icon closes the screen.
	 */
	private void initTitle()
	{
		ActionBar.LayoutParams layout=new ActionBar.LayoutParams(Gravity.FILL);
		View titleView=getLayoutInflater().inflate(R.layout.title, null);
		
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(titleView, layout);	
		TextView lable=(TextView)titleView.findViewById(R.id.title_lable);
		if(mDisplayType==DISPLAYTYPE.CHANNEL)
			lable.setText(R.string.device_manage_detail_channel_lable);
		else
			lable.setText(R.string.device_manage_detail_lable);
		
		ImageView right=(ImageView)titleView.findViewById(R.id.title_right_img);
		right.setVisibility(View.GONE);			
		ImageView left=(ImageView)titleView.findViewById(R.id.title_left);
		left.setImageResource(R.drawable.common_btn_back);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();					
			}
		});
	}
	/**
	 * Rows describing the device itself; each init method decides its own visibility.
	 */
	private void initBaseInfo()
	{
		initName();
		initType();
		initSN();
		initVersion();
		initShare();		
		initShareFrom();
		initDeleteButton();
	}
	
	/**
	 * Rows with settings, several of which fill in asynchronously.
	 */
	private void initExtraInfo()
	{
		initCopy();
		initWifiInfo();
		initAlarmPlan();
		initCloudStorage();
		initAlarmEffect();
		initFlap();
		initSDCardStatus();
	}
	/**
	 * MULTI mode shows and renames the device name; the other modes use the channel name. The row
	 * is editable only when online and not shared. A shared device drops the arrow (GONE), while
	 * an offline one keeps its space (INVISIBLE).
	 */
	private void initName(){
		TextView valueView=(TextView)findViewById(R.id.nameValue);
		if(mDisplayType!=DISPLAYTYPE.MULTI)
			valueView.setText(mChannel.getName());
		else 
		valueView.setText(mDevice.getName());	
		if(mbOnline&&!mDevice.getShareFrom())
		{
			View layout=findViewById(R.id.namelayout);		
			 layout.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(DeviceDetailActivity.this,ModifyDeviceNameActivity.class);
					intent.putExtra("DeviceUuid", mDevice.getUuid());
					// Without a ChannelUuid, ModifyDeviceNameActivity gets only the device, which
					// matches the name shown in MULTI mode.
					if(mDisplayType!=DISPLAYTYPE.MULTI)
						intent.putExtra("ChannelUuid", mChannel.getUuid());
					startActivityForResult(intent,RENAME);
				}
			});
		}else if(mDevice.getShareFrom()){
			ImageView rignView=(ImageView)findViewById(R.id.nameRight);
			rignView.setVisibility(View.GONE);
			
		}else {
			ImageView rignView=(ImageView)findViewById(R.id.nameRight);
			rignView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Hidden in CHANNEL mode. Otherwise a spinner shows while the model name for mDevice.getMode()
	 * loads, and the failed tip appears if the load does not succeed.
	 */
	private void initType(){
	
		View layout=findViewById(R.id.typelayout);
		if(mDisplayType==DISPLAYTYPE.CHANNEL)
		{
			layout.setVisibility(View.GONE);
		}
		else
		{
			final View progressBar=findViewById(R.id.typeProgressBar);
			progressBar.setVisibility(View.VISIBLE);					
			DeviceModuleProxy.getInstance().getDeviceModeInfo(mDevice.getMode(), new LcxwBussinessHandler() {
				
				@Override
				public void handleBusiness(Message msg) {
					TextView valueView=(TextView)findViewById(R.id.typeValue);
					if(msg.what==1)
					{
						DeviceModeInfo deviceModeInfo=(DeviceModeInfo)msg.obj;
						valueView.setText(deviceModeInfo.getModelName());
					}
					else
					{
						
						valueView.setText(R.string.common_tip_failed);
						
					}
					progressBar.setVisibility(View.GONE);	
				}
			});
			if(mDevice.getShareFrom())
			{
				View rightView=findViewById(R.id.typeRight);
				rightView.setVisibility(View.GONE);
				
			}
		}
	}
	/**
	 * Serial number row, shown only for SINGLE or MULTI screens; shared devices lose the arrow.
	 */
	private void initSN(){
		View layout=findViewById(R.id.snlayout);
		if(mDisplayType==DISPLAYTYPE.CHANNEL)
		{
			layout.setVisibility(View.GONE);
		}
		else
		{		
			TextView valueView=(TextView)findViewById(R.id.snValue);
			valueView.setText(mDevice.getSnCode());
			if(mDevice.getShareFrom())
			{
				View rightView=findViewById(R.id.snRight);
				rightView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * The upgrade entry and its tip appear only when the device is online, upgradable and not
	 * shared. Otherwise the version is read-only, and the arrow is gone for shared devices or
	 * invisible for the rest.
	 */
	private void initVersion(){
		View layout=findViewById(R.id.versionlayout);
		if(mDisplayType==DISPLAYTYPE.CHANNEL)
		{
			layout.setVisibility(View.GONE);
		}
		else
		{
			TextView valueView=(TextView)findViewById(R.id.versionValue);
			valueView.setText(VersionHelper.getDeviceVersion(mDevice.getVersion()));
			final View right=findViewById(R.id.versionRight);
			if(mbOnline&&mDevice.isCanUpgrade()&&!mDevice.getShareFrom())
			{
				right.setVisibility(View.VISIBLE);
				View tip=findViewById(R.id.versionTip);
				tip.setVisibility(View.VISIBLE);
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DeviceDetailActivity.this,UpgradeActivity.class);
						intent.putExtra("DeviceUuid", mDevice.getUuid());
						startActivity(intent);
					}
				});
			}
			else if(mDevice.getShareFrom())
			{
				right.setVisibility(View.GONE);
			}
			else
			{
				right.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Spacer views are made visible only for a SINGLE screen of the user's own device.
	 */
	private void initEmpty() {
		if(mDisplayType==DISPLAYTYPE.SINGLE&&!mDevice.getShareFrom())
		{
			View emtpy1=findViewById(R.id.empty1);
			View emtpy2=findViewById(R.id.empty2);
			emtpy1.setVisibility(View.VISIBLE);
			emtpy2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cover image row for mChannel, hidden in MULTI mode or for shared devices. Each call loads
	 * the image URL again and, when online, replaces the click listener, so updateUserHeadPic can
	 * call it to refresh the row. Every dialog choice starts a sub-screen whose request code leads
	 * to startPhotoZoom.
	 */
	private void initCopy(){
		mCopyImgView=(ImageView)findViewById(R.id.copyValue);
		
		View layout=findViewById(R.id.copylayout);
		if(mDisplayType==DISPLAYTYPE.MULTI||mDevice.getShareFrom())
		{
			layout.setVisibility(View.GONE);
		}
		else
		{
			layout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mChannel.getBackgroudImgURL(),mCopyImgView,ImageLoadConfig.getOptions()); 
			
			if(mbOnline)
			{
				
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ModifyPictureDialog md=new ModifyPictureDialog() {		
							@Override
							public void fromDeviceCameraClick() {
								// Opens the live view in capture mode for mChannel; the saved
								// snapshot path comes back as REQCODE_GETPIC_FROM_DEVICE.
								Intent intent=new Intent(DeviceDetailActivity.this.mContext,MediaPlayActivity.class);
								intent.putExtra("IS_VIDEO_CAPTURE", true);
								intent.putExtra("MediaPlayChannelID", mChannel.getUuid());
								DeviceDetailActivity.this.startActivityForResult(intent,REQCODE_GETPIC_FROM_DEVICE);
							}
							@Override
							public void fromPhoneCameraClick() {
								Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// The random UUID gives each capture a new file. FileStorageUtil
								// prepares the path, the file is created up front, and an
								// IOException from that step is ignored.
								String sdPath = Environment.getExternalStorageDirectory().getPath();		
								String traffic_path = sdPath + "/"+"LechangePro"+"/"+UUID.randomUUID().toString()+"_image_capture.jpg";		
								FileStorageUtil.createFilePath(null, traffic_path);
								File file = new File(traffic_path);
								if (!file.exists()) {
									try {
										file.createNewFile();
									} catch (IOException e) {}
								}
								DeviceDetailActivity.this.mImageUri = Uri.fromFile(file);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,  DeviceDetailActivity.this.mImageUri);
								DeviceDetailActivity.this.startActivityForResult(intent,REQCODE_GETPIC_FROM_CAMERA);
							}
							@Override
							public void fromPhoneListClick() {
								Intent intent=new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								DeviceDetailActivity.this.startActivityForResult(intent,REQCODE_GETPIC_FROM_STORAGE);								
							}
						};
						md.setCancelable(true);
						md.show(getSupportFragmentManager().beginTransaction(),DeviceDetailActivity.this.getClass().getName(), true);
					}
				});
			}
			else
			{
				ImageView right=(ImageView)findViewById(R.id.copyRight);
				right.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initWifiInfo(){
		final View layout=findViewById(R.id.wifilayout);
		// Shown only for a SINGLE screen of the user's own device whose lowest ability bit is set.
		// The other rows above and below set the row GONE when this test fails.
		if(mDisplayType==DISPLAYTYPE.SINGLE&&((mDevice.getAbility()&1)!=0)&&!mDevice.getShareFrom())
		{
			if(mbOnline)
			{
				final TextView valueView=(TextView)findViewById(R.id.wifiValue);
				final View progressBar=findViewById(R.id.wifiProgressBar);
				progressBar.setVisibility(View.VISIBLE);
				DeviceModuleProxy.getInstance().AsynGetConnectedWifi(mDevice.getUuid(),new LcxwBussinessHandler() {					
					@Override
					public void handleBusiness(Message msg) {
						progressBar.setVisibility(View.GONE);
						if(msg.what==1)
						{
							WifiInfo wifiObj=(WifiInfo)msg.obj;
							// Only link status 2 shows the SSID; any other status clears the text.
							if (wifiObj.getLinkStatus()==2) {
								valueView.setText(wifiObj.getSsid());
							} else {
								valueView.setText("");
							}						
							layout.setOnClickListener(new View.OnClickListener() {						
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(mContext,SetWIFIConfigActivity.class);
									intent.putExtra("DeviceUuid", mDevice.getUuid());	
									// The current SSID is passed only when one is shown.
									if(!TextUtils.isEmpty(valueView.getText())) {
										intent.putExtra("ssid", valueView.getText());
									}
									startActivityForResult(intent, SETWIFI);
								}
							});
						}
						else if (msg.arg1==3011){
							layout.setOnClickListener(new View.OnClickListener() {						
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(mContext,SetWIFIConfigActivity.class);
									intent.putExtra("DeviceUuid", mDevice.getUuid());	
									if(!TextUtils.isEmpty(valueView.getText())) {
										intent.putExtra("ssid", valueView.getText());
									}
									startActivityForResult(intent, SETWIFI);
								}
							});							
						}else{
							valueView.setText(R.string.common_tip_failed);
						}
					}
				});
				// The row becomes visible only on this online path; offline, only the arrow is
				// hidden.
				layout.setVisibility(View.VISIBLE);
			}else{
				ImageView right=(ImageView)findViewById(R.id.wifiRight);
				right.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hidden in MULTI mode or for shared devices. When online, a tap opens the alarm plan for
	 * mChannel; offline, the arrow is hidden.
	 */
	private void initAlarmPlan(){
	
		View layout=findViewById(R.id.alarmlayout);
		if(mDisplayType==DISPLAYTYPE.MULTI||mDevice.getShareFrom())
		{
			layout.setVisibility(View.GONE);
		}
		else
		{
			if(mbOnline)
			{			
				layout.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {					
						Intent intent=new Intent(DeviceDetailActivity.this,SetAlarmPlanActivity.class);
						intent.putExtra("ChannelUuid", mChannel.getUuid());
						startActivity(intent);
					}
				});
			}else{
				ImageView right=(ImageView)findViewById(R.id.alarmRight);
				right.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * The row starts disabled and is enabled only once a strategy loads, so its listener cannot
	 * fire before DeviceManager holds the strategy that onActivityResult reads. The query uses the
	 * serial number and the channel index as text, for example index 0 becomes "0". A failed load
	 * clears the cached strategy to null.
	 */
	private void initCloudStorage(){
		final View layout=findViewById(R.id.cloudlayout);
		layout.setEnabled(false);
		if(mDisplayType==DISPLAYTYPE.MULTI||mDevice.getShareFrom())
		{
			layout.setVisibility(View.GONE);
		}
		else
		{
			if(mbOnline)
			{
				layout.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {					
						Intent intent=new Intent(DeviceDetailActivity.this,StorageStrategyActivity.class);
						intent.putExtra("ChannelUuid", mChannel.getUuid());
						startActivityForResult(intent, REQCODE_GETPIC_FROM_CLOUDSTORAGE);
					}
				});
				
				final View progressBar=findViewById(R.id.cloudProgressBar);
				progressBar.setVisibility(View.VISIBLE);
				DeviceModuleProxy.getInstance().getStorageStrategy(mDevice.getSnCode(), String.valueOf(mChannel.getIndex()), new LcxwBussinessHandler() {
					
					@Override
					public void handleBusiness(Message msg) {
						TextView valueView=(TextView)findViewById(R.id.cloudTipValue);
						if(msg.what==1)
						{
							StorageStrategy storageStrategy = (StorageStrategy)msg.obj;
							DeviceManager.getInstance().setStorageStrategy(storageStrategy);
							valueView.setText(storageStrategy.getStorageStatus());
							layout.setEnabled(true);
						}
						else
						{
							DeviceManager.getInstance().setStorageStrategy(null);
							valueView.setText(R.string.common_tip_failed);
							layout.setEnabled(false);
						}
						progressBar.setVisibility(View.GONE);
					}
				});
			}
			else
			{
				ImageView right=(ImageView)findViewById(R.id.cloudRight);
				right.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * The alarm effect code is kept in the view's tag. The click listener is attached only after a
	 * successful read, so the Integer cast on the tag always has a value.
	 */
	private void initAlarmEffect(){
		View layout=findViewById(R.id.soundTiplayout);
		if(mDisplayType==DISPLAYTYPE.SINGLE&&!mDevice.getShareFrom())
		{
			final View right=findViewById(R.id.soundTipRight);
			if(mbOnline){
			
				final TextView valueView=(TextView)findViewById(R.id.soundTipValue);
				final View progressBar=findViewById(R.id.soundTipProgressBar);
				progressBar.setVisibility(View.VISIBLE);
				// A final copy of the row so the anonymous handler can attach its listener.
				final View l=layout;
				ChannelModuleProxy.getInstance().AsynGetAlarmEffect(mChannel.getUuid(), new LcxwBussinessHandler() {					
					@Override
					public void handleBusiness(Message msg) {
						progressBar.setVisibility(View.GONE);
						if(msg.what==1)
						{
							switch(msg.arg1)
							{
							case 0:valueView.setText(R.string.device_manage_soundtip_type_alarm);break;
							case 1:valueView.setText(R.string.device_manage_soundtip_type_tip);break;
							case 2:valueView.setText(R.string.device_manage_soundtip_type_mute);break;							
							}	
							valueView.setTag(msg.arg1);
							l.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(DeviceDetailActivity.this,SetSoundTipActivity.class);
									intent.putExtra("AlarmEffect", (Integer)valueView.getTag());
									intent.putExtra("ChannelUuid", mChannel.getUuid());
									startActivityForResult(intent,SETALARMEFFECT);
								}
							});
							
						}
						else
						{
							valueView.setText(R.string.common_tip_failed);
							right.setVisibility(View.INVISIBLE);
						}
						
					}
				});
				
			}else{				
				right.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The arrow image serves as an on/off switch and appears once the flip state has been read. A
	 * tap hides it, shows the spinner and sends the opposite of mbOverturn. On success the field
	 * and icon flip; on failure the switch reappears unchanged.
	 */
	private void initFlap(){
		View layout=findViewById(R.id.flaplayout);
		if(mDisplayType==DISPLAYTYPE.SINGLE&&!mDevice.getShareFrom())
		{
			if(mbOnline){
				final ImageView right=(ImageView)findViewById(R.id.flapRight);							
				final View progressBar=findViewById(R.id.flapProgressBar);
				final TextView value=(TextView)findViewById(R.id.flapValue);
				
				progressBar.setVisibility(View.VISIBLE);
				ChannelModuleProxy.getInstance().AsynGetOverturnState(mChannel.getUuid(), new LcxwBussinessHandler() {					
					@Override
					public void handleBusiness(Message msg) {
						progressBar.setVisibility(View.GONE);
						if(msg.what==1)
						{
							mbOverturn=(Boolean)msg.obj;		
							right.setVisibility(View.VISIBLE);
							right.setImageResource(mbOverturn?R.drawable.common_btn_on:R.drawable.common_btn_off);
						}
						else
						{
							value.setText(R.string.common_tip_failed);
						}
						
					}
				});
				right.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						right.getDrawable();
						right.setVisibility(View.INVISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						ChannelModuleProxy.getInstance().AsynSetOverturnState(mChannel.getUuid(), !mbOverturn, new LcxwBussinessHandler() {
							
							@Override
							public void handleBusiness(Message msg) {
								progressBar.setVisibility(View.INVISIBLE);
								right.setVisibility(View.VISIBLE);
								if(msg.what==1)
								{
									mbOverturn=mbOverturn?false:true;
									
									right.setImageResource(mbOverturn?R.drawable.common_btn_on:R.drawable.common_btn_off);
																											
								}								
							}
						});
					}
				});
				
			}			
		}
		else
		{
			layout.setVisibility(View.GONE);
		}
	}
	
	private void initSDCardStatus(){
		View layout=findViewById(R.id.sdcardlayout);
		if(mDisplayType!=DISPLAYTYPE.SINGLE||mDevice.getShareFrom())
		{
			layout.setVisibility(View.GONE);
		}
		// The visibility test above does not return, so the status below is still filled in.
		final View right=findViewById(R.id.sdcardRight);
		if(mbOnline){
			
			final TextView valueView=(TextView)findViewById(R.id.sdcardValue);
			ChannelInfo.SdcardStatus sdcardStatus=ChannelInfo.SdcardStatus.Exception;
	
			// Reads the status of channel index 0 synchronously. If the lookup throws, the default
			// Exception status is kept.
			try {
				sdcardStatus=ChannelModuleProxy.getInstance().getChannelByIndex(mDevice.getUuid(), 0).getSdcardStatus();
			} catch (BusinessException e) {
				e.printStackTrace();
			}
			// Nor, Exception and Initing make the row open SDCardStatusActivity. Any other status
			// shows "no card", hides the arrow and returns before a listener is attached.
			if(sdcardStatus==ChannelInfo.SdcardStatus.Nor)
				valueView.setText(R.string.device_manage_detail_sdcardstatus_nor);
			else if(sdcardStatus==ChannelInfo.SdcardStatus.Exception)
				valueView.setText(R.string.device_manage_detail_sdcardstatus_exception);
			else if(sdcardStatus==ChannelInfo.SdcardStatus.Initing)
				valueView.setText(R.string.device_manage_detail_sdcardstatus_ing);
			else{
				valueView.setText(R.string.device_manage_detail_sdcardstatus_nocard);
				right.setVisibility(View.INVISIBLE);
				return;
			}
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(DeviceDetailActivity.this,SDCardStatusActivity.class);
					intent.putExtra("DeviceUuid", mDevice.getUuid());
					startActivity(intent);
				}
			});
		}else{				
			right.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * When online, a tap opens DeviceShareActivity for mChannel; offline, the arrow is hidden.
	 */
	private void initShare(){
		View layout=findViewById(R.id.sharelayout);
		if(mDisplayType==DISPLAYTYPE.MULTI||mDevice.getShareFrom())
		{
			layout.setVisibility(View.GONE);
		}
		if(mbOnline){
		 layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,DeviceShareActivity.class);
				intent.putExtra("ChannelUuid", mChannel.getUuid());
				startActivity(intent);																	
			}
		});
		}
		else
		{
			ImageView right=(ImageView)findViewById(R.id.shareRight);
			right.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Visible for shared devices outside CHANNEL mode. The sharer's name is read from the extended
	 * attribute keyed by the ShareUserName enum name.
	 */
	private void initShareFrom(){
		View layout=findViewById(R.id.sharefromlayout);
		if(mDevice.getShareFrom()&&mDisplayType!=DISPLAYTYPE.CHANNEL)
		{
			layout.setVisibility(View.VISIBLE);
		}
		TextView fromText=(TextView)findViewById(R.id.shareFromValue);
		String name=(String)mDevice.getExtandAttributeValue(DeviceInfo.Share.ShareUserName.name());
		fromText.setText(name);
	}
	
	
	/**
	 * Hidden for the user's own device in CHANNEL mode and for a shared device in MULTI mode. A
	 * tap asks for confirmation first, and only MULTI mode adds the extra message to the dialog.
	 */
	private void initDeleteButton() {
		View deleteView=findViewById(R.id.delete_btn);
		if((!mDevice.getShareFrom()&&mDisplayType==DISPLAYTYPE.CHANNEL)||
				(mDevice.getShareFrom()&&mDisplayType==DISPLAYTYPE.MULTI))
		{
			deleteView.setVisibility(View.GONE);
		}
		deleteView.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				BaseAlarmDialog dialog=new BaseAlarmDialog() {					
					@Override
					public void rightClick() {
						deleteDevice(mDevice);
					}					
					@Override
					public void leftClick() {
					}
				};
				Bundle args=new Bundle();
				args.putInt("title", R.string.device_manage_delete_device_title);					
				if(mDisplayType==DISPLAYTYPE.MULTI)
				{					
			 		args.putInt("MESSAGE", R.string.device_manage_delete_device_message);
				}
							
				dialog.setArguments(args);
				dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
			}
		});
	}
	
	/**
	 * Outside MULTI mode, a shared device is removed through its channel's share; all other cases
	 * delete the whole device by uuid. On success the screen shows a toast, broadcasts
	 * ACTION_DELETE and closes; on failure arg1 is mapped to an error tip.
	 */
	private void deleteDevice(DeviceInfo deviceInfo){
		 LcxwBussinessHandler handler=new LcxwBussinessHandler() {					
				@Override
				public void handleBusiness(Message msg) {											
					if(msg.what==1) {
						toast(R.string.message_delete_success);
						sendBroadcast(new Intent(ACTION_DELETE));
						finish();
					}
					else
					{
						toast(BusinessErrorTip.getErrorTipInt(msg.arg1,mContext));
					}				
				}
			};
			if (mDevice.getShareFrom() &&mDisplayType!=DISPLAYTYPE.MULTI) {			
				ChannelModuleProxy.getInstance().asynDeleteSharedDevice(mChannel.getUuid(), handler);
					
			} else {						
				DeviceModuleProxy.getInstance().AsynDelDevice(false, deviceInfo.getUuid(), handler);			
			}
	}
}
