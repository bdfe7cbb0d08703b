/*
 * Coordinates alarm and system message queries. It holds the current alarm filter (device serial
 * code, channel index, read state and page size), pulls pages through DataAdapterImpl or the
 * message module, and keeps the results in two caches that grow page by page. Each next page
 * starts from the id of the last cached item, or from -1 when the cache is empty, so clearing a
 * cache restarts paging. Alarm paging requires initAlarmMessage first. Delete and mark calls go to
 * the data adapter first and change the cache only on success. As a push watcher it turns
 * new-message pushes into a broadcast.
 */
package com.android.business.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.common.BroadCase;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.MessageInfo;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushModuleProxy;
import com.android.business.push.PushWatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息管理类
 */
public class MessageManager implements PushWatcher {

    /**
     * 单例
     */
    private static volatile MessageManager _MessageManager;

    /**
     * Class-level monitor used only to create the singleton. The instance state has its own locks.
     */
    private static byte[] _MessageManagerLock = new byte[0];

    /**
     * Guards the alarm filter fields and the alarm cache during init, paging, delete and mark.
     * System-message calls use a separate lock, so the two kinds of call do not block each other.
     */
    private byte[] _MessageThreadLock = new byte[0];

    /**
     * 缓存消息表
     */
    private AlarmMessageFactory alarmMsgFactory;

    /**
     * Default page size. System messages always use it, and alarm queries use it until
     * initAlarmMessage sets count.
     */
    public static final int COUNT = 20;

    /**
     * 获取消息的数量
     */
    private int count = COUNT;

    /**
     * Set only by initAlarmMessage and not reset anywhere in this class. Alarm paging throws code
     * 4002 until it is true.
     */
    private boolean isInit = false;

    /**
     * Filled from the device's serial code, not from the UUID passed in. It stays null until a
     * device UUID is given.
     */
    private String deviceId;

    /**
     * Channel index, 0 until a channel UUID is given. It is sent as a string, so the unset value
     * goes out as "0".
     */
    private int channelId;

    public MessageInfo.ReadType readType;

    /**
     * 消息接口
     */
    private MessageModuleInterface _MessageModuleInterface;

    private byte[] _SystemMessageThreadLock = new byte[0];

    private SystemMessageFactory systemMessageFactory;

    /**
     * 私有化构造函数
     */
    private MessageManager() {

    }

    /**
     * 单例模式
     *
     * @return MessageManager
     */
    protected static MessageManager instance() {

        if (_MessageManager == null) {
            synchronized (_MessageManagerLock) {
                if (_MessageManager == null) {
                    // The manager is fully set up in a local variable before it is published
                    // through the volatile field. A thread that sees a non-null instance therefore
                    // also sees its caches and module.
                    MessageManager manager = new MessageManager();
                    manager.alarmMsgFactory = new AlarmMessageFactory();
                    manager.systemMessageFactory = new SystemMessageFactory();
                    manager._MessageModuleInterface = new MessageModuleImpl();
                    _MessageManager = manager;
                }
            }
        }
        return _MessageManager;
    }

    /**
     * 初始化
     *
     * @return boolean
     */
    public boolean init() {
        // Registers this manager as a push watcher so that notify receives push content. unInit
        // removes it again.
        return PushModuleProxy.getInstance().addWather(this);
    }

    public boolean unInit() {
        return PushModuleProxy.getInstance().removeWather(this);
    }

