package com.alvoro.core;

import android.view.View;

/** Finds a child view by id; null when the parent is null or holds no such view. */
public class ViewFinder {

    public static View find(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }
}
