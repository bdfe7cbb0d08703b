package com.android.business.push;

/**
 * Codes are grouped but not contiguous: 0-7, 11-16, 20, 30 and 33, 50-54, and 60-64. Values are
 * compared as plain ints, so a new code must not reuse any existing number, even one from another
 * group.
 */
public class PushMessageCode {
	// 告警
	// 移动侦测
	public static final int DynamicMonitoring = 1;
	// 红外、探头
	public static final int PIR = 0;
	// 未知告警
	public static final int UnknowAlarm = 2;
	// 低电量
	public static final int LowVoltage = 3;
	// 门磁告警
	public static final int PIR_ZB = 4;
	// 门磁开关时告警
	public static final int MoveZBb_MoveAlarm = 5;
	// 门磁关闭时告警
	public static final int MoveZB_UnMoveAlarm = 6;
	// 门磁长时间无告警
	public static final int PIR_ZB_LongNoAlarm = 7;

	// 上下线
	// 通道在线
	public static final int Channel_onLine = 11;
	// 通道不在线
	public static final int Channel_offLine = 12;

	// 远程升级
	// 开始升级
	public static final int Upgrade_start = 13;
	// 升级结束
	public static final int Upgrade_end = 14;
	// 升级失败
	public static final int Upgrade_error = 15;
	// 升级成功
	public static final int Upgrade_success = 16;
	// SD卡错误
	public static final int SD_Error = 51;
	// SD卡为空
	public static final int SD_Empty = 50;
	// SD初始化失败
	public static final int SD_Initialize_Failure = 52;
	// SD初始化成功
	public static final int SD_Initialize_Success = 53;
	// SD初始化中
	public static final int SD_Initialize_ing = 54;
	// 发现新外设
	public static final int Find_New_ZB = 30;
	// 开关状态改变
	public static final int ZB_State_Switch = 33;
	// 系统消息
	public static final int System_message = 20;
	
	//用户修改用户信息，添加设备信息等
	public static final int User_PassWord_Change = 60; 		// 修改密码
	public static final int Add_Device = 61; 				// 添加设备
	public static final int Del_Device = 62; 				// 删除设备
	public static final int Add_ZB = 63; 					// 添加外设
	public static final int Del_ZB = 64; 					// 删除外设
}
