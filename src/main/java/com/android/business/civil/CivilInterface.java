/*
 * Declares the contract for a client of a remote service: friend and chat, login and account,
 * device binding and sharing, alarms, Wi-Fi, recordings, cloud storage, scenes, child and sub
 * users, and the devices named with a ZB prefix. Each method returns the nested Response type of
 * one request class from the com.hsview.client.api.civil or com.hsview.client.api.dms packages,
 * and every method declares the checked BusinessException, so callers must catch or propagate it.
 * Most operations come as a pair of overloads, one of which adds a trailing int timeOut. The
 * interface holds no state, so any order of calls or session rule comes from its implementation.
 */
package com.android.business.civil;

import com.android.business.exception.BusinessException;
import com.hsview.client.api.civil.chat.AcceptFriend;
import com.hsview.client.api.civil.chat.AddFriend;
import com.hsview.client.api.civil.chat.AliasFriend;
import com.hsview.client.api.civil.chat.DeleteFriend;
import com.hsview.client.api.civil.chat.GetAddFriendMessage;
import com.hsview.client.api.civil.chat.GetChatServer;
import com.hsview.client.api.civil.chat.GetFriendClient;
import com.hsview.client.api.civil.chat.GetFriendList;
import com.hsview.client.api.civil.chat.InviteFriend;
import com.hsview.client.api.civil.chat.IsFriendOnline;
import com.hsview.client.api.civil.chat.WakeupFriendClient;
import com.hsview.client.api.civil.device.BindDevice;
import com.hsview.client.api.civil.device.CheckDeviceBindOrNot;
import com.hsview.client.api.civil.device.DeleteDeviceShare;
import com.hsview.client.api.civil.device.ForceBindDevice;
import com.hsview.client.api.civil.device.ForceUnbindDevice;
import com.hsview.client.api.civil.device.GetAlarmPlanConfig;
import com.hsview.client.api.civil.device.GetAudioTalkMode;
import com.hsview.client.api.civil.device.GetBindingUserInfo;
import com.hsview.client.api.civil.device.GetDeviceList;
import com.hsview.client.api.civil.device.GetDeviceModelInfo;
import com.hsview.client.api.civil.device.GetDeviceShare;
import com.hsview.client.api.civil.device.GetDeviceUpgradeVersion;
import com.hsview.client.api.civil.device.ModifyDeviceName;
import com.hsview.client.api.civil.device.SetAlarmPlanConfig;
import com.hsview.client.api.civil.device.SetDeviceShare;
import com.hsview.client.api.civil.device.UnbindDevice;
import com.hsview.client.api.civil.device.UploadDeviceCoverPicture;
import com.hsview.client.api.civil.message.DeleteAlarmMessage;
import com.hsview.client.api.civil.message.GetAdvertMessage;
import com.hsview.client.api.civil.message.GetAlarmMessage;
import com.hsview.client.api.civil.message.GetAlarmStatistics;
import com.hsview.client.api.civil.message.GetAppStartupPages;
import com.hsview.client.api.civil.message.GetAppVersionInfo;
import com.hsview.client.api.civil.message.GetBoxVersionInfo;
import com.hsview.client.api.civil.message.GetSystemMessage;
import com.hsview.client.api.civil.message.MarkAlarmMessage;
import com.hsview.client.api.civil.message.PostFeedback;
import com.hsview.client.api.civil.misc.GetUploadToken;
import com.hsview.client.api.civil.misc.RecordDeviceLog;
import com.hsview.client.api.civil.open.GetDevices;
import com.hsview.client.api.civil.open.GetRealplayUrl;
import com.hsview.client.api.civil.scene.GetSceneDef;
import com.hsview.client.api.civil.scene.GetScenePlan;
import com.hsview.client.api.civil.scene.SetSceneDef;
import com.hsview.client.api.civil.scene.SetScenePlan;
import com.hsview.client.api.civil.scene.SwitchScene;
import com.hsview.client.api.civil.share.GetShareFile;
import com.hsview.client.api.civil.share.GetShareFileList;
import com.hsview.client.api.civil.share.SendShareFile;
import com.hsview.client.api.civil.storage.AddPrivateCloud;
import com.hsview.client.api.civil.storage.DeleteCloudRecord;
import com.hsview.client.api.civil.storage.DeleteCloudRecordBatch;
import com.hsview.client.api.civil.storage.DeletePrivateCloud;
import com.hsview.client.api.civil.storage.GenerateRecordUrlById;
import com.hsview.client.api.civil.storage.GenerateRecordUrlByPath;
import com.hsview.client.api.civil.storage.GetPrivateCloudList;
import com.hsview.client.api.civil.storage.GetStorageStrategy;
import com.hsview.client.api.civil.storage.GetStorageStrategyList;
import com.hsview.client.api.civil.storage.QueryCloudRecordBitmap;
import com.hsview.client.api.civil.storage.QueryCloudRecordNum;
import com.hsview.client.api.civil.storage.QueryCloudRecords;
import com.hsview.client.api.civil.storage.SetStorageStrategy;
import com.hsview.client.api.civil.user.AddChildUser;
import com.hsview.client.api.civil.user.AddSubUser;
import com.hsview.client.api.civil.user.AddUser;
import com.hsview.client.api.civil.user.BindThirdpartyAccount;
import com.hsview.client.api.civil.user.ControlChildUser;
import com.hsview.client.api.civil.user.DeleteChildUser;
import com.hsview.client.api.civil.user.DeleteSubUser;
import com.hsview.client.api.civil.user.GetAccessToken;
import com.hsview.client.api.civil.user.GetChildUser;
import com.hsview.client.api.civil.user.GetChildUserDeviceList;
import com.hsview.client.api.civil.user.GetEmergencyContacts;
import com.hsview.client.api.civil.user.GetFunctionList;
import com.hsview.client.api.civil.user.GetLoginInfo;
import com.hsview.client.api.civil.user.GetPushConfig;
import com.hsview.client.api.civil.user.GetSubUser;
import com.hsview.client.api.civil.user.GetThirdpartyAccountList;
import com.hsview.client.api.civil.user.GetUserDps;
import com.hsview.client.api.civil.user.GetUserInfo;
import com.hsview.client.api.civil.user.GetValidCodeToPhone;
import com.hsview.client.api.civil.user.IsUserExists;
import com.hsview.client.api.civil.user.ModifyChildUser;
import com.hsview.client.api.civil.user.ModifyPassword;
import com.hsview.client.api.civil.user.ModifyPhoneNumber;
import com.hsview.client.api.civil.user.ResetPassword;
import com.hsview.client.api.civil.user.SetEmergencyContacts;
import com.hsview.client.api.civil.user.SetPushConfig;
import com.hsview.client.api.civil.user.UnbindThirdpartyAccount;
import com.hsview.client.api.civil.user.UpdateUserIcon;
import com.hsview.client.api.civil.user.UpdateUserNickname;
import com.hsview.client.api.civil.user.UserLogin;
import com.hsview.client.api.civil.user.UserLogout;
import com.hsview.client.api.civil.user.ValidateThirdpartyAccount;
import com.hsview.client.api.civil.user.VerifyValidCode;
import com.hsview.client.api.civil.zb.AddZBDevice;
import com.hsview.client.api.civil.zb.DeleteZBDevice;
import com.hsview.client.api.civil.zb.GetDiscoveredZBDeviceList;
import com.hsview.client.api.civil.zb.GetPowerConsumptionStatistics;
import com.hsview.client.api.civil.zb.GetUserPowerConsumptionStatistics;
import com.hsview.client.api.civil.zb.GetZBDeviceList;
import com.hsview.client.api.civil.zb.GetZBDevicePlan;
import com.hsview.client.api.civil.zb.RenameZBDevice;
import com.hsview.client.api.civil.zb.SetZBDeviceCountDown;
import com.hsview.client.api.civil.zb.SetZBDevicePlan;
import com.hsview.client.api.dms.base.ConnectWifi;
import com.hsview.client.api.dms.base.ControlPTZ;
import com.hsview.client.api.dms.base.DisableWifi;
import com.hsview.client.api.dms.base.EnableWifi;
import com.hsview.client.api.dms.base.GetAlarmEffect;
import com.hsview.client.api.dms.base.GetAlarmMode;
import com.hsview.client.api.dms.base.GetAlarmPlan;
import com.hsview.client.api.dms.base.GetFrameParameters;
import com.hsview.client.api.dms.base.GetTransferStream;
import com.hsview.client.api.dms.base.GetUpgradeProgress;
import com.hsview.client.api.dms.base.GetWifiCurrent;
import com.hsview.client.api.dms.base.GetWifiStatus;
import com.hsview.client.api.dms.base.QueryRecordBitmap;
import com.hsview.client.api.dms.base.QueryRecordNum;
import com.hsview.client.api.dms.base.QueryRecords;
import com.hsview.client.api.dms.base.RecoverSDCard;
import com.hsview.client.api.dms.base.SetAlarmEffect;
import com.hsview.client.api.dms.base.SetAlarmMode;
import com.hsview.client.api.dms.base.SetAlarmPlan;
import com.hsview.client.api.dms.base.SetFrameParameters;
import com.hsview.client.api.dms.base.UpgradeDevice;
import com.hsview.client.api.dms.zb.DenyZBDevice;
import com.hsview.client.api.dms.zb.QueryBatteryPower;
import com.hsview.client.api.dms.zb.QuerySocketPowerConsumption;
import com.hsview.client.api.dms.zb.QuerySocketRealPower;
import com.hsview.client.api.dms.zb.SubscribeZBDeviceDiscovery;
import com.hsview.client.api.dms.zb.SwitchZBDevice;
import com.hsview.client.api.dms.zb.UnsubscribeZBDeviceDiscovery;

