package com.android.business.adapter;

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
import com.android.business.entity.RecordInfo;
import com.android.business.entity.SceneDefInfo;
import com.android.business.entity.SceneInfo;
import com.android.business.entity.SceneModeInfo;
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
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * Data source contract for all modules. Every method reports failure by throwing
 * BusinessException, so a returned value is not the only error signal.
 */
public interface DataAdapterInterface {
	/**
	 * 用户登录
	 * @param username		用户名（用户手机号或者邮箱）
	 * @param password		密码
	 */
	public UserInfo login(String username, String password) throws BusinessException;
	
	/**
	 * 用户退出
	 */
	public boolean logout() throws BusinessException;
	
	/**
	 * 获取用户信息
	 */
	public UserInfo getUserInfo() throws BusinessException;
	
	/**
	 * 用户注册
	 * @param username			用户手机号或者邮箱
	 * @param password			密码
	 * @param type				账号类型（PHONE/EMAIL）
	 * @param verifycode		验证码
	 */
	public boolean registered(String username, String password, String type, String verifycode, String inviteId) throws BusinessException;
	
	/**
	 * 重置密码
	 * @param username			用户手机号或者邮箱
	 * @param password			密码
	 */
	public boolean resetPassword(String type, String username, String password) throws BusinessException;
	
	/**
	 * 获取验证码
	 * @param username			用户手机号或者邮箱
	 */
	public boolean getValidCode(String username) throws BusinessException;
	
	/**
	 * 验证验证码是否有效
	 * @param username			用户手机号或者邮箱
	 * @param verifycode		验证码
	 */
	public boolean verifyValidCode(String username, String verifycode) throws BusinessException;
	
	/**
	 * 更新用户昵称
	 * @param nickname		昵称
	 */
	public boolean updateNickName(String nickname) throws BusinessException;
	
	/**
	 * 更新（重置）密码
	 * @param originalPwd			原始密码
	 * @param newPwd				新密码
	 */
	public boolean updatePassword(String originalPwd, String newPwd) throws BusinessException;
	
	/**
	 * 更新绑定电话
	 * @param phone			新电话号码
	 * @param verifycode 	验证码
	 * @param password		原始密码
	 */
	public boolean updatePhone(String phone, String verifycode, String password) throws BusinessException;
	
	/**
	 * 上传图片，并返回路径
	 * @param filename				图片数据
	 */
	public String updateUserIcon(byte[] filename) throws BusinessException;

	/**
	 * A shared device is keyed by serial number plus an int channel id. Record and alarm calls
	 * pass the channel as a String instead.
	 */
	void shareDevice(String deviceSn, int channelId, ShareInfo shareInfo) throws BusinessException;

	/**
	 * Uses the same serial number and channel id key as shareDevice.
	 */
	void deleteSharedDevice(String deviceSn, int channelId) throws BusinessException;

	/**
	 * Lists the users for the serial number and channel id key used by shareDevice.
	 */
	ArrayList<ShareInfo> getShareUserList(String deviceSn, int channelId) throws BusinessException;

	/**
	 * Looks up the given uuid; the result says whether it is known.
	 */
	boolean isExist(String uuid) throws BusinessException;
	
	/**
	 * 获取设备列表
	 * @return			返回设备或者通道，所有的错误从异常返回
	 */
	public ResultGetDeviceList getDeviceList() throws BusinessException;
	
	/**
	 * 添加绑定设备
	 * @param sncode					序列号
	 * @param vertifycode				设备验证码
	 * @return			成功返回 True
	 */
	public boolean addDevice(String sncode, String vertifycode) throws BusinessException;

	/**
	 * 删除设备
	 */
	public boolean delDevice(boolean isShared, String deviceSn) throws BusinessException;
	
	/**
	 * 查询设备能力	
	 */
	public DeviceModeInfo getDeviceModeInfo(String devicemode) throws BusinessException;
	
	/**
	 * 查询设备列表（通过设备，可能获取到通道，也 可能获取到设备 ）
	 * @param devicesn			序列号集合
	 * @param noDetailDevice	不用获取设备详细信息
	 * @return		成功返回 ResultGetDeviceList
	 */
	public ResultGetDeviceList queryDeviceList(ArrayList<String> devicesn, boolean noDetailDevice) throws BusinessException;
	
	/**
	 * 查询WIFI列表
	 * @param devicesn 设备序列号
	 */
	public ArrayList<WifiInfo> getWifiList(String devicesn) throws BusinessException;
	
	/**
     * 获取当前设备连接的Wifi
     */
    public WifiInfo getConnectedWifi(String devicesn) throws BusinessException;
	
	/**
	 * 设备配置WIFI
	 * @param sn	设备序列号
	 * @param wi	wifi信息	
	 */
	public DeviceInfo.ConnectWifiResult configWifi(String sn, WifiInfo wi) throws BusinessException;
	
	/**	
	 * 设备绑定检测
	 * @param sn		序列号
	 */
	public boolean checkDevcieBind(String sn, boolean checkBind) throws BusinessException;
	
