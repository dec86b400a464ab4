package com.ralvador.library.ui.view;

/**
 * What a web page does with its title bar, whichever bar it shows.
 */
public interface TitleBarActions {
    void setText(String text);

    void setListener(BaseTitleListener listener);

    void showBreakView(boolean visible);

    void showShareView(boolean visible);

    void setLeftButton1(int resId);

    void setRightButton(int resId);
}
