package com.ralvador.news.listener;

/** Called when a countdown reaches zero. */
public interface CountDownFinishListener {
    void finish();
}
