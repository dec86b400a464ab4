package com.ralvador.news.video;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.videolib.play.VideoPlayerManager;

/**
 * Autoplay of a ListView news list (the ListView twin of RecyclerAutoPlay): when scrolling stops
 * the first fully visible video row plays (on Wi-Fi, while the page allows it); the playing row
 * stops once it leaves the screen. The list's adapter rows carry their holder as the view tag.
 */
public class ListAutoPlay implements AutoPlay {

    private final ListView mList;
    private final BaseAdapter mAdapter;
    private final PlayPosition mPlayPosition = new PlayPosition();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EnableJudger mJudger;

    private final Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            scrollInPlay();
        }
    };

    public ListAutoPlay(ListView list, BaseAdapter adapter) {
        mList = list;
        mAdapter = adapter;
    }

    /** Starts the first fully visible video row; nothing happens while a visible row plays. */
    @Override
    public void scrollInPlay() {
        if (mList == null || (mJudger != null && !mJudger.enable()) || !NetworkUtils.isAutoPlay(mList.getContext())) {
            return;
        }
        int headers = mList.getHeaderViewsCount();
        int first = mList.getFirstVisiblePosition();
        int playing = mPlayPosition.getPosition();
        if (playing >= 0 && playing + headers >= first && playing + headers <= mList.getLastVisiblePosition()) {
            return;
        }
        for (int i = 0; i < mList.getChildCount(); i++) {
            int position = first + i - headers;
            View child = mList.getChildAt(i);
            if (position < 0 || position >= mAdapter.getCount() || child.getTop() < 0 || child.getBottom() > mList.getHeight()) {
                continue;
            }
            Object item = mAdapter.getItem(position);
            Object holder = child.getTag();
            if (item instanceof NewsGsonModel && holder instanceof NewsViewHolders.VideoInterface
                    && ((NewsViewHolders.VideoInterface) holder).isVideoMode((NewsGsonModel) item)) {
                mPlayPosition.setPosition(position);
                ((NewsViewHolders.VideoInterface) holder).play((NewsGsonModel) item, this, position, true);
                return;
            }
        }
    }

    @Override
    public void scrollInPlay(long delay) {
        mHandler.removeCallbacks(mPlayRunnable);
        mHandler.postDelayed(mPlayRunnable, delay);
    }

    @Override
    public void scrollOutStop(int position) {
        if (position >= 0 && position == mPlayPosition.getPosition()) {
            reset();
        }
    }

    /** Stops the playing row once it is outside first..last, or is the row that leaves. */
    @Override
    public void scrollOutStop(int first, int last, int leave) {
        int playing = mPlayPosition.getPosition();
        if (playing >= 0 && (playing < first || playing > last || playing == leave)) {
            reset();
        }
    }

    @Override
    public PlayPosition playPosition() {
        return mPlayPosition;
    }

    /** Stops the player and redraws the list, so the row that played shows its cover again. */
    @Override
    public void reset() {
        mHandler.removeCallbacks(mPlayRunnable);
        int playing = mPlayPosition.getPosition();
        mPlayPosition.reset();
        VideoPlayerManager.getInstance().stop();
        if (playing >= 0) {
            notifyItemChanged(playing);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setEnableJudger(EnableJudger judger) {
        mJudger = judger;
    }

    @Override
    public EnableJudger getEnableJudger() {
        return mJudger;
    }
}
