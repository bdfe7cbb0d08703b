/*
 * A single lazily created instance holds a CommonModuleImpl and forwards every module call to it.
 * The request-style calls (validation code, version, advertising, feedback, upload token, device
 * log, splash) each build an anonymous BaseRunnable around the caller's handler. Its doBusiness
 * calls the module and posts the result back as a message with what=1 and the result as obj. The
 * first-open flag and P2P server info instead return their value directly on the calling thread.
 * Host get and set bypass the module and go to the CivilClient singleton.
 */
package com.android.business.common;

import com.android.business.client.civil.CivilClient;
import com.android.business.entity.AdvertisingInfo;
import com.android.business.entity.AppVersionInfo;
import com.android.business.entity.P2pServerInfo;
import com.android.business.entity.SplashInfo;
import com.android.business.entity.UploadTokenInfo;
import com.android.business.exception.BusinessException;

public class CommonModuleProxy {
    /**
     * Volatile so that a thread passing the unlocked null check in instance() sees a fully
     * constructed object.
     */
    private static volatile CommonModuleProxy _CommonModuleProxy;
    /**
     * Zero-length array used only as the monitor for the creation lock.
     */
    private static byte[] _CommonModuleProxyLock = new byte[0];
    private CommonModuleInterface _CommonModuleInterface;

    private CommonModuleProxy() {
        _CommonModuleInterface = new CommonModuleImpl();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static CommonModuleProxy instance() {
        if (_CommonModuleProxy == null) {
            synchronized (_CommonModuleProxyLock) {
                if (_CommonModuleProxy == null) {
                    _CommonModuleProxy = new CommonModuleProxy();
                }
            }
        }
        return _CommonModuleProxy;
    }

    /**
     * Gives direct access to the implementation for callers that want results without a handler;
     * such calls run on the caller's own thread.
     */
    public CommonModuleInterface getBusiness() {
        return _CommonModuleInterface;
    }

    /**
     * Every handler-based method here posts what=1, so callers tell results apart only by the
     * handler they pass; for this one obj is a Boolean.
     */
    public void getValidCode(final String phoneNumber, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean b = _CommonModuleInterface.getValidCode(phoneNumber);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };


    }

    public void verifyValidCode(final String phoneNumber, final String ValidCode, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean b = _CommonModuleInterface.verifyValidCode(phoneNumber, ValidCode);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public void getAppVersionInfo(BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                AppVersionInfo mAppVersionInfo = _CommonModuleInterface.getAppVersionInfo();
                mBaseHandler.obtainMessage(1, mAppVersionInfo).sendToTarget();
            }
        };
    }

    public void getAdvertising(BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                AdvertisingInfo mAdvertisingInfo = _CommonModuleInterface.getAdvertising();
                mBaseHandler.obtainMessage(1, mAdvertisingInfo).sendToTarget();
            }
        };
    }

    public void feedback(final String str, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean b = _CommonModuleInterface.feedback(str);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * Runs synchronously, unlike the handler-based methods above, and lets BusinessException reach
     * the caller.
     */
    public boolean isFristOpen() throws BusinessException {
        return _CommonModuleInterface.isFristOpen();
    }

    /** 服务器地址相关 **/

    public P2pServerInfo getP2pServerInfo() {
        // Synchronous pass-through; neither this nor the setter below goes through a handler.
        return _CommonModuleInterface.getP2pServerInfo();
    }

    public boolean setP2pServerInfo(P2pServerInfo p2pServerInfo) {
        return _CommonModuleInterface.setP2pServerInfo(p2pServerInfo);
    }

    /**
     * The host is held by the CivilClient singleton, so changing it here affects every user of
     * that client, not only this module.
     */
    public void setHost(String host) {
        CivilClient.instance().setHost(host);
    }

    public String getHost() {
        return CivilClient.instance().getHost();
    }

    public void getUploadToken(BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                UploadTokenInfo b = _CommonModuleInterface.getUploadToken();
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * All five strings are forwarded unchanged, and the handler receives the module's Boolean
     * outcome with what=1.
     */
    public void recordDeviceLog(final String title, final String desc, final String filePath,
                                final String deviceId,
                                final String version, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean b = _CommonModuleInterface.recordDeviceLog(title, desc, filePath, deviceId, version);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public void getSplashInfo(BaseHandler mBaseHandler){
        new BaseRunnable(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                SplashInfo splashInfo = _CommonModuleInterface.getSplashInfo();
                mBaseHandler.obtainMessage(1, splashInfo).sendToTarget();

            }
        };
    }

}
