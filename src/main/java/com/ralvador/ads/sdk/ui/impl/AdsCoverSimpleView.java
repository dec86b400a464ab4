/*
 * Binds the cover image ad layout to AdsCoverView. The parent reads its image, title, label and
 * in-label views through these getters, each found by a fixed resource id whenever it is called.
 * The constructors only forward to the parent.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsCoverView;

/**
 * <pre>
 * 描       述: 封面图
 * </pre>
 */
public class AdsCoverSimpleView extends AdsCoverView {
    public AdsCoverSimpleView(Context context) {
        super(context);
    }

    public AdsCoverSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsCoverSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public AdUnifyImageView getSimpleDraweeView() {
        // A layout without ads_image makes this return null, and a view of another type there
        // makes the cast throw.
        return (AdUnifyImageView) findViewById(R.id.ads_image);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }

    @Override
    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }
}
