package com.ralvador.library.ui.view;

/**
 * Clicks on a web title bar: back, break (leave the web page), share and the title.
 */
public interface TitleClickListener {
    void onBackClick();

    void onBreakClick();

    void onShareClick();

    void onTitleClick();
}
