/*
 * Tests the chat room's scrolling banner of system messages on the main looper, using
 * Robolectric's paused looper so that time moves only when the test idles it. Each test
 * initialises the image loader and app core, builds a bare activity, and sets the marquee as its
 * content. Messages go in through addMessage with a room id. Assertions read the marquee's own
 * text and layout views by id.
 */
package com.ralvador.match.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.CoreApp;
import com.ralvador.match.R;
import com.ralvador.news.model.AVIMSystemMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat room's marquee scrolls the system messages across one after the other and hides when none is left. */
@RunWith(RobolectricTestRunner.class)
public class ChatMarqueeViewTest {

    @Test
    public void scrollsTheMessagesInTurnAndHidesAfterTheLast() {
        // The image loader and app core are set up before the marquee is constructed, and each
        // test repeats this on its own rather than sharing a setup method.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatMarqueeView marquee = new ChatMarqueeView(activity);
        activity.setContentView(marquee);
        // Measuring and laying out at exactly 1080 by 100 gives the marquee a real width to scroll
        // across; idling then runs any work posted during layout before messages arrive.
        marquee.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        marquee.layout(0, 0, 1080, 100);
        shadowOf(Looper.getMainLooper()).idle();
        AVIMSystemMessage first = new AVIMSystemMessage();
        first.setPk_message("Reds lead 2-0");
        first.setBackground_color("#3366CC");
        AVIMSystemMessage second = new AVIMSystemMessage();
        second.setPk_message("Half time");

        // Both messages go to the same room; the second is queued behind the first instead of
        // replacing it.
        marquee.addMessage(first, "room-1");
        marquee.addMessage(second, "room-1");
        TextView text = marquee.findViewById(R.id.marquee_text);
        // No idling happens before this check, so the first message must be in the text view as
        // soon as it is added.
        assertEquals("Reds lead 2-0", text.getText().toString());

        // Sixty seconds of looper time covers both scrolls. Afterwards the text still shows the
        // last message while the layout holding it has gone.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertEquals("Half time", text.getText().toString());
        assertEquals(View.GONE, marquee.findViewById(R.id.marquee_layout).getVisibility());
    }

    @Test
    public void aMessageWithoutTextLetsTheNextOneShow() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatMarqueeView marquee = new ChatMarqueeView(activity);
        activity.setContentView(marquee);
        AVIMSystemMessage blank = new AVIMSystemMessage();
        AVIMSystemMessage next = new AVIMSystemMessage();
        next.setPk_message("Kick-off");

        // The blank message never had setPk_message called. The assertion expects it to be passed
        // over, so "Kick-off" shows straight away with no time advanced.
        marquee.addMessage(blank, "room-1");
        marquee.addMessage(next, "room-1");
        assertEquals("Kick-off", ((TextView) marquee.findViewById(R.id.marquee_text)).getText().toString());
    }
}
