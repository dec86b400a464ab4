package com.ralvador.news.view.wheel.widget;

/** Hears a tap on a wheel item. */
public interface OnWheelClickedListener {
    /**
     * @param wheel the wheel tapped
     * @param itemIndex the index of the item tapped
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
