/*
 * Shows products in a RecyclerView as cards inflated from item_mall_horizontal_product. Each
 * setData swaps in a new list and triggers a full refresh. CardHolder does the binding and is
 * package-visible and static, so MallListAdapter reuses it with the same layout.
 */
package com.ralvador.mall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;

import java.util.ArrayList;

/**
 * The product cards of MallHorizontalCardView: picture, title and sale price; a tap opens the
 * product's scheme. The module's type, style and index that MallHorizontalCardView passes change
 * nothing in how a card looks.
 */
public class MallCardAdapter extends RecyclerView.Adapter<MallCardAdapter.CardHolder> {
    private final Context mContext;
    /**
     * Null until setData is called; getItemCount is 0 until then.
     */
    private ArrayList<ProductModelData> mList;

    public MallCardAdapter(Context context, int type, int style, int index) {
        mContext = context;
    }

    public void setData(ArrayList<ProductModelData> list) {
        // The list is kept as given, not copied; notifyDataSetChanged redraws every card, since no
        // finer change is known.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mall_horizontal_product, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, so mList is non-null here.
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        private final UnifyImageView mPicture;
        private final TextView mTitle;
        private final TextView mPrice;

        CardHolder(View view) {
            super(view);
            mPicture = (UnifyImageView) view.findViewById(R.id.pic);
            mTitle = (TextView) view.findViewById(R.id.title);
            mPrice = (TextView) view.findViewById(R.id.price);
        }

        void bind(final ProductModelData data) {
            // The image URL goes through AppUtils.getImageUri before it reaches the view.
            mPicture.setImageURI(AppUtils.getImageUri(data.getImg_url()));
            mTitle.setText(data.getTitle());
            mPrice.setText(data.getSale_price());
            // A new listener on each bind captures this product; a product without a scheme gives
            // a tap that does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getScheme() != null) {
                        // Opens the scheme with the tapped view's context rather than the
                        // adapter's.
                        MallUtils.openScheme(v.getContext(), data.getScheme());
                    }
                }
            });
        }
    }
}
