/*
 * Renders one product card, with image, title, sale price and a struck-through list price, from
 * either a GoodsDetailModel or a thread ProductEntity. Both forms open the product with
 * ShareHelper.showGoods and its product code. The GoodsDetailModel form makes only the show-goods
 * label clickable. The ProductEntity form makes the whole card clickable through this view's
 * onClick, which reads the stored entity.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.model.GoodsDetailModel;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Commodity4GroupItemView extends RelativeLayout implements View.OnClickListener {
    UnifyImageView mSvIcon;
    TextView mTvTitle;
    TextView mTvPriceSale;
    TextView mTvPriceOld;
    TextView mTvShowGoods;
    private ThreadEntity.ProductEntity mProductEntity;

    public Commodity4GroupItemView(Context context) {
        this(context, null);
    }

    public Commodity4GroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Commodity4GroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // Inflates straight into this RelativeLayout, because attachToRoot is true, so the child
        // ids can be found on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.item_commodity_layout, this ,true);
        mSvIcon = (UnifyImageView) findViewById(R.id.sv_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPriceSale = (TextView) findViewById(R.id.tv_price_sale);
        mTvPriceOld = (TextView) findViewById(R.id.tv_price_old);
        mTvShowGoods = (TextView) findViewById(R.id.tv_show_goods);

        // setFlags replaces the paint's whole flag set with the strike-through flag.
        mTvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


    /**
     * Both prices are strings parsed as doubles, so they must be numeric, or Double.parseDouble
     * throws. The list price shows only when it is higher than the sale price. For example, sale
     * 99 and list 129 shows both prices, while 129 and 129 hides the old one.
     */
    public void setData(final GoodsDetailModel data) {
        mSvIcon.setImageURI(AppUtils.formatImageUrl(data.getShow_img_url()));

        mTvTitle.setText(data.getTitle());
        mTvPriceSale.setText(getResources().getString(R.string.goods_price, "" + data.getSale_price()));
        if (Double.parseDouble(data.getSale_price()) >= Double.parseDouble(data.getList_price())) {
            mTvPriceOld.setVisibility(GONE);
        } else {
            mTvPriceOld.setVisibility(VISIBLE);
            mTvPriceOld.setText(getResources().getString(R.string.goods_price, "" + data.getList_price()));
        }

        // Each call installs a new listener, which captures this call's data and replaces the one
        // before it.
        mTvShowGoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);

                ShareHelper.showGoods(getContext(), data.getProduct_code());

                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A null entity only clears the stored field. The content already shown and the card listener
     * stay in place, and a click then does nothing. Prices follow the same numeric and comparison
     * rule as the other overload.
     */
    public void setData(ThreadEntity.ProductEntity productEntity) {
        mProductEntity = productEntity;
        if (mProductEntity != null) {
            setOnClickListener(this);

            mSvIcon.setImageURI(AppUtils.formatImageUrl(mProductEntity.getShow_img_url()));

            mTvTitle.setText(mProductEntity.getTitle());
            mTvPriceSale.setText(getResources().getString(R.string.goods_price, "" + productEntity.getSale_price()));
            if (Double.parseDouble(productEntity.getSale_price()) >= Double.parseDouble(productEntity.getList_price())) {
                mTvPriceOld.setVisibility(GONE);
            } else {
                mTvPriceOld.setVisibility(VISIBLE);
                mTvPriceOld.setText(getResources().getString(R.string.goods_price, "" + productEntity.getList_price()));
            }
        }
    }

    /**
     * The card-level click for the ProductEntity form; it opens the stored product when there is
     * one.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);

        if (mProductEntity != null) {
            ShareHelper.showGoods(getContext(), mProductEntity.getProduct_code());
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
