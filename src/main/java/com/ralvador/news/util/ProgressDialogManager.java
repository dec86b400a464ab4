package com.ralvador.news.util;

import android.app.Dialog;

/** Shows and dismisses a screen's progress dialog, each only when that changes something. */
public class ProgressDialogManager {
    private static final ProgressDialogManager INSTANCE = new ProgressDialogManager();

    public static ProgressDialogManager getInstance() {
        return INSTANCE;
    }

    public void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
