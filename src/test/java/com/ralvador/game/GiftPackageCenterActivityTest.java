/*
 * Checks GiftPackageCenterActivity's content and layout against answers from the test server.
 * setUp asserts that the app's API base is the server's URL and initialises the image loader. Each
 * list test registers a /gift/getList answer with one gift, starts the activity and waits for at
 * least two rows: the notice at position 0 and the gift at position 1. The layout tests then
 * compare view bounds: the list fills the content area below the title bar, the title sits
 * centred, and each gift row places icon, name and button from left to right.
 */
package com.ralvador.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.game.ui.GiftPackageCenterActivity;
import com.ralvador.news.util.ApiConfig;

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

/** The gift package center lists the server's gifts under its notice row, under a title bar with the rule at its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GiftPackageCenterActivityTest extends ServerTest {
    @Before
    public void setUp() {
        // Fails at once if requests would go anywhere other than the server that holds the
        // registered answers.
        assertEquals(server.url(), ApiConfig.SERVER);
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void listsTheGiftsAfterTheNotice() throws Exception {
        // One gift with five left and none received.
        server.answer("/gift/getList", 200, "{\"data\":{\"next\":\"\",\"list\":[{\"title\":\"Starter pack\","
                + "\"comment\":\"Coins\",\"start_at\":0,\"recived\":0,\"left_num\":5}]}}");
        GiftPackageCenterActivity activity = Robolectric.buildActivity(GiftPackageCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.ralvador.game.R.id.recyclerView);
        // The count reaches 2 once the gift joins the notice row.
        MainLooper.await(() -> list.getAdapter().getItemCount() >= 2);
        // An exact 1080 by 1920 pass lays the rows out, so findViewHolderForAdapterPosition
        // returns holders for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.ralvador.game.R.id.gift_name);
        assertEquals("Starter pack", name.getText().toString());
        TextView button = list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.ralvador.game.R.id.get_gift_btn);
        // For a gift that has not been received, the button shows the get_gift string.
        assertEquals(activity.getString(com.ralvador.game.R.string.get_gift), button.getText().toString());
    }

    @Test
    public void theGiftsShowInTheRoomBelowTheTitle() throws Exception {
        server.answer("/gift/getList", 200, "{\"data\":{\"next\":\"\",\"list\":[{\"title\":\"Starter pack\","
                + "\"comment\":\"Coins\",\"start_at\":0,\"recived\":0,\"left_num\":5}]}}");
        GiftPackageCenterActivity activity = Robolectric.buildActivity(GiftPackageCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.ralvador.game.R.id.recyclerView);
        // Waits for laid-out children instead of the adapter count, because the checks below read
        // bounds from the activity's own layout pass.
        MainLooper.await(() -> list.getChildCount() >= 2);

        View title = activity.findViewById(com.ralvador.game.R.id.titlebar_layout);
        // The list's height equals the content area's height minus the title bar's, so it fills
        // exactly the space below the title.
        assertEquals(activity.getWindow().getDecorView().findViewById(android.R.id.content).getHeight() - title.getHeight(),
                list.getHeight());
        TextView name = list.getChildAt(1).findViewById(com.ralvador.game.R.id.gift_name);
        assertEquals("Starter pack", name.getText().toString());
    }

    @Test
    public void theTitleStandsInTheMiddleWithBackAndTheRuleAtTheEnds() {
        GiftPackageCenterActivity activity = Robolectric.buildActivity(GiftPackageCenterActivity.class).setup().get();
        // Idling the main looper lets the pending layout pass run before any bounds are read.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(com.ralvador.game.R.id.titlebar_layout);
        View title = activity.findViewById(com.ralvador.game.R.id.view_titlebar_title);
        View back = activity.findViewById(com.ralvador.game.R.id.view_titlebar_left_layout);
        View rule = activity.findViewById(com.ralvador.game.R.id.view_titlebar_right_layout);
        // Centred within 2 pixels: left + right equals the bar width when the midpoint is at half
        // of it, for example 400 + 680 = 1080.
        assertTrue("title from " + title.getLeft(), Math.abs(title.getLeft() + title.getRight() - bar.getWidth()) <= 2);
        // Back starts at the bar's left edge and ends before the title begins.
        assertTrue("back to " + back.getRight(), back.getLeft() == 0 && back.getRight() <= title.getLeft());
        // The rule ends at the bar's right edge and starts after the title ends.
        assertTrue("rule from " + rule.getLeft(), rule.getRight() == bar.getWidth() && rule.getLeft() >= title.getRight());
    }

    @Test
    public void eachGiftStandsBesideItsIconWithItsButtonAtTheRowsEnd() throws Exception {
        server.answer("/gift/getList", 200, "{\"data\":{\"next\":\"\",\"list\":[{\"title\":\"Starter pack\","
                + "\"comment\":\"Coins\",\"start_at\":0,\"recived\":0,\"left_num\":5}]}}");
        GiftPackageCenterActivity activity = Robolectric.buildActivity(GiftPackageCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.ralvador.game.R.id.recyclerView);
        MainLooper.await(() -> list.getChildCount() >= 2);

        View row = list.getChildAt(1);
        View icon = row.findViewById(com.ralvador.game.R.id.gift_icon);
        View name = row.findViewById(com.ralvador.game.R.id.gift_name);
        View button = row.findViewById(com.ralvador.game.R.id.get_gift_btn);
        // The icon has a width, and the name starts at or after the icon's right edge.
        assertTrue("icon " + icon.getWidth() + ", name from " + name.getLeft(), icon.getWidth() > 0 && name.getLeft() >= icon.getRight());
        // The button follows the name and reaches past three quarters of the row. On a 1080-wide
        // row its right edge must exceed 810, which is 1080 * 3 / 4 in integer division.
        assertTrue("button from " + button.getLeft() + " to " + button.getRight() + " of " + row.getWidth(),
                button.getLeft() >= name.getRight() && button.getRight() > row.getWidth() * 3 / 4);
    }
}
