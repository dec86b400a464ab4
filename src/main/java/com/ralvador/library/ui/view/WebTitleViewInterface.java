package com.ralvador.library.ui.view;

/** A web page's title bar as its screen drives it: its text, the close button, and who hears its clicks. */
public interface WebTitleViewInterface {
    void setText(String text);

    void showBreakView(boolean show);

    void setListener(WebTitleListener listener);

    /** The web title listener heard through the bar's own click listener. */
    static BaseTitleListener asBaseTitleListener(final WebTitleListener listener) {
        return new BaseTitleListener() {
            public void onCloseClick() {
                listener.onBreakClicked();
            }

            public void onBackClick() {
                listener.onBackClicked();
            }

            public void onShareClick() {
                listener.onRightClicked();
            }

            public void onTitleClick() {
                listener.onTitleClicked();
            }
        };
    }
}
