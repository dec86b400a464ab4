package com.alvoro.kit.status;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvato.core.R;

/**
 * Holds a page's content and shows one status over it: loading, empty or error (content shows
 * none). A tap on the empty or error view asks the listener to retry.
 */
public class StatusLayout extends FrameLayout {

    public static final String STATUS_CONTENT = "content";
    public static final String STATUS_LOADING = "loading";
    public static final String STATUS_EMPTY = "empty";
    public static final String STATUS_ERROR = "error";

    /** Told about the status views; a caller overrides what it needs. */
    public interface RetryListener {
        default void onRetry(String status, View view) {
        }

        default void onStatusViewCreated(String status, View view) {
        }

        default void onStatusShown(String status, View view) {
        }

        default void onStatusChanged(String status, View view) {
        }
    }

    private final View mContent;
    private final RetryListener mListener;
    private View mStatusView;
    private String mStatus = STATUS_CONTENT;

    public StatusLayout(Context context, View content, RetryListener listener) {
        super(context);
        mContent = content;
        mListener = listener;
        if (content != null) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private View createStatusView(final String status) {
        View view;
        if (STATUS_LOADING.equals(status)) {
            view = new ProgressBar(getContext());
        } else {
            TextView text = new TextView(getContext());
            text.setText(STATUS_EMPTY.equals(status) ? R.string.status_empty : R.string.status_error);
            text.setGravity(Gravity.CENTER);
            // the retry button the pages look up in the status view
            text.setId(R.id.refresh);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRetry(status, v);
                    }
                }
            });
            view = text;
        }
        if (mListener != null) {
            mListener.onStatusViewCreated(status, view);
        }
        return view;
    }

    /** Shows the status over the content, or only the content for STATUS_CONTENT. */
    public void show(String status) {
        if (mStatusView != null) {
            removeView(mStatusView);
            mStatusView = null;
        }
        boolean changed = !status.equals(mStatus);
        mStatus = status;
        if (mContent != null) {
            mContent.setVisibility(STATUS_CONTENT.equals(status) ? VISIBLE : INVISIBLE);
        }
        View shown = mContent;
        if (!STATUS_CONTENT.equals(status)) {
            mStatusView = createStatusView(status);
            addView(mStatusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            shown = mStatusView;
        }
        if (mListener != null) {
            mListener.onStatusShown(status, shown);
            if (changed) {
                mListener.onStatusChanged(status, shown);
            }
        }
    }
}
