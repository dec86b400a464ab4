/*
 * Binds a list of EuroScoreUIModel rows into a RecyclerView. Each row's type comes from its model,
 * every type inflates the same layout, and binding resizes the holder to the stored width before
 * filling it with context, item and refer string. The list is held by reference, so clearData and
 * setData change what the next bind sees; neither calls a notify method, so the caller refreshes
 * the view.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvador.news.fragment.CommonDataFragment;
import com.ralvador.data.viewholder.EuroScoreViewHolder;
import com.ralvador.news.model.data.EuroScoreUIModel;
import com.renvato.core.R;

import java.util.List;

public class EuroScoreAdapter extends RecyclerView.Adapter implements CommonDataFragment.DataListener{
    private LayoutInflater mInflater;
    private Context context;
    private List<EuroScoreUIModel> list;
    private int width;

    private String mRefer;

    public List<EuroScoreUIModel> getList() {
        return list;
    }

    public EuroScoreAdapter(Context context, List<EuroScoreUIModel> list, int width, String refer) {
        this.list = list;
        this.context = context;
        this.width = width;
        this.mRefer = refer;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView never asks getItem for a position.
        return list == null ? 0 : list.size();
    }

    public EuroScoreUIModel getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        // The position itself is the id, so ids move when rows shift.
        return (long) i;
    }

    @Override
    public int getItemViewType(int position) {
        EuroScoreUIModel item = getItem(position);
        return item != null ? item.type : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row gets the same euro layout.
        return new EuroScoreViewHolder(mInflater.inflate(R.layout.euro_common_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EuroScoreViewHolder) holder).resetLayoutParams(width).setupView(context,getItem(position),mRefer);
    }

    @Override
    public void clearData() {
        // Empties the list object the caller passed in, not a copy.
        if (list != null) {
            list.clear();
        }
    }

    public void setData(List<EuroScoreUIModel> baseModels, int width) {
        this.list = baseModels;
        this.width = width;
    }
}
