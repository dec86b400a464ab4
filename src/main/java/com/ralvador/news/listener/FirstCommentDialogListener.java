package com.ralvador.news.listener;

/** Confirm / cancel of the first-comment dialog. */
public interface FirstCommentDialogListener extends ConfirmListener {
}
