package com.ralvador.news.fragment;

import androidx.fragment.app.Fragment;

/**
 * Keeps the pop over the DiLi tab (page 1) of the home pager, which the host draws in showPop;
 * selecting the DiLi page hides a pop that shows.
 */
public abstract class DiLiPopHelper {
    private static final int DILI_PAGE = 1;
    private boolean mShowing;

    public DiLiPopHelper(Fragment host) {
    }

    /**
     * Shows the pop with this text and colour; a null text hides it.
     */
    public abstract void showPop(String location, String id);

    /**
     * Hides the pop when the DiLi page is selected while it shows; true when it was hidden.
     */
    public boolean popHide(int position) {
        if (position != DILI_PAGE || !mShowing) {
            return false;
        }
        mShowing = false;
        showPop(null, null);
        return true;
    }

    public void detached() {
        mShowing = false;
    }
}
