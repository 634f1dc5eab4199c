package com.xn.evmenia.ui.activity.login;

import com.evmenia.common.SharedPreferencesConfig;
import com.xn.evmenia.config.UriConfig;

import java.util.Map;

/** Verifies the logged-in account's phone, then opens the main screen. */
public class PhoneVerificationActivity extends PhoneCheckActivity {

	@Override
	protected String submitParams(Map<String, String> map) {
		map.put("token", SharedPreferencesConfig.getStringConfig(this, "token"));
		return UriConfig.VERIFYPHONE;
	}
}
