package com.ralvador.news;

import android.content.Intent;

/**
 * What lists, holders and web views ask of the page they sit in: the page's scheme and name for
 * statistics, and starting the next page from it.
 */
public interface IAppPage {

    String getScheme();

    String getPageSpecificName();

    /** The page's readable name for reports; by default its specific name. */
    default String getPageName() {
        return getPageSpecificName();
    }

    void startActivity(Intent intent);

    /** Starts a page whose result comes back to this page (an activity or fragment answers it itself). */
    default void startActivityForResult(Intent intent, int requestCode) {
        startActivity(intent);
    }
}
