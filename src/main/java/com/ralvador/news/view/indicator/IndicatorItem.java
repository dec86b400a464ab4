package com.ralvador.news.view.indicator;

import android.view.View;

/**
 * One item of a BaseIndicator: its view, its state (BaseIndicator.STATUS_*) and an unread count.
 */
public interface IndicatorItem {
    View getView(int index);

    void setState(int status);

    int getStatus();

    void setNotify(int count);
}
