package com.ralvador.news;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;

import com.ralvador.library.perseus.compat.Request;

import java.util.ArrayList;
import java.util.Map;

/**
 * A page (activity or fragment) that statistics and requests describe: its names, the referer
 * chain that led to it, its request tag and the headers its requests carry. Code that needs less
 * of a page takes it as an AppPage or IAppPage.
 */
public interface StatPage extends AppPage {

    Activity getActivity();

    String getPreRefer();

    String getScheme();

    String getRequestTag();

    Map<String, String> getHeader();

    String getPageSpecificName();

    String getPageGenericName();

    ArrayList<String> getFrontPages();

    String getFrontPage();

    void addLifeCycleObserve(LifecycleObserver observer);

    void removeLifeCycleObserve(LifecycleObserver observer);

    void addRequest(Request<?> request);
}
