/*
 * Gives UI code one entry point to the channel module. Synchronous getters return the module
 * result directly, while each asynchronous method wraps one call in an anonymous BaseRunnable
 * bound to the caller's BaseHandler. On success doBusiness reports through that handler with
 * message what = 1, carrying the result as obj, in arg1, or with no payload for void calls. A
 * BusinessException thrown by the module leaves doBusiness before any message is sent here, so
 * failure reporting rests with BaseRunnable. The proxy is built once through its holder class and
 * wraps the ChannelModuleImpl singleton.
 */
package com.android.business.device;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.StrategiesElement;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class ChannelModuleProxy {
	private static class Instance {
		static ChannelModuleProxy instance = new ChannelModuleProxy();
	}

	public static ChannelModuleProxy getInstance() {
		return Instance.instance;
	}

	private ChannelModuleProxy() {

	}
	/**
	 * Set when the proxy is constructed to the ChannelModuleImpl singleton; every call reaches the
	 * module through getBusiness.
	 */
	private ChannelModuleInterface channelModule = ChannelModuleImpl.getInstance();

	public ChannelModuleInterface getBusiness() {
		return channelModule;
	}

	public ArrayList<ChannelInfo> getAllChannelList() throws BusinessException
	{
		// The synchronous form passes false, so an empty list comes back without a refresh;
		// asynGetAllChannelList passes true.
		return getBusiness().getAllChannelList(false);
	}

	public void asynGetAllChannelList(BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				// Passes true so an empty factory triggers one device-list refresh before the list
				// is posted.
				ArrayList<ChannelInfo> list = getBusiness().getAllChannelList(true);
				// The list is posted as obj even when it is empty.
				handle.obtainMessage(1, list).sendToTarget();
			}
		};
	}

	public ArrayList<ChannelInfo> getChannelList(String id) throws BusinessException {
		return getBusiness().getChannelList(id);
	}

	public ChannelInfo getChannel(String chnlUuid) throws BusinessException
	{
		return getBusiness().getChannel(chnlUuid);
	}

	public ChannelInfo getChannelByIndex(String deviceId, int index) throws BusinessException
	{
		return getBusiness().getChannelByIndex(deviceId, index);
	}
	public DeviceInfo getDevicByChnlID(String chnlUuid) throws BusinessException
	{
		return getBusiness().getDevicByChnlUuid(chnlUuid);
	}

	public void AsynGetRealPlayAddress(final String chnlUuid, final int streamType,
			final int encrypt, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				// The address string goes to the handler as obj of a what-1 message.
				String addr = getBusiness().getRealPlayAddress(chnlUuid, streamType, encrypt);
				handle.obtainMessage(1, addr).sendToTarget();
			}
		};
	}

	public void AsynGetRecordPlayAddress(final String chnlUuid, final String recordId,
			final int encrypt, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				// Posts the address for the record-id overload; the overload below posts the one
				// for a time range.
				String addr = getBusiness().getRecordPlayAddress(chnlUuid, recordId, encrypt);
				handle.obtainMessage(1, addr).sendToTarget();
			}
		};
	}

	public void AsynGetRecordPlayAddress(final String chnlUuid, final long startTime,
			final long endTime, final int encrypt, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				// Times are passed to the module unchanged.
				String addr = getBusiness().getRecordPlayAddress(chnlUuid, startTime, endTime,
						encrypt);
				handle.obtainMessage(1, addr).sendToTarget();
			}
		};
	}

	public void AsynGetTalkPlayAddress(final String chnlUuid, final int encrypt, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				String addr = getBusiness().getTalkPlayAddress(chnlUuid, encrypt);
				handle.obtainMessage(1, addr).sendToTarget();
			}
		};
	}

	public void AsynSetName(final String uuid, final String name, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				ChannelInfo obj = getBusiness().setName(uuid, name);
				// A null result posts nothing, so in that case the handler gets no what-1 message
				// at all.
				if (obj != null) {
					handle.obtainMessage(1, obj).sendToTarget();
				}
			}
		};
	}
	
	public void AsynRecoverSdcard(final String uuid, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				// Posts the result object as obj.
				ChannelInfo.FormatSdcardResult fsr = getBusiness().recoverSdcard(uuid);
				handle.obtainMessage(1, fsr).sendToTarget();
			}
		};
	}

	public void AsynSetBackgroudImg(final String uuid, final byte[] bytes, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				ChannelInfo obj = getBusiness().setBackgroudImg(uuid, bytes);
				// As with AsynSetName, a null result sends no message.
				if (obj != null) {
					handle.obtainMessage(1, obj).sendToTarget();
				}
			}
		};
	}

	public void AsynGetShareUserList(final String uuid, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				ArrayList<ShareInfo> list = getBusiness().getShareUserList(uuid);
				handle.obtainMessage(1, list).sendToTarget();
			}
		};
	}

	public void AsynShareDevice(final String uuid, final ShareInfo info, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				getBusiness().shareDevice(uuid, info);
				// Void calls signal success with an empty what-1 message.
				handle.sendEmptyMessage(1);
			}
		};
	}

	public void AsynShareDevice(final String uuid, final ArrayList<String> userIDList,
			BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				// Success is posted only when the module reports a count above zero; a count of 0
				// sends nothing.
				if (getBusiness().shareDevice(uuid, userIDList) > 0) {
					handle.sendEmptyMessage(1);
				}
			}
		};
	}
	
	public void asynGetDeviceShare(final String uuid, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				List<ShareInfo> info=getBusiness().getDeviceShare(uuid);
				// The share list goes to the handler as obj.
				handle.obtainMessage(1,info).sendToTarget();
			}
		};
	}
	
	public void asynDeleteSharedDevice(final String uuid, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				getBusiness().deleteSharedDevice(uuid);
				// Like the other void calls, this posts an empty what-1 message once the call
				// returns.
				handle.sendEmptyMessage(1);
			}
		};
	}
	

	public void AsynGetAlarmEffect(final String uuid, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				int b = getBusiness().getAlarmEffect(uuid);
				// The int result goes into arg1, with arg2 set to 0, rather than obj, so the
				// handler must read msg.arg1.
				handle.obtainMessage(1, b, 0).sendToTarget();
			}
		};
	}

	public void AsynSetAlarmEffect(final int soundIndex,final String uuid, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				getBusiness().setAlarmEffect(soundIndex,uuid);
				handle.sendEmptyMessage(1);
			}
		};
	}

	public void AsynControlPtz(final String uuid,final ChannelInfo.PtzOperation operation,final int speed,final int duration, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				boolean b = getBusiness().controlPtz(uuid,
						operation,speed,duration);
				// The boolean is boxed and sent as obj.
				handle.obtainMessage(1, b).sendToTarget();
			}
		};
	}

	public ArrayList<ChannelInfo> getChannelListByState(ChannelInfo.ChannelState state)
			throws BusinessException {
		// Passes straight through to the module with no handler involved.
		return getBusiness().getChannelListByState(state);
	}

	public void AsynGetOverturnState(final String uuid,
			BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				boolean b = getBusiness().isOverturn(uuid);
				// Posts the overturn flag, boxed as obj.
				handle.obtainMessage(1, b).sendToTarget();
			}
		};
	}

	public void AsynSetOverturnState(final String uuid, final boolean reverse, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				// Posts an empty what-1 message once the flag is set.
				getBusiness().setOverturn(uuid,reverse);
				handle.sendEmptyMessage(1);
			}
		};
	}

	/**
	 * Despite the plain name, this returns nothing and posts the strategy list to the handler as
	 * obj.
	 */
	public void getStorageStrategyList(final String uuid,final int timeOut, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				List<StrategiesElement> info=getBusiness().getStorageStrategyList(uuid, timeOut);
				handle.obtainMessage(1, info).sendToTarget();
			}
		};
	}

	/**
	 * Also asynchronous: the boolean result is posted as obj rather than returned.
	 */
	public void setStorageStrategy(final long id,final String channelId, BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				boolean b=getBusiness().setStorageStrategy(id, channelId);
				handle.obtainMessage(1, b).sendToTarget();
			}
		};
	}
}
