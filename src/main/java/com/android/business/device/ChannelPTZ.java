/*
 * Steers a pan-tilt camera channel: it finds the owning device through DeviceManager and sends the
 * device serial code, channel index, operation, speed and duration to DataAdapterImpl.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;

public class ChannelPTZ extends Channel{

    public boolean controlPtz(ChannelInfo.PtzOperation operation,int speed,int duration) throws BusinessException{
        Device dev = DeviceManager.getInstance().getDevice(mData.getDeviceUuid());
        return DataAdapterImpl.getInstance().controlPtz(dev.mData.getSnCode(), mData.getIndex(), operation, speed, duration);
    }
}
