package com.ralvador.core.view;

/**
 * A page that answers a second tap on the tab that shows it.
 */
public interface DoubleClickable {
    void onDoubleClick();
}
