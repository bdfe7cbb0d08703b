/*
 * Implements SceneModuleInterface by forwarding each call to the DataAdapterImpl singleton,
 * turning the int channel index into text and passing it ahead of the device ID.
 */
package com.android.business.scene;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.AlarmPlanConfigInfo;
import com.android.business.entity.AlarmPlanInfo;
import com.android.business.entity.SceneModeInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 模式管理操作实现
 *
 **/
public class SceneModuleImpl implements SceneModuleInterface {
    /**
     * 数据接口
     **/
    private DataAdapterInterface _DataAdapterInterface;

    public SceneModuleImpl() {
        // Fetched once at construction; every method uses this same adapter.
        this._DataAdapterInterface = DataAdapterImpl.getInstance();
    }

    @Override
    public SceneModeInfo getScenePlan() throws BusinessException {
        // Takes no device or channel arguments, so the scene mode info is requested as a whole.
        return _DataAdapterInterface.getScenePlan();
    }

    @Override
    public List<AlarmPlanInfo> getAlarmPlan(String deviceId, int channelId) throws BusinessException {
        // The argument order flips here: a call with a device ID and channel 3 reaches the adapter
        // as ("3", device ID).
        return _DataAdapterInterface.getAlarmPlan(String.valueOf(channelId), deviceId);
    }

    @Override
    public boolean setAlarmPlan(String deviceId, int channelId, List<AlarmPlanInfo> list) throws BusinessException {
        // Same channel-first order as getAlarmPlan; the list passes through unchanged, and
        // SceneManager sends the channel's full cached list here.
        return _DataAdapterInterface.setAlarmPlan(String.valueOf(channelId), deviceId, list);
    }

    @Override
    public List<AlarmPlanConfigInfo> getAlarmPlanConfig(String deviceId, int channelId) throws BusinessException {
        return _DataAdapterInterface.getAlarmPlanConfig(String.valueOf(channelId), deviceId);
    }

    @Override
    public boolean setAlarmPlanConfig(String deviceId, int channelId, List<AlarmPlanConfigInfo> list)
            throws BusinessException {
        return _DataAdapterInterface.setAlarmPlanConfig(String.valueOf(channelId), deviceId, list);
    }

}
