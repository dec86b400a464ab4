/*
 * Shows a two-product combination sale as a main image, a combined image, a detail text and a buy
 * button. initView inflates the layout once from every constructor and caches the child views, and
 * setData must be called afterwards to fill them and attach the click handlers. Tapping either
 * image opens the goods detail screen for that product's code, and the buy button opens the
 * combination list screen for the whole model.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImageLoader;
import com.ralvador.mall.R;
import com.ralvador.mall.model.CombinationSaleModel;
import com.ralvador.mall.ui.CombineListActivity;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CombineView extends LinearLayout {
    private UnifyImageView mMainImg;
    private UnifyImageView mCombineImg;
    private TextView mContentTv;
    private Button mBuyBtn;
    /**
     * Keeps the constructor's context so the click handlers can start screens with it.
     */
    private Context mContext;

    public CombineView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CombineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();

    }

    public CombineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();

    }

    /**
     * Inflates view_combine with this view as the parent, so the returned view is this layout and
     * the lookups below find its children.
     */
    private void initView() {

        View contentView = View.inflate(getContext(), R.layout.view_combine, this);

        mMainImg = (UnifyImageView) contentView.findViewById(R.id.img_main);
        mCombineImg = (UnifyImageView) contentView.findViewById(R.id.img_combine);
        mContentTv = (TextView) contentView.findViewById(R.id.tv_content);
        mBuyBtn = (Button) contentView.findViewById(R.id.btn_buy);
    }

    /**
     * Each call replaces the three click listeners, so rebinding the view with another model
     * leaves no handlers from the earlier model.
     */
    public void setData(final CombinationSaleModel model) {

        // Expects model.products to hold at least two entries, with the first used as the main
        // product and the second as the combined one.
        final CombinationSaleModel.CombineProductItemModel mainItem = model.products.get(0);
        final CombinationSaleModel.CombineProductItemModel combineItem = model.products.get(1);
        ImageLoader.display(mMainImg, mainItem.img_url);
        ImageLoader.display(mCombineImg, combineItem.img_url);
        CoreUtils.setText(mContentTv, model.text_detail);
        mMainImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The navigation call sits between onClickEventEnter and onClickEventExit, so the
                // instrumentation brackets the action itself.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GoodsDetailActivity.start(mContext, mainItem.product_code);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mCombineImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GoodsDetailActivity.start(mContext, combineItem.product_code);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mBuyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes the whole model instead of one product code, so the list screen receives
                // every product in the combination.
                MallUtils.startActivity(mContext, CombineListActivity.getIntent(mContext, model));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
