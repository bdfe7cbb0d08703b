/*
 * A list of devices that clears each device before emptying itself, finds a device by uuid, and
 * maps devices to their DeviceInfo.
 */
package com.android.business.device;

import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class DeviceList extends ArrayList<Device>{
    @Override
    public  void clear(){
        for (Device dev: this) {
            dev.clear();
        }

        super.clear();
    }

    public Device getChannel(String id) {
        Device obj = null;
        for (Iterator<Device> iterator = iterator(); iterator.hasNext();) {
            obj = iterator.next();
            // Linear search; Objects.equals matches a null id to a null uuid, and no match leaves
            // obj null.
            if (Objects.equals(obj.mData.getUuid(), id)) {
                break;
            }
            obj = null;
        }
        return obj;
    }

    public ArrayList<DeviceInfo> toInfoList(){
        ArrayList<DeviceInfo> infoList = new ArrayList<>();
        for (Device obj: this) {
            infoList.add(obj.mData);
        }
        return infoList;
    }
}
