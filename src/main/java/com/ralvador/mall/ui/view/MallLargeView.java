/*
 * A mall tile, inflated from a layout, that shows one product or a picture-only promotion and
 * opens a destination when tapped. Its child views are looked up once in onFinishInflate, so
 * setData works only after inflation has finished. setData stores the item and its position, then
 * clears the tile, shows just the picture for type 2 items, or fills in the title, prices and
 * label tags through refreshUI. onClick reads the same stored item: type 2 opens its scheme, any
 * other type opens the goods detail screen by product code, and both report a click with the
 * stored order.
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
import com.ralvador.mall.R;
import com.ralvador.mall.model.ProductLabelModel;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MallLargeView extends RelativeLayout implements View.OnClickListener {
    private UnifyImageView mPicTag, mPicture;
    private TextView mTitle, mPrice, mPriceOld, mTagSecond;
    private Context mContext;
    private ProductModelData mData;
    /**
     * Position given to setData; it is passed unchanged to the click analytics event.
     */
    private int mOrder;

    public MallLargeView(Context context) {
        this(context, null);
    }

    public MallLargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MallLargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation is done, so the lookups happen here and not in
        // the constructors.
        initView();
    }

    public void setData(ProductModelData data, int order) {
        mData = data;
        mOrder = order;
        // A null item resets the tile, and a later tap then does nothing because mData stays null.
        if (null == mData) {
            clearView();
        } else if (mData.getType() == 2) {
            // type 2 items show only the picture and open their scheme on click
            mTitle.setText("");
            mPrice.setText("");
            mPriceOld.setText("");
            // The tile can be reused for another item, so tags left over from an earlier product
            // are hidden here.
            mPicTag.setVisibility(GONE);
            mTagSecond.setVisibility(GONE);
            mPicture.setImageURI(AppUtils.getImageUri(mData.getImg_url()));
        } else {
            refreshUI();
        }
    }

    /**
     * Setting mData to null makes onClick skip both navigation and analytics until setData is
     * called again.
     */
    public void clearView() {
        mData = null;
        mTitle.setText("");
        mPrice.setText("");
        mPriceOld.setText("");
        mPicture.setImageURI(AppUtils.getImageUri(""));
        mPicTag.setVisibility(GONE);
        mTagSecond.setVisibility(GONE);
    }

    private void refreshUI() {
        if (mData != null) {
            mPicture.setImageURI(AppUtils.getImageUri(mData.getImg_url()));
            // A null or empty title becomes empty text.
            mTitle.setText(TextUtils.isEmpty(mData.getTitle()) ? "" : mData.getTitle());
            mPrice.setText(getResources().getString(R.string.mall_price_text, AppUtils.formatPrice(mData.getSale_price())));
            // The old price stays blank when it is missing or equal, as a string, to the sale
            // price. For example, list "120" with sale "99" shows the formatted 120 struck
            // through, while "99" with "99" shows nothing. "99.0" with "99" still shows, because
            // the strings differ.
            mPriceOld.setText(TextUtils.isEmpty(mData.getList_price()) || mData.getList_price().equals(mData.getSale_price()) ? "" : getResources().getString(R.string.mall_price_text, AppUtils.formatPrice(mData.getList_price())));
            // setFlags replaces every paint flag with strike-through only, so anti-aliasing has to
            // be turned on again on the next line.
            mPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mPriceOld.getPaint().setAntiAlias(true);
            // Both tags start hidden, so only labels in the current list are shown. If several
            // labels target the same layer, the last matching one wins.
            mPicTag.setVisibility(GONE);
            mTagSecond.setVisibility(GONE);
            if (mData.getLabels() != null) {
                for (ProductLabelModel model : mData.getLabels()) {
                    if (TextUtils.isEmpty(model.getType())) {
                        continue;
                    }
                    // Layer 1 accepts only image labels, for the picture tag, and layer 2 accepts
                    // only non-empty text labels, for the second tag. Any other layer is ignored.
                    switch (model.getLayer()) {
                        case 1:
                            if (!TextUtils.isEmpty(model.getType()) && "image".equals(model.getType())) {
                                mPicTag.setVisibility(View.VISIBLE);
                                mPicTag.setImageURI(AppUtils.getImageUri(model.getValue()));
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(model.getType()) && "text".equals(model.getType()) && !TextUtils.isEmpty(model.getValue())) {
                                mTagSecond.setText(model.getValue());
                                mTagSecond.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }
        }
    }

    private void initView() {
        mPicTag = (UnifyImageView) findViewById(R.id.iv_tags);
        mPicture = (UnifyImageView) findViewById(R.id.pic);
        mTagSecond = (TextView) findViewById(R.id.tv_tag_second);
        mPrice = (TextView) findViewById(R.id.tv_price_now);
        mPriceOld = (TextView) findViewById(R.id.tv_price_old);
        mTitle = (TextView) findViewById(R.id.tv_title);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter call must be paired with an exit call, which is why the early
        // return below also calls onClickEventExit.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mData != null) {
            if (mData.getType() == 2) {
                // A type 2 item with a null scheme does nothing on tap and logs no event.
                if (mData.getScheme() != null) {
                    MallUtils.openScheme(mContext, mData.getScheme());
                    AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.with(mContext).build(), "mall_main", "mall_main_model_click", mOrder, "", mData
                        .getScheme());
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Every non-type-2 item is treated as a product and opened by its product code.
            GoodsDetailActivity.start(mContext, mData.getProduct_code());
            AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.with(mContext).build(), "mall_main", "mall_main_model_click", mOrder, "", mData.getProduct_code());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
