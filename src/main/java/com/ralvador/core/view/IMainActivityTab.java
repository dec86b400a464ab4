package com.ralvador.core.view;

/**
 * A page shown as a tab of the main screen: the tab bar passes a second tap on the
 * selected tab on to it, and asks whether the page reports its own consume time.
 */
public interface IMainActivityTab {

    void onDoubleClick();

    boolean reportPageConsume();
}
