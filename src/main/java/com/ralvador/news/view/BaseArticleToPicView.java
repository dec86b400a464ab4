package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralvador.news.model.NewsDescModel;

/**
 * The frame of the picture an article is shared as: the content view of the share type
 * ({@link BaseSharePicContentView}) the screen adds, which shows the article's title itself.
 */
public class BaseArticleToPicView extends LinearLayout {

    private final LinearLayout mContent;

    public BaseArticleToPicView(Context context) {
        this(context, null);
    }

    public BaseArticleToPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new LinearLayout(context);
        mContent.setOrientation(VERTICAL);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The content view shows the model; the frame has nothing of its own to fill. */
    public void setData(NewsDescModel model) {
    }

    /** Puts the share type's content in the frame, in place of any earlier one. */
    public void addSubContentView(BaseSharePicContentView contentView) {
        mContent.removeAllViews();
        mContent.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
