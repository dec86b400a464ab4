package com.ralvador.news;

import androidx.lifecycle.MutableLiveData;

/**
 * A home page that can turn the news tab of the bottom bar into its refresh look.
 */
public interface BottomTabRefresher {
    /**
     * True while the bottom tab should show the refresh look; null when the page has none.
     */
    MutableLiveData<Boolean> getBottomTabRefreshStatus();
}
