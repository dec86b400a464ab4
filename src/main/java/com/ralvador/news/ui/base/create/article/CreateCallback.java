package com.ralvador.news.ui.base.create.article;

import com.ralvador.news.ui.base.create.ICreateActivityUI;

/**
 * The comment screen as its presenter sees it: the upload's input and its outcome.
 */
public interface CreateCallback extends ICreateActivityUI {
}
