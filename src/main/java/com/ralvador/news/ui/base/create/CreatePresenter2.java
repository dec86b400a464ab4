package com.ralvador.news.ui.base.create;

/**
 * What a create screen asks of its presenter: send what was written, or stop sending it.
 */
public abstract class CreatePresenter2 {

    public abstract void submit();

    public abstract void cancel();
}
