/*
 * Checks two things. The manifest must route two JPush broadcast actions, sent with the package
 * name as category, to JpushBroadcastReceiver. SystemBroadcastManager must pass screen off and on
 * broadcasts to its listeners only between register() and unregister().
 */
package com.ralvador.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.ralvador.core.AppCore;
import com.ralvador.lib.SystemBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The push receiver the manifest declares, and the screen on/off receiver the core registers while asked to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemReceiversTest {

    @Test
    public void jpushMessagesReachThePushReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> receivers = new ArrayList<>();
        for (String action : new String[]{"cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.intent.NOTIFICATION_OPENED"}) {
            Intent push = new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName());
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(push, 0)) {
                receivers.add(info.activityInfo.name);
            }
        }
        // The list holds one entry per action, so the receiver must answer both of them. Comparing
        // the list's string form checks the count and the order together.
        assertEquals("[" + JpushBroadcastReceiver.class.getName() + ", " + JpushBroadcastReceiver.class.getName() + "]", receivers.toString());
    }

    @Test
    public void screenOnAndOffReachTheListenersUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        AppCore.getInstance().init(app, false);
        List<String> calls = new ArrayList<>();
        SystemBroadcastManager.ScreenStateListener listener = new SystemBroadcastManager.ScreenStateListener() {
            public void onScreenOn() { calls.add("on"); }
            public void onScreenOff() { calls.add("off"); }
        };
        // The listeners list belongs to the shared singleton, so this listener is removed at the
        // end; otherwise it would stay attached for later tests.
        SystemBroadcastManager.getInstance().listeners.add(listener);
        SystemBroadcastManager.getInstance().register();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The broadcasts are delivered on the main looper, so the looper is idled here to deliver
        // them before unregister() runs.
        shadowOf(Looper.getMainLooper()).idle();
        SystemBroadcastManager.getInstance().unregister();
        // This broadcast comes after unregister() and must not reach the listener, which is why
        // the expected calls are only off and then on.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        SystemBroadcastManager.getInstance().listeners.remove(listener);

        assertEquals("[off, on]", calls.toString());
    }
}
