package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.module.news.R;
import com.ralvador.news.model.TalkDetailModel;
import com.ralvador.news.util.AppUtils;

/**
 * The head of a talk's page (TalkDetailAdapter position 0): the author, the talk's text, its video's
 * cover with duration and size, and the like and comment counts. A tap on the video goes to the
 * HeaderClickListener.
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
        findViewById(R.id.talk_video_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null && mModel != null && mModel.getVideo_info() != null) {
                    mClickListener.onVideoClick(mModel.getVideo_info());
                }
            }
        });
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
            ((UnifyImageView) findViewById(R.id.talk_video_cover)).setImageURI(AppUtils.toImageUri(video.getVideo_img()));
            String na = getContext().getString(com.renvato.core.R.string.not_available_tip);
            ((TextView) findViewById(R.id.talk_video_size)).setText(getContext().getString(R.string.video_size_new,
                    TextUtils.isEmpty(video.getVideo_time()) ? na : video.getVideo_time(), TextUtils.isEmpty(video.getSize()) ? na : video.getSize()));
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

    public interface HeaderClickListener {
        void onVideoClick(NewsVideoEntity video);
    }
}
