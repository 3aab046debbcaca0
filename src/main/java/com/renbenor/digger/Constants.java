package com.renbenor.digger;

public class Constants {

	/** 设备唯一 ID：由 SDKManager.initDeviceId 设置，GetPhoneUID 返回 */
	public static volatile String readDeviceID;
}
