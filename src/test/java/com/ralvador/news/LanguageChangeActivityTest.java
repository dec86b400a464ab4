/*
 * Builds the visible LanguageChangeActivity and walks three row ids alongside three string ids.
 * For each row it checks that the row has a height and that its first child shows the matching
 * language name.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The language screen: each language is a row showing its name beside its check mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanguageChangeActivityTest {

    @Test
    public void eachLanguageRowShowsItsName() {
        LanguageChangeActivity activity = Robolectric.buildActivity(LanguageChangeActivity.class).setup().visible().get();
        // The two arrays are paired by index, so their order must match: rows[0] goes with
        // names[0], and so on.
        int[] rows = {R.id.simplified_layout, R.id.traditional_layout, R.id.traditional_hk_layout};
        int[] names = {R.string.zhcn, R.string.zhtw, R.string.zhhk};
        for (int i = 0; i < rows.length; i++) {
            ViewGroup row = activity.findViewById(rows[i]);
            // A zero height would mean the row collapsed; visible() is what gives the rows a
            // laid-out size.
            assertTrue("row " + i + " height " + row.getHeight(), row.getHeight() > 0);
            // The name is read from the row's first child, so the check mark must come after it in
            // the row.
            assertEquals(activity.getString(names[i]), ((TextView) row.getChildAt(0)).getText().toString());
        }
    }
}
