/*
 * Caches alarm messages keyed by UUID in insertion order, wrapping each AlarmMessageInfo in an
 * AlarmMessage before storing it. Each single-item read or change of the map runs under the
 * private lock. The list overloads loop over the single-item methods, so each item takes the lock
 * separately. MessageManager pages through alarms by reading the last key here, so the order in
 * which entries are added decides where the next page starts.
 */
package com.android.business.message;

import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.MessageInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 告警消息缓存
 */
public class AlarmMessageFactory extends LinkedHashMap<String, AlarmMessage> {

    private static final long serialVersionUID = 1L;

    /**
     * Zero-length array used only as a monitor. It guards the inherited map state instead of this,
     * so outside code that locks on the factory does not contend with these methods.
     */
    private final byte[] lock = new byte[0];

    /**
     * Reused output list. getAlarmMessageList rebuilds it in place on every call, so a list
     * returned earlier changes when the method runs again.
     */
    private List<AlarmMessageInfo> mList = new ArrayList<>();

    /**
     * 获取告警消息列表
     *
     * @return List<AlarmMessageInfo>
     */
    public List<AlarmMessageInfo> getAlarmMessageList() {
        synchronized (lock) {
            // Clearing first makes the result a full copy of the cache in insertion order, instead
            // of an append to the previous result.
            mList.clear();

            Collection<AlarmMessage> c = values();
            Iterator<AlarmMessage> iteratior = c.iterator();
            while (iteratior.hasNext()) {
                AlarmMessage mAlarmMessage = iteratior.next();
                mList.add(mAlarmMessage.data);
            }
        }
        return mList;
    }

    /**
     * 通过ID 获取指定告警消息
     *
     * @param messageUUID 告警消息UUID
     * @return AlarmMessageInfo
     * @throws BusinessException 消息不存在
     */
    public AlarmMessageInfo getAlarmMessageInfo(String messageUUID) throws BusinessException {
        synchronized (lock) {
            // A UUID that is not in the cache, null included, throws code 4003 instead of
            // returning null.
            if (!this.containsKey(messageUUID)) {
                throw new BusinessException(4003);
            }
            AlarmMessage mAlarmMessage = this.get(messageUUID);
            return mAlarmMessage.data;
        }
    }

    /**
     * 获取最后一条AlarmMessageInfo
     *
     * @return AlarmMessageInfo
     * @throws BusinessException 获取失败的异常信息
     */
    public AlarmMessageInfo getLastAlarmMessageInfo() throws BusinessException {
        synchronized (lock) {
            Set<String> sets = super.keySet();
            // Takes the most recently inserted key by copying the key set to an array and reading
            // its final slot. With LinkedHashMap's default insertion order, putting an existing
            // UUID again keeps its old position. On an empty map the index is -1 and the array
            // read throws ArrayIndexOutOfBoundsException, which is why callers check isEmpty
            // first. The nested getAlarmMessageInfo call takes the same lock again, which Java
            // monitors allow.
            String uuid = (String) sets.toArray()[sets.size() - 1];
            return getAlarmMessageInfo(uuid);
        }
    }

    /**
     * 增加告警消息
     *
     * @param mAlarmMessageInfo AlarmMessageInfo
     * @return boolean
     */
    public boolean add(AlarmMessageInfo mAlarmMessageInfo) {
        AlarmMessage mAlarmMessage = new AlarmMessage();
        mAlarmMessage.data = mAlarmMessageInfo;
        synchronized (lock) {
            // Adding a message whose UUID is already cached replaces the stored wrapper but keeps
            // its place. For example, adding A, B and then a new A leaves the order A, B, so the
            // last key stays B.
            put(mAlarmMessageInfo.getUuid(), mAlarmMessage);
        }
        return true;
    }

    /**
     * 添加List中的消息
     *
     * @param mAlarmMessageInfos List<AlarmMessageInfo>
     * @return boolean
     */
    public boolean add(List<AlarmMessageInfo> mAlarmMessageInfos) {
        // Items are added one by one, so items before one that fails stay stored.
        for (AlarmMessageInfo a : mAlarmMessageInfos) {
            add(a);
        }
        return true;
    }

    /**
     * 删除指定告警消息
     *
     * @param alarmUUID 告警消息UUID
     */
    public void del(String alarmUUID) {
        synchronized (lock) {
            remove(alarmUUID);
        }
    }

    /**
     * 批量删除告警消息
     *
     * @param alarmUUIDs List
     * @return boolean
     */
    public boolean del(List<String> alarmUUIDs) {
        for (String UUID : alarmUUIDs) {
            del(UUID);
        }
        return true;
    }

    /**
     * 标记指定告警消息为已读
     *
     * @param alarmUUID String
     * @return boolean
     * @throws BusinessException 异常信息
     */
    public boolean mark(String alarmUUID) throws BusinessException {
        synchronized (lock) {
            AlarmMessage alarmMessage = get(alarmUUID);
            // add always stores a non-null wrapper, so a null here means the UUID is not cached,
            // and it is reported with the same code 4003.
            if (alarmMessage == null) {
                throw new BusinessException(4003);
            }
            alarmMessage.data.setReadType(MessageInfo.ReadType.Readed);
            return true;
        }
    }

    /**
     * 批量标记 为已读
     *
     * @param alarmUUIDs List
     * @return boolean
     * @throws BusinessException 异常信息
     */
    public boolean mark(List<String> alarmUUIDs) throws BusinessException {
        // Stops at the first UUID that is not cached and throws 4003. UUIDs earlier in the list
        // stay marked.
        for (String UUID : alarmUUIDs) {
            mark(UUID);
        }
        return true;
    }

    /**
     * 设置全部消息为已读
     *
     * @return boolean
     */
    public boolean markAll() {
        synchronized (lock) {
            // Changes only the cached copies. MessageManager calls this only after the data
            // adapter reports success.
            Iterator<AlarmMessage> iterator = super.values().iterator();
            while (iterator.hasNext()) {
                AlarmMessage alarmMessage = iterator.next();
                alarmMessage.data.setReadType(MessageInfo.ReadType.Readed);
            }
            return true;
        }

    }

    /**
     * 清空全部告警消息
     */
    @Override
    public void clear() {
        // Overridden so that clearing also takes the lock and cannot run in the middle of a locked
        // iteration such as getAlarmMessageList.
        synchronized (lock) {
            super.clear();
        }
    }
}
