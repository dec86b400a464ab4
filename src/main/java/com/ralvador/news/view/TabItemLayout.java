package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row most screens use; it is a {@link TabItemLayout2}, so a layout declaring it also
 * serves screens that look it up as TabItemLayout2.
 */
public class TabItemLayout extends TabItemLayout2 {

    public interface TabItemLayoutListener extends TabItemLayoutListener2 {
    }

    public TabItemLayout(Context context) {
        super(context);
    }

    public TabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
