package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.ralvador.news.adapter.VerticalGameTopAdapter;

/**
 * The game centre's top strip: the adapter's items one at a time, each sliding up over the last
 * every few seconds once started.
 */
public class VerticalGameTopView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    public VerticalGameTopView(Context context) {
        this(context, null);
    }

    public VerticalGameTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /** Shows one item view per adapter item; a change the adapter reports rebuilds them. */
    public void setAdapter(final VerticalGameTopAdapter adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.createItemView(this);
            adapter.bindView(item, adapter.getItem(i));
            addView(item);
        }
        adapter.setOnDataChangedListener(new VerticalGameTopAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                setAdapter(adapter);
            }
        });
    }

    /** Starts turning the items when there is more than one. */
    public void start() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
