/*
 * Buffers batches of match events and hands them out one at a time on the main thread.
 * pollRunnable takes the head of the pending list, passes it to the callback, removes it, then
 * ticks the loop listener and reposts itself after 2000 ms, so ticks keep coming while the list is
 * empty. enqueue restarts the loop only when pending was empty and also appends each batch to a
 * history list. clear drops pending items and both listeners and stops the loop.
 */
package com.ralvador.lottery;

import android.os.Handler;
import android.os.Looper;

import com.ralvador.news.model.lottery.MatchPlayingEntity;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.util.LinkedList;
import java.util.List;

public class LotteryQueue {
    private LinkedList<MatchPlayingEntity> pendingEntities = new LinkedList<>();
    private LinkedList<MatchPlayingEntity> historyEntities = new LinkedList<>();
    private WebLotteryLoopListener loopListener;
    private OnQueuePollCallback callback;
    private Handler handler;

    /**
     * The callback must be set before anything is enqueued, since it is called here without a null
     * check.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (Lang.isNotEmpty(pendingEntities)) {
                MatchPlayingEntity match = pendingEntities.getFirst();
                callback.handleMessage(match);
                pendingEntities.remove(match);
                Logger2.log("LotteryQueue", "message size " + LotteryQueue.this.pendingEntities.size());
            }

            if (loopListener != null) {
                loopListener.periodRefresh();
            }

            handler.postDelayed(this, 2000);
        }
    };

    public LotteryQueue() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void setLoopListener(WebLotteryLoopListener loopListener) {
        this.loopListener = loopListener;
    }

    public void setCallback(OnQueuePollCallback callback) {
        this.callback = callback;
    }

    public void enqueue(List<MatchPlayingEntity> list) {
        if (Lang.isEmpty(pendingEntities)) {
            // Removing before posting keeps a single loop running, and the first new item goes out
            // at once instead of after a delay.
            handler.removeCallbacks(pollRunnable);
            pendingEntities.addAll(list);
            handler.post(pollRunnable);
        } else {
            pendingEntities.addAll(list);
        }

        // Drops the oldest 10 once history passes 40, before appending; e.g. 41 entries become 31
        // plus the new batch.
        if (historyEntities.size() > 40) {
            try {
                historyEntities.subList(0, 10).clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        historyEntities.addAll(list);
    }

    public List<MatchPlayingEntity> getHistory() {
        // Returns null when empty, otherwise the live internal list rather than a copy.
        return (historyEntities == null || historyEntities.isEmpty()) ? null : historyEntities;
    }


    public void clear() {
        pendingEntities.clear();
        loopListener = null;
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnQueuePollCallback {
        void handleMessage(MatchPlayingEntity match);
    }
}
