/*
 * Per-channel list store for AlarmPlanConfigInfo entries, with all behavior inherited from
 * HashMapT.
 */
package com.android.business.scene;

import com.android.business.entity.AlarmPlanConfigInfo;

public class AlarmPlanConfigFactory extends HashMapT<AlarmPlanConfigInfo> {

}
