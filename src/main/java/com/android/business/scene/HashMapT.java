/*
 * Maps a channel key to a list of DataInfo entries, doing add, delete, lookup and clear while
 * holding one private lock. Both add overloads create the list on first use and store it back
 * under the key. del matches entries by getUuid. getList returns the stored list itself, so
 * callers see any later change to it.
 */
package com.android.business.scene;

import com.android.business.entity.DataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通道工厂
 * **/
public class HashMapT<T extends DataInfo> extends HashMap<String, List<T>> {

    private static final long serialVersionUID = 1L;
    /**
     * 线程共享锁对象
     * **/
    private byte[] _Lock = new byte[0];


    public boolean add(String channelUUID, List<T> t) {
        synchronized (_Lock) {
            boolean b = false;
            List<T> list = null;
            if (containsKey(channelUUID)) {
                list = get(channelUUID);
            }
            if (list == null) {
                list = new ArrayList<T>();
            }
            // ArrayList.addAll returns true only when something was added, so an empty list yields
            // false.
            b = list.addAll(t);
            put(channelUUID, list);
            return b;
        }
    }

    public boolean add(String channelUUID, T t) {
        synchronized (_Lock) {
            boolean b = false;
            List<T> list = null;
            if (containsKey(channelUUID)) {
                list = get(channelUUID);
            }
            if (list == null) {
                list = new ArrayList<T>();
            }
            b = list.add(t);
            put(channelUUID, list);
            return b;
        }
    }

    public boolean del(String channelUUID, String planUUID) {
        synchronized (_Lock) {
            boolean b = false;
            if (containsKey(channelUUID)) {
                List<T> list = get(channelUUID);
                T target = null;
                for (T m : list) {
                    if (planUUID.equals(m.getUuid())) {
                        target = m;
                        break;
                    }
                }
                // With no uuid match, target stays null, so remove returns false unless the list
                // holds a null element.
                b = list.remove(target);
            }
            return b;
        }
    }

    public List<T> getList(String channelUUID) {
        synchronized (_Lock) {
            List<T> mList = get(channelUUID);
            return mList;
        }
    }

    public void clear(String channelUUID) {
        synchronized (_Lock) {
            List<T> list = getList(channelUUID);
            if (list != null) {
                // Empties the list but keeps the key, so a later getList returns an empty list
                // rather than null.
                list.clear();
            }
        }
    }
}
