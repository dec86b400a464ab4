package com.ralvador.news.homepop;

import android.app.Dialog;

import java.util.LinkedList;

/**
 * Shows the home screen's popups one at a time, in the order they were queued, while the home
 * screen is in front (enabled).
 */
public class HomePopupManager {
    public static boolean enabled;
    public static final LinkedList<Dialog> popupQueue = new LinkedList<>();
    public static Dialog currentPopup;

    private static final HomePopupManager INSTANCE = new HomePopupManager();

    /**
     * After a search for keyword: the popups queued for the pages show over the search page
     * (activity) when popups are on; the keyword itself selects none here.
     */
    public static void showKeywordPopup(android.app.Activity activity, String keyword) {
        if (enabled && activity != null && !activity.isFinishing()) {
            INSTANCE.show();
        }
    }

    public static HomePopupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Turns popups on and shows the next queued one unless one shows already.
     */
    public void show() {
        enabled = true;
        if (currentPopup != null && currentPopup.isShowing()) {
            return;
        }
        currentPopup = popupQueue.poll();
        if (currentPopup != null) {
            currentPopup.setOnDismissListener(dialog -> {
                currentPopup = null;
                if (enabled) {
                    show();
                }
            });
            currentPopup.show();
        }
    }

    /**
     * Turns popups off; the one showing goes back to the head of the queue.
     */
    public void hide(String reason) {
        enabled = false;
        Dialog popup = currentPopup;
        if (popup != null && popup.isShowing()) {
            currentPopup = null;
            popupQueue.addFirst(popup);
            popup.setOnDismissListener(null);
            popup.dismiss();
        }
    }
}
