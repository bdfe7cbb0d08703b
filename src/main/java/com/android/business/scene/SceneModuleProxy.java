/*
 * Entry point for UI code: most methods wrap a call in a BaseRunnable and report the result to the
 * caller's BaseHandler as a message whose what is 1 and whose obj is the returned list, boolean or
 * info. Plan and scene-definition requests go through the SceneManager singleton and its caches,
 * while getScenePlan calls this proxy's own SceneModuleImpl directly. Only getSceneDefInfo skips
 * the runnable and answers on the calling thread.
 */
package com.android.business.scene;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.AlarmPlanConfigInfo;
import com.android.business.entity.AlarmPlanInfo;
import com.android.business.entity.SceneDefInfo;
import com.android.business.entity.SceneModeInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 模式模块代理
 *
 **/
public class SceneModuleProxy {
    /**
     * 模式模块实例
     **/
    private static volatile SceneModuleProxy _SceneModuleProxy;
    /**
     * 模式模块实例锁对象
     **/
    private static byte[] _SceneModuleProxyLock = new byte[0];
    /**
     * 模式操作接口
     **/
    private SceneModuleInterface _SceneModuleInterface;

    private SceneModuleProxy() {
        // This proxy holds its own SceneModuleImpl, separate from the one inside SceneManager.
        this._SceneModuleInterface = new SceneModuleImpl();
    }

    /***
     * 获取模式模块代理
     * @return
     ***/
    public static SceneModuleProxy instance() {
        // Double-checked locking: the volatile field lets the first null check run without the
        // lock, and the second check inside it stops two threads that both saw null from each
        // creating an instance.
        if (_SceneModuleProxy == null) {
            synchronized (_SceneModuleProxyLock) {
                if (_SceneModuleProxy == null) {
                    _SceneModuleProxy = new SceneModuleProxy();
                }
            }
        }
        return _SceneModuleProxy;
    }

    /**
     * 获取情景模式信息；多线程
     *
     * @param mBaseHandler
     * @aboutProblem
     **/
    public void getScenePlan(BaseHandler mBaseHandler) {
        // The runnable is only constructed here; this method keeps no reference to it, never calls
        // doBusiness and returns nothing to the caller.
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                SceneModeInfo mSceneModeInfo = _SceneModuleInterface.getScenePlan();
                // The result goes to the handler as a message with what 1 and the SceneModeInfo as
                // obj; a thrown BusinessException propagates out of doBusiness instead.
                mBaseHandler.obtainMessage(1, mSceneModeInfo).sendToTarget();
            }
        };
    }

    /**
     * 获取刷新布防计划
     *
     * @param channelUUid
     * @param mBaseHandler
     **/
    public void getAlarmPlan(final String channelUUid, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Uses the cache, loading from the device only when the channel has never been
                // fetched.
                List<AlarmPlanInfo> mlist = SceneManager.getInstance().getAlarmPlan(channelUUid);
                mBaseHandler.obtainMessage(1, mlist).sendToTarget();
            };
        };
    }

    /**
     * 获取刷新布防计划
     *
     * @param channelUUid
     * @param mBaseHandler
     **/
    public void reflushAlarmPlan(final String channelUUid, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Always refetches, replacing the channel's cached plans before reporting them.
                List<AlarmPlanInfo> mlist = SceneManager.getInstance().reflushAlarmPlan(channelUUid);
                mBaseHandler.obtainMessage(1, mlist).sendToTarget();
            };
        };
    }

    /**
     * 获取刷新布防事件
     *
     * @param DeviceUUID
     * @param channelUUid
     * @param mBaseHandler
     **/
    public void reflushSceneDef(final String DeviceUUID, final String channelUUid, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Mode is null, and this replaces every cached scene definition, not only those
                // for this device and channel.
                boolean b = SceneManager.getInstance().reflush(DeviceUUID, channelUUid, null);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            };
        };
    }

    /**
     * 获取刷新布防事件
     *
     * @param mBaseHandler
     **/
    public void reflushSceneDef(BaseHandler mBaseHandler) {
        // Nulls reach reflush, which then queries with no serial code and channel "0".
        reflushSceneDef(null, null, mBaseHandler);
    }

    /**
     * 获得事件定义
     *
     * @param deviceUUid
     * @param channelUUID
     * @return
     * @throws BusinessException
     **/
    public SceneDefInfo getSceneDefInfo(String deviceUUid, String channelUUID) throws BusinessException {
        // Runs on the calling thread and throws BusinessException 6001 when no definition is
        // cached for the pair.
        SceneDefInfo mSceneDefInfo = SceneManager.getInstance().getSceneDefInfo(deviceUUid, channelUUID);
        return mSceneDefInfo;
    }

    /**
     * 获取布防计划的模式配置
     *
     * @param channelUUid
     * @param mBaseHandler
     **/
    public void getAlarmPlanConfig(final String channelUUid, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Same cache-first behavior as getAlarmPlan, applied to plan configs.
                List<AlarmPlanConfigInfo> mlist = SceneManager.getInstance().getAlarmPlanConfig(channelUUid);
                mBaseHandler.obtainMessage(1, mlist).sendToTarget();
            };
        };
    }

    /**
     * 获取布防计划的模式配置
     *
     * @param channelUUid
     * @param mBaseHandler
     **/
    public void reflushAlarmPlanConfig(final String channelUUid, BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Empties and then refills the channel's cached configs from the device.
                List<AlarmPlanConfigInfo> mlist = SceneManager.getInstance().reflushAlarmPlanConfig(channelUUid);
                mBaseHandler.obtainMessage(1, mlist).sendToTarget();
            };
        };
    }

    /**
     * 添加布防计划的模式配置
     *
     * @param channelUUid
     * @param mBaseHandler
     **/
    public void addAlarmPlanConfig(final String channelUUid, final AlarmPlanConfigInfo alarmPlanInfo,
            BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Reports true only when the config was added to the cache and the device accepted
                // the full list.
                boolean b = SceneManager.getInstance().addAlarmPlanConfig(channelUUid, alarmPlanInfo);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            };
        };
    }

    /**
     * 提交布防计划的配置
     *
     * @param channelUUid
     * @param alarmPlanInfolist
     * @param mBaseHandler
     **/
    public void submitAlarmPlanConfig(final String channelUUid, final List<AlarmPlanConfigInfo> alarmPlanInfolist,
            BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Sends the list as given and leaves the cached configs untouched.
                boolean b = SceneManager.getInstance().submitAlarmPlanConfig(channelUUid, alarmPlanInfolist);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            };
        };
    }
}