    /**
     * 初始化告警消息查询条件
     *
     * @param deviceUUID 设备ID
     * @param channelUUID 通道ID
     * @param readType 已读或者未读，（否则就是全部类型）
     * @param count 数量
     * @return boolean
     * @throws BusinessException 查询失败，业务异常
     */
    public boolean initAlarmMessage(String deviceUUID, String channelUUID, MessageInfo.ReadType readType, int count)
            throws BusinessException {

        synchronized (_MessageThreadLock) {
            // Device and channel are overwritten only when a UUID is given, so an empty argument
            // keeps the filter from an earlier call. For example, init with a device and then
            // calling initAlarmMessage() still filters by that device.
            if (!TextUtils.isEmpty(deviceUUID)) {

                DeviceInfo mDeviceInfo =
                        DeviceModuleProxy.getInstance().getDevice(
                                deviceUUID);
                this.deviceId = mDeviceInfo.getSnCode();

            }

            if (!TextUtils.isEmpty(channelUUID)) {
                ChannelInfo mChannelInfo =
                        ChannelModuleProxy.getInstance().getChannel(
                                channelUUID);
                this.channelId = mChannelInfo.getIndex();
            }

            this.count = count;
            this.readType = readType;
            // 初始化时清除缓存的告警消息
            this.alarmMsgFactory.clear();
            this.isInit = true;
            return true;
        }
    }

    /**
     * 初始化告警消息查询条件（全部类型）
     *
     * @param deviceUUID 设备ID
     * @param channelUUID 通道ID
     * @return boolean
     * @throws BusinessException 查询失败，业务异常
     */
    public boolean initAlarmMessage(String deviceUUID, String channelUUID) throws BusinessException {
        // Keeps the current page size instead of resetting it, and passes a null read type.
        return initAlarmMessage(deviceUUID, channelUUID, null, count);
    }

    /**
     * 初始化全部告警记录的查询条件
     *
     * @return boolean
     * @throws BusinessException 查询失败，业务异常
     */
    public boolean initAlarmMessage() throws BusinessException {
        return initAlarmMessage(null, null);
    }

    /**
     * 清空当前缓存，读取最新接口
     *
     * @return List
     * @throws BusinessException 业务异常
     */
    public List<AlarmMessageInfo> reflush() throws BusinessException {
        synchronized (_MessageThreadLock) {
            // Emptying the cache makes the next fetch start from id -1.
            this.alarmMsgFactory.clear();
        }

        // getAlarmMessages takes the same lock again for the fetch itself.
        return getAlarmMessages();
    }

    /**
     * 根据告警id 向前拉取消息
     *
     * @param messageUUID 告警ID UUID
     * @return List
     * @throws BusinessException 拉取异常
     */
    private List<AlarmMessageInfo> getAlarmMessages(String messageUUID) throws BusinessException {

        // Paging needs the filter set by initAlarmMessage. Without it this throws code 4002 before
        // the cache or the adapter is touched.
        if (!this.isInit) throw new BusinessException(4002);
        long messageId = -1;
        if (!TextUtils.isEmpty(messageUUID)) {
            // The cache is keyed by UUID, but the adapter pages by numeric id, so the UUID is
            // turned into that id. A UUID that is not cached throws 4003.
            AlarmMessageInfo mAlarmMessageInfo = alarmMsgFactory.getAlarmMessageInfo(messageUUID);
            messageId = mAlarmMessageInfo.getId();
        }

        return getAlarmMessages(this.deviceId, this.channelId, messageId, this.readType, this.count);
    }

    /**
     * 向前拉取消息
     *
     * @return List
     * @throws BusinessException 拉取异常
     */
    public List<AlarmMessageInfo> getAlarmMessages() throws BusinessException {

        // 若未有告警消息从头开始拉取
        String messageUUID = null;
        if (!alarmMsgFactory.isEmpty()) {
            // The anchor is the most recently inserted alarm, so each call continues after the
            // page fetched before it.
            messageUUID = this.alarmMsgFactory.getLastAlarmMessageInfo().getUuid();
        }
        return getAlarmMessages(messageUUID);
    }

    /**
     * 全部删除告警消息
     *
     * @return boolean
     * @throws BusinessException 删除失败的异常
     */
    public boolean delAllAlarmMessage() throws BusinessException {
        // Passes null ids, so everything that matches the filter is deleted and the whole cache is
        // cleared on success.
        return delAlarmMessages(this.deviceId, String.valueOf(this.channelId), null, this.readType);
    }

