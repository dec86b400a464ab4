package com.ralvador.core.view.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line choice field: shows the chosen option's text and an arrow at its end; the screen opens
 * the option list on a click and reports the choice back with setSelectedIndex and setText
 * (-1 means nothing chosen).
 */
public class NiceSpinner extends AppCompatTextView {

    private int selectedIndex = -1;

    public NiceSpinner(Context context) {
        super(context);
        setArrowDrawable(getContext().getDrawable(android.R.drawable.arrow_down_float));
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setArrowDrawable(getContext().getDrawable(android.R.drawable.arrow_down_float));
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArrowDrawable(getContext().getDrawable(android.R.drawable.arrow_down_float));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** The arrow at the end of the field; null hides it (for a field that cannot change). */
    public void setArrowDrawable(Drawable drawable) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3]);
    }
}
