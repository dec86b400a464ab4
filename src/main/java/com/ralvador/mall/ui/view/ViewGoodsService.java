/*
 * A tappable service row on a goods detail page, built from a GoodsDetailModel.ServiceEntity. It
 * shows the entity's image and title and, on tap, opens the entity's scheme through
 * MallUtils.openUrl. The layout is inflated and the listener attached in every constructor. Data
 * arrives either through the entity constructor or through a later bindData call.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.model.GoodsDetailModel;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ViewGoodsService extends LinearLayout implements View.OnClickListener {
    private GoodsDetailModel.ServiceEntity mData;
    private Context mContext;
    LinearLayout layoutService;
    UnifyImageView mServiceIcon;
    TextView mServiceTitle;

    /**
     * Builds the row in code and binds the given entity straight away. A null entity leaves the
     * row unbound.
     */
    public ViewGoodsService(Context context, GoodsDetailModel.ServiceEntity serviceEntity) {
        super(context);
        mContext = context;
        initView();
        bindData(serviceEntity);
    }

    /**
     * The XML constructor only inflates, so bindData must be called before the row shows anything
     * or reacts to taps.
     */
    public ViewGoodsService(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children become children of this view and rootView
        // is this view itself.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_goods_service, this, true);
        layoutService = rootView.findViewById(R.id.layout_service);
        mServiceIcon = rootView.findViewById(R.id.iv_service_icon);
        mServiceTitle = rootView.findViewById(R.id.tv_service);
        // The listener is set on the inner layout_service container, not on this view, which is
        // why onClick switches on that id.
        layoutService.setOnClickListener(this);
    }

    /**
     * A null entity is stored but leaves the previous image and title on screen. It still disables
     * the tap, because onClick checks mData.
     */
    public void bindData(GoodsDetailModel.ServiceEntity serviceEntity) {
        mData = serviceEntity;
        if (null != mData) {
            mServiceIcon.setImageURI(AppUtils.getUri(mData.getImg_url()));
            // A null title is shown as an empty string rather than being passed to setText as
            // null.
            mServiceTitle.setText(mData.getTitle() == null ? "" : mData.getTitle());
        }

    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.layout_service:
                // A missing entity or an empty scheme makes the tap do nothing.
                if (mData != null && !TextUtils.isEmpty(mData.getScheme())) {
                    toGoCommon(mData.getScheme());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void toGoCommon(String url) {
        MallUtils.openUrl(mContext, url);
    }
}
