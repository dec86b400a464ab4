package com.ralvador.news.web.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** What a web page's plugins reach of the page that shows it: its activity (null once it is gone). */
public interface IPageInterface {
    Activity getActivity();

    /** The page's context: its activity. */
    Context getContext();

    /** Opens the next screen from the page. */
    void startActivity(Intent intent);
}
