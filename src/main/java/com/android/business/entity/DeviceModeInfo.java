/*
 * Lists the network setup methods a device model supports, under its model name. logo has a setter
 * only.
 */
package com.android.business.entity;

import java.util.List;

/**
 * 设备型号的配网能力
 */
public class DeviceModeInfo extends DataInfo {
	public static enum Capability {
		SmartConfig, SoundWave, SoftAP, LAN
	}

	private String modelName;
	/**
	 * The list passed in is kept as is, and is null until set.
	 */
	private List<Capability> capabilitys;
	private String logo;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public List<Capability> getCapabilitys() {
		return capabilitys;
	}

	public void setCapabilitys(List<Capability> capabilitys) {
		this.capabilitys = capabilitys;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
