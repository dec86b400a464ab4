/*
 * Builds a title bar that adds three children to its inherited back-title bar, all inflated from
 * styled attributes: a comment-count text view, a centered logo container and a "break" image.
 * Attributes arrive from XML in the constructors or from a style through setAppearance, and both
 * paths end in the same TypedArray-based init. Clicks on the comment view and on the break image
 * go to the CommentsListener stored by setListener. setCommentCount updates the count and posts a
 * refresh that widens the inherited title text's side margins, so the centered title stays clear
 * of the comment view.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.util.DensityUtil;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SimpleCommentsTitleView extends SimpleBackTitleView
{

    private TextView mCommentTextView;
    private FrameLayout mLogo;
    CommentsListener mListener;

    private ImageView mBreak;

    /**
     * Reads no attributes, so the comment, logo and break views stay null until setAppearance
     * supplies a style that defines the comments layout.
     */
    public SimpleCommentsTitleView(Context context) {
        super(context);
    }

    public SimpleCommentsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleCommentsTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SimpleCommentsTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView_Simple_Comments, 0, 0);
        init(context, array);
    }

    private void init(final Context context, TypedArray array) {
        if (array == null) {
            return;
        }
        // The three child views are created only when the comments layout attribute is present and
        // non-zero; otherwise the fields keep their previous values.
        if (array.hasValue(R.styleable.lib_TitleView_Simple_Comments_lib_simple_title_comments)) {
            int resourceId = array.getResourceId(R.styleable.lib_TitleView_Simple_Comments_lib_simple_title_comments, 0);
            if (resourceId != 0) {
                // Maps the integer attribute to a visibility: -1 gives GONE, 1 gives INVISIBLE,
                // and anything else, including the default 0 when the attribute is absent, gives
                // VISIBLE.
                int visibility = array.getInt(R.styleable.lib_TitleView_Simple_Comments_lib_simple_title_comments_visible, 0);
                mCommentTextView = (TextView) LayoutInflater.from(context).inflate(resourceId, this, false);
                if (visibility == -1) {
                    mCommentTextView.setVisibility(GONE);
                } else if (visibility == 1) {
                    mCommentTextView.setVisibility(INVISIBLE);
                } else {
                    mCommentTextView.setVisibility(VISIBLE);
                }
                mCommentTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Clicks that arrive before setListener has been called are ignored.
                        if (null != mListener) {
                            mListener.onCommentClick();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                int layoutid = array.getResourceId(R.styleable.lib_TitleView_Simple_Comments_lib_title_logo_center, 0);
                mLogo = (FrameLayout) LayoutInflater.from(context).inflate(layoutid, this, false);
                // The logo container starts hidden and is only shown through setLogoShow.
                mLogo.setVisibility(GONE);

                // Inflating with this view as parent but not attaching it gives the image
                // FrameLayout layout params, which are MarginLayoutParams, so the cast on the next
                // line holds.
                mBreak = (ImageView) LayoutInflater.from(context).inflate(R.layout.title_break_black, this, false);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mBreak.getLayoutParams();
                // The fixed 57 dp left margin is converted to pixels for the current screen
                // density.
                mlp.leftMargin = DensityUtil.dpToPx(context, 57.0F);
                mBreak.setLayoutParams(mlp);
                mBreak.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (null != mListener) {
                            mListener.onBreakClick();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // FrameLayout draws later children on top, so the logo is drawn over the comment
                // view, and the comment view over the break image.
                addView(mBreak);
                addView(mCommentTextView);
                addView(mLogo);
            }
        }
        // Recycled on every path after the null check, including when no comments layout was
        // defined.
        array.recycle();
    }

    public TextView getCommentTextView() {
        return mCommentTextView;
    }

    @Override
    public void setAppearance(Context context, @StyleRes int id) {
        super.setAppearance(context, id);
        // The parent reads its own styleable from the same style first, then this reads the
        // comments attributes.
        TypedArray array = context.obtainStyledAttributes(id, R.styleable.lib_TitleView_Simple_Comments);
        init(context, array);
    }

    public void setCommentCount(String count, boolean press) {
        // Passes empty as false, so the second argument acts as the visible flag of the
        // three-argument overload.
        setCommentCount(count, false, press);
    }

    /**
     * Always makes the view VISIBLE first. With empty set, it swaps the background and keeps the
     * old text. With visible set, it shows the count. Otherwise it ends INVISIBLE, keeping its
     * space in the layout. For example, ("12", false, true) shows "12" and posts a refresh.
     */
    public void setCommentCount(String count, boolean empty, boolean visible) {
        if (null == mCommentTextView) {
            return;
        }

        if (mCommentTextView.getVisibility() != VISIBLE) {
            mCommentTextView.setVisibility(VISIBLE);
        }
        if (empty) {
            mCommentTextView.setBackgroundResource(R.drawable.lib_icon_share_top);
            return;
        }

        if (visible) {
            mCommentTextView.setText(count);
            // Posted rather than run now because the comment view's width reflects the new text
            // only after the next layout pass.
            postRefresh();
            return;
        }

        mCommentTextView.setVisibility(INVISIBLE);

    }

    @Override
    public void postRefresh() {
        this.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mTextView != null && mCommentTextView != null
                && (mTextView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            // Reserves the comment view's width plus its own horizontal margins. For example, a
            // width of 90 px with margins 10 and 12 gives 112, and the title gets 112 on both
            // sides so it stays centered.
            int margin = mCommentTextView.getWidth();
            if (mCommentTextView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams clp = (FrameLayout.LayoutParams) mCommentTextView.getLayoutParams();
                margin = margin + clp.rightMargin + clp.leftMargin;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
            // Margins only grow. If the title already has a right margin of at least this size, it
            // is left unchanged.
            if (lp.rightMargin < margin) {
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                mTextView.setLayoutParams(lp);
            }
        }
    }

    public void setLogoShow(boolean show) {
        // Depends on mLogo having been inflated by init.
        mLogo.setVisibility(show ? VISIBLE : GONE);
    }

    public void setListener(CommentsListener listener) {
        // Stored both in the parent and here, so one object receives both the inherited callbacks
        // and onCommentClick/onBreakClick.
        super.setListener(listener);
        mListener = listener;
    }

    public void setBreakShow(boolean show) {
        mBreak.setVisibility(show ? VISIBLE : GONE);
    }

    public interface CommentsListener extends SimpleBackTitleListener
    {
        public void onCommentClick();

        public void onBreakClick();
    }

    /**
     * Gives empty bodies for both comment callbacks, so callers override only what they need.
     */
    public static class CommentsListenerAdapter extends SimpleBackTitleListenerAdapter implements CommentsListener
    {

        @Override
        public void onCommentClick() {
        }

        @Override
        public void onBreakClick() {
        }
    }
}
