package com.evmenia.common;

public class StringTool {
	/** False for null, blank text and the text "null" that JSON nulls turn into. */
	public static boolean isNotNull(String str) {
		return str != null && str.trim().length() > 0 && !"null".equals(str);
	}

	public static String getNotNullStr(String str) {
		return isNotNull(str) ? str : "";
	}
}
