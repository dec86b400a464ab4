package com.ralvador.news.listener;

/** Confirm / cancel choice of a dialog. */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
