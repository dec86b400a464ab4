package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stream player a live view inflates on API 18 and up (LiveVideoLayout's exo stub): a
 * {@link LiveVideoView}, whose buffering restart LiveVideoLayout shows under its loading overlay.
 */
public class ExoVideoView extends LiveVideoView {

    public ExoVideoView(Context context) {
        super(context);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
