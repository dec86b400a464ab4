/*
 * Shows a notice module: its icon and a RollingTextView fed with the non-empty titles of its
 * items, or with its name when no title is left. The list of lines is rebuilt on each bind and
 * then handed over, after which the rolling view is resumed. Taps on a rolling line and taps on
 * the row both go through open(). open() prefers the callback and otherwise opens the module's
 * scheme.
 */
package com.ralvador.mall.ui.adapter.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.mall.R;
import com.ralvador.mall.model.MallHomePageItemEntity;
import com.ralvador.mall.model.MallMainGoodsModelEntity;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.ui.view.RollingTextView;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.adapter.OnItemClickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Home notice row (UI type 18): the module's icon beside its lines rolling one after another (the
 * titles of its items, or its name when it has none). A tap goes to the callback, or without one
 * to the module's scheme.
 */
public class OrderNoticeTemplate extends MallHomeTemplate {

    private final OnItemClickCallback<MallHomePageItemEntity> mCallback;

    public OrderNoticeTemplate(OnItemClickCallback<MallHomePageItemEntity> callback) {
        mCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mall_home_notice;
    }

    @Override
    public void bindViewHolder(final MallHomePageItemEntity entity, final int position, CouponViewBinder holder) {
        // A null entry or model still reaches the rolling view below, with an empty list.
        final MallMainGoodsModelEntity model = entity == null ? null : entity.getModel();
        ImageView icon = (ImageView) holder.findViewById(R.id.iv_icon);
        RollingTextView rolling = (RollingTextView) holder.findViewById(R.id.view_rolling_text);
        List<String> lines = new ArrayList<>();
        if (model != null) {
            if (model.getData() != null) {
                for (ProductModelData item : model.getData()) {
                    // Empty titles are skipped, so a module whose items all have empty titles
                    // falls back to its name.
                    if (CoreUtils.isNotEmpty(item.getTitle())) {
                        lines.add(item.getTitle());
                    }
                }
            }
            // Titles "A" and "" give ["A"]; no usable title with the name "N" gives ["N"]; with
            // neither, an empty list is passed on.
            if (lines.isEmpty() && CoreUtils.isNotEmpty(model.getName())) {
                lines.add(model.getName());
            }
            // The icon is loaded only for a non-null URL; otherwise nothing is set on it in this
            // bind.
            if (model.getImg_url() != null) {
                ImageLoader.load(icon, model.getImg_url());
            }
        }
        rolling.setRollingText(lines);
        // Called after every setRollingText, so each bind goes through resume with the new lines.
        rolling.resume();
        rolling.setOnItemClickListener(new RollingTextView.OnItemClickListener() {
            @Override
            public void onItemClick(TextView view) {
                // Here the view is the tapped rolling TextView; the row listener below passes the
                // row instead.
                open(view, entity, position, model);
            }
        });
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v, entity, position, model);
            }
        });
    }

    /**
     * The callback wins whenever it is set. The fallback needs a non-null model with a non-empty
     * scheme, otherwise the tap does nothing; unlike openSchemeOrCoupons, there is no coupon-list
     * fallback here.
     */
    private void open(View view, MallHomePageItemEntity entity, int position, MallMainGoodsModelEntity model) {
        if (mCallback != null) {
            mCallback.onItemClick(null, view, position, entity);
        } else if (model != null && CoreUtils.isNotEmpty(model.getScheme())) {
            MallUtils.openScheme(mContext, model.getScheme());
        }
    }
}
