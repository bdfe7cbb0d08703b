/*
 * Searches a channel's cloud recordings one page at a time and caches the results in memory. query
 * looks up the channel's device and index, stores the search window, fetches the first page and
 * replaces the cache. queryNext reuses the stored window to fetch the next page and append it, so
 * query must run first. getRecord and getAllRecord read the cache under mThreadLock.
 */
package com.android.business.record;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.CloudRecordInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class CloudRecordModuleImpl implements CloudRecordModuleInterface {

	/**
	 * 内存缓存
	 */
	private ArrayList<CloudRecordInfo> mCloudRecordList = new ArrayList<CloudRecordInfo>();
	/**
	 * Guards mCloudRecordList; every read, clear and append on the cache holds this lock.
	 */
	private byte[] mThreadLock = new byte[0];
	
	// Find查询条件
	private int mBaseIndex = 0;
	/**
	 * These search fields are shared singleton state, so a new query overwrites them for every
	 * later queryNext.
	 */
	private DeviceInfo mDeviceInfo = null;
	private ChannelInfo mChnlInfo = null;
	private long mStartTime = 0;
	private long mEndTime = 0;
	
	// 单例
	private static class Instance {
		static CloudRecordModuleImpl instance = new CloudRecordModuleImpl();
	}

	public static CloudRecordModuleImpl getInstance() {
		return Instance.instance;
	}

	private CloudRecordModuleImpl() 
	{

	}
	
	@Override
	public CloudRecordInfo getRecord(String uuid) throws BusinessException {
		if (mCloudRecordList == null) {
			throw new BusinessException(9);
		}
		synchronized (mThreadLock) {
			for (CloudRecordInfo record : mCloudRecordList) {
				// Scans the list for the uuid and returns the first match. If nothing matches, the
				// loop falls through to BusinessException(5).
				if (record.getUuid().equals(uuid)) {
					return record;
				}
			}
		}
		
		throw new BusinessException(5);
	}
	

	@Override
	public List<CloudRecordInfo> getAllRecord() throws BusinessException {
		if(mCloudRecordList==null){
			throw new BusinessException(9);
		}
		// Returns a shallow copy made under the lock, so the caller can iterate it while queryNext
		// keeps appending to the cache.
		ArrayList<CloudRecordInfo> cloneList = new ArrayList<CloudRecordInfo>();
		synchronized (mThreadLock) {
			for (CloudRecordInfo record : mCloudRecordList) {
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
			mCloudRecordList.clear();			
		}
	}

	@Override
	public boolean[] QueryMask(String chnlUuid, int year, int month)
			throws BusinessException {
		ChannelModuleInterface chnnlInterface = ChannelModuleProxy.getInstance().getBusiness();
		DeviceInfo deviceInfo = chnnlInterface.getDevicByChnlUuid(chnlUuid);
		ChannelInfo chnlInfo = chnnlInterface.getChannel(chnlUuid);
		// The device serial and the channel index, passed as a string, identify the channel to the
		// data adapter.
		boolean[] result = DataAdapterImpl.getInstance().queryCloudRecordMask(deviceInfo.getSnCode(), String.valueOf(chnlInfo.getIndex()), year, month);
		return result;
	}
	

	@Override
	public List<CloudRecordInfo> query(String chnlUuid, long startTime,
			long endTime) throws BusinessException {
		ChannelModuleInterface chnnlInterface = ChannelModuleProxy.getInstance().getBusiness();
		mDeviceInfo = chnnlInterface.getDevicByChnlUuid(chnlUuid);
		mChnlInfo = chnnlInterface.getChannel(chnlUuid);
		mStartTime = startTime;
		mEndTime = endTime;

		// Always requests offset 0 and at most MAX_ONCE_FIND_RECORD_COUNT (15) records. Paging
		// works by moving the start time forward, not by changing the offset.
		ArrayList<CloudRecordInfo> list = DataAdapterImpl.getInstance().queryCloudRecord(mDeviceInfo.getSnCode(), String.valueOf(mChnlInfo.getIndex()), startTime, endTime, 0, MAX_ONCE_FIND_RECORD_COUNT);
		if (list != null && list.size() > 0) {
			// The next start is the last record's end time times 1000, plus 1000. For example, an
			// end time of 1700 gives a next start of 1,701,000, so the following page begins after
			// the last record returned.
			mStartTime = list.get(list.size() - 1).getEndTime() * 1000L + 1000;
		}
		synchronized (mThreadLock) {
			// A new query replaces the whole cache, while queryNext only appends to it.
			mCloudRecordList.clear();
			for (CloudRecordInfo info : list) {
				mCloudRecordList.add(info);
			}		
		}

		return list;
	}
	

	@Override
	public List<CloudRecordInfo> queryNext() throws BusinessException {
		ArrayList<CloudRecordInfo> list = DataAdapterImpl.getInstance().queryCloudRecord(mDeviceInfo.getSnCode(), String.valueOf(mChnlInfo.getIndex()), mStartTime, mEndTime, 0, MAX_ONCE_FIND_RECORD_COUNT);
		if (list != null && list.size() > 0) {
			mStartTime = list.get(list.size() - 1).getEndTime() * 1000L + 1000;
		}
		synchronized (mThreadLock) {
			for (CloudRecordInfo info : list) {
				mCloudRecordList.add(info);
			}		
		}
		return list;
	}
	
	@Override
	public String generateRecordUrlByRecordId(long recordId)
			throws BusinessException {
		return DataAdapterImpl.getInstance().generateCloudRecordUrlByRecordId(recordId);
	}
}
