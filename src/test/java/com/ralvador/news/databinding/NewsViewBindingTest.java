/*
 * Checks the generated view binding for the second settings layout under Robolectric. Inflating it
 * into a parent attaches the root and fills its fields, while binding a view that lacks the
 * layout's children fails and names the first id it could not find.
 */
package com.ralvador.news.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** View bindings of the app: each field is the view of its id in the binding's layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsViewBindingTest {

    @Test
    public void inflateFindsEveryViewOfTheLayout() {
        // The parent is a plain FrameLayout, and passing true as attachToParent is what makes the
        // binding's root its first child, as the first assertion checks.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ActivitySetting2Binding binding = ActivitySetting2Binding.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), parent, true);

        assertSame(binding.getRoot(), parent.getChildAt(0));
        assertNotNull(binding.btLogout);
        assertNotNull(binding.nightChange);
        assertSame(binding.pushDetail, binding.getRoot().findViewById(com.ralvador.news.R.id.push_detail));
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        try {
            // An empty FrameLayout holds none of the layout's ids, so bind must throw, and the
            // message must end with bt_logout, the first id bind reports as missing.
            ActivitySetting2Binding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Missing required view with ID: "));
            assertTrue(e.getMessage(), e.getMessage().endsWith("bt_logout"));
            return;
        }
        // This is reached only if bind returned without throwing.
        throw new AssertionError("bind accepted a view without the layout's views");
    }
}
