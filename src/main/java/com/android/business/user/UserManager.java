/*
 * Owns the login session. login caches the returned UserInfo in a User, records the attempt time
 * in preferences, and applies the p2p server and push-subscription values carried in the result.
 * isInit replays the stored name and password, and refuses once the stored time is more than
 * thirty days old. logout drops the User and blanks the stored password, so the next isInit skips
 * auto-login. The instance is created lazily with double-checked locking.
 */
package com.android.business.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.P2pServerInfo;
import com.android.business.entity.UserInfo;
import com.android.business.enviroment.Enviroment;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushModuleProxy;
import com.android.business.push.PushWatcher;
import com.example.dhcommonlib.util.MD5Helper;
import com.example.dhcommonlib.util.PreferencesHelper;

import java.util.Date;

public class UserManager implements PushWatcher
{

    public static final String USER_NAME_HELP = "USER_NAME_HELP";

    public static final String USER_PSW_HELP = "USER_PSW_HELP";

    public static final String USER_LAST_LOGINTIME_HELP = "USER_LAST_LOGINTIME_HELP";

    /**
     * volatile, so the unlocked first check in instance() cannot see a partly constructed object.
     */
    private static volatile UserManager _UserManager;

    private static byte[] _UserManagerLock = new byte[0];

    private UserModuleInterface _userModuleInterface = new UserModuleImpl();

    private UserManager()
    {

    }

    public static UserManager instance()
    {
        if (null == _UserManager)
        {
            synchronized (_UserManagerLock)
            {
                if (null == _UserManager)
                {
                    _UserManager = new UserManager();
                }
            }
        }
        return _UserManager;
    }

    public boolean init()
    {
        return PushModuleProxy.getInstance().addWather(this);
    }

    public boolean isInit() throws BusinessException
    {
        boolean flag = false;
        Context mContext = Enviroment.getInstance().enviromentConfig.application;
        String userName = PreferencesHelper.getInstance(mContext).getString(USER_NAME_HELP);
        String psw = PreferencesHelper.getInstance(mContext).getString(USER_PSW_HELP);

        long lastLoginTime = PreferencesHelper.getInstance(mContext).getLong(USER_LAST_LOGINTIME_HELP);
        // The limit is 30 * 24 * 60 * 60 = 2,592,000 as an int, and the * 1000L widens it to
        // 2,592,000,000 ms, which is beyond int range. A stored time of 0 skips the check.
        long currTime = new Date().getTime();
        // the cached login expires after 30 days
        if (0 != lastLoginTime && (currTime - lastLoginTime) > 30 * 24 * 60 * 60 * 1000L)
        {
            throw new BusinessException(2016);
        }

        // If either value is empty, false is returned without any login call.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psw))
        {
            UserInfo mUserInfo = login(userName, psw);
            if (null != mUserInfo)
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
        }
        return flag;
    }

    private User mUser;

    public User getUser()
    {
        return mUser;
    }

    /**
     * Uses the cached User when one exists. Otherwise it fetches and caches only a non-null
     * result, so a null fetch is retried on the next call.
     */
    public UserInfo getUserInfo() throws BusinessException
    {
        UserInfo mUserInfo = null;
        if (null == mUser)
        {
            mUserInfo = _userModuleInterface.getUserInfo();
            if (null != mUserInfo)
            {
                mUser = new User();
                mUser.setData(mUserInfo);
            }
        }
        else
        {
            mUserInfo = mUser.getData();
        }
        return mUserInfo;
    }

    public boolean registered(String userName, String psw, String nickName, String phoneName,
        String code) throws BusinessException
    {
        boolean b = _userModuleInterface.registered(userName, psw, nickName, phoneName, code);
        if (b)
        {
            // Only registration decides the return value. The encoded password goes to login and
            // the login result is ignored, though an exception from login still propagates.
            login(userName, MD5Helper.encodeToLowerCase(psw));
        }
        return b;
    }

    public UserInfo login(String name, String psw) throws BusinessException
    {
        try
        {
            Context mContext = Enviroment.getInstance().enviromentConfig.application;
            // The time is written before the remote call, so even a failed attempt restarts the
            // thirty-day window that isInit checks.
            PreferencesHelper.getInstance(mContext).set(USER_LAST_LOGINTIME_HELP, new Date().getTime());
            UserInfo mUserInfo = _userModuleInterface.login(name, psw);
            if (null != mUserInfo)
            {
                mUser = new User();
                mUser.setData(mUserInfo);
                try
                {
                    CommonModuleProxy.instance().setP2pServerInfo(
                                    (P2pServerInfo) mUserInfo.getExtandAttributeValue("p2pServer"));
                }
                catch (Exception e)
                {
                    
                }
                try
                {
                    // A missing or non-Integer pushStatus fails the cast or the unboxing and is
                    // swallowed, just like a bad p2pServer value. A value of -1 switches
                    // subscription on.
                    int pushStatus = (Integer) mUserInfo.getExtandAttributeValue("pushStatus");
                    
                    if(-1==pushStatus)
                    {
                        _userModuleInterface.setSubscribeMessageState(true);
                    }
                }
                catch (Exception e)
                {
                    
                }
            }
            return mUserInfo;
        }
        catch (BusinessException e)
        {

            // Code 3 is rethrown as 2015; all other codes pass through unchanged.
            if (3 == e.errorCode)
            {
                e.errorCode = 2015;
            }
            throw e;
        }

    }

    public boolean logout() throws BusinessException
    {

        boolean b = _userModuleInterface.logout();
        if (b)
        {
            mUser = null;
            try
            {
                // 清除密码缓存
                Context mContext = Enviroment.getInstance().enviromentConfig.application;
                // With an empty stored password, isInit returns false without logging in.
                PreferencesHelper.getInstance(mContext).set(USER_PSW_HELP, "");
            }
            catch (Exception e)
            {
                throw new BusinessException(e);
            }
        }
        return b;
    }

    /**
     * Push callbacks arrive here after init() registers this instance, but the body takes no
     * action on them.
     */
    @Override
    public void notify(Context context, Intent intent, String content)
    {

    }

}
