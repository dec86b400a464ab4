/*
 * A two-pane category browser. Top-level categories from the "all_categorys" request fill the left
 * list, and the entries of the selected category fill a three-column grid on the right. mTabIndex
 * holds the selected position. refreshRight is the only place that moves it: it updates both the
 * left item's flag and the grid's data. The first successful load selects a category and adds a
 * search header once; tapping a grid item opens its scheme, and tapping the header opens shop
 * search.
 */
package com.ralvador.mall.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.mall.R;
import com.ralvador.mall.model.CategoryModel;
import com.ralvador.mall.model.CustomsModel;
import com.ralvador.mall.ui.MallCategory2Activity;
import com.ralvador.mall.ui.SearchShopActivity;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.UserHelper;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.SimpleAbsAdapter;
import com.alvoro.kit.ViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class MallCategory2Fragment extends BaseMallFragment {

    private MallEmptyView mEmptyView;
    private ListView mListView;
    private GridView mGridView;
    private List<CategoryModel> mLeftList = new ArrayList<>();
    private List<CustomsModel> mRightList = new ArrayList<>();
    private CategoryListAdapter mLeftAdapter;
    private CustomsGridAdapter mRightAdapter;
    private View searchHeaderView;
    private TextView mTvSearch;

    /**
     * -1 means no category is selected yet; refreshRight treats any other value as the current row
     * of mLeftList.
     */
    private int mTabIndex = -1;

    public static MallCategory2Fragment newInstance() {
        return new MallCategory2Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_category2;
    }

    @Override
    protected void onCreateView(View contentView) {
        super.onCreateView(contentView);
        mEmptyView = (MallEmptyView) findViewById(R.id.emptyview);
        mListView = (ListView) findViewById(R.id.list_view);
        mLeftAdapter = new CategoryListAdapter(getActivity(), mLeftList);
        mListView.setAdapter(mLeftAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemClick(parent, view, position, id);
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Switches the grid to the tapped category before the click is reported with its
                // position and the level name "mall_category_level1".
                refreshRight(position);
                //商城tab 分类点击
                AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.of(getMyself()).build().get(position), getStatPageId(), "mall_category_level1", position, "", "");
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setNumColumns(3);
        mRightAdapter = new CustomsGridAdapter(getActivity(), mRightList);
        mGridView.setAdapter(mRightAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemClick(parent, view, position, id);
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A lookup that can give null; a null result skips both opening the scheme and the
                // tracking.
                CustomsModel data = CoreUtils.get(mRightList, position);
                if (data != null) {
                    MallUtils.openScheme((Context) getActivity(), data.getScheme());
                    AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.of(getMyself()).build().get(position), getStatPageId(), "mall_category_level2", position, "", data.getScheme());
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // Cleared so that a newly created view gets its own search header from addSearchBar.
        searchHeaderView = null;
        // The loading state stays visible until the category response arrives and hides it.
        mEmptyView.show(true);
        refreshLeft();
    }

    /**
     * 左边列表数据刷新
     */
    private void refreshLeft() {
        String url = ApiConfig.ApiUrl.baseUrl + "all_categorys";
        HttpClient2.HttpRequestBuilder httpRequestBuilder = HttpClient2.HttpRequestBuilder.forFragment(this);
        HttpClient2.<List<CategoryModel>>get(url, 0, httpRequestBuilder, new TypeReference<List<CategoryModel>>() {
        }, new HttpClient2.HttpCallback<List<CategoryModel>>() {
            @Override
            public void onResult(boolean success, List<CategoryModel> orignalList, ErrorEntity errorEntity) {
                if (!isFragmentDetached()) {
                    mEmptyView.show(false);

                    if (success) {
                        // A successful but empty list leaves both panes empty and adds no search
                        // header.
                        if (CoreUtils.isNotEmpty(orignalList)) {
                            // Replacing the field alone does not reach the adapter; it gets the
                            // new list through notifyDataSetChanged inside refreshRight.
                            mLeftList = orignalList;

                            if (mTabIndex == -1) {
                                refreshRight(0);
                            } else {
                                // A saved index is reused only if it fits the new list, for
                                // example 5 with 3 categories falls back to 0. It is reset to -1
                                // first, so refreshRight sees a change and does not deselect a row
                                // by an index from the old list.
                                int position = mTabIndex < mLeftList.size() ? mTabIndex : 0;
                                mTabIndex = -1;
                                refreshRight(position);
                            }

                            addSearchBar();
                        }
                    } else {
                        if (!isFragmentDetached()) {
                            mEmptyView.showNetworkNotGoodStatus(true);
                            // The retry callback shows loading again and repeats the whole
                            // request.
                            MallUtils.handleError(null, getString(R.string.load_failed), mEmptyView, null, new MallUtils.RetryCallback() {
                                @Override
                                public void onRetry() {
                                    mEmptyView.onLoading();
                                    refreshLeft();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void addSearchBar() {
        // The null check adds the header once per view, even if categories load again.
        if (!isFragmentDetached() && searchHeaderView == null) {

            searchHeaderView = View.inflate(getActivity(), R.layout.layout_mall_search_category_header, null);
            FrameLayout headerSearch = (FrameLayout) findViewById(R.id.section_search);
            mTvSearch = (TextView) searchHeaderView.findViewById(R.id.tv_search);
            // With no hot search word, the hint from the layout stays as it is.
            if (!TextUtils.isEmpty(MallHomeFragment.HOT_SEARCH_WORD)) {
                mTvSearch.setText(CoreUtils.getString(R.string.news_search_hot_hint, MallHomeFragment.HOT_SEARCH_WORD));
            }
            headerSearch.addView(searchHeaderView);
            searchHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    SearchShopActivity.start(getActivity());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            searchHeaderView.setBackgroundColor(CoreUtils.getColor(R.color.gray91));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates the hint with the current hot word on each resume; mTvSearch stays null until
        // the header has been added.
        if (!TextUtils.isEmpty(MallHomeFragment.HOT_SEARCH_WORD) && mTvSearch != null) {
            mTvSearch.setText(CoreUtils.getString(R.string.news_search_hot_hint, MallHomeFragment.HOT_SEARCH_WORD));
        }
    }

    /**
     * @param index 当前点击的position
     */
    private void refreshRight(int index) {
        // Tapping the row that is already selected does nothing. Otherwise the old row is
        // unselected, the new one is selected and the grid shows its entries. For example, moving
        // from 0 to 2 clears item 0, sets item 2, and loads item 2's entries into the grid.
        if (index != mTabIndex) {
            if (mTabIndex >= 0) {
                mLeftList.get(mTabIndex).setIsSelected(false);
            }
            mTabIndex = index;
            mLeftList.get(mTabIndex).setIsSelected(true);
            mLeftAdapter.notifyDataSetChanged(mLeftList);

            mRightList = mLeftList.get(mTabIndex).getCustoms();
            mRightAdapter.notifyDataSetChanged(mRightList);
        }
    }

    private String getStatPageId() {
        String pageId = "mall_category";
        // Click events use "mall_category2" when the fragment is hosted in MallCategory2Activity,
        // and "mall_category" everywhere else.
        if (getActivity() instanceof MallCategory2Activity) {
            pageId = "mall_category2";
        }
        return pageId;
    }

    @Override
    public String getPageGenericName() {
        return "/mall/category";
    }

    /**
     * 左侧栏adapter
     */
    private static class CategoryListAdapter extends SimpleAbsAdapter {

        public CategoryListAdapter(Activity activity, List data) {
            super(activity, data);
        }

        @Override
        protected int getLayoutId(int type) {
            return R.layout.item_mall_category_level1;
        }

        @Override
        protected void onBind(final ViewHolder vh, Object data, int position) {
            bindCategoryItem(vh, (CategoryModel) data, position);
        }

        protected void bindCategoryItem(final ViewHolder vh, final CategoryModel model, int position) {
            TextView name = vh.findView(R.id.tv_title);
            View divider = vh.findView(R.id.tv_divider);
            // Both branches set every property they change, so a reused row view never keeps the
            // look of a previous row; the divider is made invisible rather than gone, so it still
            // takes up space.
            if (model.getIsSelected()) {
                vh.getConvertView().setActivated(true);
                name.setTextSize(15);
                name.getPaint().setFakeBoldText(true);
                divider.setVisibility(View.VISIBLE);
            } else {
                vh.getConvertView().setActivated(false);
                name.setTextSize(13);
                name.getPaint().setFakeBoldText(false);
                divider.setVisibility(View.INVISIBLE);
                name.setBackgroundColor(CoreUtils.getColor(R.color.transparent));
            }
            name.setText(model.getTitle());
        }

    }

    /**
     * 二级分类网格adapter
     */
    private static class CustomsGridAdapter extends SimpleAbsAdapter {

        public CustomsGridAdapter(Activity activity, List data) {
            super(activity, data);
            final int smallImageSize = DensityUtil.dpToPx(mActivity, 100);
            final int actualWidth = mActivity.getResources().getDisplayMetrics().widthPixels / 4 - DensityUtil.dpToPx(mActivity, 30);
        }

        @Override
        protected int getLayoutId(int type) {
            return R.layout.item_mall_category;
        }


        @Override
        protected void onBind(final ViewHolder vh, Object data, int position) {
            bindCustomItem(vh, (CustomsModel) data, position);
        }

        protected void bindCustomItem(final ViewHolder vh, final CustomsModel model, int position) {
            ImageView icon = vh.findView(R.id.icon);
            ImageView mark = vh.findView(R.id.mark);
            TextView name = vh.findView(R.id.name);

            // The mark image is always hidden, whatever the model holds.
            mark.setVisibility(View.GONE);
            name.setText(model.getTitle());
            //商城二级分类图标
            icon.setImageURI(AppUtils.getImageUrl(model.getImageUrl()));
        }
    }
}
