/*
 * Converts strings and codes from the device-list REST response into the app's entity types.
 * Ability strings become bit masks by substring search, and baseline strings pick a device type.
 * devicesElementToResult turns one response device element into a ResultGetDeviceList holding that
 * device and one ChannelInfo per channel. The other helpers map scene states, scene modes and file
 * type codes, returning null for unknown input, and parse times by trying three patterns in turn.
 */
package com.android.business.adapter;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.SceneInfo;
import com.android.business.entity.ShareFileInfo;
import com.hsview.client.api.civil.device.GetDeviceList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestApiUtil {

	public static final String shortFormat = "HH:mm:ss";
	public static final String simpleFormat = "HH:mm";
	public static final String longFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The mask is built by OR-ing one bit for each keyword found anywhere in the string, and null
	 * gives 0. Matching is by case-sensitive substring, e.g. "WLAN,PTZ" gives 1|64 = 65. The
	 * values 4 and 32 are never set here.
	 */
	public static int StringToAbility(String strAbility) {
		int ability = 0;
		if (null == strAbility) {
			return 0;
		}
		if (strAbility.contains("WLAN")) {
			ability |= 1;
		}
		if (strAbility.contains("AlarmPIR")) {
			ability |= 2;
		}
		if (strAbility.contains("AudioTalk")) {
			ability |= 8;
		}
		if (strAbility.contains("VVP2P")) {
			ability |= 16;
		}
		if (strAbility.contains("PTZ")) {
			ability |= 64;
		}
		if (strAbility.contains("HSEncrypt")) {
			ability |= 128;
		}
		if (strAbility.contains("CloudStorage")) {
			ability |= 256;
		}
		return ability;
	}

	/**
	 * The first keyword found decides, checked in the order IPC, DVR, NVR, IHG, so a baseline
	 * containing both IPC and NVR is IPC. No match gives UNKNOWN, and a null baseline throws
	 * NullPointerException.
	 */
	public static DeviceInfo.DeviceType getDeviceType(String baseLine) {
		DeviceInfo.DeviceType type = DeviceInfo.DeviceType.UNKNOWN;
		if (baseLine.contains("IPC")) {
			type = DeviceInfo.DeviceType.IPC;
		} else if (baseLine.contains("DVR")) {
			type = DeviceInfo.DeviceType.DVR;
		} else if (baseLine.contains("NVR")) {
			type = DeviceInfo.DeviceType.NVR;
		} else if (baseLine.contains("IHG")) {
			type = DeviceInfo.DeviceType.BOX;
		}
		return type;
	}

	/**
	 * Both lists are always non-null. They stay empty when devElement is null; otherwise devList
	 * holds the one device and chnlList holds one entry per channel element.
	 */
	public static DataAdapterInterface.ResultGetDeviceList devicesElementToResult(
			GetDeviceList.ResponseData.DevicesElement devElement) {
		DataAdapterInterface.ResultGetDeviceList result = new DataAdapterInterface.ResultGetDeviceList();
		List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
		List<DeviceInfo> devList = new ArrayList<DeviceInfo>();
		result.chnlList = channelList;
		result.devList = devList;
		if (devElement != null) {

			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setSnCode(devElement.deviceId);
			deviceInfo.setMode(devElement.deviceModel);
			deviceInfo.setName(devElement.name);
			deviceInfo.setCanUpgrade(devElement.canBeUpgrade);
			deviceInfo.setAbility(RestApiUtil.StringToAbility(devElement.ability));
			deviceInfo.setType(RestApiUtil.getDeviceType(devElement.baseline));
			deviceInfo.setVersion(devElement.version);
			deviceInfo.setShareFrom(devElement.beSharedFrom);
			deviceInfo.setShareTo(devElement.beSharedTo);

			deviceInfo.setLogo(devElement.logoUrl);
			// The owner's name and nickname are stored as extended attributes keyed by the enum
			// constant names.
			deviceInfo.setExtandAttributeValue(DeviceInfo.Share.ShareUserName.name(), devElement.ownerUsername);
			deviceInfo.setExtandAttributeValue(DeviceInfo.Share.ShareUserNcikName.name(), devElement.ownerNickname);

			if (devElement.online) {
				deviceInfo.setState(DeviceInfo.DeviceState.Online);
			} else {
				deviceInfo.setState(DeviceInfo.DeviceState.Offline);
			}
			devList.add(deviceInfo);

			ChannelInfo chnlInfo = null;
			if (devElement.channels != null) {
				for (GetDeviceList.ResponseData.DevicesElement.ChannelsElement chnlElement : devElement.channels) {
					chnlInfo = new ChannelInfo();
					// Each channel points back to its device through the device's uuid.
					chnlInfo.setDeviceUuid(deviceInfo.getUuid());
					chnlInfo.setIndex(chnlElement.channelId);
					chnlInfo.setName(chnlElement.channelName);
					chnlInfo.setBackgroudImgURL(chnlElement.channelPicUrl);
					// Only status 1 counts as on; any other value gives Off.
					chnlInfo.setAlarmState(chnlElement.alarmStatus==1?SceneInfo.SceneState.On:SceneInfo.SceneState.Off);
					chnlInfo.setExtandAttributeValue(DeviceInfo.Share.ShareFunctions.name(), chnlElement.functions);
					// Code 0 and any unknown code both map to Exception.
					switch (chnlElement.sdcardState) {
					case 0:
						chnlInfo.setSdcradStatus(ChannelInfo.SdcardStatus.Exception);
						break;
					case 1:
						chnlInfo.setSdcradStatus(ChannelInfo.SdcardStatus.Nor);
						break;
					case 2:
						chnlInfo.setSdcradStatus(ChannelInfo.SdcardStatus.Nocard);
						break;
					case 3:
						chnlInfo.setSdcradStatus(ChannelInfo.SdcardStatus.Initing);
						break;
					default:
						chnlInfo.setSdcradStatus(ChannelInfo.SdcardStatus.Exception);
						break;
					}

					// A channel is a PTZ camera if either its own ability string or its device's
					// names PTZ. Encryption below follows the same rule and is stored as 1 or 0.
					if( (null!=chnlElement.channelAbility && chnlElement.channelAbility.contains("PTZ")) || (null!=devElement.ability && devElement.ability.contains("PTZ"))){
						chnlInfo.setType(ChannelInfo.ChannelType.PtzCamera);
					}else{
						chnlInfo.setType(ChannelInfo.ChannelType.Camera);
					}
					
					if( (null!=chnlElement.channelAbility && chnlElement.channelAbility.contains("HSEncrypt")) || (null!=devElement.ability && devElement.ability.contains("HSEncrypt"))){
						chnlInfo.setEncrypt(1);
					}else{
						chnlInfo.setEncrypt(0);
					}
					
					// Unlike the type and encrypt flags, this mask uses only the channel string. A
					// channel that takes PTZ from its device therefore still lacks bit 64 here.
					chnlInfo.setAbility(StringToAbility(chnlElement.channelAbility));

					if (chnlElement.channelOnline) {
						chnlInfo.setState(ChannelInfo.ChannelState.Online);
					} else {
						chnlInfo.setState(ChannelInfo.ChannelState.Offline);
					}
					channelList.add(chnlInfo);
				}
			}
		}
		return result;
	}

	/**
	 * The match ignores case. Text other than on or off yields null, and a null argument throws
	 * NullPointerException.
	 */
	public static SceneInfo.SceneState getSceneState(String sceneState) {
		SceneInfo.SceneState mSceneState = null;
		if(sceneState.equalsIgnoreCase("on")){
            mSceneState = SceneInfo.SceneState.On;
        }else if(sceneState.equalsIgnoreCase("off")){
        	mSceneState = SceneInfo.SceneState.Off;
        }
		return mSceneState;
	}

	/**
	 * 将场景模式转为字符串
	 */
	public static String sceneModetoString(SceneInfo.SceneMode scenemode ) {
		// A null or unmatched mode returns null.
		String mode = null;
		if (scenemode== SceneInfo.SceneMode.Private){
			mode = "private";
		}else if (scenemode== SceneInfo.SceneMode.Nervous){
			mode = "nervous";
		}else if (scenemode== SceneInfo.SceneMode.Normal){
			mode = "normal";
		}
		return mode;
	}
	
	/**
	 * This reverses sceneModetoString and ignores case. Unknown text gives null, and null text
	 * throws NullPointerException.
	 */
	public static SceneInfo.SceneMode stringToSceneMode (String str){
		SceneInfo.SceneMode mSceneMode = null;
		if(str.equalsIgnoreCase("private")){
            mSceneMode = SceneInfo.SceneMode.Private;
        }else if(str.equalsIgnoreCase("normal")){
        	mSceneMode = SceneInfo.SceneMode.Normal;
        }else if(str.equalsIgnoreCase("nervous")){
        	mSceneMode = SceneInfo.SceneMode.Nervous;
        }
		return mSceneMode;
	}

	// 解析时间字符串，失败返回 null
	public static Date strToDate(String strDate,String format) {
		// A new formatter is built on each call, using the default locale and time zone. A
		// ParseException is swallowed and null is returned.
		SimpleDateFormat formatter = new SimpleDateFormat(
				format);
		Date strtodate = null;
		try {
			strtodate = formatter.parse(strDate);
		} catch (ParseException e) {
		}
		return strtodate;
	}
	public static Date string2hhmm(String strDate){
		// The full date-time pattern is tried first, then HH:mm:ss, then HH:mm. For example,
		// "08:30" fails the first two and parses as 08:30 on 1 January 1970. The result is null
		// only if all three fail.
		Date mDate = strToDate(strDate,RestApiUtil.longFormat);
		if(mDate==null){
			mDate = strToDate(strDate,RestApiUtil.shortFormat);
		}
		if(mDate==null){
			mDate = strToDate(strDate,RestApiUtil.simpleFormat);
		}
		return mDate;
	}
	
	/**
	 * Code 1 is image and 2 is video; any other code gives null.
	 */
	public static ShareFileInfo.ShareFileType int2FileType(int type){
		ShareFileInfo.ShareFileType shareFileType=null;
		switch (type){
			case 1:
				shareFileType= ShareFileInfo.ShareFileType.image;
				break;
			case 2:
				shareFileType= ShareFileInfo.ShareFileType.video;
				break;
		}
		return shareFileType;
	}
}
