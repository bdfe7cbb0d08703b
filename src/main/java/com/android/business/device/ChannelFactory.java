/*
 * Process-wide registry of Channel objects keyed by channel uuid and kept in insertion order by
 * LinkedHashMap. create picks the Channel subtype from the info's type, attaches the info and
 * registers it. The list queries copy matching entries into new ChannelLists while holding
 * threadLock, the same monitor create holds for its check-and-put.
 */
package com.android.business.device;

import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;

import java.util.LinkedHashMap;

public class ChannelFactory extends LinkedHashMap<String,Channel>{
	byte[] threadLock = new byte[0];
	private ChannelFactory(){
	}
	
	/**
	 * Holder idiom: the instance is built when getInstance first touches Instance, and class
	 * initialization makes that thread-safe without locking.
	 */
	private static class Instance{
		static ChannelFactory instance = new ChannelFactory();
	}
	
	public static ChannelFactory getInstance(){
		return Instance.instance;
	}
	
	public Channel create(ChannelInfo info){
		Channel chnl = null;
		
		switch(info.getType()){
		case Camera:{
			chnl = new Channel(); 
			break;
		}
		case PtzCamera:{
			chnl = new ChannelPTZ();
			break;
		}
		default:
			chnl = new Channel();
	    }
		chnl.mData = info;
		synchronized(threadLock){
			// containsValue scans with equals, and Channel defines no equals, so a freshly built
			// plain Channel is never found. put then replaces any entry with the same id while
			// keeping that key's original position.
			if(!containsValue(chnl)){
				put(chnl.getId(),chnl);
			}
		}
		return chnl;   
	}
	
	public ChannelList getAllChannelList(){

        ChannelList list = new ChannelList();
        synchronized (threadLock) {
            ChannelList offineList = new ChannelList();
            for(Channel obj : this.values()){
                if (obj.mData.getState() == ChannelInfo.ChannelState.Online){
                    list.add(obj);
                }else{
                    offineList.add(obj);
                }
            }
            // Offline channels follow all online ones, each group in map order.
            list.addAll(offineList);
            return list;
        }

	}
	
	public ChannelList getChannelListByState(ChannelInfo.ChannelState state){
        ChannelList list = new ChannelList();
        synchronized (threadLock) {
            for(Channel obj : this.values()){
                if (obj.mData.getState() == state){
                    list.add(obj);
                }
            }
            return list;
        }
	}
	
	public Channel getChannelByIndex(String deviceUuid, int index) throws BusinessException{
		synchronized(threadLock){

			for(Channel obj : this.values()){
				if(obj.mData.getDeviceUuid().equals(deviceUuid) && obj.mData.getIndex() == index){
					return obj;
				}
			}
			throw new BusinessException(5);
		}
	}

}
