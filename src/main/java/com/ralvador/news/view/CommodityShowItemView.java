/*
 * Shows one product card: image, optional label, title with an optional status icon, current and
 * struck-through original price, up to two text tags or one image tag, and sales count. Data
 * arrives either as an entity through setCommodityShowItem or as a SearchModel that setSearchModel
 * copies into a new entity. Both paths end in refreshUI, which reads only the stored entity.
 * Tapping the card opens the goods detail screen and logs an analytics event chosen by the public
 * type field.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.entity.CommodityShowItemEntity;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommodityShowItemView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private SimpleDraweeView mIvHomeImage;
    private TextView mTvDescribe;
    private TextView mTvTitle;
    private TextView mTvPriceNow;
    private TextView mTvPriceOld;
    private TextView mTvSalesVolume;
    private TextView mTvTagUp;
    private TextView mTvTagDown;
    /**
     * Index 0 is the upper tag and index 1 the lower one; refreshUI indexes this list by tag
     * position, which caps text tags at two.
     */
    private List<TextView> mTagViewList = new ArrayList<>();
    private SimpleDraweeView mIvTag;
    private RelativeLayout mRlMain;
    private CommodityShowItemEntity mCommodityShowItem;
    private SearchModel mSearchModel;
    public static final String TAG_TYPE_IMAGE = "image";
    public static final String TAG_TYPE_TEXT = "text";
    public static final String STATUS_ORDERING = "ordering";
    public static final String STATUS_IN_STOCK = "in_stock";
    /**
     * Chooses which analytics event onClick logs; the empty default falls through to the mall home
     * event, so callers assign one of the three category values after construction.
     */
    public String type = "";



    public CommodityShowItemView(final Context context) {
        this(context, null);
    }

    public CommodityShowItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    /**
     * Inflates the layout into this view and caches its children; it runs from the constructor
     * because refreshUI and onClick dereference these fields directly.
     */
    private void initView() {
        inflate(mContext, R.layout.item_commodity_show, this);

        mIvHomeImage = (SimpleDraweeView) findViewById(R.id.iv_home_image);
        mRlMain = (RelativeLayout) findViewById(R.id.rl_main);
        // Aspect ratio 1 keeps the product image square whatever width the card gets.
        mIvHomeImage.setAspectRatio(1);
        mIvTag = (SimpleDraweeView) findViewById(R.id.iv_tags);

        mTvTagUp = (TextView) findViewById(R.id.tv_type1);
        mTvTagDown = (TextView) findViewById(R.id.tv_type2);
        mTvDescribe = (TextView) findViewById(R.id.tv_describe);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPriceNow = (TextView) findViewById(R.id.tv_price_now);
        mTvPriceOld = (TextView) findViewById(R.id.tv_price_old);
        mTvSalesVolume = (TextView) findViewById(R.id.tv_sales_volume);
        mTvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        mTvPriceOld.getPaint().setAntiAlias(true);//抗锯齿

        mTagViewList.add(mTvTagUp);
        mTagViewList.add(mTvTagDown);
        // Only the inner layout is clickable, so taps on it are what reach onClick.
        mRlMain.setOnClickListener(this);
    }


    public void setCommodityShowItem(@NonNull CommodityShowItemEntity commodityShowItem) {
        mCommodityShowItem = commodityShowItem;
        refreshUI();
    }

    /**
     * Copies only image, prices, sales, title, product code and tags; label and status are not
     * copied, so the new entity's own values for those decide the description and the title icon.
     */
    public void setSearchModel(SearchModel searchModel) {
        mSearchModel = searchModel;
        mCommodityShowItem = new CommodityShowItemEntity();
        mCommodityShowItem.setImg_url(mSearchModel.img_url);
        mCommodityShowItem.setSale_price(mSearchModel.sale_price);
        mCommodityShowItem.setList_price(mSearchModel.list_price);
        mCommodityShowItem.setSales(mSearchModel.sales);
        mCommodityShowItem.setTitle(mSearchModel.title);
        mCommodityShowItem.setProduct_code(mSearchModel.product_code);
        mCommodityShowItem.setTags(mSearchModel.tags);
        refreshUI();
    }

    private void refreshUI() {
        // Nothing is bound until an entity has been set.
        if (mCommodityShowItem == null) return;
        // An empty URL leaves the previous image in place, which shows when the view is reused for
        // another item.
        if (!TextUtils.isEmpty(mCommodityShowItem.getImg_url())) {
            mIvHomeImage.setImageURI(AppUtils.parse(mCommodityShowItem.getImg_url()));
        }

        if (!TextUtils.isEmpty(mCommodityShowItem.getLabel())) {
            mTvDescribe.setVisibility(VISIBLE);
            mTvDescribe.setText(mCommodityShowItem.getLabel());
        } else {
            mTvDescribe.setVisibility(INVISIBLE);
        }

       setTitleStatus();
        // Empty prices are written back into the entity as "0" so both parse below; e.g. list ""
        // and sale "79" become 0 <= 79 and the old price is hidden, while list "99" and sale "79"
        // show it struck through.
        if (TextUtils.isEmpty(mCommodityShowItem.getList_price())) {
            mCommodityShowItem.setList_price("0");
        }
        if (TextUtils.isEmpty(mCommodityShowItem.getSale_price())) {
            mCommodityShowItem.setSale_price("0");
        }
        if (Double.parseDouble(mCommodityShowItem.getList_price()) <= Double.parseDouble(mCommodityShowItem.getSale_price())) {
            mTvPriceOld.setVisibility(GONE);
        } else {
            mTvPriceOld.setVisibility(VISIBLE);
        }
        mTvPriceOld.setText(getResources().getString(R.string.mall_price_text, mCommodityShowItem.getList_price()));
        mTvPriceNow.setText(getResources().getString(R.string.mall_price_text, mCommodityShowItem.getSale_price()));

        // An image tag wins wherever it appears: it hides both text views and stops the loop, so
        // [text A, image X] shows only X. Text tags at positions 0 and 1 fill the upper and lower
        // views, and a third one ends the loop.
        if ((mCommodityShowItem.getTags() != null && mCommodityShowItem.getTags().size() != 0)) {
            for (int i = 0; i < mCommodityShowItem.getTags().size(); i++) {
                CommodityShowItemEntity.TagsEntity tags = mCommodityShowItem.getTags().get(i);
                if (tags.getType().equals(TAG_TYPE_IMAGE)) {
                    mTvTagUp.setVisibility(View.GONE);
                    mTvTagDown.setVisibility(View.GONE);
                    mIvTag.setVisibility(View.VISIBLE);
                    mIvTag.setImageURI(AppUtils.parse(tags.getValue()));
                    break;
                } else if (tags.getType().equals(TAG_TYPE_TEXT)) {
                    // only as many text tags as there are tag views
                    if (i >= mTagViewList.size()) {
                        break;
                    } else if (i == 0) {
                        mTvTagUp.setVisibility(View.VISIBLE);
                        // The lower view is hidden here and shown again only if a second text tag
                        // follows, so a single tag never leaves a stale lower label.
                        mTvTagDown.setVisibility(View.GONE);
                    } else if (i == 1) {
                        mTvTagDown.setVisibility(View.VISIBLE);
                    }
                    mIvTag.setVisibility(View.GONE);
                    mTagViewList.get(i).setText(tags.getValue());
                }
            }
        } else {
            mTvTagUp.setVisibility(View.GONE);
            mTvTagDown.setVisibility(View.GONE);
            mIvTag.setVisibility(View.GONE);
        }
        mTvSalesVolume.setText(getResources().getString(R.string.mall_sales_volume, mCommodityShowItem.getSales()));
    }

    private void setTitleStatus() {
        // Only the ordering status adds the icon; any other or missing status renders the title as
        // HTML instead.
        if(mCommodityShowItem != null && mCommodityShowItem.getStatus() != null && !TextUtils.isEmpty(mCommodityShowItem.getStatus().getKey()) && mCommodityShowItem.getStatus().getKey().equals(STATUS_ORDERING)){

            // Leading spaces give the image span characters to replace; the span below covers
            // indices 0 to 4 of them.
            SpannableString ss = new SpannableString("     "+mCommodityShowItem.getTitle());
            Drawable d = getResources().getDrawable(R.drawable.mall_commodity_status_order);
            Paint paint = mTvTitle.getPaint();
            Rect rect = new Rect();
            // Measures a fixed sample string so the icon matches the title's glyph height; e.g.
            // text height 30 and a 120x60 drawable give scale 0.5 and bounds 60x30, keeping the
            // drawable's proportions.
            paint.getTextBounds("补货中", 0, "补货中".length(), rect);
            float scale = (float) rect.height()/(float)d.getIntrinsicHeight();
            d.setBounds(0, 0, (int)((float)d.getIntrinsicWidth()*scale), rect.height()  );
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTitle.setText(ss);
        } else {
            mTvTitle.setText(Html.fromHtml(mCommodityShowItem.getTitle()));
        }
    }
    /**
     * Opens the detail screen with the product code under the "orderShopId" extra, then logs one
     * event picked by type; nothing happens before an entity is set.
     */
    @Override
    public void onClick(View v) {
        if(mCommodityShowItem != null){
            Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
            intent.putExtra("orderShopId",mCommodityShowItem.getProduct_code());
            getContext().startActivity(intent);
            switch (type){
                case "shoes":
                    MobclickAgent.onEvent(BaseApplication.getInstance(),"second_level_1_product_all_click");
                    break;
                case "kits":
                    MobclickAgent.onEvent(BaseApplication.getInstance(),"second_level_2_product_all_click");
                    break;
                case "others":
                    MobclickAgent.onEvent(BaseApplication.getInstance(),"second_level_3_product_all_click");
                    break;
                default:
                    MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_home_product_all_click");
                    break;
            }
        }
    }
}
