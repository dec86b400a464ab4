package com.ralvador.news.web.base;

/** The page has handled the back key (its onBackClicked answered). */
public interface BackClickCallback {
    void callback();
}
