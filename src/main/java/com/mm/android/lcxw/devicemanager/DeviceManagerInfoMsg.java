/*
 * String key constants for storage info, device identifier and channel identifier values.
 */
package com.mm.android.lcxw.devicemanager;

public class DeviceManagerInfoMsg {

	public static final String STORAGE_INFO = "STROAGE_INFO";

	public static final String DEVICEUUID = "DeviceUuid";

	public static final String CHANNELUUID = "ChannelUuid";

}
