/*
 * Registers a callback for one action on the SocketManager singleton, installs an interceptor and
 * dispatches three messages. Only the unintercepted message of the registered action may reach the
 * callback.
 */
package com.ralvador.library.socket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocketManagerTest {

    @Test
    public void messagesReachCallbacksOfTheirActionUnlessIntercepted() {
        // The singleton outlives the test, so the callback and the interceptor are removed again
        // before the assertions run.
        SocketManager manager = SocketManager.getInstance();
        List<String> got = new ArrayList<>();
        MessageCallback callback = (action, entity) -> got.add(action + ":" + entity.getContent());
        manager.addMsgCallback("ad_redRain", callback);
        manager.setMsgInterceptor(entity -> "[\"handled\"]".equals(entity.getContent()));

        manager.dispatch(new MessageEntity("ad_redRain", "[1]"));
        // No callback is registered for this action.
        manager.dispatch(new MessageEntity("sd_match_score_change", "[2]"));
        // This content matches the interceptor, which returns true for it, so it must not reach
        // the callback.
        manager.dispatch(new MessageEntity("ad_redRain", "[\"handled\"]"));
        // Runs anything dispatch posted to the main looper before the messages are counted.
        shadowOf(Looper.getMainLooper()).idle();
        manager.removeMsgCallback("ad_redRain", callback);

        manager.clearMsgInterceptor();
        assertEquals(1, got.size());
        assertEquals("ad_redRain:[1]", got.get(0));
    }
}
