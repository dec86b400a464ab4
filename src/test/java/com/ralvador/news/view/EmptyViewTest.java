/*
 * Drives an EmptyView through an EmptyViewErrorManager whose onRefresh only counts its calls.
 * Loading shows the spinner. A network error swaps the spinner for a message and a refresh
 * control. Tapping refresh calls onRefresh once and returns to loading, and show(false) hides the
 * view. A second test inflates the main feed layout and checks that its empty_layout is an
 * EmptyView.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvador.news.databinding.MainFeedFragmentBinding;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyViewTest {

    @Test
    public void loadingThenNetworkErrorRetriesOnTapAndHidesForContent() {
        EmptyView emptyView = new EmptyView(RuntimeEnvironment.getApplication());
        final int[] refreshes = {0};
        // The manager is bound to this emptyView through its constructor, and the anonymous
        // subclass replaces onRefresh with a counter.
        EmptyViewErrorManager manager = new EmptyViewErrorManager(emptyView) {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        };

        emptyView.onLoading();
        assertTrue(emptyView.isShowing());
        assertEquals(View.VISIBLE, emptyView.findViewById(R.id.emptyview_loading).getVisibility());

        // With true, the test expects the network message, a visible refresh control and a hidden
        // spinner.
        manager.showErrorView(true);
        TextView text = emptyView.getTextView();
        assertEquals("Network is not good", text.getText().toString());
        View refresh = emptyView.findViewById(R.id.refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, emptyView.findViewById(R.id.emptyview_loading).getVisibility());

        // The tap must both call onRefresh and switch back to loading: the spinner is shown and
        // the refresh control is hidden again.
        refresh.performClick();
        assertEquals(1, refreshes[0]);
        assertEquals(View.VISIBLE, emptyView.findViewById(R.id.emptyview_loading).getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());

        emptyView.show(false);
        assertFalse(emptyView.isShowing());
    }

    @Test
    public void feedLayoutInflatesWithItsEmptyView() {
        MainFeedFragmentBinding binding =
                MainFeedFragmentBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        // instanceof is also false when findViewById returns null, so a missing view fails here as
        // well.
        assertTrue(binding.getRoot().findViewById(R.id.empty_layout) instanceof EmptyView);
    }
}
