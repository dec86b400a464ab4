package com.alvoro.kit.adapter;

import android.view.View;
import android.view.ViewGroup;

/** A tap on a list row: the list (may be null), the row's view, its position and its item. */
public interface OnItemClickCallback<T> {
    void onItemClick(ViewGroup parent, View view, int position, T data);
}
