package com.android.business.scene;

import com.android.business.entity.AlarmPlanInfo;

/***
 * 计划工厂
 * **/
public class AlarmPlanFactory extends HashMapT<AlarmPlanInfo> {

}
