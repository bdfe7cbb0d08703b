/*
 * One upgrade request for a device: its uuid, an optional firmware url, and a flag where 1 asks
 * for an upgrade and 0 only follows progress. It is Parcelable so a list of requests can travel in
 * an Intent extra.
 */
package com.mm.android.lcxw.devicemanager.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

public class upgradeReqInfo implements Parcelable {

	public String uuid = "";
	public String url = "";
	public int upgrade = 0;
	
	public upgradeReqInfo() {
		
	}
	
	/**
	 * Reads the fields in the order writeToParcel writes them; changing one order without the
	 * other misaligns the values.
	 */
	public upgradeReqInfo( Parcel in ) {
		uuid = in.readString();
		url = in.readString();
		upgrade = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeString(url);
		dest.writeInt(upgrade);
	}
	
	public static final Creator<upgradeReqInfo> CREATOR = new Creator<upgradeReqInfo>() {  

        @Override  
        public upgradeReqInfo createFromParcel(Parcel in) {  
        	upgradeReqInfo p = new upgradeReqInfo(in);  
            return p;  
        }  

        @Override  
        public upgradeReqInfo[] newArray(int size) {  
            return new upgradeReqInfo[size];  
        }  
    }; 
}
