package com.ralvador.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * A TagsTextView (tags drawn before the text) whose links are clickable while a touch outside the
 * links still reaches the row below it, like TextViewFixTouchConsume.
 */
public class FixConsumeTouchTagsTextView extends TagsTextView {

    public FixConsumeTouchTagsTextView(Context context) {
        super(context);
    }

    public FixConsumeTouchTagsTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixConsumeTouchTagsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // Without links or a click listener of its own the view leaves the touch to its parent.
        return handled && (isClickable() || getLinksClickable() && getMovementMethod() != null);
    }
}