import java.util.List;

/**
 * Callers program against this type, and an implementation supplies the transport. Each pair of
 * overloads shares a parameter list except for the final int timeOut. Parameters are passed as
 * they stand, so their format (ids, dates, flags held in strings) must match what the matching
 * request class expects.
 */
public interface CivilInterface{
	/**
	 * Takes the target account as a single String and returns InviteFriend.Response. A failed call
	 * surfaces as BusinessException, not as a null or error field that the caller would have to
	 * inspect.
	 */
	InviteFriend.Response inviteFriend(String account)
			throws BusinessException;

	/**
	 * Same operation with an explicit timeOut. The interface fixes neither the unit of timeOut nor
	 * the value that the shorter overload uses, so check the implementation before picking a
	 * number.
	 */
	InviteFriend.Response inviteFriend(String account, int timeOut)
			throws BusinessException;

	/**
	 * Takes the friend's account string. The timeOut twin that follows has the same shape, like
	 * most pairs below.
	 */
	WakeupFriendClient.Response wakeupFriendClient(String account)
			throws BusinessException;

	WakeupFriendClient.Response wakeupFriendClient(String account, int timeOut)
			throws BusinessException;

	/**
	 * Returns GetFriendClient.Response for one account string. Nothing in the signature limits the
	 * account format.
	 */
	GetFriendClient.Response getFriendClient(String account)
			throws BusinessException;

	GetFriendClient.Response getFriendClient(String account, int timeOut)
			throws BusinessException;

	/**
	 * Takes three parameters: relation as an int, sessionId as a long and displayCount as an int.
	 * Their order matters because two of them share the type int and the compiler cannot catch a
	 * swap.
	 */
	GetAddFriendMessage.Response getAddFriendMessage(int relation, long sessionId, int displayCount)
			throws BusinessException;

	/**
	 * Unlike most pairs in this interface, the longer overload adds inquiryType rather than
	 * timeOut. Neither form of getAddFriendMessage therefore accepts a timeout argument.
	 */
	GetAddFriendMessage.Response getAddFriendMessage(int relation, long sessionId, int displayCount, int inquiryType)
		throws BusinessException;
	
	/**
	 * Takes the account and login_password as plain Strings. Authentication failure is reported
	 * only through BusinessException or through the returned UserLogin.Response, because the
	 * method has no other channel.
	 */
	UserLogin.Response userLogin(String account, String login_password)
			throws BusinessException;

	/**
	 * Login with an explicit timeOut, placed after the two credential strings.
	 */
	UserLogin.Response userLogin(String account, String login_password, int timeOut)
			throws BusinessException;

	/**
	 * Takes tokenType as an int alongside the account. The signature does not restrict which int
	 * values are valid.
	 */
	GetAccessToken.Response getAccessToken(String account, int tokenType)
			throws BusinessException;

	GetAccessToken.Response getAccessToken(String account, int tokenType, int timeOut)
			throws BusinessException;

	/**
	 * Takes one account string and returns AddFriend.Response.
	 */
	AddFriend.Response addFriend(String account)
			throws BusinessException;

	AddFriend.Response addFriend(String account, int timeOut)
			throws BusinessException;

	/**
	 * Takes session_id as a String and the boolean agree_or_disagree. Callers should pass the flag
	 * that matches their choice, because the signature names both outcomes in one parameter.
	 */
	AcceptFriend.Response acceptFriend(String session_id,
			boolean agree_or_disagree) throws BusinessException;

	AcceptFriend.Response acceptFriend(String session_id,
			boolean agree_or_disagree, int timeOut) throws BusinessException;

	/**
	 * Takes the friend identifier as a single String.
	 */
	DeleteFriend.Response deleteFriend(String friend)
			throws BusinessException;

	DeleteFriend.Response deleteFriend(String friend, int timeOut)
			throws BusinessException;

	/**
	 * Takes a friend string and returns IsFriendOnline.Response. Any online flag is read from that
	 * response.
	 */
	IsFriendOnline.Response isFriendOnline(String friend)
			throws BusinessException;

	IsFriendOnline.Response isFriendOnline(String friend, int timeOut)
			throws BusinessException;

	/**
	 * Takes the friend and the new alias_name as two Strings in that order. Because both are
	 * Strings, a swapped pair still compiles.
	 */
	AliasFriend.Response aliasFriend(String friend, String alias_name)
			throws BusinessException;

	AliasFriend.Response aliasFriend(String friend, String alias_name, int timeOut)
			throws BusinessException;

