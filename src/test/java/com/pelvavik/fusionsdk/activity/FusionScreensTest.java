/*
 * Drives the Fusion SDK's two screens directly with Robolectric. The permission screen asks for
 * whatever is missing and finishes once answered. The ad detail screen gets a page from
 * ManagerHolder.manager, a static factory from intent to AdDelegate, and passes its lifecycle and
 * back key on to that page; tearDown resets the factory to null for the next test.
 */
package com.pelvavik.fusionsdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pelvavik.fusionsdk.ManagerHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FusionScreensTest {

    @After
    public void tearDown() {
        ManagerHolder.manager = null;
    }

    /** The SDK's permission call opens the permission screen; it asks for the missing permissions, then closes on the answer; with all granted it closes at once. */
    @Test
    public void delegateActivityRequestsMissingPermissionsThenFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // Called with the application context; the only effect checked is that it starts
        // DelegateActivity.
        com.pelvavik.fusionsdk.FusionAdSDK.requestPermissionIfNecessary(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DelegateActivity.class.getName(), opened.getComponent().getClassName());
        DelegateActivity activity = Robolectric.buildActivity(DelegateActivity.class, opened).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // None of the three is granted yet, so all three are requested, in this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertFalse(activity.isFinishing());
        // Request code 1024, with 0 as PERMISSION_GRANTED for each; answering is what makes the
        // screen finish.
        activity.onRequestPermissionsResult(1024, request.requestedPermissions, new int[]{0, 0, 0});
        assertTrue(activity.isFinishing());

        // With every permission already granted, a new screen finishes during setup without asking
        // for anything.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        DelegateActivity granted = Robolectric.buildActivity(DelegateActivity.class).setup().get();
        assertTrue(granted.isFinishing());
    }

    /** The ad detail screen hands its lifecycle and back key to the page the SDK's manager gives; without one it closes. */
    @Test
    public void adDetailActivityRunsTheManagersPage() {
        // ManagerHolder.manager is null here, so there is no page and the screen finishes.
        AdDetailActivity empty = Robolectric.buildActivity(AdDetailActivity.class).setup().get();
        assertTrue(empty.isFinishing());

        List<String> calls = new ArrayList<>();
        // The factory ignores its intent argument, and the page gets the intent in onAfterCreate
        // instead.
        ManagerHolder.manager = intent -> new AdDelegate() {
            @Override
            public void onAfterCreate(Bundle savedInstanceState, Intent intent) {
                calls.add("create:" + intent.getStringExtra("url"));
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public boolean onBackPressed() {
                calls.add("back");
                return true;
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class).putExtra("url", "https://ad.example/1");
        // setup() runs create and resume, which gives the "create" and "resume" calls in that
        // order.
        ActivityController<AdDetailActivity> controller = Robolectric.buildActivity(AdDetailActivity.class, intent).setup();
        controller.get().onBackPressed();
        assertEquals(List.of("create:https://ad.example/1", "resume", "back"), calls);
        // The page returned true from onBackPressed, meaning it handled back, so the screen stays
        // open.
        assertFalse(controller.get().isFinishing());
    }
}
