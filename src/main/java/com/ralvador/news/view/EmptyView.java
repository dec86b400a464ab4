/*
 * Inflates emptyview_layout into itself and keeps references to its parts. Each public state
 * method first makes the whole view visible, then shows one of two faces: the spinner alone
 * (onLoading) or a message with an optional picture (showStatus). The empty, failed and
 * custom-status calls all end in showStatus with different pictures. The network-error variant
 * adds the refresh button afterwards, because showStatus hides that button. showLoading(false) and
 * show(false) hide the whole view again.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvato.core.R;

/**
 * Covers a screen's content while it loads, when it has no data, or when loading failed.
 */
public class EmptyView extends FrameLayout {
    private View mContent;
    private ProgressBar mLoading;
    private ImageView mImage;
    private TextView mText;
    private Button mRefresh;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.emptyview_layout, this, true);
        mContent = findViewById(R.id.emptyview_content);
        mLoading = (ProgressBar) findViewById(R.id.emptyview_loading);
        mImage = (ImageView) findViewById(R.id.emptyview_image);
        mText = (TextView) findViewById(R.id.message);
        mRefresh = (Button) findViewById(R.id.refresh);
    }

    /**
     * Toggles only the whole overlay; the inner loading or status state stays as it was.
     */
    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Hides everything but the spinner, so an earlier message or refresh button does not linger
     * under it.
     */
    public void onLoading() {
        show(true);
        mLoading.setVisibility(VISIBLE);
        mImage.setVisibility(GONE);
        mText.setVisibility(GONE);
        mRefresh.setVisibility(GONE);
    }

    public void showLoading(boolean loading) {
        if (loading) {
            onLoading();
        } else {
            // Hides the spinner as well as the view, so a later show(true) does not bring back a
            // stale spinner.
            mLoading.setVisibility(GONE);
            show(false);
        }
    }

    public void onEmpty() {
        // With no message, showStatus falls back to the emptyview_no_data text.
        onEmpty(null);
    }

    public void onEmpty(String message) {
        showStatus(message, R.drawable.emptyview_icon_empty);
    }

    public void onFailed(String message) {
        showStatus(message, R.drawable.emptyview_icon_error);
    }

    public void showNothingData(String message, int drawableId) {
        showStatus(message, drawableId);
    }

    public void showCustomStatus(String message, int drawableId) {
        showStatus(message, drawableId);
    }

    /**
     * true shows the network error with its refresh button; false leaves the error for the loading
     * state, as callers do before they retry.
     */
    public void showNetworkNotGoodStatus(boolean networkNotGood) {
        if (networkNotGood) {
            showNetworkNotGoodStatus(getContext().getString(R.string.emptyview_network_not_good),
                    R.drawable.emptyview_icon_error);
        } else {
            // false returns to the loading spinner, which also hides the refresh button.
            onLoading();
        }
    }

    public void showNetworkNotGoodStatus(String message, int drawableId) {
        showStatus(message, drawableId);
        // Set after showStatus, which would otherwise hide the button again.
        mRefresh.setVisibility(VISIBLE);
    }

    /** Puts the status at the bottom of the view instead of its centre. */
    public void showBottom(boolean bottom) {
        ((LayoutParams) mContent.getLayoutParams()).gravity =
                bottom ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        // Changing the gravity in place needs a new layout pass before the content moves.
        mContent.requestLayout();
    }

    public void setEmptyBackground(int colorId) {
        setBackgroundColor(getResources().getColor(colorId));
    }

    public TextView getTextView() {
        return mText;
    }

    private void showStatus(String message, int drawableId) {
        show(true);
        mLoading.setVisibility(GONE);
        mRefresh.setVisibility(GONE);
        // A null or empty message shows the emptyview_no_data string, so the text line is never
        // blank.
        mText.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.emptyview_no_data) : message);
        mText.setVisibility(VISIBLE);
        // A drawableId of 0 means no picture: the image is hidden instead of keeping the previous
        // one.
        if (drawableId != 0) {
            mImage.setImageResource(drawableId);
            mImage.setVisibility(VISIBLE);
        } else {
            mImage.setVisibility(GONE);
        }
    }
}
