/*
 * Fills a TagFlowLayout from a TagAdapter whose views are plain TextViews, then checks click
 * reporting and selection. Selection is read two ways: getSelectedList gives positions, and each
 * child view's isSelected state is checked too. The second test changes the adapter's list after
 * it is attached and relies on setSelectedList to rebuild the layout.
 */
package com.ralvador.core.view.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagFlowLayoutTest {

    /**
     * Makes one TextView per word. The layout creates one child per list entry, so three words
     * give three children.
     */
    private TagAdapter<String> adapter(final Context context, List<String> words) {
        return new TagAdapter<String>(words) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = new TextView(context);
                view.setText(s);
                return view;
            }
        };
    }

    @Test
    public void tapsReportPositionAndSingleChoiceMovesTheSelection() {
        Context context = RuntimeEnvironment.getApplication();
        TagFlowLayout layout = new TagFlowLayout(context);
        final List<Integer> taps = new ArrayList<>();
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                taps.add(position);
                // Selection still changes after this returns false, as the assertions that follow
                // show.
                return false;
            }
        });
        // A maximum of one makes a second tap move the selection. Tapping 0 and then 2 leaves only
        // position 2 selected, and child 0 is deselected.
        layout.setMaxSelectCount(1);
        layout.setAdapter(adapter(context, Arrays.asList("red", "blue", "green")));
        assertEquals(3, layout.getChildCount());

        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        assertEquals(Arrays.asList(0, 2), taps);
        assertEquals(1, layout.getSelectedList().size());
        assertTrue(layout.getSelectedList().contains(2));
        assertTrue(layout.getChildAt(2).isSelected());
        assertTrue(!layout.getChildAt(0).isSelected());
    }

    @Test
    public void notifyRebuildsFromTheSameListAndKeepsPreselection() {
        Context context = RuntimeEnvironment.getApplication();
        // The list is mutable and kept by the test, so an entry added after setAdapter can be seen
        // when the layout rebuilds.
        List<String> words = new ArrayList<>(Arrays.asList("a"));
        TagAdapter<String> adapter = adapter(context, words);
        TagFlowLayout layout = new TagFlowLayout(context);
        layout.setAdapter(adapter);
        words.add("b");
        // No other refresh call is made. The layout is rebuilt from the list, which now holds "a"
        // and "b", and position 1 comes out selected.
        adapter.setSelectedList(1);
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(1).isSelected());
        assertEquals("b", ((TextView) layout.getChildAt(1)).getText().toString());
    }
}
