/*
 * Process-wide manager that caches scene definitions and, per channel, alarm plans and alarm plan
 * configs, loading them through SceneModuleImpl and DataAdapterImpl and writing changes back to
 * the device. Callers pass device and channel UUIDs, which become the device serial code and
 * channel index before any remote call. Plan lists follow a load-then-modify order: get loads a
 * channel's list on first use, while add and delete change the cached list and then push the whole
 * list back. Refresh and mutating methods share one lock, so they do not interleave.
 */
package com.android.business.scene;

import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmPlanConfigInfo;
import com.android.business.entity.AlarmPlanInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.SceneDefInfo;
import com.android.business.entity.SceneInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件管理器
 * **/
public class SceneManager {
	/**
	 * The instance is created when getInstance first touches this holder class, and JVM class
	 * initialization makes that happen once.
	 */
	private static class Instance {
		static SceneManager instance = new SceneManager();
	}

	public static SceneManager getInstance() {
		return Instance.instance;
	}

	/**
	 * 事件线程安全锁
	 * **/
	private byte[] _sceneThreadLock = new byte[0];
	/***
	 * 事件定义存储工厂
	 * **/
	private SceneDefFactory sceneDefFactory;
	/***
	 * 布防计划定义存储工厂
	 * **/
	private AlarmPlanFactory alarmPlanFactory;

	/**
	 * Per-channel cache of AlarmPlanConfigInfo lists, handled the same way as alarmPlanFactory.
	 */
	private AlarmPlanConfigFactory alarmPlanConfigFactory;

	/**
	 * 事件操作接口对象
	 * **/
	private SceneModuleInterface _SceneModuleInterface;

	private SceneManager() {
		this.sceneDefFactory = new SceneDefFactory();
		this.alarmPlanFactory = new AlarmPlanFactory();

		this.alarmPlanConfigFactory = new AlarmPlanConfigFactory();

		this._SceneModuleInterface = new SceneModuleImpl();
	}

	/***
	 * 刷新全部报警信息
	 ***/
	public boolean reflush() throws BusinessException {
		// Passing nulls leaves deviceId null, the channel index 0 and the mode null in the
		// overload below.
		return reflush(null, null, null);
	}

	/**
	 * 刷新报警信息
	 ***/
	public boolean reflush(String deviceUUid, String channelUUID, SceneInfo.SceneMode mode)
			throws BusinessException {
		synchronized (_sceneThreadLock) {
			String deviceId = null;
			int channelId = 0;
			// An empty or null UUID skips the lookup, so deviceId stays null and channelId stays
			// 0, which is sent as "0".
			if (!TextUtils.isEmpty(deviceUUid)) {
				DeviceInfo mDeviceInfo = DeviceModuleProxy.getInstance().getDevice(deviceUUid);
				deviceId = mDeviceInfo.getSnCode();
			}
			if (!TextUtils.isEmpty(channelUUID)) {
				ChannelInfo mChannelInfo = ChannelModuleProxy.getInstance().getChannel(channelUUID);
				channelId = mChannelInfo.getIndex();
			}
			List<SceneDefInfo> mList = DataAdapterImpl.getInstance().getSceneDef(deviceId, String.valueOf(channelId),
					mode);
			// The whole cache is cleared and replaced, not only the requested device or channel,
			// so entries for other channels are dropped.
			sceneDefFactory.clear();
			sceneDefFactory.add(mList);
			// Runs after the cache is filled so each channel's alarm state reflects the new
			// definitions.
			setChannelState();
			return true;
		}
	}

	/**
	 * Copies each known channel's scene state into its ChannelInfo. A BusinessException for one
	 * channel, such as 6001 when no definition is cached, is ignored so the other channels still
	 * update; a failure to fetch the channel list ends the method silently.
	 */
	private void setChannelState() {
		try {
			ArrayList<ChannelInfo> channelList = ChannelModuleProxy.getInstance().getAllChannelList();
			for (ChannelInfo c : channelList) {
				try {
					SceneDefInfo mSceneDefInfo = getSceneDefInfo(c.getDeviceUuid(), c.getUuid());
					if (mSceneDefInfo != null) {
						c.setAlarmState(mSceneDefInfo.getSceneState());
					}
				} catch (BusinessException e) {
				}
			}
		} catch (BusinessException _BusinessException) {
		}
	}

