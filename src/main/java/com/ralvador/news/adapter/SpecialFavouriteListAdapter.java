/*
 * Shows SubscriptionModel logos with one highlighted item; tapping an item that is not selected
 * reports its position to the RecyclerListener, then moves the selection there. Selection is each
 * model's isSelect flag: changeSelection clears it on all items before setting one, and every bind
 * reads it for alpha and background. The list may start null, and setSpecialTeam, setList and
 * matchSelected create it when needed; matchSelected selects the item whose object id matches, or
 * else the first item.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.R;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SpecialFavouriteListAdapter extends RecyclerView.Adapter<SpecialFavouriteListAdapter.ImageViewHolder> {

    private Context context;
    private List<SubscriptionModel> mList;
    /**
     * Called without a null check whenever an unselected item is tapped, so it must be non-null.
     */
    private RecyclerListener listener;



    public interface RecyclerListener {
        void onItemViewClick(int position);
    }




    /**
     * The passed list is kept as is and may be null; changes through getList or this adapter share
     * it.
     */
    public SpecialFavouriteListAdapter(Context context, RecyclerListener listener, List<SubscriptionModel> list) {
        this.context = context;
        mList = list;
        this.listener = listener;
    }

    /**
     * Inserting at 0 shifts every existing item's position by one, so the whole list is refreshed.
     */
    public void setSpecialTeam(SubscriptionModel team) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(0, team);
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_special_favourite_list, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // The position is captured at bind time; each change here calls notifyDataSetChanged,
        // which rebinds rows and keeps the captured value current.
        final SubscriptionModel model = mList.get(position);
        holder.setLogo(model);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the selected item do nothing; the listener runs before the selection
                // moves, so during the callback the old item still has isSelect set.
                if (model != null && !model.isSelect) {
                    listener.onItemViewClick(position);
                    changeSelection(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public SubscriptionModel getItem(int position) {
        // Returns null for a null list or a position at or past its size.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    public List<SubscriptionModel> getList(){
        return  mList;
    }

    /**
     * Appends to the existing items rather than replacing them.
     */
    public void setList(List<SubscriptionModel> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears every flag then sets one, so exactly one item ends selected; e.g. with three items
     * and position 2, items 0 and 1 end false and item 2 true.
     */
    private void changeSelection(int position) {
        for (SubscriptionModel item : mList) {
            item.isSelect = false;
        }
        mList.get(position).isSelect = true;
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the adapter.
     */
    public void clearList() {
        mList.clear();
    }


    /**
     * 匹配选中的位置
     */
    @NonNull
    public boolean matchSelected(String category_id) {
        // With object ids a, b, c, passing "b" selects index 1 and returns true; passing "z"
        // selects index 0 and returns false. A null or empty id changes nothing and returns false.
        boolean isFound = false;
        if (!TextUtils.isEmpty(category_id)) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            for (int i = 0; i < mList.size(); i++) {
                if (category_id.equals(mList.get(i).getObject_id())) {
                    isFound = true;
                    changeSelection(i);
                    break;
                }
            }
            if (!isFound && !mList.isEmpty()) {
                changeSelection(0);
            }
        }
        return isFound;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView logo;
        View item;

        ImageViewHolder(View itemView) {
            super(itemView);
            logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_logo);
            item = itemView;
        }

        public void setLogo(SubscriptionModel model) {
            // An id of 0 shows the no-favourite icon instead of loading an avatar.
            if (model.getId()!=0) {
                logo.setImageURI(AppUtils.getImageUri(model.getAvatar()));
            }else {
                logo.setImageResource(R.drawable.icon_no_favourite);
            }
            // Selected items are fully opaque on lib_color_bg2; the others are drawn at half alpha
            // on lib_color_bg9.
            logo.setAlpha(model.isSelect ? 1f : 0.5f);

            item.setBackgroundResource(model.isSelect ? R.color.lib_color_bg2 : R.color.lib_color_bg9);
        }
    }
}
