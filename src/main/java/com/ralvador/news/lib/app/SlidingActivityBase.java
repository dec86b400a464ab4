package com.ralvador.news.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.lib.SlidingMenu;

/**
 * Implement this on your Activity
 */
public interface SlidingActivityBase {

    /**
     * Set the Behind View Required for the SlidingMenu
     *
     * @param v the Behind View
     */
    public void setBehindContentView(View v);

    /**
     * Set the Behind View Required for the SlidingMenu
     *
     * @param id the resource ID of the View
     */
    public void setBehindContentView(int id);

    /**
     * Set the Behind View Required for the SlidingMenu
     *
     * @param v  the Behind View
     * @param params the layout params for the Behind View
     */
    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    /**
     * Gets the SlidingMenu associated with this activity.
     *
     * @return the SlidingMenu
     */
    public SlidingMenu getSlidingMenu();

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
     */
    public void toggle();

    /**
     * Close the SlidingMenu and show the content view.
     */
    public void showContent();

    /**
     * Open the SlidingMenu and show the menu view.
     */
    public void showMenu();

    /**
     * Open the SlidingMenu and show the secondary menu view. Will default to the regular menu
     * if there is only one.
     */
    public void showSecondaryMenu();

    /**
     * main page: don't show action bar
     * @param enable
     */
	public void setSlidingActionBarEnabled(boolean enable);
}
