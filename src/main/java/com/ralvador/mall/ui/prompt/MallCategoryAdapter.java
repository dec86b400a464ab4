package com.ralvador.mall.ui.prompt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.mall.model.MallMainCategoryEntity;

import java.util.List;

/**
 * The category rows of the category picker: one title per main category, the category of the
 * current type shown selected. A tap goes to the given click listener.
 */
public class MallCategoryAdapter extends RecyclerView.Adapter<MallCategoryAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    private final Activity mActivity;
    private final List<MallMainCategoryEntity.MainCategoriesEntity> mCategories;
    private final String mUIType;
    private final View.OnClickListener mListener;

    public MallCategoryAdapter(Activity activity, List<MallMainCategoryEntity.MainCategoriesEntity> categories,
                               String uiType, View.OnClickListener listener) {
        mActivity = activity;
        mCategories = categories;
        mUIType = uiType;
        mListener = listener;
    }

    public MallMainCategoryEntity.MainCategoriesEntity getCategory(int position) {
        return mCategories == null || position < 0 || position >= mCategories.size() ? null : mCategories.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mActivity);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(mListener);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MallMainCategoryEntity.MainCategoriesEntity category = mCategories.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(category.getTitle());
        view.setSelected(TextUtils.equals(category.getType(), mUIType));
    }

    @Override
    public int getItemCount() {
        return mCategories == null ? 0 : mCategories.size();
    }
}
