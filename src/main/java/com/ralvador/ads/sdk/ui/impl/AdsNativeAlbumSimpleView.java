/*
 * Supplies the picture-set ad view with its concrete children by looking them up by id in the
 * inflated layout: three image slots, two label texts and a title. Each getter calls findViewById
 * again on every call, so it returns null until a layout holding those ids has been inflated into
 * this view.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsAlbumView;

/**
 * 图集广告的默认实现
 */
public class AdsNativeAlbumSimpleView extends AdsAlbumView {

    public AdsNativeAlbumSimpleView(Context context) {
        super(context);
    }

    public AdsNativeAlbumSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNativeAlbumSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Not an override of the base class. It exposes the feedback close icon, and the cast requires
     * the view with that id to be an ImageView.
     */
    public ImageView getFeedBackClose() {
        return (ImageView) findViewById(R.id.feedback_close);
    }

    @Override
    public AdUnifyImageView getSimpleDrawee1View() {
        return (AdUnifyImageView) findViewById(R.id.ads_image_1);
    }

    @Override
    public AdUnifyImageView getSimpleDrawee2View() {
        return (AdUnifyImageView) findViewById(R.id.ads_image_2);
    }

    @Override
    public AdUnifyImageView getSimpleDrawee3View() {
        return (AdUnifyImageView) findViewById(R.id.ads_image_3);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }

    @Override
    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }
}
