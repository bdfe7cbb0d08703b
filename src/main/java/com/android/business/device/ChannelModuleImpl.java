/*
 * Serves channel queries and commands by looking up channels in the shared ChannelFactory by uuid.
 * It hands the work to the Channel object it finds, or to DeviceManager for the owning device.
 * Most per-channel methods first check containsKey and throw BusinessException(5) for an unknown
 * uuid, then fetch the same channel again with get. Results are the channel's own mData
 * ChannelInfo or whatever the Channel call returns, so nothing is copied here. A single instance
 * is created on first use and reached through getInstance.
 */
package com.android.business.device;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.StrategiesElement;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class ChannelModuleImpl implements ChannelModuleInterface
{
    /**
     * Holder class: the JVM initializes it, and so builds the instance, on the first getInstance
     * call, and class initialization runs only once even with concurrent callers.
     */
    private static class Instance
    {
        static ChannelModuleImpl instance = new ChannelModuleImpl();
    }

    public static ChannelModuleInterface getInstance()
    {
        return Instance.instance;
    }

    /**
     * Private so the holder is the only place an instance is built.
     */
    private ChannelModuleImpl()
    {

    }

    /**
     * 获取所有通道列表
     */
    @Override
    public ArrayList<ChannelInfo> getAllChannelList(boolean refresh) throws BusinessException
    {
        ArrayList<ChannelInfo> list = ChannelFactory.getInstance().getAllChannelList()
            .toInfoList();
        // An empty first read with refresh true triggers one device-list refresh and one re-read.
        // Example: with refresh=true and an empty factory, RefreshDeviceList runs and the list is
        // read again; if it is still empty, an empty list is returned, not an error. With refresh
        // false, an empty list is returned at once.
        if (list.size() == 0 && refresh)
        {
            DeviceManager.getInstance().RefreshDeviceList();
            list = ChannelFactory.getInstance().getAllChannelList().toInfoList();
        }
        return list;
    }

    /**
     * 获取指定设备下的所有通道信息列表
     *
     * @param deviceUuid
     *            设备id
     */
    @Override
    public ArrayList<ChannelInfo> getChannelList(String deviceUuid) throws BusinessException
    {
        // Goes through the device rather than the factory, so the result holds only that device's
        // channels; Device.getChnlList hands back a new ChannelList holding the same Channel
        // objects.
        Device dev = DeviceManager.getInstance().getDevice(deviceUuid);
        return dev.getChnlList().toInfoList();
    }

    /**
     * 获取指通道信息
     *
     * @param chnlUuid
     *            通道Uuid
     */
    @Override
    public ChannelInfo getChannel(String chnlUuid) throws BusinessException
    {
        // An unknown uuid ends here with BusinessException(5); the later get relies on this check
        // having passed.
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
        {
            throw new BusinessException(5);
        }

        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        // Returns the channel's own info object, so changes the caller makes to it are seen by
        // every other holder of this channel.
        return chnl.mData;
    }

    /*
     * 获取通道对应的设备信息
     */
    @Override
    public DeviceInfo getDevicByChnlUuid(String chnlUuid) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
        {
            throw new BusinessException(5);
        }

        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        // The owning device is found through the device uuid stored on the channel, which
        // Device.addChannel writes when the channel is attached.
        Device dev = DeviceManager.getInstance().getDevice(chnl.mData.getDeviceUuid());
        return dev.mData;
    }

    /*
     * 获取通道实时播放地址
     */
    @Override
    public String getRealPlayAddress(String chnlUuid, int streamType, int encrypt)
        throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
        {
            throw new BusinessException(5);
        }

        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        // streamType and encrypt are passed through unchanged; the channel builds the address
        // itself.
        return chnl.getRealPlayAddress(streamType, encrypt);
    }

    /**
     * 获取录像回放地址
     *
     * @param chnlUuid
     *            回放通道
     * @param recordId
     *            回放录像
     * @param encrypt
     *            加密方式
     * @return 回放地址
     */
    @Override
    public String getRecordPlayAddress(String chnlUuid, String recordId, int encrypt)
        throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
        {
            throw new BusinessException(5);
        }

        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        // This overload picks the recording by record id; the next one picks it by a start and end
        // time range.
        return chnl.getRecordPlayAddress(recordId, encrypt);
    }

    /**
     * 按时间段获取录像回放地址
     * 
     * @param chnlUuid
     *            通道id
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @param encrypt
     *            加密方式
     * @return 回放地址
     * @throws BusinessException
     */
    @Override
    public String getRecordPlayAddress(String chnlUuid, long startTime, long endTime, int encrypt)
        throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
        {
            throw new BusinessException(5);
        }

        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        // startTime and endTime are passed to the channel as given, with no check here that start
        // comes before end.
        return chnl.getRecordPlayAddress(startTime, endTime, encrypt);
    }

    /*
     * 获取对讲地址
     */
    @Override
    public String getTalkPlayAddress(String chnlUuid, int encrypt) throws BusinessException
    {
        // Like the address methods above, an unknown uuid is reported as BusinessException(5).
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        return chnl.getTalkPlayAddress(encrypt);
    }

    /*
     * 设置名称
     */
    @Override
    public ChannelInfo setName(String chnlUuid, String name) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
        {
            throw new BusinessException(5);
        }

        // Renames through the channel and then returns its info, so the caller gets the channel's
        // current info object back.
        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        chnl.setName(name);
        return chnl.mData;
    }

    /*
     * 设置背景图
     */
    @Override
    public ChannelInfo setBackgroudImg(String chnlUuid, byte[] bytes) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(chnlUuid))
        {
            throw new BusinessException(5);
        }

        Channel chnl = ChannelFactory.getInstance().get(chnlUuid);
        // The channel stores the image and returns a URL, which is written into mData here so the
        // returned info carries the new background URL.
        String url = chnl.setBackgroudImg(bytes);
        chnl.mData.setBackgroudImgURL(url);
        return chnl.mData;
    }

    /**
     * 设备的分享用户列表
     *
     * @param uuid
     * @return
     * @throws BusinessException
     */
    @Override
    public ArrayList<ShareInfo> getShareUserList(String uuid) throws BusinessException
    {
        // The key is looked up in the channel factory, so it must be a channel uuid even though
        // the javadoc calls it a device id; the same holds for the other sharing methods below.
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        return chnl.getShareUserList();
    }

    /**
     * 设备分享
     *
     * @param uuid
     *            设备id
     * @param info
     *            分享信息
     * @throws BusinessException
     */
    @Override
    public void shareDevice(String uuid, ShareInfo info) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // Returns nothing; a failure can only surface as a BusinessException from the channel.
        chnl.shareDevice(info);
    }

    /**
     * 批量设备分享
     *
     * @param id
     *            设备id
     * @param list
     *            用户ID列表
     */
    @Override
    public int shareDevice(String id, ArrayList<String> list) throws BusinessException
    {
        return 0;
    }

    /**
     * 删除共享的设备
     * 
     * @param uuid
     *            设备Id
     * @throws BusinessException
     */
    @Override
    public void deleteSharedDevice(String uuid) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // Same guard as the other sharing calls; the channel performs the removal itself.
        chnl.deleteSharedDevice();
    }

    /**
     * 获取正在共享的设备
     * 
     * @param uuid
     *            设备id
     * @throws BusinessException
     */
    @Override
    public List<ShareInfo> getDeviceShare(String uuid) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        return chnl.getDeviceShare();
    }

    /**
     * 控制云台
     *
     * @param uuid
     *            通道id
     * @param operation
     *            操作方式
     * @param speed
     *            速度
     * @param duration
     *            持续时间
     * @throws BusinessException
     */
    @Override
    public boolean controlPtz(String uuid, ChannelInfo.PtzOperation operation, int speed,
        int duration) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // Only channels typed PtzCamera may be steered; any other type gets
        // BusinessException(3010). The cast below relies on every PtzCamera channel being a
        // ChannelPTZ instance.
        if (chnl.mData.getType() != ChannelInfo.ChannelType.PtzCamera)
        {
            throw new BusinessException(3010);
        }
        ChannelPTZ ptzChnl = (ChannelPTZ) chnl;
        boolean bRet = ptzChnl.controlPtz(operation, speed, duration);
        return bRet;
    }

    @Override
    public ArrayList<ChannelInfo> getChannelListByState(ChannelInfo.ChannelState state)
    {
        // No uuid and so no guard: the factory filters its channels by state and the matches are
        // mapped to their info objects.
        return ChannelFactory.getInstance().getChannelListByState(state).toInfoList();
    }

    @Override
    public boolean isOverturn(String uuid) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // Returns the channel's overturn flag as the channel reports it.
        return chnl.isOverturn();
    }

    @Override
    public void setOverturn(String uuid, boolean reverse) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // The reverse flag is passed to the channel as given.
        chnl.setOverturn(reverse);
    }

    /*
     * 下标获取通道
     */
    @Override
    public ChannelInfo getChannelByIndex(String deviceUuid, int index) throws BusinessException
    {
        // The index is resolved by the factory within the given device; unlike the uuid-based
        // methods, no containsKey guard runs first.
        return ChannelFactory.getInstance().getChannelByIndex(deviceUuid, index).mData;
    }

    /**
     * 恢复SD卡
     * 
     * @param uuid
     *            通道id
     * @return
     */
    @Override
    public ChannelInfo.FormatSdcardResult recoverSdcard(String uuid) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        // The result comes straight from the channel without being stored in mData.
        return ChannelFactory.getInstance().get(uuid).recoverSdcard();
    }

    @Override
    public int getAlarmEffect(String uuid) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // The alarm sound is read from the channel as an index number.
        return chnl.getAlarmEffect();
    }

    @Override
    public void setAlarmEffect(int soundIndex, String uuid) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // Note the argument order here is index then uuid, while the channel call takes only the
        // index.
        chnl.setAlarmEffect(soundIndex);
    }

    @Override
    public List<StrategiesElement> getStorageStrategyList(String uuid, int timeOut) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // timeOut is passed to the channel unchanged.
        return chnl.getStorageStrategyList(timeOut);
    }

    @Override
    public boolean setStorageStrategy(long id, String uuid) throws BusinessException
    {
        if (!ChannelFactory.getInstance().containsKey(uuid))
        {
            throw new BusinessException(5);
        }
        Channel chnl = ChannelFactory.getInstance().get(uuid);
        // The strategy id is passed to the channel, and its boolean result is returned as is.
        return chnl.setStorageStrategy(id);
    }

}
