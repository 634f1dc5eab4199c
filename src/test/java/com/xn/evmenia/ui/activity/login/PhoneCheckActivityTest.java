/*
 * Robolectric tests of the phone code screens against the local BackendServer: PhoneCheckActivity
 * in its GETPASSWORD and BINDINGPHONE modes, which the intent action picks, and
 * PhoneVerificationActivity. getCaptcha asks for a code and then reads the code the backend issued
 * for that phone through captchaFor, in place of the SMS, so it must run before submit. submit
 * resets toasts first, so its wait cannot match a toast left from an earlier step.
 */
package com.xn.evmenia.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evmenia.common.SharedPreferencesConfig;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

import static com.xn.evmenia.TestSupport.backend;
import static com.xn.evmenia.TestSupport.logIn;
import static com.xn.evmenia.TestSupport.settle;
import static com.xn.evmenia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneCheckActivityTest {
    /**
     * Kept to read the codes it issues through captchaFor.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    private static void type(PhoneCheckActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code for the typed phone and answers it, as the SMS would bring it. */
    private String getCaptcha(PhoneCheckActivity screen, String phone) {
        type(screen, R.id.edit_phone, phone);
        screen.findViewById(R.id.btn_get_captcha).performClick();
        // The reply comes through the main looper, so the code is read only after the sent toast
        // shows.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return backend.captchaFor(phone);
    }

    private void submit(PhoneCheckActivity screen, String captcha, String expectedToast) {
        // Without this reset, the same toast text from an earlier submit would end the wait at
        // once.
        ShadowToast.reset();
        type(screen, R.id.edit_captcha, captcha);
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetPasswordWithTheCodeThenLogInWithIt() {
        PhoneCheckActivity screen = Robolectric.buildActivity(PhoneCheckActivity.class,
                new Intent().setAction("GETPASSWORD")).setup().get();
        // GETPASSWORD shows the new-password field; BINDINGPHONE hides it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_password).getVisibility());
        String code = getCaptcha(screen, "13800000004");
        type(screen, R.id.edit_password, "new-pass");

        // Sends a code sure to differ from the issued one: 111111 when the issued code is 000000,
        // otherwise 000000.
        submit(screen, code.equals("000000") ? "111111" : "000000", "验证码错误");
        assertFalse(screen.isFinishing());
        submit(screen, code, "密码修改成功");
        assertTrue(screen.isFinishing());
        // A successful reset finishes the screen without starting another.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Logging in with the new password shows the backend stored it for the account.
        logIn("20230004", "new-pass");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPhoneIsRefused() {
        PhoneCheckActivity screen = Robolectric.buildActivity(PhoneCheckActivity.class,
                new Intent().setAction("GETPASSWORD")).setup().get();
        // With no phone typed, the click is refused with a toast; settle then gives any reply time
        // to arrive, and the unchanged toast shows no code-sent reply replaced it.
        screen.findViewById(R.id.btn_get_captcha).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindPhoneOpensMainScreen() {
        // userId is saved before the screen is built, so it is in preferences whenever the bind
        // flow reads it.
        SharedPreferencesConfig.saveStringConfig(RuntimeEnvironment.getApplication(), "userId", "1006");
        PhoneCheckActivity screen = Robolectric.buildActivity(PhoneCheckActivity.class,
                new Intent().setAction("BINDINGPHONE")).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.edit_password).getVisibility());
        submit(screen, getCaptcha(screen, "13900000006"), "绑定成功");
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phoneVerificationOpensMainScreen() {
        logIn("20230005", "123456");
        // Drops the MainActivity intent left by logIn, so the last check sees the one this screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PhoneVerificationActivity screen = Robolectric.buildActivity(PhoneVerificationActivity.class).setup().get();
        // getCaptcha and submit take a PhoneCheckActivity, so this call compiles only while
        // PhoneVerificationActivity extends it.
        submit(screen, getCaptcha(screen, "13800000005"), "验证成功");
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