	/**
	 * Takes no arguments. The caller's identity must come from state held by the implementation,
	 * such as an earlier login.
	 */
	GetFriendList.Response getFriendList()
			throws BusinessException;

	GetFriendList.Response getFriendList(int timeOut)
			throws BusinessException;

	/**
	 * Takes no arguments. The returned GetChatServer.Response carries whatever server details the
	 * request class defines.
	 */
	GetChatServer.Response getChatServer()
			throws BusinessException;

	GetChatServer.Response getChatServer(int timeOut)
			throws BusinessException;


	/**
	 * Sends a request keyed only by phoneNumber. The code it triggers is checked later through
	 * verifyValidCode with the same number.
	 */
	GetValidCodeToPhone.Response getValidCodeToPhone(String phoneNumber)
			throws BusinessException;

	GetValidCodeToPhone.Response getValidCodeToPhone(String phoneNumber, int timeOut)
			throws BusinessException;

	/**
	 * Takes phoneNumber and then validCode, both Strings. The order is easy to swap by mistake,
	 * because the compiler cannot tell the two apart.
	 */
	VerifyValidCode.Response verifyValidCode(String phoneNumber, String validCode)
			throws BusinessException;

	VerifyValidCode.Response verifyValidCode(String phoneNumber, String validCode, int timeOut)
			throws BusinessException;

	/**
	 * Takes pageType as a String, so the accepted values are fixed by the request class and not by
	 * a Java type.
	 */
	GetAppStartupPages.Response getAppStartupPages(String pageType)
			throws BusinessException;

	GetAppStartupPages.Response getAppStartupPages(String pageType, int timeOut)
			throws BusinessException;

	/**
	 * Reads the push settings for one account.
	 */
	GetPushConfig.Response getPushConfig(String account)
			throws BusinessException;

	GetPushConfig.Response getPushConfig(String account, int timeOut)
			throws BusinessException;

	/**
	 * Takes six values: account, an int pushType, and four Strings (deviceToken, bundleId, topic
	 * and locale). All the Strings sit next to each other, so argument order must be checked by
	 * eye.
	 */
	SetPushConfig.Response setPushConfig(String account, int pushType, String deviceToken, String bundleId, String topic, String locale)
			throws BusinessException;

	SetPushConfig.Response setPushConfig(String account, int pushType, String deviceToken, String bundleId, String topic, String locale, int timeOut)
			throws BusinessException;

	/**
	 * Takes no parameters and returns GetAppVersionInfo.Response.
	 */
	GetAppVersionInfo.Response getAppVersionInfo()
			throws BusinessException;

	GetAppVersionInfo.Response getAppVersionInfo(int timeOut)
			throws BusinessException;

	/**
	 * Takes the feedback text as one String.
	 */
	PostFeedback.Response postFeedback(String content)
			throws BusinessException;

	PostFeedback.Response postFeedback(String content, int timeOut)
			throws BusinessException;

	/**
	 * Takes start as an int but displayCount as a long, so a caller passing an int count relies on
	 * widening.
	 */
	GetSystemMessage.Response getSystemMessage(int start, long displayCount)
			throws BusinessException;

	GetSystemMessage.Response getSystemMessage(int start, long displayCount, int timeOut)
			throws BusinessException;

	/**
	 * Takes no arguments. The returned GetFunctionList.Response is the only result.
	 */
	GetFunctionList.Response getFunctionList()
			throws BusinessException;

	GetFunctionList.Response getFunctionList(int timeOut)
			throws BusinessException;

	GetAdvertMessage.Response getAdvertMessage()
			throws BusinessException;

	GetAdvertMessage.Response getAdvertMessage(int timeOut)
			throws BusinessException;

	/**
	 * Takes an account string, not a device id, even though the response type comes from the
	 * civil.device package.
	 */
	GetAudioTalkMode.Response getAudioTalkMode(String account)
			throws BusinessException;

	GetAudioTalkMode.Response getAudioTalkMode(String account, int timeOut)
			throws BusinessException;

	/**
	 * Takes the account, the new phone number and a validCode. The code is presumably obtained
	 * through getValidCodeToPhone, but the interface does not enforce that order.
	 */
	ModifyPhoneNumber.Response modifyPhoneNumber(String account, String newphoneNumber, String validCode)
			throws BusinessException;

	ModifyPhoneNumber.Response modifyPhoneNumber(String account, String newphoneNumber, String validCode, int timeOut)
			throws BusinessException;

	/**
	 * Takes a nested BindDevice.RequestData.GpsInfo value, then the device id and name. Callers
	 * must build the GpsInfo object from the request class itself.
	 */
	BindDevice.Response bindDevice(BindDevice.RequestData.GpsInfo gps, String id, String name)
			throws BusinessException;

	BindDevice.Response bindDevice(BindDevice.RequestData.GpsInfo gps, String id, String name, int timeOut)
			throws BusinessException;

	/**
	 * The boolean isBackEnable comes before deviceId, which differs from most device methods here,
	 * where the id comes first.
	 */
	UnbindDevice.Response unbindDevice(boolean isBackEnable, String deviceId)
			throws BusinessException;

	UnbindDevice.Response unbindDevice(boolean isBackEnable, String deviceId, int timeOut)
			throws BusinessException;

	/**
	 * Takes a List<String> of channels plus an account. What an empty or null list means is left
	 * to the implementation.
	 */
	GetDeviceList.Response getDeviceList(List<String> channels, String account)
			throws BusinessException;

	GetDeviceList.Response getDeviceList(List<String> channels, String account, int timeOut)
			throws BusinessException;

	/**
	 * Looks up model information from a single deviceModel string.
	 */
	GetDeviceModelInfo.Response getDeviceModelInfo(String deviceModel)
			throws BusinessException;

	GetDeviceModelInfo.Response getDeviceModelInfo(String deviceModel, int timeOut)
			throws BusinessException;

	/**
	 * All seven parameters are Strings, including num and order, which hold numeric-looking
	 * values. The compiler cannot detect a wrong ordering among sTime, eTime, streamID and sSN.
	 */
	QueryRecords.Response queryRecords(String num, String order, String qtype, String sTime, String eTime, String streamID, String sSN)
			throws BusinessException;

	QueryRecords.Response queryRecords(String num, String order, String qtype, String sTime, String eTime, String streamID, String sSN, int timeOut)
			throws BusinessException;

	/**
	 * Takes the same leading six Strings as queryRecords, without sSN.
	 */
	QueryRecordNum.Response queryRecordNum(String num, String order, String qtype, String sTime, String eTime, String streamID)
			throws BusinessException;

	QueryRecordNum.Response queryRecordNum(String num, String order, String qtype, String sTime, String eTime, String streamID, int timeOut)
			throws BusinessException;

	/**
	 * Takes a device id and a wifiName. disableWifi below has the same shape, which makes the two
	 * easy to swap by mistake.
	 */
	EnableWifi.Response enableWifi(String devId, String wifiName)
			throws BusinessException;

	EnableWifi.Response enableWifi(String devId, String wifiName, int timeOut)
			throws BusinessException;

	DisableWifi.Response disableWifi(String devId, String wifiName)
			throws BusinessException;

