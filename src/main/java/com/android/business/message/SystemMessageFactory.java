/*
 * Caches system messages in a list whose addAll, clear and last-item read each take a private
 * lock. MessageManager starts each next page from the id of the last entry.
 */
package com.android.business.message;

import com.android.business.entity.SystemMessageInfo;

import java.util.ArrayList;
import java.util.Collection;

public class SystemMessageFactory extends ArrayList<SystemMessageInfo>
{

    private final byte[] lock = new byte[0];

    @Override
    public boolean addAll(Collection<? extends SystemMessageInfo> collection)
    {
        synchronized (lock)
        {
            return super.addAll(collection);
        }
    }

    @Override
    public void clear()
    {
        synchronized (lock)
        {
            super.clear();
        }
    }

    public SystemMessageInfo getLastMessage()
    {
        synchronized (lock)
        {
            // On an empty list the index is -1 and get throws IndexOutOfBoundsException, so
            // MessageManager checks isEmpty first.
            return super.get(super.size() - 1);
        }
    }
}
