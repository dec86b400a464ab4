/*
 * A tappable row that shows one service entry's icon and title and opens the entry's scheme when
 * tapped. bindData fills the views and keeps the entry for clicks. toGoCommon first asks
 * AppSchemeHelper for an in-app Intent and falls back to a WebActivity page with the scheme as its
 * url.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.WebActivity;
import com.ralvador.news.managers.AppSchemeHelper;
import com.ralvador.news.model.GoodsDetailModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class ViewGoodsService extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    LinearLayout layoutService;
    SimpleDraweeView mServiceIcon;
    TextView mServiceTitle;
    private GoodsDetailModel.ServiceEntity mData;

    public ViewGoodsService(Context context, GoodsDetailModel.ServiceEntity modle) {
        super(context);
        mContext = context;
        initView();
        bindData(modle);
    }

    /**
     * The views are inflated but nothing is bound; until bindData receives a non-null entry, taps
     * do nothing.
     */
    public ViewGoodsService(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        initView();

    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_goods_service, this, true);
        layoutService = (LinearLayout) view.findViewById(R.id.layout_service);
        mServiceIcon = (SimpleDraweeView) view.findViewById(R.id.iv_service_icon);
        mServiceTitle = (TextView) view.findViewById(R.id.tv_service);
        layoutService.setOnClickListener(this);
    }

    public void bindData(GoodsDetailModel.ServiceEntity modle){
        mData = modle;

        // A null entry leaves the icon and title as they were but clears mData, which disables
        // clicks.
        if (mData != null) {
            mServiceIcon.setImageURI(AppUtils.parse(mData.getImg_url()));
            mServiceTitle.setText(mData.getTitle() == null ? "" : mData.getTitle());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_service:
                // An entry without a scheme does nothing when tapped.
                if (mData != null && !TextUtils.isEmpty(mData.getScheme())) {
                    toGoCommon(mData.getScheme());
                }
                break;
        }
    }

    private void toGoCommon(String url) {
        Intent intentService = null;
        // A null Intent means the helper did not resolve the scheme in the app, so the raw string
        // is loaded as a web url instead.
        intentService = AppSchemeHelper.dealScheme(mContext,url,null,true);
        if (intentService != null) {
            mContext.startActivity(intentService);
        }else if(!TextUtils.isEmpty(url)){
            Intent intentService1 = new Intent(mContext, WebActivity.class);
            intentService1.putExtra("url", url);
            mContext.startActivity(intentService1);
        }
    }
}