	DisableWifi.Response disableWifi(String devId, String wifiName, int timeOut)
			throws BusinessException;

	/**
	 * Takes devId and a second String named name.
	 */
	GetWifiStatus.Response getWifiStatus(String devId, String name)
			throws BusinessException;

	GetWifiStatus.Response getWifiStatus(String devId, String name, int timeOut)
			throws BusinessException;

	/**
	 * The first String is a url, followed by the new deviceName and then the deviceID. The id is
	 * last here, unlike most device calls.
	 */
	ModifyDeviceName.Response modifyDeviceName(String url, String deviceName, String deviceID)
			throws BusinessException;

	ModifyDeviceName.Response modifyDeviceName(String url, String deviceName, String deviceID, int timeOut)
			throws BusinessException;

	/**
	 * Takes devId plus a type string whose accepted values are not constrained by the signature.
	 */
	GetWifiCurrent.Response getWifiCurrent(String devId, String type)
			throws BusinessException;

	GetWifiCurrent.Response getWifiCurrent(String devId, String type, int timeOut)
			throws BusinessException;

	/**
	 * Mixes devId, the boolean isBackEnable and three Strings (type, power and wifiName). Power is
	 * passed as a String, not as a number.
	 */
	ConnectWifi.Response connectWifi(String devId, boolean isBackEnable, String type, String power, String wifiName)
			throws BusinessException;

	ConnectWifi.Response connectWifi(String devId, boolean isBackEnable, String type, String power, String wifiName, int timeOut)
			throws BusinessException;

	/**
	 * Takes only the new password. No old password or account appears in the signature.
	 */
	ModifyPassword.Response modifyPassword(String newAdminPwd)
			throws BusinessException;

	ModifyPassword.Response modifyPassword(String newAdminPwd, int timeOut)
			throws BusinessException;

	/**
	 * Takes the device id, an int chls, the command string, an int step, a double timeSpan,
	 * strDirec, and isCallPreset passed as a String rather than a boolean.
	 */
	ControlPTZ.Response controlPTZ(String deviceId, int chls, String command, int step, double timeSpan, String strDirec, String isCallPreset)
			throws BusinessException;

	/**
	 * Same PTZ call with timeOut appended after isCallPreset.
	 */
	ControlPTZ.Response controlPTZ(String deviceId, int chls, String command, int step, double timeSpan, String strDirec, String isCallPreset,
			int timeOut) throws BusinessException;

	/**
	 * Takes RequestUrl (capitalised as it stands) and linkMode as Strings.
	 */
	GetTransferStream.Response getTransferStream(String RequestUrl, String linkMode)
			throws BusinessException;

	GetTransferStream.Response getTransferStream(String RequestUrl, String linkMode, int timeOut)
			throws BusinessException;

	/**
	 * Takes a list of SetAlarmPlan.RequestData.Body.RuleStructElement, then a name and an
	 * alarmUrl. The elements must be built from that nested type.
	 */
	SetAlarmPlan.Response setAlarmPlan(List<SetAlarmPlan.RequestData.Body.RuleStructElement> ruleStructList, String name, String alarmUrl)
			throws BusinessException;

	SetAlarmPlan.Response setAlarmPlan(List<SetAlarmPlan.RequestData.Body.RuleStructElement> ruleStructList, String name, String alarmUrl, int timeOut)
			throws BusinessException;

	/**
	 * Reads an alarm plan by name and alarmUrl, the same pair used by setAlarmPlan.
	 */
	GetAlarmPlan.Response getAlarmPlan(String name, String alarmUrl)
			throws BusinessException;

	GetAlarmPlan.Response getAlarmPlan(String name, String alarmUrl, int timeOut)
			throws BusinessException;

	/**
	 * Takes per-channel entries as SetAlarmPlanConfig.RequestData.ChannelsElement plus the
	 * deviceId. The list comes first and the id second.
	 */
	SetAlarmPlanConfig.Response setAlarmPlanConfig(List<SetAlarmPlanConfig.RequestData.ChannelsElement> channelsList, String deviceId)
			throws BusinessException;

	SetAlarmPlanConfig.Response setAlarmPlanConfig(List<SetAlarmPlanConfig.RequestData.ChannelsElement> channelsList, String deviceId, int timeOut)
			throws BusinessException;

	/**
	 * Reads the configuration for one deviceId and channelId pair.
	 */
	GetAlarmPlanConfig.Response getAlarmPlanConfig(String deviceId, String channelId)
			throws BusinessException;

	GetAlarmPlanConfig.Response getAlarmPlanConfig(String deviceId, String channelId, int timeOut)
			throws BusinessException;

	/**
	 * Takes arm as an int, then deviceId, subSystemName and alarmUrl.
	 */
	SetAlarmMode.Response setAlarmMode(int arm, String deviceId, String subSystemName, String alarmUrl)
			throws BusinessException;

	SetAlarmMode.Response setAlarmMode(int arm, String deviceId, String subSystemName, String alarmUrl, int timeOut)
			throws BusinessException;

	GetAlarmMode.Response getAlarmMode(String deviceId, String subSystemName)
			throws BusinessException;

	GetAlarmMode.Response getAlarmMode(String deviceId, String subSystemName, int timeOut)
			throws BusinessException;

	/**
	 * Takes effectAlarmMode as a String, followed by the device and subsystem names used by
	 * getAlarmEffect.
	 */
	SetAlarmEffect.Response setAlarmEffect(String effectAlarmMode, String deviceId, String subSystemName)
			throws BusinessException;

	SetAlarmEffect.Response setAlarmEffect(String effectAlarmMode, String deviceId, String subSystemName, int timeOut)
			throws BusinessException;

	GetAlarmEffect.Response getAlarmEffect(String deviceId, String subSystemName)
			throws BusinessException;

	GetAlarmEffect.Response getAlarmEffect(String deviceId, String subSystemName, int timeOut)
			throws BusinessException;

	/**
	 * Takes devId and a String named arc.
	 */
	GetFrameParameters.Response getFrameParameters(String devId, String arc)
			throws BusinessException;

	GetFrameParameters.Response getFrameParameters(String devId, String arc, int timeOut)
			throws BusinessException;

	/**
	 * Takes the same devId and arc as getFrameParameters plus an alertLevel string.
	 */
	SetFrameParameters.Response setFrameParameters(String devId, String arc, String alertLevel)
			throws BusinessException;

	SetFrameParameters.Response setFrameParameters(String devId, String arc, String alertLevel, int timeOut)
			throws BusinessException;

	/**
	 * Takes seven values: mask and sourceType as ints, lastId and ID as Strings, and displayCount,
	 * Clear and DeviceTypeUint as longs. Callers must match this order exactly, because several
	 * neighbours share the type long.
	 */
	GetAlarmMessage.Response getAlarmMessage(int mask, String lastId, int sourceType, long displayCount, long Clear, long DeviceTypeUint, String ID)
			throws BusinessException;

	GetAlarmMessage.Response getAlarmMessage(int mask, String lastId, int sourceType, long displayCount, long Clear, long DeviceTypeUint, String ID, int timeOut)
			throws BusinessException;

