/*
 * Shows a sale module: its name, a countdown while the module is in a sale, and a strip of goods
 * each a third of the screen wide. The root is tagged "module-sec-" plus activity_id, or plus the
 * name when activity_id is empty. The countdown binds CountDownView with the running flag and
 * relative_time. A tap on the title opens the module's scheme when it has one; this template takes
 * no callback.
 */
package com.ralvador.mall.ui.adapter.template;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.MallHomePageItemEntity;
import com.ralvador.mall.model.MallMainGoodsModelEntity;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.ui.view.CountDownView;
import com.ralvador.mall.ui.view.RecommendProductItemView;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.CouponViewBinder;

import java.util.List;

/**
 * Home row of a sale module (UI type 15): its name and countdown over a strip of its goods.
 * The row is tagged "module-sec-" + the module's activity_id (its name when that is empty), the
 * key under which the home screen refreshes the countdown each second.
 */
public class LandingCategoryTemplate extends MallHomeTemplate {

    /**
     * The context is set here because CountDownView, RecommendProductItemView and openScheme all
     * use mContext during bind or tap.
     */
    public LandingCategoryTemplate(Activity context) {
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mall_home_sec_kill;
    }

    @Override
    public void bindViewHolder(MallHomePageItemEntity entity, int position, CouponViewBinder holder) {
        final MallMainGoodsModelEntity model = entity == null ? null : entity.getModel();
        View root = holder.getItemView();
        TextView title = (TextView) holder.findViewById(R.id.tv_title);
        View countDown = holder.findViewById(R.id.ll_count_down);
        LinearLayout goods = (LinearLayout) holder.findViewById(R.id.ll_goods);
        // Cleared on every bind, so goods from an earlier bind never pile up in the strip.
        goods.removeAllViews();
        if (model == null) {
            // On this path the root's tag and the title's click listener are left as they were.
            title.setText("");
            countDown.setVisibility(View.GONE);
            return;
        }
        title.setText(model.getName());

        // With an empty activity_id and the name "Flash", the tag is "module-sec-Flash". If both
        // are null, Java string concatenation gives "module-sec-null".
        String id = model.activity_id;
        if (TextUtils.isEmpty(id)) {
            id = model.getName();
        }
        root.setTag("module-sec-" + id);
        if (model.isInSecKill()) {
            countDown.setVisibility(View.VISIBLE);
            // relative_time takes the place that SecKillTitleTemplate fills with mRemainTimeSec;
            // the running flag comes from isSecKillRunning.
            new CountDownView().bind(mContext, root, model.isSecKillRunning(), model.relative_time, true);
        } else {
            countDown.setVisibility(View.GONE);
        }

        List<ProductModelData> data = model.getData();
        // Integer division: a 1080 px screen gives 360 px per item, and 1081 px also gives 360,
        // because the remainder is dropped.
        int width = CoreUtils.getScreenWidth() / 3;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ProductModelData product = data.get(i);
                RecommendProductItemView itemView = new RecommendProductItemView(mContext);
                itemView.setFirstLabelEnabled(true);
                itemView.setEntityData(product);
                // i, the product's index in the strip, is passed along with its product code.
                itemView.setStatInfo(mContext, product.getProduct_code(), i);
                goods.addView(itemView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a scheme the title tap does nothing.
                if (CoreUtils.isNotEmpty(model.getScheme())) {
                    MallUtils.openScheme(mContext, model.getScheme());
                }
            }
        });
    }
}
