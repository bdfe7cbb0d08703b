/*
 * Public entry point for the message module. Each method wraps a call in a BaseRunnable: a
 * MessageManager call, or, for the unread count, a call on the proxy's own MessageModuleImpl. The
 * outcome goes to the given BaseHandler as a message with what set to 1 and the value in obj,
 * which is a boolean, a list or the count. Alarm paging works only after one of the
 * initAlarmMessage overloads has run. Exceptions propagate out of doBusiness to BaseRunnable.
 */
package com.android.business.message;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.MessageInfo;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 消息模块代理类
 * <p>
 * Demo:
 * <pre>
 * MessageModuleProxy.instance().getUnreadAlarmMessageNumber(new BaseHandler() {
 *     public void handleBusiness(Message msg) {
 *         int ret = (Integer) msg.obj;
 *         if (ret != -1) {
 *             messageTv.setText("未读消息" + ret + "条");
 *         }
 *     }
 * });
 * </pre>
 */
public class MessageModuleProxy {

    /**
     * Volatile so that the double-checked creation in instance publishes a fully built proxy.
     */
    private static volatile MessageModuleProxy _MessageModuleProxy;

    private static byte[] _MessageModuleProxyLock = new byte[0];

    /**
     * 消息接口
     */
    private MessageModuleInterface _MessageInterface;

    /**
     * 私有化构造函数
     */
    private MessageModuleProxy() {
        // Used only by getUnreadAlarmMessageNumber. The other calls go through MessageManager,
        // which has its own module.
        _MessageInterface = new MessageModuleImpl();
    }

    /**
     * 单例模式
     *
     * @return MessageModuleProxy
     */
    public static MessageModuleProxy instance() {

        // Double-checked: the outer test skips locking once the proxy exists. The inner test stops
        // two threads that both saw null from each creating a proxy.
        if (_MessageModuleProxy == null) {
            synchronized (_MessageModuleProxyLock) {
                if (_MessageModuleProxy == null) {
                    _MessageModuleProxy = new MessageModuleProxy();
                }
            }
        }
        return _MessageModuleProxy;
    }

    /**
     * 初始化
     *
     * @return boolean
     */
    public boolean init() {
        return MessageManager.instance().init();
    }

    public boolean unInit() {
        return MessageManager.instance().unInit();
    }

