package com.ralvador.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose compound drawables are drawn at their intrinsic size when given without bounds
 * (a medal beside a user name), so setCompoundDrawables works with a freshly loaded drawable.
 */
public class FixDrawableTextView extends AppCompatTextView {

    public FixDrawableTextView(Context context) {
        super(context);
    }

    public FixDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        fixBounds(left);
        fixBounds(top);
        fixBounds(right);
        fixBounds(bottom);
        super.setCompoundDrawables(left, top, right, bottom);
    }

    private static void fixBounds(Drawable drawable) {
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }
}
