/*
 * Implements CivilInterface by turning each call into a request object and handing it to the
 * shared CivilClient instance. Every operation comes as a pair of overloads: one takes a trailing
 * timeOut and goes through requestWithTimeOut, and the other goes through the plain request
 * method. Each method allocates a new request, copies its arguments into the request's data, and
 * casts the untyped reply to that operation's Response type. For the dms device commands, the
 * capitalised arguments go into data.body, while optional and devId sit on data itself. The class
 * has no fields, so calls share nothing here beyond the client instance, and any BusinessException
 * from the client reaches the caller unchanged.
 */
package com.android.business.civil;

import com.android.business.client.civil.CivilClient;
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
 * The class holds no instance state, so one object can serve any number of callers. Ordering
 * problems can only come from CivilClient, never from this class. Methods follow the import
 * groups: chat, device, message, misc, open, scene, share, storage, user and civil zb, then the
 * dms base and dms zb commands that nest their arguments in a body object.
 */
public class CivilImpl implements CivilInterface {

    /**
     * Puts the target username and the accept flag on an AcceptFriend request and sends it with
     * the caller's timeOut. The timeOut is passed through unchecked, so zero or negative values
     * reach the client as given.
     */
    @Override
    public AcceptFriend.Response acceptFriend(String username, boolean accept, int timeOut) throws BusinessException {
        // A fresh request is built on every call, so no field set by an earlier call can leak into
        // this one. A shared request object would keep stale values between sends.
        AcceptFriend request = new AcceptFriend();
        request.data.username = username;
        request.data.accept = accept;
        // The cast throws ClassCastException if the client returns any other type. A
        // BusinessException thrown by the client is not caught here.
        return (AcceptFriend.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This builds the same AcceptFriend request as the timed overload, field for field, but sends
     * it with request(), so no timeout value from this class is involved.
     */
    @Override
    public AcceptFriend.Response acceptFriend(String username, boolean accept) throws BusinessException {
        AcceptFriend request = new AcceptFriend();
        request.data.username = username;
        request.data.accept = accept;
        return (AcceptFriend.Response) CivilClient.instance().request(request);
    }

    /**
     * Sets only the username on AddFriend. Any other field the request type has keeps whatever its
     * constructor gives it.
     */
    @Override
    public AddFriend.Response addFriend(String username, int timeOut) throws BusinessException {
        AddFriend request = new AddFriend();
        request.data.username = username;
        return (AddFriend.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed addFriend. A null username is stored without a check, because nothing in
     * this class validates arguments before they are sent.
     */
    @Override
    public AddFriend.Response addFriend(String username) throws BusinessException {
        AddFriend request = new AddFriend();
        request.data.username = username;
        return (AddFriend.Response) CivilClient.instance().request(request);
    }

    /**
     * Both username and alias are Strings, so swapping them at a call site still compiles and
     * sends the alias as the username. The order is username first, then alias.
     */
    @Override
    public AliasFriend.Response aliasFriend(String username, String alias, int timeOut) throws BusinessException {
        AliasFriend request = new AliasFriend();
        request.data.username = username;
        request.data.alias = alias;
        return (AliasFriend.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This mirrors the timed aliasFriend without the timeOut. When the request changes, keep the
     * field assignments of both overloads in step.
     */
    @Override
    public AliasFriend.Response aliasFriend(String username, String alias) throws BusinessException {
        AliasFriend request = new AliasFriend();
        request.data.username = username;
        request.data.alias = alias;
        return (AliasFriend.Response) CivilClient.instance().request(request);
    }

    /**
     * Sends a DeleteFriend request identified only by username. The reply is returned as received
     * and its contents are not inspected.
     */
    @Override
    public DeleteFriend.Response deleteFriend(String username, int timeOut) throws BusinessException {
        DeleteFriend request = new DeleteFriend();
        request.data.username = username;
        return (DeleteFriend.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed deleteFriend, with the same single field as the overload above.
     */
    @Override
    public DeleteFriend.Response deleteFriend(String username) throws BusinessException {
        DeleteFriend request = new DeleteFriend();
        request.data.username = username;
        return (DeleteFriend.Response) CivilClient.instance().request(request);
    }

    /**
     * count, mode and timeOut are all int, so the call depends purely on position. For example,
     * getAddFriendMessage(20, id, 1, 5000) sends count 20 and mode 1, but (1, id, 20, 5000) also
     * compiles and sends count 1 and mode 20. msgId is the only long in the list.
     */
    @Override
    public GetAddFriendMessage.Response getAddFriendMessage(int count, long msgId, int mode, int timeOut) throws BusinessException {
        GetAddFriendMessage request = new GetAddFriendMessage();
        request.data.count = count;
        request.data.msgId = msgId;
        request.data.mode = mode;
        return (GetAddFriendMessage.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed variant. Its three values land in data.count, data.msgId and data.mode,
     * which share the parameter names.
     */
    @Override
    public GetAddFriendMessage.Response getAddFriendMessage(int count, long msgId, int mode) throws BusinessException {
        GetAddFriendMessage request = new GetAddFriendMessage();
        request.data.count = count;
        request.data.msgId = msgId;
        request.data.mode = mode;
        return (GetAddFriendMessage.Response) CivilClient.instance().request(request);
    }

    /**
     * GetChatServer takes no caller data, so the request goes out exactly as its constructor
     * leaves it, with only the timeout added.
     */
    @Override
    public GetChatServer.Response getChatServer(int timeOut) throws BusinessException {
        GetChatServer request = new GetChatServer();
        return (GetChatServer.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This untimed call has no arguments at all. Its result depends only on the client's session
     * state, not on anything passed here.
     */
    @Override
    public GetChatServer.Response getChatServer() throws BusinessException {
        GetChatServer request = new GetChatServer();
        return (GetChatServer.Response) CivilClient.instance().request(request);
    }

    /**
     * Looks up a single friend by username. The result stays a GetFriendClient.Response and is not
     * reduced to any simpler value here.
     */
    @Override
    public GetFriendClient.Response getFriendClient(String username, int timeOut) throws BusinessException {
        GetFriendClient request = new GetFriendClient();
        request.data.username = username;
        return (GetFriendClient.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getFriendClient. The username is stored on the request unchanged.
     */
    @Override
    public GetFriendClient.Response getFriendClient(String username) throws BusinessException {
        GetFriendClient request = new GetFriendClient();
        request.data.username = username;
        return (GetFriendClient.Response) CivilClient.instance().request(request);
    }

    /**
     * Sends a GetFriendList request with no fields set. The list itself is carried inside the
     * returned Response object.
     */
    @Override
    public GetFriendList.Response getFriendList(int timeOut) throws BusinessException {
        GetFriendList request = new GetFriendList();
        return (GetFriendList.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This untimed getFriendList builds the same empty request as the overload above.
     */
    @Override
    public GetFriendList.Response getFriendList() throws BusinessException {
        GetFriendList request = new GetFriendList();
        return (GetFriendList.Response) CivilClient.instance().request(request);
    }

    /**
     * The phone number is forwarded as a plain String with no format or emptiness check on this
     * side.
     */
    @Override
    public InviteFriend.Response inviteFriend(String phoneNumber, int timeOut) throws BusinessException {
        InviteFriend request = new InviteFriend();
        request.data.phoneNumber = phoneNumber;
        return (InviteFriend.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This untimed inviteFriend has the same single phoneNumber field.
     */
    @Override
    public InviteFriend.Response inviteFriend(String phoneNumber) throws BusinessException {
        InviteFriend request = new InviteFriend();
        request.data.phoneNumber = phoneNumber;
        return (InviteFriend.Response) CivilClient.instance().request(request);
    }

    /**
     * The online answer comes back inside IsFriendOnline.Response. This method does not turn it
     * into a boolean, so callers read it from the response.
     */
    @Override
    public IsFriendOnline.Response isFriendOnline(String username, int timeOut) throws BusinessException {
        IsFriendOnline request = new IsFriendOnline();
        request.data.username = username;
        return (IsFriendOnline.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This untimed isFriendOnline is otherwise identical to the overload above.
     */
    @Override
    public IsFriendOnline.Response isFriendOnline(String username) throws BusinessException {
        IsFriendOnline request = new IsFriendOnline();
        request.data.username = username;
        return (IsFriendOnline.Response) CivilClient.instance().request(request);
    }

    /**
     * Only the username is set on WakeupFriendClient before it is sent with the caller's timeout.
     */
    @Override
    public WakeupFriendClient.Response wakeupFriendClient(String username, int timeOut) throws BusinessException {
        WakeupFriendClient request = new WakeupFriendClient();
        request.data.username = username;
        return (WakeupFriendClient.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This untimed wakeupFriendClient uses the same username field as the timed overload.
     */
    @Override
    public WakeupFriendClient.Response wakeupFriendClient(String username) throws BusinessException {
        WakeupFriendClient request = new WakeupFriendClient();
        request.data.username = username;
        return (WakeupFriendClient.Response) CivilClient.instance().request(request);
    }

    /**
     * gpsInfo is a type nested in BindDevice's request data, so callers build a
     * BindDevice.RequestData.GpsInfo themselves, and that same object is placed on the request.
     * deviceKey comes before deviceId and both are Strings, so their order must match exactly.
     */
    @Override
    public BindDevice.Response bindDevice(BindDevice.RequestData.GpsInfo gpsInfo, String deviceKey, String deviceId, int timeOut) throws BusinessException {
        BindDevice request = new BindDevice();
        // The reference is stored directly. If the caller passes null, the request simply carries
        // null here.
        request.data.gpsInfo = gpsInfo;
        request.data.deviceKey = deviceKey;
        request.data.deviceId = deviceId;
        return (BindDevice.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed bindDevice. The gpsInfo, deviceKey and deviceId assignments must stay
     * identical to the timed overload.
     */
    @Override
    public BindDevice.Response bindDevice(BindDevice.RequestData.GpsInfo gpsInfo, String deviceKey, String deviceId) throws BusinessException {
        BindDevice request = new BindDevice();
        request.data.gpsInfo = gpsInfo;
        request.data.deviceKey = deviceKey;
        request.data.deviceId = deviceId;
        return (BindDevice.Response) CivilClient.instance().request(request);
    }

    /**
     * Only deviceId is set on CheckDeviceBindOrNot. The bind state is read from the returned
     * response.
     */
    @Override
    public CheckDeviceBindOrNot.Response checkDeviceBindOrNot(String deviceId, int timeOut) throws BusinessException {
        CheckDeviceBindOrNot request = new CheckDeviceBindOrNot();
        request.data.deviceId = deviceId;
        return (CheckDeviceBindOrNot.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed checkDeviceBindOrNot.
     */
    @Override
    public CheckDeviceBindOrNot.Response checkDeviceBindOrNot(String deviceId) throws BusinessException {
        CheckDeviceBindOrNot request = new CheckDeviceBindOrNot();
        request.data.deviceId = deviceId;
        return (CheckDeviceBindOrNot.Response) CivilClient.instance().request(request);
    }

    /**
     * Takes three Strings in the order username, channelId, deviceId. Mixing any two of them up
     * still compiles, so call sites must follow this order.
     */
    @Override
    public DeleteDeviceShare.Response deleteDeviceShare(String username, String channelId, String deviceId, int timeOut) throws BusinessException {
        DeleteDeviceShare request = new DeleteDeviceShare();
        request.data.username = username;
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (DeleteDeviceShare.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This untimed deleteDeviceShare has the same three-field layout as the timed version.
     */
    @Override
    public DeleteDeviceShare.Response deleteDeviceShare(String username, String channelId, String deviceId) throws BusinessException {
        DeleteDeviceShare request = new DeleteDeviceShare();
        request.data.username = username;
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (DeleteDeviceShare.Response) CivilClient.instance().request(request);
    }

    /**
     * Pairs a deviceRegCode with a deviceId. Both are Strings, and the code comes first.
     */
    @Override
    public ForceBindDevice.Response forceBindDevice(String deviceRegCode, String deviceId, int timeOut) throws BusinessException {
        ForceBindDevice request = new ForceBindDevice();
        request.data.deviceRegCode = deviceRegCode;
        request.data.deviceId = deviceId;
        return (ForceBindDevice.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed forceBindDevice.
     */
    @Override
    public ForceBindDevice.Response forceBindDevice(String deviceRegCode, String deviceId) throws BusinessException {
        ForceBindDevice request = new ForceBindDevice();
        request.data.deviceRegCode = deviceRegCode;
        request.data.deviceId = deviceId;
        return (ForceBindDevice.Response) CivilClient.instance().request(request);
    }

    /**
     * Takes the same argument shape as forceBindDevice but builds a ForceUnbindDevice request, so
     * only the method name decides which operation is sent.
     */
    @Override
    public ForceUnbindDevice.Response forceUnbindDevice(String deviceRegCode, String deviceId, int timeOut) throws BusinessException {
        ForceUnbindDevice request = new ForceUnbindDevice();
        request.data.deviceRegCode = deviceRegCode;
        request.data.deviceId = deviceId;
        return (ForceUnbindDevice.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed forceUnbindDevice.
     */
    @Override
    public ForceUnbindDevice.Response forceUnbindDevice(String deviceRegCode, String deviceId) throws BusinessException {
        ForceUnbindDevice request = new ForceUnbindDevice();
        request.data.deviceRegCode = deviceRegCode;
        request.data.deviceId = deviceId;
        return (ForceUnbindDevice.Response) CivilClient.instance().request(request);
    }

    /**
     * channelId comes before deviceId, the order most civil-group methods here use. The dms
     * commands instead put devId last, after optional.
     */
    @Override
    public GetAlarmPlanConfig.Response getAlarmPlanConfig(String channelId, String deviceId, int timeOut) throws BusinessException {
        GetAlarmPlanConfig request = new GetAlarmPlanConfig();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (GetAlarmPlanConfig.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getAlarmPlanConfig.
     */
    @Override
    public GetAlarmPlanConfig.Response getAlarmPlanConfig(String channelId, String deviceId) throws BusinessException {
        GetAlarmPlanConfig request = new GetAlarmPlanConfig();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (GetAlarmPlanConfig.Response) CivilClient.instance().request(request);
    }

    /**
     * Keyed by deviceModel alone, so it needs no device or channel id.
     */
    @Override
    public GetAudioTalkMode.Response getAudioTalkMode(String deviceModel, int timeOut) throws BusinessException {
        GetAudioTalkMode request = new GetAudioTalkMode();
        request.data.deviceModel = deviceModel;
        return (GetAudioTalkMode.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This untimed getAudioTalkMode sets the same deviceModel field.
     */
    @Override
    public GetAudioTalkMode.Response getAudioTalkMode(String deviceModel) throws BusinessException {
        GetAudioTalkMode request = new GetAudioTalkMode();
        request.data.deviceModel = deviceModel;
        return (GetAudioTalkMode.Response) CivilClient.instance().request(request);
    }

    /**
     * Sets deviceId on GetBindingUserInfo. The bound user's details come back in the response.
     */
    @Override
    public GetBindingUserInfo.Response getBindingUserInfo(String deviceId, int timeOut) throws BusinessException {
        GetBindingUserInfo request = new GetBindingUserInfo();
        request.data.deviceId = deviceId;
        return (GetBindingUserInfo.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getBindingUserInfo.
     */
    @Override
    public GetBindingUserInfo.Response getBindingUserInfo(String deviceId) throws BusinessException {
        GetBindingUserInfo request = new GetBindingUserInfo();
        request.data.deviceId = deviceId;
        return (GetBindingUserInfo.Response) CivilClient.instance().request(request);
    }

    /**
     * filter is the caller's own list object, not a copy. If the caller changes it before the
     * client serialises the request, those changes may be sent. A null filter is stored as null.
     */
    @Override
    public GetDeviceList.Response getDeviceList(List<String> filter, String mode, int timeOut) throws BusinessException {
        GetDeviceList request = new GetDeviceList();
        request.data.filter = filter;
        request.data.mode = mode;
        return (GetDeviceList.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This untimed getDeviceList uses the same filter and mode fields.
     */
    @Override
    public GetDeviceList.Response getDeviceList(List<String> filter, String mode) throws BusinessException {
        GetDeviceList request = new GetDeviceList();
        request.data.filter = filter;
        request.data.mode = mode;
        return (GetDeviceList.Response) CivilClient.instance().request(request);
    }

    /**
     * Sends deviceModel alone on GetDeviceModelInfo.
     */
    @Override
    public GetDeviceModelInfo.Response getDeviceModelInfo(String deviceModel, int timeOut) throws BusinessException {
        GetDeviceModelInfo request = new GetDeviceModelInfo();
        request.data.deviceModel = deviceModel;
        return (GetDeviceModelInfo.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getDeviceModelInfo.
     */
    @Override
    public GetDeviceModelInfo.Response getDeviceModelInfo(String deviceModel) throws BusinessException {
        GetDeviceModelInfo request = new GetDeviceModelInfo();
        request.data.deviceModel = deviceModel;
        return (GetDeviceModelInfo.Response) CivilClient.instance().request(request);
    }

    /**
     * channelId then deviceId, both Strings, scope the share lookup.
     */
    @Override
    public GetDeviceShare.Response getDeviceShare(String channelId, String deviceId, int timeOut) throws BusinessException {
        GetDeviceShare request = new GetDeviceShare();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (GetDeviceShare.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getDeviceShare.
     */
    @Override
    public GetDeviceShare.Response getDeviceShare(String channelId, String deviceId) throws BusinessException {
        GetDeviceShare request = new GetDeviceShare();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (GetDeviceShare.Response) CivilClient.instance().request(request);
    }

    /**
     * Several devices are queried in one request through the deviceIds list. An empty list is
     * forwarded as an empty list, not rejected.
     */
    @Override
    public GetDeviceUpgradeVersion.Response getDeviceUpgradeVersion(List<String> deviceIds, int timeOut) throws BusinessException {
        GetDeviceUpgradeVersion request = new GetDeviceUpgradeVersion();
        request.data.deviceIds = deviceIds;
        return (GetDeviceUpgradeVersion.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getDeviceUpgradeVersion.
     */
    @Override
    public GetDeviceUpgradeVersion.Response getDeviceUpgradeVersion(List<String> deviceIds) throws BusinessException {
        GetDeviceUpgradeVersion request = new GetDeviceUpgradeVersion();
        request.data.deviceIds = deviceIds;
        return (GetDeviceUpgradeVersion.Response) CivilClient.instance().request(request);
    }

    /**
     * The new name sits between channelId and deviceId, and all three are Strings. For example,
     * modifyDeviceName("0", "Door", id, t) is correct, while ("Door", "0", id, t) compiles but
     * sends "Door" as the channel.
     */
    @Override
    public ModifyDeviceName.Response modifyDeviceName(String channelId, String name, String deviceId, int timeOut) throws BusinessException {
        ModifyDeviceName request = new ModifyDeviceName();
        request.data.channelId = channelId;
        request.data.name = name;
        request.data.deviceId = deviceId;
        return (ModifyDeviceName.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed modifyDeviceName.
     */
    @Override
    public ModifyDeviceName.Response modifyDeviceName(String channelId, String name, String deviceId) throws BusinessException {
        ModifyDeviceName request = new ModifyDeviceName();
        request.data.channelId = channelId;
        request.data.name = name;
        request.data.deviceId = deviceId;
        return (ModifyDeviceName.Response) CivilClient.instance().request(request);
    }

    /**
     * channels is a list of SetAlarmPlanConfig.RequestData.ChannelsElement, so each channel's
     * settings are built by the caller. The list goes out together with the deviceId.
     */
    @Override
    public SetAlarmPlanConfig.Response setAlarmPlanConfig(List<SetAlarmPlanConfig.RequestData.ChannelsElement> channels, String deviceId, int timeOut) throws BusinessException {
        SetAlarmPlanConfig request = new SetAlarmPlanConfig();
        request.data.channels = channels;
        request.data.deviceId = deviceId;
        return (SetAlarmPlanConfig.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setAlarmPlanConfig. The list reference is stored as passed.
     */
    @Override
    public SetAlarmPlanConfig.Response setAlarmPlanConfig(List<SetAlarmPlanConfig.RequestData.ChannelsElement> channels, String deviceId) throws BusinessException {
        SetAlarmPlanConfig request = new SetAlarmPlanConfig();
        request.data.channels = channels;
        request.data.deviceId = deviceId;
        return (SetAlarmPlanConfig.Response) CivilClient.instance().request(request);
    }

    /**
     * shareInfos sits between channelId and deviceId. Its element type is nested in SetDeviceShare
     * and cannot be swapped for another request's element type.
     */
    @Override
    public SetDeviceShare.Response setDeviceShare(String channelId, List<SetDeviceShare.RequestData.ShareInfosElement> shareInfos, String deviceId, int timeOut) throws BusinessException {
        SetDeviceShare request = new SetDeviceShare();
        request.data.channelId = channelId;
        request.data.shareInfos = shareInfos;
        request.data.deviceId = deviceId;
        return (SetDeviceShare.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setDeviceShare.
     */
    @Override
    public SetDeviceShare.Response setDeviceShare(String channelId, List<SetDeviceShare.RequestData.ShareInfosElement> shareInfos, String deviceId) throws BusinessException {
        SetDeviceShare request = new SetDeviceShare();
        request.data.channelId = channelId;
        request.data.shareInfos = shareInfos;
        request.data.deviceId = deviceId;
        return (SetDeviceShare.Response) CivilClient.instance().request(request);
    }

    /**
     * deleteCloudRecords is a primitive boolean, so it always carries an explicit true or false
     * and is never absent.
     */
    @Override
    public UnbindDevice.Response unbindDevice(boolean deleteCloudRecords, String deviceId, int timeOut) throws BusinessException {
        UnbindDevice request = new UnbindDevice();
        request.data.deleteCloudRecords = deleteCloudRecords;
        request.data.deviceId = deviceId;
        return (UnbindDevice.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed unbindDevice.
     */
    @Override
    public UnbindDevice.Response unbindDevice(boolean deleteCloudRecords, String deviceId) throws BusinessException {
        UnbindDevice request = new UnbindDevice();
        request.data.deleteCloudRecords = deleteCloudRecords;
        request.data.deviceId = deviceId;
        return (UnbindDevice.Response) CivilClient.instance().request(request);
    }

    /**
     * pictureData is typed String, so the picture must already be in text form when passed.
     * pictureType, channelId, pictureData and deviceId are four Strings in a row, and only their
     * position tells them apart.
     */
    @Override
    public UploadDeviceCoverPicture.Response uploadDeviceCoverPicture(String pictureType, String channelId, String pictureData, String deviceId, int timeOut) throws BusinessException {
        UploadDeviceCoverPicture request = new UploadDeviceCoverPicture();
        request.data.pictureType = pictureType;
        request.data.channelId = channelId;
        request.data.pictureData = pictureData;
        request.data.deviceId = deviceId;
        return (UploadDeviceCoverPicture.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed uploadDeviceCoverPicture, with the same four assignments in the same
     * order.
     */
    @Override
    public UploadDeviceCoverPicture.Response uploadDeviceCoverPicture(String pictureType, String channelId, String pictureData, String deviceId) throws BusinessException {
        UploadDeviceCoverPicture request = new UploadDeviceCoverPicture();
        request.data.pictureType = pictureType;
        request.data.channelId = channelId;
        request.data.pictureData = pictureData;
        request.data.deviceId = deviceId;
        return (UploadDeviceCoverPicture.Response) CivilClient.instance().request(request);
    }

    /**
     * deleteIds holds Long ids, while readFlag is a separate int. Both are scoped by channelId and
     * deviceId.
     */
    @Override
    public DeleteAlarmMessage.Response deleteAlarmMessage(String channelId, List<Long> deleteIds, int readFlag, String deviceId, int timeOut) throws BusinessException {
        DeleteAlarmMessage request = new DeleteAlarmMessage();
        request.data.channelId = channelId;
        request.data.deleteIds = deleteIds;
        request.data.readFlag = readFlag;
        request.data.deviceId = deviceId;
        return (DeleteAlarmMessage.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed deleteAlarmMessage.
     */
    @Override
    public DeleteAlarmMessage.Response deleteAlarmMessage(String channelId, List<Long> deleteIds, int readFlag, String deviceId) throws BusinessException {
        DeleteAlarmMessage request = new DeleteAlarmMessage();
        request.data.channelId = channelId;
        request.data.deleteIds = deleteIds;
        request.data.readFlag = readFlag;
        request.data.deviceId = deviceId;
        return (DeleteAlarmMessage.Response) CivilClient.instance().request(request);
    }

    /**
     * GetAdvertMessage carries no caller fields.
     */
    @Override
    public GetAdvertMessage.Response getAdvertMessage(int timeOut) throws BusinessException {
        GetAdvertMessage request = new GetAdvertMessage();
        return (GetAdvertMessage.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getAdvertMessage.
     */
    @Override
    public GetAdvertMessage.Response getAdvertMessage() throws BusinessException {
        GetAdvertMessage request = new GetAdvertMessage();
        return (GetAdvertMessage.Response) CivilClient.instance().request(request);
    }

    /**
     * beginTime, alarmId and endTime are three adjacent longs, so their order is enforced only by
     * position. For example, passing (…, start, 0L, end, …) sets alarmId to 0, while swapping
     * start and alarmId would compile and send wrong values. count and readFlag are the two ints.
     */
    @Override
    public GetAlarmMessage.Response getAlarmMessage(int count, String channelId, int readFlag, long beginTime, long alarmId, long endTime, String deviceId, int timeOut) throws BusinessException {
        GetAlarmMessage request = new GetAlarmMessage();
        request.data.count = count;
        request.data.channelId = channelId;
        request.data.readFlag = readFlag;
        request.data.beginTime = beginTime;
        request.data.alarmId = alarmId;
        request.data.endTime = endTime;
        request.data.deviceId = deviceId;
        return (GetAlarmMessage.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getAlarmMessage. Its seven assignments must track the timed overload
     * exactly.
     */
    @Override
    public GetAlarmMessage.Response getAlarmMessage(int count, String channelId, int readFlag, long beginTime, long alarmId, long endTime, String deviceId) throws BusinessException {
        GetAlarmMessage request = new GetAlarmMessage();
        request.data.count = count;
        request.data.channelId = channelId;
        request.data.readFlag = readFlag;
        request.data.beginTime = beginTime;
        request.data.alarmId = alarmId;
        request.data.endTime = endTime;
        request.data.deviceId = deviceId;
        return (GetAlarmMessage.Response) CivilClient.instance().request(request);
    }

    /**
     * statisticsMode is an enum-like type nested in GetAlarmStatistics' request data. types is a
     * list of Integer codes passed through without interpretation.
     */
    @Override
    public GetAlarmStatistics.Response getAlarmStatistics(GetAlarmStatistics.RequestData.StatisticsMode statisticsMode, String channelId, List<Integer> types, String deviceId, int timeOut) throws BusinessException {
        GetAlarmStatistics request = new GetAlarmStatistics();
        request.data.statisticsMode = statisticsMode;
        request.data.channelId = channelId;
        request.data.types = types;
        request.data.deviceId = deviceId;
        return (GetAlarmStatistics.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getAlarmStatistics.
     */
    @Override
    public GetAlarmStatistics.Response getAlarmStatistics(GetAlarmStatistics.RequestData.StatisticsMode statisticsMode, String channelId, List<Integer> types, String deviceId) throws BusinessException {
        GetAlarmStatistics request = new GetAlarmStatistics();
        request.data.statisticsMode = statisticsMode;
        request.data.channelId = channelId;
        request.data.types = types;
        request.data.deviceId = deviceId;
        return (GetAlarmStatistics.Response) CivilClient.instance().request(request);
    }

    /**
     * appType is the only input for GetAppStartupPages.
     */
    @Override
    public GetAppStartupPages.Response getAppStartupPages(String appType, int timeOut) throws BusinessException {
        GetAppStartupPages request = new GetAppStartupPages();
        request.data.appType = appType;
        return (GetAppStartupPages.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getAppStartupPages.
     */
    @Override
    public GetAppStartupPages.Response getAppStartupPages(String appType) throws BusinessException {
        GetAppStartupPages request = new GetAppStartupPages();
        request.data.appType = appType;
        return (GetAppStartupPages.Response) CivilClient.instance().request(request);
    }

    /**
     * No fields are set, so the reply depends only on the client's own context.
     */
    @Override
    public GetAppVersionInfo.Response getAppVersionInfo(int timeOut) throws BusinessException {
        GetAppVersionInfo request = new GetAppVersionInfo();
        return (GetAppVersionInfo.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getAppVersionInfo.
     */
    @Override
    public GetAppVersionInfo.Response getAppVersionInfo() throws BusinessException {
        GetAppVersionInfo request = new GetAppVersionInfo();
        return (GetAppVersionInfo.Response) CivilClient.instance().request(request);
    }

    /**
     * An int readFlag comes first, then a String deviceModel. The mixed types make a swap of these
     * two a compile error.
     */
    @Override
    public GetBoxVersionInfo.Response getBoxVersionInfo(int readFlag, String deviceModel, int timeOut) throws BusinessException {
        GetBoxVersionInfo request = new GetBoxVersionInfo();
        request.data.readFlag = readFlag;
        request.data.deviceModel = deviceModel;
        return (GetBoxVersionInfo.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getBoxVersionInfo.
     */
    @Override
    public GetBoxVersionInfo.Response getBoxVersionInfo(int readFlag, String deviceModel) throws BusinessException {
        GetBoxVersionInfo request = new GetBoxVersionInfo();
        request.data.readFlag = readFlag;
        request.data.deviceModel = deviceModel;
        return (GetBoxVersionInfo.Response) CivilClient.instance().request(request);
    }

    /**
     * count is an int and msgId a long. Passing them swapped compiles only if the long fits an int
     * parameter, which it does not without a cast, so the order is checked by the compiler.
     */
    @Override
    public GetSystemMessage.Response getSystemMessage(int count, long msgId, int timeOut) throws BusinessException {
        GetSystemMessage request = new GetSystemMessage();
        request.data.count = count;
        request.data.msgId = msgId;
        return (GetSystemMessage.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getSystemMessage.
     */
    @Override
    public GetSystemMessage.Response getSystemMessage(int count, long msgId) throws BusinessException {
        GetSystemMessage request = new GetSystemMessage();
        request.data.count = count;
        request.data.msgId = msgId;
        return (GetSystemMessage.Response) CivilClient.instance().request(request);
    }

    /**
     * markAction is an int that picks the action, and markIds is the list of Long ids it applies
     * to on the given channel and device.
     */
    @Override
    public MarkAlarmMessage.Response markAlarmMessage(int markAction, String channelId, List<Long> markIds, String deviceId, int timeOut) throws BusinessException {
        MarkAlarmMessage request = new MarkAlarmMessage();
        request.data.markAction = markAction;
        request.data.channelId = channelId;
        request.data.markIds = markIds;
        request.data.deviceId = deviceId;
        return (MarkAlarmMessage.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed markAlarmMessage.
     */
    @Override
    public MarkAlarmMessage.Response markAlarmMessage(int markAction, String channelId, List<Long> markIds, String deviceId) throws BusinessException {
        MarkAlarmMessage request = new MarkAlarmMessage();
        request.data.markAction = markAction;
        request.data.channelId = channelId;
        request.data.markIds = markIds;
        request.data.deviceId = deviceId;
        return (MarkAlarmMessage.Response) CivilClient.instance().request(request);
    }

    /**
     * Feedback text goes out as a single content String, without trimming or a length check here.
     */
    @Override
    public PostFeedback.Response postFeedback(String content, int timeOut) throws BusinessException {
        PostFeedback request = new PostFeedback();
        request.data.content = content;
        return (PostFeedback.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed postFeedback.
     */
    @Override
    public PostFeedback.Response postFeedback(String content) throws BusinessException {
        PostFeedback request = new PostFeedback();
        request.data.content = content;
        return (PostFeedback.Response) CivilClient.instance().request(request);
    }

    /**
     * GetUploadToken needs no input. The token arrives in the response.
     */
    @Override
    public GetUploadToken.Response getUploadToken(int timeOut) throws BusinessException {
        GetUploadToken request = new GetUploadToken();
        return (GetUploadToken.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getUploadToken.
     */
    @Override
    public GetUploadToken.Response getUploadToken() throws BusinessException {
        GetUploadToken request = new GetUploadToken();
        return (GetUploadToken.Response) CivilClient.instance().request(request);
    }

    /**
     * Five String fields are set in the order title, desc, filePath, deviceId, version. Since the
     * types are all the same, a misordered call compiles and stores values in the wrong fields.
     */
    @Override
    public RecordDeviceLog.Response recordDeviceLog(String title, String desc, String filePath, String deviceId, String version, int timeOut) throws BusinessException {
        RecordDeviceLog request = new RecordDeviceLog();
        request.data.title = title;
        request.data.desc = desc;
        request.data.filePath = filePath;
        request.data.deviceId = deviceId;
        request.data.version = version;
        return (RecordDeviceLog.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed recordDeviceLog, with an identical field order.
     */
    @Override
    public RecordDeviceLog.Response recordDeviceLog(String title, String desc, String filePath, String deviceId, String version) throws BusinessException {
        RecordDeviceLog request = new RecordDeviceLog();
        request.data.title = title;
        request.data.desc = desc;
        request.data.filePath = filePath;
        request.data.deviceId = deviceId;
        request.data.version = version;
        return (RecordDeviceLog.Response) CivilClient.instance().request(request);
    }

    /**
     * accessToken is supplied by the caller instead of being taken from the client. This is the
     * only input to GetDevices.
     */
    @Override
    public GetDevices.Response getDevices(String accessToken, int timeOut) throws BusinessException {
        GetDevices request = new GetDevices();
        request.data.accessToken = accessToken;
        return (GetDevices.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getDevices.
     */
    @Override
    public GetDevices.Response getDevices(String accessToken) throws BusinessException {
        GetDevices request = new GetDevices();
        request.data.accessToken = accessToken;
        return (GetDevices.Response) CivilClient.instance().request(request);
    }

    /**
     * streamId is the lone int and comes first. It is followed by accessToken, channelId and
     * deviceId as Strings.
     */
    @Override
    public GetRealplayUrl.Response getRealplayUrl(int streamId, String accessToken, String channelId, String deviceId, int timeOut) throws BusinessException {
        GetRealplayUrl request = new GetRealplayUrl();
        request.data.streamId = streamId;
        request.data.accessToken = accessToken;
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (GetRealplayUrl.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getRealplayUrl.
     */
    @Override
    public GetRealplayUrl.Response getRealplayUrl(int streamId, String accessToken, String channelId, String deviceId) throws BusinessException {
        GetRealplayUrl request = new GetRealplayUrl();
        request.data.streamId = streamId;
        request.data.accessToken = accessToken;
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (GetRealplayUrl.Response) CivilClient.instance().request(request);
    }

    /**
     * mode comes last here, after channelId and deviceId, unlike getDeviceList where it follows
     * the filter.
     */
    @Override
    public GetSceneDef.Response getSceneDef(String channelId, String deviceId, String mode, int timeOut) throws BusinessException {
        GetSceneDef request = new GetSceneDef();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        request.data.mode = mode;
        return (GetSceneDef.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getSceneDef.
     */
    @Override
    public GetSceneDef.Response getSceneDef(String channelId, String deviceId, String mode) throws BusinessException {
        GetSceneDef request = new GetSceneDef();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        request.data.mode = mode;
        return (GetSceneDef.Response) CivilClient.instance().request(request);
    }

    /**
     * GetScenePlan sends no fields.
     */
    @Override
    public GetScenePlan.Response getScenePlan(int timeOut) throws BusinessException {
        GetScenePlan request = new GetScenePlan();
        return (GetScenePlan.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getScenePlan.
     */
    @Override
    public GetScenePlan.Response getScenePlan() throws BusinessException {
        GetScenePlan request = new GetScenePlan();
        return (GetScenePlan.Response) CivilClient.instance().request(request);
    }

    /**
     * defs is a list of SetSceneDef.RequestData.DefsElement and is placed on the request without
     * copying.
     */
    @Override
    public SetSceneDef.Response setSceneDef(List<SetSceneDef.RequestData.DefsElement> defs, int timeOut) throws BusinessException {
        SetSceneDef request = new SetSceneDef();
        request.data.defs = defs;
        return (SetSceneDef.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setSceneDef.
     */
    @Override
    public SetSceneDef.Response setSceneDef(List<SetSceneDef.RequestData.DefsElement> defs) throws BusinessException {
        SetSceneDef request = new SetSceneDef();
        request.data.defs = defs;
        return (SetSceneDef.Response) CivilClient.instance().request(request);
    }

    /**
     * rules is a list of SetScenePlan.RequestData.RulesElement. An empty list is sent as empty.
     */
    @Override
    public SetScenePlan.Response setScenePlan(List<SetScenePlan.RequestData.RulesElement> rules, int timeOut) throws BusinessException {
        SetScenePlan request = new SetScenePlan();
        request.data.rules = rules;
        return (SetScenePlan.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setScenePlan.
     */
    @Override
    public SetScenePlan.Response setScenePlan(List<SetScenePlan.RequestData.RulesElement> rules) throws BusinessException {
        SetScenePlan request = new SetScenePlan();
        request.data.rules = rules;
        return (SetScenePlan.Response) CivilClient.instance().request(request);
    }

    /**
     * Only mode is set, so the switch is described by that single String.
     */
    @Override
    public SwitchScene.Response switchScene(String mode, int timeOut) throws BusinessException {
        SwitchScene request = new SwitchScene();
        request.data.mode = mode;
        return (SwitchScene.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed switchScene.
     */
    @Override
    public SwitchScene.Response switchScene(String mode) throws BusinessException {
        SwitchScene request = new SwitchScene();
        request.data.mode = mode;
        return (SwitchScene.Response) CivilClient.instance().request(request);
    }

    /**
     * fileId is a long, giving ids the full 64-bit range.
     */
    @Override
    public GetShareFile.Response getShareFile(long fileId, int timeOut) throws BusinessException {
        GetShareFile request = new GetShareFile();
        request.data.fileId = fileId;
        return (GetShareFile.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getShareFile.
     */
    @Override
    public GetShareFile.Response getShareFile(long fileId) throws BusinessException {
        GetShareFile request = new GetShareFile();
        request.data.fileId = fileId;
        return (GetShareFile.Response) CivilClient.instance().request(request);
    }

    /**
     * fileId (long) comes before count (int), so the compiler catches a swap only when the long
     * value needs a cast.
     */
    @Override
    public GetShareFileList.Response getShareFileList(long fileId, int count, int timeOut) throws BusinessException {
        GetShareFileList request = new GetShareFileList();
        request.data.fileId = fileId;
        request.data.count = count;
        return (GetShareFileList.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getShareFileList.
     */
    @Override
    public GetShareFileList.Response getShareFileList(long fileId, int count) throws BusinessException {
        GetShareFileList request = new GetShareFileList();
        request.data.fileId = fileId;
        request.data.count = count;
        return (GetShareFileList.Response) CivilClient.instance().request(request);
    }

    /**
     * Four Strings (title, fileKey, desc, filePath) are followed by the receivers list. The
     * Strings rely on position, but the list cannot be confused with them.
     */
    @Override
    public SendShareFile.Response sendShareFile(String title, String fileKey, String desc, String filePath, List<String> receivers, int timeOut) throws BusinessException {
        SendShareFile request = new SendShareFile();
        request.data.title = title;
        request.data.fileKey = fileKey;
        request.data.desc = desc;
        request.data.filePath = filePath;
        request.data.receivers = receivers;
        return (SendShareFile.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed sendShareFile.
     */
    @Override
    public SendShareFile.Response sendShareFile(String title, String fileKey, String desc, String filePath, List<String> receivers) throws BusinessException {
        SendShareFile request = new SendShareFile();
        request.data.title = title;
        request.data.fileKey = fileKey;
        request.data.desc = desc;
        request.data.filePath = filePath;
        request.data.receivers = receivers;
        return (SendShareFile.Response) CivilClient.instance().request(request);
    }

    /**
     * The two device ids are Strings, ipcDeviceId first and ihgDeviceId second, so a swapped call
     * compiles.
     */
    @Override
    public AddPrivateCloud.Response addPrivateCloud(String ipcDeviceId, String ihgDeviceId, int timeOut) throws BusinessException {
        AddPrivateCloud request = new AddPrivateCloud();
        request.data.ipcDeviceId = ipcDeviceId;
        request.data.ihgDeviceId = ihgDeviceId;
        return (AddPrivateCloud.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed addPrivateCloud.
     */
    @Override
    public AddPrivateCloud.Response addPrivateCloud(String ipcDeviceId, String ihgDeviceId) throws BusinessException {
        AddPrivateCloud request = new AddPrivateCloud();
        request.data.ipcDeviceId = ipcDeviceId;
        request.data.ihgDeviceId = ihgDeviceId;
        return (AddPrivateCloud.Response) CivilClient.instance().request(request);
    }

    /**
     * recordId is singular in name but is a List<Long>, so one call can carry many ids.
     */
    @Override
    public DeleteCloudRecord.Response deleteCloudRecord(List<Long> recordId, int timeOut) throws BusinessException {
        DeleteCloudRecord request = new DeleteCloudRecord();
        request.data.recordId = recordId;
        return (DeleteCloudRecord.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed deleteCloudRecord.
     */
    @Override
    public DeleteCloudRecord.Response deleteCloudRecord(List<Long> recordId) throws BusinessException {
        DeleteCloudRecord request = new DeleteCloudRecord();
        request.data.recordId = recordId;
        return (DeleteCloudRecord.Response) CivilClient.instance().request(request);
    }

    /**
     * beginTime and endTime are int here but long in getAlarmMessage. Values above 2147483647
     * cannot be passed without narrowing first.
     */
    @Override
    public DeleteCloudRecordBatch.Response deleteCloudRecordBatch(String channelId, int beginTime, int endTime, String deviceId, int timeOut) throws BusinessException {
        DeleteCloudRecordBatch request = new DeleteCloudRecordBatch();
        request.data.channelId = channelId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        request.data.deviceId = deviceId;
        return (DeleteCloudRecordBatch.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed deleteCloudRecordBatch.
     */
    @Override
    public DeleteCloudRecordBatch.Response deleteCloudRecordBatch(String channelId, int beginTime, int endTime, String deviceId) throws BusinessException {
        DeleteCloudRecordBatch request = new DeleteCloudRecordBatch();
        request.data.channelId = channelId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        request.data.deviceId = deviceId;
        return (DeleteCloudRecordBatch.Response) CivilClient.instance().request(request);
    }

    /**
     * Takes the same two-id layout as addPrivateCloud but builds DeletePrivateCloud.
     */
    @Override
    public DeletePrivateCloud.Response deletePrivateCloud(String ipcDeviceId, String ihgDeviceId, int timeOut) throws BusinessException {
        DeletePrivateCloud request = new DeletePrivateCloud();
        request.data.ipcDeviceId = ipcDeviceId;
        request.data.ihgDeviceId = ihgDeviceId;
        return (DeletePrivateCloud.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed deletePrivateCloud.
     */
    @Override
    public DeletePrivateCloud.Response deletePrivateCloud(String ipcDeviceId, String ihgDeviceId) throws BusinessException {
        DeletePrivateCloud request = new DeletePrivateCloud();
        request.data.ipcDeviceId = ipcDeviceId;
        request.data.ihgDeviceId = ihgDeviceId;
        return (DeletePrivateCloud.Response) CivilClient.instance().request(request);
    }

    /**
     * Identifies the record by its long id. generateRecordUrlByPath below is the String-path
     * alternative.
     */
    @Override
    public GenerateRecordUrlById.Response generateRecordUrlById(long recordId, int timeOut) throws BusinessException {
        GenerateRecordUrlById request = new GenerateRecordUrlById();
        request.data.recordId = recordId;
        return (GenerateRecordUrlById.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed generateRecordUrlById.
     */
    @Override
    public GenerateRecordUrlById.Response generateRecordUrlById(long recordId) throws BusinessException {
        GenerateRecordUrlById request = new GenerateRecordUrlById();
        request.data.recordId = recordId;
        return (GenerateRecordUrlById.Response) CivilClient.instance().request(request);
    }

    /**
     * recordPath is passed as a String with no normalisation.
     */
    @Override
    public GenerateRecordUrlByPath.Response generateRecordUrlByPath(String recordPath, int timeOut) throws BusinessException {
        GenerateRecordUrlByPath request = new GenerateRecordUrlByPath();
        request.data.recordPath = recordPath;
        return (GenerateRecordUrlByPath.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed generateRecordUrlByPath.
     */
    @Override
    public GenerateRecordUrlByPath.Response generateRecordUrlByPath(String recordPath) throws BusinessException {
        GenerateRecordUrlByPath request = new GenerateRecordUrlByPath();
        request.data.recordPath = recordPath;
        return (GenerateRecordUrlByPath.Response) CivilClient.instance().request(request);
    }

    /**
     * GetPrivateCloudList carries no fields.
     */
    @Override
    public GetPrivateCloudList.Response getPrivateCloudList(int timeOut) throws BusinessException {
        GetPrivateCloudList request = new GetPrivateCloudList();
        return (GetPrivateCloudList.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getPrivateCloudList.
     */
    @Override
    public GetPrivateCloudList.Response getPrivateCloudList() throws BusinessException {
        GetPrivateCloudList request = new GetPrivateCloudList();
        return (GetPrivateCloudList.Response) CivilClient.instance().request(request);
    }

    /**
     * channelId then deviceId select which strategy is read.
     */
    @Override
    public GetStorageStrategy.Response getStorageStrategy(String channelId, String deviceId, int timeOut) throws BusinessException {
        GetStorageStrategy request = new GetStorageStrategy();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (GetStorageStrategy.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getStorageStrategy.
     */
    @Override
    public GetStorageStrategy.Response getStorageStrategy(String channelId, String deviceId) throws BusinessException {
        GetStorageStrategy request = new GetStorageStrategy();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (GetStorageStrategy.Response) CivilClient.instance().request(request);
    }

    /**
     * Sends an empty GetStorageStrategyList request.
     */
    @Override
    public GetStorageStrategyList.Response getStorageStrategyList(int timeOut) throws BusinessException {
        GetStorageStrategyList request = new GetStorageStrategyList();
        return (GetStorageStrategyList.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getStorageStrategyList.
     */
    @Override
    public GetStorageStrategyList.Response getStorageStrategyList() throws BusinessException {
        GetStorageStrategyList request = new GetStorageStrategyList();
        return (GetStorageStrategyList.Response) CivilClient.instance().request(request);
    }

    /**
     * month comes before year in the parameter list. Both are int, so a reversed call compiles and
     * sends the year as the month.
     */
    @Override
    public QueryCloudRecordBitmap.Response queryCloudRecordBitmap(String channelId, int month, int year, String deviceId, int timeOut) throws BusinessException {
        QueryCloudRecordBitmap request = new QueryCloudRecordBitmap();
        request.data.channelId = channelId;
        request.data.month = month;
        request.data.year = year;
        request.data.deviceId = deviceId;
        return (QueryCloudRecordBitmap.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed queryCloudRecordBitmap.
     */
    @Override
    public QueryCloudRecordBitmap.Response queryCloudRecordBitmap(String channelId, int month, int year, String deviceId) throws BusinessException {
        QueryCloudRecordBitmap request = new QueryCloudRecordBitmap();
        request.data.channelId = channelId;
        request.data.month = month;
        request.data.year = year;
        request.data.deviceId = deviceId;
        return (QueryCloudRecordBitmap.Response) CivilClient.instance().request(request);
    }

    /**
     * Takes int beginTime and endTime like deleteCloudRecordBatch, with the same range limit and
     * the same silent-swap risk between the two.
     */
    @Override
    public QueryCloudRecordNum.Response queryCloudRecordNum(String channelId, int beginTime, int endTime, String deviceId, int timeOut) throws BusinessException {
        QueryCloudRecordNum request = new QueryCloudRecordNum();
        request.data.channelId = channelId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        request.data.deviceId = deviceId;
        return (QueryCloudRecordNum.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed queryCloudRecordNum.
     */
    @Override
    public QueryCloudRecordNum.Response queryCloudRecordNum(String channelId, int beginTime, int endTime, String deviceId) throws BusinessException {
        QueryCloudRecordNum request = new QueryCloudRecordNum();
        request.data.channelId = channelId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        request.data.deviceId = deviceId;
        return (QueryCloudRecordNum.Response) CivilClient.instance().request(request);
    }

    /**
     * need is a String placed first, ahead of the channel, time range and device. It is sent
     * without interpretation.
     */
    @Override
    public QueryCloudRecords.Response queryCloudRecords(String need, String channelId, int beginTime, int endTime, String deviceId, int timeOut) throws BusinessException {
        QueryCloudRecords request = new QueryCloudRecords();
        request.data.need = need;
        request.data.channelId = channelId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        request.data.deviceId = deviceId;
        return (QueryCloudRecords.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed queryCloudRecords.
     */
    @Override
    public QueryCloudRecords.Response queryCloudRecords(String need, String channelId, int beginTime, int endTime, String deviceId) throws BusinessException {
        QueryCloudRecords request = new QueryCloudRecords();
        request.data.need = need;
        request.data.channelId = channelId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        request.data.deviceId = deviceId;
        return (QueryCloudRecords.Response) CivilClient.instance().request(request);
    }

    /**
     * strategyId is a long between the two String ids, so swapping it with either String fails to
     * compile.
     */
    @Override
    public SetStorageStrategy.Response setStorageStrategy(String channelId, long strategyId, String deviceId, int timeOut) throws BusinessException {
        SetStorageStrategy request = new SetStorageStrategy();
        request.data.channelId = channelId;
        request.data.strategyId = strategyId;
        request.data.deviceId = deviceId;
        return (SetStorageStrategy.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setStorageStrategy.
     */
    @Override
    public SetStorageStrategy.Response setStorageStrategy(String channelId, long strategyId, String deviceId) throws BusinessException {
        SetStorageStrategy request = new SetStorageStrategy();
        request.data.channelId = channelId;
        request.data.strategyId = strategyId;
        request.data.deviceId = deviceId;
        return (SetStorageStrategy.Response) CivilClient.instance().request(request);
    }

    /**
     * childUsers holds AddChildUser.RequestData.ChildUsersElement objects built by the caller.
     */
    @Override
    public AddChildUser.Response addChildUser(List<AddChildUser.RequestData.ChildUsersElement> childUsers, int timeOut) throws BusinessException {
        AddChildUser request = new AddChildUser();
        request.data.childUsers = childUsers;
        return (AddChildUser.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed addChildUser.
     */
    @Override
    public AddChildUser.Response addChildUser(List<AddChildUser.RequestData.ChildUsersElement> childUsers) throws BusinessException {
        AddChildUser request = new AddChildUser();
        request.data.childUsers = childUsers;
        return (AddChildUser.Response) CivilClient.instance().request(request);
    }

    /**
     * username names the parent, while subUsers is a list of
     * AddSubUser.RequestData.SubUsersElement.
     */
    @Override
    public AddSubUser.Response addSubUser(String username, List<AddSubUser.RequestData.SubUsersElement> subUsers, int timeOut) throws BusinessException {
        AddSubUser request = new AddSubUser();
        request.data.username = username;
        request.data.subUsers = subUsers;
        return (AddSubUser.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed addSubUser.
     */
    @Override
    public AddSubUser.Response addSubUser(String username, List<AddSubUser.RequestData.SubUsersElement> subUsers) throws BusinessException {
        AddSubUser request = new AddSubUser();
        request.data.username = username;
        request.data.subUsers = subUsers;
        return (AddSubUser.Response) CivilClient.instance().request(request);
    }

    /**
     * Five Strings are set in the order username, phoneNumber, nickname, validCode, password. The
     * password is placed on the request as given, with no hashing in this method.
     */
    @Override
    public AddUser.Response addUser(String username, String phoneNumber, String nickname, String validCode, String password, int timeOut) throws BusinessException {
        AddUser request = new AddUser();
        request.data.username = username;
        request.data.phoneNumber = phoneNumber;
        request.data.nickname = nickname;
        request.data.validCode = validCode;
        request.data.password = password;
        return (AddUser.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed addUser.
     */
    @Override
    public AddUser.Response addUser(String username, String phoneNumber, String nickname, String validCode, String password) throws BusinessException {
        AddUser request = new AddUser();
        request.data.username = username;
        request.data.phoneNumber = phoneNumber;
        request.data.nickname = nickname;
        request.data.validCode = validCode;
        request.data.password = password;
        return (AddUser.Response) CivilClient.instance().request(request);
    }

    /**
     * accountName, accountId, token and type are four Strings that are distinguished only by
     * position.
     */
    @Override
    public BindThirdpartyAccount.Response bindThirdpartyAccount(String accountName, String accountId, String token, String type, int timeOut) throws BusinessException {
        BindThirdpartyAccount request = new BindThirdpartyAccount();
        request.data.accountName = accountName;
        request.data.accountId = accountId;
        request.data.token = token;
        request.data.type = type;
        return (BindThirdpartyAccount.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed bindThirdpartyAccount.
     */
    @Override
    public BindThirdpartyAccount.Response bindThirdpartyAccount(String accountName, String accountId, String token, String type) throws BusinessException {
        BindThirdpartyAccount request = new BindThirdpartyAccount();
        request.data.accountName = accountName;
        request.data.accountId = accountId;
        request.data.token = token;
        request.data.type = type;
        return (BindThirdpartyAccount.Response) CivilClient.instance().request(request);
    }

    /**
     * The list element type is ControlChildUser.RequestData.ChildUsersElement, a different class
     * from the one addChildUser takes, so the two lists are not interchangeable.
     */
    @Override
    public ControlChildUser.Response controlChildUser(List<ControlChildUser.RequestData.ChildUsersElement> childUsers, int timeOut) throws BusinessException {
        ControlChildUser request = new ControlChildUser();
        request.data.childUsers = childUsers;
        return (ControlChildUser.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed controlChildUser.
     */
    @Override
    public ControlChildUser.Response controlChildUser(List<ControlChildUser.RequestData.ChildUsersElement> childUsers) throws BusinessException {
        ControlChildUser request = new ControlChildUser();
        request.data.childUsers = childUsers;
        return (ControlChildUser.Response) CivilClient.instance().request(request);
    }

    /**
     * Unlike add and control, deleteChildUser takes plain String names rather than element
     * objects.
     */
    @Override
    public DeleteChildUser.Response deleteChildUser(List<String> childUsers, int timeOut) throws BusinessException {
        DeleteChildUser request = new DeleteChildUser();
        request.data.childUsers = childUsers;
        return (DeleteChildUser.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed deleteChildUser.
     */
    @Override
    public DeleteChildUser.Response deleteChildUser(List<String> childUsers) throws BusinessException {
        DeleteChildUser request = new DeleteChildUser();
        request.data.childUsers = childUsers;
        return (DeleteChildUser.Response) CivilClient.instance().request(request);
    }

    /**
     * The parent username comes with a List<String> of sub-user names.
     */
    @Override
    public DeleteSubUser.Response deleteSubUser(String username, List<String> subUsers, int timeOut) throws BusinessException {
        DeleteSubUser request = new DeleteSubUser();
        request.data.username = username;
        request.data.subUsers = subUsers;
        return (DeleteSubUser.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed deleteSubUser.
     */
    @Override
    public DeleteSubUser.Response deleteSubUser(String username, List<String> subUsers) throws BusinessException {
        DeleteSubUser request = new DeleteSubUser();
        request.data.username = username;
        request.data.subUsers = subUsers;
        return (DeleteSubUser.Response) CivilClient.instance().request(request);
    }

    /**
     * needUpdate is an int, not a boolean, so any int value is forwarded unchanged.
     */
    @Override
    public GetAccessToken.Response getAccessToken(String username, int needUpdate, int timeOut) throws BusinessException {
        GetAccessToken request = new GetAccessToken();
        request.data.username = username;
        request.data.needUpdate = needUpdate;
        return (GetAccessToken.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getAccessToken.
     */
    @Override
    public GetAccessToken.Response getAccessToken(String username, int needUpdate) throws BusinessException {
        GetAccessToken request = new GetAccessToken();
        request.data.username = username;
        request.data.needUpdate = needUpdate;
        return (GetAccessToken.Response) CivilClient.instance().request(request);
    }

    /**
     * GetChildUser sends no fields.
     */
    @Override
    public GetChildUser.Response getChildUser(int timeOut) throws BusinessException {
        GetChildUser request = new GetChildUser();
        return (GetChildUser.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getChildUser.
     */
    @Override
    public GetChildUser.Response getChildUser() throws BusinessException {
        GetChildUser request = new GetChildUser();
        return (GetChildUser.Response) CivilClient.instance().request(request);
    }

    /**
     * childUsername is the only field set.
     */
    @Override
    public GetChildUserDeviceList.Response getChildUserDeviceList(String childUsername, int timeOut) throws BusinessException {
        GetChildUserDeviceList request = new GetChildUserDeviceList();
        request.data.childUsername = childUsername;
        return (GetChildUserDeviceList.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getChildUserDeviceList.
     */
    @Override
    public GetChildUserDeviceList.Response getChildUserDeviceList(String childUsername) throws BusinessException {
        GetChildUserDeviceList request = new GetChildUserDeviceList();
        request.data.childUsername = childUsername;
        return (GetChildUserDeviceList.Response) CivilClient.instance().request(request);
    }

    /**
     * GetEmergencyContacts carries no input.
     */
    @Override
    public GetEmergencyContacts.Response getEmergencyContacts(int timeOut) throws BusinessException {
        GetEmergencyContacts request = new GetEmergencyContacts();
        return (GetEmergencyContacts.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getEmergencyContacts.
     */
    @Override
    public GetEmergencyContacts.Response getEmergencyContacts() throws BusinessException {
        GetEmergencyContacts request = new GetEmergencyContacts();
        return (GetEmergencyContacts.Response) CivilClient.instance().request(request);
    }

    /**
     * GetFunctionList carries no input.
     */
    @Override
    public GetFunctionList.Response getFunctionList(int timeOut) throws BusinessException {
        GetFunctionList request = new GetFunctionList();
        return (GetFunctionList.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getFunctionList.
     */
    @Override
    public GetFunctionList.Response getFunctionList() throws BusinessException {
        GetFunctionList request = new GetFunctionList();
        return (GetFunctionList.Response) CivilClient.instance().request(request);
    }

    /**
     * count is the only field set and is passed through without a bound check.
     */
    @Override
    public GetLoginInfo.Response getLoginInfo(int count, int timeOut) throws BusinessException {
        GetLoginInfo request = new GetLoginInfo();
        request.data.count = count;
        return (GetLoginInfo.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getLoginInfo.
     */
    @Override
    public GetLoginInfo.Response getLoginInfo(int count) throws BusinessException {
        GetLoginInfo request = new GetLoginInfo();
        request.data.count = count;
        return (GetLoginInfo.Response) CivilClient.instance().request(request);
    }

    /**
     * appId alone keys the push configuration lookup.
     */
    @Override
    public GetPushConfig.Response getPushConfig(String appId, int timeOut) throws BusinessException {
        GetPushConfig request = new GetPushConfig();
        request.data.appId = appId;
        return (GetPushConfig.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getPushConfig.
     */
    @Override
    public GetPushConfig.Response getPushConfig(String appId) throws BusinessException {
        GetPushConfig request = new GetPushConfig();
        request.data.appId = appId;
        return (GetPushConfig.Response) CivilClient.instance().request(request);
    }

    /**
     * username is the only input to GetSubUser.
     */
    @Override
    public GetSubUser.Response getSubUser(String username, int timeOut) throws BusinessException {
        GetSubUser request = new GetSubUser();
        request.data.username = username;
        return (GetSubUser.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getSubUser.
     */
    @Override
    public GetSubUser.Response getSubUser(String username) throws BusinessException {
        GetSubUser request = new GetSubUser();
        request.data.username = username;
        return (GetSubUser.Response) CivilClient.instance().request(request);
    }

    /**
     * Sends an empty GetThirdpartyAccountList request.
     */
    @Override
    public GetThirdpartyAccountList.Response getThirdpartyAccountList(int timeOut) throws BusinessException {
        GetThirdpartyAccountList request = new GetThirdpartyAccountList();
        return (GetThirdpartyAccountList.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getThirdpartyAccountList.
     */
    @Override
    public GetThirdpartyAccountList.Response getThirdpartyAccountList() throws BusinessException {
        GetThirdpartyAccountList request = new GetThirdpartyAccountList();
        return (GetThirdpartyAccountList.Response) CivilClient.instance().request(request);
    }

    /**
     * GetUserDps sends no fields.
     */
    @Override
    public GetUserDps.Response getUserDps(int timeOut) throws BusinessException {
        GetUserDps request = new GetUserDps();
        return (GetUserDps.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getUserDps.
     */
    @Override
    public GetUserDps.Response getUserDps() throws BusinessException {
        GetUserDps request = new GetUserDps();
        return (GetUserDps.Response) CivilClient.instance().request(request);
    }

    /**
     * GetUserInfo sends no fields, so the reply reflects whatever identity the client holds.
     */
    @Override
    public GetUserInfo.Response getUserInfo(int timeOut) throws BusinessException {
        GetUserInfo request = new GetUserInfo();
        return (GetUserInfo.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getUserInfo.
     */
    @Override
    public GetUserInfo.Response getUserInfo() throws BusinessException {
        GetUserInfo request = new GetUserInfo();
        return (GetUserInfo.Response) CivilClient.instance().request(request);
    }

    /**
     * phoneNumber is the only field set.
     */
    @Override
    public GetValidCodeToPhone.Response getValidCodeToPhone(String phoneNumber, int timeOut) throws BusinessException {
        GetValidCodeToPhone request = new GetValidCodeToPhone();
        request.data.phoneNumber = phoneNumber;
        return (GetValidCodeToPhone.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getValidCodeToPhone.
     */
    @Override
    public GetValidCodeToPhone.Response getValidCodeToPhone(String phoneNumber) throws BusinessException {
        GetValidCodeToPhone request = new GetValidCodeToPhone();
        request.data.phoneNumber = phoneNumber;
        return (GetValidCodeToPhone.Response) CivilClient.instance().request(request);
    }

    /**
     * A single String field takes either a username or a phone number. Nothing here tells the two
     * apart.
     */
    @Override
    public IsUserExists.Response isUserExists(String usernameOrPhoneNumber, int timeOut) throws BusinessException {
        IsUserExists request = new IsUserExists();
        request.data.usernameOrPhoneNumber = usernameOrPhoneNumber;
        return (IsUserExists.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed isUserExists.
     */
    @Override
    public IsUserExists.Response isUserExists(String usernameOrPhoneNumber) throws BusinessException {
        IsUserExists request = new IsUserExists();
        request.data.usernameOrPhoneNumber = usernameOrPhoneNumber;
        return (IsUserExists.Response) CivilClient.instance().request(request);
    }

    /**
     * username, phoneNumber, remark, nickname and password are five Strings in a fixed order, and
     * a misplaced argument still compiles.
     */
    @Override
    public ModifyChildUser.Response modifyChildUser(String username, String phoneNumber, String remark, String nickname, String password, int timeOut) throws BusinessException {
        ModifyChildUser request = new ModifyChildUser();
        request.data.username = username;
        request.data.phoneNumber = phoneNumber;
        request.data.remark = remark;
        request.data.nickname = nickname;
        request.data.password = password;
        return (ModifyChildUser.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed modifyChildUser.
     */
    @Override
    public ModifyChildUser.Response modifyChildUser(String username, String phoneNumber, String remark, String nickname, String password) throws BusinessException {
        ModifyChildUser request = new ModifyChildUser();
        request.data.username = username;
        request.data.phoneNumber = phoneNumber;
        request.data.remark = remark;
        request.data.nickname = nickname;
        request.data.password = password;
        return (ModifyChildUser.Response) CivilClient.instance().request(request);
    }

    /**
     * Only newPassword is set. No current password is sent by this method.
     */
    @Override
    public ModifyPassword.Response modifyPassword(String newPassword, int timeOut) throws BusinessException {
        ModifyPassword request = new ModifyPassword();
        request.data.newPassword = newPassword;
        return (ModifyPassword.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed modifyPassword.
     */
    @Override
    public ModifyPassword.Response modifyPassword(String newPassword) throws BusinessException {
        ModifyPassword request = new ModifyPassword();
        request.data.newPassword = newPassword;
        return (ModifyPassword.Response) CivilClient.instance().request(request);
    }

    /**
     * validCodeOld, phoneNumber and validCode are three Strings, and the two codes sit on either
     * side of the number.
     */
    @Override
    public ModifyPhoneNumber.Response modifyPhoneNumber(String validCodeOld, String phoneNumber, String validCode, int timeOut) throws BusinessException {
        ModifyPhoneNumber request = new ModifyPhoneNumber();
        request.data.validCodeOld = validCodeOld;
        request.data.phoneNumber = phoneNumber;
        request.data.validCode = validCode;
        return (ModifyPhoneNumber.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed modifyPhoneNumber.
     */
    @Override
    public ModifyPhoneNumber.Response modifyPhoneNumber(String validCodeOld, String phoneNumber, String validCode) throws BusinessException {
        ModifyPhoneNumber request = new ModifyPhoneNumber();
        request.data.validCodeOld = validCodeOld;
        request.data.phoneNumber = phoneNumber;
        request.data.validCode = validCode;
        return (ModifyPhoneNumber.Response) CivilClient.instance().request(request);
    }

    /**
     * The order is phoneNumber, newPassword, validCode, which differs from modifyPhoneNumber,
     * where the number comes second.
     */
    @Override
    public ResetPassword.Response resetPassword(String phoneNumber, String newPassword, String validCode, int timeOut) throws BusinessException {
        ResetPassword request = new ResetPassword();
        request.data.phoneNumber = phoneNumber;
        request.data.newPassword = newPassword;
        request.data.validCode = validCode;
        return (ResetPassword.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed resetPassword.
     */
    @Override
    public ResetPassword.Response resetPassword(String phoneNumber, String newPassword, String validCode) throws BusinessException {
        ResetPassword request = new ResetPassword();
        request.data.phoneNumber = phoneNumber;
        request.data.newPassword = newPassword;
        request.data.validCode = validCode;
        return (ResetPassword.Response) CivilClient.instance().request(request);
    }

    /**
     * contacts is a list of SetEmergencyContacts.RequestData.ContactsElement and is stored by
     * reference.
     */
    @Override
    public SetEmergencyContacts.Response setEmergencyContacts(List<SetEmergencyContacts.RequestData.ContactsElement> contacts, int timeOut) throws BusinessException {
        SetEmergencyContacts request = new SetEmergencyContacts();
        request.data.contacts = contacts;
        return (SetEmergencyContacts.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setEmergencyContacts.
     */
    @Override
    public SetEmergencyContacts.Response setEmergencyContacts(List<SetEmergencyContacts.RequestData.ContactsElement> contacts) throws BusinessException {
        SetEmergencyContacts request = new SetEmergencyContacts();
        request.data.contacts = contacts;
        return (SetEmergencyContacts.Response) CivilClient.instance().request(request);
    }

    /**
     * status is the single int, in second place, and the remaining five arguments are Strings.
     * Swapping sound, timeFormat, pushType or language with one another compiles silently.
     */
    @Override
    public SetPushConfig.Response setPushConfig(String appId, int status, String sound, String timeFormat, String pushType, String language, int timeOut) throws BusinessException {
        SetPushConfig request = new SetPushConfig();
        request.data.appId = appId;
        request.data.status = status;
        request.data.sound = sound;
        request.data.timeFormat = timeFormat;
        request.data.pushType = pushType;
        request.data.language = language;
        return (SetPushConfig.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setPushConfig, with the same six assignments.
     */
    @Override
    public SetPushConfig.Response setPushConfig(String appId, int status, String sound, String timeFormat, String pushType, String language) throws BusinessException {
        SetPushConfig request = new SetPushConfig();
        request.data.appId = appId;
        request.data.status = status;
        request.data.sound = sound;
        request.data.timeFormat = timeFormat;
        request.data.pushType = pushType;
        request.data.language = language;
        return (SetPushConfig.Response) CivilClient.instance().request(request);
    }

    /**
     * Ids are Long values in a list, so several accounts can be unbound in one request.
     */
    @Override
    public UnbindThirdpartyAccount.Response unbindThirdpartyAccount(List<Long> thirdpartyAccountIds, int timeOut) throws BusinessException {
        UnbindThirdpartyAccount request = new UnbindThirdpartyAccount();
        request.data.thirdpartyAccountIds = thirdpartyAccountIds;
        return (UnbindThirdpartyAccount.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed unbindThirdpartyAccount.
     */
    @Override
    public UnbindThirdpartyAccount.Response unbindThirdpartyAccount(List<Long> thirdpartyAccountIds) throws BusinessException {
        UnbindThirdpartyAccount request = new UnbindThirdpartyAccount();
        request.data.thirdpartyAccountIds = thirdpartyAccountIds;
        return (UnbindThirdpartyAccount.Response) CivilClient.instance().request(request);
    }

    /**
     * pic is a String, so the icon arrives in text form.
     */
    @Override
    public UpdateUserIcon.Response updateUserIcon(String pic, int timeOut) throws BusinessException {
        UpdateUserIcon request = new UpdateUserIcon();
        request.data.pic = pic;
        return (UpdateUserIcon.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed updateUserIcon.
     */
    @Override
    public UpdateUserIcon.Response updateUserIcon(String pic) throws BusinessException {
        UpdateUserIcon request = new UpdateUserIcon();
        request.data.pic = pic;
        return (UpdateUserIcon.Response) CivilClient.instance().request(request);
    }

    /**
     * nickname is the only field set.
     */
    @Override
    public UpdateUserNickname.Response updateUserNickname(String nickname, int timeOut) throws BusinessException {
        UpdateUserNickname request = new UpdateUserNickname();
        request.data.nickname = nickname;
        return (UpdateUserNickname.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed updateUserNickname.
     */
    @Override
    public UpdateUserNickname.Response updateUserNickname(String nickname) throws BusinessException {
        UpdateUserNickname request = new UpdateUserNickname();
        request.data.nickname = nickname;
        return (UpdateUserNickname.Response) CivilClient.instance().request(request);
    }

    /**
     * appId and clientName are both Strings, in that order.
     */
    @Override
    public UserLogin.Response userLogin(String appId, String clientName, int timeOut) throws BusinessException {
        UserLogin request = new UserLogin();
        request.data.appId = appId;
        request.data.clientName = clientName;
        return (UserLogin.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed userLogin.
     */
    @Override
    public UserLogin.Response userLogin(String appId, String clientName) throws BusinessException {
        UserLogin request = new UserLogin();
        request.data.appId = appId;
        request.data.clientName = clientName;
        return (UserLogin.Response) CivilClient.instance().request(request);
    }

    /**
     * UserLogout sends no fields.
     */
    @Override
    public UserLogout.Response userLogout(int timeOut) throws BusinessException {
        UserLogout request = new UserLogout();
        return (UserLogout.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed userLogout.
     */
    @Override
    public UserLogout.Response userLogout() throws BusinessException {
        UserLogout request = new UserLogout();
        return (UserLogout.Response) CivilClient.instance().request(request);
    }

    /**
     * Takes the same four-String layout as bindThirdpartyAccount but builds
     * ValidateThirdpartyAccount, so the method name alone picks the request.
     */
    @Override
    public ValidateThirdpartyAccount.Response validateThirdpartyAccount(String accountName, String accountId, String token, String type, int timeOut) throws BusinessException {
        ValidateThirdpartyAccount request = new ValidateThirdpartyAccount();
        request.data.accountName = accountName;
        request.data.accountId = accountId;
        request.data.token = token;
        request.data.type = type;
        return (ValidateThirdpartyAccount.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed validateThirdpartyAccount.
     */
    @Override
    public ValidateThirdpartyAccount.Response validateThirdpartyAccount(String accountName, String accountId, String token, String type) throws BusinessException {
        ValidateThirdpartyAccount request = new ValidateThirdpartyAccount();
        request.data.accountName = accountName;
        request.data.accountId = accountId;
        request.data.token = token;
        request.data.type = type;
        return (ValidateThirdpartyAccount.Response) CivilClient.instance().request(request);
    }

    /**
     * phoneNumber comes first, then validCode.
     */
    @Override
    public VerifyValidCode.Response verifyValidCode(String phoneNumber, String validCode, int timeOut) throws BusinessException {
        VerifyValidCode request = new VerifyValidCode();
        request.data.phoneNumber = phoneNumber;
        request.data.validCode = validCode;
        return (VerifyValidCode.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed verifyValidCode.
     */
    @Override
    public VerifyValidCode.Response verifyValidCode(String phoneNumber, String validCode) throws BusinessException {
        VerifyValidCode request = new VerifyValidCode();
        request.data.phoneNumber = phoneNumber;
        request.data.validCode = validCode;
        return (VerifyValidCode.Response) CivilClient.instance().request(request);
    }

    /**
     * zbDeviceName, zbDeviceId and the parent deviceId are three Strings, and the name comes
     * first.
     */
    @Override
    public AddZBDevice.Response addZBDevice(String zbDeviceName, String zbDeviceId, String deviceId, int timeOut) throws BusinessException {
        AddZBDevice request = new AddZBDevice();
        request.data.zbDeviceName = zbDeviceName;
        request.data.zbDeviceId = zbDeviceId;
        request.data.deviceId = deviceId;
        return (AddZBDevice.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed addZBDevice.
     */
    @Override
    public AddZBDevice.Response addZBDevice(String zbDeviceName, String zbDeviceId, String deviceId) throws BusinessException {
        AddZBDevice request = new AddZBDevice();
        request.data.zbDeviceName = zbDeviceName;
        request.data.zbDeviceId = zbDeviceId;
        request.data.deviceId = deviceId;
        return (AddZBDevice.Response) CivilClient.instance().request(request);
    }

    /**
     * channelId leads here, while addZBDevice starts with the name instead.
     */
    @Override
    public DeleteZBDevice.Response deleteZBDevice(String channelId, String zbDeviceId, String deviceId, int timeOut) throws BusinessException {
        DeleteZBDevice request = new DeleteZBDevice();
        request.data.channelId = channelId;
        request.data.zbDeviceId = zbDeviceId;
        request.data.deviceId = deviceId;
        return (DeleteZBDevice.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed deleteZBDevice.
     */
    @Override
    public DeleteZBDevice.Response deleteZBDevice(String channelId, String zbDeviceId, String deviceId) throws BusinessException {
        DeleteZBDevice request = new DeleteZBDevice();
        request.data.channelId = channelId;
        request.data.zbDeviceId = zbDeviceId;
        request.data.deviceId = deviceId;
        return (DeleteZBDevice.Response) CivilClient.instance().request(request);
    }

    /**
     * subscribeID is a plain String. Nothing in this class ties it to the SubscribeID passed to
     * subscribeZBDeviceDiscovery, so any pairing is left to the caller.
     */
    @Override
    public GetDiscoveredZBDeviceList.Response getDiscoveredZBDeviceList(String subscribeID, String deviceId, int timeOut) throws BusinessException {
        GetDiscoveredZBDeviceList request = new GetDiscoveredZBDeviceList();
        request.data.subscribeID = subscribeID;
        request.data.deviceId = deviceId;
        return (GetDiscoveredZBDeviceList.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getDiscoveredZBDeviceList.
     */
    @Override
    public GetDiscoveredZBDeviceList.Response getDiscoveredZBDeviceList(String subscribeID, String deviceId) throws BusinessException {
        GetDiscoveredZBDeviceList request = new GetDiscoveredZBDeviceList();
        request.data.subscribeID = subscribeID;
        request.data.deviceId = deviceId;
        return (GetDiscoveredZBDeviceList.Response) CivilClient.instance().request(request);
    }

    /**
     * GetPowerConsumptionStatistics carries no input.
     */
    @Override
    public GetPowerConsumptionStatistics.Response getPowerConsumptionStatistics(int timeOut) throws BusinessException {
        GetPowerConsumptionStatistics request = new GetPowerConsumptionStatistics();
        return (GetPowerConsumptionStatistics.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getPowerConsumptionStatistics.
     */
    @Override
    public GetPowerConsumptionStatistics.Response getPowerConsumptionStatistics() throws BusinessException {
        GetPowerConsumptionStatistics request = new GetPowerConsumptionStatistics();
        return (GetPowerConsumptionStatistics.Response) CivilClient.instance().request(request);
    }

    /**
     * GetUserPowerConsumptionStatistics also takes no input and is a separate request class from
     * the one above.
     */
    @Override
    public GetUserPowerConsumptionStatistics.Response getUserPowerConsumptionStatistics(int timeOut) throws BusinessException {
        GetUserPowerConsumptionStatistics request = new GetUserPowerConsumptionStatistics();
        return (GetUserPowerConsumptionStatistics.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getUserPowerConsumptionStatistics.
     */
    @Override
    public GetUserPowerConsumptionStatistics.Response getUserPowerConsumptionStatistics() throws BusinessException {
        GetUserPowerConsumptionStatistics request = new GetUserPowerConsumptionStatistics();
        return (GetUserPowerConsumptionStatistics.Response) CivilClient.instance().request(request);
    }

    /**
     * GetZBDeviceList sends no fields.
     */
    @Override
    public GetZBDeviceList.Response getZBDeviceList(int timeOut) throws BusinessException {
        GetZBDeviceList request = new GetZBDeviceList();
        return (GetZBDeviceList.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getZBDeviceList.
     */
    @Override
    public GetZBDeviceList.Response getZBDeviceList() throws BusinessException {
        GetZBDeviceList request = new GetZBDeviceList();
        return (GetZBDeviceList.Response) CivilClient.instance().request(request);
    }

    /**
     * channelId then deviceId identify the plan to read.
     */
    @Override
    public GetZBDevicePlan.Response getZBDevicePlan(String channelId, String deviceId, int timeOut) throws BusinessException {
        GetZBDevicePlan request = new GetZBDevicePlan();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (GetZBDevicePlan.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getZBDevicePlan.
     */
    @Override
    public GetZBDevicePlan.Response getZBDevicePlan(String channelId, String deviceId) throws BusinessException {
        GetZBDevicePlan request = new GetZBDevicePlan();
        request.data.channelId = channelId;
        request.data.deviceId = deviceId;
        return (GetZBDevicePlan.Response) CivilClient.instance().request(request);
    }

    /**
     * Four Strings are set: name, channelId, zbDeviceId, deviceId. Compared with addZBDevice,
     * channelId is added in second place.
     */
    @Override
    public RenameZBDevice.Response renameZBDevice(String zbDeviceName, String channelId, String zbDeviceId, String deviceId, int timeOut) throws BusinessException {
        RenameZBDevice request = new RenameZBDevice();
        request.data.zbDeviceName = zbDeviceName;
        request.data.channelId = channelId;
        request.data.zbDeviceId = zbDeviceId;
        request.data.deviceId = deviceId;
        return (RenameZBDevice.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed renameZBDevice.
     */
    @Override
    public RenameZBDevice.Response renameZBDevice(String zbDeviceName, String channelId, String zbDeviceId, String deviceId) throws BusinessException {
        RenameZBDevice request = new RenameZBDevice();
        request.data.zbDeviceName = zbDeviceName;
        request.data.channelId = channelId;
        request.data.zbDeviceId = zbDeviceId;
        request.data.deviceId = deviceId;
        return (RenameZBDevice.Response) CivilClient.instance().request(request);
    }

    /**
     * cdTime is a String, not a number, and cancel is the only int. Both are forwarded as given
     * along with operation, channelId and deviceId.
     */
    @Override
    public SetZBDeviceCountDown.Response setZBDeviceCountDown(String operation, String cdTime, String channelId, int cancel, String deviceId, int timeOut) throws BusinessException {
        SetZBDeviceCountDown request = new SetZBDeviceCountDown();
        request.data.operation = operation;
        request.data.cdTime = cdTime;
        request.data.channelId = channelId;
        request.data.cancel = cancel;
        request.data.deviceId = deviceId;
        return (SetZBDeviceCountDown.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setZBDeviceCountDown.
     */
    @Override
    public SetZBDeviceCountDown.Response setZBDeviceCountDown(String operation, String cdTime, String channelId, int cancel, String deviceId) throws BusinessException {
        SetZBDeviceCountDown request = new SetZBDeviceCountDown();
        request.data.operation = operation;
        request.data.cdTime = cdTime;
        request.data.channelId = channelId;
        request.data.cancel = cancel;
        request.data.deviceId = deviceId;
        return (SetZBDeviceCountDown.Response) CivilClient.instance().request(request);
    }

    /**
     * actions is a list of SetZBDevicePlan.RequestData.ActionsElement, placed between channelId
     * and deviceId.
     */
    @Override
    public SetZBDevicePlan.Response setZBDevicePlan(String channelId, List<SetZBDevicePlan.RequestData.ActionsElement> actions, String deviceId, int timeOut) throws BusinessException {
        SetZBDevicePlan request = new SetZBDevicePlan();
        request.data.channelId = channelId;
        request.data.actions = actions;
        request.data.deviceId = deviceId;
        return (SetZBDevicePlan.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setZBDevicePlan.
     */
    @Override
    public SetZBDevicePlan.Response setZBDevicePlan(String channelId, List<SetZBDevicePlan.RequestData.ActionsElement> actions, String deviceId) throws BusinessException {
        SetZBDevicePlan request = new SetZBDevicePlan();
        request.data.channelId = channelId;
        request.data.actions = actions;
        request.data.deviceId = deviceId;
        return (SetZBDevicePlan.Response) CivilClient.instance().request(request);
    }

    /**
     * Opens the dms group. Command arguments go into data.body, while optional and devId sit on
     * data. body is dereferenced without a check, so it must already exist after construction, or
     * a NullPointerException follows.
     */
    @Override
    public ConnectWifi.Response connectWifi(String Password, boolean LinkEnable, String BSSID, String optional, String devId, int timeOut) throws BusinessException {
        ConnectWifi request = new ConnectWifi();
        // Password, LinkEnable and BSSID are body fields. The matching capitalised parameter names
        // make each assignment easy to check against the body.
        request.data.body.Password = Password;
        request.data.body.LinkEnable = LinkEnable;
        request.data.body.BSSID = BSSID;
        // optional and devId are set outside body, at the data level.
        request.data.optional = optional;
        request.data.devId = devId;
        return (ConnectWifi.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed connectWifi, with the same body and data assignments.
     */
    @Override
    public ConnectWifi.Response connectWifi(String Password, boolean LinkEnable, String BSSID, String optional, String devId) throws BusinessException {
        ConnectWifi request = new ConnectWifi();
        request.data.body.Password = Password;
        request.data.body.LinkEnable = LinkEnable;
        request.data.body.BSSID = BSSID;
        request.data.optional = optional;
        request.data.devId = devId;
        return (ConnectWifi.Response) CivilClient.instance().request(request);
    }

    /**
     * Operation and Duration are Strings, the three single-letter values are int, int and double,
     * and all five are copied into body exactly as passed.
     */
    @Override
    public ControlPTZ.Response controlPTZ(String Operation, int V, String Duration, int H, double Z, String optional, String devId, int timeOut) throws BusinessException {
        ControlPTZ request = new ControlPTZ();
        request.data.body.Operation = Operation;
        request.data.body.V = V;
        request.data.body.Duration = Duration;
        request.data.body.H = H;
        request.data.body.Z = Z;
        // As in every dms command, optional and devId follow the body fields.
        request.data.optional = optional;
        request.data.devId = devId;
        return (ControlPTZ.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed controlPTZ.
     */
    @Override
    public ControlPTZ.Response controlPTZ(String Operation, int V, String Duration, int H, double Z, String optional, String devId) throws BusinessException {
        ControlPTZ request = new ControlPTZ();
        request.data.body.Operation = Operation;
        request.data.body.V = V;
        request.data.body.Duration = Duration;
        request.data.body.H = H;
        request.data.body.Z = Z;
        request.data.optional = optional;
        request.data.devId = devId;
        return (ControlPTZ.Response) CivilClient.instance().request(request);
    }

    /**
     * DisableWifi takes no body fields, only optional and devId.
     */
    @Override
    public DisableWifi.Response disableWifi(String optional, String devId, int timeOut) throws BusinessException {
        DisableWifi request = new DisableWifi();
        request.data.optional = optional;
        request.data.devId = devId;
        return (DisableWifi.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed disableWifi.
     */
    @Override
    public DisableWifi.Response disableWifi(String optional, String devId) throws BusinessException {
        DisableWifi request = new DisableWifi();
        request.data.optional = optional;
        request.data.devId = devId;
        return (DisableWifi.Response) CivilClient.instance().request(request);
    }

    /**
     * EnableWifi uses the same data-only layout as disableWifi, so the request class is the only
     * difference.
     */
    @Override
    public EnableWifi.Response enableWifi(String optional, String devId, int timeOut) throws BusinessException {
        EnableWifi request = new EnableWifi();
        request.data.optional = optional;
        request.data.devId = devId;
        return (EnableWifi.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed enableWifi.
     */
    @Override
    public EnableWifi.Response enableWifi(String optional, String devId) throws BusinessException {
        EnableWifi request = new EnableWifi();
        request.data.optional = optional;
        request.data.devId = devId;
        return (EnableWifi.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent.
     */
    @Override
    public GetAlarmEffect.Response getAlarmEffect(String optional, String devId, int timeOut) throws BusinessException {
        GetAlarmEffect request = new GetAlarmEffect();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetAlarmEffect.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getAlarmEffect.
     */
    @Override
    public GetAlarmEffect.Response getAlarmEffect(String optional, String devId) throws BusinessException {
        GetAlarmEffect request = new GetAlarmEffect();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetAlarmEffect.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent. setAlarmMode is the counterpart that fills a body.
     */
    @Override
    public GetAlarmMode.Response getAlarmMode(String optional, String devId, int timeOut) throws BusinessException {
        GetAlarmMode request = new GetAlarmMode();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetAlarmMode.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getAlarmMode.
     */
    @Override
    public GetAlarmMode.Response getAlarmMode(String optional, String devId) throws BusinessException {
        GetAlarmMode request = new GetAlarmMode();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetAlarmMode.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent.
     */
    @Override
    public GetAlarmPlan.Response getAlarmPlan(String optional, String devId, int timeOut) throws BusinessException {
        GetAlarmPlan request = new GetAlarmPlan();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetAlarmPlan.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getAlarmPlan.
     */
    @Override
    public GetAlarmPlan.Response getAlarmPlan(String optional, String devId) throws BusinessException {
        GetAlarmPlan request = new GetAlarmPlan();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetAlarmPlan.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent.
     */
    @Override
    public GetFrameParameters.Response getFrameParameters(String optional, String devId, int timeOut) throws BusinessException {
        GetFrameParameters request = new GetFrameParameters();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetFrameParameters.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getFrameParameters.
     */
    @Override
    public GetFrameParameters.Response getFrameParameters(String optional, String devId) throws BusinessException {
        GetFrameParameters request = new GetFrameParameters();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetFrameParameters.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent.
     */
    @Override
    public GetTransferStream.Response getTransferStream(String optional, String devId, int timeOut) throws BusinessException {
        GetTransferStream request = new GetTransferStream();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetTransferStream.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getTransferStream.
     */
    @Override
    public GetTransferStream.Response getTransferStream(String optional, String devId) throws BusinessException {
        GetTransferStream request = new GetTransferStream();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetTransferStream.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent.
     */
    @Override
    public GetUpgradeProgress.Response getUpgradeProgress(String optional, String devId, int timeOut) throws BusinessException {
        GetUpgradeProgress request = new GetUpgradeProgress();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetUpgradeProgress.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getUpgradeProgress.
     */
    @Override
    public GetUpgradeProgress.Response getUpgradeProgress(String optional, String devId) throws BusinessException {
        GetUpgradeProgress request = new GetUpgradeProgress();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetUpgradeProgress.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent.
     */
    @Override
    public GetWifiCurrent.Response getWifiCurrent(String optional, String devId, int timeOut) throws BusinessException {
        GetWifiCurrent request = new GetWifiCurrent();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetWifiCurrent.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getWifiCurrent.
     */
    @Override
    public GetWifiCurrent.Response getWifiCurrent(String optional, String devId) throws BusinessException {
        GetWifiCurrent request = new GetWifiCurrent();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetWifiCurrent.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent.
     */
    @Override
    public GetWifiStatus.Response getWifiStatus(String optional, String devId, int timeOut) throws BusinessException {
        GetWifiStatus request = new GetWifiStatus();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetWifiStatus.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed getWifiStatus.
     */
    @Override
    public GetWifiStatus.Response getWifiStatus(String optional, String devId) throws BusinessException {
        GetWifiStatus request = new GetWifiStatus();
        request.data.optional = optional;
        request.data.devId = devId;
        return (GetWifiStatus.Response) CivilClient.instance().request(request);
    }

    /**
     * The order here is Year, ChannelID, Month, unlike queryCloudRecordBitmap, which takes
     * channelId, month, year, deviceId. Year and Month are both int, and Month comes after the
     * String, so mixing up the two methods' orders can compile.
     */
    @Override
    public QueryRecordBitmap.Response queryRecordBitmap(int Year, String ChannelID, int Month, String optional, String devId, int timeOut) throws BusinessException {
        QueryRecordBitmap request = new QueryRecordBitmap();
        request.data.body.Year = Year;
        request.data.body.ChannelID = ChannelID;
        request.data.body.Month = Month;
        request.data.optional = optional;
        request.data.devId = devId;
        // The timed overload hands timeOut to the client, and the device's own fields carry no
        // timeout.
        return (QueryRecordBitmap.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed queryRecordBitmap.
     */
    @Override
    public QueryRecordBitmap.Response queryRecordBitmap(int Year, String ChannelID, int Month, String optional, String devId) throws BusinessException {
        QueryRecordBitmap request = new QueryRecordBitmap();
        request.data.body.Year = Year;
        request.data.body.ChannelID = ChannelID;
        request.data.body.Month = Month;
        request.data.optional = optional;
        request.data.devId = devId;
        return (QueryRecordBitmap.Response) CivilClient.instance().request(request);
    }

    /**
     * BeginTime and EndTime are Strings here, while the cloud record queries use int. The four
     * body Strings follow the order BeginTime, Type, ChannelID, EndTime.
     */
    @Override
    public QueryRecordNum.Response queryRecordNum(String BeginTime, String Type, String ChannelID, String EndTime, String optional, String devId, int timeOut) throws BusinessException {
        QueryRecordNum request = new QueryRecordNum();
        request.data.body.BeginTime = BeginTime;
        request.data.body.Type = Type;
        request.data.body.ChannelID = ChannelID;
        request.data.body.EndTime = EndTime;
        request.data.optional = optional;
        request.data.devId = devId;
        return (QueryRecordNum.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed queryRecordNum.
     */
    @Override
    public QueryRecordNum.Response queryRecordNum(String BeginTime, String Type, String ChannelID, String EndTime, String optional, String devId) throws BusinessException {
        QueryRecordNum request = new QueryRecordNum();
        request.data.body.BeginTime = BeginTime;
        request.data.body.Type = Type;
        request.data.body.ChannelID = ChannelID;
        request.data.body.EndTime = EndTime;
        request.data.optional = optional;
        request.data.devId = devId;
        return (QueryRecordNum.Response) CivilClient.instance().request(request);
    }

    /**
     * Same order as queryRecordNum, with Need inserted between ChannelID and EndTime. All five
     * body values are Strings.
     */
    @Override
    public QueryRecords.Response queryRecords(String BeginTime, String Type, String ChannelID, String Need, String EndTime, String optional, String devId, int timeOut) throws BusinessException {
        QueryRecords request = new QueryRecords();
        request.data.body.BeginTime = BeginTime;
        request.data.body.Type = Type;
        request.data.body.ChannelID = ChannelID;
        request.data.body.Need = Need;
        request.data.body.EndTime = EndTime;
        request.data.optional = optional;
        request.data.devId = devId;
        return (QueryRecords.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed queryRecords.
     */
    @Override
    public QueryRecords.Response queryRecords(String BeginTime, String Type, String ChannelID, String Need, String EndTime, String optional, String devId) throws BusinessException {
        QueryRecords request = new QueryRecords();
        request.data.body.BeginTime = BeginTime;
        request.data.body.Type = Type;
        request.data.body.ChannelID = ChannelID;
        request.data.body.Need = Need;
        request.data.body.EndTime = EndTime;
        request.data.optional = optional;
        request.data.devId = devId;
        return (QueryRecords.Response) CivilClient.instance().request(request);
    }

    /**
     * RecoverSDCard has no body fields.
     */
    @Override
    public RecoverSDCard.Response recoverSDCard(String optional, String devId, int timeOut) throws BusinessException {
        RecoverSDCard request = new RecoverSDCard();
        request.data.optional = optional;
        request.data.devId = devId;
        return (RecoverSDCard.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed recoverSDCard.
     */
    @Override
    public RecoverSDCard.Response recoverSDCard(String optional, String devId) throws BusinessException {
        RecoverSDCard request = new RecoverSDCard();
        request.data.optional = optional;
        request.data.devId = devId;
        return (RecoverSDCard.Response) CivilClient.instance().request(request);
    }

    /**
     * Sound is the only body field.
     */
    @Override
    public SetAlarmEffect.Response setAlarmEffect(String Sound, String optional, String devId, int timeOut) throws BusinessException {
        SetAlarmEffect request = new SetAlarmEffect();
        request.data.body.Sound = Sound;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SetAlarmEffect.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setAlarmEffect.
     */
    @Override
    public SetAlarmEffect.Response setAlarmEffect(String Sound, String optional, String devId) throws BusinessException {
        SetAlarmEffect request = new SetAlarmEffect();
        request.data.body.Sound = Sound;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SetAlarmEffect.Response) CivilClient.instance().request(request);
    }

    /**
     * TimeLimit is an int and AlarmMode a String, so reversing them does not compile.
     */
    @Override
    public SetAlarmMode.Response setAlarmMode(int TimeLimit, String AlarmMode, String optional, String devId, int timeOut) throws BusinessException {
        SetAlarmMode request = new SetAlarmMode();
        request.data.body.TimeLimit = TimeLimit;
        request.data.body.AlarmMode = AlarmMode;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SetAlarmMode.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setAlarmMode.
     */
    @Override
    public SetAlarmMode.Response setAlarmMode(int TimeLimit, String AlarmMode, String optional, String devId) throws BusinessException {
        SetAlarmMode request = new SetAlarmMode();
        request.data.body.TimeLimit = TimeLimit;
        request.data.body.AlarmMode = AlarmMode;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SetAlarmMode.Response) CivilClient.instance().request(request);
    }

    /**
     * The parameter is named body, but it fills body.Rule and does not replace the body object.
     * The list holds SetAlarmPlan.RequestData.Body.RuleStructElement entries.
     */
    @Override
    public SetAlarmPlan.Response setAlarmPlan(List<SetAlarmPlan.RequestData.Body.RuleStructElement> body, String optional, String devId, int timeOut) throws BusinessException {
        SetAlarmPlan request = new SetAlarmPlan();
        // Assigning to Rule keeps the existing body instance, so any other body fields keep their
        // constructed values.
        request.data.body.Rule = body;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SetAlarmPlan.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setAlarmPlan.
     */
    @Override
    public SetAlarmPlan.Response setAlarmPlan(List<SetAlarmPlan.RequestData.Body.RuleStructElement> body, String optional, String devId) throws BusinessException {
        SetAlarmPlan request = new SetAlarmPlan();
        request.data.body.Rule = body;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SetAlarmPlan.Response) CivilClient.instance().request(request);
    }

    /**
     * Direction is the only body field.
     */
    @Override
    public SetFrameParameters.Response setFrameParameters(String Direction, String optional, String devId, int timeOut) throws BusinessException {
        SetFrameParameters request = new SetFrameParameters();
        request.data.body.Direction = Direction;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SetFrameParameters.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed setFrameParameters.
     */
    @Override
    public SetFrameParameters.Response setFrameParameters(String Direction, String optional, String devId) throws BusinessException {
        SetFrameParameters request = new SetFrameParameters();
        request.data.body.Direction = Direction;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SetFrameParameters.Response) CivilClient.instance().request(request);
    }

    /**
     * Package is copied into body as a String. This name works as a Java identifier only because
     * of its capital letter.
     */
    @Override
    public UpgradeDevice.Response upgradeDevice(String Package, String optional, String devId, int timeOut) throws BusinessException {
        UpgradeDevice request = new UpgradeDevice();
        request.data.body.Package = Package;
        request.data.optional = optional;
        request.data.devId = devId;
        return (UpgradeDevice.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed upgradeDevice.
     */
    @Override
    public UpgradeDevice.Response upgradeDevice(String Package, String optional, String devId) throws BusinessException {
        UpgradeDevice request = new UpgradeDevice();
        request.data.body.Package = Package;
        request.data.optional = optional;
        request.data.devId = devId;
        return (UpgradeDevice.Response) CivilClient.instance().request(request);
    }

    /**
     * ZBDeviceID is the only body field.
     */
    @Override
    public DenyZBDevice.Response denyZBDevice(String ZBDeviceID, String optional, String devId, int timeOut) throws BusinessException {
        DenyZBDevice request = new DenyZBDevice();
        request.data.body.ZBDeviceID = ZBDeviceID;
        request.data.optional = optional;
        request.data.devId = devId;
        return (DenyZBDevice.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed denyZBDevice.
     */
    @Override
    public DenyZBDevice.Response denyZBDevice(String ZBDeviceID, String optional, String devId) throws BusinessException {
        DenyZBDevice request = new DenyZBDevice();
        request.data.body.ZBDeviceID = ZBDeviceID;
        request.data.optional = optional;
        request.data.devId = devId;
        return (DenyZBDevice.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent.
     */
    @Override
    public QueryBatteryPower.Response queryBatteryPower(String optional, String devId, int timeOut) throws BusinessException {
        QueryBatteryPower request = new QueryBatteryPower();
        request.data.optional = optional;
        request.data.devId = devId;
        return (QueryBatteryPower.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed queryBatteryPower.
     */
    @Override
    public QueryBatteryPower.Response queryBatteryPower(String optional, String devId) throws BusinessException {
        QueryBatteryPower request = new QueryBatteryPower();
        request.data.optional = optional;
        request.data.devId = devId;
        return (QueryBatteryPower.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent.
     */
    @Override
    public QuerySocketPowerConsumption.Response querySocketPowerConsumption(String optional, String devId, int timeOut) throws BusinessException {
        QuerySocketPowerConsumption request = new QuerySocketPowerConsumption();
        request.data.optional = optional;
        request.data.devId = devId;
        return (QuerySocketPowerConsumption.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed querySocketPowerConsumption.
     */
    @Override
    public QuerySocketPowerConsumption.Response querySocketPowerConsumption(String optional, String devId) throws BusinessException {
        QuerySocketPowerConsumption request = new QuerySocketPowerConsumption();
        request.data.optional = optional;
        request.data.devId = devId;
        return (QuerySocketPowerConsumption.Response) CivilClient.instance().request(request);
    }

    /**
     * Only optional and devId are sent.
     */
    @Override
    public QuerySocketRealPower.Response querySocketRealPower(String optional, String devId, int timeOut) throws BusinessException {
        QuerySocketRealPower request = new QuerySocketRealPower();
        request.data.optional = optional;
        request.data.devId = devId;
        return (QuerySocketRealPower.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed querySocketRealPower.
     */
    @Override
    public QuerySocketRealPower.Response querySocketRealPower(String optional, String devId) throws BusinessException {
        QuerySocketRealPower request = new QuerySocketRealPower();
        request.data.optional = optional;
        request.data.devId = devId;
        return (QuerySocketRealPower.Response) CivilClient.instance().request(request);
    }

    /**
     * TimeoutPeriod is a body field sent to the device, while timeOut only governs this client
     * call. The two are independent, so a long TimeoutPeriod does not lengthen the request wait.
     */
    @Override
    public SubscribeZBDeviceDiscovery.Response subscribeZBDeviceDiscovery(int TimeoutPeriod, String SubscribeID, String optional, String devId, int timeOut) throws BusinessException {
        SubscribeZBDeviceDiscovery request = new SubscribeZBDeviceDiscovery();
        request.data.body.TimeoutPeriod = TimeoutPeriod;
        request.data.body.SubscribeID = SubscribeID;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SubscribeZBDeviceDiscovery.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed subscribeZBDeviceDiscovery. TimeoutPeriod is still sent in the body.
     */
    @Override
    public SubscribeZBDeviceDiscovery.Response subscribeZBDeviceDiscovery(int TimeoutPeriod, String SubscribeID, String optional, String devId) throws BusinessException {
        SubscribeZBDeviceDiscovery request = new SubscribeZBDeviceDiscovery();
        request.data.body.TimeoutPeriod = TimeoutPeriod;
        request.data.body.SubscribeID = SubscribeID;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SubscribeZBDeviceDiscovery.Response) CivilClient.instance().request(request);
    }

    /**
     * Operation and ZBDeviceID are both Strings in the body, so their order is enforced only by
     * position.
     */
    @Override
    public SwitchZBDevice.Response switchZBDevice(String Operation, String ZBDeviceID, String optional, String devId, int timeOut) throws BusinessException {
        SwitchZBDevice request = new SwitchZBDevice();
        request.data.body.Operation = Operation;
        request.data.body.ZBDeviceID = ZBDeviceID;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SwitchZBDevice.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed switchZBDevice.
     */
    @Override
    public SwitchZBDevice.Response switchZBDevice(String Operation, String ZBDeviceID, String optional, String devId) throws BusinessException {
        SwitchZBDevice request = new SwitchZBDevice();
        request.data.body.Operation = Operation;
        request.data.body.ZBDeviceID = ZBDeviceID;
        request.data.optional = optional;
        request.data.devId = devId;
        return (SwitchZBDevice.Response) CivilClient.instance().request(request);
    }

    /**
     * SubscribeID is the only body field. Its value is not checked against any earlier
     * subscription in this class.
     */
    @Override
    public UnsubscribeZBDeviceDiscovery.Response unsubscribeZBDeviceDiscovery(String SubscribeID, String optional, String devId, int timeOut) throws BusinessException {
        UnsubscribeZBDeviceDiscovery request = new UnsubscribeZBDeviceDiscovery();
        request.data.body.SubscribeID = SubscribeID;
        request.data.optional = optional;
        request.data.devId = devId;
        return (UnsubscribeZBDeviceDiscovery.Response) CivilClient.instance().requestWithTimeOut(request, timeOut);
    }

    /**
     * This is the untimed unsubscribeZBDeviceDiscovery, the last method in the class.
     */
    @Override
    public UnsubscribeZBDeviceDiscovery.Response unsubscribeZBDeviceDiscovery(String SubscribeID, String optional, String devId) throws BusinessException {
        UnsubscribeZBDeviceDiscovery request = new UnsubscribeZBDeviceDiscovery();
        request.data.body.SubscribeID = SubscribeID;
        request.data.optional = optional;
        request.data.devId = devId;
        return (UnsubscribeZBDeviceDiscovery.Response) CivilClient.instance().request(request);
    }
}
