package com.ralvador.news.listener;

import com.ralvador.news.model.gson.NewsGsonModel;

/** Result of following from a recommendation card. */
public interface FollowCallback {
    void onFollowSuccess();

    void onFailure(String msg);

    /** The card is taken out of the list. */
    void onRemove();

    /** The card is replaced by the next recommendation. */
    void onReplace(NewsGsonModel model);
}
