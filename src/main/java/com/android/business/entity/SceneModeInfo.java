/*
 * Scene data that pairs the current mode, kept as a string, with a list of scene plans.
 */
package com.android.business.entity;

import java.util.List;

public class SceneModeInfo extends SceneInfo{
	private String nowMode;
	private List<ScenePlanInfo> data;
	public String getNowMode() {
		return nowMode;
	}
	public void setNowMode(String nowMode) {
		this.nowMode = nowMode;
	}
	public List<ScenePlanInfo> getData() {
		return data;
	}
	/**
	 * Stores the given list reference itself, so later changes to that list show through getData.
	 */
	public void setData(List<ScenePlanInfo> data) {
		this.data = data;
	}
	
	
}
