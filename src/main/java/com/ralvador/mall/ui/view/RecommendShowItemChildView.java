/*
 * Renders one cell of a recommendation grid, either an image-only tile or a product with title,
 * prices and tags, and handles taps on it. After inflation, initView finds the child views, sizes
 * the title to a quarter of the screen width minus 60dp, and registers this view as its own click
 * listener. setEntityData then stores the entity and its position and picks the image-only branch
 * for type 2 or refreshUI for other types. onClick reads those same stored fields, so it opens the
 * scheme or the goods detail page for whatever data was set last and reports the click with that
 * position. setEntityData relies on the views found in initView, so it must be called after
 * inflation.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ProductLabelModel;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 多个条目的控件
 */

@NBSInstrumented
public class RecommendShowItemChildView extends RelativeLayout implements View.OnClickListener {

    private TextView mTitle;
    private UnifyImageView mPic;
    private TextView mPrice;
    private TextView mPriceOld;
    private UnifyImageView mTagsImageView;
    private Context mContext;
    private ProductModelData mData;
    private TextView mTagSecond;
    /**
     * Shared by every instance: the screen width in pixels is read once, on the first initView,
     * and 0 means it has not been read yet.
     */
    private static int sWidth=0;
    /**
     * Position of this cell in its module; it is appended to the click event name and passed to
     * the tracking call.
     */
    private int mOrder;

    public RecommendShowItemChildView(Context context) {
        this(context, null);
    }

    public RecommendShowItemChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public RecommendShowItemChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views declared in XML can be found only once inflation has finished, so binding
        // happens here rather than in the constructors.
        initView();
    }

    private void initView() {
        if(sWidth==0){
            sWidth=mContext.getResources().getDisplayMetrics().widthPixels;
        }
        mTitle = (TextView) findViewById(R.id.tv_title);
        // For example, on a 1080px-wide screen at density 3, 60dp is 180px, so the title gets
        // (1080 - 180) / 4 = 225px.
        mTitle.getLayoutParams().width=(sWidth- DensityUtil.dp2px(mContext, 60.0F))/4;
        mPic = (UnifyImageView) findViewById(R.id.pic);
        mPrice = (TextView) findViewById(R.id.tv_price_now);
        mPriceOld = (TextView) findViewById(R.id.tv_price_old);
        mTagsImageView = (UnifyImageView) findViewById(R.id.iv_tags);
        mTagSecond = (TextView) findViewById(R.id.tv_tag_second);
        setOnClickListener(this);
    }

    public void setEntityData(ProductModelData entity, int order) {
        this.mData = entity;
        this.mOrder=order;
        // A null entity blanks every field, so a reused cell does not keep showing its previous
        // content.
        if (mData == null) {
            clearView();
        } else {
            // Type 2 is an image-only tile: the texts are cleared, both tags are hidden and only
            // the picture is loaded.
            if (mData != null && mData.getType() == 2) {
                mTitle.setText("");
                mPrice.setText("");
                mPriceOld.setText("");
                mPic.setImageURI(AppUtils.getImageUri(mData.getImg_url()));
                mTagsImageView.setVisibility(GONE);
                mTagSecond.setVisibility(GONE);
            } else {
                refreshUI();
            }
        }
    }

    public void clearView() {
        mTitle.setText("");
        mPrice.setText("");
        mPriceOld.setText("");
        // An empty URL is passed so the image view drops its previous picture.
        mPic.setImageURI(AppUtils.getImageUri(""));
        mTagsImageView.setVisibility(GONE);
        mTagSecond.setVisibility(GONE);
    }

    private void refreshUI() {
        mTitle.setText(TextUtils.isEmpty(mData.getTitle()) ? "" : mData.getTitle());
        mPic.setImageURI(AppUtils.getImageUri(mData.getImg_url()));
        mPrice.setText(getResources().getString(R.string.mall_price_text,AppUtils.formatPrice(mData.getSale_price())));

        // The old price is shown only when it is non-empty and its text differs from the sale
        // price. List "99" with sale "99" gives "", while list "129" with sale "99" gives the
        // formatted 129, drawn struck through.
        String priceOld = TextUtils.isEmpty(mData.getList_price()) || mData.getList_price().equals(mData.getSale_price()) ? "" : getResources().getString(R.string.mall_price_text, AppUtils.formatPrice(mData.getList_price()));
        mPriceOld.setText(priceOld);
        mPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceOld.getPaint().setAntiAlias(true);
        List<ProductLabelModel> labels = mData.getLabels();
        // Both tags start hidden, so a tag stays hidden unless a label for its layer is found.
        // When several labels share a layer, the last one wins.
        mTagsImageView.setVisibility(GONE);
        mTagSecond.setVisibility(GONE);
        for (ProductLabelModel label : labels) {
            if (!TextUtils.isEmpty(label.getType())){
                // Layer 1 drives the image tag and layer 2 drives the text tag. Labels on any
                // other layer are ignored.
                switch (label.getLayer()){
                    case 1:
                        if (!TextUtils.isEmpty(label.getType()) && "image".equals(label.getType())){
                            mTagsImageView.setImageURI(AppUtils.getImageUri(label.getValue()));
                            mTagsImageView.setVisibility(VISIBLE);
                        }else{
                            // A non-image label on layer 1 with an empty value makes the tag
                            // invisible while it keeps its space. With a value, the tag's earlier
                            // visibility is left unchanged.
                            if (TextUtils.isEmpty(label.getValue()))
                                mTagsImageView.setVisibility(INVISIBLE);
                        }

                        break;

                    case 2:

                        if (!TextUtils.isEmpty(label.getType()) && "text".equals(label.getType())){
                            mTagSecond.setText(label.getValue());
                            mTagSecond.setVisibility(VISIBLE);
                        }else{
                            // A layer-2 label of any type other than "text" keeps the text tag's
                            // space but hides it.
                            mTagSecond.setVisibility(INVISIBLE);
                        }


                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The click and performance trackers are notified first, and the handler is closed by the
        // exit call at the end.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (mData != null) {
            if (mData.getType() == 2) {
                // A type-2 cell with no scheme ignores the tap apart from the instrumentation
                // calls.
                if (mData.getScheme() != null){
                    MallUtils.openScheme(mContext,  mData.getScheme());
                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "mall_main_module_click_" + mOrder);
                    AnalyticsEvents.MallAnalytics.trackEvent(UserHelper.StatBuilder.of(mContext).build(), "mall_main", "mall_main_model_click", mOrder, "", mData.getScheme());
                }
            } else {
                // All other types open the detail page by product code and send that code as the
                // tracking payload.
                GoodsDetailActivity.start(mContext, mData.getProduct_code());
                AnalyticsEvents.MallAnalytics.trackEvent(UserHelper.StatBuilder.of(mContext).build(), "mall_main", "mall_main_model_click", mOrder, "", mData.getProduct_code());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
