/*
 * Writes info-level log lines, all under one fixed tag.
 */
package com.evmenia.common;

import android.util.Log;

public class CommonTool {
	public static void showLog(String msg) {
		Log.i("evmenia", msg);
	}
}
