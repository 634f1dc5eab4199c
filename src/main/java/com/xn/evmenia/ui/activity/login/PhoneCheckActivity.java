/*
 * Sends two requests from one screen: the captcha button sends the phone to GETCAPTCHA as code 1,
 * and the submit button sends phone, captcha and the fields from submitParams as code 2. The
 * BaseHandler stored in BaseActivity.handler closes the progress dialog for every reply and toasts
 * the server's "message". Only a code-2 reply with isSuccess 1 ends the screen. Subclasses change
 * just the submit path and its extra fields by overriding submitParams.
 */
package com.xn.evmenia.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.xn.evmenia.R;
import com.xn.evmenia.config.UriConfig;
import com.xn.evmenia.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Checks a phone with a captcha. Action GETPASSWORD resets the password and goes back to login;
 * BINDINGPHONE binds the phone to the "userId" that the login saved and opens the main screen.
 */
public class PhoneCheckActivity extends BaseActivity implements View.OnClickListener {

	EditText edit_phone, edit_captcha, edit_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phone_check);
		// The intent action picks the title, whether the password field shows, and the submit
		// path; an unknown action gets the generic "验证手机号" title.
		String action = getIntent().getAction();
		((TextView) findViewById(R.id.tv_common_title)).setText("GETPASSWORD".equals(action) ? "找回密码"
				: "BINDINGPHONE".equals(action) ? "绑定手机号" : "验证手机号");
		edit_phone = findViewById(R.id.edit_phone);
		edit_captcha = findViewById(R.id.edit_captcha);
		edit_password = findViewById(R.id.edit_password);
		edit_password.setVisibility("GETPASSWORD".equals(action) ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_get_captcha).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// Must be set here in onCreate, because onClick passes this handler into every request.
		handler = new BaseHandler(this) {
			@Override
			public void handleFirst() {
				// Runs for every reply, failed ones too, so the dialog from showProgress is
				// closed.
				closeProgress();
			}

			@Override
			public void handleMsg(int code, String msg) {
				JSONObject jsonObject;
				// A body that is not JSON ends quietly, without a toast.
				try {
					jsonObject = new JSONObject(msg);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				UiTool.showToast(PhoneCheckActivity.this, jsonObject.optString("message"));
				// A captcha reply (code 1) only toasts; a failed submit also leaves the screen
				// open so the user can retry.
				if (code == 2 && jsonObject.optInt("isSuccess") == 1) {
					if (!"GETPASSWORD".equals(getIntent().getAction())) {
						startActivity(new Intent(PhoneCheckActivity.this, MainActivity.class));
					}
					finish();
				}
			}
		};
	}

	@Override
	public void onClick(View view) {
		String phone = edit_phone.getText().toString().trim();
		// Without a phone, neither button sends anything.
		if (TextUtils.isEmpty(phone)) {
			UiTool.showToast(this, "请输入手机号");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		String url = UriConfig.GETCAPTCHA;
		// The handler tells the replies apart by these codes: 1 for the captcha, 2 for the submit.
		int code = 1;
		if (view.getId() == R.id.btn_submit) {
			map.put("captcha", edit_captcha.getText().toString().trim());
			url = submitParams(map);
			code = 2;
		}
		// Shown before the request starts; handleFirst closes it.
		showProgress("请稍候......");
		netConnect.addNet(new NetParam(this, url, map, handler, code));
	}

	/** Adds what this screen's check sends besides phone and captcha, and answers its path. */
	protected String submitParams(Map<String, String> map) {
		if ("BINDINGPHONE".equals(getIntent().getAction())) {
			// If the login saved no userId, this sends an empty string.
			map.put("userId", SharedPreferencesConfig.getStringConfig(this, "userId"));
			return UriConfig.BINDINGPHONE;
		}
		// The password is sent as typed, not trimmed like the phone and the captcha.
		map.put("password", edit_password.getText().toString());
		return UriConfig.UPDATEPASSWORD;
	}
}
