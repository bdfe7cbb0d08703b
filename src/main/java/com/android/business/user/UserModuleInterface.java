/*
 * Defines the account and share-file operations that the user package needs from the data layer,
 * with UserModuleImpl as the implementation in use. Every method except getCacheUserName can throw
 * BusinessException.
 */
package com.android.business.user;

import android.content.Context;

import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.ShareFileDescInfo;
import com.android.business.entity.ShareFileInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface UserModuleInterface
{

    UserInfo login(String userName, String psw) throws BusinessException;

    boolean logout() throws BusinessException;

    boolean isExist(String name) throws BusinessException;

    UserInfo getUserInfo() throws BusinessException;

    boolean registered(String userName, String psw, String nickName, String phoneName, String code)
        throws BusinessException;

    boolean resetPassword(String phoneNumber, String code, String psw) throws BusinessException;

    boolean setSubscribeMessageState(boolean b) throws BusinessException;

    boolean getSubscribeMessageState() throws BusinessException;

    boolean sendShareFile(String title, String fileKey, String desc, String filePath,
        List<String> receivers) throws BusinessException;

    ShareFileDescInfo getShareFile(long id) throws BusinessException;

    /**
     * ShareFileManage passes -1 as lastAlarmSourceId for the first page and the last cached file
     * id after that, always with a count of 20.
     */
    List<ShareFileInfo> getShareFileList(long lastAlarmSourceId, int count) throws BusinessException;
    
    /**
     * Reads local storage only, which is why it takes a Context and declares no exception.
     */
    String getCacheUserName(Context context);

    List<ClientLoginInfo> getClientLoginInfo(int count) throws BusinessException;
}
