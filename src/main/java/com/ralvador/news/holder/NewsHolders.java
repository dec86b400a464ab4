/*
 * Gives list rows outside the feed adapters a public bindData per row type, each forwarding its
 * arguments to one setter of the matching NewsViewHolders holder, so binding stays the same as in
 * the feed. The cover and micro-feed rows also implement NewsVideoHolder. Their play only forwards
 * to the inherited play, and the interface's other methods must come from the feed holders, since
 * neither class declares them.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.StatPage;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.video.NewsVideoCallback;
import com.ralvador.news.view.TalkNewsBottom;

/**
 * News rows shown outside the feed list (an ad container showing a native ad in a news layout):
 * each binds through the matching feed holder of NewsViewHolders.
 */
public class NewsHolders {

    /** A row that can play its video inline, driven by the list's video callback. */
    public interface NewsVideoHolder {
        /**
         * The position and autoPlay values are passed straight to the feed holder by both
         * implementations shown.
         */
        void play(NewsGsonModel model, NewsVideoCallback videoCallback, int position, boolean autoPlay);

        ViewGroup getVideoBox();

        ViewGroup getVideoPlayer();

        /**
         * Takes the model, so a row's answer can differ with the item bound to it.
         */
        boolean isVideoMode(NewsGsonModel model);

        boolean isAds();

        /**
         * Pairs with isAds; the implementations here inherit both from the feed holders.
         */
        void setIsAds(boolean isAds);

        void updateMuteStatus(boolean mute);
    }

    /**
     * Album row; bindData passes context, model and scheme unchanged to setAlbumViewData.
     */
    public static class NewsAlbumHolder extends NewsViewHolders.AlbumViewHolder {
        public NewsAlbumHolder(View itemView) {
            super(itemView);
        }

        public void bindData(Context context, NewsGsonModel model, String scheme) {
            setAlbumViewData(context, model, scheme);
        }
    }

    /**
     * Plain news row; showTag is forwarded to setChildViewData as is, so the tag's rule stays in
     * the feed holder.
     */
    public static class NewsBaseHolder extends NewsViewHolders.BaseViewHolder {
        public NewsBaseHolder(View itemView) {
            super(itemView);
        }

        public void bindData(Context context, NewsGsonModel model, String scheme, boolean showTag) {
            setChildViewData(context, model, scheme, showTag);
        }
    }

    public static class NewsGifGalleryHolder extends NewsViewHolders.GifViewHolder {
        public NewsGifGalleryHolder(View itemView) {
            super(itemView);
        }

        /**
         * Unlike the other rows, the gif row takes no context; only the model and tab id reach
         * setGifViewData.
         */
        public void bindData(NewsGsonModel model, String tabId) {
            setGifViewData(model, tabId);
        }
    }

    /**
     * Topic row, bound by the feed holder's setCoterieViewData.
     */
    public static class NewsTopicHolder extends NewsViewHolders.CoterieViewHolder {
        public NewsTopicHolder(View itemView) {
            super(itemView);
        }

        public void bindData(Context context, NewsGsonModel model, String scheme) {
            setCoterieViewData(context, model, scheme);
        }
    }

    /**
     * Needs the parent as well as the item view, which it hands to the feed holder's constructor.
     */
    public static class NewsCoverHolder extends NewsViewHolders.CoverViewHolder implements NewsVideoHolder {
        public NewsCoverHolder(ViewGroup parent, View itemView) {
            super(parent, itemView);
        }

        public void bindData(Context context, NewsGsonModel model, int position, long timestamp, NewsVideoCallback videoCallback, StatPage statPage) {
            // The timestamp, video callback and StatPage go through unchanged, so any playback and
            // stats follow the feed holder's rules.
            setCoverViewData(context, model, position, timestamp, videoCallback, statPage);
        }

        @Override
        public void play(NewsGsonModel model, NewsVideoCallback videoCallback, int position, boolean autoPlay) {
            // Adds no behaviour.
            super.play(model, videoCallback, position, autoPlay);
        }
    }

    public static class NewsMicroFeedHolder extends NewsViewHolders.MicroFeedViewHolder implements NewsVideoHolder {
        public NewsMicroFeedHolder(ViewGroup parent, View itemView) {
            super(parent, itemView);
        }

        public void bindData(Context context, NewsGsonModel model, String scheme, int position, TalkNewsBottom.PraiseCallBack praiseCallBack,
                             TalkNewsBottom.CommentCallBack commentCallBack, boolean showTopDivider, boolean showBottomDivider,
                             NewsVideoCallback videoCallback, StatPage statPage, TalkNewsBottom.FollowCallBack followCallBack) {
            // The micro-feed setter receives ten of the eleven arguments in the same order;
            // followCallBack is not among them.
            setMicroFeedView(context, model, scheme, position, praiseCallBack, commentCallBack, showTopDivider, showBottomDivider, videoCallback, statPage);
        }

        @Override
        public void play(NewsGsonModel model, NewsVideoCallback videoCallback, int position, boolean autoPlay) {
            // Forwards unchanged, as the cover row does.
            super.play(model, videoCallback, position, autoPlay);
        }
    }
}
