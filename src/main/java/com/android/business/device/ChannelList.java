/*
 * ArrayList of channels with lookup by uuid and conversion to the ChannelInfo objects they hold.
 */
package com.android.business.device;

import com.android.business.entity.ChannelInfo;

import java.util.ArrayList;

public class ChannelList extends ArrayList<Channel>{
	
	public Channel getChannel(String id){
		for(Channel obj:this){
			String uuid = obj.mData.getUuid();
			// Null-safe match: a null id finds the first channel whose uuid is null, and null is
			// returned when nothing matches.
			if(uuid == null ? id == null : uuid.equals(id)){
				return obj;
			}
		}
		return null;
	}
	
	 public ArrayList<ChannelInfo> toInfoList(){
	        ArrayList<ChannelInfo> infoList = new ArrayList<ChannelInfo>();
	        for(Channel obj:this){
	        	infoList.add(obj.mData);
	        }
	        return infoList;
	    }

}
