/*
 * Covers three small views, each in its own test with a fresh Robolectric activity. The report
 * dialog's reason buttons pass a number to a callback and leave the dialog open, while cancel
 * closes it. The empty view switches from a progress indicator to a message text. The search view
 * builds its hint text from a given word.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportDialogSearchViewTest {

    @Test
    public void reportDialogMapsEachReasonToItsNumberAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> reported = new ArrayList<>();
        // reported::add records each number the dialog passes, in click order.
        ReportDialog dialog = new ReportDialog(activity, reported::add);
        dialog.show();
        dialog.findViewById(com.renvato.core.R.id.reason_c).performClick();
        dialog.findViewById(com.renvato.core.R.id.reason_e).performClick();
        // Reason c gave 3 and reason e gave 5, in that order.
        assertEquals(List.of(3, 5), reported);
        // Picking a reason leaves the dialog open; here only cancel closes it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.renvato.core.R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void videoEmptyViewSwitchesBetweenLoadingAndEmptyText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEmptyView view = new VideoEmptyView(activity);
        view.showLoading(true);
        // The text view is looked up once and reused after onEmpty, so this same view must change
        // state.
        TextView text = view.findViewById(com.renvato.core.R.id.view_list_empty_text);
        assertEquals(View.VISIBLE, view.findViewById(com.renvato.core.R.id.view_list_empty_progress).getVisibility());
        assertEquals(View.GONE, text.getVisibility());

        // onEmpty ends the loading state: progress hides, the message shows and the error layout
        // stays hidden.
        view.onEmpty("Nothing here");
        assertTrue(view.isShowing());
        assertEquals(View.GONE, view.findViewById(com.renvato.core.R.id.view_list_empty_progress).getVisibility());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Nothing here", text.getText().toString());
        assertEquals(View.GONE, view.findViewById(com.renvato.core.R.id.error_layout).getVisibility());
    }

    @Test
    public void searchViewPutsTheHintIntoTheCommonFormatAndKeepsItForEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with a null attribute set, as when the view is created in code rather than from
        // XML.
        SearchView view = new SearchView(activity, null);
        view.setSearchHint("Messi");
        TextView hint = view.findViewById(com.renvato.core.R.id.tv_search_hint);
        // The hint is Search, a space, then the given text, so Messi gives Search Messi.
        assertEquals("Search Messi", hint.getText().toString());
        // An empty hint leaves the previous text in place instead of showing Search followed by
        // nothing.
        view.setSearchHint("");
        assertEquals("Search Messi", hint.getText().toString());
    }
}
