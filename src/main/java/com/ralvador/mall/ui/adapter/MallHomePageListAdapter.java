/*
 * Turns a list of MallHomePageItemEntity rows into views for a mall home-page ListView, choosing
 * one of twenty layouts from each entry's UI type. getItemViewType maps a null entry to type 0,
 * and getView switches on that type. Many cases inflate a layout once, cache its child views in a
 * small holder stored as the view's tag, size them from the screen width, and rebind data on each
 * call. The template cases build a new view on every call and return it at once. Listeners and
 * data arrive through setters, and the two divider decorations built in the constructor are shared
 * by every nested RecyclerView.
 */
package com.ralvador.mall.ui.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.MallHomePageItemEntity;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.ui.CouponGrantListActivity;
import com.ralvador.mall.ui.adapter.callback.CouponItemClickCallback;
import com.ralvador.mall.ui.adapter.template.AllCouponListTemplate;
import com.ralvador.mall.ui.adapter.template.CouponListTemplate;
import com.ralvador.mall.ui.adapter.template.LandingCategoryTemplate;
import com.ralvador.mall.ui.adapter.template.OrderNoticeTemplate;
import com.ralvador.mall.ui.adapter.template.SearchHistoryTemplate;
import com.ralvador.mall.ui.adapter.template.UserStatusBarTemplate;
import com.ralvador.mall.ui.view.CommodityShowItemView;
import com.ralvador.mall.ui.view.MallDiyCategoryView;
import com.ralvador.mall.ui.view.MallHeadGalleryView;
import com.ralvador.mall.ui.view.MallLargeView;
import com.ralvador.mall.ui.view.RecommendProductItemView;
import com.ralvador.mall.ui.view.RecommendShowItemChildView;
import com.ralvador.mall.ui.view.RollingTextView;
import com.ralvador.mall.ui.view.TypeTitle;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.mall.utils.CouponClickListener;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.ProductFilterWrapper;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.BaseRecyclerAdapter;
import com.alvoro.kit.DecorationBuilders;
import com.ralvador.core.view.recyclerview.DividerDecoration;
import com.alvoro.kit.ViewHolder;
import com.alvoro.kit.adapter.CouponAdapter;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.adapter.OnItemClickCallback;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the BaseAdapter view-type contract: getItemViewType must return a value in the range 0
 * to getViewTypeCount() - 1, and a recycled convertView is only ever handed back to a row of the
 * same type.
 */
public class MallHomePageListAdapter extends BaseAdapter {
    /**
     * Current sort key for the type-17 filter row, starting at "recommend". The filter callback
     * overwrites it, so a filter row rebuilt later opens with the last choice rather than the
     * default.
     */
    public String LANDING_FILTER_ORDER = "recommend";
    /**
     * Sort direction paired with LANDING_FILTER_ORDER, starting at "desc" and updated by the same
     * callback.
     */
    public String LANDING_FILTER_SORT = "desc";
    /**
     * Field initializers run before the constructor body, so this pixel size is ready when the
     * constructor builds both divider decorations from it.
     */
    int dividerWidth = CoreUtils.dp2px(5.0F);
    private Activity mContext;
    /**
     * Only handed to a gallery header when that header's view is first inflated (type 8), not on
     * later rebinds.
     */
    private MallHeadGalleryView.InterceptTouchListener mViewPagerInterceptTouchEventListener;
    /**
     * Rows in display order. Null means no data, and getCount then reports zero rows.
     */
    private List<MallHomePageItemEntity> mList;
    private CouponClickListener mOnCouponClickListener;
    /**
     * A single instance is reused across every nested RecyclerView in types 13 and 14. Because of
     * that, the code removes it before adding it, so a recycled row never holds it twice.
     */
    DividerDecoration mDividerHorizontal;
    DecorationBuilders mDividerVertical;
    /**
     * Read each time a type-16 row is built, because that case creates a new UserStatusBarTemplate
     * on every call.
     */
    private CouponItemClickCallback mCouponCallback;

    /**
     * Returns this so the call can be chained after the constructor. Since type-16 rows are
     * rebuilt on every getView, a callback set later still reaches rows built afterwards.
     */
    public MallHomePageListAdapter setOnCouponItemClickCallback(CouponItemClickCallback mCouponCallback) {
        this.mCouponCallback = mCouponCallback;
        return this;
    }

    /**
     * The screen width is read once here, and every width- or height-derived row size in getView
     * is computed from this stored value.
     */
    public MallHomePageListAdapter(Activity context) {
        this.mContext = context;
        // mScreenWidth is declared further down with the initializer 0. All field initializers run
        // before this constructor body, so this assignment is not overwritten.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDividerHorizontal = new DividerDecoration.Builder(context).setDrawable(R.drawable.default_divider).setSize(dividerWidth).build();
        mDividerVertical = new DecorationBuilders.Builder(context).setDrawable(R.drawable.default_divider).setSize(dividerWidth).build();
    }

