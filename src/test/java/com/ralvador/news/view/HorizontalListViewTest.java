/*
 * Checks that HorizontalListView places adapter items left to right and follows the adapter. Each
 * item is a 50 × 40 TextView and the list is laid out in 120 × 40. The test expects items at x =
 * 0, 50 and 100, a third item that appears after it is added and the list is laid out again, and
 * performItemClick passing the position to the listener.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalListViewTest {

    @Test
    public void itemsStandSideBySideAndFollowTheAdapter() {
        Context context = RuntimeEnvironment.getApplication();
        // getView is overridden, so the layout id 0 is never inflated. The fixed 50 × 40 layout
        // params set each item's width and so the spacing between items.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = new TextView(getContext());
                v.setText(getItem(position));
                v.setLayoutParams(new ViewGroup.LayoutParams(50, 40));
                return v;
            }
        };
        adapter.add("a");
        adapter.add("b");
        HorizontalListView list = new HorizontalListView(context);
        list.setAdapter(adapter);
        final int[] clicked = {-1};
        list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals(0, list.getChildAt(0).getLeft());
        // The second item starts where the first ends: 0 + 50 = 50.
        assertEquals(50, list.getChildAt(1).getLeft());

        // ArrayAdapter.add notifies observers by default, and layout is run again so the list
        // places the new child.
        adapter.add("c");
        layout(list);
        assertEquals(3, list.getChildCount());
        assertEquals("c", ((TextView) list.getChildAt(2)).getText().toString());
        // The third item starts at 100 even though 100 + 50 exceeds the 120 width, so an item only
        // partly inside the list still becomes a child.
        assertEquals(100, list.getChildAt(2).getLeft());

        // AdapterView.performItemClick returns true only when an item click listener is set and
        // called.
        assertTrue(list.performItemClick(list.getChildAt(1), 1, 1));
        assertEquals(1, clicked[0]);
    }

    /**
     * Measures at exactly 120 × 40 and lays out at the same bounds; children are positioned only
     * during layout.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 120, 40);
    }
}
