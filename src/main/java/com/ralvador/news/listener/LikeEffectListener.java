package com.ralvador.news.listener;

/** Gives the path of the like-effect animation file to play. */
public interface LikeEffectListener {
    void onLikeEffectCallBack(String path);
}
