/*
 * Opens LotteryLiveChatFragment for live 31 with a user already saved. The stubbed server answers
 * the room state and the online-user count. The test waits until the view shows the count, then
 * checks the input hint and the count text. It then sends a message and waits until the list holds
 * it with sendStatus 1.
 */
package com.ralvador.match.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.CoreApp;
import com.ralvador.match.R;
import com.ralvador.news.adapter.GiftChatAdapter;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.core.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The live chat tab of a lottery live: it reads the room from the server, shows who is online, and a sent message joins the room's list as sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class LotteryLiveChatFragmentTest extends ServerTest {

    /**
     * The user, with an id, name and avatar, is saved before the fragment opens, so it is in place
     * before any message is sent.
     */
    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        AppUtils.init(RuntimeEnvironment.getApplication());
        UserEntity user = new UserEntity();
        user.setId(5);
        user.setUsername("fan");
        user.setAvatar("https://img.example/fan.png");
        UserManager.getInstance().saveUser(user);
    }

    @Test
    public void opensTheRoomShowsWhoIsOnlineAndSendsAMessage() throws Exception {
        // The state reply turns speech and logs on and carries "Say something", which the test
        // expects as the input's hint.
        server.answer("/chatroom/state/31", 200,
                "{\"chatroom_id\":\"lottery-31\",\"state\":true,\"speech\":true,\"logs\":true,\"message\":\"Say something\"}");
        // The value text is shown as given, with a refresh interval of 0 and no avatars.
        server.answer("/app/chatroom/onlineUser", 200, "{\"value\":\"12 online\",\"refresh_interval\":0,\"avatar_list\":[]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The 31 passed here matches the "/chatroom/state/31" path stubbed above.
        LotteryLiveChatFragment fragment = LotteryLiveChatFragment.Companion.newInstance(31, "lot_live", "test");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Both conditions are polled, since the list and the count appear only after the
        // asynchronous room load.
        MainLooper.await(() -> activity.findViewById(R.id.list_view) != null
                && "12 online".contentEquals(((TextView) activity.findViewById(R.id.doyen_count)).getText()));
        assertEquals("Say something", ((EditText) activity.findViewById(R.id.edittext)).getHint().toString());
        assertEquals("12 online", ((TextView) activity.findViewById(R.id.doyen_count)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.list_view);
        GiftChatAdapter adapter = (GiftChatAdapter) list.getAdapter();
        fragment.sendMessage("hello", false);
        // Waiting on the status as well as the size makes the checks run only once the message is
        // marked with status 1.
        MainLooper.await(() -> adapter.getData().size() == 1 && adapter.getData().get(0).sendStatus == 1);
        assertEquals(1, adapter.getData().size());
        assertEquals("hello", adapter.getData().get(0).message);
        assertEquals(1, adapter.getData().get(0).sendStatus);
    }
}
