/*
 * Adds no behaviour of its own: everything it does comes from CreateActivityPresenter, built with
 * a comment screen as its view.
 */
package com.ralvador.news.ui.base.create.thread.comment;

import android.content.Context;

import com.ralvador.news.ui.base.create.CreateActivityPresenter;

/**
 * Sends a comment or answer through CreateActivityPresenter.
 */
public class CommentCreatePresenter extends CreateActivityPresenter {
    /**
     * The view must be a CreateCommentView, so only a comment screen can build this presenter.
     */
    public CommentCreatePresenter(Context context, CreateCommentView view) {
        super(context, view);
    }
}