    private ProductFilterWrapper.FilterChangeListener mOnFilterChangedListener;

    /**
     * Type-17 rows call this listener after storing the new order and sort in this adapter, so it
     * must be set before a filter row reports a change.
     */
    public void setOnFilterChangedListener(ProductFilterWrapper.FilterChangeListener mOnFilterChangedListener) {
        this.mOnFilterChangedListener = mOnFilterChangedListener;
    }

    /**
     * Must be set before the first type-8 row is inflated. A later call does not reach a header
     * view that already exists, because the listener is only passed on inflation.
     */
    public void setPagerInterceptTouchEventListener(MallHeadGalleryView.InterceptTouchListener listener) {
        this.mViewPagerInterceptTouchEventListener = listener;
    }

    /**
     * Keeps the caller's list by reference and does not notify observers. The ListView redraws
     * only after notifyDataSetChanged is called.
     */
    public void setData(List<MallHomePageItemEntity> mList) {
        this.mList = mList;
    }

    private int mScreenWidth = 0;

    /**
     * Appends rows, creating a list first when none is held. The argument must not be null,
     * because ArrayList.addAll throws on a null collection. Like setData, this does not notify
     * observers.
     */
    public void addData(List<MallHomePageItemEntity> mList) {
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        }
        this.mList.addAll(mList);
    }

    public void setOnCouponClickListener(CouponClickListener onCouponClickListener) {
        this.mOnCouponClickListener = onCouponClickListener;
    }

    @Override
    public int getCount() {
        // With no list, zero rows are reported, so the ListView never calls getItem or getView in
        // that state.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MallHomePageItemEntity getItem(int position) {
        // There is no null or range guard here. It relies on the ListView only asking for
        // positions below getCount().
        return mList.get(position);
    }

    /**
     * Returns null when there is no list or it is empty; otherwise returns the entry at size - 1.
     */
    public MallHomePageItemEntity getLastItem() {
        if (mList == null || mList.isEmpty()) {
            return null;
        }
        return mList.get(mList.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed and are
        // not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry may be null. In that case getItemViewType returns 0, so only the title case
        // sees a null entity through the type check.
        final MallHomePageItemEntity recommendEntity = mList.get(position);
        switch (getItemViewType(position)) {
            case 0:// 标题
                TypeTitleHolder titleHolder;
                if (convertView == null) {
                    // The root of this layout is itself the TypeTitle, so the inflated view is
                    // cast directly instead of looked up by id.
                    View view = View.inflate(mContext, R.layout.item_recommend_type_title, null);
                    titleHolder = new TypeTitleHolder();
                    titleHolder.typeTitle = (TypeTitle) view;
                    view.setTag(titleHolder);
                    convertView = view;
                } else {
                    titleHolder = (TypeTitleHolder) convertView.getTag();
                }
                // Null entries land here because getItemViewType maps them to type 0. clearView
                // then blanks a recycled title.
                if (recommendEntity != null) {
                    titleHolder.typeTitle.setData(recommendEntity.getTitleName(), recommendEntity.getTitleUrl(), recommendEntity.getIndex());
                } else {
                    titleHolder.typeTitle.clearView();
                }

                break;
            case 1://2*n
                Recommend2xnHolder holder2xn;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_recommend_2xn_parent, null);
                    holder2xn = new Recommend2xnHolder();
                    // Two equal cells share the width left after 30dp of margins. For example, on
                    // a 1080px screen where 30dp is 90px: (1080 - 90) / 2 = 495px per cell.
                    int width = (mScreenWidth - DensityUtil.dip2px(mContext, 30.0F)) / 2;
                    // Keeps a 340:200 width-to-height ratio using integer arithmetic. For example,
                    // 495 * 200 / 340 = 291px, with the fraction dropped.
                    int height = width * 200 / 340;

                    holder2xn.left = (RecommendShowItemChildView) convertView.findViewById(R.id.left);
                    ViewGroup.LayoutParams params = holder2xn.left.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    holder2xn.left.setLayoutParams(params);

                    holder2xn.right = (RecommendShowItemChildView) convertView.findViewById(R.id.right);
                    ViewGroup.LayoutParams paramss = holder2xn.right.getLayoutParams();
                    paramss.width = width;
                    paramss.height = height;
                    holder2xn.right.setLayoutParams(paramss);
                    convertView.setTag(holder2xn);
                } else {
                    holder2xn = (Recommend2xnHolder) convertView.getTag();
                }
                if (recommendEntity != null && recommendEntity.getSubItemModel() != null) {

                    if (recommendEntity.getSubItemModel().getLeft() != null) {
                        // Writes the row's index into the sub-model before binding, so the child
                        // view and the model carry the same index.
                        recommendEntity.getSubItemModel().getLeft().setIndex(recommendEntity.getIndex());
                        holder2xn.left.setEntityData(recommendEntity.getSubItemModel().getLeft(), recommendEntity.getIndex());
                    } else {
                        holder2xn.left.clearView();
                    }
                    if (recommendEntity.getSubItemModel().getRight() != null) {
                        // Visibility is set back to VISIBLE because a recycled view may have been
                        // made INVISIBLE by an earlier row without a right item.
                        holder2xn.right.setVisibility(View.VISIBLE);
                        recommendEntity.getSubItemModel().getRight().setIndex(recommendEntity.getIndex());
                        holder2xn.right.setEntityData(recommendEntity.getSubItemModel().getRight(), recommendEntity.getIndex());
                    } else {
                        // INVISIBLE rather than GONE keeps the right slot's space, so the left
                        // cell stays at half width and does not stretch.
                        holder2xn.right.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder2xn.left.clearView();
                    holder2xn.right.clearView();
                }
                break;
            case 2:// 专题 item_recommend_type_specialsubject
                SpecialSubjectHolder specialSubjectHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_recommend_type_specialsubject, null);
                    specialSubjectHolder = new SpecialSubjectHolder();
                    specialSubjectHolder.pic = (UnifyImageView) convertView.findViewById(R.id.pic);
                    ViewGroup.LayoutParams params = specialSubjectHolder.pic.getLayoutParams();
                    // The picture spans the screen minus 20dp of margins at a 2:1 ratio. For
                    // example, 1080 - 60 = 1020px wide and 510px tall when 20dp is 60px.
                    params.width = mScreenWidth - DensityUtil.dip2px(mContext, 20.0F);
                    params.height = params.width / 2;
                    specialSubjectHolder.pic.setLayoutParams(params);

                    specialSubjectHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    specialSubjectHolder.background = (LinearLayout) convertView.findViewById(R.id.background);
                    convertView.setTag(specialSubjectHolder);
                } else {
                    specialSubjectHolder = (SpecialSubjectHolder) convertView.getTag();
                }
                if (recommendEntity != null && recommendEntity.getModel() != null) {
                    if (recommendEntity.getModel().getImg_url() != null) {
                        specialSubjectHolder.pic.setImageURI(AppUtils.getImageUri(recommendEntity.getModel().getImg_url()));
                    } else {
                        // A missing URL still goes through getImageUri with an empty string, so a
                        // recycled image view is reset instead of keeping the previous row's
                        // picture.
                        specialSubjectHolder.pic.setImageURI(AppUtils.getImageUri(""));
                    }
                    if (recommendEntity.getModel().getName() != null) {
                        specialSubjectHolder.title.setText(recommendEntity.getModel().getName());
                    } else {
                        specialSubjectHolder.title.setText("");
                    }
                    final String scheme = recommendEntity.getModel().getScheme();
                    if (scheme != null) {
                        // A new listener is attached on every bind, so the captured scheme always
                        // belongs to the current row.
                        specialSubjectHolder.background.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The Tracker and NBSActionInstrumentation calls wrap the
                                // handler's own work, with the enter and exit calls paired around
                                // it.
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                MallUtils.openScheme(mContext, scheme);
                                // Logs a "mall_main_model_click" event under page "mall_main",
                                // with -1 and an empty string as the fixed middle arguments and
                                // the opened scheme as the last one.
                                AnalyticsEvents.MallAnalytics.trackEvent(UserHelper.StatBuilder.from(mContext)
                                        .build(), "mall_main", "mall_main_model_click", -1, "", scheme);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        // Clears the listener so a recycled row with no scheme does not open an
                        // earlier row's link.
                        specialSubjectHolder.background.setOnClickListener(null);
                    }

                } else {
                    specialSubjectHolder.pic.setImageURI(AppUtils.getImageUri(""));
                    specialSubjectHolder.title.setText("");
                    specialSubjectHolder.background.setOnClickListener(null);
                }
                break;
            case 3: {
                // Template rows ignore convertView and build a new view with no parent on every
                // call, then return it straight away, skipping the shared return at the end of
                // getView.
                CouponListTemplate holder = new CouponListTemplate(null);
                holder.setContext(mContext);
                CouponViewBinder viewHolder = holder.createViewHolder((ViewGroup) null);
                //讲itemView 和 item绑定起来
                holder.bindViewHolder(recommendEntity, position, viewHolder);
                return viewHolder.getItemView();
            }
            case 4://type1and2
                Type1and2Holder holderType1;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_recommend_type_1and2, null);
                    holderType1 = new Type1and2Holder();
                    int width = (mScreenWidth - DensityUtil.dip2px(mContext, 30.0F)) / 2;
                    // The large cell uses the same half width at a 340:400 ratio. For example, 495
                    // * 400 / 340 = 582px.
                    int topHeight = width * 400 / 340;

                    holderType1.top = (MallLargeView) convertView.findViewById(R.id.top);
                    ViewGroup.LayoutParams params = holderType1.top.getLayoutParams();
                    params.width = width;
                    params.height = topHeight;
                    holderType1.top.setLayoutParams(params);

                    // Each small cell takes half of the large cell's height after a 10dp gap. For
                    // example, (582 - 30) / 2 = 276px, so two cells plus the gap match the large
                    // one.
                    int height = (topHeight - DensityUtil.dip2px(mContext, 10.0F)) / 2;
                    holderType1.left = (RecommendShowItemChildView) convertView.findViewById(R.id.left);
                    ViewGroup.LayoutParams leftParams = holderType1.left.getLayoutParams();
                    leftParams.width = width;
                    leftParams.height = height;
                    holderType1.left.setLayoutParams(leftParams);

                    holderType1.right = (RecommendShowItemChildView) convertView.findViewById(R.id.right);
                    ViewGroup.LayoutParams rightParams = holderType1.right.getLayoutParams();
                    rightParams.width = width;
                    rightParams.height = height;
                    holderType1.right.setLayoutParams(rightParams);
                    convertView.setTag(holderType1);
                } else {
                    holderType1 = (Type1and2Holder) convertView.getTag();
                }
                // A missing model or data list clears all three cells.
                if (recommendEntity.getModel() == null || recommendEntity.getModel().getData() == null) {
                    holderType1.top.clearView();
                    holderType1.left.clearView();
                    holderType1.right.clearView();
                } else {
                    // The list size decides how many cells are filled: one item fills only the top
                    // cell, two add the left cell, and three or more fill all three, ignoring
                    // anything past index 2.
                    switch (recommendEntity.getModel().getData().size()) {
                        case 0:
                            holderType1.top.clearView();
                            holderType1.left.clearView();
                            holderType1.right.clearView();
                            break;
                        case 1:
                            holderType1.top.setData(recommendEntity.getModel().getData().get(0), recommendEntity.getIndex());
                            holderType1.left.clearView();
                            holderType1.right.clearView();
                            break;
                        case 2:
                            holderType1.top.setData(recommendEntity.getModel().getData().get(0), recommendEntity.getIndex());
                            holderType1.left.setEntityData(recommendEntity.getModel().getData().get(1), recommendEntity.getIndex());
                            holderType1.right.clearView();
                            break;
                        default:
                            holderType1.top.setData(recommendEntity.getModel().getData().get(0), recommendEntity.getIndex());
                            holderType1.left.setEntityData(recommendEntity.getModel().getData().get(1), recommendEntity.getIndex());
                            holderType1.right.setEntityData(recommendEntity.getModel().getData().get(2), recommendEntity.getIndex());
                            break;
                    }
                }
                break;
            case 5:
                // Same pattern as type 3: a new AllCouponListTemplate view every call, with
                // convertView ignored.
                AllCouponListTemplate holderCouponFree = new AllCouponListTemplate(null);
                holderCouponFree.setContext(mContext);
                CouponViewBinder viewcouponFreeHolder = holderCouponFree.createViewHolder((ViewGroup) null);
                //讲itemView 和 item绑定起来
                holderCouponFree.bindViewHolder(recommendEntity, position, viewcouponFreeHolder);
                return viewcouponFreeHolder.getItemView();

            case 6:
                LargeHolder holderLarge;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_recommend_large, null);
                    holderLarge = new LargeHolder();
                    holderLarge.left = (MallLargeView) convertView.findViewById(R.id.left);

                    int width = (mScreenWidth - DensityUtil.dip2px(mContext, 30.0F)) / 2;
                    // Both large cells use the half-width formula from type 1 at a 340:400 ratio.
                    int height = width * 400 / 340;

                    holderLarge.left = (MallLargeView) convertView.findViewById(R.id.left);
                    ViewGroup.LayoutParams params = holderLarge.left.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    holderLarge.left.setLayoutParams(params);

                    holderLarge.right = (MallLargeView) convertView.findViewById(R.id.right);
                    ViewGroup.LayoutParams paramss = holderLarge.right.getLayoutParams();
                    paramss.width = width;
                    paramss.height = height;
                    holderLarge.right.setLayoutParams(paramss);
                    convertView.setTag(holderLarge);
                } else {
                    holderLarge = (LargeHolder) convertView.getTag();
                }
                // Without an entity or sub-model, both cells are cleared and the right one is
                // hidden, keeping its space.
                if (recommendEntity == null || recommendEntity.getSubItemModel() == null) {
                    holderLarge.left.clearView();
                    holderLarge.right.clearView();
                    holderLarge.right.setVisibility(View.INVISIBLE);
                } else {
                    if (recommendEntity.getSubItemModel().getLeft() != null) {
                        recommendEntity.getSubItemModel().getLeft().setIndex(recommendEntity.getIndex());
                        holderLarge.left.setData(recommendEntity.getSubItemModel().getLeft(), recommendEntity.getIndex());
                    } else {
                        holderLarge.left.clearView();
                    }
                    if (recommendEntity.getSubItemModel().getRight() != null) {
                        // Visibility is restored first because a recycled view may have been left
                        // INVISIBLE.
                        holderLarge.right.setVisibility(View.VISIBLE);
                        recommendEntity.getSubItemModel().getRight().setIndex(recommendEntity.getIndex());
                        holderLarge.right.setData(recommendEntity.getSubItemModel().getRight(), recommendEntity.getIndex());
                    } else {
                        holderLarge.right.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 7: {
                DiyCategoryHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_diy_category, null);
                    holder = new DiyCategoryHolder();
                    holder.categoryView = (MallDiyCategoryView) convertView;
                    convertView.setTag(holder);
                } else {
                    holder = (DiyCategoryHolder) convertView.getTag();
                }
                // One tenth of the screen width is passed as both size limits. For example, 1080 /
                // 10 = 108px.
                int maxWidth = mScreenWidth / 10;
                holder.categoryView.setCategoriesEntities(recommendEntity == null ? null : recommendEntity.getCategories(), maxWidth, maxWidth);
            }
            break;
            case 8://gallery
                HeaderHolder headerHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.view_mall_home_page_header, null);
                    headerHolder = new HeaderHolder();
                    headerHolder.galleryView = (MallHeadGalleryView) convertView.findViewById(R.id.mall_header_gallery_view);
                    // Runs only when the header is inflated, so the listener set at that moment
                    // stays with this view across rebinds.
                    headerHolder.galleryView.setViewPagerInterceptTouchEventListener(mViewPagerInterceptTouchEventListener);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                // A null entity passes null slides to the gallery.
                headerHolder.galleryView.setData(recommendEntity == null ? null : recommendEntity.getSlides());
                break;
            case 9://seperator
                if (convertView == null) {
                    // The separator is a plain 10dp colored View with no holder and no data. It is
                    // created once and reused as-is. AbsListView.LayoutParams is used because
                    // ListView expects that type on its children.
                    convertView = new View(mContext);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 10.0F)));
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.search_news_diver));
                }

                break;

            case 10: // CommodityShowItemEntity  4个listview
                CommodityHolder commodityHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.mall_item_commodity_show_4_listview, null);
                    commodityHolder = new CommodityHolder();
                    commodityHolder.left = (CommodityShowItemView) convertView.findViewById(R.id.commodity_left);
                    commodityHolder.right = (CommodityShowItemView) convertView.findViewById(R.id.commodity_right);
                    convertView.setTag(commodityHolder);
                } else {
                    commodityHolder = (CommodityHolder) convertView.getTag();
                }
                // Without an entity or recommends model, both cells are cleared; otherwise each
                // side is shown or hidden on its own.
                if (recommendEntity != null && recommendEntity.getRecommendsModel() != null) {
                    ProductModelData commodityShowItemEntityLeft = recommendEntity.getRecommendsModel()
                            .getCommodityShowItemEntityLeft();
                    ProductModelData commodityShowItemEntityRight = recommendEntity.getRecommendsModel()
                            .getCommodityShowItemEntityRight();

                    if (commodityShowItemEntityLeft != null) {
                        commodityHolder.left.setVisibility(View.VISIBLE);
                        commodityHolder.left.setCommodityShowItem(commodityShowItemEntityLeft);
                    } else {
                        // INVISIBLE keeps the empty column's space, so the other item does not
                        // shift sideways.
                        commodityHolder.left.setVisibility(View.INVISIBLE);
                    }

                    if (commodityShowItemEntityRight != null) {
                        commodityHolder.right.setVisibility(View.VISIBLE);
                        commodityHolder.right.setCommodityShowItem(commodityShowItemEntityRight);
                    } else {
                        commodityHolder.right.setVisibility(View.INVISIBLE);
                    }
                    // The stat page id is set on every bind, even for a side that was just hidden.
                    commodityHolder.left.setStatPageId("mall_main");
                    commodityHolder.right.setStatPageId("mall_main");

                } else {
                    commodityHolder.left.clearView();
                    commodityHolder.right.clearView();
                }
                break;
            case 11:
                final MallNewsHolder mallNewsHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_mall_home_news, null);
                    mallNewsHolder = new MallNewsHolder();
                    mallNewsHolder.icon = (UnifyImageView) convertView.findViewById(R.id.iv_icon);
                    mallNewsHolder.rollingText = (RollingTextView) convertView.findViewById(R.id.view_rolling_text);
                    convertView.setTag(mallNewsHolder);
                } else {
                    mallNewsHolder = (MallNewsHolder) convertView.getTag();
                }
                // The icon and the rolling texts below are fixed and do not depend on
                // recommendEntity.
                mallNewsHolder.icon.setImageURI(AppUtils.getImageUri("https://ss1.baidu" +
                        ".com/6ONXsjip0QIZ8tyhnq/it/u=626257975,969645062&fm=58"));

                // A list of eight fixed strings is rebuilt and handed to the rolling view on every
                // bind.
                List<String> rollingTexts = new ArrayList<>();
                rollingTexts.add("[母婴天地] 买尿不湿送婴儿手口湿巾");
                rollingTexts.add("[利民商店] 满100免费配送");
                rollingTexts.add("[果之家] 泰国金枕榴莲8元/kg");
                rollingTexts.add("[户外运动] 户外运动专业装备搜集专业装备搜集专业装备搜集专业装备搜集");
                rollingTexts.add("[天天特价] 只要9.9还包邮");
                rollingTexts.add("[尖端潮品] 折叠电动车");
                rollingTexts.add("[黑科技] 智能VR带你装13");
                rollingTexts.add("[旅行必备] 太阳能充电宝-永不断电永不断电永不断电永不断电");
                mallNewsHolder.rollingText.setRollingText(rollingTexts);
                // resume is called right after the texts are set, and again on each rebind of this
                // row.
                mallNewsHolder.rollingText.resume();
                mallNewsHolder.rollingText.setOnItemClickListener(new RollingTextView.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView view) {
                        // Reads the clicked TextView's tag as a String and shows it in a toast. A
                        // tag of another type would fail this cast.
                        String value = (String) view.getTag();
                        ToastUtil.show(mContext, value);
                    }
                });
                break;
            case 12:
                CouponViewBinder holder;
                if (convertView == null) {
                    // CouponViewBinder serves here only as a cached view finder, stored on the tag
                    // like the other holders.
                    convertView = View.inflate(mContext, R.layout.item_recommend_header_img, null);
                    //得到绑定以后的ViewHolder,通过Tag绑定
                    holder = new CouponViewBinder(convertView);
                    //讲itemView 和 item绑定起来
                    convertView.setTag(holder);
                } else {
                    holder = (CouponViewBinder) convertView.getTag();
                }
                UnifyImageView imageView = (UnifyImageView) holder.getView(R.id.iv);
                // New layout params are built on every bind: full screen width by 150dp.
                imageView.setLayoutParams(new AbsListView.LayoutParams(CoreUtils.getScreenWidth(), CoreUtils.dp2px(150.0F)));
                // A null entity skips loading, so a recycled view keeps whatever image it last
                // showed.
                if (null != recommendEntity) {
                    ImageLoader.load(imageView, recommendEntity.getTitleUrl());
                }
                break;
            case 13:
                CouponViewBinder viewHolder;
                if (convertView == null) {
                    // Inflating with the parent and attachToRoot set to false gives the root the
                    // parent's layout params type without adding it to the parent.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_hot, parent, false);
                    viewHolder = new CouponViewBinder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (CouponViewBinder) convertView.getTag();
                }
                RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.mRecyclerView);
                // Both shared decorations are removed before the possible early return, so a
                // recycled RecyclerView never keeps one twice. Only mDividerVertical is added back
                // below.
                recyclerView.removeItemDecoration(mDividerHorizontal);
                recyclerView.removeItemDecoration(mDividerVertical);
                if (null == recommendEntity) {
                    return convertView;
                }
                // Each bind installs a new horizontal layout manager and a new adapter, replacing
                // those from any earlier row.
                recyclerView.setLayoutManager(new CommonLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.addItemDecoration(mDividerVertical);

                // Binds the model's data list as products. The adapter draws each item with
                // item_recommend_product.
                RecommendProductAdapter recommendProduct4VerticalAdapter = new RecommendProductAdapter(mContext,
                        recommendEntity.getModel().getData());
                recyclerView.setAdapter(recommendProduct4VerticalAdapter);
                break;
            case 14:
                // viewHolder is the variable declared under case 13. All switch cases share one
                // scope, so both branches here must assign it before it is used.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_module_coupon, parent,
                            false);
                    viewHolder = new CouponViewBinder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (CouponViewBinder) convertView.getTag();
                }
                final MallHomePageItemEntity entity = recommendEntity;
                // This case reads the model without a null check, so rows of this type carry a
                // non-null entity and model.
                List<CouponItemModel> rowList = entity.getModel().coupon;
                // A tap anywhere on the row opens the coupon grant list.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        MallUtils.startActivity(mContext, CouponGrantListActivity.getIntent(mContext));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                final RecyclerView recyclerView2 = (RecyclerView) viewHolder.findView(R.id.recycler_view);
                View single = viewHolder.findView(R.id.section_single);
                // An empty or null coupon list hides both the single layout and the grid.
                if (CoreUtils.isNotEmpty(rowList)) {
                    int amount = rowList.size();
                    // A single coupon gets its own layout instead of a one-column grid.
                    if (1 == amount) {
                        viewHolder.findView(R.id.section_single).setVisibility(View.VISIBLE);
                        viewHolder.findView(R.id.recycler_view).setVisibility(View.GONE);
                        // Clears any adapter left on the hidden grid by an earlier multi-coupon
                        // row.
                        if (null != recyclerView2.getAdapter()) {
                            ((CouponAdapter) recyclerView2.getAdapter()).setData(null);
                        }
                        final CouponItemModel modelSingle = rowList.get(0);
                        TextView tv_price = (TextView) single.findViewById(R.id.tv_price);
                        TextView tv_scope = (TextView) single.findViewById(R.id.tv_scope);
                        TextView tv_receive = (TextView) single.findViewById(R.id.tv_receive);
                        // The price text is built by buildMoneySpannable from the coupon amount.
                        // The scope line joins condition and scope with ", ".
                        tv_price.setText(MallUtils.buildMoneySpannable(modelSingle.amount));
                        tv_scope.setText(modelSingle.condition + ", " + modelSingle.scope);
                        tv_receive.setText(modelSingle.status_str);
                        tv_receive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // The receive button opens the model's scheme when it is
                                // non-empty; otherwise it falls back to the coupon grant list.
                                if (CoreUtils.isNotEmpty(entity.getModel().getScheme())) {
                                    MallUtils.openScheme(mContext, entity.getModel().getScheme());
                                } else {
                                    MallUtils.startActivity(mContext, CouponGrantListActivity.getIntent(mContext));
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        // Tags the button with the coupon id, prefixed by
                        // "mall-home-coupon-receive-".
                        tv_receive.setTag("mall-home-coupon-receive-" + modelSingle.id);
                        // Styles the single layout according to whether the coupon is out.
                        MallUtils.updateCouponStyle(single, modelSingle.isOut());
                        // This break leaves the whole switch, skipping the grid setup, and ends at
                        // the shared return convertView.
                        break;
                    }
                    viewHolder.findView(R.id.section_single).setVisibility(View.GONE);
                    viewHolder.findView(R.id.recycler_view).setVisibility(View.VISIBLE);
                    // Both shared decorations are removed before being added again, so a recycled
                    // grid never stacks duplicates.
                    recyclerView2.removeItemDecoration(mDividerHorizontal);
                    recyclerView2.removeItemDecoration(mDividerVertical);
                    // The column count equals the coupon count, so all coupons sit in one row. For
                    // example, 3 coupons give 3 columns.
                    recyclerView2.setLayoutManager(new GridLayoutManager(mContext, amount));
                    recyclerView2.setNestedScrollingEnabled(false);
                    recyclerView2.addItemDecoration(mDividerHorizontal);
                    recyclerView2.addItemDecoration(mDividerVertical);
                    List templates2 = new ArrayList();
                    // Both the item click callback and the coupon click listener open the coupon
                    // grant list, regardless of which coupon was tapped.
                    CouponItemTemplate template3 = new CouponItemTemplate(new
                            OnItemClickCallback<CouponItemModel>() {
                                @Override
                                public void onItemClick(ViewGroup parent, View view, int position, CouponItemModel
                                        data) {
                                    MallUtils.startActivity(mContext, CouponGrantListActivity.getIntent(mContext));
                                }
                            });
                    template3.setOnCouponClickListener(new CouponClickListener() {
                        @Override
                        public void onCouponClick(int position, View view, CouponItemModel data) {
                            MallUtils.startActivity(mContext, CouponGrantListActivity.getIntent(mContext));
                        }
                    });
                    templates2.add(template3);
                    // A new CouponAdapter with a single template is built on every bind; rows are
                    // supplied after it is attached.
                    CouponAdapter adapter2 = new CouponAdapter(mContext, templates2);
                    recyclerView2.setAdapter(adapter2);
                    adapter2.setData(rowList);
                } else {
                    single.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.GONE);
                }

                break;
            case 15: {
                // LandingCategoryTemplate gets the activity both in its constructor and via
                // setContext, then follows the same build-and-return pattern.
                LandingCategoryTemplate holder3 = new LandingCategoryTemplate(mContext);
                holder3.setContext(mContext);
                CouponViewBinder viewHolder3 = holder3.createViewHolder((ViewGroup) null);
                //讲itemView 和 item绑定起来
                holder3.bindViewHolder(recommendEntity, position, viewHolder3);
                return viewHolder3.getItemView();
            }
            case 16: {
                // The coupon callback is passed at construction, so the value of mCouponCallback
                // at this moment is used.
                UserStatusBarTemplate holder2 = new UserStatusBarTemplate(mCouponCallback);
                holder2.setContext(mContext);
                CouponViewBinder viewHolder2 = holder2.createViewHolder((ViewGroup) null);
                //讲itemView 和 item绑定起来
                holder2.bindViewHolder(recommendEntity, position, viewHolder2);
                return viewHolder2.getItemView();
            }
            case 17: {
                // Binds a new filter view every call, seeded with the stored order and sort so it
                // shows the last selection.
                ProductFilterWrapper wrapper = ProductFilterWrapper.bind(mContext, LANDING_FILTER_ORDER, LANDING_FILTER_SORT,
                        new ProductFilterWrapper.FilterChangeListener() {
                            @Override
                            public void onFilterChanged(String order, String sort) {
                                // The new values are stored before forwarding, so a rebuilt filter
                                // row opens with them.
                                LANDING_FILTER_ORDER = order;
                                LANDING_FILTER_SORT = sort;
                                mOnFilterChangedListener.onFilterChanged(order, sort);
                            }
                        });
                return wrapper.getView();
            }
            case 18:
            {
                // Order notice rows follow the same new-view-per-call template pattern.
                OrderNoticeTemplate holder6 = new OrderNoticeTemplate(null);
                holder6.setContext(mContext);
                CouponViewBinder viewHolder5 = holder6.createViewHolder((ViewGroup) null);
                //讲itemView 和 item绑定起来
                holder6.bindViewHolder(recommendEntity, position, viewHolder5);
                return viewHolder5.getItemView();
            }
            case 19:
            {
                // Search history rows follow the same template pattern.
                SearchHistoryTemplate holder7 = new SearchHistoryTemplate(null);
                holder7.setContext(mContext);
                CouponViewBinder viewHolder6 = holder7.createViewHolder((ViewGroup) null);
                //讲itemView 和 item绑定起来
                holder7.bindViewHolder(recommendEntity, position, viewHolder6);
                return viewHolder6.getItemView();
            }
        }
        // The holder-based cases end here with their reused or new view. A type with no case
        // returns convertView unchanged.
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry reports type 0; any other entry reports its getUIType, which must lie in 0
        // to 19 to match getViewTypeCount.
        return mList.get(position) == null ? 0 : mList.get(position).getUIType();
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0 to 19. ListView keeps a separate recycle pool per type, so this count has
        // to cover every value getUIType can return.
        return 20;
    }


    /**
     * Each holder class caches the child views of one view type on the row's tag, so a recycled
     * row is rebound without looking its views up again.
     */
    class TypeTitleHolder {
        TypeTitle typeTitle;
    }

    class Recommend2xnHolder {
        RecommendShowItemChildView left;
        RecommendShowItemChildView right;
    }

    class SpecialSubjectHolder {
        UnifyImageView pic;
        LinearLayout background;
        TextView title;
    }

    /**
     * Holds the large top cell and the two small cells of type 4.
     */
    class Type1and2Holder {
        RecommendShowItemChildView left;
        RecommendShowItemChildView right;
        MallLargeView top;
    }

    class LargeHolder {
        MallLargeView left;
        MallLargeView right;
    }

    /**
     * Holds the two product cells of type 10.
     */
    static class CommodityHolder {
        CommodityShowItemView left;
        CommodityShowItemView right;
    }

    static class MallNewsHolder {
        UnifyImageView icon;
        RollingTextView rollingText;
    }

    static class HeaderHolder {
        MallHeadGalleryView galleryView;
    }

    static class DiyCategoryHolder {
        MallDiyCategoryView categoryView;
    }

    /**
     * Lists horizontal product cards for type-13 rows, one card per ProductModelData.
     */
    private static class RecommendProductAdapter extends
            BaseRecyclerAdapter<ProductModelData> {

        public RecommendProductAdapter(Activity activity,
                                       List<ProductModelData> dataList) {
            super(activity, dataList);
        }

        @Override
        protected int getLayoutId(int viewType) {
            // Every item uses a single layout, whatever the view type.
            return R.layout.item_recommend_product;
        }

        @Override
        protected void onBind(ViewHolder holder,
                                ProductModelData data, int position) {
            RecommendProductItemView itemView = (RecommendProductItemView) holder.getView(R.id.body);
            // Enables the first label on each card before its data is set.
            itemView.setFirstLabelEnabled(true);
            itemView.setEntityData(data);
            // mContext here is a field inherited from BaseRecyclerAdapter, because this static
            // nested class cannot reach the outer adapter's field. The product code and position
            // go to the card's stat info.
            itemView.setStatInfo(mContext, data.getProduct_code(), position);
        }
    }

}
