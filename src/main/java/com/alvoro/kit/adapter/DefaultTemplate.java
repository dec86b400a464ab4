package com.alvoro.kit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** The row of items no other template takes: an empty view, so an unknown item shows nothing. */
public class DefaultTemplate<T> extends AdapterTemplate<T> {

    public DefaultTemplate(Activity activity, OnItemClickCallback<T> callback) {
        super(callback);
        setActivity(activity);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean isForViewType(T itemBean, int position) {
        return true;
    }

    @Override
    public void onBind(T itemBean, int position, AyoViewHolder holder) {
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }
}