	/**
	 * 设备在线检测
	 * @param sn		序列号
	 */
	public boolean checkDeviceOnline(String sn) throws BusinessException;
	
	/**
	 * 获取设备升级进度信息
	 * @param sn			设备序列号
	 */
	public UpgradeInfo getUpgradeProgress(String sn) throws BusinessException;
	
	/**
	 * 获取升级版本信息
	 * @param sn			设备序列号
	 */
	public VersionInfo getDeviceUpgradeVersion(String sn) throws BusinessException;
	
	/**
	 * 设备升级
	 * @param uuid			设备Uuid
	 * @param filepath		固件路径
	 */
	public void upgrade(String uuid, String filepath) throws BusinessException;
	
	/**
	 * 获取设备录像
	 * @param deviceSn				设备序列号
	 * @param channel				通道号
	 * @param startTime				开始时间
	 * @param endTime				结束时间 
	 * @param eventType				事件类型
	 * @param page					页数
	 * @param count					数量
	 */
	public ArrayList<RecordInfo> queryRecord(String deviceSn,  
			String channel, long startTime, long endTime, RecordInfo.RecordEventType eventType,
			int page, int count) throws BusinessException;
	
	/**
	 * 获取设备录像点阵
	 * @param deviceSn				设备序列号
	 * @param channel				通道号
	 * @param whichday				查询哪天
	 * @param count					数量
	 */
	public boolean[] queryRecordMask(String deviceSn,  
			String channel, int whichday, int count) throws BusinessException;
	
	/**
	 * 获取录像播放地址
	 * @param deviceSn				设备序列号
	 * @param channel				通道号
	 */
	public String getRecordPlayAddress(String deviceSn, String channel, int playType) throws BusinessException;
	
	/**
	 * 获取录像播放地址
	 * @param deviceSn			设备序列号
	 * @param channel			通道号
	 * @param startTime			开始时间
	 * @param endTime			结束时间
	 * @param playType			播放类型
	 */
	public String getRecordPlayAddress(String deviceSn, String channel, long startTime, long endTime, int playType) throws BusinessException;

	/**
	 * 设备网络恢复 格式化sdcard指令
	 */
	public ChannelInfo.FormatSdcardResult recoverSdcard(String deviceSn, int sdcard_id) throws BusinessException;

	/**
	 * Token for uploads such as the files passed to sendShareFile.
	 */
	public UploadTokenInfo getUploadToken() throws BusinessException;

	/**
	 * Sends every path in filepaths for one device channel in one call, together with a bucket
	 * name and a callback string.
	 */
	public boolean sendShareFile(String deviceSn, String channel, String callback, String bucketName, List<String> filepaths) throws BusinessException;

	/**
	 * Builds a playback URL from a cloud record id, not from a device and time range.
	 */
	public String generateCloudRecordUrlByRecordId(long recordId) throws BusinessException;

	/**
	 * Device and channel are both given as uuids here. The time range is in longs, like
	 * queryRecord.
	 */
	public ArrayList<CloudRecordInfo> queryCloudRecord(String uuid, String chnUuid, long beginTime, long endTime, int recordType, int type) throws BusinessException;

	/**
	 * Takes a year and a month, unlike queryRecordMask, which takes a day and a count.
	 */
	public boolean[] queryCloudRecordMask(String uuid, String chnUuid, int year, int month) throws BusinessException;

	/**
	 * 查询分享文件信息
	 */
	public ShareFileDescInfo getShareFile(long id) throws BusinessException;

	/**
	 * 查询录像，图片被分享到好友的列表
	 */
	public List<ShareFileInfo> getShareFileList(long begin, int count) throws BusinessException;

    /**
     * 查询该用户存储策略信息
     * @param deviceSn  设备uuid
     * @param channelUuid    通道uuid
     */
    public StorageStrategy getStorageStrategy(String deviceSn, String channelUuid) throws BusinessException;

    /**
     * 获取同一用户下所有设置策略
     * @param type  策略类型
     */
    public List<StrategiesElement> getStorageStrategyList(int type) throws BusinessException;

    /**
     * Reads the boolean stored for the given uuid and time; setFrameParameters writes it.
     */
    public boolean getFrameParameters(String uuid, int time) throws BusinessException;

    /**
     * Writes the value that getFrameParameters reads for the same uuid and time.
     */
    public void setFrameParameters(String uuid, int time, boolean status) throws BusinessException;

    /**
     * 控制云台
     */
    public boolean controlPtz(String snCode, int index, ChannelInfo.PtzOperation operation, int speed, int duration) throws BusinessException;

    /**
     * Switches the device WiFi on or off, addressed by uuid.
     */
    public void setWifiEnable(String uuid, boolean isOpen) throws BusinessException;

    /**
     * 获取告警方案配置
     * @param uuid		uuid
     * @param chnnel	通道号
     */
    public List<AlarmPlanConfigInfo> getAlarmPlanConfig(String uuid, String chnnel) throws BusinessException;
    
