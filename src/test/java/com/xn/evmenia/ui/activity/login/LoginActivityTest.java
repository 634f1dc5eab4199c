/*
 * Robolectric tests of LoginActivity against the local BackendServer. They cover the agreement
 * checkbox that gates all three login buttons, a good and a wrong password login and what each
 * saves, the eye icons, the two forgot-password paths, the two third-party login buttons, and the
 * agreement links with the close button. setUp starts the backend and a fresh login screen before
 * each test. next() takes started intents one at a time, and saved() reads the string preferences
 * that the app writes through SharedPreferencesConfig.
 */
package com.xn.evmenia.ui.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.ui.X5WebViewActivity;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.welcome.PrivacyActivity;
import com.xn.evmenia.ui.activity.welcome.TermsOfServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.xn.evmenia.TestSupport.backend;
import static com.xn.evmenia.TestSupport.logIn;
import static com.xn.evmenia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        // The returned server is not kept, because these tests need it only to answer and never
        // read its seeded data.
        backend();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Goes through the app's own SharedPreferencesConfig, so the keys match what the login code
     * writes; a key never saved reads as the empty string, as the wrong-password test expects.
     */
    private String saved(String key) {
        return SharedPreferencesConfig.getStringConfig(RuntimeEnvironment.getApplication(), key);
    }

    private Intent next() {
        return shadowOf(login).getNextStartedActivity();
    }

    private void type(String user, String password) {
        ((EditText) login.findViewById(R.id.edit_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
    }

    @Test
    public void everyLoginWaitsForTheAgreementBox() {
        type("20230001", "123456");
        // The same check runs for btn_login, login_wxlogin and login_yblogin; the reset before
        // each click makes sure that button showed the toast, and not an earlier one still counted
        // as latest.
        for (int id : new int[]{R.id.btn_login, R.id.login_wxlogin, R.id.login_yblogin}) {
            ShadowToast.reset();
            login.findViewById(id).performClick();
            assertEquals("请阅读并同意《使用协议》和《隐私政策》再登录", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused clicks started a screen or opened the progress dialog.
        assertNull(next());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodAccountSavesProfileAndOpensMainScreen() {
        type("20230001", "123456");
        login.findViewById(R.id.cb_agreement).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // The progress dialog shows at once on the click and closes only when the reply reaches
        // the main looper, which waitFor drives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(login::isFinishing);
        assertFalse(progress.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Only the length of 36 is fixed, so the check holds whatever token the server issues.
        assertEquals(36, saved("token").length());
        assertEquals("20230001", saved("username"));
        assertEquals("张三", saved("zhName"));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // A new login screen fills in the saved username, so the value outlives the finished
        // activity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("20230001", ((EditText) again.findViewById(R.id.edit_user)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        type("20230001", "wrong");
        login.findViewById(R.id.cb_agreement).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for any toast is enough, because the screen shows none before the reply arrives.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // On failure the dialog closes too, and the screen stays open with no token saved and
        // nothing started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", saved("token"));
        assertNull(next());
    }

    @Test
    public void unboundAndUnverifiedAccountsOfThisBuildGoToMainScreen() {
        // Each pair is an account and the isSuccessXN value its login should store; both accounts
        // still end on MainActivity.
        for (String[] account : new String[][]{{"20230002", "2"}, {"20230003", "3"}}) {
            logIn(account[0], "123456");
            // Read straight from the config file as an int that defaults to 0, so a value never
            // written fails against 2 or 3.
            assertEquals(Integer.parseInt(account[1]), RuntimeEnvironment.getApplication()
                    .getSharedPreferences("config", 0).getInt("isSuccessXN", 0));
            assertEquals(account[0], saved("username"));
            assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void eyeIconsShowAndHideThePassword() {
        EditText pwd = login.findViewById(R.id.edit_pwd);
        View look = login.findViewById(R.id.imgview_lookpwd);
        View noLook = login.findViewById(R.id.imgview_nolookpwd);
        // At the start only the look icon shows; each tap swaps the visible icon and the
        // transformation, so the second tap must bring back the masked password.
        assertEquals(View.GONE, noLook.getVisibility());
        look.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(View.GONE, look.getVisibility());
        assertEquals(View.VISIBLE, noLook.getVisibility());
        noLook.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, look.getVisibility());
        assertEquals(View.GONE, noLook.getVisibility());
    }

    @Test
    public void forgotPasswordOpensPhoneCheckOrShowsInstructions() {
        login.findViewById(R.id.text_forgotpwd).performClick();
        Intent intent = next();
        assertEquals(PhoneCheckActivity.class.getName(), intent.getComponent().getClassName());
        // The same action that PhoneCheckActivityTest uses to build the screen in its password
        // reset mode.
        assertEquals("GETPASSWORD", intent.getAction());

        login.findViewById(R.id.text_cslgforgotpwd).performClick();
        Dialog instructions = ShadowDialog.getLatestDialog();
        // The instructions dialog is matched by the start of its message, and its confirm button
        // must close it.
        assertTrue(((TextView) instructions.findViewById(R.id.dialog_message)).getText().toString().startsWith("1、统一身份登录"));
        instructions.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(instructions.isShowing());
    }

    @Test
    public void weChatLoginWithoutWeChatInstalled() {
        login.findViewById(R.id.cb_agreement).performClick();
        login.findViewById(R.id.login_wxlogin).performClick();
        // Relies on the app that login_wxlogin needs being absent under Robolectric, so only the
        // toast appears and nothing starts.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void yibanLoginOpensItsWebScreen() {
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_cslg).getVisibility());
        login.findViewById(R.id.cb_agreement).performClick();
        login.findViewById(R.id.login_yblogin).performClick();
        Intent intent = next();
        assertEquals(X5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The web screen learns the login flow from the type extra and gets the authorize address
        // in the url extra.
        assertEquals("1", intent.getStringExtra("type"));
        assertEquals("http://203.0.113.9:8803/magus/docking/getauthorize", intent.getStringExtra("url"));
    }

    @Test
    public void agreementLinksAndCloseButton() {
        login.findViewById(R.id.tv_agreement).performClick();
        Intent terms = next();
        assertEquals(TermsOfServiceActivity.class.getName(), terms.getComponent().getClassName());
        // The started intent is used to build the terms screen, which must show its title and load
        // the agreement page in its WebView.
        TermsOfServiceActivity screen = Robolectric.buildActivity(TermsOfServiceActivity.class, terms).setup().get();
        assertEquals("使用协议", ((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString());
        assertEquals("https://portal.example/open_static/appInstallation/html/Agreement.html",
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        login.findViewById(R.id.tv_privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), next().getComponent().getClassName());
        // Opening the two link screens leaves the login screen open; only imgview_login_delect
        // finishes it.
        assertFalse(login.isFinishing());
        login.findViewById(R.id.imgview_login_delect).performClick();
        assertTrue(login.isFinishing());
    }
}
