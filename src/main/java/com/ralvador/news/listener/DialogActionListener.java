package com.ralvador.news.listener;

/** Confirm / cancel of the comment dialogs (SC_TB_Dialog, FirstComment_Dialog). */
public interface DialogActionListener extends ConfirmListener {
}
