/*
 * Keeps a row's child views in a SparseArray stored as the row's tag, so findViewById runs once
 * per id and row; findView is the same lookup under another name.
 */
package com.alvoro.core;

import android.util.SparseArray;
import android.view.View;

/** The views of a list row, found once and kept in the row's tag. */
public final class ViewHolderUtil {

    private ViewHolderUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> holder;
        Object tag = row.getTag();
        // Any other tag on the row is overwritten by a fresh cache.
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else {
            holder = new SparseArray<>();
            row.setTag(holder);
        }
        View child = holder.get(id);
        // A missing id is stored as null, so it is searched again on each call.
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }

    public static <T extends View> T findView(View row, int id) {
        return get(row, id);
    }
}
