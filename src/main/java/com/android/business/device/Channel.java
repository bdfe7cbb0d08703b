/*
 * Wraps one camera channel's ChannelInfo and turns per-channel operations into calls against the
 * device that owns it. Each device-bound method first resolves the parent Device through
 * DeviceManager by the channel's device uuid. It then addresses that device by its serial code,
 * usually together with the channel's zero-based index. The three play-address methods share one
 * pattern: when BindP2PThread reports a local port for the device they build an RTSP URL on the
 * loopback address, otherwise they ask DataAdapterImpl. A null address from that path becomes
 * BusinessException(9). mData must be assigned, as ChannelFactory.create does, before any method
 * is called.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.StrategiesElement;
import com.android.business.exception.BusinessException;
import com.android.business.record.RecordModuleProxy;
import com.example.dhcommonlib.p2pClient.BindP2PThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Channel{
	/**
	 * Set by the factory right after construction; getId and every device lookup dereference it.
	 */
	public ChannelInfo mData = null;
    /**
     * Login fields placed in the user-info part of the local RTSP URLs; the adapter branches never
     * use them.
     */
    String devLoginName = "admin";
    String devLoginPassword = "admin";
	
	public String getId(){
		return mData.getUuid();
	}

    public String getRealPlayAddress(int streamType,int encrypt) throws BusinessException {
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        int p2pPort = BindP2PThread.getInstance().getPort(dev.mData.getSnCode());
        String strAddr;
        // A port of zero or less means no local tunnel, so the adapter supplies the address and
        // receives the zero-based index as a string, whereas the local URL uses index+1.
        if (p2pPort>0){
            if (mData.getEncrypt()==1){
                strAddr = String.format(Locale.US,"rtsp://%s:%s@%s:%d/cam/realmonitor?channel=%d&subtype=%d&encrypt=1",
                        devLoginName,devLoginPassword,"127.0.0.1",p2pPort,(mData.getIndex()+1),streamType);
            }else {
                strAddr = String.format(Locale.US,"rtsp://%s:%s@%s:%d/cam/realmonitor?channel=%d&subtype=%d",
                        devLoginName,devLoginPassword,"127.0.0.1",p2pPort,(mData.getIndex()+1),streamType);
            }
        }else {
            strAddr = DataAdapterImpl.getInstance().getRealVideoPlayAddress(dev.mData.getSnCode(),String.valueOf(mData.getIndex()),streamType,encrypt);
        }
        // Only the adapter branch can yield null; String.format never returns null.
        if(strAddr == null){
            throw new BusinessException(9);
        }
        return  strAddr;
    }

	/**
	 * Looks up the record's start and end times and reuses the time-range overload below.
	 */
	public String getRecordPlayAddress(String recordId,int encrypt) throws BusinessException{
        RecordInfo record = RecordModuleProxy.getInstance().getDeviceRecord(recordId);
		return getRecordPlayAddress(record.getStartTime(), record.getEndTime(),encrypt);
	}

	/**
	 * The local name is updated whenever the adapter call returns without throwing, even if it
	 * reports false; if it throws, mData keeps the old name.
	 */
	public boolean setName(String name) throws BusinessException{
		Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
		boolean bRet = DataAdapterImpl.getInstance().setName(dev.mData.getSnCode(),String.valueOf(mData.getIndex()), name);
		mData.setName(name);
		return bRet;
	}
	
	public String setBackgroudImg(byte[] bytes) throws BusinessException{
		 Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
		 return DataAdapterImpl.getInstance().setBackgroundImg(dev.mData.getSnCode(), mData.getIndex(), bytes);
		
	}

    /**
     * Same routing as getRealPlayAddress, but the local URL always requests subtype=0, and the
     * adapter is addressed by device serial only, without the channel index.
     */
    public String getTalkPlayAddress(int encrypt) throws BusinessException {
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        int p2pPort = BindP2PThread.getInstance().getPort(dev.mData.getSnCode());
        String strAddr;
        if (p2pPort>0){
            if (mData.getEncrypt()==1){
                strAddr = String.format(Locale.US,"rtsp://%s:%s@%s:%d/cam/realmonitor?channel=%d&subtype=%d&encrypt=1",
                        devLoginName,devLoginPassword,"127.0.0.1",p2pPort,mData.getIndex()+1,0);
            }else {
                strAddr = String.format(Locale.US,"rtsp://%s:%s@%s:%d/cam/realmonitor?channel=%d&subtype=%d",
                        devLoginName,devLoginPassword,"127.0.0.1",p2pPort,mData.getIndex()+1,0);
            }
        }else {
            strAddr = DataAdapterImpl.getInstance().getTalkPlayAddress(dev.mData.getSnCode(),encrypt);
        }
        if(strAddr == null){
            throw new BusinessException(9);
        }
        return  strAddr;
    }

	public boolean isOverturn() throws BusinessException{
		Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
		return DataAdapterImpl.getInstance().getFrameParameters(dev.mData.getSnCode(), mData.getIndex());
		
	}
	
	public void setOverturn(boolean reverse) throws BusinessException{
		Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
		 DataAdapterImpl.getInstance().setFrameParameters(dev.mData.getSnCode(), mData.getIndex(), reverse);
	}

    /**
     * startTime and endTime are epoch milliseconds. The local branch formats each as
     * yyyy_MM_dd_HH_mm_ss in the JVM default time zone, while the adapter branch receives the raw
     * milliseconds.
     */
    public String getRecordPlayAddress(long startTime, long endTime,int encrypt) throws BusinessException {
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        int p2pPort = BindP2PThread.getInstance().getPort(dev.mData.getSnCode());
        String strAddr;
        if (p2pPort>0){
            // The formatter is created per call, so no SimpleDateFormat state is shared between
            // threads.
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
            Date dateStart = new Date(startTime);
            String startStr = format1.format(dateStart);
            Date endStart = new Date(endTime);
            String endStr = format1.format(endStart);
            if (mData.getEncrypt()==1){
                strAddr = String.format(Locale.US,"rtsp://%s:%s@%s:%d/cam/playback?channel=%s&starttime=%s&endtime=%s&encrypt=1",
                        devLoginName,devLoginPassword,"127.0.0.1",p2pPort,(mData.getIndex()+1),startStr,endStr);
            }else {
                strAddr = String.format(Locale.US,"rtsp://%s:%s@%s:%d/cam/playback?channel=%s&starttime=%s&endtime=%s",
                        devLoginName,devLoginPassword,"127.0.0.1",p2pPort,(mData.getIndex()+1),startStr,endStr);
            }
        }else {
            strAddr = DataAdapterImpl.getInstance().getRecordPlayAddress(dev.mData.getSnCode(), String.valueOf(mData.getIndex()), startTime, endTime,encrypt);
        }
        if(strAddr == null){
            throw new BusinessException(9);
        }
        return  strAddr;
    }

    /**
     * Like the other per-channel calls, this addresses the device by serial code plus the
     * zero-based index.
     */
    public ChannelInfo.FormatSdcardResult recoverSdcard() throws BusinessException{
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        return DataAdapterImpl.getInstance().recoverSdcard(dev.mData.getSnCode(),mData.getIndex());
    }

    public ArrayList<ShareInfo> getShareUserList() throws BusinessException{
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        return DataAdapterImpl.getInstance().getShareUserList(dev.mData.getSnCode(),mData.getIndex());
    }

    public void shareDevice(ShareInfo info) throws BusinessException{
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        DataAdapterImpl.getInstance().shareDevice(dev.mData.getSnCode(),mData.getIndex(),info);
    }

    /**
     * Removal is handed to DeviceManager with this channel object itself rather than its ids.
     */
    public void deleteSharedDevice() throws BusinessException{
        DeviceManager.getInstance().delShareChannel(this);
    }

    public List<ShareInfo> getDeviceShare() throws BusinessException{
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        return DataAdapterImpl.getInstance().getDeviceShare(dev.mData.getSnCode(),mData.getIndex());
    }

    public int getAlarmEffect() throws BusinessException {
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        String option = "";
        // A single-channel device is addressed with an empty option; with two or more channels the
        // index is sent, e.g. index 2 on a four-channel device gives "2".
        if(dev.getChnlList().size() > 1){
            option = String.valueOf(mData.getIndex());
        }
        return DataAdapterImpl.getInstance().getAlarmEffect(option,dev.mData.getSnCode());
    }

    /**
     * Applies the same option rule as getAlarmEffect, so reads and writes address the same
     * setting.
     */
    public void setAlarmEffect(int soundIndex) throws BusinessException{
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        String option = "";
        if(dev.getChnlList().size() > 1){
            option = String.valueOf(mData.getIndex());
        }
        DataAdapterImpl.getInstance().setAlarmEffect(soundIndex,option,dev.mData.getSnCode());
    }

    /**
     * Uses no channel or device state; only the timeout is passed on.
     */
    public List<StrategiesElement> getStorageStrategyList(int timeOut) throws BusinessException {
        return DataAdapterImpl.getInstance().getStorageStrategyList(timeOut);
    }

    public boolean setStorageStrategy(long id) throws BusinessException{
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        return DataAdapterImpl.getInstance().setStorageStrategy(id, dev.mData.getSnCode(), String.valueOf(mData.getIndex()));
    }

}
