/*
 * Shows products in a RecyclerView with MallCardAdapter's CardHolder and card layout. It adds
 * clear, which empties the current list and refreshes. The list is shared with whoever passed it
 * to setData.
 */
package com.ralvador.mall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.ProductModelData;

import java.util.ArrayList;

/**
 * The products of MallHorizontalListView, shown as MallCardAdapter's cards (type and style, as for
 * the cards, change nothing).
 */
public class MallListAdapter extends RecyclerView.Adapter<MallCardAdapter.CardHolder> {
    private final Context mContext;
    private ArrayList<ProductModelData> mList;

    public MallListAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<ProductModelData> list, int type, int style) {
        // The list is kept as given, not copied, and every row is redrawn.
        mList = list;
        notifyDataSetChanged();
    }

    /** Empties a non-empty list and says whether anything was removed. */
    public boolean clear() {
        // A null or already empty list returns false without a refresh.
        if (mList == null || mList.isEmpty()) {
            return false;
        }
        // This empties the very list passed to setData, so the caller's reference sees it empty
        // too.
        mList.clear();
        notifyDataSetChanged();
        return true;
    }

    @Override
    public MallCardAdapter.CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MallCardAdapter.CardHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mall_horizontal_product, parent, false));
    }

    @Override
    public void onBindViewHolder(MallCardAdapter.CardHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, so mList is non-null here.
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
