/*
 * Builds the network diagnostics screen without a test server and joins every list item's text,
 * one per line. It checks that the connection line is among them.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network diagnostics screen lists the connection in use before its checks run. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkStatusActivityTest {

    @Test
    public void listsTheConnectionInUse() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        NetWorkStatusActivity activity = Robolectric.buildActivity(NetWorkStatusActivity.class).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.listview);
        StringBuilder shown = new StringBuilder();
        // Items are read straight from the adapter, so no layout is needed, and the joined text
        // becomes the failure message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(list.getAdapter().getItem(i)).append('\n');
        }
        // The expected label is matched as a substring of the joined text.
        assertTrue(shown.toString(), shown.toString().contains("网络连接:"));
    }
}
