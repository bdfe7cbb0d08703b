/*
 * Base data type that holds the scene mode and arming state enums.
 */
package com.android.business.entity;

public class SceneInfo extends DataInfo {
	public static enum SceneMode{
		Private,Normal,Nervous,
	}
	//布防时计划
	public static enum SceneState{
		On,Off
	}
}
