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
 * Autoplay of a ListView news list (RecyclerAutoPlay's ListView twin): the first fully visible
 * video row plays by itself (on Wi-Fi, while the page allows it); the playing row stops once it
 * leaves the screen. A row's holder is its view's tag.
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

    @Override
    public void scrollInPlay() {
        if (mList == null || (mJudger != null && !mJudger.enable()) || !NetworkUtils.isAutoPlay(mList.getContext())) {
            return;
        }
        int first = mList.getFirstVisiblePosition();
        int last = mList.getLastVisiblePosition();
        int playing = mPlayPosition.getPosition();
        if (playing >= first && playing <= last) {
            return;
        }
        int headers = mList.getHeaderViewsCount();
        for (int position = first; position <= last; position++) {
            View row = mList.getChildAt(position - first);
            Object item = position - headers >= 0 && position - headers < mAdapter.getCount() ? mAdapter.getItem(position - headers) : null;
            if (row == null || !(item instanceof NewsGsonModel) || row.getTop() < 0 || row.getBottom() > mList.getHeight()) {
                continue;
            }
            if (row.getTag() instanceof NewsViewHolders.VideoInterface
                    && ((NewsViewHolders.VideoInterface) row.getTag()).isVideoMode((NewsGsonModel) item)) {
                mPlayPosition.setPosition(position - headers);
                ((NewsViewHolders.VideoInterface) row.getTag()).play((NewsGsonModel) item, this, position - headers, true);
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
