package com.android.business.message;

import com.android.business.entity.SystemMessageInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 消息接口
 */
public interface MessageModuleInterface {

    /**
     * 获取未读告警消息数量
     *
     * @return int
     * @throws BusinessException 业务异常
     */
    int getUnreadAlarmMessageNumber() throws BusinessException;

    /**
     * 删除告警
     *
     * @param channelId 通道ID
     * @param deleteIds 待删除消息ID
     * @param readFlag  已读未读标记
     * @param deviceId  设备ID
     * @return boolean
     * @throws BusinessException 删除失败的异常
     */
    boolean deleteAlarmMessage(String channelId,
                               List<Long> deleteIds, int readFlag, String deviceId)
            throws BusinessException;

    /**
     * 获取系统消息
     *
     * @param messageId 消息id，-1表示从头开始查询
     * @param count     数量
     * @return List
     * @throws BusinessException 业务异常
     */
    List<SystemMessageInfo> getSystemMessages(long messageId, int count)
            throws BusinessException;

}
