/*
 * A list template that claims combination-sale items carrying titleInfo. It formats titleInfo's
 * list price as the total and its save price as the saving, through string resources. It then
 * hands the bound row to the optional binder.
 */
package com.ralvador.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.CombinationSaleModel;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.ItemBinder;

/** The summary row heading the combination list (the item carrying titleInfo): total and saving. */
public class CombineSummaryTemplate extends AdapterTemplate<CombinationSaleModel.CombineProductItemModel> {

    /**
     * May be null; then the row only shows the two texts.
     */
    private final ItemBinder<CombinationSaleModel.CombineProductItemModel> mBinder;

    public CombineSummaryTemplate(ItemBinder<CombinationSaleModel.CombineProductItemModel> binder) {
        mBinder = binder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mall_combine_summary;
    }

    @Override
    public boolean isForViewType(CombinationSaleModel.CombineProductItemModel itemBean, int position) {
        // Items without titleInfo fall to the other templates of the same list.
        return itemBean != null && itemBean.titleInfo != null;
    }

    @Override
    public void onBind(CombinationSaleModel.CombineProductItemModel itemBean, int position, AyoViewHolder holder) {
        View itemView = holder.getRootView();
        ((TextView) holder.getView(R.id.tv_total)).setText(CoreUtils.getString(R.string.money, itemBean.titleInfo.list_price));
        ((TextView) holder.getView(R.id.tv_save)).setText(CoreUtils.getString(R.string.combine_total_save, itemBean.titleInfo.save_price));
        // The binder runs on every bind, not on a tap, and after the two texts are set, so it can
        // change or overwrite them.
        if (mBinder != null) {
            mBinder.bind((ViewGroup) itemView.getParent(), itemView, position, itemBean);
        }
    }
}
