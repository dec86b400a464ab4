/*
 * Binds the album ad layout to AdsAlbumView: for each slot the parent asks for, it returns the
 * child view with a fixed resource id. The slots are a title, two labels and three images. The
 * three constructors pass straight to the parent.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.AdsAlbumView;

public class AdsAlbumSimpleView extends AdsAlbumView {

    public AdsAlbumSimpleView(Context context) {
        super(context);
    }

    public AdsAlbumSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsAlbumSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Views are looked up anew on each call. findViewById returns null when the inflated layout
     * lacks the id, and a view of another type makes the cast throw.
     */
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
}
