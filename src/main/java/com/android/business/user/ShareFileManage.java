/*
 * Pages through the shared-file list and keeps every fetched page in one ShareFileFactory,
 * returning the whole accumulated list to callers each time. reflush empties the cache and loads
 * the first page. getMoreShareInfoList uses the last cached entry's file id as the cursor for the
 * next page. getShareFileDescInfo can only resolve uuids that are already loaded. The single
 * instance lives in the Instance holder class.
 */
package com.android.business.user;

import com.android.business.entity.ShareFileDescInfo;
import com.android.business.entity.ShareFileInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public class ShareFileManage
{
    private byte[] _ThreadLock = new byte[0];
    
    private ShareFileFactory shareFileFactory = new ShareFileFactory();
    
    private UserModuleInterface _UserModuleInterface = new UserModuleImpl();
    
    protected ShareFileManage(){}
    
    private static class Instance
    {
        static ShareFileManage instance = new ShareFileManage();
    }
    
    public static ShareFileManage getInstance()
    {
        return Instance.instance;
    }
    
    public List<ShareFileInfo> reflush()throws BusinessException
    {
        synchronized (_ThreadLock)
        {
            shareFileFactory.clear();
        }
        return getShareFileList();
    }
    
    public List<ShareFileInfo> getMoreShareInfoList() throws BusinessException
    {
        return getShareFileList();
    }
    
    public ShareFileDescInfo getShareFileDescInfo(String uuid)throws BusinessException
    {
        ShareFileInfo mShareFileInfo = shareFileFactory.getShareInfo(uuid);
        return _UserModuleInterface.getShareFile(mShareFileInfo.getFileId());
    }

    /**
     * The cursor is -1 when the cache is empty; otherwise it is the newest entry's file id. For
     * example, if that entry has file id 7, the request passes 7. A null or empty page throws 2013
     * and leaves the cache unchanged, and on success the full cached list is returned, not only
     * the new page.
     */
    private List<ShareFileInfo> getShareFileList()throws BusinessException
    {
        long id = -1;
        if (!shareFileFactory.isEmpty())
        {
            ShareFileInfo mShareFileInfo = shareFileFactory.getLastShareFileInfo();
            
            id = mShareFileInfo.getFileId();
        }
        
        
        List<ShareFileInfo> mlist = getShareFileList(id);
        if (mlist == null || mlist.isEmpty())
        {
            throw new BusinessException(2013);
        }
        shareFileFactory.add(mlist);
        return shareFileFactory.getShareFileList();
    }
    
    private List<ShareFileInfo> getShareFileList(long id)throws BusinessException
    {
        synchronized (_ThreadLock)
        {
            // Each request asks the data layer for at most 20 entries.
            List<ShareFileInfo> list = _UserModuleInterface.getShareFileList(id,20);
            return list;
        }
    }
}
