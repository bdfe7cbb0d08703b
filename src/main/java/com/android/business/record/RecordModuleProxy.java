/*
 * Front end for device-side and cloud recordings. Cache lookups go straight to RecordModuleImpl or
 * CloudRecordModuleImpl. Each Asyn method wraps its search in a BaseRunnable and reports results
 * to the caller's BaseHandler as messages. Message 1 carries a mask or a URL, message 3 carries
 * one page of records, and message 4 follows the last page.
 */
package com.android.business.record;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.CloudRecordInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/*
 * 录像接口
 */
public class RecordModuleProxy { 
	// 本地录像
	private RecordModuleInterface recordModule = null;
	// 云录像
	private CloudRecordModuleInterface cloudRecordModuleInterface = null;

	private RecordModuleProxy() {
		// Both backends are the singletons of their classes, so their caches are shared with any
		// other code that uses those classes.
		recordModule = RecordModuleImpl.getInstance();
		cloudRecordModuleInterface = CloudRecordModuleImpl.getInstance();
	}

	// 单例模式
	private static class Instance {
		static RecordModuleProxy instance= new RecordModuleProxy();
	}

	public static RecordModuleProxy getInstance() {
		return Instance.instance;
	}

	// 获取录像
	public RecordInfo getDeviceRecord(String id) throws BusinessException {
		return recordModule.getRecord(id);
	}
	
	// 获取所有录像
	public List<RecordInfo> getAllDeviceRecord() throws BusinessException {
		return recordModule.getAllRecord();
	}
	
	// 获取录像
	public CloudRecordInfo getCloudRecord(String id) throws BusinessException {
		return cloudRecordModuleInterface.getRecord(id);
	}

	// 获取所有缓存中录像
	public List<CloudRecordInfo> getAllCloudRecord() throws BusinessException {
		return cloudRecordModuleInterface.getAllRecord();
	}

	// 清空录像资源
	public void clear() throws BusinessException {
		// Clears only the device-record cache; the cloud record cache is left as it is.
		recordModule.clear();
	}
	/********************* 本地录像开始 ***************************/
	public void AsynQueryDeviceRecordMask(final String chnlUuid, final int year, final int month, final BaseHandler handle) {
		// The work happens in doBusiness, and any BusinessException thrown there propagates out to
		// BaseRunnable.
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				boolean[] result = recordModule.QueryMask(chnlUuid, year, month);
				// A null mask sends no message, so in that case the handler receives no message 1.
				if(result !=null)
					handle.obtainMessage(1,result).sendToTarget();
			}			
		};
	}
	
	public void AsynQueryDeviceRecord(final String chnlUuid, final long startTime, final long endTime, final RecordInfo.RecordEventType type, final BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				List<RecordInfo> list = recordModule.query(chnlUuid, startTime,endTime,type);
				handle.obtainMessage(3,list).sendToTarget();
				// A full page of 15 means more records may follow. The loop ends on a shorter page
				// or when handle.canRun() returns false. For example, pages of 15, 15 and 7
				// records give three message-3 sends and then message 4.
				while (list.size() == RecordModuleInterface.MAX_ONCE_FIND_RECORD_COUNT && handle.canRun()) {
					list = recordModule.queryNext();
					handle.obtainMessage(3,list).sendToTarget();
				}
				// Sent once after the last page, including when canRun ended the loop.
				handle.sendEmptyMessage(4);
			}
		};
	}

	/********************* 本地录像结束 ***************************/

	/********************* 云录像开始 ***************************/
	public void AsynQueryCloudRecordMask(final String chnlUuid, final int year, final int month, final BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				boolean[] result = cloudRecordModuleInterface.QueryMask(chnlUuid, year, month);
				if(result !=null)
					handle.obtainMessage(1,result).sendToTarget();
			}			
		};
	}

	public void AsynQueryCloudRecord(final String chnlUuid, final long startTime, final long endTime, final BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				List<CloudRecordInfo> list = cloudRecordModuleInterface.query(chnlUuid, startTime, endTime);
				handle.obtainMessage(3,list).sendToTarget();
				// Uses the same paging rule as device records, driven by the cloud module's
				// queryNext.
				while (list.size() == CloudRecordModuleInterface.MAX_ONCE_FIND_RECORD_COUNT && handle.canRun()) {
					list = cloudRecordModuleInterface.queryNext();
					handle.obtainMessage(3,list).sendToTarget();
				}
				handle.sendEmptyMessage(4);
			}
		};
	}
	
	public void AsynGenerateCloudRecordUrlByRecordId(final long recordId, final BaseHandler handle) {
		new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				String url = cloudRecordModuleInterface.generateRecordUrlByRecordId(recordId);
				// The URL is sent as message 1 whatever its value, null included.
				handle.obtainMessage(1,url).sendToTarget();
			}			
		};
	}
	/********************* 云录像结束 ***************************/
	
}