	/**
	 * Takes the deviceId, a List<Long> of message ids, an int sourceType and a channelId.
	 */
	DeleteAlarmMessage.Response deleteAlarmMessage(String deviceId, List<Long> idList, int sourceType, String channelId)
			throws BusinessException;

	DeleteAlarmMessage.Response deleteAlarmMessage(String deviceId, List<Long> idList, int sourceType, String channelId, int timeOut)
			throws BusinessException;

	/**
	 * Like deleteAlarmMessage, but the int markType comes first and no sourceType is taken.
	 */
	MarkAlarmMessage.Response markAlarmMessage(int markType, String deviceId, List<Long> idList, String channelId)
			throws BusinessException;

	MarkAlarmMessage.Response markAlarmMessage(int markType, String deviceId, List<Long> idList, String channelId, int timeOut)
			throws BusinessException;

	/**
	 * Takes a nested GetAlarmStatistics.RequestData.StatisticsMode value, a deviceId, a
	 * List<Integer> of alarm types and the date as a String.
	 */
	GetAlarmStatistics.Response getAlarmStatistics(GetAlarmStatistics.RequestData.StatisticsMode mode, String deviceId, List<Integer> alarmTypes, String date)
			throws BusinessException;

	GetAlarmStatistics.Response getAlarmStatistics(GetAlarmStatistics.RequestData.StatisticsMode mode, String deviceId, List<Integer> alarmTypes, String date, int timeOut)
			throws BusinessException;

	/**
	 * Takes the package URL, a password and a String named fileMd5. No device id appears in the
	 * parameter list.
	 */
	UpgradeDevice.Response upgradeDevice(String upgradePackageUrl, String upgradePassword, String fileMd5)
			throws BusinessException;

	UpgradeDevice.Response upgradeDevice(String upgradePackageUrl, String upgradePassword, String fileMd5, int timeOut)
			throws BusinessException;

	/**
	 * Takes deviceId and the same upgradePackageUrl passed to upgradeDevice.
	 */
	GetUpgradeProgress.Response getUpgradeProgress(String deviceId, String upgradePackageUrl)
			throws BusinessException;

	GetUpgradeProgress.Response getUpgradeProgress(String deviceId, String upgradePackageUrl, int timeOut)
			throws BusinessException;

	/**
	 * Takes a List<String> of ids, so one call can cover several devices.
	 */
	GetDeviceUpgradeVersion.Response getDeviceUpgradeVersion(List<String> idList)
			throws BusinessException;

	GetDeviceUpgradeVersion.Response getDeviceUpgradeVersion(List<String> idList, int timeOut)
			throws BusinessException;

	/**
	 * Takes no parameters and returns GetStorageStrategyList.Response.
	 */
	GetStorageStrategyList.Response getStorageStrategyList()
			throws BusinessException;

	GetStorageStrategyList.Response getStorageStrategyList(int timeOut)
			throws BusinessException;

	/**
	 * Takes a deviceId and an sdCardId.
	 */
	GetStorageStrategy.Response getStorageStrategy(String deviceId, String sdCardId)
			throws BusinessException;

	GetStorageStrategy.Response getStorageStrategy(String deviceId, String sdCardId, int timeOut)
			throws BusinessException;

	/**
	 * Takes the deviceId, type as a long and policyJson as a raw String. Nothing checks the
	 * string's content at compile time.
	 */
	SetStorageStrategy.Response setStorageStrategy(String deviceId, long type, String policyJson)
			throws BusinessException;

	SetStorageStrategy.Response setStorageStrategy(String deviceId, long type, String policyJson, int timeOut)
			throws BusinessException;

	/**
	 * Takes pathNameList as one String, not as a List.
	 */
	RecoverSDCard.Response recoverSDCard(String deviceId, String pathNameList)
			throws BusinessException;

	RecoverSDCard.Response recoverSDCard(String deviceId, String pathNameList, int timeOut)
			throws BusinessException;

	/**
	 * Identifies the device by device_uuid, device_type and device_mac, then adds the new
	 * device_name. The same three identifiers open most of the ZB calls below.
	 */
	RenameZBDevice.Response renameZBDevice(String device_uuid, String device_type, String device_mac, String device_name)
			throws BusinessException;

	RenameZBDevice.Response renameZBDevice(String device_uuid, String device_type, String device_mac, String device_name, int timeOut)
			throws BusinessException;

	/**
	 * Takes no parameters and returns GetZBDeviceList.Response.
	 */
	GetZBDeviceList.Response getZBDeviceList()
			throws BusinessException;

	GetZBDeviceList.Response getZBDeviceList(int timeOut)
			throws BusinessException;

	/**
	 * Takes the same uuid, type and mac triple as deleteZBDevice and denyZBDevice, with nothing
	 * else.
	 */
	AddZBDevice.Response addZBDevice(String device_uuid, String device_type, String device_mac)
			throws BusinessException;

	AddZBDevice.Response addZBDevice(String device_uuid, String device_type, String device_mac, int timeOut)
			throws BusinessException;

	DeleteZBDevice.Response deleteZBDevice(String device_uuid, String device_type, String device_mac)
			throws BusinessException;

	DeleteZBDevice.Response deleteZBDevice(String device_uuid, String device_type, String device_mac, int timeOut)
			throws BusinessException;

	/**
	 * Takes the same three strings as addZBDevice. The response type comes from the dms.zb
	 * package, not civil.zb.
	 */
	DenyZBDevice.Response denyZBDevice(String device_uuid, String device_type, String device_mac)
			throws BusinessException;

	DenyZBDevice.Response denyZBDevice(String device_uuid, String device_type, String device_mac, int timeOut)
			throws BusinessException;

	/**
	 * Takes the device triple followed by an action string.
	 */
	SwitchZBDevice.Response switchZBDevice(String device_uuid, String device_type, String device_mac, String action)
			throws BusinessException;

	SwitchZBDevice.Response switchZBDevice(String device_uuid, String device_type, String device_mac, String action, int timeOut)
			throws BusinessException;

	/**
	 * Takes device_uuid and device_type only, with no mac.
	 */
	GetDiscoveredZBDeviceList.Response getDiscoveredZBDeviceList(String device_uuid, String device_type)
			throws BusinessException;

	GetDiscoveredZBDeviceList.Response getDiscoveredZBDeviceList(String device_uuid, String device_type, int timeOut)
			throws BusinessException;

	/**
	 * Takes the device_uuid, then a list of SetZBDevicePlan.RequestData.ActionsElement, then the
	 * device_mac. The id pair is split around the list.
	 */
	SetZBDevicePlan.Response setZBDevicePlan(String device_uuid, List<SetZBDevicePlan.RequestData.ActionsElement> actionsList, String device_mac)
			throws BusinessException;

	SetZBDevicePlan.Response setZBDevicePlan(String device_uuid, List<SetZBDevicePlan.RequestData.ActionsElement> actionsList, String device_mac, int timeOut)
			throws BusinessException;

	/**
	 * Reads the plan for a device_uuid and device_mac, the pair that setZBDevicePlan takes.
	 */
	GetZBDevicePlan.Response getZBDevicePlan(String device_uuid, String device_mac)
			throws BusinessException;

