/*
 * Renders one product card with an image, title, current price, struck-through list price, sales
 * count, a corner tag, a text label, a flash-sale section and a promotion area. Data comes either
 * as a ProductModelData through setCommodityShowItem or as a SearchModel that setSearchModel
 * copies into a new ProductModelData, and both routes end in refreshUI. While an item is in a
 * flash sale, the view registers with the shared CountDownManager, and each tick goes through
 * handleTickDown, which matches the key, stores the remaining time and rebinds the flash-sale
 * section. Leaving the window unregisters it. A tap routes through SchemeRouter, falls back to the
 * goods detail screen and then records an analytics event.
 */
package com.ralvador.mall.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import router.SchemeRouter;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ProductLabelModel;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.model.ProductStatusModel;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.mall.ui.decorator.PromotionDecorator;
import com.ralvador.mall.utils.AnalyticsEvents.MallAnalytics;
import com.ralvador.mall.utils.CountDownManager;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.UserHelper.StatBuilder;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.news.view.textview.AwesomeTextHandler;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 商品展示View
 */
@NBSInstrumented
public class CommodityShowItemView extends RelativeLayout implements View.OnClickListener {
    //显示文字
    public static final String TAG_TYPE_TEXT = "text";
    //显示图片
    public static final String TAG_TYPE_IMAGE = "image";
    //预售状态
    public static final String STATUS_ORDERING = "ordering";
    //现货状态
    public static final String STATUS_IN_STOCK = "in_stock";
    //类型
    public String type = "";
    private Context mContext;
    private TextView mTvPriceNow;
    private TextView mTvPriceOld;
    private TextView mTvSalesVolume;
    private TextView mTvDescribe;
    private TextView mTvTitle;
    private UnifyImageView mIvHomeImage;
    private UnifyImageView mIvTag;
    private ProductModelData mCommodityShowItem;
    private SearchModel mSearchModel;

    /**
     * A value of 0 makes the image square through its aspect ratio. Any other value is applied as
     * a fixed width and height. Only the (Context, int) constructor sets it.
     */
    private int mImageSize;
    /**
     * When empty, onClick records the Umeng product-click event. Otherwise it sends the
     * recommendation-click event under this page id.
     */
    private String mStatPageId="";

    public CommodityShowItemView(Context context, int size) {
        super(context);
        mContext = context;
        mImageSize = size;
        initView();
    }

    public CommodityShowItemView(Context context) {
        // Delegates to the attribute constructor, so mImageSize stays 0 and the image is drawn
        // square.
        this(context, null);
    }

    public CommodityShowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        inflate(mContext, R.layout.item_commodity_show, this);
        mIvHomeImage = (UnifyImageView) findViewById(R.id.iv_home_image);
        // The size has to be known before this check runs, which is why the sized constructor
        // assigns mImageSize before calling initView.
        if (mImageSize == 0) {
            mIvHomeImage.setAspectRatio(1.0f);
        } else {
            mIvHomeImage.getLayoutParams().width = mImageSize;
            mIvHomeImage.getLayoutParams().height = mImageSize;
        }
        mIvTag = (UnifyImageView) findViewById(R.id.iv_tags);
        mTvDescribe = (TextView) findViewById(R.id.tv_describe);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPriceNow = (TextView) findViewById(R.id.tv_price_now);
        mTvPriceOld = (TextView) findViewById(R.id.tv_price_old);
        mTvSalesVolume = (TextView) findViewById(R.id.tv_sales_volume);

