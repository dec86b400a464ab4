/*
 * Drives SelectChatRoomAdapter directly, without a RecyclerView. It makes a holder, binds the
 * second of two rooms to it, and clicks that row's title. It then checks that the title shows the
 * bound room's name and that the select callback got that room's id and position.
 */
package com.ralvador.match.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.ralvador.news.model.ChatRoomModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat-room picker: each row is the match module's item_chat_room_list binding, made by the merged mapper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectChatRoomAdapterTest {

    @Test
    public void rowShowsTheRoomTitleAndATapSelectsThatRoom() {
        // The activity supplies the context for the adapter and for the FrameLayout parent that
        // the row is created in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatRoomModel home = room("301", "Home fans");
        ChatRoomModel away = room("302", "Away fans");
        SelectChatRoomAdapter adapter = new SelectChatRoomAdapter(host, Arrays.asList(home, away));
        List<String> selected = new ArrayList<>();
        // The listener joins both arguments into one string, so a tap on the second room must
        // record exactly "302@1".
        adapter.setOnRoomSelect((roomId, position) -> selected.add(roomId + "@" + position));

        SelectChatRoomAdapter.ViewHolder holder =
                (SelectChatRoomAdapter.ViewHolder) adapter.onCreateViewHolder(new FrameLayout(host), 0);
        // Position 1 is bound instead of 0, which shows the holder takes the room at the bound
        // index rather than the first one.
        adapter.onBindViewHolder(holder, 1);
        holder.dataBinding.title.performClick();

        assertEquals("Away fans", holder.dataBinding.title.getText().toString());
        assertEquals(Arrays.asList("302@1"), selected);
    }

    /**
     * Only the id and title are set; every other field keeps its default.
     */
    private static ChatRoomModel room(String id, String title) {
        ChatRoomModel room = new ChatRoomModel();
        room.chatroom_id = id;
        room.title = title;
        return room;
    }
}
