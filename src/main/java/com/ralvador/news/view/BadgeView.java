/*
 * Turns a small text view into a count badge. The single-context and XML constructors give it the
 * default rounded look unless the layout gave it a background. The target constructor also wraps
 * the target, in its old place, in a new FrameLayout, and adds the badge on top as a hidden child.
 * applyLayoutParams turns the chosen corner and margins into FrameLayout gravity and margins. The
 * position and margin setters call it again, and it does nothing while no target is set. show and
 * hide only switch visibility.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count badge. Built from a layout it is a plain TextView; built around a target view it
 * wraps the target in a FrameLayout at the target's place and sits in one of its corners, hidden
 * until {@link #show()}.
 */
public class BadgeView extends androidx.appcompat.widget.AppCompatTextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View target;
    /**
     * Top right is the default. The default branch below also handles any value that is not one of
     * the constants.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in XML is kept. Only a badge with no background gets the default look,
        // and with it the text colour, size and padding.
        if (getBackground() == null) {
            applyDefaultLook();
        }
    }

    public BadgeView(Context context, View target) {
        super(context);
        applyDefaultLook();
        // Only badges built around a target start with 5 dp margins; a badge built from a layout
        // keeps 0 and has no target to place against.
        int margin = dip(5);
        badgeMarginH = margin;
        badgeMarginV = margin;
        if (target != null) {
            applyTo(target);
        }
    }

    private void applyDefaultLook() {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dip(8));
        // The default background is a rounded, translucent red with 8 dp corners.
        bg.setColor(Color.parseColor("#CCFF0000"));
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int h = dip(5);
        int v = dip(1);
        setPadding(h, v, h, v);
    }

    private void applyTo(View target) {
        this.target = target;
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The container takes the target's index and layout params, so the parent lays it out
            // just where the target was.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, lp);
            // The target fills the container, and the badge added after it is drawn over it.
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // A target with no parent is still wrapped, but the container is attached nowhere; it
            // can be found through target.getParent().
            container.addView(target);
        }
        // Hidden as it is added, so the badge shows only after show().
        setVisibility(View.GONE);
        container.addView(this);
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        // A badge from a layout has no target, so position and margins are left to the layout's
        // own params.
        if (target == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            // Centred badges get no margins.
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
        }
        // A new params object each time, so margin values set before do not carry over to a new
        // corner.
        setLayoutParams(lp);
    }

    public View getTarget() {
        return target;
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayoutParams();
    }

    public void setBadgeMargin(int margin) {
        setBadgeMargin(margin, margin);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMarginH = horizontal;
        this.badgeMarginV = vertical;
        applyLayoutParams();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Converts using the screen density: at a density of 2, dip(5) gives 10 px, and fractions are
     * cut off.
     */
    private int dip(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