	GetZBDevicePlan.Response getZBDevicePlan(String device_uuid, String device_mac, int timeOut)
			throws BusinessException;

	/**
	 * Takes the device triple, an int count_down_value and an action string.
	 */
	SetZBDeviceCountDown.Response setZBDeviceCountDown(String device_uuid, String device_type, String device_mac, int count_down_value, String action)
			throws BusinessException;

	SetZBDeviceCountDown.Response setZBDeviceCountDown(String device_uuid, String device_type, String device_mac, int count_down_value, String action, int timeOut)
			throws BusinessException;

	/**
	 * Takes device_uuid and device_mac.
	 */
	QueryBatteryPower.Response queryBatteryPower(String device_uuid, String device_mac)
			throws BusinessException;

	QueryBatteryPower.Response queryBatteryPower(String device_uuid, String device_mac, int timeOut)
			throws BusinessException;

	/**
	 * Same uuid and mac pair as querySocketRealPower.
	 */
	QuerySocketPowerConsumption.Response querySocketPowerConsumption(String device_uuid, String device_mac)
			throws BusinessException;

	QuerySocketPowerConsumption.Response querySocketPowerConsumption(String device_uuid, String device_mac, int timeOut)
			throws BusinessException;

	QuerySocketRealPower.Response querySocketRealPower(String device_uuid, String device_mac)
			throws BusinessException;

	QuerySocketRealPower.Response querySocketRealPower(String device_uuid, String device_mac, int timeOut)
			throws BusinessException;

	/**
	 * Takes an int duration first, then device_uuid, device_type and account. The matching
	 * unsubscribe call takes those three strings without the duration.
	 */
	SubscribeZBDeviceDiscovery.Response subscribeZBDeviceDiscovery(int duration, String device_uuid, String device_type, String account)
			throws BusinessException;

	SubscribeZBDeviceDiscovery.Response subscribeZBDeviceDiscovery(int duration, String device_uuid, String device_type, String account, int timeOut)
			throws BusinessException;

	/**
	 * Takes one String named uuid.
	 */
	SwitchScene.Response switchScene(String uuid)
			throws BusinessException;

	SwitchScene.Response switchScene(String uuid, int timeOut)
			throws BusinessException;

	/**
	 * Takes a list of SetScenePlan.RequestData.RulesElement as its only argument.
	 */
	SetScenePlan.Response setScenePlan(List<SetScenePlan.RequestData.RulesElement> rulesList)
			throws BusinessException;

	SetScenePlan.Response setScenePlan(List<SetScenePlan.RequestData.RulesElement> rulesList, int timeOut)
			throws BusinessException;

	GetScenePlan.Response getScenePlan()
			throws BusinessException;

	GetScenePlan.Response getScenePlan(int timeOut)
			throws BusinessException;

	/**
	 * Takes a list of SetSceneDef.RequestData.DefsElement.
	 */
	SetSceneDef.Response setSceneDef(List<SetSceneDef.RequestData.DefsElement> defsList)
			throws BusinessException;

	SetSceneDef.Response setSceneDef(List<SetSceneDef.RequestData.DefsElement> defsList, int timeOut)
			throws BusinessException;

	/**
	 * Takes deviceUuId, sceneId and platform Strings.
	 */
	GetSceneDef.Response getSceneDef(String deviceUuId, String sceneId, String platform)
			throws BusinessException;

	GetSceneDef.Response getSceneDef(String deviceUuId, String sceneId, String platform, int timeOut)
			throws BusinessException;

	/**
	 * Mirrors subscribeZBDeviceDiscovery minus its leading duration.
	 */
	UnsubscribeZBDeviceDiscovery.Response unsubscribeZBDeviceDiscovery(String device_uuid, String device_type, String account)
			throws BusinessException;

	UnsubscribeZBDeviceDiscovery.Response unsubscribeZBDeviceDiscovery(String device_uuid, String device_type, String account, int timeOut)
			throws BusinessException;

	/**
	 * Takes no parameters and returns GetEmergencyContacts.Response.
	 */
	GetEmergencyContacts.Response getEmergencyContacts()
			throws BusinessException;

	GetEmergencyContacts.Response getEmergencyContacts(int timeOut)
			throws BusinessException;

	/**
	 * Takes a list of SetEmergencyContacts.RequestData.ContactsElement.
	 */
	SetEmergencyContacts.Response setEmergencyContacts(List<SetEmergencyContacts.RequestData.ContactsElement> contactsList)
			throws BusinessException;

	SetEmergencyContacts.Response setEmergencyContacts(List<SetEmergencyContacts.RequestData.ContactsElement> contactsList, int timeOut)
			throws BusinessException;

	/**
	 * Takes no arguments.
	 */
	GetChildUser.Response getChildUser()
			throws BusinessException;

	GetChildUser.Response getChildUser(int timeOut)
			throws BusinessException;

	/**
	 * Takes a list of AddChildUser.RequestData.ChildUsersElement, so several child users can be
	 * added in one call.
	 */
	AddChildUser.Response addChildUser(List<AddChildUser.RequestData.ChildUsersElement> childUsersList)
			throws BusinessException;

	AddChildUser.Response addChildUser(List<AddChildUser.RequestData.ChildUsersElement> childUsersList, int timeOut)
			throws BusinessException;

	/**
	 * Takes five Strings: newnickname, password, oldaccount, newaccount and contact. Because all
	 * five share one type, argument order is the only guard.
	 */
	ModifyChildUser.Response modifyChildUser(String newnickname, String password, String oldaccount, String newaccount, String contact)
			throws BusinessException;

	ModifyChildUser.Response modifyChildUser(String newnickname, String password, String oldaccount, String newaccount, String contact, int timeOut)
			throws BusinessException;

	/**
	 * Takes a List<String> of child accounts, unlike addChildUser, which takes element objects.
	 */
	DeleteChildUser.Response deleteChildUser(List<String> childAccountList)
			throws BusinessException;

	DeleteChildUser.Response deleteChildUser(List<String> childAccountList, int timeOut)
			throws BusinessException;

	/**
	 * Takes a list of ControlChildUser.RequestData.ChildUsersElement, a different nested type from
	 * the one addChildUser uses.
	 */
	ControlChildUser.Response controlChildUser(List<ControlChildUser.RequestData.ChildUsersElement> childUsersList)
			throws BusinessException;

	ControlChildUser.Response controlChildUser(List<ControlChildUser.RequestData.ChildUsersElement> childUsersList, int timeOut)
			throws BusinessException;

	/**
	 * Takes a single deviceId.
	 */
	CheckDeviceBindOrNot.Response checkDeviceBindOrNot(String deviceId)
			throws BusinessException;

	CheckDeviceBindOrNot.Response checkDeviceBindOrNot(String deviceId, int timeOut)
			throws BusinessException;

	/**
	 * Takes deviceId and a type string.
	 */
	ForceBindDevice.Response forceBindDevice(String deviceId, String type)
			throws BusinessException;

	ForceBindDevice.Response forceBindDevice(String deviceId, String type, int timeOut)
			throws BusinessException;

