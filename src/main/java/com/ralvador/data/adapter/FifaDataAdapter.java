/*
 * Shows FifaUIModel rows in a RecyclerView. The view type comes from each model, one shared layout
 * serves every type, and each bind resizes the holder to the stored width before setting it up
 * with context, item and refer. clearData empties the held list in place and setData swaps the
 * list reference and width for later binds; neither calls a notify method.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvador.news.fragment.CommonDataFragment;
import com.ralvador.data.viewholder.FifaViewHolder;
import com.ralvador.news.model.data.FifaUIModel;
import com.renvato.core.R;

import java.util.List;

public class FifaDataAdapter extends RecyclerView.Adapter implements CommonDataFragment.DataListener{
    private LayoutInflater mInflater;
    private Context context;
    private List<FifaUIModel> list;
    private int width;

    private String mRefer;

    public List<FifaUIModel> getList() {
        return list;
    }

    public FifaDataAdapter(Context context, List<FifaUIModel> list, int width, String refer) {
        this.list = list;
        this.context = context;
        this.width = width;
        this.mRefer = refer;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public FifaUIModel getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int position) {
        FifaUIModel item = getItem(position);
        // A null entry maps to type 0; the type only separates recycling pools, since
        // onCreateViewHolder ignores it.
        return item != null ? item.type : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FifaViewHolder(mInflater.inflate(R.layout.fifa_common_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FifaViewHolder) holder).resetLayoutParams(width).setupView(context,getItem(position),mRefer);
    }

    @Override
    public void clearData() {
        if (list != null) {
            // Clears in place, so the list the caller passed in is emptied as well.
            list.clear();
        }
    }

    public void setData(List<FifaUIModel> baseModels, int width) {
        // No copy is made; later edits to baseModels show up on the next bind.
        this.list = baseModels;
        this.width = width;
    }
}
