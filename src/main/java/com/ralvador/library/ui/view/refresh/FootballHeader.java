/*
 * Shows the refresh header's arrow or progress image and tints it with a single colour.
 */
package com.ralvador.library.ui.view.refresh;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The refresh header's football: an arrow/progress image drawn in the accent colour. */
public class FootballHeader extends AppCompatImageView {

    public FootballHeader(Context context) {
        super(context);
    }

    public FootballHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAccentColor(int color) {
        // SRC_IN keeps the image's shape and alpha and gives every drawn pixel the given colour,
        // so the whole drawable takes the accent colour.
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setArrowAndProgressRes(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
