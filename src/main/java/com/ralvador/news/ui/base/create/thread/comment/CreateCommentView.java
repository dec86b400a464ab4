package com.ralvador.news.ui.base.create.thread.comment;

import com.ralvador.news.ui.base.create.thread.ICreateThreadUI;

/**
 * A comment (or answer) screen as its presenter sees it: the url, params and pictures to send, and
 * the upload's progress and outcome.
 */
public interface CreateCommentView extends ICreateThreadUI {
}
