/*
 * Caches share-file entries in a LinkedHashMap keyed by uuid, so iteration follows insertion order
 * and the last key is the most recently inserted new uuid. Each public read, insert, removal and
 * clear holds the private lock for one call. getLastShareFileInfo calls getShareInfo while already
 * holding that lock, which the reentrant monitor allows.
 */
package com.android.business.user;

import com.android.business.entity.ShareFileInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ShareFileFactory extends LinkedHashMap<String, ShareFileInfo>{

    private static final long serialVersionUID = 1L;
    
    /**
     * 锁
     */
    private final byte[] lock = new byte[0];
    
    

    /**
     * Copies the values into a new list under the lock, giving callers an ordered snapshot that
     * later adds or clears leave unchanged.
     */
    public List<ShareFileInfo> getShareFileList()
    {
        List<ShareFileInfo> list = new ArrayList<ShareFileInfo>();
        synchronized (lock)
        {
            Collection<ShareFileInfo> c = this.values();
            ShareFileInfo mShareFileInfo = null;
            Iterator<ShareFileInfo> iteratior = c.iterator();
            while (iteratior.hasNext())
            {
                mShareFileInfo = iteratior.next();
                list.add(mShareFileInfo);
            }
        }
        
        return list;
    }
    
    /**
     * Throws BusinessException 2012 for an unknown uuid instead of returning null.
     */
    public ShareFileInfo getShareInfo(String uuid)throws BusinessException
    {
        synchronized (lock)
        {
            if(!this.containsKey(uuid))
            {
                throw new BusinessException(2012);
            }
            return this.get(uuid);
        }
    }
    
    
    
    public ShareFileInfo getLastShareFileInfo()throws BusinessException
    {
        synchronized (lock)
        {
            Set<String> sets = super.keySet();

            // Needs at least one entry, because with an empty map the index size() - 1 is -1.
            // Example: keys a, b, c give index 2 and key c.
            String uuid = (String) sets.toArray()[sets.size() - 1];
            return this.getShareInfo(uuid);
        }
    }
    
    public boolean add(ShareFileInfo mShareFileInfo)
    {
        
        synchronized (lock)
        {
            // Re-adding a known uuid replaces the value but keeps its old position in iteration
            // order.
            super.put(mShareFileInfo.getUuid(), mShareFileInfo);
            return true;
        }
    }
    
    
    /**
     * Each item takes the lock on its own, so other threads may see a batch partly added.
     */
    public boolean add(List<ShareFileInfo> mShareFileInfo)
    {
        for(ShareFileInfo info : mShareFileInfo)
        {
            this.add(info);
        }
       
        return true;
    }
    
    public void del(String alarmUUID)
    {
        synchronized (lock)
        {
             super.remove(alarmUUID);
        }
       
    }
    
    public boolean del(List<String> alarmUUIDs)
    {
        for(String UUID : alarmUUIDs)
        {
            this.del(UUID);
        }
        return true;
    }
    
    @Override
    public void clear()
    {
        synchronized (lock)
        {
             super.clear();
        }
    }
}
