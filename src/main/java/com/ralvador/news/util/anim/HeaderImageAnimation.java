package com.ralvador.news.util.anim;

import android.view.View;

/**
 * Animation of a page's header image, added to its HeaderAnimator.
 */
public class HeaderImageAnimation {
    protected final View mImage;

    public HeaderImageAnimation(View image) {
        mImage = image;
    }
}
