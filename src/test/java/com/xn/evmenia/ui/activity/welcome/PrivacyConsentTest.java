/*
 * Robolectric tests of the consent dialog WelcomeActivity shows on first launch, and of the stored
 * agreement flag that agreed() reads. Agreeing saves the flag and opens LoginActivity, and Fresco
 * starts only after further main-looper time. A later launch with the flag already set shows no
 * dialog, and there the application start has already set Fresco up. The agreement and privacy
 * links are clickable spans in the dialog text, and the test checks which span is first before it
 * taps them.
 */
package com.xn.evmenia.ui.activity.welcome;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evmenia.common.BaApplication;
import com.evmenia.common.ui.WebViewActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.login.LoginActivity;
import com.xn.evmenia.ui.view.Privacy;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    private boolean agreed() {
        // Reads the file and key that Privacy declares, with false when the flag was never
        // written.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Privacy.SP_PRIVACY, Context.MODE_PRIVATE)
                .getBoolean(Privacy.PRIVACY_AGREE, false);
    }

    @Test
    public void firstLaunchAsksConsentAndAgreeOpensLoginThenStartsFresco() {
        // Fresco is shut down first, so the checks below can show that agreeing, and not the
        // application start, sets up the image pipeline.
        Fresco.shutDown();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView content = dialog.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Both links are spans in one TextView; the next assertion checks that index 0 covers the
        // agreement title before the span is tapped.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《使用协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling onClick directly stands for a tap on the span; it starts WebViewActivity with
        // title and url extras.
        links[0].onClick(content);
        Intent web = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("使用协议", web.getStringExtra("title"));
        assertEquals("https://portal.example/open_static/appInstallation/html/Agreement.html", web.getStringExtra("url"));
        links[1].onClick(content);
        assertEquals("隐私政策", shadowOf(welcome).getNextStartedActivity().getStringExtra("title"));

        dialog.findViewById(R.id.agree).performClick();
        assertTrue(agreed());
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Right after agreeing, the pipeline is still not set up; it is set up only once the main
        // looper has run 500 milliseconds of posted work.
        assertFalse(ImagePipelineFactory.hasBeenInitialized());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(ImagePipelineFactory.hasBeenInitialized());
    }

    @Test
    public void refuseClosesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Refusing finishes the screen without saving the flag or starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(agreed());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void laterLaunchGoesStraightToLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Privacy.SP_PRIVACY, Context.MODE_PRIVATE)
                .edit().putBoolean(Privacy.PRIVACY_AGREE, true).commit();
        Fresco.shutDown();
        // Runs application start again with the flag already true, which sets up Fresco at once.
        BaApplication.getInstance().onCreate();
        assertTrue(ImagePipelineFactory.hasBeenInitialized());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Robolectric resets dialogs between tests, so null here means this launch showed none.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
