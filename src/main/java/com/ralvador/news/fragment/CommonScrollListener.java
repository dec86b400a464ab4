package com.ralvador.news.fragment;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView scroll listener told in three words: the list moved down (towards its end), up
 * (towards its start), or came to rest.
 */
public abstract class CommonScrollListener extends RecyclerView.OnScrollListener {

    protected abstract void onScrollDown();

    protected abstract void onScrollUp();

    protected abstract void onScrollIdle();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            onScrollDown();
        } else if (dy < 0) {
            onScrollUp();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }
}
