/*
 * Drives XListView's load-more footer and its refresh through a listener that counts calls in
 * per-test fields. With the footer shown, each tap starts one load, and further taps are ignored
 * until stopLoadMore. With the footer retained, it reads "No more" and ignores taps until it is
 * shown again with a custom hint. refresh calls only the listener passed to it.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

    /**
     * One-element arrays let the anonymous listener bump these counts; JUnit makes a new test
     * instance for each test, so every test starts from zero.
     */
    private final int[] refreshes = {0};
    private final int[] loads = {0};

    private XListView newList() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        // setFooterReady comes before setAdapter; the first test then expects exactly one footer
        // view.
        list.setFooterReady(true);
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        return list;
    }

    private String hint(XListView list) {
        return ((TextView) list.getFooterView().findViewById(R.id.xlistview_footer_hint_textview)).getText().toString();
    }

    @Test
    public void footerTapLoadsOnePageAtATimeUntilStopped() {
        XListView list = newList();
        assertEquals(1, list.getFooterViewsCount());
        list.setPullLoadEnable(XListView.FOOTER_SHOW);
        // The second tap comes while loading and is ignored, so only one load is counted and the
        // hint stays "Loading".
        list.getFooterView().performClick();
        list.getFooterView().performClick();
        assertEquals(1, loads[0]);
        assertEquals("Loading", hint(list));

        // stopLoadMore brings the hint back to "Load more" and lets the next tap load again,
        // making two loads.
        list.stopLoadMore();
        assertEquals("Load more", hint(list));
        list.getFooterView().performClick();
        assertEquals(2, loads[0]);
    }

    @Test
    public void lastPageShowsNoMoreAndIgnoresTaps() {
        XListView list = newList();
        list.setPullLoadEnable(XListView.FOOTER_RETAIN);
        list.getFooterView().performClick();
        assertEquals(0, loads[0]);
        assertEquals("No more", hint(list));
        list.setPullLoadEnable(XListView.FOOTER_SHOW, "More replies");
        assertEquals("More replies", hint(list));
    }

    @Test
    public void refreshAsksTheListenerGiven() {
        XListView list = newList();
        // A null listener is accepted and nothing is called, so refreshes stays 0. The listener
        // passed next adds 10, which tells its call apart from the list's own listener, whose
        // single increment would give 1.
        list.refresh(null);
        assertEquals(0, refreshes[0]);
        list.refresh(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes[0] += 10;
            }

            @Override
            public void onLoadMore() {
            }
        });
        assertEquals(10, refreshes[0]);
    }
}
