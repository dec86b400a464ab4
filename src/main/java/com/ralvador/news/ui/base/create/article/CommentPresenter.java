/*
 * Adds nothing to CreateActivityPresenter; it hands that presenter a CreateCallback as the screen
 * whose content is uploaded.
 */
package com.ralvador.news.ui.base.create.article;

import android.content.Context;

import com.ralvador.news.ui.base.create.CreateActivityPresenter;

/**
 * Sends a comment through CreateActivityPresenter.
 */
public class CommentPresenter extends CreateActivityPresenter {
    public CommentPresenter(Context context, CreateCallback callback) {
        super(context, callback);
    }
}
