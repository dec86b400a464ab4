/*
 * Drives ConversationHelper for rooms named by id strings. Every callback is recorded in a
 * Recorder, and every MessageEvent posted on the default EventBus is recorded in a Listener. Each
 * helper is created and the main looper idled so its room set-up completes before send or
 * loadHistory is called. Each of those calls is again followed by idling so the results arrive
 * before the asserts. Helpers given the same room id share one history, which the paging test
 * relies on to read from a second member what the first one sent.
 */
package com.ralvador.news.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** A chat studio's room: joining, sending (kept in the history, no copy to the sender) and paging back through the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationHelperTest {

    /**
     * Records callbacks as short tags in arrival order. Only init, failure, send and query results
     * are recorded, and the last query page is kept in page.
     */
    private static class Recorder implements ConversationCallback {
        final List<String> calls = new ArrayList<>();
        List<AVIMMessage> page;

        @Override public void onInitSuccess() { calls.add("init"); }
        @Override public void onInitFailed() { calls.add("failed"); }
        @Override public void onSendSuccess(AVIMMessage message) { calls.add("sent:" + message.getContent()); }
        @Override public void onSendFailed(AVIMMessage message) { calls.add("notSent"); }
        @Override public void onQuery(List<AVIMMessage> messages, AVIMException e) { page = messages; calls.add("query"); }
        @Override public void onQueryForHead(List<AVIMMessage> messages, AVIMException e) { }
        @Override public void onConnectionPaused(AVIMClient client) { }
        @Override public void onConnectionResume(AVIMClient client) { }
        @Override public void onMemberNumber(int number) { }
        @Override public void onKickOffLine(AVIMClient client, int code) { }
    }

    /**
     * Public, with a public onEventMainThread, so the greenrobot EventBus finds the handler by
     * that method name when the listener is registered.
     */
    public static class Listener {
        final List<ConversationHelper.MessageEvent> events = new ArrayList<>();

        public void onEventMainThread(ConversationHelper.MessageEvent event) {
            events.add(event);
        }
    }

    private static AVIMMessage message(String content, long timestamp) {
        AVIMMessage message = new AVIMMessage();
        message.setContent(content);
        message.setTimestamp(timestamp);
        return message;
    }

    @Test
    public void sentMessage_reachesItsHistory_notTheSender() {
        Recorder recorder = new Recorder();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            // The last argument is this client's own id, peer, which the history later reports as
            // the sender.
            ConversationHelper helper = new ConversationHelper(RuntimeEnvironment.getApplication(), recorder, "room-send", "peer");
            shadowOf(Looper.getMainLooper()).idle();
            helper.send(message("{\"type\":0,\"text\":\"hi\"}", 0));
            shadowOf(Looper.getMainLooper()).idle();

            // The helper's own sent message must not come back to it as a MessageEvent.
            assertTrue(listener.events.isEmpty());

            // Loads the history page up to the current time; the single message sent above must be
            // in it.
            helper.loadHistory(System.currentTimeMillis());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, recorder.page.size());
            assertEquals("peer", recorder.page.get(0).getFrom());
            assertEquals("[init, sent:{\"type\":0,\"text\":\"hi\"}, query]", recorder.calls.toString());
        } finally {
            // Unregistering in finally keeps the listener off the shared default bus for later
            // tests, even if an assert fails.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void history_isTheNewestPageAtOrBeforeTheTime_oldestFirst() {
        Recorder writer = new Recorder();
        ConversationHelper sender = new ConversationHelper(RuntimeEnvironment.getApplication(), writer, "room-page", "a");
        shadowOf(Looper.getMainLooper()).idle();
        // Timestamps 1 to 25 match the message numbers, so m22 has time 22.
        for (int i = 1; i <= 25; i++) {
            sender.send(message("m" + i, i));
        }
        Recorder reader = new Recorder();
        ConversationHelper helper = new ConversationHelper(RuntimeEnvironment.getApplication(), reader, "room-page", "b");
        shadowOf(Looper.getMainLooper()).idle();

        // Messages at or before time 22 are m1 to m22. With a page size of 20, the newest page
        // runs from m3 to m22 (22 - 20 + 1 = 3) and is returned oldest first.
        helper.loadHistory(22);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ConversationHelper.PAGE_SIZE, reader.page.size());
        assertEquals("m3", reader.page.get(0).getContent());
        assertEquals("m22", reader.page.get(19).getContent());
    }

    @Test
    public void roomWithoutId_failsToOpen_andClosedHelperReportsNothing() {
        Recorder noRoom = new Recorder();
        // A null room id must report onInitFailed and nothing else.
        new ConversationHelper(RuntimeEnvironment.getApplication(), noRoom, null, "peer");
        Recorder closed = new Recorder();
        ConversationHelper helper = new ConversationHelper(RuntimeEnvironment.getApplication(), closed, "room-closed", "peer");
        // The helper is closed before the looper runs its set-up. Neither init nor the later query
        // may then reach its recorder, so calls stays empty and page stays null.
        helper.close();
        shadowOf(Looper.getMainLooper()).idle();
        helper.loadHistory(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[failed]", noRoom.calls.toString());
        assertTrue(closed.calls.isEmpty());
        assertNull(closed.page);
    }
}
