package com.ralvador.mall.ui.decorator;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.mall.R;
import com.ralvador.mall.model.PromotionModel;

/**
 * Fills a product's promotion section: its title and promotion price over the promotion's
 * background picture. The section shows only while a promotion is given. style names the kind of
 * card the section sits in (2: a product card in a list); every kind is filled alike.
 */
public class PromotionDecorator {

    public static void decorate(Activity activity, View container, PromotionModel promote, int style) {
        if (container == null) {
            return;
        }
        if (activity == null || activity.isFinishing() || promote == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        TextView title = (TextView) container.findViewById(R.id.tv_promotion_title);
        if (title != null) {
            title.setText(promote.getTitle());
        }
        TextView price = (TextView) container.findViewById(R.id.tv_promotion_price);
        if (price != null) {
            price.setText(promote.getPrice());
        }
        ImageView background = (ImageView) container.findViewById(R.id.iv_promotion_bg);
        if (background != null) {
            ImageLoader.display(background, promote.getBg_url());
        }
    }
}
