/*
 * Drives the Flutter host screen FlutterAppActivity and the embedded data page through the app's
 * own entry points. StartApp.launch starts MainActivity, ARouter routes produce the host screen's
 * intent, and fromPage feeds JSON method calls into the engine's messenger as if the Dart side had
 * sent them. The route tests read the JSON the host screen received in its route extra.
 * H5VideoFullScreenActivityTest.routeFromThisApp runs before each navigation whose started intent
 * is read from the application shadow.
 */
package com.ralvador.flutter_lib.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.data.fragment.BaseStandingsFragment;
import com.ralvador.news.H5VideoFullScreenActivityTest;
import com.ralvador.news.MainActivity;
import com.ralvador.news.start.StartApp;
import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.renvato.core.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StringCodec;
import standin.MainLooper;
import standin.ServerTest;

/** The Flutter pages: the data tab's embedded page and the host screen the app's routes open. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the main screen it starts keeps static state that StartTest must not see
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start", "com.ralvador.flutter_lib.hybrid"})
public class FlutterAppActivityTest extends ServerTest {


    @Test
    public void dataTabShowsTheFlutterDataPage() throws Exception {
        // StartApp.launch returns the activity left on top after start-up; here it is the main
        // screen.
        FragmentActivity main = (FragmentActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Clicking the data tab brings up BaseStandingsFragment, and its Flutter page goes into
        // that fragment's container.
        main.findViewById(R.id.data).performClick();
        // Waits until the standings fragment is both listed and added before reading its child
        // fragments.
        MainLooper.await(() -> standings(main) != null && standings(main).isAdded());
        Fragment page = standings(main).getChildFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof FlutterAppFragment);
        assertTrue(page.isVisible());
    }

    // Returns the first BaseStandingsFragment among the activity's top-level fragments, or null if
    // none is there yet. The wait above treats null as not ready.
    private static BaseStandingsFragment standings(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseStandingsFragment) return (BaseStandingsFragment) fragment;
        }
        return null;
    }

    /** The messages tab's route opens the host screen, which hands the page its route and settings. */
    private static FlutterAppActivity open(String page) throws Exception {
        H5VideoFullScreenActivityTest.routeFromThisApp();
        // The page name travels in initParams. The navigation only records the start, so the
        // intent is taken from the application shadow next.
        ARouter.getInstance().build("/flutter2/Path").withString("initParams", page).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlutterAppActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is used to build and set up the real screen, so the route extra is
        // what the router produced.
        return Robolectric.buildActivity(FlutterAppActivity.class, started).setup().get();
    }

    // Wraps method and data into a JSON string, encodes it with StringCodec and delivers it on
    // FlutterPluginBinder.CHANNEL, the way a message from Dart would arrive. The reply is ignored.
    private static void fromPage(Activity activity, String method, String data) throws Exception {
        FlutterEngine engine = ((FlutterAppActivity) activity).getFlutterEngine();
        String call = new JSONObject().put("method", method).put("data", data).toString();
        engine.getDartExecutor().handleMessageFromDart(FlutterPluginBinder.CHANNEL,
                StringCodec.INSTANCE.encodeMessage(call), reply -> { });
    }

    @Test
    public void firstStartWithARecommendedTeamOpensTheHomeTeamReminder() throws Exception {
        // A stored recommended team is what makes start-up open the reminder page.
        PreferenceUtils.getPreferences().edit().putString("recommend_home_team", "{\"channel_id\":7}").apply();
        H5VideoFullScreenActivityTest.routeFromThisApp();
        Activity top = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Start-up ends on the host screen instead of the main screen.
        assertTrue(top instanceof FlutterAppActivity);
        JSONObject params = new JSONObject(top.getIntent().getStringExtra("route"));
        assertEquals("teamHostRemind", params.getString("route"));
        // The stored JSON is passed on unchanged as the route's data.
        assertEquals("{\"channel_id\":7}", params.getString("data"));
    }

    @Test
    public void sideMenuOfASignedInUserOpensTheMessagesWithTheirCounts() throws Exception {
        UserManager.getInstance().saveUser((UserEntity) StartApp.readTyped("samples/extras/user.json"));
        // Counts: message 3 and mall_message 1 as numbers; quote, up and mention as the strings 2,
        // 5 and 1.
        server.answer("/users/notify", 200, "{\"message\":3,\"mall_message\":1,\"quote\":\"2\",\"up\":\"5\",\"mention\":\"1\"}");
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TextView badge = main.findViewById(R.id.unread_message_tv);
        MainLooper.await(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows their total: 3 + 1 + 2 + 5 + 1 = 12.
        assertEquals("12", badge.getText().toString());
        H5VideoFullScreenActivityTest.routeFromThisApp();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        main.findViewById(R.id.ll_my).performClick();
        FlutterAppActivity messages = Robolectric.buildActivity(FlutterAppActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        JSONObject params = new JSONObject(messages.getIntent().getStringExtra("route"));
        assertEquals("message", params.getString("route"));
        JSONObject counts = new JSONObject(params.getString("data"));
        // The page gets message as the number 3, reply as 2, matching the quote count, and shop as
        // the string 1.
        assertEquals(3, counts.getInt("message"));
        assertEquals(2, counts.getInt("reply"));
        assertEquals("1", counts.getString("shop"));
    }

    @Test
    public void routeOpensTheHostScreenWithThePageRoute() throws Exception {
        FlutterAppActivity screen = open("message");
        JSONObject params = new JSONObject(screen.getIntent().getStringExtra("route"));
        assertEquals("message", params.getString("route"));
        // The route also carries is_debug_model, which is false in this run.
        assertFalse(params.getBoolean("is_debug_model"));
        // Opening a route leaves the screen running.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theSignedInUsersPaidAccessGoesWithTheRoute() throws Exception {
        UserEntity user = (UserEntity) StartApp.readTyped("samples/extras/user.json");
        user.isView = true;
        user.user_pay_type = 2;
        UserManager.getInstance().saveUser(user);
        // The saved pay type reads back as 2 before any route is built.
        assertEquals(2, AppUtils.getUserPayType());
        JSONObject params = new JSONObject(open("message").getIntent().getStringExtra("route"));
        // isView and user_pay_type of the signed-in user are copied into the route JSON.
        assertTrue(params.getBoolean("isView"));
        assertEquals(2, params.getInt("user_pay_type"));
    }

    @Test
    public void chosenHomeTeamIsSavedAndClosesTheScreen() throws Exception {
        FlutterAppActivity screen = open("teamAll");
        // setTeamHostData saves channel 7 as the major team and finishes the screen.
        fromPage(screen, "setTeamHostData", "{\"channel_id\":7,\"name\":\"Team\"}");
        assertTrue(screen.isFinishing());
        assertEquals(7, PreferenceUtils.getMajorTeam(RuntimeEnvironment.getApplication()).channel_id);
    }

    @Test
    public void pageShareOpensTheShareSheetWithThePicture() throws Exception {
        FlutterAppActivity screen = open("teamTree");
        // shareTreePath starts the share activity from the screen with the path as imageFilePath
        // and leaves the screen open.
        fromPage(screen, "shareTreePath", "/sdcard/tree.png");
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertNotNull(share);
        assertEquals("/sdcard/tree.png", share.getStringExtra("imageFilePath"));
        assertFalse(screen.isFinishing());
    }
}
