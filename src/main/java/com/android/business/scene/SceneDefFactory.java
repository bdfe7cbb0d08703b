/*
 * Caches SceneDefInfo entries keyed by each entry's toString, guarding add, clear and lookup with
 * a private lock.
 */
package com.android.business.scene;

import com.android.business.entity.SceneDefInfo;
import com.android.business.exception.BusinessException;

import java.util.HashMap;
import java.util.List;

public class SceneDefFactory extends HashMap<String, SceneDefInfo> {
    // FIXME：未瞬时保持数据一致性，成功添加结束后，可能被其他线程删除

	private static final long serialVersionUID = 1L;
	/**
	 * 线程共享锁对象
	 * **/
	private byte[] _sceneLock = new byte[0];

	protected SceneDefFactory() {
	}

	public boolean add(SceneDefInfo mSceneDefInfo) {
		synchronized (_sceneLock) {
			put(mSceneDefInfo.toString(), mSceneDefInfo);
			return true;
		}
	}

	/**
	 * Each element takes the lock separately rather than the whole batch, and the result is always
	 * true.
	 */
	public boolean add(List<SceneDefInfo> mSceneDefInfoList) {
        for (SceneDefInfo s : mSceneDefInfoList) {
            add(s);
        }
        return true;
    }

    @Override
    public void clear() {
        synchronized (_sceneLock) {
            super.clear();
        }
	}

	public SceneDefInfo getSceneDefInfo(String deviceId, String channelId) throws BusinessException {
		synchronized (_sceneLock) {
			// The key comes from the static SceneDefInfo.toString(deviceId, channelId), so an
			// entry is found only when that equals its stored key; a miss throws BusinessException
			// 6001 instead of returning null.
			if (!containsKey(SceneDefInfo.toString(deviceId, channelId))) {
				throw new BusinessException(6001);
			}
			SceneDefInfo mSceneDefInfo = get(SceneDefInfo.toString(deviceId, channelId));
			return mSceneDefInfo;
		}
	}
}