        // setFlags replaces the paint's whole flag set, so anti-aliasing is turned back on right
        // after the strike-through is applied.
        mTvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvPriceOld.getPaint().setAntiAlias(true);
        setOnClickListener(this);
        setBackgroundResource(R.drawable.selector_commodity_bg);
    }

    /**
     * 设置数据
     */
    public void setCommodityShowItem(@NonNull ProductModelData item) {
        mCommodityShowItem = item;
        refreshUI();
    }

    /**
     * A null argument clears the display and drops both models, so a later tap does nothing.
     * Otherwise the search fields are copied into a fresh ProductModelData and rendered.
     */
    public void setSearchModel(SearchModel searchModel){

        if(searchModel==null)
        {
            clearView();
                mSearchModel = null;
                mCommodityShowItem = null;
        } else
        {
            mSearchModel = searchModel;
            mCommodityShowItem = new ProductModelData();
            mCommodityShowItem.setImg_url(mSearchModel.img_url);
            mCommodityShowItem.setSale_price(mSearchModel.sale_price);
            mCommodityShowItem.setList_price(mSearchModel.list_price);
            // Concatenating with an empty string turns the search result's sales value into the
            // string the product model stores.
            mCommodityShowItem.setSales(mSearchModel.sales+"");
            mCommodityShowItem.setTitle(mSearchModel.title);
            mCommodityShowItem.setProduct_code(mSearchModel.product_code);
            mCommodityShowItem.setLabels(mSearchModel.getLabels());
            mCommodityShowItem.promote = mSearchModel.promote;

            try
            {
                // If the status JSON cannot be parsed, the stack trace is printed and the status
                // stays unset, but the rest of the binding still runs.
                mCommodityShowItem.setStatus(AppUtils.parseJson(mSearchModel.getStatus(),ProductStatusModel.class));
            }catch (Exception e){e.printStackTrace();}
            mCommodityShowItem.limited_time_sale = mSearchModel.limited_time_sale;
            refreshUI();
        }
    }

    /**
     * Blanks the image, prices and sales text and hides the label, tag and old price. The title
     * and the flash-sale and promotion sections are left as they were.
     */
    public void clearView() {

        mTvDescribe.setVisibility(INVISIBLE);
        mIvHomeImage.setImageURI(AppUtils.toUri(""));
        mTvPriceOld.setVisibility(GONE);
        mTvPriceNow.setText("");
        mIvTag.setVisibility(GONE);
        mTvDescribe.setVisibility(GONE);
        mTvSalesVolume.setText("");
    }
    /**
     * 刷新UI
     */
    private void refreshUI() {
        // A null model only clears the view. Otherwise the card is rebuilt from mCommodityShowItem
        // on every call.
        if (mCommodityShowItem == null) {

            clearView();

        } else
        {
            mIvHomeImage.setImageURI(AppUtils.toUri(mCommodityShowItem.getImg_url()));
            if (!TextUtils.isEmpty(mCommodityShowItem.getLabel())) {
                mTvDescribe.setVisibility(VISIBLE);
                mTvDescribe.setText(mCommodityShowItem.getLabel());
            } else {
                mTvDescribe.setVisibility(INVISIBLE);
            }

            setTitleStatus();

            // Empty prices are written back into the model as "0", so later refreshes and the
            // comparison below see numbers. For example, a list price of "" and a sale price of
            // "19.9" becomes 0 against 19.9, and the old price is hidden.
            if (TextUtils.isEmpty(mCommodityShowItem.getList_price())) {
                mCommodityShowItem.setList_price("0");
            }
            if (TextUtils.isEmpty(mCommodityShowItem.getSale_price())) {
                mCommodityShowItem.setSale_price("0");
            }
            try {
                // The old price is shown only when it is strictly greater than the sale price. For
                // example, 99 against 79 shows a struck-through 99, while equal prices hide it.
                // Text that cannot be parsed falls into the catch block and also hides it.
                if (Double.parseDouble(mCommodityShowItem.getList_price()) <= Double.parseDouble(mCommodityShowItem.getSale_price())) {
                    mTvPriceOld.setVisibility(GONE);
                    mTvPriceOld.setText("");
                } else {
                    mTvPriceOld.setVisibility(VISIBLE);
                    mTvPriceOld.setText(getResources().getString(R.string.mall_price_text, mCommodityShowItem.getList_price()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mTvPriceOld.setVisibility(GONE);
                mTvPriceOld.setText("");
            }
            mTvPriceNow.setText(getResources().getString(R.string.mall_price_text, mCommodityShowItem.getSale_price()));
            // Both views are reset to GONE, which overrides the label visibility set above, so
            // only a layer-1 image label or a layer-2 text label shows them again. When several
            // labels match, the last one in the list wins.
            mIvTag.setVisibility(GONE);
            mTvDescribe.setVisibility(GONE);
            List<ProductLabelModel> labels = mCommodityShowItem.getLabels();
            if (labels != null && labels.size() > 0) {
                for (ProductLabelModel ProductLabelModel : labels) {
                    if (!TextUtils.isEmpty(ProductLabelModel.getType())) {

                        switch (ProductLabelModel.getLayer()) {
                            case 1:
                                if (TAG_TYPE_IMAGE.equals(ProductLabelModel.getType())) {
                                    mIvTag.setImageURI(AppUtils.toUri(ProductLabelModel.getValue()));
                                    mIvTag.setVisibility(VISIBLE);
                                }

                                break;
                            case 2:
                                if (TAG_TYPE_TEXT.equals(ProductLabelModel.getType())) {
                                    mTvDescribe.setText(ProductLabelModel.getValue());
                                    mTvDescribe.setVisibility(VISIBLE);
                                }

                                break;
                            default:
                                break;
                        }

                    }

                }
            }
            // An empty sales value is shown as "0".
            mTvSalesVolume.setText(getResources().getString(R.string.mall_sales_volume, TextUtils.isEmpty(mCommodityShowItem.getSales()) ? "0" : mCommodityShowItem.getSales()));

            // 秒杀
            if (mCommodityShowItem.isInSecKill())
            {
                // The countdown key is the sale's activity_id, or the product code when
                // activity_id is empty. handleTickDown uses the same rule, so ticks for this item
                // match.
                String saleKey = TextUtils.isEmpty(mCommodityShowItem.limited_time_sale.activity_id) ? mCommodityShowItem.getProduct_code() : mCommodityShowItem.limited_time_sale.activity_id;
                // Draws the flash-sale section right away from the stored relative time, before
                // the first countdown tick arrives.
                handleTickDown(saleKey, mCommodityShowItem.isSecKillRunning(), mCommodityShowItem.limited_time_sale.getRelative_time());

                // The view itself is the registration key, and ticks are forwarded to
                // handleTickDown, which ignores keys for other items.
                CountDownManager.getInstance().register(CommodityShowItemView.this, new CountDownManager.CountDownListener() {
                    @Override
                    public void onCountDown(String key, boolean running, int remain) {
                        handleTickDown(key, running, remain);
                    }
                });
            } else
            {
                // Hides the flash-sale section and label so that a sale shown by an earlier
                // binding of this view does not stay visible.
                View secKillLayout = findViewById(R.id.section_sec_kill);
                TextView labelView = (TextView) findViewById(R.id.tv_label);
                secKillLayout.setVisibility(GONE);
                labelView.setVisibility(GONE);
            }

            // 促销
            View promotionContainer = findViewById(R.id.container_promotion);
            // Casts the context to Activity, so this view must be created with an Activity context
            // for this call to succeed.
            PromotionDecorator.decorate((Activity) getContext(), promotionContainer, mCommodityShowItem.promote, 2);
        }
    }

    /**
     * An item on order gets the sec_out string, two spaces and then the title, with the prefix
     * drawn by SoldOutSpanRenderer. Any other item shows its title parsed as HTML, or an empty
     * string when there is no model or title.
     */
    private void setTitleStatus() {
        if (mCommodityShowItem != null && mCommodityShowItem.isOrdering()) {
            String secoutstr = CoreUtils.getString(R.string.sec_out);
            String title =secoutstr + "  " + mCommodityShowItem.getTitle();
            mTvTitle.setText(title);
            new AwesomeTextHandler().addViewSpanRenderer(secoutstr,new SoldOutSpanRenderer()).setView(mTvTitle);

        }else if(mCommodityShowItem != null && !TextUtils.isEmpty(mCommodityShowItem.getTitle())){
            mTvTitle.setText(Html.fromHtml(mCommodityShowItem.getTitle()));
        }else {
            mTvTitle.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mCommodityShowItem != null) {
            // A scheme that the router resolves takes priority. Otherwise the detail screen is
            // opened with the product code under the "orderShopId" extra.
            Intent intent = SchemeRouter.getInstance().resolve(getContext(), mCommodityShowItem.getAndroid_scheme());
            if (intent != null) {
                getContext().startActivity(intent);
            } else {
                intent = new Intent(getContext(), GoodsDetailActivity.class);
                intent.putExtra("orderShopId", mCommodityShowItem.getProduct_code());
                getContext().startActivity(intent);
            }
            // The analytics event depends on whether setStatPageId supplied a non-empty page id.
            if(!TextUtils.isEmpty(getStatPageId())){
                MallAnalytics.trackEvent(StatBuilder.create(getContext()).build(),
                        getStatPageId(),
                        "mall_main_recommand_click", -1, "", mCommodityShowItem.getProduct_code());
            }else{
                MobclickAgent.onEvent(AppContextHolder.getAppContext(),"mall_main_product_click");
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private String getStatPageId(){
        return mStatPageId;

    }
    public void setStatPageId(String statPageId) {

        mStatPageId = statPageId;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops countdown callbacks from reaching a view that is no longer
        // attached.
        CountDownManager.getInstance().unregister(CommodityShowItemView.this);
    }

    /**
     * Acts only when the key matches this item's activity_id, or its product code as fallback. The
     * remaining time is written into the model, so a later refreshUI starts from the latest value.
     */
    private void handleTickDown(String key, boolean running, int remain)
    {
        if (mCommodityShowItem.isInSecKill())
        {
            String id = (mCommodityShowItem.limited_time_sale.activity_id);
            if (TextUtils.equals(key, TextUtils.isEmpty(id) ? mCommodityShowItem.getProduct_code() : id))
            {
                mCommodityShowItem.limited_time_sale.setRelative_time(remain);

                // 秒杀区域
                View secKillLayout = findViewById(R.id.section_sec_kill);
                TextView labelView = (TextView) findViewById(R.id.tv_label);

                // Builds a new helper on every tick and rebinds the section with the current
                // running state and remaining time.
                SecKillViewHelper helper = new SecKillViewHelper();
                helper.bind(mContext, secKillLayout, mCommodityShowItem.isSecKillRunning(), remain, labelView);
            }
        }
    }
}
