/*
 * Shows the login screen, lets the user pick one of several login routes, and sends account logins
 * to the server and then opens a screen chosen from the reply. onCreate binds the views, builds
 * the reply handler, attaches listeners and refills the last typed user name. Every route except
 * the close icon and the password-visibility toggle first re-reads the agreement checkbox and only
 * shows a reminder toast while it is unchecked. The login button posts the user name and password
 * through NetConnect, and the BaseHandler from setHandler parses the JSON reply, stores the token
 * and user fields through SharedPreferencesConfig, and opens a main or phone screen. The app's
 * package name decides which entries, hints and target screens appear.
 */
package com.xn.evmenia.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.Constant;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.UserInfo;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.X5WebViewActivity;
import com.evmenia.common.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xn.evmenia.R;
import com.xn.evmenia.config.UriConfig;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.main.NewMainActivity;
import com.xn.evmenia.ui.activity.welcome.PrivacyActivity;
import com.xn.evmenia.ui.activity.welcome.TermsOfServiceActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One onClick serves almost every view here; only the two agreement links get their own anonymous
 * listeners.
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

	/**
	 * The lookpwd and nolookpwd icons are a pair: each toggle hides the tapped one and shows the
	 * other.
	 */
	ImageView imgview_lookpwd, imgview_nolookpwd, imgview_login_delect;
	TextView text_forgotpwd, text_feedbackproblem, text_cslgforgotpwd;
	Button btn_login;
	EditText edit_user, edit_pwd;
	Intent intent;
	Gson gson;
	String responseBody;
	LinearLayout login_wxlogin, login_yblogin, cslg_login;
	/**
	 * Opened on the "config" file and used only for the isopen flag in the reply handler.
	 */
	private SharedPreferences sp;
	private int type;
	private CheckBox cbAgreement;
	/**
	 * Re-read from the checkbox at each guarded click, so the value stored in initView never
	 * decides anything on its own.
	 */
	private boolean agreed;
	private TextView tvAgreement, tvPrivacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		customDialog = new CustomDialog(this);
		gson = new Gson();
		type = getIntent().getIntExtra("type", 0);
		// Order matters. initView fills the view fields that setListener and initData dereference.
		// setHandler must run before any click can reach userLogin, which passes the handler to
		// the request.
		initView();
		setHandler();
		setListener();
		initData();
	}

	public void initView() {
		btn_login = findViewById(R.id.btn_login);
		text_forgotpwd = findViewById(R.id.text_forgotpwd);
		text_feedbackproblem = findViewById(R.id.text_feedbackproblem);
		text_cslgforgotpwd = findViewById(R.id.text_cslgforgotpwd);
		imgview_lookpwd = findViewById(R.id.imgview_lookpwd);
		imgview_nolookpwd = findViewById(R.id.imgview_nolookpwd);
		imgview_login_delect = findViewById(R.id.imgview_login_delect);
		edit_user = findViewById(R.id.edit_user);
		edit_pwd = findViewById(R.id.edit_pwd);
		login_wxlogin = findViewById(R.id.login_wxlogin);
		login_yblogin = findViewById(R.id.login_yblogin);
		cslg_login = findViewById(R.id.ll_login_cslg);
		cbAgreement = findViewById(R.id.cb_agreement);
		tvAgreement = findViewById(R.id.tv_agreement);
		tvPrivacy = findViewById(R.id.tv_privacy);
		agreed = cbAgreement.isChecked();
		// The hint set here for com.xnzf.evmenia can be replaced by initData, which runs later.
		// initData only changes the hint for com.cslg.evmenia, so the two do not clash today.
		if (StringTool.isNotNull(getPackageName())) {
			if ("com.xnzf.evmenia".equals(getPackageName())) {
				text_forgotpwd.setText("登录说明");
				edit_user.setHint("请输入学号或身份证号");
			}
		}
		// 易班登录配置
		if (StringTool.isNotNull(getPackageName()) && "com.xn.evmenia".equals(getPackageName())) {
			login_yblogin.setVisibility(View.VISIBLE);
			login_yblogin.setOnClickListener(this);
		} else {
			login_yblogin.setVisibility(View.GONE);
		}
		// Only com.cslg.evmenia shows this entry and listens to it; it is hidden for every other
		// package.
		if (StringTool.isNotNull(getPackageName()) && "com.cslg.evmenia".equals(getPackageName())) {
			cslg_login.setVisibility(View.VISIBLE);
			cslg_login.setOnClickListener(this);
		} else {
			cslg_login.setVisibility(View.GONE);
		}
	}

	public void initData() {
		// Refills the name stored under local_username, which onClick writes when the login button
		// is tapped and the reply handler writes again after success.
		edit_user.setText(SharedPreferencesConfig.getStringConfig(this, "local_username"));
		// For com.cslg.evmenia the usual forgot-password link is swapped for one that only shows
		// an explanation dialog, and the user-name hint is widened.
		if (StringTool.isNotNull(getPackageName()) && "com.cslg.evmenia".equals(getPackageName())) {
			text_forgotpwd.setVisibility(View.GONE);
			text_cslgforgotpwd.setVisibility(View.VISIBLE);
			edit_user.setHint("请输入学号/工号/身份证号/手机号");
		} else {
			text_forgotpwd.setVisibility(View.VISIBLE);
			text_cslgforgotpwd.setVisibility(View.GONE);
		}
	}

	public void setListener() {
		btn_login.setOnClickListener(this);
		text_forgotpwd.setOnClickListener(this);
		text_feedbackproblem.setOnClickListener(this);
		text_cslgforgotpwd.setOnClickListener(this);
		imgview_lookpwd.setOnClickListener(this);
		imgview_nolookpwd.setOnClickListener(this);
		login_wxlogin.setOnClickListener(this);
		imgview_login_delect.setOnClickListener(this);
		// The agreement and privacy links open their pages without checking the checkbox, so they
		// can be read before agreeing.
		tvAgreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this, TermsOfServiceActivity.class);
				startActivity(intent);
			}
		});
		tvPrivacy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Handled before the switch because no case matches this id; the switch then finds no
		// match and does nothing more for it.
		if (view.getId() == R.id.login_yblogin) {
			agreed = cbAgreement.isChecked();
			if (!agreed) {
				showReminderToast();
			} else {
				//易班授权详细页面
				Intent intent = new Intent(this, X5WebViewActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("url", Constant.BASE_URL + "/docking/getauthorize");
				startActivity(intent);
			}
		}
		switch (view.getId()) {
			case R.id.btn_login: {
				agreed = cbAgreement.isChecked();
				if (!agreed) {
					showReminderToast();
				} else {
					// The name is saved before the request goes out, so it is refilled next time
					// even when the login fails.
					SharedPreferencesConfig.saveStringConfig(this, "local_username", edit_user.getText().toString());
					userLogin();
				}
			}
			break;
			case R.id.text_forgotpwd: {
				// For com.xnzf.evmenia a dialog explains how to recover the password, and the
				// break inside the if leaves the switch so the reset screen is not opened. Every
				// other package goes on to PhoneCheckActivity with the GETPASSWORD action.
				if (StringTool.isNotNull(getPackageName())) {
					if ("com.xnzf.evmenia".equals(getPackageName())) {
						customDialog.initLoginErrorMessageDialog("1、统一身份登录对接各应用平台，" +
								"如忘记密码可到学校官网统一身份平台找回，也可携带有效证件前往东校区办公大楼5楼或者西校区图书馆8楼找回密码。\n" +
								"2、新生及未获取统一身份账号的用户请点击普通身份登录。\n" +
								"3、部分功能需要统一身份账号才可正常使用，如校园卡缴纳电费等", new OnClickListener() {
							@Override
							public void onClick(View view) {
								customDialog.dismiss();
							}
						});
						customDialog.show();
						break;
					}
				}
				startActivity(new Intent(this, PhoneCheckActivity.class).setAction("GETPASSWORD"));
			}
			break;
			case R.id.text_cslgforgotpwd: {
				// Shows the same explanation dialog as the com.xnzf.evmenia branch; the dialog's
				// button only dismisses it.
				customDialog.initLoginErrorMessageDialog("1、统一身份登录对接各应用平台，" +
						"如忘记密码可到学校官网统一身份平台找回，也可携带有效证件前往东校区办公大楼5楼或者西校区图书馆8楼找回密码。\n" +
						"2、新生及未获取统一身份账号的用户请点击普通身份登录。\n" +
						"3、部分功能需要统一身份账号才可正常使用，如校园卡缴纳电费等", new OnClickListener() {
					@Override
					public void onClick(View view) {
						customDialog.dismiss();
					}
				});
				customDialog.show();
			}
			break;
			// Hides the password again and swaps the icons back.
			case R.id.imgview_nolookpwd:
				edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				// Moves the cursor to the end of the text after the transformation changes, so
				// typing continues after the last character.
				edit_pwd.setSelection(edit_pwd.getText().toString().length());
				imgview_nolookpwd.setVisibility(View.GONE);
				imgview_lookpwd.setVisibility(View.VISIBLE);
				break;
			case R.id.imgview_lookpwd:
				// Shows the password in plain text and swaps the icons.
				edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				edit_pwd.setSelection(edit_pwd.getText().toString().length());
				imgview_lookpwd.setVisibility(View.GONE);
				imgview_nolookpwd.setVisibility(View.VISIBLE);
				break;
			// The close icon leaves the login screen without logging in.
			case R.id.imgview_login_delect:
				finish();
				break;
			case R.id.login_wxlogin: {
				agreed = cbAgreement.isChecked();
				if (!agreed) {
					showReminderToast();
				} else {
					loginToWeiXin();
				}
			}
			break;
			// Opens the unified identity page in X5WebViewActivity with type "2" and a title,
			// whereas the other web login entry passes type "1" and no title.
			case R.id.ll_login_cslg: {
				agreed = cbAgreement.isChecked();
				if (!agreed) {
					showReminderToast();
				} else {
					Intent intent = new Intent(this, X5WebViewActivity.class);
					intent.putExtra("type", "2");
					intent.putExtra("title", "统一身份验证");
					intent.putExtra("url", "https://app.school.example/Approve/api/Login/approve");
					startActivity(intent);
				}
			}
			break;
		}
	}

	/**
	 * 提醒用户同意协议
	 */
	private void showReminderToast() {
		Toast.makeText(this, "请阅读并同意《使用协议》和《隐私政策》再登录", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both fields are sent exactly as typed; empty values are not rejected here, so the server's
	 * reply decides and shows its message. The reply reaches handleMsg of the handler built in
	 * setHandler.
	 */
	public void userLogin() {
		showProgress("正在登录......");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", edit_user.getText().toString());
		map.put("password", edit_pwd.getText().toString());
		Log.e("PhoneCheckActivity0", edit_user.getText().toString());
		NetParam param = new NetParam(LoginActivity.this, UriConfig.NEWLOGIN, map, handler, 1);
		new NetConnect().addNet(param);
	}

	/**
	 * 登录微信获取一下权限
	 */
	// 第三方判断
	private void loginToWeiXin() {
		// 简化SDK,申请对微信进行注册
		final IWXAPI mApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID, true);
		mApi.registerApp(Constant.WX_APPID);
		if (mApi != null && mApi.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			mApi.sendReq(req);
			istoken = false;
			CommonTool.showLog("mApi.sendReq(req)====" + mApi.sendReq(req));
		} else {
			UiTool.showToast(LoginActivity.this, "用户未安装微信");
		}
	}

	public void setHandler() {
		// handleMsg first closes the progress dialog opened by userLogin and logs the reply, so
		// the dialog is dismissed whatever the outcome. Only code 1 is parsed as a JSON login
		// reply.
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int code, String msg) {
				super.handleMsg(code, msg);
				LoginActivity.this.closeProgress();
				CommonTool.showLog(code + "::" + msg);
				if (code == 1) {
					try {
						JSONObject jsonObject = new JSONObject(msg);
						// optInt yields 0 when isSuccess is missing or not a number, which falls
						// into the final else and toasts the message; for example
						// {"isSuccess":0,"message":"wrong password"} just shows "wrong password".
						int isSuccess = jsonObject.optInt("isSuccess");
						String message = jsonObject.optString("message");
						if (isSuccess == 1) {
							// getString throws JSONException when the token key is absent; the
							// catch below swallows it, so nothing is stored and no screen opens.
							String token = jsonObject.getString("token");
							if (StringTool.isNotNull(token)) {
								SharedPreferencesConfig.saveStringConfig(context, "token", token);
							}
							JSONObject userJson = jsonObject.optJSONObject("userinfo");
							// Gson maps the userinfo object onto UserInfo; its fields are then
							// stored under fixed keys, with both username and history_username
							// taking card and user_num taking userName.
							UserInfo userInfo = gson.fromJson(userJson.toString(), new TypeToken<UserInfo>() {
							}.getType());
							Log.e("userInfo===", userInfo.toString());
							if (userInfo != null) {
								SharedPreferencesConfig.saveStringConfig(context, "local_username", edit_user.getText().toString());
								SharedPreferencesConfig.saveStringConfig(context, "username", userInfo.card);
								SharedPreferencesConfig.saveStringConfig(context, "history_username", userInfo.card);
								SharedPreferencesConfig.saveStringConfig(context, "zhName", userInfo.userZhname);
								SharedPreferencesConfig.saveStringConfig(context, "phone", userInfo.phone);
								SharedPreferencesConfig.saveStringConfig(context, "userType", userInfo.userType);
								SharedPreferencesConfig.saveStringConfig(context, "id", userInfo.id);
								SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", userInfo.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(context, "isBindingWechat", userInfo.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", userInfo.bindingPhone);
								SharedPreferencesConfig.saveStringConfig(context, "isNewStudent", userInfo.isNewStudent);
								SharedPreferencesConfig.saveStringConfig(context, "headerUrl", userInfo.headerUrl);
								SharedPreferencesConfig.saveStringConfig(context, "gradeName", userInfo.gradeName);
								SharedPreferencesConfig.saveStringConfig(context, "user_num", userInfo.userName);
								UiTool.showToast(LoginActivity.this, message);
							}
							// isopen defaults to true, so the first successful login of this kind
							// writes false with a synchronous commit; later logins find false and
							// write nothing.
							boolean isOpen = sp.getBoolean("isopen", true);
							SharedPreferences.Editor editor = sp.edit();
							if (isOpen) {
								editor.putBoolean("isopen", false);
								editor.commit();
							}
							// com.bjxy.evmenia uses NewMainActivity and every other package uses
							// MainActivity. finish() keeps Back from returning to the login
							// screen.
							if (getPackageName().equals("com.bjxy.evmenia")) {
								Intent newIntent = new Intent(LoginActivity.this, NewMainActivity.class);
								startActivity(newIntent);
								finish();
							} else {
								Intent newIntent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(newIntent);
								finish();
							}
						} else if (isSuccess == 2) {
							// Same token handling as case 1, but here userinfo may be absent: it
							// is parsed only when present, and the user fields are stored only
							// then.
							String token = jsonObject.getString("token");
							if (!TextUtils.isEmpty(token)) {
								SharedPreferencesConfig.saveStringConfig(context, "token", token);
							}
							JSONObject userJson = jsonObject.optJSONObject("userinfo");
							UserInfo userInfo = null;
							if (userJson != null) {
								userInfo = gson.fromJson(userJson.toString(), new TypeToken<UserInfo>() {
								}.getType());
							}
							if (userInfo != null) {
								SharedPreferencesConfig.saveStringConfig(context, "local_username", edit_user.getText().toString());
								SharedPreferencesConfig.saveStringConfig(context, "username", userInfo.card);
								SharedPreferencesConfig.saveStringConfig(context, "history_username", userInfo.card);
								SharedPreferencesConfig.saveStringConfig(context, "zhName", userInfo.userZhname);
								SharedPreferencesConfig.saveStringConfig(context, "phone", userInfo.phone);
								SharedPreferencesConfig.saveStringConfig(context, "userType", userInfo.userType);
								SharedPreferencesConfig.saveStringConfig(context, "id", userInfo.id);
								SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", userInfo.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(context, "isBindingWechat", userInfo.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", userInfo.bindingPhone);
								SharedPreferencesConfig.saveStringConfig(context, "isNewStudent", userInfo.isNewStudent);
								SharedPreferencesConfig.saveStringConfig(context, "headerUrl", userInfo.headerUrl);
								SharedPreferencesConfig.saveStringConfig(context, "gradeName", userInfo.gradeName);
								SharedPreferencesConfig.saveStringConfig(context, "user_num", userInfo.userName);
							}
							// com.xn.evmenia and com.bjxy.evmenia record isSuccessXN as 2 and open
							// their main screen. Every other package stores the top-level userId
							// and goes to PhoneCheckActivity with the BINDINGPHONE action.
							if ("com.xn.evmenia".equals(getPackageName())) {
								SharedPreferencesConfig.saveIntConfig(context, "isSuccessXN", 2);
								Intent newIntent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(newIntent);
								finish();
							} else if ("com.bjxy.evmenia".equals(getPackageName())) {
								SharedPreferencesConfig.saveIntConfig(context, "isSuccessXN", 2);
								Intent newIntent = new Intent(LoginActivity.this, NewMainActivity.class);
								startActivity(newIntent);
								finish();
							} else {
								String id = jsonObject.optString("userId");
								SharedPreferencesConfig.saveStringConfig(context, "userId", id);
								startActivity(new Intent(LoginActivity.this, PhoneCheckActivity.class).setAction("BINDINGPHONE"));
								finish();
							}
						} else if (isSuccess == 3) {
							// Case 3 stores the token and user fields the same way as case 1, then
							// picks the next screen by package below.
							String token = jsonObject.getString("token");
							if (StringTool.isNotNull(token)) {
								SharedPreferencesConfig.saveStringConfig(context, "token", token);
							}
							JSONObject userJson = jsonObject.optJSONObject("userinfo");
							UserInfo userInfo = gson.fromJson(userJson.toString(), new TypeToken<UserInfo>() {
							}.getType());
							if (userInfo != null) {
								SharedPreferencesConfig.saveStringConfig(context, "local_username", edit_user.getText().toString());
								SharedPreferencesConfig.saveStringConfig(context, "username", userInfo.card);
								SharedPreferencesConfig.saveStringConfig(context, "history_username", userInfo.card);
								SharedPreferencesConfig.saveStringConfig(context, "zhName", userInfo.userZhname);
								SharedPreferencesConfig.saveStringConfig(context, "phone", userInfo.phone);
								SharedPreferencesConfig.saveStringConfig(context, "userType", userInfo.userType);
								SharedPreferencesConfig.saveStringConfig(context, "id", userInfo.id);
								SharedPreferencesConfig.saveStringConfig(context, "isBindingPhone", userInfo.isBindingPhone);
								SharedPreferencesConfig.saveStringConfig(context, "isBindingWechat", userInfo.isBindingWechat);
								SharedPreferencesConfig.saveStringConfig(context, "bindingPhone", userInfo.bindingPhone);
								SharedPreferencesConfig.saveStringConfig(context, "isNewStudent", userInfo.isNewStudent);
								SharedPreferencesConfig.saveStringConfig(context, "headerUrl", userInfo.headerUrl);
								SharedPreferencesConfig.saveStringConfig(context, "gradeName", userInfo.gradeName);
								SharedPreferencesConfig.saveStringConfig(context, "user_num", userInfo.userName);
							}
							// com.xn.evmenia and com.bjxy.evmenia record isSuccessXN as 3 and open
							// their main screen. Other packages call exitAllActivity and then open
							// PhoneVerificationActivity, without calling finish here.
							if ("com.xn.evmenia".equals(getPackageName())) {
								SharedPreferencesConfig.saveIntConfig(context, "isSuccessXN", 3);
								Intent newIntent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(newIntent);
								finish();
							} else if ("com.bjxy.evmenia".equals(getPackageName())) {
								SharedPreferencesConfig.saveIntConfig(context, "isSuccessXN", 3);
								Intent newIntent = new Intent(LoginActivity.this, NewMainActivity.class);
								startActivity(newIntent);
								finish();
							} else {
								exitAllActivity();
								Intent newIntent = new Intent(LoginActivity.this, PhoneVerificationActivity.class);
								startActivity(newIntent);
							}
						} else {
							// Any other isSuccess value shows the server message; optString gives
							// an empty string when message is absent.
							UiTool.showToast(LoginActivity.this, message);
						}
					} catch (Exception e) {
						// Parsing and navigation errors are only printed. Because the progress
						// dialog was already closed, the user stays on the filled-in form and can
						// try again.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void handleFirst() {
				super.handleFirst();
				LoginActivity.this.closeProgress();
			}
		};
	}

}
