package com.ralvador.news;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news app's goods search: its clear and search controls say what they do. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopActivityTest {
    @Test
    public void clearAndSearchSayWhatTheyDo() {
        SearchShopActivity activity = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
        assertEquals(activity.getString(R.string.clear), ((TextView) activity.findViewById(R.id.clear)).getText().toString());
        assertEquals(activity.getString(R.string.search), ((TextView) activity.findViewById(R.id.search_btn)).getText().toString());
    }
}
