package com.android.business.record;

import com.android.business.entity.RecordInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * query stores its search conditions and queryNext continues past the last page.
 */
public interface RecordModuleInterface {
	
	/**
	 * Page size. Only a full page of 15 makes callers request the next page.
	 */
	public static final int MAX_ONCE_FIND_RECORD_COUNT = 15;
	
	/**
	 * 根据UUID获取录像
	 * @param uuid 录像UUID
	 * @return RecordInfo
	 */
	public RecordInfo getRecord(String uuid) throws BusinessException;
	
	/**
	 * 获取所有缓存中录像
	 * @return List 录像列表
	 */
	public List<RecordInfo> getAllRecord() throws BusinessException;
	
	/**
	 * 清空录像资源
	 */
	public void clear() throws BusinessException;
	
	/**
	 * 查询录像掩码 [参数同步]
	 * @param chnlUuid 通道UUID
	 *  @param year 年
	 *  @param month 月
	 * @return boolean[]
	 * @throws BusinessException
	 */
	public boolean[] QueryMask(String chnlUuid, int year, int month) throws BusinessException;
	
	/**
	 * 根据日期查录像 [参数同步]
	 * @param chnlUuid 通道UUID
	 * @param startTime 查询起始时间点
	 * @param endTime 查询结束时间点
	 * @param type 录像类型
	 * @return 实际查询到录像[能保证底层从startTime开始查询, 这里为查询到的大小, 否则非法]
	 * @throws BusinessException
	 */
	public List<RecordInfo> query(String chnlUuid, long startTime, long endTime, RecordInfo.RecordEventType type) throws BusinessException;
	
	/**
	 * 根据日期查录像 [参数同步]
	 * @return 实际查询到录像[能保证底层从startTime开始查询, 这里为查询到的大小, 否则非法]
	 * @throws BusinessException
	 */
	public List<RecordInfo> queryNext() throws BusinessException;
}