	/**
	 * 获取通道报警信息
	 **/
	public SceneDefInfo getSceneDefInfo(String deviceId, int channelId) throws BusinessException {
		// The index is turned into text to build the same key used when definitions were stored;
		// throws BusinessException 6001 when none is cached.
		SceneDefInfo mSceneDefInfo = sceneDefFactory.getSceneDefInfo(deviceId, String.valueOf(channelId));
		return mSceneDefInfo;
	}

	/***
	 * 获取报警信息，通过UUID
	 ***/
	public SceneDefInfo getSceneDefInfo(String deviceUUid, String channelUUID) throws BusinessException {
		String deviceId = null;
		int channelId = 0;
		if (!TextUtils.isEmpty(deviceUUid)) {
			DeviceInfo mDeviceInfo = DeviceModuleProxy.getInstance().getDevice(deviceUUid);
			deviceId = mDeviceInfo.getSnCode();
		}
		if (!TextUtils.isEmpty(channelUUID)) {
			ChannelInfo mChannelInfo = ChannelModuleProxy.getInstance().getChannel(channelUUID);
			channelId = mChannelInfo.getIndex();
		}
		// Example: an empty channel UUID looks up index 0 under the resolved serial code.
		return getSceneDefInfo(deviceId, channelId);
	}

	/**
	 * 重新获取通道下的计划
	 * **/
	public List<AlarmPlanInfo> reflushAlarmPlan(String channelUUid) throws BusinessException {
		synchronized (_sceneThreadLock) {
			// For a channel already cached, clearing keeps the key with an empty list, and that
			// empty list stays if the fetch below throws.
			alarmPlanFactory.clear(channelUUid);
			List<AlarmPlanInfo> list = getAlarmPlanListFromWeb(channelUUid);
			alarmPlanFactory.add(channelUUid, list);
			return list;
		}
	}

	/**
	 * 获取计划
	 * **/
	public List<AlarmPlanInfo> getAlarmPlan(String channelUUid) throws BusinessException {
		// Null means this channel was never loaded; an empty list from an earlier load or clear is
		// returned as is, without a refetch.
		List<AlarmPlanInfo> mList = alarmPlanFactory.getList(channelUUid);
		if (mList == null) {
			reflushAlarmPlan(channelUUid);
		}
		return alarmPlanFactory.getList(channelUUid);
	}

	/**
	 * 添加布防计划
	 * **/
	public boolean addAlarmPlan(String channelUUid, AlarmPlanInfo alarmPlanInfo) throws BusinessException {
		synchronized (_sceneThreadLock) {
			// Loads the channel's plans first, so the list pushed below holds the existing plans
			// plus the new one rather than the new one alone.
			getAlarmPlan(channelUUid);
			boolean b = alarmPlanFactory.add(channelUUid, alarmPlanInfo);
			if (b) {
				// Sends the full cached list to the device; if that returns false, the new plan
				// still stays in the cache.
				b = updateAlarmPlan(channelUUid);
			}
			return b;
		}
	}

	/**
	 * 删除布防计划
	 * **/
	public boolean delAlarmPlan(String channelUUid, String PlanUUID) throws BusinessException {
		synchronized (_sceneThreadLock) {
			// No load happens first: for a channel never fetched, del finds no key and returns
			// false without contacting the device.
			boolean b = alarmPlanFactory.del(channelUUid, PlanUUID);
			if (b) {
				b = updateAlarmPlan(channelUUid);
			}
			return b;
		}
	}

	public boolean updateAlarmPlan(String channelUUid) throws BusinessException {
		ChannelInfo mChannelInfo = ChannelModuleProxy.getInstance().getChannel(channelUUid);
		DeviceInfo mDeviceInfo = DeviceModuleProxy.getInstance().getDevice(mChannelInfo.getDeviceUuid());
		List<AlarmPlanInfo> mList = alarmPlanFactory.getList(channelUUid);
		// Replaces the channel's plans on the device with the cached list, addressed by serial
		// code and channel index.
		return _SceneModuleInterface.setAlarmPlan(mDeviceInfo.getSnCode(), mChannelInfo.getIndex(), mList);
	}

