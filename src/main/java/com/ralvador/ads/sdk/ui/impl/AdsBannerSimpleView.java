/*
 * Binds the banner ad layout to AdsBannerView. The parent gets its image and label views through
 * these getters, each found by a fixed resource id in the inflated layout, and the constructors
 * pass straight through.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsBannerView;

public class AdsBannerSimpleView extends AdsBannerView {

    public AdsBannerSimpleView(Context context) {
        super(context);
    }

    public AdsBannerSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsBannerSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AdUnifyImageView getSimpleDraweeView() {
        // Returns null until a layout holding ads_image is inflated, and the cast throws if that
        // id holds another view type.
        return (AdUnifyImageView) findViewById(R.id.ads_image);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }
}
