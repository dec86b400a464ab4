package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.view.View;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.ralvador.videolib.base.ReceiverGroupFactory;
import com.ralvador.videolib.play.PlayerFactory;
import com.ralvador.videolib.play.VideoPlayerManager;

/**
 * The receiver group of an ad video: a tap on the playing video goes to the ad's click listener.
 */
public class AdsReceiverGroupFactory implements ReceiverGroupFactory {

    private final Context mContext;
    private final View.OnClickListener mClickListener;

    public AdsReceiverGroupFactory(Context context, View.OnClickListener clickListener) {
        mContext = context;
        mClickListener = clickListener;
    }

    @Override
    public ReceiverGroup genReceiverGroup() {
        ReceiverGroup group = PlayerFactory.getInstance().createReceiverGroup(mContext, VideoPlayerManager.getInstance().getGroupValue());
        group.setOnClickListener(mClickListener);
        return group;
    }
}
