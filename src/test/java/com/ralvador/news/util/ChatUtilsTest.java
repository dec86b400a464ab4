/*
 * Drives ChatUtils through a recording ChatCallBack to check the order in which the chat screen
 * hears about a room: loading, then connection, then history, then sent messages. Setup points
 * AppCore at the test application and registers the content provider, so a second ChatUtils opened
 * on the same room sees the message the first one sent. Work posted to the main looper runs only
 * when settle() advances it, so every assertion follows a settle call.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralvador.core.AppCore;
import com.ralvador.news.chat.im.ConnectionStatus;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.ChatRoomModel;
import com.ralvador.news.model.ChatRoomStateModel;
import com.ralvador.news.model.MessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatUtilsTest {

    private Application app;

    /** Records what the chat screen is told. */
    private static class Screen implements ChatUtils.ChatCallBack {
        /**
         * Callbacks are appended in the order they arrive, and the tests compare either the whole
         * list's string form or a fixed index.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Replaced by a copy on each history result, so later changes to the caller's list do not
         * alter what the test reads.
         */
        List<MessageModel> shown = new ArrayList<>();
        String hint;
        boolean hintShown;

        public void onMessageReceived(ArrayList<MessageModel> messages, MessageModel message) { events.add("received"); }
        public void onConnectionSuccess() { events.add("connected"); }
        public void onConnectionFail() { events.add("failed"); }
        public void onEmptyLoading() { events.add("loading"); }
        public void onConnectionResume(ConnectionStatus connection) { }
        public void onConnectionPaused(ConnectionStatus connection) { }
        public void onEmpty(String msg) { }
        /**
         * Stores the message text and the success flag as one entry, for example
         * "sent:goal!:true".
         */
        public void onSend(MessageModel messageModel, boolean success) { events.add("sent:" + messageModel.message + ":" + success); }
        public void onHint(String message, boolean show) { hint = message; hintShown = show; }
        public void onQuerySuccess(List<MessageModel> messages) { shown = new ArrayList<>(messages); events.add("history:" + messages.size()); }
        public void onQueryFail() { events.add("historyFailed"); }
        public void onPause() { }
        public void onResume() { }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ChatUtils reaches the application through AppCore's static field, which is set by
        // reflection before any ChatUtils is built.
        ReflectionHelpers.setStaticField(AppCore.class, "application", app);
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
    }

    /**
     * Both tests build their room the same way, so in the second test the only difference is the
     * null ChatRoomStateModel.
     */
    private static ChatRoomModel room(String id) {
        ChatRoomModel room = new ChatRoomModel();
        room.chatroom_id = id;
        room.state = true;
        room.speech = true;
        return room;
    }

    private static void settle() {
        // Advances the paused main looper by 200 ms, so that posted and delayed callbacks get to
        // run before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void openingARoomConnectsLoadsTheHistoryAndSendsMessages() {
        Screen screen = new Screen();
        ChatUtils chat = new ChatUtils(app, new ChatRoomStateModel(), screen);

        chat.loadRoom(room("room-1"), false);
        settle();
        // A fresh room has no stored messages, so the history count is 0, and the hint is shown
        // with empty text.
        assertEquals("[loading, connected, history:0]", screen.events.toString());
        assertEquals("", screen.hint);
        assertTrue(screen.hintShown);

        chat.sendMessage("goal!", false);
        settle();
        // The index is 3 because the first three events came from opening the room.
        assertEquals("sent:goal!:true", screen.events.get(3));

        Screen other = new Screen();
        // A second ChatUtils on the same room id loads the message just sent, which shows it was
        // stored and not only handed to the first screen.
        new ChatUtils(app, new ChatRoomStateModel(), other).loadRoom(room("room-1"), false);
        settle();
        assertEquals("history:1", other.events.get(2));
        assertEquals("goal!", other.shown.get(0).message);
        assertEquals(1, other.shown.get(0).getChat_type());
    }

    @Test
    public void aRoomWithoutStateOpensNothing() {
        Screen screen = new Screen();
        // With a null state model, loadRoom tells the screen nothing, not even that loading
        // started.
        ChatUtils chat = new ChatUtils(app, null, screen);
        chat.loadRoom(room("room-2"), false);
        settle();
        assertTrue(screen.events.isEmpty());
    }
}
