/*
 * Shows a clickable avatar image with a small mark and a coin-count label, inflated from a fixed
 * layout into this row. Construction pushes the content below the status bar by adding the bar's
 * height to the top padding, and routes avatar taps to the listener. The mark and the coin label
 * are kept from showing together: showing the label hides the mark, and the mark stays hidden
 * while the label is visible.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.model.PersonalizedStyleModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.facebook.drawee.interfaces.DraweeController;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class MainAvatarView extends LinearLayout {

    private UnifyImageView mHeadView;
    private ImageView mMarkView;
    private int sStatusBarHeight;
    private MainAvatarListener mListener;
    private TextView mSignView;
    private List<PersonalizedStyleModel> mPersonalizedStyleList;

    public interface MainAvatarListener {
        void onAvatarClick();
    }

    public MainAvatarView(Context context) {
        super(context);
        init();
    }

    public MainAvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_title_left_button, this);

        // The status bar height is added on top of any padding that came from XML or a style.
        setPadding(getPaddingLeft(),
                getPaddingTop() + getStatusBarHeight(),
                getPaddingRight(),
                getPaddingBottom());

        mHeadView = (UnifyImageView) findViewById(R.id.lib_main_title_head);
        // The listener is read at tap time, so a listener set after construction still receives
        // clicks.
        mHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onAvatarClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mMarkView = (ImageView) findViewById(R.id.lib_main_title_head_mark);

        mSignView = (TextView) findViewById(R.id.tv_right_slide_money_count);
    }

    public void setHeadView(String url) {
        // A null or empty url is swapped for an empty string, so Uri.parse never receives null.
        mHeadView.setImageURI(Uri.parse(TextUtils.isEmpty(url) ? "" : url));
    }

    public void setHeadView(DraweeController controller) {
        mHeadView.setController(controller);
    }

    public void showMark(boolean show) {
        // A request to show the mark is ignored while the coin label is visible; hiding the mark
        // always works.
        if(show && mSignView.getVisibility() == VISIBLE) {
            return;
        }
        mMarkView.setVisibility(show ? VISIBLE : GONE);
    }

    private int getStatusBarHeight() {
        // Computed on first use and cached in this instance; a height of 0 would be looked up
        // again on each call.
        if (sStatusBarHeight == 0) {
            sStatusBarHeight = AppUtils.getStatusBarHeight(getContext());
        }
        return sStatusBarHeight;
    }

    public void setIsShowSignCoin(boolean isShow, String num) {
        if (!isShow) {
            mSignView.setVisibility(GONE);
        } else {
            mMarkView.setVisibility(GONE);
            mSignView.setVisibility(VISIBLE);
            // num is inserted into the string resource as its format argument.
            mSignView.setText(getResources().getString(R.string.get_coin, num));
        }
    }

    public void setListener(MainAvatarListener listener) {
        this.mListener = listener;
    }
}
