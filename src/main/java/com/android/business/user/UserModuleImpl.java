/*
 * Implements UserModuleInterface by forwarding each call unchanged to the DataAdapterInterface
 * obtained at construction, with no caching, checks or error translation added. getCacheUserName
 * is the exception: it reads the stored user name from preferences under UserManager's
 * USER_NAME_HELP key. UserManager, UserModuleProxy and ShareFileManage each build their own
 * instance.
 */
package com.android.business.user;

import android.content.Context;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.ShareFileDescInfo;
import com.android.business.entity.ShareFileInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.PreferencesHelper;

import java.util.List;

public class UserModuleImpl implements UserModuleInterface
{

    /**
     * Set once in the constructor from DataAdapterImpl.getInstance(). Every method except
     * getCacheUserName depends on it.
     */
    private DataAdapterInterface _DataAdapterInterface;

    public UserModuleImpl()
    {
        _DataAdapterInterface = DataAdapterImpl.getInstance();
    }

    @Override
    public UserInfo login(String userName, String psw) throws BusinessException
    {
        // The caller decides whether psw is encoded; this layer passes it on exactly as received.
        return _DataAdapterInterface.login(userName, psw);
    }

    @Override
    public boolean logout() throws BusinessException
    {
        return _DataAdapterInterface.logout();
    }

    @Override
    public boolean isExist(String name) throws BusinessException
    {
        return _DataAdapterInterface.isExist(name);
    }

    @Override
    public UserInfo getUserInfo() throws BusinessException
    {
        return _DataAdapterInterface.getUserInfo();
    }

    @Override
    public boolean registered(String userName, String psw, String nickName, String phoneName,
        String code) throws BusinessException
    {
        return _DataAdapterInterface.registered(userName, psw, nickName, phoneName, code);
    }

    @Override
    public boolean resetPassword(String phoneNumber, String code, String psw)
        throws BusinessException
    {
        return _DataAdapterInterface.resetPassword(phoneNumber, code, psw);
    }

    @Override
    public boolean setSubscribeMessageState(boolean b) throws BusinessException
    {
        // UserManager.login calls this with true when the login result carries a pushStatus of -1.
        return _DataAdapterInterface.setSubscribeMessageState(b);
    }

    @Override
    public boolean getSubscribeMessageState() throws BusinessException
    {
        return _DataAdapterInterface.getSubscribeMessageState();
    }
    
    @Override
    public ShareFileDescInfo getShareFile(long id)throws BusinessException
    {
        return _DataAdapterInterface.getShareFile(id);
    }
    
    @Override
    public List<ShareFileInfo> getShareFileList(long id, int count)throws BusinessException
    {
        // id is the paging cursor (ShareFileManage passes -1 when nothing is cached), and count
        // bounds the page size.
        return _DataAdapterInterface.getShareFileList(id, count);
    }
    
    @Override
    public boolean sendShareFile(String title, String fileKey, String desc,
        String filePath, List<String> receivers)throws BusinessException
    {
        return _DataAdapterInterface.sendShareFile(title, fileKey, desc, filePath, receivers);
    }

    @Override
    public String getCacheUserName(Context mContext)
    {
        // Reads the key that UserManager defines, bypassing the adapter. When nothing is stored,
        // it returns whatever PreferencesHelper yields.
        return PreferencesHelper.getInstance(mContext).getString(UserManager.USER_NAME_HELP);
    }

    @Override
    public List<ClientLoginInfo> getClientLoginInfo(int count) throws BusinessException {
        return _DataAdapterInterface.getClientLoginInfo(count);
    }

}
