/*
 * Robolectric tests of the campus tab of MainActivity, run against the local BackendServer. Each
 * test opens the main screen, waits until the progress dialog of the menu request closes, and then
 * checks the banner pages, header halves and list rows the menu reply produced and where taps on
 * them lead. headerHidesWhatTheMenuLacks swaps the XYSH menu array the backend holds and puts the
 * seeded array back in finally. next() takes started intents one at a time, so each check reads
 * the intent that the tap before it started.
 */
package com.evmenia.schoollife.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaApplication;
import com.evmenia.community.ui.activity.meet.map.ChoiceMapActivity;
import com.evmenia.schoollife.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.xn.evmenia.ui.activity.main.MainActivity;
import com.xn.evmenia.ui.activity.welcome.TermsOfServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

import static com.xn.evmenia.TestSupport.backend;
import static com.xn.evmenia.TestSupport.logIn;
import static com.xn.evmenia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolLifeFragmentTest {
    /**
     * Kept so headerHidesWhatTheMenuLacks can change the menu reply the server sends.
     */
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = backend();
        BaApplication.getInstance().initThirdData();
    }

    /** Opens the main screen and waits for the menu reply to close the progress. */
    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress dialog must already show once setup returns; waitFor then idles the main
        // looper until the menu reply has closed it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Drops intents started so far, including the MainActivity intent left by logIn, so next()
        // sees only what later taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Gives null when nothing was started since the last call, which the tests use to show
        // that a tap did nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuFillsBannerHeaderAndListAndTapsForward() {
        logIn("20230001", "123456");
        openMain();
        assertEquals("校园", text(R.id.tv_common_title));
        // The pager is the first child of viewPagerContainer and holds one child per banner page,
        // two here.
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPagerContainer)).getChildAt(0);
        assertEquals(2, banner.getChildCount());
        assertEquals("地点选择", text(R.id.leftTitleTv));
        assertEquals("失物招领", text(R.id.rightTitleTv));
        ListView list = main.findViewById(R.id.communityList);
        // Written as 1 + 2: one row besides the two list entries, matching unknownTokenIsRefused,
        // where the list keeps one row after the request fails.
        assertEquals(1 + 2, list.getAdapter().getCount());

        banner.getChildAt(0).performClick();
        Intent intent = next();
        assertEquals(ChoiceMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("约见地点", intent.getStringExtra("title"));
        // Neither the second banner page nor the right header half starts a screen, so one null
        // check after both taps covers them.
        banner.getChildAt(1).performClick();
        main.findViewById(R.id.rightContainer).performClick();
        assertNull(next());
        main.findViewById(R.id.leftContainer).performClick();
        assertEquals("地点选择", next().getStringExtra("title"));
        // A null view is passed, so this works only while the click handler needs the position and
        // not the row view.
        list.performItemClick(null, 1, 1);
        intent = next();
        assertEquals(TermsOfServiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("使用协议", intent.getStringExtra("title"));
    }

    @Test
    public void headerHidesWhatTheMenuLacks() {
        logIn("20230001", "123456");
        // The seeded array is kept so it can be put back; the filtered copy holds the same entry
        // objects.
        JsonArray seed = backend.menus.getAsJsonArray("XYSH");
        try {
            JsonArray oneShown = new JsonArray();
            for (JsonElement entry : seed) {
                String name = entry.getAsJsonObject().get("menuName").getAsString();
                // Keeps three entries by menuName; with only these, the right header half is
                // hidden and the list has a single row.
                if (name.equals("约见地点") || name.equals("地点选择") || name.equals("二手市场")) {
                    oneShown.add(entry);
                }
            }
            // JsonObject.add replaces the existing XYSH member, so the next menu reply carries
            // only the filtered entries.
            backend.menus.add("XYSH", oneShown);
            openMain();
            View right = main.findViewById(R.id.rightContainer);
            assertEquals(View.GONE, right.getVisibility());
            // Only the right half is GONE; the header row around it stays visible.
            assertEquals(View.VISIBLE, ((View) right.getParent()).getVisibility());
            assertEquals("地点选择", text(R.id.leftTitleTv));
            assertEquals(1, ((ListView) main.findViewById(R.id.communityList)).getAdapter().getCount());

            // oneShown is the same array the backend now holds, so removing the second kept entry
            // (in seed order) changes the next reply, and the whole header row disappears.
            oneShown.remove(1);
            openMain();
            right = main.findViewById(R.id.rightContainer);
            assertEquals(View.GONE, ((View) right.getParent()).getVisibility());
        } finally {
            // Runs even when an assertion fails.
            backend.menus.add("XYSH", seed);
        }
    }

    @Test
    public void unknownTokenIsRefused() {
        // No logIn runs first; the activity stays open, shows the failure toast and keeps the list
        // at its one row.
        openMain();
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) main.findViewById(R.id.communityList)).getAdapter().getCount());
        assertFalse(main.isFinishing());
    }
}
