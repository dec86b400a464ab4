package com.ralvador.library.ui.view;

/** Clicks on a web page's title bar: its title, its right (share) button, back, and the break (close) button. */
public interface WebTitleListener {
    void onTitleClicked();

    void onRightClicked();

    void onBackClicked();

    void onBreakClicked();
}
