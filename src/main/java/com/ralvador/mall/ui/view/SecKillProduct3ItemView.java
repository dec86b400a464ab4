/*
 * Renders one product tile with an image, title, current price, struck-through list price and up
 * to two labels, sized so that three tiles plus fixed margins span the screen width. The layout is
 * inflated and the child views are bound in onFinishInflate. setEntityData then fills those views
 * or clears them. A click opens the product detail screen and records an analytics event using the
 * values stored by setStatInfo. Subclasses change the tile width by overriding getLayoutId and
 * getImageSize.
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
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SecKillProduct3ItemView extends RelativeLayout implements View.OnClickListener{

    private Context mContext;
    private ProductModelData mData;
    private UnifyImageView mPic;
    private TextView mTitle;
    private TextView mPrice;
    private TextView mPriceOld;
    private UnifyImageView mTagsImageView;
    private TextView mTagSecond;
    private static int sWidth;
    /**
     * Read in initView and on each refreshUI; when false, layer-1 labels are skipped and the tag
     * image stays hidden.
     */
    private boolean enableFirstLabel = true;
    private Activity mActivity;
    /**
     * Context code and slot index reported on click; they keep these defaults if setStatInfo is
     * never called.
     */
    private String mProductCode="";
    private int mPosition=-1;

    public SecKillProduct3ItemView(Context context) {
        this(context, null);
    }

    public SecKillProduct3ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SecKillProduct3ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Child views are bound only here, so the view fields stay null until XML inflation completes
     * and setEntityData must not be called before that.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    protected int getLayoutId() {
        return R.layout.view_sec_kill_product2;
    }

    /**
     * Example: on a screen where 12dp is 36px and 6dp is 18px, a 1080px width gives (1080 - 72 -
     * 36) / 3 = 324px square images.
     */
    protected int[] getImageSize() {
        int margin = DensityUtil.dip2px(getContext(), 12.0f) * 2;
        int padding = DensityUtil.dip2px(getContext(), 6.0f) * 2;
        int imageSize = (ScreenUtils.getScreenWidth(getContext()) - margin - padding) / 3;
        return new int[]{imageSize, imageSize};
    }

    private void initView() {
        ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutId(), this, true);
        if (sWidth == 0) {
            sWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        mTitle = (TextView) findViewById(R.id.tv_title);
        mPic = (UnifyImageView) findViewById(R.id.pic);

        // The image and this tile both get the computed width, so the title and prices are laid
        // out within the image's width.
        int[] imageSize = getImageSize();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPic.getLayoutParams();
        layoutParams.width = imageSize[0];
        layoutParams.height = imageSize[1];
        mPic.setLayoutParams(layoutParams);

        // Replaces this view's own layout params: the width matches the image and the height
        // follows the content.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(1, 1);
        params.width = imageSize[0];
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);

        mPrice = (TextView) findViewById(R.id.tv_price_now);
        mPriceOld = (TextView) findViewById(R.id.tv_price_old);
        mTagsImageView = (UnifyImageView) findViewById(R.id.iv_tags);
        mTagSecond = (TextView) findViewById(R.id.tv_tag_second);
        setOnClickListener(this);

        if (!enableFirstLabel) {
            mTagsImageView.setVisibility(GONE);
        }
    }

    public void setStatInfo(Activity activity,String productCode,int position){
        this.mProductCode=productCode;
        this.mPosition=position;
        this.mActivity=activity;
    }

    /**
     * Null data clears every field. Type 2 shows only the image, with empty texts and hidden tags.
     * Any other type runs the full refreshUI.
     */
    public void setEntityData(ProductModelData data) {
        this.mData = data;
        if (this.mData == null) {
            clearView();
        } else if (mData != null && mData.getType() == 2) {
            mTitle.setText("");
            mPrice.setText("");
            mPriceOld.setText("");
            mPic.setImageURI(AppUtils.parseUri(mData.getImg_url()));
            mTagsImageView.setVisibility(GONE);
            mTagSecond.setVisibility(GONE);
        } else if (mData!=null) {
            refreshUI();
        }
    }

    /**
     * Passes an empty URI string to the image and hides both tags, so nothing from earlier data
     * stays on screen.
     */
    public void clearView() {
        mTitle.setText("");
        mPrice.setText("");
        mPriceOld.setText("");
        mPic.setImageURI(AppUtils.parseUri(""));
        mTagsImageView.setVisibility(GONE);
        mTagSecond.setVisibility(GONE);
    }

    private void refreshUI() {
        String title = TextUtils.isEmpty(mData.getTitle()) ? "" : mData.getTitle();
        mTitle.setText(title);
        mPic.setImageURI(AppUtils.parseUri(mData.getImg_url()));
        mPrice.setText(getResources().getString(R.string.mall_price_text, AppUtils.formatPrice(mData.getSale_price())));
        String oldPrice = "";
        // The list price is shown only when it is non-empty and differs as a string from the sale
        // price, so "99" against "99.00" still counts as different.
        if (!TextUtils.isEmpty(mData.getList_price()) && !mData.getList_price().equals(mData.getSale_price())) {
            oldPrice = mData.getList_price();
        }

        if (!TextUtils.isEmpty(oldPrice)) {
            oldPrice = getResources().getString(R.string.mall_price_text, AppUtils.formatPrice(oldPrice));
        }
        mPriceOld.setText(oldPrice);

        // setFlags replaces all paint flags, including anti-aliasing, so anti-aliasing is turned
        // back on in the next step.
        mPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceOld.getPaint().setAntiAlias(true);
        List<ProductLabelModel> data = mData.getLabels();
        if (data == null) {
            data = new ArrayList<>();
        }
        // Both tags are hidden first, so a tile without labels of a given layer never keeps a tag
        // from its previous data.
        mTagsImageView.setVisibility(GONE);
        mTagSecond.setVisibility(GONE);
        // Labels are applied in list order, so a later label of the same layer overwrites an
        // earlier one; labels with an empty type are skipped.
        for (ProductLabelModel model1 : data) {
            if (TextUtils.isEmpty(model1.getType())) {
                continue;
            }
            switch (model1.getLayer()) {
                case 1://一级标签
                    if (enableFirstLabel) {
                        if (!TextUtils.isEmpty(model1.getType()) && "image".equals(model1.getType())) {
                            mTagsImageView.setImageURI(AppUtils.parseUri(model1.getValue()));
                            mTagsImageView.setVisibility(VISIBLE);
                        } else if (TextUtils.isEmpty(model1.getValue())) {
                            mTagsImageView.setVisibility(INVISIBLE);
                        }
                    }
                    break;
                case 2://二级标签
                    // Layer-2 text is cut to 4 units by MallUtils.limitLength; any non-text type
                    // hides the tag but keeps its space.
                    if (!TextUtils.isEmpty(model1.getType()) && "text".equals(model1.getType())) {
                        mTagSecond.setText(MallUtils.limitLength(model1.getValue(), 4));
                        mTagSecond.setVisibility(VISIBLE);
                    } else {
                        mTagSecond.setVisibility(INVISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Without bound data the click is still passed to both trackers, but it neither navigates
        // nor logs an event.
        if(mData!=null){
            GoodsDetailActivity.start(getContext(),mData.getProduct_code());
            UserHelper.StatBuilder builder= UserHelper.StatBuilder.create(getContext()).withDefaults();
            // The event name depends on whether the hosting activity set through setStatInfo is
            // the landing page; any other or null activity logs the recommendation click.
            if(mActivity instanceof LandingV2Activity){
                //落地页点击商品
                AnalyticsEvents.MallAnalytics.track(builder, "mall_goods_detail",
                        "mall_landing_hot_product",
                        mPosition, mProductCode,mData.getProduct_code());
            }else {
                //商品详情页点击为你推荐的商品
                AnalyticsEvents.MallAnalytics.track(builder, "mall_goods_detail",
                        "mall_recommend_detail_click",
                        mPosition, mProductCode,mData.getProduct_code());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setFirstLabelEnabled(boolean enable) {
        enableFirstLabel = enable;
    }
}
