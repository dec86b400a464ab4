/*
 * Floating gift badge that inflates its own layout into itself on construction and loads a remote
 * image, by URL, into the inner Fresco view.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;

public class GiftFloatView extends FrameLayout {

    private UnifyImageView view;

    public GiftFloatView(Context context) {
        this(context, null);
    }

    public GiftFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gift_float, this, true);
        view = (UnifyImageView) findViewById(R.id.gift);
    }

    public void setImage(String url) {
        // The URL string is turned into a Uri by AppUtils before the image view loads it.
        view.setImageURI(AppUtils.toUri(url));
    }
}
