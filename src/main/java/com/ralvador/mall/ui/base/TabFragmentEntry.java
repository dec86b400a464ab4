package com.ralvador.mall.ui.base;

import androidx.fragment.app.Fragment;

/**
 * One tab of BaseTabFragment: its fragment, whether it is kept (hidden) when another tab is
 * chosen, and whether it was already added.
 */
public class TabFragmentEntry {
    public final Fragment fragment;
    public final boolean keepAlive;
    public boolean added;

    private TabFragmentEntry(Fragment fragment, boolean keepAlive) {
        this.fragment = fragment;
        this.keepAlive = keepAlive;
    }

    public static TabFragmentEntry create(Fragment fragment, boolean keepAlive) {
        return new TabFragmentEntry(fragment, keepAlive);
    }
}
