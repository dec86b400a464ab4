/*
 * Adds nothing to CreateActivityPresenter: the constructor only forwards the context and an
 * ICreateThreadUI view to the parent.
 */
package com.ralvador.news.ui.base.create.thread;

import android.content.Context;

import com.ralvador.news.ui.base.create.CreateActivityPresenter;

public class CreateThreadPresenter extends CreateActivityPresenter {

    public CreateThreadPresenter(Context context, ICreateThreadUI UI) {
        super(context, UI);
    }

}
