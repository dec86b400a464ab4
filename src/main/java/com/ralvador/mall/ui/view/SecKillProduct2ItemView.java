/*
 * Two-column variant of the three-item flash-sale product view; it changes only the layout it
 * inflates and the square image size it reports to the parent class.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.mall.R;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ScreenUtils;

/**
 * 秒杀2条目的商品控件
 *
 */

public class SecKillProduct2ItemView extends SecKillProduct3ItemView {

    public SecKillProduct2ItemView(Context context) {
        super(context);
    }

    public SecKillProduct2ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecKillProduct2ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_sec_kill_product2;
    }

    @Override
    protected int[] getImageSize() {
        int padding = DensityUtil.dp2px(getContext(),12.0F) * 2;
        int margin = DensityUtil.dp2px(getContext(),6.0F);
        // Two columns share the width left after 12dp of padding on each side and one 6dp gap. At
        // 1080px and density 3 that is (1080 - 72 - 18) / 2 = 495px per side.
        int size  = (ScreenUtils.getScreenWidth(getContext())-padding-margin)/2;
        return new int[]{size,size};
    }
}
