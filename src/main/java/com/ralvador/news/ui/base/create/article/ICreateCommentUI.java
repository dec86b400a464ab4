package com.ralvador.news.ui.base.create.article;

import com.ralvador.news.ui.base.create.ICreateActivityUI;

/**
 * What the comment presenter reads from and reports to the comment screen.
 */
public interface ICreateCommentUI extends ICreateActivityUI {
}
