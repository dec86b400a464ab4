/*
 * Fresco image view for ad images that, after each change in its aggregated visibility, marks its
 * current drawable as visible again once the framework has handled the change.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdUnifyImageView extends SimpleDraweeView {

    public AdUnifyImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AdUnifyImageView(Context context) {
        super(context);
    }

    public AdUnifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdUnifyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdUnifyImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Skipped while no drawable is set. setVisible(true, false) runs even when isVisible is
        // false, so a drawable that reacts to visibility is never told to hide; the false restart
        // flag leaves it running where it is.
        if (getDrawable() != null) {
            getDrawable().setVisible(true, false);
        }
    }
}
