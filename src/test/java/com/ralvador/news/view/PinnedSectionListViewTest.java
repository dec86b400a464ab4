/*
 * Gives a pinned section list an adapter of ten text rows in two view types and lays it out at 200
 * by 300 pixels. It then calls onScroll directly with chosen first visible positions and checks
 * which section is pinned. Positions passed to onScroll include the list's header views, so the
 * expected pinned positions are offset by getHeaderViewsCount.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedSectionListViewTest {

    /** Rows 0 and 5 are sections. */
    static class Adapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        @Override public int getCount() { return 10; }
        @Override public Object getItem(int p) { return p; }
        @Override public long getItemId(int p) { return p; }
        @Override public int getViewTypeCount() { return 2; }
        @Override public int getItemViewType(int p) { return p % 5 == 0 ? 1 : 0; }
        /**
         * Only view type 1 is pinned, which ties the pinned rows to the modulo test in
         * getItemViewType.
         */
        @Override public boolean isItemViewTypePinned(int viewType) { return viewType == 1; }
        /**
         * A new TextView is made on every call and convertView is never reused.
         */
        @Override public View getView(int p, View convertView, ViewGroup parent) {
            TextView v = new TextView(parent.getContext());
            v.setText("row " + p);
            return v;
        }
    }

    @Test
    public void theSectionAboveTheFirstVisibleRowIsPinned() {
        Context context = RuntimeEnvironment.getApplication();
        PinnedSectionListView list = new PinnedSectionListView(context);
        list.setAdapter(new Adapter());
        // Exact specs followed by layout give the list a 200 by 300 frame before the scroll calls.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 300);
        int headers = list.getHeaderViewsCount();

        // First visible is adapter row 3 with two rows visible. The nearest section at or above
        // row 3 is row 0, so the pinned position is headers plus 0.
        list.onScroll(list, headers + 3, 2, list.getCount());
        assertEquals(headers, list.getPinnedPosition());
        // Adapter row 7: the nearest section above it is row 5, giving headers plus 5.
        list.onScroll(list, headers + 7, 2, list.getCount());
        assertEquals(headers + 5, list.getPinnedPosition());
        // On the refresh header no section is pinned.
        list.onScroll(list, 0, 2, list.getCount());
        // Adapter row 0 is a section, so -1 is only correct if position 0 is a header view, which
        // means headers is at least 1.
        assertEquals(-1, list.getPinnedPosition());
    }
}
