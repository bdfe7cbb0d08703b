package com.android.business.record;

import com.android.business.entity.CloudRecordInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * query begins a search and stores its conditions. queryNext continues from just after the
 * previous page.
 */
public interface CloudRecordModuleInterface {
	
	/**
	 * Page size. A page of exactly 15 tells callers to ask for more, and any shorter page ends the
	 * search.
	 */
	public static final int MAX_ONCE_FIND_RECORD_COUNT = 15;
	
	/**
	 * 根据UUID获取录像
	 * @param uuid 录像UUID
	 * @return RecordInfo
	 */
	public CloudRecordInfo getRecord(String uuid) throws BusinessException;
	
	/**
	 * 获取所有缓存中录像
	 * @return List 录像列表
	 */
	public List<CloudRecordInfo> getAllRecord() throws BusinessException;
	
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
	 * 根据日期查询录像 [参数同步]
	 * @param chnlUuid 通道UUID
	 * @param startTime 查询起始时间点
	 * @param endTime 查询结束时间点
	 * @return 实际查询到录像[能保证底层从startTime开始查询, 这里为查询到的大小, 否则非法]
	 * @throws BusinessException
	 */
	public List<CloudRecordInfo> query(String chnlUuid, long startTime, long endTime) throws BusinessException;
	
	/**
	 * 根据日期查询录像 [参数同步]
	 * @return 实际查询到录像[能保证底层从startTime开始查询, 这里为查询到的大小, 否则非法]
	 * @throws BusinessException
	 */
	public List<CloudRecordInfo> queryNext() throws BusinessException;
	
	/**
	 * 云录像ID获取回放地址
	 * @param recordId 录像ID
	 * @return 云录像回放Url
	 * @throws BusinessException
	 */
	public String generateRecordUrlByRecordId(long recordId) throws BusinessException;
}
