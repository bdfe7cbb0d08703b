package com.android.business.message;

import com.android.business.entity.AlarmMessageInfo;

/**
 * 告警消息对象
 */
public class AlarmMessage extends Message<AlarmMessageInfo> {

}
