package com.xn.evmenia.ui.activity.welcome;

import android.content.Intent;
import android.os.Bundle;

import com.evmenia.common.BaseActivity;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.view.Privacy;
import com.xn.evmenia.ui.view.PrivacyCallback;

/** The launcher: asks for consent, then opens the login screen; a refusal closes the app. */
public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Privacy(this).check(new PrivacyCallback() {
			@Override
			public void onRefuse() {
				finish();
			}

			@Override
			public void onAgree() {
				startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
				finish();
			}
		});
	}
}
