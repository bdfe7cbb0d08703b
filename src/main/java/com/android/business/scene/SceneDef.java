/*
 * Holder whose single public field carries one SceneDefInfo, initially null.
 */
package com.android.business.scene;

import com.android.business.entity.SceneDefInfo;

/**
 * 事件定义类
 */
public class SceneDef {
	public SceneDefInfo data = null;
}
