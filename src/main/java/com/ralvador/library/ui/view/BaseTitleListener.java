package com.ralvador.library.ui.view;

/**
 * Clicks on the parts of a title bar.
 */
public interface BaseTitleListener {
    void onBackClick();

    void onCloseClick();

    void onShareClick();

    void onTitleClick();
}