	/**
	 * Takes deviceId and an account.
	 */
	ForceUnbindDevice.Response forceUnbindDevice(String deviceId, String account)
			throws BusinessException;

	ForceUnbindDevice.Response forceUnbindDevice(String deviceId, String account, int timeOut)
			throws BusinessException;

	/**
	 * Takes an account string. The response type comes from the civil.open package, not from
	 * civil.device like getDeviceList.
	 */
	GetDevices.Response getDevices(String account)
			throws BusinessException;

	GetDevices.Response getDevices(String account, int timeOut)
			throws BusinessException;

	/**
	 * Takes an int port first, then the deviceId, channelId and a security String.
	 */
	GetRealplayUrl.Response getRealplayUrl(int port, String deviceId, String channelId, String security)
			throws BusinessException;

	GetRealplayUrl.Response getRealplayUrl(int port, String deviceId, String channelId, String security, int timeOut)
			throws BusinessException;

	/**
	 * Takes no parameters. getUserPowerConsumptionStatistics below has the same shape.
	 */
	GetPowerConsumptionStatistics.Response getPowerConsumptionStatistics()
			throws BusinessException;

	GetPowerConsumptionStatistics.Response getPowerConsumptionStatistics(int timeOut)
			throws BusinessException;

	GetUserPowerConsumptionStatistics.Response getUserPowerConsumptionStatistics()
			throws BusinessException;

	GetUserPowerConsumptionStatistics.Response getUserPowerConsumptionStatistics(int timeOut)
			throws BusinessException;

	/**
	 * Takes no arguments. The session to end must be known to the implementation.
	 */
	UserLogout.Response userLogout()
			throws BusinessException;

	UserLogout.Response userLogout(int timeOut)
			throws BusinessException;

	/**
	 * Takes a single account string.
	 */
	IsUserExists.Response isUserExists(String account)
			throws BusinessException;

	IsUserExists.Response isUserExists(String account, int timeOut)
			throws BusinessException;

	/**
	 * Takes phonenumber, newpassword and phonecode, all Strings, in that order.
	 */
	ResetPassword.Response resetPassword(String phonenumber, String newpassword, String phonecode)
			throws BusinessException;

	ResetPassword.Response resetPassword(String phonenumber, String newpassword, String phonecode, int timeOut)
			throws BusinessException;

	/**
	 * Takes an int count.
	 */
	GetLoginInfo.Response getLoginInfo(int count)
			throws BusinessException;

	GetLoginInfo.Response getLoginInfo(int count, int timeOut)
			throws BusinessException;

	/**
	 * Takes account, nickname, password, phone_number and email, all Strings.
	 */
	AddUser.Response addUser(String account, String nickname, String password, String phone_number, String email)
			throws BusinessException;

	AddUser.Response addUser(String account, String nickname, String password, String phone_number, String email, int timeOut)
			throws BusinessException;

	/**
	 * Takes no arguments.
	 */
	GetUserInfo.Response getUserInfo()
			throws BusinessException;

	GetUserInfo.Response getUserInfo(int timeOut)
			throws BusinessException;

	/**
	 * Takes only the new nickname.
	 */
	UpdateUserNickname.Response updateUserNickname(String nickname)
			throws BusinessException;

	UpdateUserNickname.Response updateUserNickname(String nickname, int timeOut)
			throws BusinessException;

	/**
	 * Takes icon as one String.
	 */
	UpdateUserIcon.Response updateUserIcon(String icon)
			throws BusinessException;

	UpdateUserIcon.Response updateUserIcon(String icon, int timeOut)
			throws BusinessException;

	/**
	 * Takes a List<Long> named id, so several entries can be named in one call.
	 */
	UnbindThirdpartyAccount.Response unbindThirdpartyAccount(List<Long> id)
			throws BusinessException;

	UnbindThirdpartyAccount.Response unbindThirdpartyAccount(List<Long> id, int timeOut)
			throws BusinessException;

	/**
	 * Takes one deviceId.
	 */
	GetBindingUserInfo.Response getBindingUserInfo(String deviceId)
			throws BusinessException;

	GetBindingUserInfo.Response getBindingUserInfo(String deviceId, int timeOut)
			throws BusinessException;

	/**
	 * Takes deviceId, a list of SetDeviceShare.RequestData.ShareInfosElement and an owner String.
	 */
	SetDeviceShare.Response setDeviceShare(String deviceId, List<SetDeviceShare.RequestData.ShareInfosElement> shareInfosList, String owner)
			throws BusinessException;

	SetDeviceShare.Response setDeviceShare(String deviceId, List<SetDeviceShare.RequestData.ShareInfosElement> shareInfosList, String owner, int timeOut)
			throws BusinessException;

	/**
	 * Takes deviceId and owner, matching the pair that setDeviceShare takes.
	 */
	GetDeviceShare.Response getDeviceShare(String deviceId, String owner)
			throws BusinessException;

	GetDeviceShare.Response getDeviceShare(String deviceId, String owner, int timeOut)
			throws BusinessException;

	/**
	 * Adds a shareId to the deviceId and owner pair used by the other share calls.
	 */
	DeleteDeviceShare.Response deleteDeviceShare(String deviceId, String owner, String shareId)
			throws BusinessException;

	DeleteDeviceShare.Response deleteDeviceShare(String deviceId, String owner, String shareId, int timeOut)
			throws BusinessException;

	/**
	 * Takes no parameters and returns GetThirdpartyAccountList.Response.
	 */
	GetThirdpartyAccountList.Response getThirdpartyAccountList()
			throws BusinessException;

	GetThirdpartyAccountList.Response getThirdpartyAccountList(int timeOut)
			throws BusinessException;

	/**
	 * Takes no arguments.
	 */
	GetUserDps.Response getUserDps()
			throws BusinessException;

	GetUserDps.Response getUserDps(int timeOut)
			throws BusinessException;

	/**
	 * Takes no arguments and returns GetUploadToken.Response.
	 */
	GetUploadToken.Response getUploadToken()
			throws BusinessException;

	GetUploadToken.Response getUploadToken(int timeOut)
			throws BusinessException;

	/**
	 * Takes deviceId, logType, logContent, logTime and version, all Strings, so logTime is not
	 * typed as a time value.
	 */
	RecordDeviceLog.Response recordDeviceLog(String deviceId, String logType, String logContent, String logTime, String version)
			throws BusinessException;

	RecordDeviceLog.Response recordDeviceLog(String deviceId, String logType, String logContent, String logTime, String version, int timeOut)
			throws BusinessException;

	/**
	 * Takes url, file_size and file_md5 as Strings, then device_id. The size is a String here, not
	 * a number.
	 */
	UploadDeviceCoverPicture.Response uploadDeviceCoverPicture(String url, String file_size, String file_md5, String device_id)
			throws BusinessException;

	UploadDeviceCoverPicture.Response uploadDeviceCoverPicture(String url, String file_size, String file_md5, String device_id, int timeOut)
			throws BusinessException;

	/**
	 * Takes fileId, fileName, fileType and filePath as Strings, plus a List<String> of target
	 * accounts.
	 */
	SendShareFile.Response sendShareFile(String fileId, String fileName, String fileType, String filePath, List<String> targetAccountList)
			throws BusinessException;

