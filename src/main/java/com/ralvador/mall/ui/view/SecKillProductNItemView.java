/*
 * Reuses all binding, label and click handling of SecKillProduct3ItemView and overrides only the
 * sizing, so that about three and a half tiles fit across the screen.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.mall.R;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ScreenUtils;

public class SecKillProductNItemView extends SecKillProduct3ItemView {

    public SecKillProductNItemView(Context context) {
        super(context);
    }

    public SecKillProductNItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecKillProductNItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_sec_kill_product2;
    }

    /**
     * Example: with 12dp = 36px, 6dp = 18px and a 1080px screen, 972 / 3.5 = 277.7, which the int
     * cast truncates to 277px.
     */
    @Override
    protected int[] getImageSize() {
        int margin = DensityUtil.dip2px(getContext(), 12.0f) * 2;
        int padding = DensityUtil.dip2px(getContext(), 6.0f) * 2;
        int imageSize = (int) ((ScreenUtils.getScreenWidth(getContext()) - margin - padding) / 3.5);
        return new int[]{imageSize, imageSize};
    }
}
