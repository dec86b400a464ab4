/*
 * Checks how GlobalScheme.buildScheme joins a sub path and a parameter onto its fixed scheme and
 * version prefix, including what it does with empty and null parts.
 */
package com.ralvador.library.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GlobalSchemeTest {

    @Test
    public void buildSchemeJoinsVersionSubAndParam() {
        assertEquals("ralvador://v1/news/42", GlobalScheme.buildScheme("news", "42"));
    }

    @Test
    public void buildSchemeLeavesOutEmptyParts() {
        // An empty parameter is dropped together with its slash. Null for both parts leaves just
        // the prefix, ending in the slash after the version.
        assertEquals("ralvador://v1/news", GlobalScheme.buildScheme("news", ""));
        assertEquals("ralvador://v1/", GlobalScheme.buildScheme(null, null));
    }
}
