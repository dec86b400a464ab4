package com.ralvador.news.util.anim;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab animator of a page with a header image: holds the animations of its header.
 */
public class HeaderAnimator extends TabAnimator {
    private final List<HeaderImageAnimation> mAnimations = new ArrayList<>();

    public HeaderAnimator(Activity activity, View header) {
        super(activity, header);
    }

    public void addAnimation(HeaderImageAnimation animation) {
        mAnimations.add(animation);
    }
}
