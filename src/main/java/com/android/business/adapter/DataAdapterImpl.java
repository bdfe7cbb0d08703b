/*
 * Turns the app's business requests into calls on a remote service and back. Each method builds
 * request arguments, calls the matching method on one CivilInterface held in a field, and copies
 * the response's data object into app entities such as UserInfo, DeviceInfo, RecordInfo or
 * ShareInfo. The class is a singleton reached through getInstance, so every caller shares the same
 * CivilInterface and the same device timeout. Login, registration, phone and password changes also
 * update the credentials kept on CivilClient's shared instance, and later requests rely on that
 * state. Wi-Fi, stream, upgrade, SD card, frame, PTZ and record queries pass DMS_TIMEOUT. Account,
 * message and share calls pass none.
 */
package com.android.business.adapter;

import android.os.Build;
import android.text.TextUtils;

import com.android.business.civil.CivilImpl;
import com.android.business.civil.CivilInterface;
import com.android.business.client.civil.CivilClient;
import com.android.business.entity.AdvertisingInfo;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmPlanConfigInfo;
import com.android.business.entity.AlarmPlanInfo;
import com.android.business.entity.AppVersionInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.CloudRecordInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceModeInfo;
import com.android.business.entity.MessageInfo;
import com.android.business.entity.P2pServerInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.SceneDefInfo;
import com.android.business.entity.SceneInfo;
import com.android.business.entity.SceneModeInfo;
import com.android.business.entity.ScenePlanInfo;
import com.android.business.entity.ShareFileDescInfo;
import com.android.business.entity.ShareFileInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.SplashInfo;
import com.android.business.entity.StorageStrategy;
import com.android.business.entity.StrategiesElement;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.UploadTokenInfo;
import com.android.business.entity.UserInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.enviroment.Enviroment;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushModuleProxy;
import com.example.dhcommonlib.util.Base64Help;
import com.example.dhcommonlib.util.MD5Helper;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.hsview.client.api.civil.device.BindDevice;
import com.hsview.client.api.civil.device.CheckDeviceBindOrNot;
import com.hsview.client.api.civil.device.GetAlarmPlanConfig;
import com.hsview.client.api.civil.device.GetDeviceList;
import com.hsview.client.api.civil.device.GetDeviceModelInfo;
import com.hsview.client.api.civil.device.GetDeviceShare;
import com.hsview.client.api.civil.device.GetDeviceUpgradeVersion;
import com.hsview.client.api.civil.device.SetAlarmPlanConfig;
import com.hsview.client.api.civil.device.SetDeviceShare;
import com.hsview.client.api.civil.device.UnbindDevice;
import com.hsview.client.api.civil.device.UploadDeviceCoverPicture;
import com.hsview.client.api.civil.message.DeleteAlarmMessage;
import com.hsview.client.api.civil.message.GetAdvertMessage;
import com.hsview.client.api.civil.message.GetAlarmMessage;
import com.hsview.client.api.civil.message.GetAppStartupPages;
import com.hsview.client.api.civil.message.GetAppVersionInfo;
import com.hsview.client.api.civil.message.GetSystemMessage;
import com.hsview.client.api.civil.message.MarkAlarmMessage;
import com.hsview.client.api.civil.misc.GetUploadToken;
import com.hsview.client.api.civil.misc.RecordDeviceLog;
import com.hsview.client.api.civil.scene.GetSceneDef;
import com.hsview.client.api.civil.scene.GetScenePlan;
import com.hsview.client.api.civil.share.GetShareFile;
import com.hsview.client.api.civil.share.GetShareFileList;
import com.hsview.client.api.civil.share.SendShareFile;
import com.hsview.client.api.civil.storage.GenerateRecordUrlById;
import com.hsview.client.api.civil.storage.GetStorageStrategy;
import com.hsview.client.api.civil.storage.GetStorageStrategyList;
import com.hsview.client.api.civil.storage.QueryCloudRecordBitmap;
import com.hsview.client.api.civil.storage.QueryCloudRecords;
import com.hsview.client.api.civil.user.AddUser;
import com.hsview.client.api.civil.user.GetLoginInfo;
import com.hsview.client.api.civil.user.GetPushConfig;
import com.hsview.client.api.civil.user.GetUserInfo;
import com.hsview.client.api.civil.user.IsUserExists;
import com.hsview.client.api.civil.user.ModifyPassword;
import com.hsview.client.api.civil.user.ModifyPhoneNumber;
import com.hsview.client.api.civil.user.ResetPassword;
import com.hsview.client.api.civil.user.SetPushConfig;
import com.hsview.client.api.civil.user.UpdateUserIcon;
import com.hsview.client.api.civil.user.UserLogin;
import com.hsview.client.api.civil.user.VerifyValidCode;
import com.hsview.client.api.dms.base.ConnectWifi;
import com.hsview.client.api.dms.base.GetAlarmEffect;
import com.hsview.client.api.dms.base.GetAlarmPlan;
import com.hsview.client.api.dms.base.GetFrameParameters;
import com.hsview.client.api.dms.base.GetTransferStream;
import com.hsview.client.api.dms.base.GetUpgradeProgress;
import com.hsview.client.api.dms.base.GetWifiCurrent;
import com.hsview.client.api.dms.base.GetWifiStatus;
import com.hsview.client.api.dms.base.QueryRecordBitmap;
import com.hsview.client.api.dms.base.QueryRecords;
import com.hsview.client.api.dms.base.RecoverSDCard;
import com.hsview.client.api.dms.base.SetAlarmPlan;
import com.hsview.client.api.dms.base.UpgradeDevice;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataAdapterImpl implements DataAdapterInterface {
    /** 防止重复构建 **/
    static class Instance{
        static DataAdapterImpl instance = new DataAdapterImpl();
    }

    /**
     * Private, so the holder's instance is the only one and callers must go through getInstance.
     */
    private DataAdapterImpl() {
    }
    /**
     * Returns the shared adapter typed as the interface, so callers depend only on
     * DataAdapterInterface and not on this class.
     */
    public static DataAdapterInterface getInstance() {
        return Instance.instance;
    }

    /**
     * The value 60 * 1000 = 60000 is handed unchanged to every call below that takes a timeout
     * argument. Calls that take no timeout argument do not use it.
     */
    private int DMS_TIMEOUT = (int)60 * 1000;
    /**
     * Single gateway for all remote requests. It is created together with the singleton, so every
     * method of the shared adapter uses this same object.
     */
    private CivilInterface _CivilInterface = new CivilImpl();
    /**
     * 登陆
     * */
    @Override
    public UserInfo login(String name, String pwd) throws BusinessException {
        // Credentials go onto the shared CivilClient before the request, because userLogin itself
        // takes only the app id and the device model, so the account identity has to come from
        // that stored state. If the login request throws, the credentials set here stay in place.
        CivilClient.instance().setAuthWithMd5(name, pwd);
        // Build.MODEL is the Android device model text. It is sent with the app id taken from the
        // environment configuration.
        UserLogin.Response response = _CivilInterface.userLogin(Enviroment.getInstance().enviromentConfig.appId, Build.MODEL);
        UserInfo mUser = new UserInfo();
        mUser.setName(response.data.username);
        mUser.setNickName(response.data.nickname);
        mUser.setHeadIconUrl(response.data.userIcon);
        mUser.setPhoneNumber(response.data.phoneNumber);
        // The P2P server address and the push status are carried as extended attributes under the
        // exact keys p2pServer and pushStatus, so any code reading them must use those same key
        // strings.
        P2pServerInfo p = new P2pServerInfo();
        p.setIp(response.data.p2pServer.ip);
        p.setPort(response.data.p2pServer.port);
        mUser.setExtandAttributeValue("p2pServer", p);
        mUser.setExtandAttributeValue("pushStatus", response.data.pushStatus);
        return mUser;
    }

    /**
     * 修改昵称
     * */
    @Override
    public boolean updateNickName(String nickName) throws BusinessException {
        // Success is implied by the call returning, so this method returns true or throws. It
        // never returns false.
        _CivilInterface.updateUserNickname(nickName);
        return true;
    }

    /**
     * 登出
     * */
    @Override
    public boolean logout() throws BusinessException {
        // Same pattern as updateNickName: true whenever userLogout does not throw.
        _CivilInterface.userLogout();
        return true;
    }

    /**
     * 判断一个账号是否存在
     * */
    @Override
    public boolean isExist(String name) throws BusinessException {
        // The answer is read straight from data.isExists. If the response or its data were null,
        // this line would throw NullPointerException rather than BusinessException.
        IsUserExists.Response response = _CivilInterface.isUserExists(name);
        return response.data.isExists;
    }

    /**
     * 获取用户信息
     * */
    @Override
    public UserInfo getUserInfo() throws BusinessException {
        // Copies the same four profile fields as login, but adds no p2pServer or pushStatus
        // attributes, so a UserInfo from here lacks them.
        GetUserInfo.Response response = _CivilInterface.getUserInfo();
        UserInfo mUser = new UserInfo();
        mUser.setName(response.data.username);
        mUser.setNickName(response.data.nickname);
        mUser.setHeadIconUrl(response.data.userIcon);
        mUser.setPhoneNumber(response.data.phoneNumber);
        return mUser;
    }

    /**
     * 修改用户头像
     * */
    @Override
    public String updateUserIcon(byte[] bytes) throws BusinessException {
        // The image bytes are Base64-encoded into text for the request, and the URL the server
        // reports for the stored icon is returned to the caller.
        String base64Encode = Base64Help.encode(bytes);
        UpdateUserIcon.Response response = _CivilInterface.updateUserIcon(base64Encode);
        return response.data.url;
    }

    /**
     * 注册
     * */
    @Override
    public boolean registered(String userName, String psw, String nickName, String phoneName, String code) throws BusinessException {
        // The password is passed through MD5Helper.encodeToLowerCase before sending, so only the
        // hashed form leaves this method and only that form is stored as a credential.
        String Md5psw = MD5Helper.encodeToLowerCase(psw);
        // addUser takes user name, phone, nick name, code and hash in that order, which differs
        // from this method's parameter order. Keep the mapping in step if either side changes.
        AddUser.Response response = _CivilInterface.addUser(userName, phoneName, nickName, code, Md5psw);
        // Success is judged only by a non-null response. On success the stored credentials become
        // the phone number plus the hash, not userName, so later calls authenticate by phone
        // number.
        boolean z = response != null;
        if (z) {
            CivilClient.instance().setAuthWithMd5(phoneName, Md5psw);
        }
        return z;
    }

    /**
     * 更换手机号码
     * */
    @Override
    public boolean updatePhone(String phoneNunber, String code, String oldCode) throws BusinessException {
        // modifyPhoneNumber takes the old code first, then the new number and its code. On success
        // only the stored account name switches to the new number, and the stored password is left
        // as it was.
        ModifyPhoneNumber.Response response = _CivilInterface.modifyPhoneNumber(oldCode, phoneNunber, code);
        boolean z = response != null;
        if (z) {
            CivilClient.instance().setAuthName(phoneNunber);
        }
        return z;
    }

    /**
     * 修改密码
     * */
    @Override
    public boolean updatePassword(String oldPsw, String password) throws BusinessException {
        // The old password is checked through CivilClient.authPassword before any request is made.
        // A mismatch throws error code 2014, and nothing is sent to the server.
        boolean authPsw = CivilClient.instance().authPassword(oldPsw);
        if (!authPsw) {
            throw new BusinessException(2014);
        }
        // Only the hash of the new password is sent. After a non-null response the stored
        // credential takes that hash through the one-argument setAuthWithMd5, so later requests
        // use the new password.
        String Md5psw = MD5Helper.encodeToLowerCase(password);
        ModifyPassword.Response response = _CivilInterface.modifyPassword(Md5psw);
        boolean z = response != null;
        if (z) {
            CivilClient.instance().setAuthWithMd5(Md5psw);
        }
        return z;
    }

    /**
     * 忘记密码 重置密码
     * */
    @Override
    public boolean resetPassword(String phoneNumber, String code, String psw) throws BusinessException {
        // Unlike updatePassword, no old password is checked. The code from the phone authorises
        // the reset, and success stores the phone number with the new hash as credentials.
        String Md5psw = MD5Helper.encodeToLowerCase(psw);
        ResetPassword.Response response = _CivilInterface.resetPassword(phoneNumber, Md5psw, code);
        boolean z = response != null;
        if (z) {
            CivilClient.instance().setAuthWithMd5(phoneNumber, Md5psw);
        }
        return z;
    }

    /**
     * 设置消息订阅状态
     * */
    @Override
    public boolean setSubscribeMessageState(boolean b)
            throws BusinessException {
        String appId = Enviroment.getInstance().enviromentConfig.appId;
        // The flag becomes status 1 for on and 0 for off, the same value that
        // getSubscribeMessageState compares against. Sound is sent as null, and the push type
        // comes from PushModuleProxy.
        int Status = b ? 1 :0;
        String sound = null;
        String timeFormat = "yyyy-MM-dd HH:mm:SS";
        String pushType = PushModuleProxy.getInstance().getPushType();
        String language = Enviroment.getInstance().enviromentConfig.language;
        SetPushConfig.Response response = _CivilInterface.setPushConfig(appId, Status, sound, timeFormat, pushType, language);
        // false only for a null response; server errors otherwise reach the caller as
        // BusinessException.
        return (response == null ? false : true);
    }

    /**
     * 获取消息订阅状态
     * */
    @Override
    public boolean getSubscribeMessageState() throws BusinessException {
        String appid = Enviroment.getInstance().enviromentConfig.appId;
        GetPushConfig.Response response = _CivilInterface.getPushConfig(appid);
        // Only status 1 counts as subscribed, so 0 or any other value gives false.
        return response.data.status == 1;
    }

    /**
     * 获取分享文件信息
     * */
    @Override
    public ShareFileDescInfo getShareFile(long id) throws BusinessException {
        // The numeric file type is converted with RestApiUtil.int2FileType. All other fields are
        // copied unchanged.
        GetShareFile.Response response = _CivilInterface.getShareFile(id);
        ShareFileDescInfo shareFileInfo = new ShareFileDescInfo();
        shareFileInfo.setDesc(response.data.desc);
        shareFileInfo.setFileKey(response.data.fileKey);
        shareFileInfo.setFileType(RestApiUtil.int2FileType(response.data.fileType));
        shareFileInfo.setFileUrl(response.data.fileUrl);
        shareFileInfo.setSender(response.data.sender);
        shareFileInfo.setThumbKey(response.data.thumbKey);
        shareFileInfo.setThumbUrl(response.data.thumbUrl);
        shareFileInfo.setTime(response.data.time);
        shareFileInfo.setTitle(response.data.title);
        return shareFileInfo;
    }

    /**
     * 获取分享文件列表
     * */
    @Override
    public List<ShareFileInfo> getShareFileList(long id , int count)
            throws BusinessException {
        // id and count are forwarded to the request. Each files element becomes one ShareFileInfo
        // in server order. List items carry fileId but no fileKey or fileUrl, which getShareFile
        // supplies for a single file.
        GetShareFileList.Response response = _CivilInterface.getShareFileList(id, count);
        List<ShareFileInfo> shareList = new ArrayList<ShareFileInfo>();
        for(GetShareFileList.ResponseData.FilesElement f : response.data.files){
            ShareFileInfo shareFileInfo = new ShareFileInfo();
            shareFileInfo.setDesc(f.desc);
            shareFileInfo.setFileType(RestApiUtil.int2FileType(f.fileType));
            shareFileInfo.setSender(f.sender);
            shareFileInfo.setThumbKey(f.thumbKey);
            shareFileInfo.setThumbUrl(f.thumbUrl);
            shareFileInfo.setTime(f.time);
            shareFileInfo.setTitle(f.title);
            shareFileInfo.setFileId(f.fileId);
            shareList.add(shareFileInfo);
        }
        return shareList;
    }

    /**
     * 发送分享文件
     * */
    @Override
    public boolean sendShareFile(String title, String fileKey, String desc,
            String filePath, List<String> receivers) throws BusinessException {
        SendShareFile.Response response = _CivilInterface.sendShareFile(title, fileKey, desc, filePath, receivers);
        // true means only that a response came back. Failures before that arrive as exceptions.
        return response != null;
    }

    /**
     * 获取登录信息
     * */
    @Override
    public List<ClientLoginInfo> getClientLoginInfo(int count) throws BusinessException {
        // count is forwarded to getLoginInfo. Each returned record maps one to one onto a
        // ClientLoginInfo, in the order returned.
        GetLoginInfo.Response response = _CivilInterface.getLoginInfo(count);
        List<GetLoginInfo.ResponseData.RecordsElement> records = response.data.records;
        List<ClientLoginInfo> list = new ArrayList<ClientLoginInfo>();
        for(GetLoginInfo.ResponseData.RecordsElement R : records){
            ClientLoginInfo clientLoginInfo = new ClientLoginInfo();
            clientLoginInfo.setClientName(R.clientName);
            clientLoginInfo.setClientType(R.clientType);
            clientLoginInfo.setIp(R.ip);
            clientLoginInfo.setRefLocation(R.refLocation);
            clientLoginInfo.setTimestamp(R.timestamp);
            list.add(clientLoginInfo);
        }
        return list;
    }

    /**
     * 获取报警消息列表
     * */
    @Override
    public List<AlarmMessageInfo> getAlarmMessages(String deviceId, String channelId,
            long from, MessageInfo.ReadType readType, int count) throws BusinessException {
        // readType becomes the read filter: Readed gives 1, Unread gives 0, and anything else,
        // including null, gives -1. For example Unread sends r = 0.
        int r = -1;
        if (readType == MessageInfo.ReadType.Readed) {
            r =  1;
        }else if(readType == MessageInfo.ReadType.Unread){
            r = 0;
        }
        // Argument order is count, channel, read filter, 0, from, 0, device. The caller's from
        // value is the only position value taken from the parameters.
        GetAlarmMessage.Response response = _CivilInterface.getAlarmMessage(count, channelId, r, 0L, from, 0L, deviceId);
        List<GetAlarmMessage.ResponseData.AlarmsElement> mAlarmsElements = response.data.alarms;
        List<AlarmMessageInfo> mList = new ArrayList<AlarmMessageInfo>();
        for(GetAlarmMessage.ResponseData.AlarmsElement mAlarmsElement : mAlarmsElements){
            AlarmMessageInfo mAlarmMessageInfo = new AlarmMessageInfo();
            // Server type codes map as 0 PIR, 1 DI, 3 LV, 4 ZBPIR and 5 MV, while both 2 and 6 map
            // to UnKnow. A code outside 0 to 6 matches no case, and the message type stays unset
            // on that entity.
            switch (mAlarmsElement.type) {
                case 0:
                    mAlarmMessageInfo.setAlarmMessageType(AlarmMessageInfo.AlarmMessageType.PIR);
                    break;
                case 1:
                    mAlarmMessageInfo.setAlarmMessageType(AlarmMessageInfo.AlarmMessageType.DI);
                    break;
                case 2:
                    mAlarmMessageInfo.setAlarmMessageType(AlarmMessageInfo.AlarmMessageType.UnKnow);
                    break;
                case 3:
                    mAlarmMessageInfo.setAlarmMessageType(AlarmMessageInfo.AlarmMessageType.LV);
                    break;
                case 4:
                    mAlarmMessageInfo.setAlarmMessageType(AlarmMessageInfo.AlarmMessageType.ZBPIR);
                    break;

                case 5:
                    mAlarmMessageInfo.setAlarmMessageType(AlarmMessageInfo.AlarmMessageType.MV);
                    break;
                case 6:
                    mAlarmMessageInfo.setAlarmMessageType(AlarmMessageInfo.AlarmMessageType.UnKnow);
                    break;
            }
            mAlarmMessageInfo.setId(mAlarmsElement.alarmId);
            mAlarmMessageInfo.setChannelId(mAlarmsElement.channelId);
            mAlarmMessageInfo.setDeviceId(mAlarmsElement.deviceId);
            mAlarmMessageInfo.setLocalDate(mAlarmsElement.localDate);
            mAlarmMessageInfo.setName(mAlarmsElement.name);
            // Only readFlag 1 means Readed. Every other value, for example 0, is mapped to Unread.
            mAlarmMessageInfo.setReadType(mAlarmsElement.readFlag == 1 ? MessageInfo.ReadType.Readed : MessageInfo.ReadType.Unread);
            mAlarmMessageInfo.setTime(mAlarmsElement.time);
            mAlarmMessageInfo.setThumbUrl(mAlarmsElement.thumbUrl);
            mAlarmMessageInfo.setPicurlArray(mAlarmsElement.picurlArray);
            mList.add(mAlarmMessageInfo);
        }
        return mList;
    }

    /**
     * 获取未读的报警消息数量
     * */
    @Override
    public int getUnreadAlarmMessageNumber() throws BusinessException {
        // Asks for a single message with -1 in every filter and null device and channel, and reads
        // only the response's unread counter. The message list in the response is ignored.
        GetAlarmMessage.Response response = _CivilInterface.getAlarmMessage(1, null, -1, -1L, -1L, -1L, null);
        return response.data.unread;
    }

    /**
     * 删除报警消息
     * */
    @Override
    public boolean delAlarmMessages(String deviceId, String channelId,
            List<Long> deleteIds, MessageInfo.ReadType readType) throws BusinessException {
        // markAction uses the same mapping as the read filter in getAlarmMessages: 1 for Readed, 0
        // for Unread, -1 for null.
        int markAction  = -1;
        if(readType != null){
            if(readType == MessageInfo.ReadType.Readed){
                markAction = 1;
            }else if(readType == MessageInfo.ReadType.Unread){
                markAction = 0;
            }
        }
        // A null id list is replaced by a new empty list, so the request always carries a list
        // object.
        DeleteAlarmMessage.Response response = _CivilInterface.deleteAlarmMessage(channelId,
                deleteIds==null? new ArrayList<Long>(): deleteIds, markAction, deviceId);
        return response != null;
    }

    /**
     * 标记报警消息
     * */
    @Override
    public boolean markAlarmMessages(String deviceId, String channelId,
            List<Long> markids, MessageInfo.ReadType readType) throws BusinessException {
        // Here the default is 0, so a null readType sends the same action as Unread, whereas
        // delAlarmMessages sends -1 for null.
        int markAction  = 0;
        if(readType != null){
            if(readType == MessageInfo.ReadType.Readed){
                markAction = 1;
            }else if(readType == MessageInfo.ReadType.Unread){
                markAction = 0;
            }
        }
        // Argument order is action, channel, ids, device. Null ids are again replaced by an empty
        // list.
        MarkAlarmMessage.Response response = _CivilInterface.markAlarmMessage(markAction,
                channelId,
                markids==null? new ArrayList<Long>(): markids,
                        deviceId);
        return response != null;
    }

    /**
     * 获取系统消息
     * */
	@Override
	public List<SystemMessageInfo> getSystemMessages(long from, int count) throws BusinessException {
		// getSystemMessage takes count before from, the reverse of this method's parameter order.
		GetSystemMessage.Response response = _CivilInterface.getSystemMessage(count, from);
        List<GetSystemMessage.ResponseData.MessagesElement> messages = response.data.messages;
        List<SystemMessageInfo> list = new ArrayList<SystemMessageInfo>();
        for(GetSystemMessage.ResponseData.MessagesElement m : messages){
            SystemMessageInfo systemMessageInfo = new SystemMessageInfo();
            systemMessageInfo.setTime(m.time);
            systemMessageInfo.setContent(m.content);
            systemMessageInfo.setTitle(m.title);
            systemMessageInfo.setId(m.msgId);
            // Each message's url is kept on the entity as the extended attribute under the key
            // web_url, so readers must use that key.
            systemMessageInfo.setExtandAttributeValue("web_url", m.url);
            list.add(systemMessageInfo);
        }
        return list;
	}

	 /**
     * 检查设备是否在线
     * */
    @Override
    public boolean checkDeviceOnline(String DevSncode) throws BusinessException {
        // The serial code is the only filter, and the list is requested with type unbind, the same
        // text queryDeviceList sends when bind is false.
        ArrayList<String> filter = new ArrayList<String>();
        filter.add(DevSncode);
        GetDeviceList.Response response = _CivilInterface.getDeviceList(filter, "unbind");
        // A missing response, data or device list throws error code 9. An empty list returns
        // false. Otherwise the online flag of the first device decides, and any further entries
        // are ignored.
        if (response == null || response.data == null || response.data.devices == null) {
            throw new BusinessException(9);
        }
        return response.data.devices.size() <= 0 ? false : (response.data.devices.get(0).online);
    }

    /**
     * 检查设备是否绑定
     * */
    @Override
    public boolean checkDevcieBind(String DevSncode, boolean bMine) throws BusinessException {
        // Some error codes from the bind check decide the answer without a response: 3005 and 3001
        // give false, 3003 gives bMine, and 3006 gives the opposite of bMine. Any other error is
        // rethrown unchanged.
        CheckDeviceBindOrNot.Response response = null;
        try {
            response = _CivilInterface.checkDeviceBindOrNot(DevSncode);
        } catch (BusinessException e) {
            if(e.errorCode == 3005 || e.errorCode == 3001){
                return false;
            }else if(e.errorCode == 3003){
                return bMine;
            }else if(e.errorCode == 3006){
                return bMine ? false : true;
            }else{
                throw e;
            }
        }
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        }
        // Without an error the result is true only if the device is bound and isMine equals bMine.
        // For example, isBind true and isMine false give false when bMine is true and true when
        // bMine is false.
        return (response.data.isBind) && (response.data.isMine == bMine);
    }

    /**
     * 增加设备
     */
    @Override
    public boolean addDevice(String deviceKey, String DevSncode) throws BusinessException {
        // A freshly constructed GpsInfo, with no fields set here, is sent with the key and serial
        // code.
        BindDevice.RequestData.GpsInfo gpsInfo = new BindDevice.RequestData.GpsInfo();
        BindDevice.Response response = _CivilInterface.bindDevice(gpsInfo, deviceKey, DevSncode);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * 删除设备
     */
    @Override
    public boolean delDevice(boolean remove, String DevSncode) throws BusinessException {
        // remove is forwarded to unbindDevice. A null response throws error code 9, and any other
        // response returns true.
        UnbindDevice.Response response = _CivilInterface.unbindDevice(remove, DevSncode);
        if (response == null) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * 获取升级版本
     */
    @Override
    public VersionInfo getDeviceUpgradeVersion(String deviceId)
            throws BusinessException {
        // The request takes a list of ids, so the single id is wrapped in a list. Only the first
        // versionList entry is copied, and an empty list returns a VersionInfo with nothing set by
        // this method.
        List<String> deviceIds = new ArrayList<String>();
        deviceIds.add(deviceId);
        GetDeviceUpgradeVersion.Response response = _CivilInterface.getDeviceUpgradeVersion(deviceIds);
        VersionInfo info = new VersionInfo();
        for(GetDeviceUpgradeVersion.ResponseData.VersionListElement mVersionListElement : response.data.versionList){
            info.setUrl(mVersionListElement.url);
            info.setDescription(mVersionListElement.description);
            info.setVersion(mVersionListElement.version);
            break;
        }
        return info;
    }

    /**
     * 升级
     */
    @Override
    public void upgrade(String Package, String DevId) throws BusinessException {
        // An empty string fills the second argument of the request. A null response throws error
        // code 9, and otherwise the method returns silently.
        UpgradeDevice.Response response = _CivilInterface.upgradeDevice(Package, "", DevId, DMS_TIMEOUT);
        if (response == null) {
            throw new BusinessException(9);
        }
    }

    /**
     * 获取升级进度
     */
    @Override
    public UpgradeInfo getUpgradeProgress(String DevId) throws BusinessException {
        GetUpgradeProgress.Response response = _CivilInterface.getUpgradeProgress("", DevId, DMS_TIMEOUT);
        if (response == null) {
            throw new BusinessException(9);
        }
        UpgradeInfo info = new UpgradeInfo();
        // Status text maps as Idle to Idle, Downloading to FileDownload and Upgrading to Upgrade.
        // Any other text leaves the describe field unset while percent and version are still
        // copied. A null Status would throw NullPointerException here.
        if(response.data.Status.equals("Idle")){
            info.setUpgradeDescribe(UpgradeInfo.UpgradeDescribe.Idle);
        }else if(response.data.Status.equals("Downloading")){
            info.setUpgradeDescribe(UpgradeInfo.UpgradeDescribe.FileDownload);
        }else if(response.data.Status.equals("Upgrading")){
            info.setUpgradeDescribe(UpgradeInfo.UpgradeDescribe.Upgrade);
        }
        info.setProgress(response.data.Percent);
        info.setVersion(response.data.Version);
        return info;
    }

    /**
     * 按过滤条件获取设备列表
     * bind:bind/unbind
     * */
    @Override
    public ResultGetDeviceList queryDeviceList(ArrayList<String> filter, boolean bind)throws BusinessException {
        // bind chooses the list type sent to the server, bind or unbind. Each device element is
        // expanded by RestApiUtil.devicesElementToResult, and its devices and channels are
        // appended to two flat lists, so the channels of all devices end up together in chnlList.
        GetDeviceList.Response devResponse = _CivilInterface.getDeviceList(filter,  bind ? "bind" : "unbind");
        if (devResponse == null || devResponse.data == null || devResponse.data.devices == null) {
            throw new BusinessException(9);
        }
        // Both lists are created before the loop, so an empty device array yields empty, non-null
        // lists rather than nulls.
        ResultGetDeviceList result = new ResultGetDeviceList();
        List<DeviceInfo> devList = new ArrayList<DeviceInfo>();
        List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
        result.chnlList = channelList;
        result.devList = devList;
        for (GetDeviceList.ResponseData.DevicesElement devElement : devResponse.data.devices) {
            ResultGetDeviceList devResult = RestApiUtil.devicesElementToResult(devElement);
            result.devList.addAll(devResult.devList);
            result.chnlList.addAll(devResult.chnlList);
        }
        return result;
    }

    /**
     * 获取设备列表
     */
    @Override
    public ResultGetDeviceList getDeviceList() throws BusinessException {
        // Same expansion as queryDeviceList with bind true, except the filter is always a new
        // empty list.
        GetDeviceList.Response response = _CivilInterface.getDeviceList(
                new ArrayList<String>(), "bind");
        if (response == null || response.data == null || response.data.devices == null) {
            throw new BusinessException(9);
        }
        ResultGetDeviceList result = new ResultGetDeviceList();
        List<DeviceInfo> devList = new ArrayList<DeviceInfo>();
        List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
        result.chnlList = channelList;
        result.devList = devList;
        for (GetDeviceList.ResponseData.DevicesElement devElement : response.data.devices) {
            ResultGetDeviceList devResult = RestApiUtil.devicesElementToResult(devElement);
            result.devList.addAll(devResult.devList);
            result.chnlList.addAll(devResult.chnlList);
        }
        return result;
    }

    /**
     * 获取当前连接的wifi
     */
    @Override
    public WifiInfo getConnectedWifi(String devId)
            throws BusinessException {
        GetWifiCurrent.Response response = _CivilInterface.getWifiCurrent("", devId, DMS_TIMEOUT);
        // When LinkEnable is false, error code 3011 is thrown before any WifiInfo is built. So a
        // returned WifiInfo always has link status 2 and the current SSID.
        if(!response.data.LinkEnable){
            throw new BusinessException(3011);
        }
        WifiInfo wifiInfo = new WifiInfo();
        if (response.data.LinkEnable)
            wifiInfo.setLinkStatus(2);
        else
            wifiInfo.setLinkStatus(0);
        wifiInfo.setSsid(response.data.SSID);
        return wifiInfo;
    }

    /**
     * 获取wifi列表
     */
    @Override
    public ArrayList<WifiInfo> getWifiList(String devId)
            throws BusinessException {
        GetWifiStatus.Response response = _CivilInterface.getWifiStatus("", devId, DMS_TIMEOUT);
        // Error code 3011 also covers a device whose Wi-Fi is not enabled. Otherwise each WLan
        // entry becomes a WifiInfo holding SSID, BSSID, intensity, auth type and link status as
        // the device reports them.
        if (!response.data.Enable) {
            throw new BusinessException(3011);
        }
        ArrayList<WifiInfo> wifiList = new ArrayList<WifiInfo>();
        for(GetWifiStatus.ResponseData.WLanStructElement el : response.data.WLan){
	        WifiInfo wifiInfo = new WifiInfo();
            wifiInfo.setSsid(el.SSID);
            wifiInfo.setBbid(el.BSSID);
            wifiInfo.setSignal(el.Intensity);
            wifiInfo.setEncryptionType(el.Auth);
            wifiInfo.setLinkStatus(el.LinkStatus);
            wifiList.add(wifiInfo);
        }
        return wifiList;
    }

    /**
     * 设置wifi是否可用
     */
    @Override
    public void setWifiEnable(String snCode, boolean isEnable)
            throws BusinessException {
        // Chooses between enableWifi and disableWifi. Nothing is returned, so a failure shows only
        // as an exception.
        if(isEnable){
            _CivilInterface.enableWifi("", snCode, DMS_TIMEOUT);
        }else{
            _CivilInterface.disableWifi("", snCode, DMS_TIMEOUT);
        }
    }

    /**
     * 配置wifi
     */
    @Override
    public DeviceInfo.ConnectWifiResult configWifi(String snCode, WifiInfo wifiInfo) throws BusinessException {
        String urlBssid = wifiInfo.getBbid();
        // The SSID is URL-encoded with the platform default charset before sending, while the
        // BSSID goes as is. For example, an SSID of My Net is sent as My+Net.
        String urlSsid = URLEncoder.encode(wifiInfo.getSsid());
        // Argument order is password, a fixed true, BSSID, encoded SSID, serial code and timeout.
        ConnectWifi.Response response = _CivilInterface.connectWifi(
                wifiInfo.getPasswrod(), true, urlBssid, urlSsid, snCode, DMS_TIMEOUT);
        // The result starts as Success, so an explicit Success and any unknown status text both
        // return Success. Only Timeout and AuthFail change it, and a null Status would throw
        // NullPointerException.
        DeviceInfo.ConnectWifiResult result = DeviceInfo.ConnectWifiResult.Success;
        if(response.data.Status.equals("Success")){
            result = DeviceInfo.ConnectWifiResult.Success;
        }else if(response.data.Status.equals("Timeout")){
            result = DeviceInfo.ConnectWifiResult.Timeout;
        }else if(response.data.Status.equals("AuthFail")){
            result = DeviceInfo.ConnectWifiResult.AuthFail;
        }
        return result;
    }

    /**
     * 获取报警音效
     */
    @Override
    public int getAlarmEffect(String option, String SnCode)
            throws BusinessException {
        GetAlarmEffect.Response response = _CivilInterface.getAlarmEffect(option, SnCode, DMS_TIMEOUT);
        String sound = response.data.Sound;
        // Sound names compare case-insensitively: alert gives 0, notice gives 1, and any other
        // name gives 2. setAlarmEffect uses the same numbers in reverse.
        return sound.equalsIgnoreCase("alert")? 0 : (sound.equalsIgnoreCase("notice") ? 1 : 2);
    }

    /**
     * 设置报警音效
     */
    @Override
    public void setAlarmEffect(int i, String option, String SnCode)
            throws BusinessException {
        // mute is the starting value, so any number other than 0 or 1, for example 2, sends mute.
        String sound = "mute";
        switch (i) {
        case 0:
            sound = "alert";
            break;
        case 1:
            sound = "notice";
            break;

        default:
            break;
        }
        _CivilInterface.setAlarmEffect(sound, option, SnCode, DMS_TIMEOUT);
    }

    /**
     * 格式化SD卡
     */
    @Override
    public ChannelInfo.FormatSdcardResult recoverSdcard(String snCode, int index)
            throws BusinessException {
        // The channel index is sent as a decimal string. Each exact result text maps to its
        // FormatSdcardResult, and text that matches none keeps the starting SdcardError.
        RecoverSDCard.Response response = _CivilInterface.recoverSDCard(String.valueOf(index), snCode, DMS_TIMEOUT);
        ChannelInfo.FormatSdcardResult result = ChannelInfo.FormatSdcardResult.SdcardError;
        if(response.data.Result.equals("start-recover")){
            result = ChannelInfo.FormatSdcardResult.StartRecover;
        }
        if(response.data.Result.equals("no-sdcard")){
            result = ChannelInfo.FormatSdcardResult.NoSdcard;
        }
        if(response.data.Result.equals("start-recover")){
            result = ChannelInfo.FormatSdcardResult.StartRecover;
        }
        if(response.data.Result.equals("in-recover")){
            result = ChannelInfo.FormatSdcardResult.InRecover;
        }
        if(response.data.Result.equals("already-recover")){
            result = ChannelInfo.FormatSdcardResult.AlreadyRecover;
        }
        if(response.data.Result.equals("sdcard-error")){
            result = ChannelInfo.FormatSdcardResult.SdcardError;
        }
        return result;
    }

    /**
     * 获取画面是否翻转
     */
    @Override
    public boolean getFrameParameters(String snCode, int index)
            throws BusinessException {
        GetFrameParameters.Response response = _CivilInterface.getFrameParameters(String.valueOf(index), snCode, DMS_TIMEOUT);
        // Only a Direction of reverse, in any letter case, reports a flipped picture. normal or
        // any other text gives false.
        return response.data.Direction.equalsIgnoreCase("reverse");
    }

    /**
     * 设置画面翻转
     */
    @Override
    public void setFrameParameters(String snCode, int index, boolean reverse)
            throws BusinessException {
        // true sends reverse and false sends normal, the same texts getFrameParameters reads back.
        _CivilInterface.setFrameParameters(reverse ? "reverse" : "normal", String.valueOf(index), snCode, DMS_TIMEOUT);
    }

    /**
     * 控制云台
     */
    @Override
    public boolean controlPtz(String snCode, int index, ChannelInfo.PtzOperation operation, int speed, int duration)
            throws BusinessException {
        // The enum constant's name is sent as the operation text, and duration and index go as
        // decimal strings. true means only that controlPTZ returned a non-null response.
        return _CivilInterface.controlPTZ(operation.name(), speed, String.valueOf(duration), speed, 0, String.valueOf(index), snCode, DMS_TIMEOUT) != null;
    }

    /**
     * 修改设备名称
     */
    @Override
    public boolean setName(String DevSncode, String index, String name) throws BusinessException {
        // index is forwarded as the channel argument with the new name. true is returned whenever
        // modifyDeviceName does not throw.
        _CivilInterface.modifyDeviceName(index, name, DevSncode);
        return true;
    }

    /**
     * 获取共享用户列表
     */
    @Override
    public ArrayList<ShareInfo> getShareUserList(String DevSncode, int index)
            throws BusinessException {
        // Each share's functions text is split on commas, and only the exact tokens videoMonitor,
        // configure, alarmMsg and videoRecord set a flag. Other tokens are skipped. For example,
        // configure,alarmMsg sets two flags, and this loop sets nothing else.
        GetDeviceShare.Response response = _CivilInterface.getDeviceShare(String.valueOf(index), DevSncode);
        ArrayList<ShareInfo> list = new ArrayList<ShareInfo>();
        for(GetDeviceShare.ResponseData.ShareInfosElement mShareInfosElement : response.data.shareInfos){
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setUser(mShareInfosElement.username);
            String[] ss = mShareInfosElement.functions.split(",");
            for(String s : ss){
                if(s.equals("videoMonitor")){
                    shareInfo.setVideoMonitor(true);
                }else if(s.equals("configure")){
                    shareInfo.setConfigure(true);
                }else if(s.equals("alarmMsg")){
                    shareInfo.setAlarmMsg(true);
                }else if(s.equals("videoRecord")){
                    shareInfo.setVideoRecord(true);
                }
            }
            list.add(shareInfo);
        }
        return list;
    }

    /**
     * 共享设备
     */
    @Override
    public void shareDevice(String DevSncode, int index, ShareInfo shareInfo)
            throws BusinessException {
        // Builds one share element for one user. Each enabled permission is appended with a
        // leading comma, then the first character is cut off. With monitor and record enabled the
        // text grows to ,videoMonitor,videoRecord and is sent as videoMonitor,videoRecord.
        List<SetDeviceShare.RequestData.ShareInfosElement> shareInfos = new ArrayList<SetDeviceShare.RequestData.ShareInfosElement>();
        SetDeviceShare.RequestData.ShareInfosElement element = new SetDeviceShare.RequestData.ShareInfosElement();
        element.activeTime = shareInfo.getActiveTime();
        element.operation = shareInfo.getOpreation();
        element.username = shareInfo.getUser();
        if(shareInfo.getVideoMonitor()){
            // The first flag assigns rather than appends, since nothing can precede it. The later
            // flags treat a still-null field as empty before appending.
            element.functions = ",videoMonitor";
        }
        if(shareInfo.getConfigure()){
            element.functions = (element.functions == null ? "" : element.functions) + ",configure";
        }
        if(shareInfo.getAlarmMsg()){
            element.functions = (element.functions == null ? "" : element.functions) + ",alarmMsg";
        }
        if(shareInfo.getVideoRecord()){
            element.functions = (element.functions == null ? "" : element.functions) + ",videoRecord";
        }
        // Drops the leading comma every token carries. With no permission enabled the field stays
        // null and is sent as an empty string instead.
        if(element.functions != null){
            element.functions = element.functions.substring(1);
        }else{
            element.functions = "";
        }
        shareInfos.add(element);
        // The share list always holds just this one element, for the one user in shareInfo.
        _CivilInterface.setDeviceShare(String.valueOf(index), shareInfos, DevSncode);
    }

    /**
     * 取消共享设备
     */
    @Override
    public void deleteSharedDevice(String snCode, int index)
            throws BusinessException {
        // An empty string fills the first argument, with the channel index as a decimal string and
        // the device serial code last.
        _CivilInterface.deleteDeviceShare("", String.valueOf(index), snCode);
    }

    /**
     * 获取共享信息
     */
    @Override
    public List<ShareInfo> getDeviceShare(String DevSncode, int index)
            throws BusinessException {
        // Same request as getShareUserList, but flags come from contains checks on the whole
        // functions text instead of exact tokens. Every entry also gets the owner taken from the
        // top level of the response.
        GetDeviceShare.Response response = _CivilInterface.getDeviceShare(String.valueOf(index), DevSncode);
        List<ShareInfo> shareList = new ArrayList<ShareInfo>();
        for(GetDeviceShare.ResponseData.ShareInfosElement element : response.data.shareInfos){
            ShareInfo info = new ShareInfo();  
            info.setOwner(response.data.owner);
            info.setUser(element.username);
            if(element.functions.contains("videoMonitor")){
                info.setVideoMonitor(true);
            }
            if(element.functions.contains("configure")){
                info.setConfigure(true);
            }
            if(element.functions.contains("alarmMsg")){
                info.setAlarmMsg(true);
            }
            if(element.functions.contains("videoRecord")){
                info.setVideoRecord(true);
            }
            shareList.add(info);
        }
        return shareList;
    }

    /**
     * 设置封面图片
     */
    @Override
    public String setBackgroundImg(String snCode, int index, byte[] bytes) throws BusinessException {
        // The picture bytes are Base64-encoded, with the format fixed as jpeg, and the server's
        // URL for the stored cover is returned.
        String picture = Base64Help.encode(bytes);
        UploadDeviceCoverPicture.Response response =  _CivilInterface.uploadDeviceCoverPicture("jpeg", String.valueOf(index), picture, snCode);
        return response.data.picUrl;
    }

    /**
     * 获取视频流地址
     * */
    @Override
    public  String getRealVideoPlayAddress(String devSncode, String chnl, int type, int encrypt) throws BusinessException {
        // The stream option is a slash path of real, channel and stream type, plus /encrypt when
        // encrypt is non-zero. For channel 0, type 1 and encrypt 1 it reads real/0/1/encrypt, and
        // encrypt 0 gives real/0/1.
        String option = "real/" + chnl + "/" + type;
        if (encrypt != 0) {
            option += "/encrypt";
        }
        GetTransferStream.Response response = _CivilInterface.getTransferStream(option, devSncode, DMS_TIMEOUT);
        // The address is the Resource string. A missing response, data or Resource throws error
        // code 9, and the other stream methods below check the same way.
        if (response == null || response.data == null || response.data.Resource == null) {
            throw new BusinessException(9);
        }
        return response.data.Resource;
    }

    /**
     * 按文件名获取录像流地址
     * */
    @Override
    public  String getRecordPlayAddress(String devSncode, String fileName, int encrypt) throws BusinessException {
        // Playback by file name uses playback followed by the file name, plus /encrypt when
        // encrypt is non-zero. The file name is inserted as given, without encoding.
        String option = "playback/" + fileName;
        if (encrypt != 0) {
            option = option + "/encrypt";
        }
        GetTransferStream.Response response = _CivilInterface.getTransferStream(option, devSncode, DMS_TIMEOUT);
        if (response == null || response.data == null || response.data.Resource == null) {
            throw new BusinessException(9);
        }
        return response.data.Resource;
    }

    /**
     * 获取对讲流地址
     * */
    @Override
    public  String getTalkPlayAddress(String devSncode, int encrypt) throws BusinessException {
        // The talk option is just talk, or talk/encrypt when encrypt is non-zero.
        String option = "talk";
        if (encrypt != 0) {
            option += "/encrypt";
        }
        GetTransferStream.Response response = _CivilInterface.getTransferStream(option, devSncode, DMS_TIMEOUT);
        if (response == null || response.data == null || response.data.Resource == null) {
            throw new BusinessException(9);
        }
        return response.data.Resource;
    }

    /**
     * 获取录像流播放地址
     * */
    @Override
    public String getRecordPlayAddress(String devSncode, String chnl, long startTime, long endTime, int encrypt) throws BusinessException {
        // Millisecond times are cut to whole seconds by integer division and joined as start-end.
        // For example, 5500 and 9000 give playback/<chnl>/5-9, so sub-second parts are dropped.
        String strTime = String.valueOf(startTime / 1000);
        strTime += ("-" + String.valueOf(endTime / 1000));
        String option = "playback/" + chnl + "/" + strTime;
        if (encrypt != 0) {
            option += "/encrypt";
        }
        GetTransferStream.Response response = _CivilInterface.getTransferStream(option, devSncode, DMS_TIMEOUT);
        if (response == null || response.data == null || response.data.Resource == null) {
            throw new BusinessException(9);
        }
        return response.data.Resource;
    }

    /**
     * 获取设备配网能力
     * */
    @Override
    public DeviceModeInfo getDeviceModeInfo(String deviceModel) throws BusinessException {
        // Each wifiConfigMode string is compared exactly, case included, with the constant names
        // SmartConfig, SoundWave, SoftAP and LAN. Other strings are dropped, and the resulting
        // order follows the server list, duplicates included.
        GetDeviceModelInfo.Response response = _CivilInterface.getDeviceModelInfo(deviceModel);
        DeviceModeInfo deviceModeInfo = new DeviceModeInfo();
        deviceModeInfo.setModelName(response.data.modelName);
        List<String> wifiConfigMode = response.data.wifiConfigMode;
        List<DeviceModeInfo.Capability> Capabilitys = new ArrayList<DeviceModeInfo.Capability>();
        for(String s : wifiConfigMode){
            if(s.equals(DeviceModeInfo.Capability.SmartConfig.name())){
                Capabilitys.add(DeviceModeInfo.Capability.SmartConfig);
            }else if(s.equals(DeviceModeInfo.Capability.SoundWave.name())){
                Capabilitys.add(DeviceModeInfo.Capability.SoundWave);
            }else if(s.equals(DeviceModeInfo.Capability.SoftAP.name())){
                Capabilitys.add(DeviceModeInfo.Capability.SoftAP);
            }else if(s.equals(DeviceModeInfo.Capability.LAN.name())){
                Capabilitys.add(DeviceModeInfo.Capability.LAN);
            }
        }
        deviceModeInfo.setCapabilitys(Capabilitys);
        deviceModeInfo.setLogo(response.data.logoUrl);
        return deviceModeInfo;
    }

    /**
     * 查询存储策略
     * */
    @Override
    public StorageStrategy getStorageStrategy(String deviceId,String channelId) throws BusinessException {
        // The request takes the channel before the device, the reverse of this method's
        // parameters. The five strategy fields are copied as returned.
        GetStorageStrategy.Response response = _CivilInterface.getStorageStrategy(channelId, deviceId);
        StorageStrategy storageStrategy = new StorageStrategy();
        storageStrategy.setStrategyId(response.data.strategyId);
        storageStrategy.setStatus(response.data.status);
        storageStrategy.setBeginTime(response.data.beginTime);
        storageStrategy.setEndTime(response.data.endTime);
        storageStrategy.setTimeLeft(response.data.timeLeft);
        return storageStrategy;
    }

    /**
     * 查询存储策略列表
     * */
    @Override
    public List<StrategiesElement> getStorageStrategyList(int timeOut) throws BusinessException {
        // timeOut is forwarded as given, not DMS_TIMEOUT. Each strategy element is copied field by
        // field into the entity class of the same simple name.
        GetStorageStrategyList.Response response = _CivilInterface.getStorageStrategyList(timeOut);
        List<StrategiesElement> info = new ArrayList<StrategiesElement>();
        for(GetStorageStrategyList.ResponseData.StrategiesElement mSE : response.data.strategies){
            StrategiesElement mStrategiesElement = new StrategiesElement();
            mStrategiesElement.setAlarmStorageTimeLimit(mSE.alarmStorageTimeLimit);
            mStrategiesElement.setFee(mSE.fee);
            mStrategiesElement.setName(mSE.name);
            mStrategiesElement.setRecordStorageTimeLimit(mSE.recordStorageTimeLimit);
            mStrategiesElement.setSnapInterval(mSE.snapInterval);
            mStrategiesElement.setStrategyId(mSE.strategyId);
            mStrategiesElement.setStreamInterval(mSE.streamInterval);
            mStrategiesElement.setTimeLimit(mSE.timeLimit);
            info.add(mStrategiesElement);
        }
        return info;
    }

    /**
     * 切换存储策略
     * */
    @Override
    public boolean setStorageStrategy(long id, String deviceId,
            String channelId) throws BusinessException {
        // Argument order is channel, strategy id, device. true means only a non-null response.
        return _CivilInterface.setStorageStrategy(channelId, id, deviceId) != null;
    }

    /**
     * 查询录像
     */
    @Override
    public ArrayList<RecordInfo> queryRecord(String devSncode, String chnl, long startTime, long endTime, RecordInfo.RecordEventType type ,int startIndex, int endIndex) throws BusinessException {
        // The two indexes become range text start-end, so 1 and 20 give 1-20, sent as the range
        // argument.
        String strNneed = String.valueOf(startIndex) + "-" + String.valueOf(endIndex);
        // Event and Manual are sent by name. All and a null type both send All.
        String strType = "All";
        if (type == RecordInfo.RecordEventType.Event) {
            strType = "Event";
        } else if (type == RecordInfo.RecordEventType.Manual){
            strType = "Manual";
        }
        // Both bounds are formatted by TimeDataHelper.getDateEN for the request. Each returned
        // BeginTime and EndTime is turned back into a timestamp with TimeDataHelper.getTimeStamp.
        String strStartTime = TimeDataHelper.getDateEN(startTime);
        String strEndTime = TimeDataHelper.getDateEN(endTime);
        QueryRecords.Response response = _CivilInterface.queryRecords(strStartTime, strType, chnl, strNneed, strEndTime, "", devSncode, DMS_TIMEOUT);
        if (response == null || response.data == null || response.data.Record == null) {
            throw new BusinessException(9);
        }
        ArrayList<RecordInfo> list = new ArrayList<RecordInfo>();
        for (QueryRecords.ResponseData.RecordStructElement element : response.data.Record) {
            RecordInfo info = new RecordInfo();
            long dateStart = TimeDataHelper.getTimeStamp(element.BeginTime);
            info.setStartTime(dateStart);
            long dateEnd = TimeDataHelper.getTimeStamp(element.EndTime);
            info.setEndTime(dateEnd);
            RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.All;
            // Any record type other than Event or Manual comes back as All. A null Type would
            // throw NullPointerException here.
            if (element.Type.equals("Event")) {
                eventType = RecordInfo.RecordEventType.Event;
            } else if (element.Type.equals("Manual")) {
                eventType = RecordInfo.RecordEventType.Manual;
            }
            info.setEventType(eventType);
            info.setFileName(element.Filename);
            list.add(info);
        }
        return list;
    }

    /**
     * 查询录像Mask
     */
    @Override
    public boolean[] queryRecordMask(String devSncode, String chnl, int year, int month) throws BusinessException {
        String optional = "";
        // The optional argument is sent empty, and the argument order is year, channel, month.
        QueryRecordBitmap.Response response = _CivilInterface.queryRecordBitmap(year, chnl, month, optional, devSncode, DMS_TIMEOUT);
        if (response == null || response.data == null || response.data.Bitmap == null) {
            throw new BusinessException(9);
        }
        // The array is as long as the Bitmap text, one boolean per character: '1' is true and any
        // other character false. For example, 1001 gives true, false, false, true, and an empty
        // text gives an empty array.
        boolean[] array = new boolean[response.data.Bitmap.length()];
        for (int i = 0 ; i < response.data.Bitmap.length(); i++) {
            if (response.data.Bitmap.charAt(i) == '1') {
                array[i] = true;
            } else {
                array[i] = false;
            }
        }
        return array;
    }
    /**
     * 查询云存储录像
     * */
    @Override
    public ArrayList<CloudRecordInfo> queryCloudRecord(String devSncode,
            String chnl, long startTime, long endTime, int startIndex,
            int endIndex) throws BusinessException {
        String strNneed = String.valueOf(startIndex) + "-" + String.valueOf(endIndex);
        // Times become whole seconds by dividing by 1000, then are narrowed to int for the
        // request. The range text is built the same way as in queryRecord.
        QueryCloudRecords.Response response = _CivilInterface.queryCloudRecords(strNneed, chnl, (int) (startTime / 1000), (int) (endTime / 1000), devSncode, DMS_TIMEOUT);
        if (response == null || response.data == null || response.data.records == null) {
            throw new BusinessException(9);
        }
        ArrayList<CloudRecordInfo> list = new ArrayList<CloudRecordInfo>();
        for (QueryCloudRecords.ResponseData.RecordsElement element : response.data.records) {
        	// Each record's fields are passed straight into the CloudRecordInfo constructor in a
        	// fixed order, so that order must match the constructor's parameters.
        	CloudRecordInfo info = new CloudRecordInfo(element.recordId, element.deviceId, element.channelId, element.beginTime,element.endTime,element.beginTimeLocal,element.endTimeLocal,element.recordPath,element.thumbUrl);
            list.add(info);
        }
        return list;
    }
    /**
     * 查询云存储录像Mask
     * */
    @Override
    public boolean[] queryCloudRecordMask(String devSncode, String chnl,
            int year, int month) throws BusinessException {
		// Argument order here is channel, month, year, unlike the year, channel, month of the
		// device query. The bitmap text is then turned into booleans exactly as in
		// queryRecordMask.
		QueryCloudRecordBitmap.Response response = _CivilInterface.queryCloudRecordBitmap(chnl, month, year, devSncode,DMS_TIMEOUT);
		if (response == null || response.data == null || response.data.bitmap == null) {
            throw new BusinessException(9);
        }
        boolean[] array = new boolean[response.data.bitmap.length()];
        for (int i = 0 ; i < response.data.bitmap.length(); i++) {
            if (response.data.bitmap.charAt(i) == '1') {
                array[i] = true;
            } else {
                array[i] = false;
            }
        }
        return array;
    }

    /**
     * 根据recordID 生成对应的地址
     * */
	@Override
	public String generateCloudRecordUrlByRecordId(long recordId) throws BusinessException {
		// A missing response, data or url throws error code 9. Otherwise the URL text is returned
		// as given.
		GenerateRecordUrlById.Response response = _CivilInterface.generateRecordUrlById(recordId, DMS_TIMEOUT);
    	 if (response == null || response.data == null || response.data.url == null) {
             throw new BusinessException(9);
         }
         return response.data.url;
	}

	/**
	 * 获取情景计划
	 * */
	@Override
	public SceneModeInfo getScenePlan() throws BusinessException {
		// nowMode is copied as is. Each rule's mode text goes through
		// RestApiUtil.stringToSceneMode, while times, period and state are copied unchanged.
		GetScenePlan.Response response = _CivilInterface.getScenePlan();
		SceneModeInfo mSceneModeInfo = new SceneModeInfo();
		mSceneModeInfo.setNowMode(response.data.nowMode);
		List<GetScenePlan.ResponseData.RulesElement> rules = response.data.rules;
		List<ScenePlanInfo> mList = new ArrayList<ScenePlanInfo>();
		for(GetScenePlan.ResponseData.RulesElement R : rules){
			ScenePlanInfo mPlanInfo = new ScenePlanInfo();
			mPlanInfo.setBeginTime(R.beginTime);
			mPlanInfo.setEndTime(R.endTime);
			SceneInfo.SceneMode mSceneMode = RestApiUtil.stringToSceneMode(R.mode);
			mPlanInfo.setMode(mSceneMode);
			mPlanInfo.setPeriod(R.period);
			mPlanInfo.setState(R.state);
			mList.add(mPlanInfo);
		}
		mSceneModeInfo.setData(mList);
		return mSceneModeInfo;
	}

	/**
	 * 获取情景布防计划
	 * */
	@Override
	public List<AlarmPlanInfo> getAlarmPlan(String optional, String devId) throws BusinessException {
		GetAlarmPlan.Response response = _CivilInterface.getAlarmPlan(optional, devId);
		List<GetAlarmPlan.ResponseData.RuleStructElement> Rule = response.data.Rule;
		List<AlarmPlanInfo> mList = new ArrayList<AlarmPlanInfo>();
		for(GetAlarmPlan.ResponseData.RuleStructElement R : Rule){
			AlarmPlanInfo mAlarmPlanInfo = new AlarmPlanInfo();
			// Times are parsed by RestApiUtil.string2hhmm. A null result leaves that hour and
			// minute unset, and a parsed time is read back through Calendar as hour of day and
			// minute.
			Date startDate = RestApiUtil.string2hhmm(R.BeginTime);
			Date endDate = RestApiUtil.string2hhmm(R.EndTime);
			if(startDate != null){
				Calendar c = Calendar.getInstance();
				c.setTime(startDate);
				mAlarmPlanInfo.setBeginHour(c.get(Calendar.HOUR_OF_DAY));
				mAlarmPlanInfo.setBeginMinute(c.get(Calendar.MINUTE));
			}
			if(endDate != null){
				Calendar c = Calendar.getInstance();
				c.setTime(endDate);
				mAlarmPlanInfo.setEndHour(c.get(Calendar.HOUR_OF_DAY));
				mAlarmPlanInfo.setEndMinute(c.get(Calendar.MINUTE));
			}
			mAlarmPlanInfo.setMode(RestApiUtil.stringToSceneMode(R.Mode));
			// The period becomes a seven-slot weekly array, Monday at index 0 through Sunday at 6.
			// everyday sets every slot, and otherwise each comma-separated day name sets its slot
			// and workday sets 0 to 4. For example, Monday,Sunday sets only 0 and 6.
			boolean[] repeat = new boolean[7];
			Arrays.fill(repeat, false);
			if(R.Period.equals("everyday")){
				Arrays.fill(repeat, true);
			}else{
				String[] s = R.Period.split(",");
				// At most seven tokens are read, so an eighth or later token is ignored. Unknown
				// tokens set nothing.
				for(int i = 0 ;i < s.length && i < 7 ; i++){
					if(s[i].equals("Monday")){
						repeat[0] = true;
					}else if(s[i].equals("Tuesday")){
						repeat[1] = true;
					}else if(s[i].equals("Wednesday")){
						repeat[2] = true;
					}else if(s[i].equals("Thursday")){
						repeat[3] = true;
					}else if(s[i].equals("Friday")){
						repeat[4] = true;
					}else if(s[i].equals("Saturday")){
						repeat[5] = true;
					}else if(s[i].equals("Sunday")){
						repeat[6] = true;
					}else if(s[i].equals("workday")){
						// 周一至周五
						Arrays.fill(repeat, 0, 5, true);
					}
				}
			}
			mAlarmPlanInfo.setPeriod(repeat);
			mList.add(mAlarmPlanInfo);
		}
		return mList;
	}

	/**
	 * 设置情景布防计划
	 * */
	@Override
	public boolean setAlarmPlan(String optional, String devId, List<AlarmPlanInfo> list) throws BusinessException {
		List<SetAlarmPlan.RequestData.Body.RuleStructElement> body = new ArrayList<SetAlarmPlan.RequestData.Body.RuleStructElement>();
		for(AlarmPlanInfo a : list){
			SetAlarmPlan.RequestData.Body.RuleStructElement r = new SetAlarmPlan.RequestData.Body.RuleStructElement();
			// Hour and minute are joined without padding, so hour 8 and minute 5 are sent as 8:5.
			r.BeginTime = a.getBeginHour() +":"+ a.getBeginMinute();
			r.EndTime =a.getEndHour() +":"+ a.getEndMinute();
			// The mode is converted to text with RestApiUtil.sceneModetoString, the reverse of the
			// conversion used when reading plans.
			r.Mode = RestApiUtil.sceneModetoString(a.getMode());
			boolean[] booleans = a.getPeriod();
			StringBuffer sb = new StringBuffer();
			// isEveryday stays true only while every slot seen so far is set, so it ends true
			// exactly when all entries are true. It also stays true for an empty array. With all
			// seven set the collected names are discarded for everyday, and with 0 and 4 set the
			// period is Monday,Friday.
			boolean isEveryday = true;
			for(int i = 0 ; i < booleans.length ; i++){
				if(isEveryday && booleans[i]){
					isEveryday = true;
				}else{
					isEveryday = false;
				}
				if(booleans[i]){
					String s = null;
					switch (i) {
					case 0:
						s = "Monday";
						break;
					case 1:
						s = "Tuesday";
						break;
					case 2:
						s = "Wednesday";
						break;
					case 3:
						s = "Thursday";
						break;
					case 4:
						s = "Friday";
						break;
					case 5:
						s = "Saturday";
						break;
					case 6:
						s = "Sunday";
						break;
					default:
						break;
					}
					// A comma is added only between names, so the period text never starts with a
					// comma.
					if(sb.length() > 0){
						sb.append("," + s);
					}else{
						sb.append(s);
					}
				}
			}
			if(isEveryday){
				sb = new StringBuffer();
				sb.append("everyday");
			}
			r.Period = sb.toString();
			body.add(r);
		}
		// All rules are sent together in one request. true means only a non-null response.
		SetAlarmPlan.Response response = _CivilInterface.setAlarmPlan(body, optional, devId);
		return response != null;
	}

	/**
	 * 获取报警布防计划
	 * */
	@Override
	public List<AlarmPlanConfigInfo> getAlarmPlanConfig(String optional, String devId) throws BusinessException {
		GetAlarmPlanConfig.Response response = _CivilInterface.getAlarmPlanConfig(optional, devId);
		List<AlarmPlanConfigInfo> mList = new ArrayList<AlarmPlanConfigInfo>();
		// Only the first channel's rules are read. An empty channel list would throw
		// IndexOutOfBoundsException.
		List<GetAlarmPlanConfig.ResponseData.ChannelsElement.RulesElement> rules = response.data.channels.get(0).rules;
		for(GetAlarmPlanConfig.ResponseData.ChannelsElement.RulesElement R : rules){
			AlarmPlanConfigInfo mAlarmPlanInfo = new AlarmPlanConfigInfo();
			// Parsed the same way as in getAlarmPlan, except that seconds are also read from the
			// Calendar.
			Date startDate = RestApiUtil.string2hhmm(R.beginTime);
			Date endDate = RestApiUtil.string2hhmm(R.endTime);
			if(startDate != null){
				Calendar c = Calendar.getInstance();
				c.setTime(startDate);
				mAlarmPlanInfo.setBeginHour(c.get(Calendar.HOUR_OF_DAY));
				mAlarmPlanInfo.setBeginMinute(c.get(Calendar.MINUTE));
				mAlarmPlanInfo.setBeginSecond(c.get(Calendar.SECOND));
			}
			if(endDate != null){
				Calendar c = Calendar.getInstance();
				c.setTime(endDate);
				mAlarmPlanInfo.setEndHour(c.get(Calendar.HOUR_OF_DAY));
				mAlarmPlanInfo.setEndMinute(c.get(Calendar.MINUTE));
				mAlarmPlanInfo.setEndSecond(c.get(Calendar.SECOND));
			}
			// The weekly array is built exactly as in getAlarmPlan: everyday, day names and
			// workday.
			boolean[] repeat = new boolean[7];
			Arrays.fill(repeat, false);
			if(R.period.equals("everyday")){
				Arrays.fill(repeat, true);
			}else{
				String[] s = R.period.split(",");
				for(int i = 0 ;i < s.length && i < 7 ; i++){
					if(s[i].equals("Monday")){
						repeat[0] = true;
					}else if(s[i].equals("Tuesday")){
						repeat[1] = true;
					}else if(s[i].equals("Wednesday")){
						repeat[2] = true;
					}else if(s[i].equals("Thursday")){
						repeat[3] = true;
					}else if(s[i].equals("Friday")){
						repeat[4] = true;
					}else if(s[i].equals("Saturday")){
						repeat[5] = true;
					}else if(s[i].equals("Sunday")){
						repeat[6] = true;
					}else if(s[i].equals("workday")){
						// 周一至周五
						Arrays.fill(repeat, 0, 5, true);
					}
				}
			}
			mAlarmPlanInfo.setRepeatWeek(repeat);
			mList.add(mAlarmPlanInfo);
		}
		return mList;
	}

	 /**
	 * 设置报警布防计划
	 * **/
	@Override
	public boolean setAlarmPlanConfig(String optional, String devId, List<AlarmPlanConfigInfo> list) throws BusinessException {
		// All rules go under a single channel element whose channelId is the optional argument.
		List<SetAlarmPlanConfig.RequestData.ChannelsElement> channels = new ArrayList<SetAlarmPlanConfig.RequestData.ChannelsElement>();
		SetAlarmPlanConfig.RequestData.ChannelsElement channelsElement = new SetAlarmPlanConfig.RequestData.ChannelsElement();
		channels.add(channelsElement);
		channelsElement.channelId = optional;
		List<SetAlarmPlanConfig.RequestData.ChannelsElement.RulesElement> rules = new ArrayList<SetAlarmPlanConfig.RequestData.ChannelsElement.RulesElement>();
		channelsElement.rules = rules;
		// Each time part is zero-padded to two digits, so hour 8, minute 5 and second 0 give
		// 08:05:00.
		String format = "%02d";
		for(AlarmPlanConfigInfo a : list){
			SetAlarmPlanConfig.RequestData.ChannelsElement.RulesElement rule = new SetAlarmPlanConfig.RequestData.ChannelsElement.RulesElement();
			rule.beginTime = String.format(format, a.getBeginHour()) +":"+ String.format(format, a.getBeginMinute())+":"+ String.format(format, a.getBeginSecond());
			rule.endTime = String.format(format, a.getEndHour()) +":"+ String.format(format, a.getEndMinute())+":"+ String.format(format, a.getEndSecond());
			boolean[] booleans = a.getRepeatWeek();
			StringBuffer sb = new StringBuffer();
			// Everyday detection and comma joining work the same way as in setAlarmPlan.
			boolean isEveryday = true;
			for(int i = 0 ; i < booleans.length ; i++){
				if(isEveryday && booleans[i]){
					isEveryday = true;
				}else{
					isEveryday = false;
				}
				if(booleans[i]){
					String s = null;
					switch (i) {
					case 0:
						s = "Monday";
						break;
					case 1:
						s = "Tuesday";
						break;
					case 2:
						s = "Wednesday";
						break;
					case 3:
						s = "Thursday";
						break;
					case 4:
						s = "Friday";
						break;
					case 5:
						s = "Saturday";
						break;
					case 6:
						s = "Sunday";
						break;
					default:
						break;
					}
					if(sb.length() > 0){
						sb.append("," + s);
					}else{
						sb.append(s);
					}
				}
			}
			if(isEveryday){
				sb = new StringBuffer();
				sb.append("everyday");
			}
			// With no day selected the rule becomes once, and both times gain today's date from
			// the phone's clock. The month is Calendar.MONTH plus one because Calendar months
			// count from 0, and each part is padded, giving year-MM-dd HH:mm:ss.
			if(TextUtils.isEmpty(sb)){
				sb.append("once");  
				Calendar c = Calendar.getInstance();
				c.setTime(new Date());
				int year = c.get(Calendar.YEAR);
				int mouth = (c.get(Calendar.MONTH)+1);
				int day = c.get(Calendar.DAY_OF_MONTH);
				rule.beginTime = year+"-"+String.format(format, mouth)+"-"+String.format(format, day)+" "+String.format(format, a.getBeginHour()) +":"+ String.format(format, a.getBeginMinute())+":"+ String.format(format, a.getBeginSecond());
				rule.endTime = year+"-"+String.format(format, mouth)+"-"+String.format(format, day)+" "+String.format(format, a.getEndHour()) +":"+ String.format(format, a.getEndMinute())+":"+ String.format(format, a.getEndSecond());
			}
			rule.period = sb.toString();
			rules.add(rule);
		}
		SetAlarmPlanConfig.Response response = _CivilInterface.setAlarmPlanConfig(channels, devId);
		return response != null;
	}

	/**
	 * 获取场景定义
	 * */
	@Override
	public List<SceneDefInfo> getSceneDef(String deviceId, String channleId, SceneInfo.SceneMode sceneMode)
	        throws BusinessException {
	    // The scene mode is converted to text for the request, and the channel goes before the
	    // device. Each definition's status, type and mode strings are converted back with
	    // RestApiUtil helpers.
	    String mode = RestApiUtil.sceneModetoString(sceneMode);
	    GetSceneDef.Response response = _CivilInterface.getSceneDef(channleId, deviceId, mode);
	    List<GetSceneDef.ResponseData.DefsElement> mList = response.data.defs;
	    List<SceneDefInfo> mSceneDefInfos = new ArrayList<SceneDefInfo>();
	    for(GetSceneDef.ResponseData.DefsElement d : mList){
	        SceneDefInfo mSceneDefInfo = new SceneDefInfo();
	        mSceneDefInfo.setDeviceId(d.deviceId);
	        mSceneDefInfo.setChannelId(d.channelId);
	        mSceneDefInfo.setSceneState(RestApiUtil.getSceneState(d.status));
	        mSceneDefInfo.setDeviceType(RestApiUtil.getDeviceType(d.type));
	        mSceneDefInfo.setMode(RestApiUtil.stringToSceneMode(d.mode));
	        mSceneDefInfos.add(mSceneDefInfo);
	    }
	    return mSceneDefInfos;
	}

	/**
	 * 获取短信验证码
	 * */
	@Override
	public boolean getValidCode(String phoneNumber) throws BusinessException {
		// Asks the server to send a code to the phone number. true means only that nothing was
		// thrown.
		_CivilInterface.getValidCodeToPhone(phoneNumber);
		return true;
	}

	/**
	 * 验证验证码是否有效
	 * */
	@Override
	public boolean verifyValidCode(String phoneNumber,
			String ValidCode) throws BusinessException {
		VerifyValidCode.Response response = _CivilInterface.verifyValidCode(phoneNumber, ValidCode);
		// An invalid code becomes error code 2003, so this method either returns true or throws.
		// It never returns false.
		if(!response.data.valid){
            throw new BusinessException(2003);
		}
		return response.data.valid;
	}

	/**
     * 获取app版本信息
     * */
	@Override
	public AppVersionInfo getAppVersionInfo() throws BusinessException {
		// Only the android section of the response is read, and its four fields are copied as
		// returned.
		GetAppVersionInfo.Response response = _CivilInterface.getAppVersionInfo();
		AppVersionInfo mAppVersionInfo = new AppVersionInfo();
		mAppVersionInfo.setApkUrl(response.data.android.apkUrl);
		mAppVersionInfo.setBaseVersion(response.data.android.baseVersion);
		mAppVersionInfo.setLastVersion(response.data.android.lastVersion);
		mAppVersionInfo.setUpdateInfo(response.data.android.updateInfo);
		return mAppVersionInfo;
	}

	/**
	 * 获取广告数据
	 * */
	@Override
	public AdvertisingInfo getAdvertising() throws BusinessException {
		// The four advert fields are copied unchanged, and no null check is made on the response.
		GetAdvertMessage.Response response = _CivilInterface.getAdvertMessage();
		AdvertisingInfo mAdvertisingInfo = new AdvertisingInfo(); 
		mAdvertisingInfo.setPicUrl(response.data.picUrl);
		mAdvertisingInfo.setTime(response.data.time);
		mAdvertisingInfo.setTitle(response.data.title);
		mAdvertisingInfo.setUrl(response.data.url);
		return mAdvertisingInfo;
	}

	/**
	 * 发送意见反馈
	 * */
	@Override
	public boolean feedback(String str) throws BusinessException {
		// true unless postFeedback throws.
		_CivilInterface.postFeedback(str);
		return true;
	}

	/**
	 * 获取上传凭证
	 * */
	@Override
	public UploadTokenInfo getUploadToken() throws BusinessException {
		// The upload URL and its token are copied together into one UploadTokenInfo.
		GetUploadToken.Response response = _CivilInterface.getUploadToken();
		UploadTokenInfo info = new UploadTokenInfo();
		info.setUrl(response.data.uploadUrl);
		info.setToken(response.data.uploadToken);
		return info;
	}

	/**
	 * 记录上传日志
	 * */
	@Override
	public boolean recordDeviceLog(String title, String desc, String filePath,
			String deviceId, String version) throws BusinessException {
		// All fields are forwarded unchanged. true means only a non-null response.
		RecordDeviceLog.Response response = _CivilInterface.recordDeviceLog(title, desc, filePath, deviceId, version);
		return response != null;
	}
	/**
	 * 获取启动页
	 */
	@Override
	public SplashInfo getSplashInfo(SplashInfo.ClientType clientType) throws BusinessException {
		// The client type enum's constant name is sent as the request value. The version and the
		// list of startup page URLs are copied from the response.
		GetAppStartupPages.Response response = _CivilInterface.getAppStartupPages(clientType.name());
		SplashInfo splashInfo = new SplashInfo();
		splashInfo.setVersion(response.data.version);
		splashInfo.setUrls(response.data.startupPagesUrls);
		return splashInfo;
	}
}
