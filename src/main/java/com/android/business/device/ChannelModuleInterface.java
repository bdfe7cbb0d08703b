package com.android.business.device;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.StrategiesElement;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel operations keyed by channel uuid. ChannelModuleImpl reports an unknown uuid in many of
 * these methods as BusinessException(5).
 */
public interface ChannelModuleInterface
{
    /**
     * 获取所有通道列表
     * 
     * @param refresh
     *            <br>
     *            true:列表为空时刷新<br>
     *            false:不刷新
     *
     * @return 通道列表
     * @throws BusinessException
     */
    public ArrayList<ChannelInfo> getAllChannelList(boolean refresh) throws BusinessException;

    /**
     * 获取指定设备的所有通道信息列表
     *
     * @param id
     *            设备id
     * @throws BusinessException
     */
    public ArrayList<ChannelInfo> getChannelList(String id) throws BusinessException;

    /**
     * 获取指通道信息
     *
     * @param Uuid
     *            通道Uuid
     * @return 通道信息
     */
    public ChannelInfo getChannel(String Uuid) throws BusinessException;

    /**
     * 获取通道对应的设备信息
     * 
     * @param Uuid
     *            通道uuid
     * @return 设备信息
     * @throws BusinessException
     */
    public DeviceInfo getDevicByChnlUuid(String Uuid) throws BusinessException;

    /**
     * Reads the overturn flag of the channel with this uuid.
     */
    public boolean isOverturn(String chnlUuid) throws BusinessException;

    /**
     * Sets the channel's overturn flag to reverse.
     */
    public void setOverturn(String chnlUuid, boolean reverse) throws BusinessException;

    /**
     * 获取所有指定状态的通道信息
     *
     * @param state
     *            通道状态
     */
    public ArrayList<ChannelInfo> getChannelListByState(ChannelInfo.ChannelState state);

    /**
     * 获取实时播放地址
     *
     * @param chnlId
     *            通道id
     * @return 实时播放地址
     */
    public String getRealPlayAddress(String chnlId, int streamType, int encrypt)
        throws BusinessException;

    /**
     * 获取回放地址
     * 
     * @param id
     *            通道id
     * @param recordId
     *            录像id
     * @param encrypt
     *            加密方式
     * @return 录像回放地址
     */
    public String getRecordPlayAddress(String id, String recordId, int encrypt)
        throws BusinessException;

    /**
     * 按时间段获取录像回放地址
     * 
     * @param id
     *            通道id
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @param encrypt
     *            加密方式
     * @return 录像回放地址
     */
    public String getRecordPlayAddress(String id, long startTime, long endTime, int encrypt)
        throws BusinessException;

    /**
     * 获取对讲地址
     *
     * @param id
     *            通道id
     * @param encrypt
     *            加密方式
     * @return 对讲地址
     */
    public String getTalkPlayAddress(String id, int encrypt) throws BusinessException;

    /**
     * 设置通道名称
     *
     * @param id
     *            通道id
     * @param name
     *            名称
     * @throws BusinessException
     */
    public ChannelInfo setName(String id, String name) throws BusinessException;

    /**
     * 设置通道背景
     *
     * @param id
     *            通道id
     * @param bits
     *            背景
     * @throws BusinessException
     */
    public ChannelInfo setBackgroudImg(String id, byte[] bits) throws BusinessException;

    /**
     * 设备分享
     *
     * @param id
     *            设备id
     * @param info
     *            分享信息
     * @throws BusinessException
     */
    public void shareDevice(String id, ShareInfo info) throws BusinessException;

    /**
     * 批量分享
     *
     * @param id
     *            通道ID
     * @param userIDList
     *            被分享用户ID列表
     * @throws BusinessException
     */
    public int shareDevice(String id, ArrayList<String> userIDList) throws BusinessException;

    /**
     * 删除共享的设备
     * 
     * @param id
     *            设备Id
     * @throws BusinessException
     */
    public void deleteSharedDevice(String id) throws BusinessException;

    /**
     * 获取正在共享的设备
     * 
     * @param id
     *            设备id
     * @throws BusinessException
     */
    public List<ShareInfo> getDeviceShare(String id) throws BusinessException;

    /**
     * 设备分享用户列表
     * 
     * @param uuid
     *            通道ID
     * @return 分享用户列表
     * @throws BusinessException
     */
    public ArrayList<ShareInfo> getShareUserList(String uuid) throws BusinessException;

    /**
     * 控制云台
     *
     * @param deviceId
     * @param operation
     * @param speed
     * @param duration
     * @throws BusinessException
     */
    public boolean controlPtz(String deviceId, ChannelInfo.PtzOperation operation, int speed,
        int duration) throws BusinessException;

    /**
     * 通过下标获取通道
     * 
     * @param index
     * @return 通过下标获取通道
     * @throws BusinessException
     */
    public ChannelInfo getChannelByIndex(String deviceId, int index) throws BusinessException;

    /**
     * 恢复SD卡
     * 
     * @param id
     *            通道id
     * @return 恢复结果
     */
    public ChannelInfo.FormatSdcardResult recoverSdcard(String id) throws BusinessException;

    /**
     * 获取报警音
     * 
     * @param uuid
     *            设备唯一标识
     * @return 报警音序号
     * @throws BusinessException
     */
    public int getAlarmEffect(String uuid) throws BusinessException;

    /**
     * 设置报警音
     * 
     * @param soundIndex
     *            报警音序号
     * @param uuid
     *            设备唯一标识
     * @throws BusinessException
     */
    public void setAlarmEffect(int soundIndex, String uuid) throws BusinessException;

    /**
     * Returns the storage strategies of the channel with this uuid. timeOut is handed to the
     * channel unchanged.
     */
    public List<StrategiesElement> getStorageStrategyList(String uuid, int timeOut) throws BusinessException;

    /**
     * Note the argument order: the strategy id comes first and the channel id second, unlike most
     * methods here, which take the uuid first.
     */
    public boolean setStorageStrategy(long id,String channelId) throws BusinessException;
}
