/*
 * Robolectric tests for ManagerCreateCommentActivity that build it from an intent and check either
 * its title or that it finishes at once. When PRODUCT_CODE, quote_id and reviewName are all
 * present, the screen sets up fully and shows its title. With only PRODUCT_CODE, it is already
 * finishing after onCreate.
 */
package com.ralvador.news.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ralvador.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The merchant's reply to a goods comment opens with its title. */
@RunWith(RobolectricTestRunner.class)
public class ManagerCreateCommentActivityTest {

    @Test
    public void opensWithItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerCreateCommentActivity.class)
                .putExtra("PRODUCT_CODE", "7300000001").putExtra("quote_id", "11").putExtra("reviewName", "ann");
        ManagerCreateCommentActivity reply = Robolectric.buildActivity(ManagerCreateCommentActivity.class, intent).setup().get();

        // The title view is looked up inside the title bar and compared with the comment_on
        // resource, so the test follows whatever text that string holds.
        assertEquals(reply.getString(R.string.comment_on),
                ((TextView) reply.findViewById(R.id.titlebar_layout).findViewById(R.id.view_titlebar_title)).getText().toString());
    }

    @Test
    public void aReplyWithoutAQuoteClosesAndGoes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerCreateCommentActivity.class)
                .putExtra("PRODUCT_CODE", "7300000001");
        // Only create() is run, because finishing is decided in onCreate and the later lifecycle
        // steps are not needed for the check.
        ActivityController<ManagerCreateCommentActivity> reply = Robolectric.buildActivity(ManagerCreateCommentActivity.class, intent).create();

        assertTrue(reply.get().isFinishing());
        // Destroying the controller ends the lifecycle of the finished activity.
        reply.destroy();
    }
}
