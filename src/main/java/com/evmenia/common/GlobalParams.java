package com.evmenia.common;

/** The logged-in user, as the login saved it. */
public class GlobalParams {

	/** The user's card number. */
	public static String getUserName() {
		return SharedPreferencesConfig.getStringConfig(BaApplication.getInstance(), "username");
	}

	/** The token that the login saved; requests send it as "token". */
	public static String getUserPassword() {
		return SharedPreferencesConfig.getStringConfig(BaApplication.getInstance(), "token");
	}
}
