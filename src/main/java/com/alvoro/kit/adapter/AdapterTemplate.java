package com.alvoro.kit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One kind of row of an {@link AyoSoloAdapter}: which items it shows ({@link #isForViewType}), its
 * layout and how an item is bound to it; row taps go to the click callback given to it.
 */
public abstract class AdapterTemplate<T> {

    private OnItemClickCallback<T> onItemClickCallback;
    protected Activity mActivity;

    public AdapterTemplate() {
    }

    public AdapterTemplate(OnItemClickCallback<T> onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public OnItemClickCallback<T> getOnItemClickCallback() {
        return onItemClickCallback;
    }

    public void setOnItemClickCallback(OnItemClickCallback<T> callback) {
        onItemClickCallback = callback;
    }

    public abstract int getLayoutId();

    public abstract boolean isForViewType(T itemBean, int position);

    public abstract void onBind(T itemBean, int position, AyoViewHolder holder);

    /** The row's view: the template's layout inflated into the list. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }
}
