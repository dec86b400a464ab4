/*
 * Tests the wheel picker through a small text adapter. When the wheel is not cyclic,
 * setCurrentItem ignores indexes outside the items, and changing listeners hear only real changes.
 * When it is cyclic, indexes wrap by the item count. The adapter gives a TextView for each valid
 * index and null past the end.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter;
import com.ralvador.news.view.wheel.widget.WheelView;
import com.ralvador.news.view.wheel.widgetimport.OnWheelChangedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    /**
     * A minimal adapter whose text and count come straight from the array. getItemText does no
     * bounds check of its own, so the null for index 2 below comes from the base class.
     */
    static class Adapter extends AbstractWheelTextAdapter {
        final String[] items;

        Adapter(Context context, String... items) {
            super(context);
            this.items = items;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items[index];
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }
    }

    @Test
    public void currentItemMovesWithinTheItemsAndTellsListeners() {
        Context context = RuntimeEnvironment.getApplication();
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new Adapter(context, "A", "B", "C"));
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        // Trace: moving from 0 to 2 fires "0>2". Then 5 and -1 fall outside the three items,
        // leaving the wheel at 2 with no event. The final 2 changes nothing, so exactly one event
        // is recorded.
        wheel.setCurrentItem(2);
        wheel.setCurrentItem(5);
        wheel.setCurrentItem(-1);
        wheel.setCurrentItem(2);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[0>2]", changes.toString());

        wheel.setCyclic(true);
        // With cyclic on, 4 wraps over three items to 4 - 3 = 1.
        wheel.setCurrentItem(4);
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void textAdapterFillsItsItemViews() {
        Context context = RuntimeEnvironment.getApplication();
        Adapter adapter = new Adapter(context, "North", "South");
        // Index 1 of the two items gives "South"; index 2 is one past the end.
        TextView view = (TextView) adapter.getItem(1, null, new FrameLayout(context));
        assertEquals("South", view.getText().toString());
        assertEquals(null, adapter.getItem(2, null, new FrameLayout(context)));
    }
}
