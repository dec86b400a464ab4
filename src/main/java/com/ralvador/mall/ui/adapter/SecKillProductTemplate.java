/*
 * Shows a seckill product for models whose uiType is 1; SecKillTitleTemplate takes uiType 0 of the
 * same model type, so the two templates split one list on that field. Each bind loads the picture
 * and sets the title, the tag, the sale price and the list price. It then sets a row click that
 * passes the parent, the row, the position and the model to the callback. The callback is given to
 * AdapterTemplate in the constructor and read back through getOnItemClickCallback.
 */
package com.ralvador.mall.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.mall.R;
import com.ralvador.mall.model.SecKillProductModel;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.OnItemClickCallback;

/** A product row of a seckill list (uiType 1): picture, title, tag, seckill and list price; a tap goes to the callback. */
public class SecKillProductTemplate extends AdapterTemplate<SecKillProductModel> {

    /**
     * Stored by AdapterTemplate; onBind reads it back at click time, not at bind time.
     */
    public SecKillProductTemplate(OnItemClickCallback<SecKillProductModel> callback) {
        super(callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sec_kill_product;
    }

    @Override
    public boolean isForViewType(SecKillProductModel itemBean, int position) {
        // Null items and any other uiType, such as the title row's 0, are left to other templates.
        return itemBean != null && itemBean.uiType == 1;
    }

    @Override
    public void onBind(final SecKillProductModel itemBean, final int position, AyoViewHolder holder) {
        final View itemView = holder.getRootView();
        ImageLoader.load((UnifyImageView) itemView.findViewById(R.id.pic), itemBean.show_img_url);
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(itemBean.title);
        // The tag goes through MallUtils.setTextOrHide rather than a plain setText like the title.
        MallUtils.setTextOrHide(itemBean.desc_tag, (TextView) itemView.findViewById(R.id.tv_tag_second));
        ((TextView) itemView.findViewById(R.id.tv_price_now)).setText(itemBean.sale_price);
        TextView priceOld = (TextView) itemView.findViewById(R.id.tv_price_old);
        // Both prices are shown as the model's strings, without further formatting here.
        priceOld.setText(itemBean.list_price);
        MallUtils.setStrikeThrough(priceOld);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked when the tap happens, so a null callback leaves the tap without effect.
                if (getOnItemClickCallback() != null) {
                    getOnItemClickCallback().onItemClick((ViewGroup) itemView.getParent(), itemView, position, itemBean);
                }
            }
        });
    }
}
