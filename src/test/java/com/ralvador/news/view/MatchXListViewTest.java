/*
 * Two tests on MatchXListView in a started Activity. The first marks the footer ready, sets an
 * adapter and enables the footer with FOOTER_SHOW. It then attaches the list and idles the main
 * looper, and checks that the footer hint shows the normal load-more string. A later FOOTER_RETAIN
 * call with a message changes that same hint. The second test sets an adapter with the extra true
 * flag and counts the header plus the rows.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The match list's footer tells the state setPullLoadEnable gives it. */
@RunWith(RobolectricTestRunner.class)
public class MatchXListViewTest {

    @Test
    public void footerShowsLoadMoreThenTheEndMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MatchXListView list = new MatchXListView(activity);
        list.setFooterReady(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));

        // The footer mode is set before the list is attached. The looper is idled afterwards so
        // work posted on attach finishes before the hint is read.
        list.setPullLoadEnable(MatchXListView.FOOTER_SHOW);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        TextView hint = list.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals(activity.getString(R.string.xlistview_footer_hint_normal), hint.getText().toString());

        // The hint view found earlier is updated in place, so the same reference shows the new
        // message.
        list.setPullLoadEnable(MatchXListView.FOOTER_RETAIN, "No more matches");
        assertEquals("No more matches", hint.getText().toString());
    }

    @Test
    public void anAdapterSetWithTheAnimationFlagIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MatchXListView list = new MatchXListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")), true);
        assertEquals(3, list.getCount()); // the pull header and the two rows
    }
}