    /**
     * 删除告警消息
     *
     * @param messageUUIDs 告警消息ID列表
     * @return boolean
     * @throws BusinessException 删除失败的异常
     */
    public boolean delAlarmMessage(List<String> messageUUIDs) throws BusinessException {
        return delAlarmMessages(this.deviceId, String.valueOf(this.channelId), messageUUIDs, this.readType);
    }

    /**
     * 全部标记为已读
     *
     * @return boolean
     * @throws BusinessException 标记失败的异常
     */
    public boolean markAllAlarmMessages() throws BusinessException {
        return markAlarmMessages(null);
    }

    /**
     * 标记告警消息为已读
     *
     * @param messageUUIDs 告警消息ID列表
     * @return boolean
     * @throws BusinessException 标记失败的异常
     */
    public boolean markAlarmMessages(List<String> messageUUIDs) throws BusinessException {
        // The state is always Readed. No path in this class marks alarms unread.
        return markMessages(this.deviceId, String.valueOf(this.channelId), messageUUIDs, MessageInfo.ReadType.Readed);
    }

    /**
     * 查询告警数据
     *
     * @param deviceId 设备ID
     * @param channelId 通道ID
     * @param alarmId 告警ID
     * @param readFlag 已读或者未读，（否则就是全部类型）
     * @param count 数量
     * @return List<AlarmMessageInfo>
     * @throws BusinessException 查询失败，业务异常
     */
    private List<AlarmMessageInfo> getAlarmMessages(String deviceId, int channelId, long alarmId,
                                                    MessageInfo.ReadType readFlag, int count) throws BusinessException {

        synchronized (_MessageThreadLock) {

            // alarmId is -1 for the first page, otherwise the id of the last cached alarm.
            List<AlarmMessageInfo> mList =
                    DataAdapterImpl.getInstance().getAlarmMessages(deviceId,
                            String.valueOf(channelId), alarmId, readFlag, count);

            if (mList != null) {
                // An empty page throws code 4003 and leaves the cache as it was.
                if (mList.isEmpty()) {
                    throw new BusinessException(4003);
                }
            }

            // New alarms are appended in the order the adapter returned them, so the last one
            // becomes the anchor for the next page. The list returned below is the whole cache,
            // not just this page: after two pages of 20 it holds 40 items.
            this.alarmMsgFactory.add(mList);
        }
        // 重新获取新的缓存数据
        return this.alarmMsgFactory.getAlarmMessageList();
    }

    /**
     * 删除告警记录
     *
     * @param deviceId 设备ID
     * @param channelId 通道ID
     * @param deleteUUIDs 删除的告警ID list：为null或空时删除全部
     * @param readType 已读或者未读，（否则就是全部类型）
     * @return boolean
     */

    private boolean delAlarmMessages(String deviceId, String channelId, List<String> deleteUUIDs,
                                     MessageInfo.ReadType readType) throws BusinessException {
        synchronized (_MessageThreadLock) {
            boolean b;
            // A null or empty list means delete everything that matches the filter. The cache is
            // cleared only when the adapter returns true.
            if (deleteUUIDs == null || deleteUUIDs.isEmpty()) {
                b = DataAdapterImpl.getInstance().delAlarmMessages(
                        deviceId, channelId, null, readType);

                if (b) {
                    this.alarmMsgFactory.clear();
                }
                return b;
            } else {
                List<Long> list = new ArrayList<>();
                for (String s : deleteUUIDs) {
                    // All UUIDs are turned into ids before the adapter is called. One unknown UUID
                    // therefore throws 4003, and nothing is deleted.
                    long id = this.alarmMsgFactory.getAlarmMessageInfo(s).getId();
                    list.add(id);
                }

                b = DataAdapterImpl.getInstance().delAlarmMessages(
                        deviceId, channelId, list, readType);

                // On success only the listed UUIDs are dropped from the cache. On false the cache
                // is left as it is and false is returned.
                if (b) {
                    this.alarmMsgFactory.del(deleteUUIDs);
                }
                return b;
            }

        }
    }

