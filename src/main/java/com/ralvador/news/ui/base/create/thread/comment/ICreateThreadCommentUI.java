package com.ralvador.news.ui.base.create.thread.comment;

import com.ralvador.news.ui.base.create.ICreateActivityUI;

/**
 * What the thread-comment presenter reads from and reports to its screen.
 */
public interface ICreateThreadCommentUI extends ICreateActivityUI {
}