	SendShareFile.Response sendShareFile(String fileId, String fileName, String fileType, String filePath, List<String> targetAccountList, int timeOut)
			throws BusinessException;

	/**
	 * Takes fileId as a long, whereas sendShareFile takes a String fileId.
	 */
	GetShareFile.Response getShareFile(long fileId)
			throws BusinessException;

	GetShareFile.Response getShareFile(long fileId, int timeOut)
			throws BusinessException;

	/**
	 * Takes a long lastid and an int displayCount.
	 */
	GetShareFileList.Response getShareFileList(long lastid, int displayCount)
			throws BusinessException;

	GetShareFileList.Response getShareFileList(long lastid, int displayCount, int timeOut)
			throws BusinessException;

	/**
	 * Takes a long recordId.
	 */
	GenerateRecordUrlById.Response generateRecordUrlById(long recordId)
			throws BusinessException;

	GenerateRecordUrlById.Response generateRecordUrlById(long recordId, int timeOut)
			throws BusinessException;

	/**
	 * Takes a String recordPath, unlike generateRecordUrlById, which takes a numeric id.
	 */
	GenerateRecordUrlByPath.Response generateRecordUrlByPath(String recordPath)
			throws BusinessException;

	GenerateRecordUrlByPath.Response generateRecordUrlByPath(String recordPath, int timeOut)
			throws BusinessException;

	/**
	 * Takes qtype and order as ints, whereas queryRecords and queryRecordNum pass both as Strings.
	 */
	QueryRecordBitmap.Response queryRecordBitmap(int qtype, String num, int order, String sTime, String eTime)
			throws BusinessException;

	QueryRecordBitmap.Response queryRecordBitmap(int qtype, String num, int order, String sTime, String eTime, int timeOut)
			throws BusinessException;

	/**
	 * Takes deviceId, int beginDate and endDate, and pageSize as a String.
	 */
	QueryCloudRecordNum.Response queryCloudRecordNum(String deviceId, int beginDate, int endDate, String pageSize)
			throws BusinessException;

	QueryCloudRecordNum.Response queryCloudRecordNum(String deviceId, int beginDate, int endDate, String pageSize, int timeOut)
			throws BusinessException;

	/**
	 * Takes deviceId, beginDate as a String, endDate as an int, an int pageIndex and pageSize as a
	 * String.
	 */
	QueryCloudRecords.Response queryCloudRecords(String deviceId, String beginDate, int endDate, int pageIndex, String pageSize)
			throws BusinessException;

	QueryCloudRecords.Response queryCloudRecords(String deviceId, String beginDate, int endDate, int pageIndex, String pageSize, int timeOut)
			throws BusinessException;

	/**
	 * Takes the same parameter list as queryCloudRecordNum.
	 */
	QueryCloudRecordBitmap.Response queryCloudRecordBitmap(String deviceId, int beginDate, int endDate, String pageSize)
			throws BusinessException;

	QueryCloudRecordBitmap.Response queryCloudRecordBitmap(String deviceId, int beginDate, int endDate, String pageSize, int timeOut)
			throws BusinessException;

	/**
	 * Takes a List<Long> of ids.
	 */
	DeleteCloudRecord.Response deleteCloudRecord(List<Long> id)
			throws BusinessException;

	DeleteCloudRecord.Response deleteCloudRecord(List<Long> id, int timeOut)
			throws BusinessException;

	/**
	 * Takes deviceId, int beginDate and endDate, and a String pageSize, matching
	 * queryCloudRecordNum.
	 */
	DeleteCloudRecordBatch.Response deleteCloudRecordBatch(String deviceId, int beginDate, int endDate, String pageSize)
			throws BusinessException;

	DeleteCloudRecordBatch.Response deleteCloudRecordBatch(String deviceId, int beginDate, int endDate, String pageSize, int timeOut)
			throws BusinessException;

	/**
	 * Takes no parameters.
	 */
	GetPrivateCloudList.Response getPrivateCloudList()
			throws BusinessException;

	GetPrivateCloudList.Response getPrivateCloudList(int timeOut)
			throws BusinessException;

	/**
	 * Takes cloudPath and secretKey as Strings.
	 */
	AddPrivateCloud.Response addPrivateCloud(String cloudPath, String secretKey)
			throws BusinessException;

	AddPrivateCloud.Response addPrivateCloud(String cloudPath, String secretKey, int timeOut)
			throws BusinessException;

	/**
	 * Takes an id and the secretKey.
	 */
	DeletePrivateCloud.Response deletePrivateCloud(String id, String secretKey)
			throws BusinessException;

	DeletePrivateCloud.Response deletePrivateCloud(String id, String secretKey, int timeOut)
			throws BusinessException;

	/**
	 * Takes a userid.
	 */
	GetSubUser.Response getSubUser(String userid)
			throws BusinessException;

	GetSubUser.Response getSubUser(String userid, int timeOut)
			throws BusinessException;

	/**
	 * Takes a userid and a list of AddSubUser.RequestData.SubUsersElement.
	 */
	AddSubUser.Response addSubUser(String userid, List<AddSubUser.RequestData.SubUsersElement> subUsersList)
			throws BusinessException;

	AddSubUser.Response addSubUser(String userid, List<AddSubUser.RequestData.SubUsersElement> subUsersList, int timeOut)
			throws BusinessException;

	/**
	 * Takes a userid and a List<String> of sub ids.
	 */
	DeleteSubUser.Response deleteSubUser(String userid, List<String> subIdList)
			throws BusinessException;

	DeleteSubUser.Response deleteSubUser(String userid, List<String> subIdList, int timeOut)
			throws BusinessException;

	/**
	 * Takes an int boxSys and a productType String.
	 */
	GetBoxVersionInfo.Response getBoxVersionInfo(int boxSys, String productType) throws BusinessException;

	GetBoxVersionInfo.Response getBoxVersionInfo(int boxSys, String productType,int timeOut) throws BusinessException;

	/**
	 * Takes parentID as one String.
	 */
	GetChildUserDeviceList.Response getChildUserDeviceList(String parentID) throws BusinessException;

	GetChildUserDeviceList.Response getChildUserDeviceList(String parentID, int timeOut) throws BusinessException;

	/**
	 * Takes accessToken, openId, thirdPartName and thirdPartType as four Strings in that order.
	 */
	BindThirdpartyAccount.Response bindThirdpartyAccount(String accessToken, String openId, String thirdPartName, String thirdPartType) throws BusinessException;
	
	BindThirdpartyAccount.Response bindThirdpartyAccount(String accessToken, String openId, String thirdPartName, String thirdPartType,int timeOut) throws BusinessException;

	/**
	 * Takes accessToken, openId, nickname and type as Strings. It differs from
	 * bindThirdpartyAccount in its last two parameters.
	 */
	ValidateThirdpartyAccount.Response validateThirdpartyAccount(String accessToken, String openId, String nickname, String type) throws BusinessException;
	
	ValidateThirdpartyAccount.Response validateThirdpartyAccount(String accessToken, String openId, String nickname, String type,int timeOut) throws BusinessException;

}
