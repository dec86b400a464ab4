/*
 * Fills an inflated bar from one talk's values in setData and wires up its taps. The praise state
 * and count live in one-element arrays captured by the praise listener, so each setData call
 * starts a fresh state that later taps update without using fields. A tap also writes the new
 * count into model.talk.up_total. Comment taps go to the CommentCallBack. The share button is
 * shown only when share data is given and opens the share route with the talk's fields. An empty
 * or "0" count shows a label string instead of a number.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.news.IAppPage;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.renvato.core.R;

/**
 * The bar under a talk item: praise with its count, comments with their count, and share. A
 * praise is sent once: tapping again after praising does nothing.
 */
public class TalkNewsBottom extends LinearLayout {

    /** A praise on the item at position. */
    public interface PraiseCallBack {
        /**
         * From this class, praise is always true, because only a first praise is reported.
         */
        void onClick(int position, boolean praise, NewsGsonModel model);
    }

    /** A tap on the comment count of the item at position. */
    public interface CommentCallBack {
        void onClick(int position, NewsGsonModel model);
    }

    /** A tap on the follow button of the item at position. */
    public interface FollowCallBack {
        void onClick(View view, NewsGsonModel model, int position);

        /** A follow tap on a talk row's header: the talk is handed on inside a feed item. */
        default void onClick(View view, com.ralvador.news.model.gson.talk.TalkEntity talk) {
            // Wraps the talk in a new feed item and calls the three-argument onClick with position
            // -1.
            NewsGsonModel model = new NewsGsonModel();
            model.talk = talk;
            onClick(view, model, -1);
        }
    }

    private ImageView mPraiseIcon;
    private TextView mPraiseCount;
    private TextView mCommentCount;
    private View mShare;

    public TalkNewsBottom(Context context) {
        this(context, null);
    }

    public TalkNewsBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_talk_news_bottom, this);
        mPraiseIcon = findViewById(R.id.talk_bottom_praise_icon);
        mPraiseCount = findViewById(R.id.talk_bottom_praise_count);
        mCommentCount = findViewById(R.id.talk_bottom_comment_count);
        mShare = findViewById(R.id.talk_bottom_share);
    }

    public void setData(Context context, final NewsGsonModel model, final String id, int isUp, String upTotal,
                        String commentsTotal, final TalkEntity.ShareDataEntity shareData, final int position,
                        final PraiseCallBack praiseCallBack, final CommentCallBack commentCallBack,
                        View itemView, IAppPage page) {
        // One-element arrays let the anonymous listener change values it captured; isUp equal to 1
        // starts as praised, and any other value starts as not praised.
        final boolean[] praised = {isUp == 1};
        final String[] upCount = {upTotal};
        showPraise(praised[0], upCount[0]);
        mCommentCount.setText(isEmptyCount(commentsTotal) ? context.getString(R.string.talk_bottom_comment) : commentsTotal);

        OnClickListener praise = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praised state comes from isUp, so a row bound as already praised ignores
                // taps from the start.
                if (praised[0]) {
                    return;
                }
                praised[0] = true;
                // "12" becomes "13"; an empty or unparseable count is read as 0, so it becomes
                // "1".
                upCount[0] = String.valueOf(parseCount(upCount[0]) + 1);
                // Keeps the model's count equal to the one shown, so a later bind from the same
                // model shows the praise.
                if (model != null && model.talk != null) {
                    model.talk.up_total = upCount[0];
                }
                // The bar shows the praise before the callback runs.
                showPraise(true, upCount[0]);
                if (praiseCallBack != null) {
                    praiseCallBack.onClick(position, true, model);
                }
            }
        };
        // The icon and the count share one listener and one state, so a tap on either counts as
        // the same single praise.
        mPraiseIcon.setOnClickListener(praise);
        mPraiseCount.setOnClickListener(praise);
        mCommentCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentCallBack != null) {
                    commentCallBack.onClick(position, model);
                }
            }
        });
        // A missing shareData hides the button; the listener still checks for null before building
        // the route.
        mShare.setVisibility(shareData == null ? GONE : VISIBLE);
        mShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareData == null) {
                    return;
                }
                // Opens the share page through the router, passing the share fields, the talk id
                // given to setData and the fixed type "talk".
                ARouter.getInstance().build("/app/SocialShare")
                        .withString("content", shareData.getContent())
                        .withString("title", shareData.getTitle())
                        .withString("url", shareData.getUrl())
                        .withString("type", "talk").withString("id", id)
                        .withString("thumb", shareData.getShare_thumb_url())
                        .navigation();
            }
        });
    }

    private void showPraise(boolean praised, String upTotal) {
        mPraiseIcon.setImageResource(praised ? R.drawable.icon_home_card_agree : R.drawable.icon_home_card_agree_gray);
        mPraiseCount.setText(isEmptyCount(upTotal) ? getContext().getString(R.string.talk_bottom_praise) : upTotal);
    }

    private static boolean isEmptyCount(String count) {
        return TextUtils.isEmpty(count) || "0".equals(count);
    }

    /**
     * Trims before parsing, so " 7 " gives 7, while text such as "1.2k" throws and gives 0.
     */
    private static int parseCount(String count) {
        try {
            return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
