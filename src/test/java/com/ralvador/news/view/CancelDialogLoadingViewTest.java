/*
 * Two Robolectric tests on views created in a started Activity. CancelDialog shows the text given
 * to it. A tap on its cancel control passes that control to the listener and closes the dialog.
 * LoadingEmptyView keeps one child at a time, and each state call swaps in its own view.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CancelDialogLoadingViewTest {

    @Test
    public void cancelDialogShowsTextAndTellsListenerOnCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda cannot assign a local variable, so a one-element array holds the view the
        // listener receives.
        final View[] cancelled = {null};
        CancelDialog dialog = new CancelDialog(activity, v -> cancelled[0] = v);
        dialog.show();
        // The calls are made after show, and setContent returns the dialog, so setCancel can be
        // chained on it.
        dialog.setContent("Really leave?").setCancel("Leave");

        TextView content = dialog.findViewById(R.id.content_des);
        assertEquals("Really leave?", content.getText().toString());
        View cancel = dialog.findViewById(R.id.cancel);
        cancel.performClick();
        assertEquals(cancel, cancelled[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingEmptyViewKeepsOnlyTheLatestState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingEmptyView view = new LoadingEmptyView(activity);
        view.onLoading();
        view.onEmpty("No matches today");
        // Loading followed by empty leaves a single child, so the loading view was replaced rather
        // than stacked.
        assertEquals(1, view.getChildCount());
        TextView message = view.findViewById(R.id.empey_view_message_tv);
        assertEquals("No matches today", message.getText().toString());

        final int[] clicks = {0};
        // Switching to the login state still leaves one child, and its login control calls the
        // given listener once per tap.
        view.onNeedLogin(v -> clicks[0]++);
        assertEquals(1, view.getChildCount());
        View login = view.findViewById(R.id.empty_unlogin_login_now_tv);
        assertNotNull(login);
        login.performClick();
        assertEquals(1, clicks[0]);
    }
}
