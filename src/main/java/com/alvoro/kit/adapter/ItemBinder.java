package com.alvoro.kit.adapter;

import android.view.View;
import android.view.ViewGroup;

/** Extra binding a screen adds to a template's row: the list, the row's view, its position and item. */
public interface ItemBinder<T> {
    void bind(ViewGroup owner, View itemView, int position, T data);
}
