/*
 * Walks every mapping that Routers holds, opens a link built from each, and checks both the
 * activity started and its manifest entry. Problems are collected into faults, so a single
 * assertion lists every broken route at once.
 */
package com.github.mzule.activityrouter.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every route the RouterMapping_* tables register: its link (placeholders filled with 1) starts the
 * mapped activity, and that activity is declared in the manifest. Where two routes share one pattern
 * the first registered one opens (v1/other/tacticsmanager: the app table's BattleArrayMasterEditActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTablesTest {
    @Test
    public void everyRouteStartsItsDeclaredActivity() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Keeps the first activity seen for each pattern; with putIfAbsent, a later mapping on the
        // same pattern cannot replace it, and that first activity is what a shared link is
        // expected to open.
        Map<String, Class<?>> firstByFormat = new HashMap<>();
        List<String> faults = new ArrayList<>();
        int checked = 0;
        for (Mapping mapping : Routers.getMappings()) {
            // These mappings have no activity to start, so they have nothing to check.
            if (mapping.getActivity() == null) {
                continue;
            }
            // Recorded before the skip below, so a test-added route that claims a pattern first
            // still counts as that pattern's expected target.
            firstByFormat.putIfAbsent(mapping.getFormat(), mapping.getActivity());
            if (mapping.getActivity().getName().contains("Test$")) {
                continue; // routes other tests added
            }
            String link = "ralvador://" + mapping.getFormat().replaceAll(":[^/]+", "1");
            Routers.open(app, link);
            // Reading the next started intent removes it, so each route's check sees only its own
            // start.
            Intent started = shadowOf(app).getNextStartedActivity();
            String expected = firstByFormat.get(mapping.getFormat()).getName();
            if (started == null || !expected.equals(started.getComponent().getClassName())) {
                faults.add(link + " -> " + (started == null ? "nothing" : started.getComponent().getClassName()));
                continue;
            }
            try {
                // Activities nested in test classes are not in the manifest, so only app
                // activities are looked up.
                if (!expected.contains("Test$")) pm.getActivityInfo(started.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                faults.add(expected + " not in the manifest");
            }
            checked++;
        }
        assertEquals(new ArrayList<String>(), faults);
        // The lower bound stops an empty or shrunken route table from passing without checking
        // anything.
        assertTrue(checked >= 107);
    }
}
