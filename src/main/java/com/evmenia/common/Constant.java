/*
 * Server base address for relative request paths, and the WeChat AppID.
 */
package com.evmenia.common;

public class Constant {
	/** 服务器地址 */
	public static final String BASE_URL = "http://203.0.113.9:8803/magus";

	/** 微信开放平台 AppID */
	public static final String WX_APPID = "YOUR_WX_APPID";
}
