package com.ralvador.news;

import androidx.lifecycle.LifecycleObserver;

/**
 * A page whose life cycle others (web views, dialogs) can follow.
 */
public interface AppPage extends IAppPage {

    void addLifeCycleObserve(LifecycleObserver observer);

    void removeLifeCycleObserve(LifecycleObserver observer);

    /** The page's id in statistics; by default its specific name. */
    default String getPageId() {
        return getPageSpecificName();
    }
}
