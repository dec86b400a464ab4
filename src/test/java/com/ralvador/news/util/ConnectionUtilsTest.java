/*
 * Checks that ConnectionUtils stores values by key and returns them in the requested type, and
 * that saving null under a key removes it.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionUtilsTest {

    @Test
    public void storedValuesComeBackInTheirTypeAndNullRemoves() {
        Map<String, Object> tabs = new HashMap<>();
        tabs.put("id", 7);
        ConnectionUtils.saveObject("home_tab_icons", tabs);
        ConnectionUtils.put("user_is_admin", Boolean.TRUE);

        // The boxed Integer 7 equals the stored value only if the number came back as an integer
        // and not as a double.
        assertEquals(7, ConnectionUtils.loadObject("home_tab_icons", HashMap.class).get("id"));
        assertEquals(Boolean.TRUE, ConnectionUtils.getValue("user_is_admin", Boolean.class));

        // Saving null clears the entry, so the following load returns null rather than the old
        // map.
        ConnectionUtils.saveObject("home_tab_icons", null);
        assertNull(ConnectionUtils.loadObject("home_tab_icons", HashMap.class));
    }
}
