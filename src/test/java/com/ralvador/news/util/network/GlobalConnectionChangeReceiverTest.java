/*
 * Checks that a connectivity broadcast reaches the listeners registered with BaseAutoPlay only
 * after a delay on the main looper, somewhere between 700 and 900 ms.
 */
package com.ralvador.news.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalConnectionChangeReceiverTest {

    @Test
    public void connectivityBroadcastReachesTheAutoPlayListenersAfter800ms() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> offStates = new ArrayList<>();
        // Registered under key 1 in the shared BaseAutoPlay instance, and unregistered at the end
        // so that later tests do not receive these calls.
        BaseAutoPlay.getInstance().register(1, (isOff, isWifi, isFlowPacketNormal, info) -> offStates.add(isOff));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idleFor advances the main looper's clock and runs only the tasks due by then: none by
        // 700 ms, and one call once the clock reaches 900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(0, offStates.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, offStates.size());
        assertFalse(offStates.get(0));
        BaseAutoPlay.getInstance().unregister(1);
    }
}
