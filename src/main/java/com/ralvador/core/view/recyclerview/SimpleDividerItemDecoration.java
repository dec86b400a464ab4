package com.ralvador.core.view.recyclerview;

import android.content.Context;

/** A divider of a size in dp and a colour between the items of a list (see {@link DividerDecoration}). */
public class SimpleDividerItemDecoration extends DividerDecoration {

    public SimpleDividerItemDecoration(Context context, int orientation, float sizeDp, int color) {
        super(context, orientation, sizeDp, color);
    }
}
