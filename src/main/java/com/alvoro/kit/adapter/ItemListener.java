package com.alvoro.kit.adapter;

import android.view.View;
import android.view.ViewGroup;

/** An action on a list row (its tap or a button of it): the list, the view, the position and the item. */
public interface ItemListener<T> {
    void onAction(ViewGroup parent, View v, int position, T data);
}
