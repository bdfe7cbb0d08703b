/*
 * Public entry point for account and share-file actions. Most methods create a BaseRunnable bound
 * to the caller's BaseHandler. Its doBusiness runs one call and posts the result with
 * obtainMessage(1, result); a thrown BusinessException leaves doBusiness before anything is
 * posted. Session calls go through UserManager, share-list calls go through ShareFileManage, and
 * the rest go straight to a private UserModuleImpl. Beyond that delegate and the lazily created
 * singleton, the proxy keeps no state.
 */
package com.android.business.user;

import android.content.Context;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.ShareFileDescInfo;
import com.android.business.entity.ShareFileInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.MD5Helper;

import java.util.List;

public class UserModuleProxy {

    private static volatile UserModuleProxy _UserModuleProxy;

    /**
     * Monitor for the double-checked creation in instance(), used together with the volatile
     * field.
     */
    private static byte[] _UserModuleProxyLock = new byte[0];

    private UserModuleInterface _UserInterface;

    private UserModuleProxy() {
        _UserInterface = new UserModuleImpl();
    }

    public static UserModuleProxy instance() {
        if (_UserModuleProxy == null) {
            synchronized (_UserModuleProxyLock) {
                if (_UserModuleProxy == null) {
                    _UserModuleProxy = new UserModuleProxy();
                }
            }
        }
        return _UserModuleProxy;
    }

    /**
     * Creating the BaseRunnable is the whole method; no start call appears here, so BaseRunnable
     * decides when doBusiness runs.
     */
    public void isInit(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Posts false when no stored credentials exist or when login returns null. An
                // expired login throws 2016 instead of posting.
                boolean b = UserManager.instance().isInit();
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public boolean init() {
        return UserManager.instance().init();
    }

    public void asynLogin(final String userName, final String psw, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // The plain password is encoded with MD5Helper here, so UserManager.login receives
                // the encoded form. The posted obj may be null if the login layer returns no user.
                String pswMD5 = MD5Helper.encodeToLowerCase(psw);
                UserInfo mUser = UserManager.instance().login(userName, pswMD5);
                mBaseHandler.obtainMessage(1, mUser).sendToTarget();
            }
        };
    }

    public void asynUpdateNickName(final String nickName, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                boolean mBoolean = updateNickName(nickName);
                // A false result becomes a BusinessException with no code, and success posts a
                // null obj, so the handler learns the outcome from which path is taken.
                if (!mBoolean) {
                    throw new BusinessException();
                }
                mBaseHandler.obtainMessage(1, null).sendToTarget();
            }
        };
    }

    /**
     * Requires an earlier successful login or getUserInfo call; before that, getUser() is null and
     * this throws a NullPointerException.
     */
    public boolean updateNickName(String nickName) throws BusinessException {
        return UserManager.instance().getUser().updateNickName(nickName);
    }

    public boolean logout() throws BusinessException {
        return UserManager.instance().logout();
    }

    public void asynLogout(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // On success, UserManager also clears the cached User and the stored password.
                boolean mBoolean = logout();
                mBaseHandler.obtainMessage(1, mBoolean).sendToTarget();
            }
        };

    }

    public boolean isExist(String name) throws BusinessException {
        return _UserInterface.isExist(name);
    }

    public void asynIsExist(final String name, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                boolean mBoolean = isExist(name);
                mBaseHandler.obtainMessage(1, mBoolean).sendToTarget();
            }
        };
    }

    /**
     * Served from the cached User when one exists, so repeated calls do not refetch.
     */
    public void getUserInfo(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                UserInfo mUserInfo = UserManager.instance().getUserInfo();
                mBaseHandler.obtainMessage(1, mUserInfo).sendToTarget();
            }
        };
    }

    public void updateUserIcon(final byte[] bytes, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Same precondition as updateNickName: getUser() is null until a login or
                // getUserInfo call has succeeded.
                String url = UserManager.instance().getUser().updateUserIcon(bytes);
                mBaseHandler.obtainMessage(1, url).sendToTarget();
            }
        };
    }

    public void registered(String userName, String psw, String nickName, String phoneName,
        String code, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Passes the raw password. UserManager encodes it only for the follow-up login
                // once registration succeeds.
                boolean b = UserManager.instance().registered(userName, psw, nickName, phoneName,
                        code);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * 更新手机号码
     */
    public void updatePhone(final String phoneNunber, final String code, final String oldCode,
        final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                boolean b = UserManager.instance().getUser().updatePhone(phoneNunber, code, oldCode);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public void updatePassword(final String oldPsw, final String password,
        final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // A password change leaves the cached UserInfo unchanged; only the boolean result
                // is posted.
                boolean b = UserManager.instance().getUser().updatePassword(oldPsw, password);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public void resetPassword(final String phoneNumber, final String code, final String psw,
        final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Goes straight to the module and bypasses UserManager, so the cached session and
                // the stored password stay as they are.
                boolean b = _UserInterface.resetPassword(phoneNumber, code, psw);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public void setSubscribeMessageState(final boolean state, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {

                boolean b = _UserInterface.setSubscribeMessageState(state);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public void getSubscribeMessageState(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {

                boolean b = _UserInterface.getSubscribeMessageState();
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public void sendShareFile(final String title, final String fileKey, final String desc,
        final String filePath, final List<String> receivers, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {

                boolean b = _UserInterface.sendShareFile(title, fileKey, desc, filePath, receivers);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public void getShareDescFile(final String UUid, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {

                // Fails with 2012 unless the uuid belongs to an entry loaded by an earlier refresh
                // or load-more call.
                ShareFileDescInfo mShareFileDescInfo = ShareFileManage.getInstance()
                    .getShareFileDescInfo(UUid);
                mBaseHandler.obtainMessage(1, mShareFileDescInfo).sendToTarget();
            }
        };
    }

    /**
     * 刷新
     * 
     * @param mBaseHandler
     */
    public void reflushShareList(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {

                // Empties the cache first, so an empty first page throws 2013 and leaves the cache
                // empty.
                List<ShareFileInfo> list = ShareFileManage.getInstance().reflush();
                mBaseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

    /**
     * 加载
     * 
     * @param mBaseHandler
     */
    public void getMoreShareInfo(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {

                // Posts the full accumulated list, not only the newly fetched page.
                List<ShareFileInfo> list = ShareFileManage.getInstance().getMoreShareInfoList();
                mBaseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

    /**
     * Synchronous: it reads local preferences and involves no handler.
     */
    public String getCacheUserName(Context mContext) {
        return _UserInterface.getCacheUserName(mContext);
    }

    public void getClientLoginInfo(final int count, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {

                // count is passed to the data layer without any check.
                List<ClientLoginInfo> list = _UserInterface.getClientLoginInfo(count);
                mBaseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

}
