/*
 * Plays videos in a linear RecyclerView list as it is scrolled. A scroll listener set up in the
 * constructor calls scrollInPlay when scrolling goes idle and scrollOutStop on every scroll step.
 * Both read and write one PlayPosition that records which adapter position is playing. A play
 * starts through the row's holder or its AdsContainerView, and every stop goes through reset,
 * which clears the position, stops the shared VideoPlayerManager and rebinds the row. Delayed
 * starts are posted on a main-thread Handler, and each new request cancels the one still pending.
 */
package com.ralvador.news.video;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.adapter.ItemGetter;
import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.view.AdsContainerView;
import com.ralvador.videolib.play.VideoPlayerManager;

/**
 * Autoplay of a RecyclerView news list: when scrolling stops, the first visible video row plays
 * by itself (on Wi-Fi, while the page allows it); the playing row stops once it leaves the
 * screen.
 */
public class RecyclerAutoPlay implements AutoPlayConfig {

    private final RecyclerView mRecycler;
    private final RecyclerView.Adapter<?> mAdapter;
    private final ItemGetter<NewsGsonModel> mItemGetter;
    /**
     * The one record of the playing adapter position; a negative value means no row plays, which
     * every check below relies on.
     */
    private final PlayPosition mPlayPosition = new PlayPosition();
    /**
     * Bound to the main looper, so delayed starts run on the UI thread, where views and the
     * adapter may be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EnableJudger mJudger;
    private Callback mCallback;

    /**
     * A single instance, so removeCallbacks can cancel a start that is still pending before a new
     * one is posted.
     */
    private final Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            scrollInPlay();
        }
    };

    public RecyclerAutoPlay(RecyclerView recycler, RecyclerView.Adapter<?> adapter, ItemGetter<NewsGsonModel> itemGetter) {
        mRecycler = recycler;
        mAdapter = adapter;
        mItemGetter = itemGetter;
        // With no RecyclerView nothing listens, and canAutoPlay always refuses, so this object
        // does nothing.
        if (mRecycler != null) {
            mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // A start is tried only once scrolling settles, against the rows where the
                    // list came to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollInPlay();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Layout managers other than LinearLayoutManager give null, so such lists
                    // never stop a video on scroll.
                    LinearLayoutManager manager = linearManager();
                    if (manager != null) {
                        // A leave value of -1 matches no row, so only a playing row that has left
                        // the visible range is stopped.
                        scrollOutStop(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition(), -1);
                    }
                }
            });
        }
    }

    private LinearLayoutManager linearManager() {
        if (mRecycler != null && mRecycler.getLayoutManager() instanceof LinearLayoutManager) {
            return (LinearLayoutManager) mRecycler.getLayoutManager();
        }
        return null;
    }

    private boolean canAutoPlay() {
        // A null judger or callback puts no limit on play; a present one must say yes. The network
        // check comes last.
        if (mRecycler == null || (mJudger != null && !mJudger.enable())) {
            return false;
        }
        if (mCallback != null && (!mCallback.enable() || !mCallback.videoAutoPlay())) {
            return false;
        }
        return NetworkUtils.isAutoPlay(mRecycler.getContext());
    }

    /** Starts the first fully visible video row; nothing happens while a visible row plays. */
    @Override
    public void scrollInPlay() {
        LinearLayoutManager manager = linearManager();
        if (manager == null || !canAutoPlay()) {
            return;
        }
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // A negative first position means no row is laid out, for example while the list is empty.
        if (first < 0) {
            return;
        }
        int playing = mPlayPosition.getPosition();
        // A playing row that is still visible keeps playing, so a small scroll does not restart or
        // switch videos.
        if (playing >= first && playing <= last) {
            return;
        }
        for (int position = first; position <= last; position++) {
            RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(position);
            // Positions beyond the adapter's count give no item, and the row is skipped instead of
            // being read out of range.
            NewsGsonModel item = position < mAdapter.getItemCount() ? mItemGetter.getItem(position) : null;
            // A row cut off at either edge is passed over, so the first row that fits wholly
            // inside the list wins.
            if (holder == null || item == null || !fullyVisible(holder.itemView)) {
                continue;
            }
            // A video news holder is checked before an ad container, so a row that is both plays
            // through its holder.
            if (holder instanceof NewsViewHolders.VideoInterface
                    && ((NewsViewHolders.VideoInterface) holder).isVideoMode(item)) {
                // The position is recorded before play starts, so stop checks made from here on
                // see this row as the playing one.
                mPlayPosition.setPosition(position);
                ((NewsViewHolders.VideoInterface) holder).play(item, this, position, true);
                return;
            }
            if (holder.itemView instanceof AdsContainerView && ((AdsContainerView) holder.itemView).isVideo()) {
                mPlayPosition.setPosition(position);
                ((AdsContainerView) holder.itemView).play(item, this, position, true);
                return;
            }
        }
    }

    /**
     * Coordinates are relative to the list: with a list 1000 px high, a row at top -5 fails, and
     * one at 0..1000 passes.
     */
    private boolean fullyVisible(View view) {
        return view.getTop() >= 0 && view.getBottom() <= mRecycler.getHeight();
    }

    @Override
    public void scrollInPlay(long delay) {
        // Only the latest request survives: a call with 500 ms and then one with 200 ms gives a
        // single start 200 ms after the second call.
        mHandler.removeCallbacks(mPlayRunnable);
        mHandler.postDelayed(mPlayRunnable, delay);
    }

    @Override
    public void scrollOutStop(int position) {
        // Negative positions never match, so a stray -1 cannot stop anything.
        if (position >= 0 && position == mPlayPosition.getPosition()) {
            stopPlay();
        }
    }

    /** Stops the playing row once it is outside first..last, or is the row that leaves. */
    @Override
    public void scrollOutStop(int first, int last, int leave) {
        int playing = mPlayPosition.getPosition();
        if (playing < 0) {
            return;
        }
        // Example: playing 3 with rows 4..8 visible stops it, and so does playing 5 with leave 5.
        if (playing < first || playing > last || playing == leave) {
            stopPlay();
        }
    }

    @Override
    public PlayPosition playPosition() {
        return mPlayPosition;
    }

    @Override
    public PlayPosition getPlayInfo() {
        return mPlayPosition;
    }

    /** Stops the player and redraws the row that played, so it shows its cover again. */
    @Override
    public void reset() {
        // A start still pending is dropped, so a reset is not undone a moment later.
        mHandler.removeCallbacks(mPlayRunnable);
        // Read before reset because reset clears the position that is needed to rebind the row.
        int playing = mPlayPosition.getPosition();
        mPlayPosition.reset();
        // The shared player is stopped even when no row was recorded.
        VideoPlayerManager.getInstance().stop();
        if (playing >= 0) {
            notifyItemChanged(playing);
        }
    }

    @Override
    public void stopPlay() {
        reset();
    }

    @Override
    public void notifyItemChanged(int position) {
        // Positions outside the adapter, the negative ones included, are ignored instead of being
        // passed to the adapter.
        if (position >= 0 && position < mAdapter.getItemCount()) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void setEnableJudger(EnableJudger judger) {
        mJudger = judger;
    }

    @Override
    public EnableJudger getEnableJudger() {
        return mJudger;
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public Callback getCondition() {
        return mCallback;
    }

    @Override
    public void autoPlay() {
        scrollInPlay();
    }

    @Override
    public void startDelayed(long delay) {
        scrollInPlay(delay);
    }

    /**
     * Passes reset back to this class, which also clears the position, while start goes straight
     * to the shared player with the given value.
     */
    private final Controller mController = new Controller() {
        @Override
        public void reset() {
            RecyclerAutoPlay.this.reset();
        }

        @Override
        public void start(int msc) {
            VideoPlayerManager.getInstance().start(msc);
        }
    };

    @Override
    public Controller getController() {
        return mController;
    }

    @Override
    public VideoPlayerManager getPlayingItem() {
        // The shared manager is returned only while a row is recorded as playing; otherwise the
        // result is null.
        return mPlayPosition.getPosition() >= 0 ? VideoPlayerManager.getInstance() : null;
    }
}
