package com.alvoro.kit.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one list row's view and finds its child views by id, keeping each found view; mall rows
 * (coupons, home sections) are bound through it.
 */
public class CouponViewBinder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public CouponViewBinder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public View root() {
        return itemView;
    }

    public View findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return view;
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public View getView(int id) {
        return findViewById(id);
    }
}
