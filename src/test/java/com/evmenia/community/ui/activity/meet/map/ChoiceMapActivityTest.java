/*
 * Robolectric tests of the place-picker screen, run against the stub backend. When the backend has
 * places, the map moves to a fixed centre and zoom and shows three place views. Tapping one
 * returns its title and coordinates as the result. When the places list is empty, the map is never
 * moved, has no markers, and the screen stays open.
 */
package com.evmenia.community.ui.activity.meet.map;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.evmenia.community.R;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.BackendServer;

import static com.xn.evmenia.TestSupport.backend;
import static com.xn.evmenia.TestSupport.settle;
import static com.xn.evmenia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoiceMapActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        // The second test edits this backend's pois array and restores it in finally.
        backend = backend();
    }

    @Test
    public void centreMovesTheMapThenPlacesBecomeMarkersAndATapReturnsOne() {
        ChoiceMapActivity screen = Robolectric.buildActivity(ChoiceMapActivity.class).setup().get();
        assertEquals("地点选择", ((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString());
        MapView map = screen.findViewById(R.id.bmapView);
        // The markers appear only after the reply arrives, so the test polls until the map has
        // three child views.
        waitFor(() -> map.getChildCount() == 3);
        MapStatus status = map.getMap().getMapStatus();
        // A delta of 0 means the centre and the zoom must match exactly.
        assertEquals(23.1063, status.target.latitude, 0);
        assertEquals(113.3245, status.target.longitude, 0);
        assertEquals(17, status.zoom, 0);
        assertEquals("图书馆南门", ((TextView) map.getChildAt(0)).getText().toString());

        // Tapping the first marker sets RESULT_OK; its coordinates come back as String extras, not
        // doubles.
        map.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("图书馆南门", result.getStringExtra("title"));
        assertEquals("23.1071", result.getStringExtra("latitude"));
        assertEquals("113.3251", result.getStringExtra("longitude"));
    }

    @Test
    public void noCentreLeavesTheMapAsItIs() {
        // A deep copy keeps the seed places so finally can put them back even when an assertion
        // fails.
        JsonArray seed = backend.pois.deepCopy();
        try {
            // Empties the same JsonArray in place, so the server the screen talks to answers with
            // no places.
            while (backend.pois.size() > 0) {
                backend.pois.remove(0);
            }
            ChoiceMapActivity screen = Robolectric.buildActivity(ChoiceMapActivity.class).setup().get();
            // There is no marker to wait for, so settle lets pending work finish before the test
            // asserts that nothing changed.
            settle();
            MapView map = screen.findViewById(R.id.bmapView);
            // A null status shows the map was never moved.
            assertNull(map.getMap().getMapStatus());
            assertEquals(0, map.getChildCount());
            assertFalse(screen.isFinishing());
        } finally {
            backend.pois.addAll(seed);
        }
    }
}
