/*
 * Adds nothing to CreateActivityPresenter: the constructor only forwards the context and an
 * ICreateThreadCommentUI view to the parent.
 */
package com.ralvador.news.ui.base.create.thread.comment;

import android.content.Context;

import com.ralvador.news.ui.base.create.CreateActivityPresenter;

public class CreateThreadCommentPresenter extends CreateActivityPresenter {
    public CreateThreadCommentPresenter(Context context, ICreateThreadCommentUI UI) {
        super(context, UI);
    }
}
