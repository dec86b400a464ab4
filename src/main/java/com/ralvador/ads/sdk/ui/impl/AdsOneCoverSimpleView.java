/*
 * Binds the single-cover ad layout to AdsOneCoverView by returning its image, title and label
 * views under fixed resource ids, searched on every call. The constructors forward to the parent
 * unchanged.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsOneCoverView;

public class AdsOneCoverSimpleView extends AdsOneCoverView {

    public AdsOneCoverSimpleView(Context context) {
        super(context);
    }

    public AdsOneCoverSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsOneCoverSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AdUnifyImageView getSimpleDraweeView() {
        // Uses the same ads_image, ads_title and ads_label ids as the other simple views here, so
        // one set of layout names works across them.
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
}
