package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.TalkDetailVideoView2;
import com.ralvador.module.news.R;
import com.ralvador.news.model.TalkDetailModel;
import com.ralvador.news.util.AppUtils;

/**
 * The head of a talk's page (TalkDetailAdapter position 0): the author, the talk's text, its video
 * (TalkDetailVideoView2, playing in place on the shared player; a tap on the playing video opens its
 * link) and the like and comment counts.
 */
public class TalkDetailHeaderView extends LinearLayout {

    private HeaderClickListener mClickListener;
    private TalkDetailModel mModel;
    private final TextView mCounts;

    public TalkDetailHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.view_talk_detail_header, this);
        mCounts = findViewById(R.id.talk_counts);
    }

    public void setClickListener(HeaderClickListener listener) {
        mClickListener = listener;
    }

    /** Shows the talk; playState is the list's play state, kept by the adapter. */
    public void updateView(int playState, TalkDetailModel model) {
        mModel = model;
        if (model == null) {
            return;
        }
        if (model.getAuthor() != null) {
            ((TextView) findViewById(R.id.talk_author_name)).setText(model.getAuthor().getUsername());
            ((UnifyImageView) findViewById(R.id.talk_author_avatar)).setImageURI(AppUtils.toImageUri(model.getAuthor().getAvatar()));
        }
        ((TextView) findViewById(R.id.talk_content)).setText(model.getContent());
        NewsVideoEntity video = model.getVideo_info();
        findViewById(R.id.talk_video_layout).setVisibility(video == null ? GONE : VISIBLE);
        if (video != null) {
            ((TalkDetailVideoView2) findViewById(R.id.talk_video_view)).updateView(playState, model);
        }
        updateLaud(0, model.getUp_total());
    }

    /** The like count after a like; position is the header's place in the list. */
    public void updateLaud(int position, String laud) {
        if (mModel != null) {
            mModel.setUp_total(laud);
            mCounts.setText(getContext().getString(R.string.talk_detail_counts, TextUtils.isEmpty(laud) ? "0" : laud,
                    TextUtils.isEmpty(mModel.getComments_total()) ? "0" : mModel.getComments_total()));
        }
    }

    /** What the page hands the header through the adapter; the talk's video handles its own taps. */
    public interface HeaderClickListener {
    }
}
