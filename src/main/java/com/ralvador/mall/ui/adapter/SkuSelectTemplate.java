/*
 * Shows one product of a combination sale, but only when the item has no titleInfo; items that
 * carry titleInfo are left to another template. Each bind loads the picture from a URI built from
 * img_url and sets the title and the formatted price. It then sets a SKU line, which asks for a
 * choice until the item has an item code and afterwards shows its colour and size. A tap on the
 * SKU line goes to SkuClickListener. The optional ItemBinder then gets the parent, the row, the
 * position and the item.
 */
package com.ralvador.mall.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.mall.R;
import com.ralvador.mall.model.CombinationSaleModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.ItemBinder;

/**
 * A product row of the combination list (a product without titleInfo): picture, title, price and
 * its chosen SKU (colour and size); a tap on the SKU line asks the listener to open the SKU picker.
 */
public class SkuSelectTemplate extends AdapterTemplate<CombinationSaleModel.CombineProductItemModel> {

    /**
     * view is the tapped SKU TextView itself, not the whole row.
     */
    public interface SkuClickListener {
        void onSkuClick(int pos, CombinationSaleModel.CombineProductItemModel item, View view);
    }

    /**
     * Optional; when it is non-null it runs at the end of every onBind, otherwise it is skipped.
     */
    private final ItemBinder<CombinationSaleModel.CombineProductItemModel> mBinder;
    private final SkuClickListener mSkuClickListener;

    public SkuSelectTemplate(ItemBinder<CombinationSaleModel.CombineProductItemModel> binder, SkuClickListener listener) {
        mBinder = binder;
        mSkuClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mall_combine_sku;
    }

    @Override
    public boolean isForViewType(CombinationSaleModel.CombineProductItemModel itemBean, int position) {
        return itemBean != null && itemBean.titleInfo == null;
    }

    @Override
    public void onBind(final CombinationSaleModel.CombineProductItemModel itemBean, final int position, AyoViewHolder holder) {
        final View itemView = holder.getRootView();
        // img_url is turned into a URI by AppUtils.getImageUri before it is loaded.
        ImageLoader.load((UnifyImageView) holder.getView(R.id.iv_image), AppUtils.getImageUri(itemBean.img_url));
        ((TextView) holder.getView(R.id.tv_title)).setText(itemBean.title);
        ((TextView) holder.getView(R.id.tv_price)).setText(CoreUtils.getString(R.string.money, itemBean.sale_price));
        // Both branches below write this line, so no earlier SKU text survives a bind.
        TextView sku = (TextView) holder.getView(R.id.tv_sku);
        // Until a SKU is chosen the line asks for one.
        if (TextUtils.isEmpty(itemBean.getItemCode())) {
            // A null or empty item code gives the toast_sku text; otherwise combine_sku is filled
            // with the colour first and the size second.
            sku.setText(R.string.toast_sku);
        } else {
            sku.setText(CoreUtils.getString(R.string.combine_sku, itemBean.color, itemBean.size));
        }
        // Replaced on each bind, so the listener holds the position and item of the latest bind.
        sku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSkuClickListener != null) {
                    mSkuClickListener.onSkuClick(position, itemBean, v);
                }
            }
        });
        // Runs after every field is set, so anything the binder writes overrides the values above.
        if (mBinder != null) {
            mBinder.bind((ViewGroup) itemView.getParent(), itemView, position, itemBean);
        }
    }
}
