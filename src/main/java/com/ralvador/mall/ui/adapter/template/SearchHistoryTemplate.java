/*
 * Shows a module of search words: its name over a strip with one TextView for each item whose
 * title is not empty. The strip is cleared before anything else is checked, so an earlier bind's
 * words never remain. A word tap goes to the callback with the entry and the row position. Without
 * a callback it opens that word's own item scheme, if the scheme is not empty.
 */
package com.ralvador.mall.ui.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.MallHomePageItemEntity;
import com.ralvador.mall.model.MallMainGoodsModelEntity;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.adapter.OnItemClickCallback;

/**
 * Home row of search words (UI type 19): the module's name over a strip of words, one per item
 * (its title). A word opens its item's scheme; the callback, when given, hears the tap instead.
 */
public class SearchHistoryTemplate extends MallHomeTemplate {

    /**
     * When non-null it receives every word tap, and no scheme is opened.
     */
    private final OnItemClickCallback<MallHomePageItemEntity> mCallback;

    public SearchHistoryTemplate(OnItemClickCallback<MallHomePageItemEntity> callback) {
        mCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mall_home_keywords;
    }

    @Override
    public void bindViewHolder(final MallHomePageItemEntity entity, final int position, CouponViewBinder holder) {
        MallMainGoodsModelEntity model = entity == null ? null : entity.getModel();
        TextView title = (TextView) holder.findViewById(R.id.tv_title);
        // This runs before the null check, so a null model still passes a null name to
        // setTextOrHide.
        MallUtils.setTextOrHide(model == null ? null : model.getName(), title);
        LinearLayout words = (LinearLayout) holder.findViewById(R.id.ll_keywords);
        words.removeAllViews();
        if (model == null || model.getData() == null) {
            return;
        }
        for (final ProductModelData item : model.getData()) {
            // Items with empty titles get no word, so the strip can be empty even when data is
            // not.
            if (CoreUtils.isEmpty(item.getTitle())) {
                continue;
            }
            // Inflated against words with attachToRoot false, so the layout params come from the
            // LinearLayout and addView below attaches the word.
            TextView word = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_mall_home_keyword, words, false);
            word.setText(item.getTitle());
            word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        // The callback gets the whole entry and the row position, not the item;
                        // only v tells which word was tapped.
                        mCallback.onItemClick(null, v, position, entity);
                    } else if (CoreUtils.isNotEmpty(item.getScheme())) {
                        // The fallback uses the tapped item's own scheme, not the module's; an
                        // empty scheme means nothing opens.
                        MallUtils.openScheme(mContext, item.getScheme());
                    }
                }
            });
            words.addView(word);
        }
    }
}
