package com.android.business.message;

import com.android.business.entity.MessageInfo;

/**
 * 消息体
 *
 * @param <T> 继承MessageInfo
 */
public class Message<T extends MessageInfo> {
    /**
     * Payload read and written directly by AlarmMessageFactory.
     */
    public T data;
}
