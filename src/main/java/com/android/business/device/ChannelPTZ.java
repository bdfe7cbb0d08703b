package com.android.business.device;

import com.android.business.entity.ChannelInfo;

public class ChannelPTZ extends Channel{

    /**
     * Returns true for any operation, speed and duration.
     */
    public boolean controlPtz(ChannelInfo.PtzOperation operation,int speed,int duration){
        return true;
    }
}
