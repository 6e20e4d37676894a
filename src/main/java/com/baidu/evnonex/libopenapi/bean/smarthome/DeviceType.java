package com.baidu.evnonex.libopenapi.bean.smarthome;

import com.baidu.evnonex.common.NotProguard;

@NotProguard
public enum DeviceType {
	ALL,
	LIGHT,   			// 灯
	AIR_CONDITION,		// 空调
	CURTAIN,   			// 窗帘
	SOCKET,   			// 插座(电器)
	SWITCH,				// 开关
	CARWINDOW,   		// 车窗
	CARDOOR,   			// 车门
	CARLIGHT,   		// 车灯
	HUMIDIFIER,			// 加湿器
	INDUCTION_COOKER,   // 电磁炉
	AIR_PURIFIE, 		// 空气净化器
	WASHING_MACHINE,    // 洗衣机
	WATER_HEATER,		// 热水器
	GAS_STOVE,			// 燃气灶
	TV_SET,				// 电视机
	RANGE_HOOD,			// 抽油烟机
	AIR_PURIFIER	    // 空气净化器
};
