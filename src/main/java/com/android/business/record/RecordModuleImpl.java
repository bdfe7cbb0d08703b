/*
 * Searches a channel's device-side recordings one page at a time, filtered by event type, and
 * caches the results in memory. query looks up the device and channel, stores the window and event
 * type, fetches the first page and replaces the cache. queryNext reuses the stored values to
 * append the next page, so it depends on an earlier query. Lookups read the cache under
 * mThreadLock.
 */
package com.android.business.record;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.CloudRecordInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class RecordModuleImpl implements RecordModuleInterface {

	/**
	 * 内存缓存
	 */
	private ArrayList<RecordInfo> mRecordList = new ArrayList<RecordInfo>();
	private ArrayList<CloudRecordInfo> mCloudRecordList = new ArrayList<CloudRecordInfo>();
	/**
	 * Guards mRecordList; every read, clear and append on the cache holds this lock.
	 */
	private byte[] mThreadLock = new byte[0];
	
	// 单例
	private static class Instance {
		static RecordModuleImpl instance = new RecordModuleImpl();
	}
	public static RecordModuleInterface getInstance() {
		return Instance.instance;
	}
	
	private RecordModuleImpl() 
	{

	}
	
	@Override
	public RecordInfo getRecord(String uuid) throws BusinessException {
		if (mRecordList == null) {
			throw new BusinessException(9);
		}
		synchronized (mThreadLock) {
			for (RecordInfo record : mRecordList) {
				// Scans the list for the uuid and returns the first match. If nothing matches, the
				// method throws BusinessException(5).
				if (record.getUuid().equals(uuid)) {
					return record;
				}
			}
		}
		throw new BusinessException(5);
	}
	

	@Override
	public List<RecordInfo> getAllRecord() throws BusinessException {
		if(mRecordList==null){
			throw new BusinessException(9);
		}
		// Returns a shallow copy made under the lock, so the caller can iterate it while queryNext
		// appends.
		ArrayList<RecordInfo> cloneList = new ArrayList<RecordInfo>();
		synchronized (mThreadLock) {
			for (RecordInfo record : mRecordList) {
				cloneList.add(record);
			}
		}
		return cloneList;
	}
	
	/**
	 * 清空资源
	 */
	@Override
	public void clear() throws BusinessException {
		synchronized (mThreadLock) {
			mRecordList.clear();			
		}
	}

	// Find查询条件
	private int mBaseIndex = 0;
	/**
	 * Shared singleton search state that query writes and queryNext reads. A second query
	 * overwrites it.
	 */
	private DeviceInfo mDeviceInfo = null;
	private ChannelInfo mChnlInfo = null;
	private RecordInfo.RecordEventType mEventType = RecordInfo.RecordEventType.All;
	private long mStartTime = 0;
	private long mEndTime = 0;
	
	@Override
	public boolean[] QueryMask(String chnlUuid, int year,int month) throws BusinessException {
		ChannelModuleInterface chnnlInterface = ChannelModuleProxy.getInstance().getBusiness();
		DeviceInfo deviceInfo = chnnlInterface.getDevicByChnlUuid(chnlUuid);
		ChannelInfo chnlInfo = chnnlInterface.getChannel(chnlUuid);
		// The device serial and the channel index, passed as a string, identify the channel to the
		// data adapter.
		boolean[] result = DataAdapterImpl.getInstance().queryRecordMask(deviceInfo.getSnCode(), String.valueOf(chnlInfo.getIndex()), year,month);
		return result;
	}
	
	@Override
	public List<RecordInfo> query(String chnlUuid, long startTime, long endTime, RecordInfo.RecordEventType type) throws BusinessException {
		ChannelModuleInterface chnnlInterface = ChannelModuleProxy.getInstance().getBusiness();
		mDeviceInfo = chnnlInterface.getDevicByChnlUuid(chnlUuid);
		mChnlInfo = chnnlInterface.getChannel(chnlUuid);
		mEventType = type;
		mStartTime = startTime;
		mEndTime = endTime;

		// Requests at most MAX_ONCE_FIND_RECORD_COUNT (15) records from offset mBaseIndex. Later
		// pages come from moving the start time forward.
		ArrayList<RecordInfo> list = DataAdapterImpl.getInstance().queryRecord(mDeviceInfo.getSnCode(), String.valueOf(mChnlInfo.getIndex()), startTime, endTime, type, mBaseIndex, MAX_ONCE_FIND_RECORD_COUNT);
		if (list != null && list.size() > 0) {
			// Unlike the cloud module, the end time is used as is: a last record ending at 5000
			// gives a next start of 6000.
			mStartTime = list.get(list.size() - 1).getEndTime() + 1000;
		}
		synchronized (mThreadLock) {
			// A new query replaces the cache, while queryNext only appends to it.
			mRecordList.clear();
			for (RecordInfo info : list) {
				// Each cached record is stamped with the queried channel uuid. queryNext takes the
				// uuid from mChnlInfo instead.
				info.setChnlUuid(chnlUuid);
				mRecordList.add(info);
			}		
		}

		return list;
	}
	
	@Override
	public List<RecordInfo> queryNext() throws BusinessException {
		ArrayList<RecordInfo> list = DataAdapterImpl.getInstance().queryRecord(mDeviceInfo.getSnCode(), String.valueOf(mChnlInfo.getIndex()), mStartTime, mEndTime, mEventType, mBaseIndex, MAX_ONCE_FIND_RECORD_COUNT);
		if (list != null && list.size() > 0) {
			mStartTime = list.get(list.size() - 1).getEndTime() + 1000;
		}
		synchronized (mThreadLock) {
			for (RecordInfo info : list) {
				info.setChnlUuid(mChnlInfo.getUuid());
				mRecordList.add(info);
			}		
		}
		return list;
	}
}
