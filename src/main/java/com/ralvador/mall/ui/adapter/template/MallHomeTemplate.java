package com.ralvador.mall.ui.adapter.template;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.mall.model.MallHomePageItemEntity;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.ui.CouponGrantListActivity;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.core.CoreUtils;

/**
 * A row of the mall home list built fresh for each bind: the template inflates its layout into a
 * CouponViewBinder and binds one home entry to it.
 */
public abstract class MallHomeTemplate {

    protected Activity mContext;

    public void setContext(Activity context) {
        mContext = context;
    }

    protected abstract int getLayoutId();

    public CouponViewBinder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        return new CouponViewBinder(view);
    }

    public abstract void bindViewHolder(MallHomePageItemEntity entity, int position, CouponViewBinder holder);

    /**
     * Opens the scheme when there is one, else the list of coupons to receive.
     */
    protected void openSchemeOrCoupons(String scheme) {
        if (CoreUtils.isNotEmpty(scheme)) {
            MallUtils.openScheme(mContext, scheme);
        } else {
            MallUtils.startActivity(mContext, CouponGrantListActivity.getIntent(mContext));
        }
    }
}
