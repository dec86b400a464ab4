/*
 * A product tile for recommendation lists shows a square image sized to a third of the screen
 * width after padding, a title, the sale price, a struck-through list price and up to two labels.
 * Tapping it opens the product's detail screen and reports a click event. The child views exist
 * only after onFinishInflate has run, so setEntityData and clearView need a tile created from XML.
 * setStatInfo and setStatFromProductDetail only supply the values used in the click report.
 */
package com.ralvador.mall.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ProductLabelModel;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.mall.ui.LandingV2Activity;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class RecommendProductItemView extends RelativeLayout implements View.OnClickListener {
    private Activity mActivity;
    private TextView mTitle;
    private UnifyImageView mPic;
    private TextView mPriceOld;
    private TextView mPrice;
    private ProductModelData mData;
    private Context mContext;
    private static int sWidth;
    private UnifyImageView mTagsImageView;
    private TextView mTagSecond;
    /**
     * To hide the image tag during inflation this must be set before onFinishInflate; refreshUI
     * also checks it on every refresh.
     */
    private boolean enableFirstLabel = true;
    /**
     * Along with mPosition, these defaults are what the click report sends if setStatInfo is never
     * called.
     */
    private String mProductCode = "";
    private int mPosition = -1;
    private boolean mIsRecommendFromProductDetail = false;

    public RecommendProductItemView(Context context) {
        this(context, null);
    }

    public RecommendProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public RecommendProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();

    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_recommend_product, this, true);
        if (sWidth == 0) {
            sWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        mTitle = findViewById(R.id.tv_title);
        mPic = findViewById(R.id.pic);

        // Tile side = (screen width − 2×9dp − 2×6dp) / 3. For example, a screen 1080px wide at
        // density 3 gives (1080 − 54 − 36) / 3 = 330px.
        int padding = DensityUtil.dip2px(getContext(), 9.0F) * 2;

        int horizontalSpacing = DensityUtil.dip2px(getContext(), 6.0F) * 2;
        final int imageRawSize = (ScreenUtils.getScreenWidth(getContext()) - padding - horizontalSpacing) / 3;

        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mPic.getLayoutParams();
        layoutParams.width = imageRawSize;
        layoutParams.height = imageRawSize;
        mPic.setLayoutParams(layoutParams);

        // The tile itself takes the image width and wraps its height; the 1 and 1 passed to the
        // constructor are replaced right away.
        ViewGroup.MarginLayoutParams mLayoutParams = new ViewGroup.MarginLayoutParams(1, 1);
        mLayoutParams.width = imageRawSize;
        mLayoutParams.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(mLayoutParams);
        mPrice = findViewById(R.id.tv_price_now);
        mPriceOld = findViewById(R.id.tv_price_old);
        mTagsImageView = findViewById(R.id.iv_tags);
        mTagSecond = findViewById(R.id.tv_tag_second);
        setOnClickListener(this);
        if (!enableFirstLabel) {
            mTagsImageView.setVisibility(GONE);
        }

    }

    public void setStatInfo(Activity activity, String productCode, int position) {
        mProductCode = productCode;
        mPosition = position;
        mActivity = activity;
    }

    public void setStatFromProductDetail() {
        mIsRecommendFromProductDetail = true;
    }

    /**
     * Null clears the tile. Type 2 shows only the image, with all text blank and both tags hidden.
     * Any other type fills everything through refreshUI.
     */
    public void setEntityData(ProductModelData data) {
        mData = data;
        if (this.mData == null) {
            clearView();
            return;
        }

        if (this.mData == null || this.mData.getType() != 2) {
            if (this.mData != null) {
                refreshUI();
            }
        } else {
            mTitle.setText("");
            mPrice.setText("");
            mPriceOld.setText("");
            String imageUrl = this.mData.getImg_url();
            mPic.setImageURI(AppUtils.getImageUri(imageUrl));
            mTagsImageView.setVisibility(GONE);
            mTagSecond.setVisibility(GONE);
        }
    }

    /**
     * Resets text, image and tags so a reused tile does not keep the previous product's content.
     */
    public void clearView() {
        mTitle.setText("");
        mPrice.setText("");
        mPriceOld.setText("");
        mPic.setImageURI(AppUtils.getImageUri(""));
        mTagsImageView.setVisibility(GONE);
        mTagSecond.setVisibility(GONE);
    }

    private void refreshUI() {
        String imageUrl;
        String priceString;
        mTitle.setText(TextUtils.isEmpty(mData.getTitle()) ? "" : mData.getTitle());
        imageUrl = mData.getImg_url();
        mPic.setImageURI(AppUtils.getImageUri(imageUrl));
        priceString = mData.getSale_price();
        priceString = AppUtils.formatPrice(priceString);
        priceString = getResources().getString(R.string.mall_price_text, priceString);
        mPrice.setText(priceString);
        priceString = "";
        // The old price appears only when the list price is non-empty and differs as text from the
        // sale price, so "99" and "99.00" count as different and both are shown.
        if (!TextUtils.isEmpty(mData.getList_price())
                && !mData.getList_price().equals(mData.getSale_price())) {
            priceString = mData.getList_price();
        }
        if (!TextUtils.isEmpty(priceString)) {
            priceString = AppUtils.formatPrice(priceString);
            priceString = getResources().getString(R.string.mall_price_text, priceString);
        }
        mPriceOld.setText(priceString);
        // setFlags replaces all paint flags with the strike-through flag, which is why
        // anti-aliasing is turned back on on the next line.
        mPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceOld.getPaint().setAntiAlias(true);

        List<ProductLabelModel> labels = mData.getLabels();
        // Both tags start hidden each refresh. Layer 1 can show the image tag and layer 2 the text
        // tag, and a later label of the same layer overrides an earlier one.
        mTagsImageView.setVisibility(View.GONE);
        mTagSecond.setVisibility(View.GONE);
        for (ProductLabelModel model : labels) {
            // A label with no type is skipped entirely, so it cannot change either tag's
            // visibility.
            if (TextUtils.isEmpty(model.getType())) {
                continue;
            }
            switch (model.getLayer()) {
                case 1:
                    if (enableFirstLabel) {
                        if (!TextUtils.isEmpty(model.getType()) && "image".equals(model.getType())) {
                            mTagsImageView.setImageURI(AppUtils.getImageUri(model.getValue()));
                            mTagsImageView.setVisibility(View.VISIBLE);
                        } else if (TextUtils.isEmpty(model.getValue())) {
                            mTagsImageView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(model.getType()) && "text".equals(model.getType())) {
                        mTagSecond.setText(model.getValue());
                        mTagSecond.setVisibility(View.VISIBLE);
                    } else {
                        // Any layer-2 label that is not text hides the text tag but keeps its
                        // space.
                        mTagSecond.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no data the tap does nothing beyond the tracking hooks.
        if (mData != null) {
            GoodsDetailActivity.start(getContext(), mData.getProduct_code());
            UserHelper.StatBuilder statBuilder = UserHelper.StatBuilder.from(mActivity).withDefaults();
            // The product-detail flag is checked first, then whether mActivity is a
            // LandingV2Activity, and otherwise the generic recommend-detail event is sent. All
            // three pass the stored position, the source product code and the tapped product code.
            if (mIsRecommendFromProductDetail) {
                AnalyticsEvents.MallAnalytics.reportClick(statBuilder, "mall_goods_detail", "mall_goodsdetail_recommend_click", mPosition, mProductCode, mData.getProduct_code());
            } else {
                if (mActivity instanceof LandingV2Activity) {
                    AnalyticsEvents.MallAnalytics.reportClick(statBuilder, "mall_landing", "mall_landing_hot_product", mPosition, mProductCode, mData.getProduct_code());
                } else {
                    AnalyticsEvents.MallAnalytics.reportClick(statBuilder, "mall_goods_detail", "mall_recommend_detail_click", mPosition, mProductCode, mData.getProduct_code());
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * After inflation this only affects later refreshUI calls, which start by hiding both tags
     * before applying the labels.
     */
    public void setFirstLabelEnabled(boolean enabled) {
        enableFirstLabel = enabled;
    }
}
