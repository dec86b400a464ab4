/*
 * Opens MyMessageActivity with the messages endpoint answered by the test server. One test sends
 * two messages and waits until the list view exists and its adapter holds both. It then lays the
 * list out by hand to read the first row's text. The other test sends an empty list and waits for
 * the empty-state message. Both look their views up inside the wait, because those views may not
 * exist yet when the wait starts.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** My messages: the community tab lists the user's messages from the server, or says there are none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MyMessageActivityTest extends ServerTest {
    private static final String PATH = "/users/messages";

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void communityTabListsTheMessages() throws Exception {
        // The second message has no author, so the list also has to hold a row without one.
        server.answer(PATH, 200, "{\"next\":\"\",\"data\":[{\"id\":1,\"content\":\"Replied to you\",\"author\":{\"username\":\"Ann\"}},"
                + "{\"id\":2,\"content\":\"Liked your post\"}]}");
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        MainLooper.await(() -> activity.findViewById(R.id.list_view) != null
                && ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount() == 2);

        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // A ListView creates child rows only during layout, so it is measured and laid out at 480
        // by 800 before getChildAt(0) can return a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("Replied to you", ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void noMessagesSaysSo() throws Exception {
        server.answer(PATH, 200, "{\"next\":\"\",\"data\":[]}");
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        String expected = activity.getString(R.string.user_notify_message_empty);
        // Both lookups run again on each poll, since the message view may not exist when the wait
        // begins.
        MainLooper.await(() -> {
            TextView message = activity.findViewById(R.id.message);
            return message != null && expected.equals(message.getText().toString());
        });

        assertEquals(expected, ((TextView) activity.findViewById(R.id.message)).getText().toString());
    }
}
