package com.android.business.scene;

import com.android.business.entity.AlarmPlanConfigInfo;
import com.android.business.entity.AlarmPlanInfo;
import com.android.business.entity.SceneModeInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 模式管理操作接口
 *
 **/
public interface SceneModuleInterface {

    /***
     * 获得情景模式信息
     *
     * @return
     * @throws BusinessException
     ***/
    public abstract SceneModeInfo getScenePlan() throws BusinessException;

    /**
     * 获取布防计划
     *
     * @param deviceId  设备ID
     * @param channelId 通道id
     * @return
     * @throws BusinessException
     * @aboutProblem
     **/
    public abstract List<AlarmPlanInfo> getAlarmPlan(String deviceId, int channelId) throws BusinessException;

    /**
     * 设置布防计划
     *
     * @param deviceId  设备ID
     * @param channelId 通道id
     * @param plans     布防计划数据
     * @return
     * @throws BusinessException
     * @aboutProblem
     **/
    public abstract boolean setAlarmPlan(String deviceId, int channelId, List<AlarmPlanInfo> plans)
            throws BusinessException;

    /**
     * 获取布防计划的模式配置
     *
     * @param deviceId  设备ID
     * @param channelId 通道id
     * @return
     * @throws BusinessException
     * @aboutProblem
     **/
    public abstract List<AlarmPlanConfigInfo> getAlarmPlanConfig(String deviceId, int channelId)
            throws BusinessException;

    /**
     * 批量设置布防计划的模式配置
     *
     * @param deviceId  设备ID
     * @param channelId 通道id
     * @param list      参见：AlarmPlanConfigInfo
     * @return
     * @throws BusinessException
     * @aboutProblem
     **/
    public abstract boolean setAlarmPlanConfig(String deviceId, int channelId, List<AlarmPlanConfigInfo> list)
            throws BusinessException;

}
