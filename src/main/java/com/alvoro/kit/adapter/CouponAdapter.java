package com.alvoro.kit.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The RecyclerView adapter of a coupon grid: each coupon is shown by the first of its templates
 * that takes it (or an empty row); setData replaces the coupons and redraws.
 */
public class CouponAdapter<T extends AdapterItem> extends RecyclerView.Adapter<AyoViewHolder> {

    private final TemplateRegistry<T> templateRegistry = new TemplateRegistry<>();
    private List<T> mList;

    public CouponAdapter(Activity activity, List<AdapterTemplate<T>> templates) {
        if (templates != null) {
            for (AdapterTemplate<T> template : templates) {
                template.setActivity(activity);
                templateRegistry.add(template);
            }
        }
        templateRegistry.add(new DefaultTemplate<T>(activity, null));
    }

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return templateRegistry.getViewType(mList.get(position), position);
    }

    @Override
    public AyoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return templateRegistry.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AyoViewHolder holder, int position) {
        templateRegistry.bind(mList.get(position), position, holder);
    }
}
