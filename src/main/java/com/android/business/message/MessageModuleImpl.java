/*
 * Implements the message module by delegating to the DataAdapterImpl singleton, which the
 * constructor captures once. The unread count and system-message pages are passed back as the
 * adapter returns them.
 */
package com.android.business.message;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 消息实现类
 */
public class MessageModuleImpl implements MessageModuleInterface {

    private DataAdapterInterface _DataAdapterInterface;

    /**
     * Protected, so instances are created from this package; MessageManager and MessageModuleProxy
     * each create their own.
     */
    protected MessageModuleImpl() {
        this._DataAdapterInterface = DataAdapterImpl.getInstance();
    }

    @Override
    public int getUnreadAlarmMessageNumber() throws BusinessException {
        return this._DataAdapterInterface.getUnreadAlarmMessageNumber();
    }

    @Override
    public boolean deleteAlarmMessage(String channelId, List<Long> deleteIds, int readFlag, String deviceId) throws BusinessException {
        return false;
    }

    @Override
    public List<SystemMessageInfo> getSystemMessages(long messageId, int count)
            throws BusinessException {
        return this._DataAdapterInterface.getSystemMessages(messageId, count);
    }

}