    /**
     * 设置告警方案配置
     * @param uuid		uuid
     * @param chnnel	通道号
     */
    public boolean setAlarmPlanConfig(String uuid, String chnnel, List<AlarmPlanConfigInfo> alarmPlanConfigList) throws BusinessException;
    
    /**
     * 设置告警时间计划
     * @param uuid		uuid
     * @param chnnel	通道号
     */
    public boolean setAlarmPlan(String uuid, String chnnel, List<AlarmPlanInfo> planList) throws BusinessException;
    
    /**
     * 查询告警时间计划
     * @param uuid		uuid
     * @param chnnel	通道号
     */
    public List<AlarmPlanInfo> getAlarmPlan(String uuid, String chnnel) throws BusinessException;
    
    /**
     * 查询告警消息
     * @param uuid		uuid
     * @param chnnel	通道号
     */
    public List<AlarmMessageInfo> getAlarmMessages(String uuid, String chnnel, long recordId, MessageInfo.ReadType readType, int count) throws BusinessException;
    
    /**
     * 查询告警效果
     * @param uuid		uuid
     * @param chnnel	通道号
     */
    public int getAlarmEffect(String uuid, String chnnel) throws BusinessException;
    
    /**
     * 设置告警效果
     */
    public void setAlarmEffect(int duration, String uuid, String channelId) throws BusinessException;
    
    /**
     * 标记为已读消息
     * @param uuid		uuid
     * @param chnnel	通道号
     */
    public boolean markAlarmMessages(String uuid, String chnnel, List<Long> recordIds, MessageInfo.ReadType readType) throws BusinessException;
    
    /**
     * 删除消息
     * @param uuid		uuid
     * @param chnnel	通道号
     */
    public boolean delAlarmMessages(String uuid, String chnnel, List<Long> recordIds, MessageInfo.ReadType readType) throws BusinessException;
    
    /**
     * 获取当前未读告警消息个数
     */
    public int getUnreadAlarmMessageNumber() throws BusinessException;

    /**
	 * 反馈信息上传
	 */
	public boolean feedback(String content) throws BusinessException;

    /**
     * 获取所有系统消息
     * @param count 要获取的消息数量
     */
    public List<SystemMessageInfo> getSystemMessages(long recordId, int count) throws BusinessException;
    
    /**
     * true - 接收
     * false - 不接收
     */
    public boolean setSubscribeMessageState(boolean orderMessage) throws BusinessException;
    
    /**
     * true - 接收
     * false - 不接收
     */
    public boolean getSubscribeMessageState() throws BusinessException;

	/**
	 * Takes the type as an int; its values are defined by the implementation.
	 */
	public List<ClientLoginInfo> getClientLoginInfo(int type) throws BusinessException;


	/**
	 * 查询宣传活动信息
	 */
	public AdvertisingInfo getAdvertising() throws BusinessException;


	/**
	 * 查询App Version信息
	 */
	public AppVersionInfo getAppVersionInfo() throws BusinessException;

	/**
	 * Takes the same serial number and channel id key as getShareUserList.
	 */
	public List<ShareInfo> getDeviceShare(String deviceSn, int channelId) throws BusinessException;

	/**
	 * 获取场景模式
	 * */
	public SceneModeInfo getScenePlan() throws BusinessException;


	/**
	 * 获取场景定义
	 * */
	public List<SceneDefInfo> getSceneDef(String deviceId, String comSn, SceneInfo.SceneMode sceneModeInfo) throws BusinessException;


	/**
	 * Both lists start null. devicesElementToResult always replaces them with non-null lists,
	 * empty when there is no element.
	 */
	public class ResultGetDeviceList{
		/**
		 * 返回用户拥有的设备列表
		 */
		public List<DeviceInfo> devList = null;
		/**
		 * Channels point back to entries in devList through their device uuid.
		 */
		public List<ChannelInfo> chnlList = null;
	}

	/**
	 * 获取对讲地址
	 */
	public String getTalkPlayAddress(String sn, int channelId) throws BusinessException;

	/**
	 * 获取实时视频播放地址
	 */
	public String getRealVideoPlayAddress(String decSn, String channel, int cmdID, int playtype) throws BusinessException;

	/**
	 * Splash data is chosen per client type.
	 */
	public SplashInfo getSplashInfo(SplashInfo.ClientType clientType) throws BusinessException;

    /**
     * ruleId picks a strategy; the serial number and channel select where it is applied.
     */
    public boolean setStorageStrategy(long ruleId, String deviceSn, String channel) throws BusinessException;

    /**
     * Time is passed as a String here, not as a long timestamp.
     */
    public boolean recordDeviceLog(String uuid, String time, String email, String text, String infoType) throws BusinessException;

    /**
     * Uploads raw image bytes and returns a String result, as updateUserIcon does.
     */
    public String setBackgroundImg(String sn, int channelId, byte[] imageContent) throws BusinessException;

    /**
     * Renames the item addressed by uuid and channel.
     */
    public boolean setName(String uuid, String channel, String name) throws BusinessException;
}
