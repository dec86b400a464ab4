package com.ralvador.news;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;

import java.util.Map;

/**
 * A page whose life cycle others (web views, dialogs) can follow.
 */
public interface AppPage extends IAppPage {

    void addLifeCycleObserve(LifecycleObserver observer);

    void removeLifeCycleObserve(LifecycleObserver observer);

    /** The activity showing the page (null once it is gone). */
    Activity getActivity();

    /** The request headers the page's own-host requests send. */
    Map<String, String> getHeader();

    /** The page's id in statistics; by default its specific name. */
    default String getPageId() {
        return getPageSpecificName();
    }

    /** The link the page was reached from; a page that keeps none has null (StatPage pages keep theirs). */
    default String getPreRefer() {
        return null;
    }
}
