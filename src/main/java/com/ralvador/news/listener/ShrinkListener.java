package com.ralvador.news.listener;

/** Called when the input panel folds up. */
public interface ShrinkListener {
    void onShrink();
}
