/*
 * Holds the signed-in account's UserInfo and sends profile changes through DataAdapterImpl. When a
 * change is accepted, it is copied into that cached UserInfo, so later reads match without a
 * refetch.
 */
package com.android.business.user;

import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;

public class User
{
    
    private UserInfo data;
    
    public UserInfo getData()
    {
        return data;
    }
    
    public void setData(UserInfo data)
    {
        this.data = data;
    }
    
    public boolean updateNickName(String nickName) throws BusinessException
    {
        DataAdapterInterface mDataAdapterInterface = DataAdapterImpl.getInstance();
        boolean b = mDataAdapterInterface.updateNickName(nickName);
        // The cached copy changes only after the adapter reports success, and the copy is skipped
        // when no UserInfo has been set.
        if(b&&null!=data)
        {
            data.setNickName(nickName);
        }
        return b;
    }
    
    public String updateUserIcon(byte[] bytes) throws BusinessException
    {
        DataAdapterInterface mDataAdapterInterface = DataAdapterImpl.getInstance();
        String url = mDataAdapterInterface.updateUserIcon(bytes);
        // A null or empty url leaves the cached icon unchanged, but the url is still returned to
        // the caller.
        if(!TextUtils.isEmpty(url) && null != data)
        {
            data.setHeadIconUrl(url);
        }
        return url;
    }
    
    public boolean updatePhone(String phoneNunber, String code, String oldCode) throws BusinessException
    {
        DataAdapterInterface mDataAdapterInterface = DataAdapterImpl.getInstance();
        boolean b = mDataAdapterInterface.updatePhone(phoneNunber, code, oldCode);
        if(b && null != data)
        {
            data.setPhoneNumber(phoneNunber);
        }
        return b;
    }
    
    public boolean updatePassword(String oldPsw, String password) throws BusinessException
    {
        DataAdapterInterface mDataAdapterInterface = DataAdapterImpl.getInstance();
        // Nothing in the cached UserInfo is touched here, even on success.
        return mDataAdapterInterface.updatePassword(oldPsw, password);
    }
}
