package com.ralvador.library.ui.view;

/**
 * Clicks on a web title bar, which also has a break (close the web page) button.
 */
public interface TitleClickListener extends BaseTitleListener {
    void onBreakClick();
}