	/*** 获取计划通过接口网络 **/
	private List<AlarmPlanInfo> getAlarmPlanListFromWeb(String channelUUid) throws BusinessException {
		ChannelInfo mChannelInfo = ChannelModuleProxy.getInstance().getChannel(channelUUid);
		DeviceInfo mDeviceInfo = DeviceModuleProxy.getInstance().getDevice(mChannelInfo.getDeviceUuid());
		return _SceneModuleInterface.getAlarmPlan(mDeviceInfo.getSnCode(), mChannelInfo.getIndex());
	}

	/**
	 * 重新获取通道下的计划
	 * **/
	public List<AlarmPlanConfigInfo> reflushAlarmPlanConfig(String channelUUid) throws BusinessException {
		synchronized (_sceneThreadLock) {
			alarmPlanConfigFactory.clear(channelUUid);
			List<AlarmPlanConfigInfo> list = getAlarmPlanConfigListFromWeb(channelUUid);
			alarmPlanConfigFactory.add(channelUUid, list);
			return list;
		}
	}

	/**
	 * 获取计划
	 * **/
	public List<AlarmPlanConfigInfo> getAlarmPlanConfig(String channelUUid) throws BusinessException {
		List<AlarmPlanConfigInfo> mList = alarmPlanConfigFactory.getList(channelUUid);
		if (mList == null) {
			reflushAlarmPlanConfig(channelUUid);
		}
		return alarmPlanConfigFactory.getList(channelUUid);
	}

	/**
	 * 添加布防计划
	 * **/
	public boolean addAlarmPlanConfig(String channelUUid, AlarmPlanConfigInfo alarmPlanInfo) throws BusinessException {
		synchronized (_sceneThreadLock) {
			// Same load-before-add step as addAlarmPlan, applied to plan configs.
			getAlarmPlanConfig(channelUUid);
			boolean b = alarmPlanConfigFactory.add(channelUUid, alarmPlanInfo);
			if (b) {
				b = updateAlarmPlanConfig(channelUUid);
			}
			return b;
		}
	}

	/**
	 * 删除布防计划
	 * **/
	public boolean delAlarmPlanConfig(String channelUUid, String PlanUUID) throws BusinessException {
		synchronized (_sceneThreadLock) {
			// Like delAlarmPlan, matches by getUuid in the cached list and pushes only after a
			// successful removal.
			boolean b = alarmPlanConfigFactory.del(channelUUid, PlanUUID);
			if (b) {
				b = updateAlarmPlanConfig(channelUUid);
			}
			return b;
		}
	}

	public boolean updateAlarmPlanConfig(String channelUUid) throws BusinessException {
		ChannelInfo mChannelInfo = ChannelModuleProxy.getInstance().getChannel(channelUUid);
		DeviceInfo mDeviceInfo = DeviceModuleProxy.getInstance().getDevice(mChannelInfo.getDeviceUuid());
		List<AlarmPlanConfigInfo> mList = alarmPlanConfigFactory.getList(channelUUid);
		return _SceneModuleInterface.setAlarmPlanConfig(mDeviceInfo.getSnCode(), mChannelInfo.getIndex(), mList);
	}

	/**
	 * 提交布防计划的配置
	 *
	 * @param channelUUid
	 * @param list
	 * @return
	 * @throws BusinessException
	 */
	public boolean submitAlarmPlanConfig(String channelUUid, List<AlarmPlanConfigInfo> list) throws BusinessException {
		// Sends the caller's list straight to the device without the lock and leaves
		// alarmPlanConfigFactory unchanged, so cached configs can differ until
		// reflushAlarmPlanConfig runs.
		ChannelInfo mChannelInfo = ChannelModuleProxy.getInstance().getChannel(channelUUid);
		DeviceInfo mDeviceInfo = DeviceModuleProxy.getInstance().getDevice(mChannelInfo.getDeviceUuid());
		return _SceneModuleInterface.setAlarmPlanConfig(mDeviceInfo.getSnCode(), mChannelInfo.getIndex(), list);
	}

	/*** 获取计划通过接口网络 **/
	private List<AlarmPlanConfigInfo> getAlarmPlanConfigListFromWeb(String channelUUid) throws BusinessException {
		ChannelInfo mChannelInfo = ChannelModuleProxy.getInstance().getChannel(channelUUid);
		DeviceInfo mDeviceInfo = DeviceModuleProxy.getInstance().getDevice(mChannelInfo.getDeviceUuid());
		return _SceneModuleInterface.getAlarmPlanConfig(mDeviceInfo.getSnCode(), mChannelInfo.getIndex());
	}
}
