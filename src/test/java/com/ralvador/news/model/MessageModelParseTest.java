/*
 * Builds IM messages with one fixed timestamp and sender and checks what MessageModel.parse takes
 * from them. Timestamp and peer id come from the message itself; name, text, medal, type flags and
 * colour come from its JSON content, and the image and answer list come out as nested objects. One
 * test shows a backslash path comes through unchanged, and another shows that a malformed image
 * value leaves only image null while the other keys still parse.
 */
package com.ralvador.news.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.avos.avoscloud.im.v2.AVIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The hand-written parse of an IM message the race chat (RaceChatFragment) shows: envelope fields from the
 * message, the rest from its JSON body, nested values through fastjson.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageModelParseTest {

    /**
     * Every message shares this timestamp and sender, so the assertions can tell the message's own
     * values from values in the body.
     */
    private static AVIMMessage message(String content) {
        AVIMMessage message = new AVIMMessage();
        message.setTimestamp(1700000000000L);
        message.setFrom("peer-7");
        message.setContent(content);
        return message;
    }

    @Test
    public void raceQuestionTakesEnvelopeBodyAndNestedLists() {
        // The second argument becomes the chat type; the other tests call the one-argument parse.
        MessageModel model = MessageModel.parse(message("{\"username\":\"ann\",\"message\":\"Who scores?\","
                + "\"medal\":3,\"message_type\":\"question\",\"q_number\":\"2\","
                + "\"image\":{\"url\":\"https://i/q.gif\",\"width\":40,\"height\":30,\"type\":\"gif\"},"
                + "\"answer_list\":[{\"item\":\"A\",\"option\":\"Messi\",\"nums\":\"12\"},{\"item\":\"B\",\"option\":\"Kane\"}],"
                + "\"timestamp\":5}"), 1);

        // The body also holds timestamp 5, yet the message's own timestamp is the one kept.
        assertEquals(1700000000000L, model.getTimestamp());
        assertEquals("peer-7", model.getPeerId());
        assertEquals(1, model.getChat_type());
        assertEquals("ann", model.getUserName());
        assertEquals("Who scores?", model.getMessage());
        assertEquals(3, model.getMedal());
        assertEquals("2", model.getQ_number());
        // message_type "question" makes this a race message and not a close one; in the last test
        // "close" gives isCloseMessage true.
        assertTrue(model.isRaceMessage());
        assertFalse(model.isCloseMessage());
        assertEquals("https://i/q.gif", model.image.url);
        assertEquals(40, model.image.width);
        assertEquals(2, model.getAnswer_list().size());
        assertEquals("Messi", model.getAnswer_list().get(0).getOption());
        assertEquals("12", model.getAnswer_list().get(0).getNums());
        assertEquals("B", model.getAnswer_list().get(1).getItem());
    }

    /** A backslash before a "u" that starts no escape stays as it was. */
    @Test
    public void pathInAMessageIsKept() {
        MessageModel model = MessageModel.parse(message("{\"username\":\"ann\",\"message\":\"C:\\\\users\\\\ann\"}"));

        assertEquals("C:\\users\\ann", model.getMessage());
    }

    @Test
    public void badNestedImageLeavesOnlyTheImageUnset() {
        // The image value is a string and not an object, so its nested parse cannot produce an
        // image, while username, message_type and color must still be read.
        MessageModel model = MessageModel.parse(message("{\"username\":\"bob\",\"image\":\"[not an object\","
                + "\"message_type\":\"close\",\"color\":\"#FF0000\"}"));

        assertNull(model.image);
        assertEquals("bob", model.getUserName());
        assertTrue(model.isCloseMessage());
        assertEquals("#FF0000", model.getColor());
    }
}
