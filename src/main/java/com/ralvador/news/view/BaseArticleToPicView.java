package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.model.NewsDescModel;

/**
 * The frame of the picture an article is shared as: the article's title on top, then the content
 * view of the share type ({@link BaseSharePicContentView}) the screen adds.
 */
public class BaseArticleToPicView extends LinearLayout {

    private final TextView mTitle;
    private final LinearLayout mContent;

    public BaseArticleToPicView(Context context) {
        this(context, null);
    }

    public BaseArticleToPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setPadding(pad, pad, pad, pad / 2);
        mTitle.setVisibility(GONE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContent = new LinearLayout(context);
        mContent.setOrientation(VERTICAL);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(NewsDescModel model) {
        if (model == null || TextUtils.isEmpty(model.title)) {
            mTitle.setVisibility(GONE);
        } else {
            mTitle.setText(model.title);
            mTitle.setVisibility(VISIBLE);
        }
    }

    /** Puts the share type's content under the title, in place of any earlier one. */
    public void addSubContentView(BaseSharePicContentView contentView) {
        mContent.removeAllViews();
        mContent.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
