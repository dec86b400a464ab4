package com.ralvador.library.ui.view;

/**
 * Clicks on the parts of a title bar; on a web title bar the break button closes, as onCloseClick.
 */
public interface BaseTitleListener extends TitleClickListener {
    void onCloseClick();

    @Override
    default void onBreakClick() {
        onCloseClick();
    }
}
