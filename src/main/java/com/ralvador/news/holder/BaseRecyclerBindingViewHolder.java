/*
 * Generic data-binding row holder. createViewHolder inflates the layout with the parent for layout
 * params, without attaching it, and remembers which binding variable to set. bindData sets that
 * variable and runs pending bindings immediately, so the row is filled before RecyclerView
 * measures it.
 */
package com.ralvador.news.holder;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseRecyclerBindingViewHolder extends RecyclerView.ViewHolder {


    public ViewDataBinding binding;
    private int variableId;

    private BaseRecyclerBindingViewHolder(ViewDataBinding binding, int variableId) {
        super(binding.getRoot());
        this.binding = binding;
        this.variableId = variableId;
    }

    public static BaseRecyclerBindingViewHolder createViewHolder(ViewGroup parent, int layoutId, int variableId) {
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BaseRecyclerBindingViewHolder(viewDataBinding, variableId);
    }

    public void bindData(Object obj) {
        binding.setVariable(variableId, obj);
        binding.executePendingBindings();
    }
}
