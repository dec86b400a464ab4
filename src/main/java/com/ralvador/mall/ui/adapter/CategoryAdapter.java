/*
 * Shows category icons and titles in a RecyclerView, building each row in code rather than from a
 * layout. Every row is a vertical, horizontally centered LinearLayout holding a Fresco
 * SimpleDraweeView of the constructor's size and a centered TextView below it. The one shared
 * click listener is attached when a row is created, not when it is bound, so it receives only the
 * row view and must resolve the category through getItem.
 */
package com.ralvador.mall.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.mall.model.MallHomePageEntity;

import java.util.List;

/**
 * The first-level categories of the mall home page: an icon of the given size above the title.
 * A tap goes to the given click listener, which finds the category by the row's position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    /**
     * Keeps the icon and title views so binding needs no lookup in the row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView title;

        Holder(LinearLayout itemView, SimpleDraweeView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }
    }

    private final Context mContext;
    private final List<MallHomePageEntity.Categories> mCategories;
    private final View.OnClickListener mListener;
    /**
     * The icon width and height go straight into LinearLayout.LayoutParams, so they are pixel
     * sizes or the MATCH_PARENT / WRAP_CONTENT constants.
     */
    private final int mIconWidth;
    private final int mIconHeight;

    public CategoryAdapter(Context context, List<MallHomePageEntity.Categories> categories, View.OnClickListener listener,
                           int iconWidth, int iconHeight) {
        mContext = context;
        // The list is kept as given, not copied, so a caller's later changes to it show after a
        // notify call.
        mCategories = categories;
        mListener = listener;
        mIconWidth = iconWidth;
        mIconHeight = iconHeight;
    }

    public MallHomePageEntity.Categories getItem(int position) {
        // Gives null for a null list or an out-of-range position, such as -1
        // (RecyclerView.NO_POSITION) for a row that is being removed.
        return mCategories == null || position < 0 || position >= mCategories.size() ? null : mCategories.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        SimpleDraweeView icon = new SimpleDraweeView(mContext);
        item.addView(icon, new LinearLayout.LayoutParams(mIconWidth, mIconHeight));
        TextView title = new TextView(mContext);
        title.setGravity(Gravity.CENTER);
        item.addView(title);
        // Set once per created view; recycled views keep the same listener for whatever category
        // they show next.
        item.setOnClickListener(mListener);
        return new Holder(item, icon, title);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // No null check is needed: getItemCount is 0 for a null list, so RecyclerView never binds
        // a position here.
        MallHomePageEntity.Categories category = mCategories.get(position);
        holder.title.setText(category.getTitle());
        // Both branches also run on recycled rows, so an icon from a previous category is
        // replaced. The String cast picks the setImageURI(String) overload for the null argument.
        if (category.getImg_url() != null) {
            holder.icon.setImageURI(category.getImg_url());
        } else {
            holder.icon.setImageURI((String) null);
        }
    }

    @Override
    public int getItemCount() {
        return mCategories == null ? 0 : mCategories.size();
    }
}
