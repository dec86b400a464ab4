/*
 * Tests that the lottery chat view model fetches room state for a match id and publishes it as a
 * ChatRoomStateModel through its LiveData. The inherited test server answers the state path with
 * fixed JSON. The test waits on the main looper until a value is posted, then checks fields at the
 * top level and inside the nested rooms object.
 */
package com.ralvador.match.viewModel;

import static org.junit.Assert.assertEquals;

import com.ralvador.core.CoreApp;
import com.ralvador.news.model.ChatRoomStateModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The lottery live chat reads its room state from the server as JSON into the state model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class LotteryLiveChatVMTest extends ServerTest {

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void roomStateComesFromTheServer() throws Exception {
        // The path ends in 12, the same id passed to requestRoomState below. The body nests a tips
        // string and a one-item room list under rooms.
        server.answer("/chatroom/state/12", 200,
                "{\"chatroom_id\":\"r12\",\"is_admin\":true,\"rooms\":{\"tips\":\"Pick a room\","
                        + "\"list\":[{\"chatroom_id\":\"a\",\"title\":\"Room A\"}]}}");
        LotteryLiveChatVM vm = new LotteryLiveChatVM();
        vm.requestRoomState(12, "lottery");
        // The request completes asynchronously, so the test waits until the LiveData holds a
        // non-null value before reading it.
        MainLooper.await(() -> vm.getStateLiveData().getValue() != null);

        ChatRoomStateModel state = vm.getStateLiveData().getValue();
        assertEquals("r12", state.chatroom_id);
        // The nested rooms object is read through getters, while top-level fields such as
        // chatroom_id are read directly.
        assertEquals("Pick a room", state.rooms.getTips());
        assertEquals("Room A", state.rooms.getList().get(0).title);
    }
}