    /**
     * 初始化告警消息查询条件
     *
     * @param deviceUUID     设备uuid
     * @param channelUUID    通道uuid
     * @param count     消息数量
     * @param readType  已读未读
     * @param mBaseHandler 返回数据
     */
    public void initAlarmMessage(final String deviceUUID, final String channelUUID, final int count, final MessageInfo.ReadType readType, BaseHandler mBaseHandler) {
        // Only the BaseRunnable is constructed here, and the result reaches the caller only
        // through the handler.
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                boolean b =
                        MessageManager.instance().initAlarmMessage(deviceUUID, channelUUID, readType, count);

                // obj carries the boolean from MessageManager, which is true whenever that call
                // returns normally.
                mBaseHandler.obtainMessage(1, b).sendToTarget();

            }
        };
    }

    /**
     * 初始化告警消息查询条件
     *
     * @param deviceUUID     设备uuid
     * @param channelUUID    通道uuid
     * @param readType  已读未读
     * @param mBaseHandler 返回数据
     */
    public void initAlarmMessage(String deviceUUID, String channelUUID, MessageInfo.ReadType readType, BaseHandler mBaseHandler) {
        // Uses a fixed page size of 20, the same value as MessageManager.COUNT.
        initAlarmMessage(deviceUUID, channelUUID, 20, readType, mBaseHandler);
    }

    /**
     * 初始化全部告警消息的查询条件
     *
     * @param mBaseHandler 返回数据
     */
    public void initAlarmMessage(BaseHandler mBaseHandler) {
        // With two arguments this resolves to the read-type overload. It becomes null device, null
        // channel, null read type and a page size of 20. Because empty UUIDs keep the earlier
        // filter, a device or channel set before is not cleared.
        initAlarmMessage(null, mBaseHandler);
    }

    /**
     * 按已读未读初始化告警消息查询条件
     *
     * @param readType  已读未读
     * @param mBaseHandler 返回数据
     */
    public void initAlarmMessage(MessageInfo.ReadType readType, BaseHandler mBaseHandler) {
        initAlarmMessage(null, null, readType, mBaseHandler);
    }

    /**
     * 清空消息缓存，重新拉起新的数据
     *
     * @param mBaseHandler 告警消息列表
     */
    public void reflushAlarmMessage(BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                // The list is the manager's shared cache list, refilled from the first page.
                List<AlarmMessageInfo> list = MessageManager.instance().reflush();
                mBaseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

    /**
     * 获取消息列表
     *
     * @param mBaseHandler 消息列表
     */
    public void getAlarmMessages(BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                // Each call fetches the next page and returns all alarms cached so far, not only
                // the new ones.
                List<AlarmMessageInfo> mList = MessageManager.instance().getAlarmMessages();
                mBaseHandler.obtainMessage(1, mList).sendToTarget();
            }
        };
    }

    /**
     * 清空全部告警消息
     *
     * @param mBaseHandler 是否清空告警消息
     */
    public void delAllAlarmMessages(BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                boolean b = MessageManager.instance().delAllAlarmMessage();
                mBaseHandler.obtainMessage(1, b).sendToTarget();

            }
        };
    }

    /**
     * 清空指定告警消息
     *
     * @param messageUUIDs 指定告警消息
     * @param mBaseHandler 是否删除成功
     */
    public void delAlarmMessages(final List<String> messageUUIDs, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                // A null or empty list deletes every alarm that matches the filter, the same as
                // delAllAlarmMessages.
                boolean b = MessageManager.instance().delAlarmMessage(messageUUIDs);
                mBaseHandler.obtainMessage(1, b).sendToTarget();

            }
        };
    }

    /**
     * 设置全部告警为已读
     *
     * @param mBaseHandler 是否设置全部告警为已读
     */
    public void markAllAlarmMessages(BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                boolean b = MessageManager.instance().markAllAlarmMessages();
                mBaseHandler.obtainMessage(1, b).sendToTarget();

            }
        };
    }

    /**
     * 设置指定告警消息为已读
     *
     * @param messageUUIDs 指定告警消息
     * @param mBaseHandler 是否设置指定告警消息为已读
     */
    public void markAlarmMessages(final List<String> messageUUIDs, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                // A null or empty list marks every alarm that matches the filter as read, the same
                // as markAllAlarmMessages.
                boolean b = MessageManager.instance().markAlarmMessages(messageUUIDs);
                mBaseHandler.obtainMessage(1, b).sendToTarget();

            }
        };
    }

    /**
     * 获取未读消息数量
     *
     * @param mBaseHandler 未读消息数量
     */
    public void getUnreadAlarmMessageNumber(BaseHandler mBaseHandler) {

        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                // Read through the proxy's own module instead of MessageManager, so it does not
                // depend on initAlarmMessage. obj holds the count boxed as an Integer.
                int number = _MessageInterface.getUnreadAlarmMessageNumber();
                mBaseHandler.obtainMessage(1, number).sendToTarget();
            }
        };

    }

    /**
     * 清空现有数据重新拉取消息
     *
     * @param mBaseHandler 系统消息列表
     */
    public void reflushSystemMessage(BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                List<SystemMessageInfo> list = MessageManager.instance().reflushSystemMessage();
                mBaseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

    /**
     * 获取系统消息
     *
     * @param mBaseHandler 获取系统消息
     */
    public void getSystemMessage(BaseHandler mBaseHandler) {

        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                // The list is MessageManager's system-message cache itself, which later fetches
                // keep extending.
                List<SystemMessageInfo> list = MessageManager.instance().getSystemMessages();
                mBaseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

}
