package com.ralvador.news.listener;

import android.content.Intent;

/** Asks the page to start the login screen given by the intent. */
public interface LoginCallback {
    void onLoginRequired(Intent intent);
}
