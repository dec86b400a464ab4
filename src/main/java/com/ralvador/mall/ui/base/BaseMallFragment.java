package com.ralvador.mall.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.fragment.BaseFragment;

/**
 * The base of the mall's fragments: inflates the layout getLayoutId() names into root, then hands
 * it to onCreateView(View); findViewById looks views up in root.
 */
public abstract class BaseMallFragment extends BaseFragment {

    protected View root;

    /**
     * The fragment's layout; 0 when a subclass inflates its own.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutId(), container, false);
        onCreateView(root);
        return root;
    }

    /**
     * Called with the inflated layout, before the view is returned to the fragment manager.
     */
    protected void onCreateView(View view) {
    }

    public View findViewById(int id) {
        return root == null ? null : root.findViewById(id);
    }
}