    /**
     * 设置告警已读或者未读状态
     *
     * @param deviceId 设备ID
     * @param channelId 通道ID
     * @param deleteUUIDs 标记的告警ID list：为null或空时标记全部
     * @param readType 要设置的已读或者未读状态
     * @return boolean
     */

    private boolean markMessages(String deviceId, String channelId, List<String> deleteUUIDs,
                                MessageInfo.ReadType readType) throws BusinessException {
        synchronized (_MessageThreadLock) {
            boolean b;
            // Works like delAlarmMessages. A null or empty list marks every alarm for the filter
            // and then every cached alarm; a list is turned into ids first, so an unknown UUID
            // throws 4003 before the adapter is called.
            if (deleteUUIDs == null || deleteUUIDs.isEmpty()) {
                b = DataAdapterImpl.getInstance().markAlarmMessages(
                        deviceId, channelId, null, readType);

                if (b) {
                    this.alarmMsgFactory.markAll();
                }
                return b;
            } else {
                List<Long> list = new ArrayList<>();
                for (String s : deleteUUIDs) {
                    long id = this.alarmMsgFactory.getAlarmMessageInfo(s).getId();
                    list.add(id);
                }

                b = DataAdapterImpl.getInstance().markAlarmMessages(
                        deviceId, channelId, list, readType);

                // The cache is updated only after the adapter reports success, so a failed call
                // leaves local read states unchanged.
                if (b) {
                    this.alarmMsgFactory.mark(deleteUUIDs);
                }
                return b;
            }

        }
    }

    /**
     * 清空当前缓存，重新获取
     *
     * @return List<SystemMessageInfo>
     * @throws BusinessException 异常
     */
    public List<SystemMessageInfo> reflushSystemMessage() throws BusinessException {

        // The lock is taken here and again inside getSystemMessages, which works because Java
        // monitors are reentrant. Holding it across both keeps the clear and the first-page fetch
        // together.
        synchronized (_SystemMessageThreadLock) {

            this.systemMessageFactory.clear();
            getSystemMessages();

        }
        // Returns the cache object itself, so the caller holds a live list that later fetches keep
        // extending.
        return this.systemMessageFactory;
    }

    /**
     * 向前拉取消息
     *
     * @return List<SystemMessageInfo>
     * @throws BusinessException 拉取异常
     */
    public List<SystemMessageInfo> getSystemMessages() throws BusinessException {

        synchronized (_SystemMessageThreadLock) {

            // -1 asks for messages from the start, as the module interface documents. Otherwise
            // the page continues after the last cached message.
            long id = -1;
            if (!this.systemMessageFactory.isEmpty()) {
                SystemMessageInfo messageInfo = this.systemMessageFactory.getLastMessage();
                id = messageInfo.getId();
            }
            // Always asks for COUNT items. The alarm page size set by initAlarmMessage does not
            // apply here.
            List<SystemMessageInfo> list =
                    this._MessageModuleInterface.getSystemMessages(id, COUNT);

            if (list != null) {
                if (list.isEmpty()) {
                    // An empty page throws 4003 and leaves the cache unchanged.
                    throw new BusinessException(4003);
                }
            }

            this.systemMessageFactory.addAll(list);
            return this.systemMessageFactory;
        }
    }

    /**
     * Only the type field of the push JSON is read. optInt yields 0 when the key is missing or not
     * a number, so such content falls into the first case and still broadcasts. Types 0 through 7
     * send the new-message broadcast with no extra data, and any other type is ignored. Content
     * that cannot be parsed throws code 10, with the JSONException as the cause.
     */
    @Override
    public void notify(Context context, Intent intent, String content) throws BusinessException {

        try {
            JSONObject object = new JSONObject(content);
            int type = object.optInt("type");
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    BroadCase.send("MESSAGE_ACTION_PUSH_NEW_MESSAGE", null, context);
                    break;
            }

        } catch (JSONException e) {
            throw new BusinessException(10, e);
        }
    }

}
