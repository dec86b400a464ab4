/*
 * Adds nothing to CreateActivityPresenter: the constructor only forwards the context and an
 * ICreateCommentUI view to the parent.
 */
package com.ralvador.news.ui.base.create.article;

import android.content.Context;

import com.ralvador.news.ui.base.create.CreateActivityPresenter;

public class CreateCommentPresenter extends CreateActivityPresenter {
    public CreateCommentPresenter(Context context, ICreateCommentUI UI) {
        super(context, UI);
    }
}
