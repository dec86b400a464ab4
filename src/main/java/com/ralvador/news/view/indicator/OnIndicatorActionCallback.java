package com.ralvador.news.view.indicator;

/**
 * Hears the taps on a BaseIndicator: a newly chosen item, or a tap on the current one.
 */
public interface OnIndicatorActionCallback {
    void onItemSelected(int index);

    void onCurrentItemClicked(int index);
}
