/*
 * Shows a list of search results passed in by the launching screen, and fetches further pages of
 * the same kind from the server's /search endpoint. The kind of result comes from the first item's
 * itemType, and it sets the header text, whether the product sort bar is shown, and which response
 * field later pages are read from. Paging state (page), the kind (type) and the product filter
 * (mFilterModel) are shared by the load-more callback, the sort controls and requestSearch. The
 * list object read from the intent is the same one handed to the adapter, so requestSearch clears
 * and appends to it in place. Taps are routed to a detail screen chosen by the adapter's view
 * type.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.data.CoachInfoActivity;
import com.ralvador.data.PlayerInfoActivity;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.model.MallMainCategoryEntity;
import com.ralvador.news.adapter.SearchResultAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.model.SearchModel;
import router.SchemeRouter;
import com.ralvador.news.util.ActivityLauncher;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered with the router under /app/SearchResult and carries instrumentation hooks; the
 * activity itself is the listener for clicks, touches, item taps, checkbox and radio changes, and
 * list paging.
 */
@NBSInstrumented
@Route(path = "/app/SearchResult")
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener
        ,XListView.OnXListViewListener{
    /**
     * Trace handle for the instrumentation agent; the class never reads or assigns it.
     */
    public NBSTraceUnit _nbs_trace;
    private DeprecatedTitleView mTitle;
    /**
     * Results shown by the adapter; requestSearch mutates this same instance, so it must not be
     * replaced after the adapter is built.
     */
    private ArrayList<SearchModel> list;
    private String keywords;
    private XListView lv;
    private SearchResultAdapter adapter;
    /**
     * One of "user", "sport", "topic", "product" or "feed_account", set in init and sent as the
     * request's type; it stays null when the intent carries no results.
     */
    private String type;
    private GestureDetector mGestureDetector;
    private EmptyView emptyView;
    /**
     * 1-based page sent to the server; onLoadMore raises it before requesting and the error
     * handler lowers it again, so a failed page is retried on the next load-more.
     */
    private int page = 1;
    /**
     * Read from the "sport" extra; when true, every incoming item is retagged as sport before the
     * kind is chosen.
     */
    private boolean isSport;
    /**
     * Sort direction values sent as the request's sort parameter for product searches.
     */
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";

    /**
     * Order values sent as the request's order parameter for product searches; initSort and
     * onClick compare against these to decide which checkbox is highlighted.
     */
    public static final String ORDER_PRICE = "price";
    public static final String ORDER_SALES = "sales";
    public static final String ORDER_RECOMMEND = "recommend";
    public static final String ORDER_SALE_TIME = "sale_time";
    private View mSearchSortTag;
    private CheckBox mCbPrices;
    private CheckBox mCbSales;
    private CheckBox mCbRecommend;
    private CheckBox mCbTime;
    /**
     * Product sort state, created only by initSort, so it is null for every other kind of result.
     */
    private FilterModel mFilterModel;

    /**
     * The title bar's left button closes the screen.
     */
    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {

        @Override
        public void onLeftClick() {
            finish();
        }
    };

    /**
     * Mutable holder for the product sort and filter choices; order and sort go into product
     * requests, and checkedId and tagId are recorded from the radio group.
     */
    public static class FilterModel {
        String order;
        String sort;
        String categoryId;
        String tagId;
        int checkedId;

        @Override
        public String toString() {
            return "FilterModel{" +
                    "order='" + order + '\'' +
                    ", sort='" + sort + '\'' +
                    ", category_id='" + categoryId + '\'' +
                    ", tag_id='" + tagId + '\'' +
                    '}';
        }
    }

    /**
     * The instrumentation start and end calls bracket super.onCreate and init, so the measured
     * creation time includes view setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void init() {
        mTitle = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitle.setTitle(getString(R.string.search_result));
        mTitle.setTitleViewListener(mTitleViewListener);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        // On API 19 and up the title bar gets top padding equal to the status bar height, so its
        // content sits below the status bar.
        if (Build.VERSION.SDK_INT >= 19)
            mTitle.setPadding(0, AppUtils.getStatusBarHeight(getApplicationContext()), 0, 0);
        // Result list and keyword come from the launching intent; the list may be null, in which
        // case none of the kind branches below run.
        list = getIntent().getParcelableArrayListExtra("result");
        keywords = getIntent().getStringExtra("keyword");
        adapter = new SearchResultAdapter(this, list);
        isSport = getIntent().getBooleanExtra("sport", false);
        lv = (XListView) findViewById(R.id.list_view);
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(2);
        lv.setFooterReady(true);
        lv.setAdapter(adapter);
        lv.setXListViewListener(this);
        lv.setOnItemClickListener(this);
        lv.setOnTouchListener(this);
        emptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mSearchSortTag = findViewById(R.id.view_search_sort);
        // The kind is decided from the first item alone, so a mixed list is treated entirely as
        // that item's kind.
        if (list != null&&list.size()>0){
            if (isSport){
                for (SearchModel bean : list) {
                    bean.itemType = "sport";
                }
            }
            TextView tv = (TextView) findViewById(R.id.info);
            // Keywords longer than 8 characters are cut for display: "basketball" (10) becomes
            // "basketba...", while "nba" is shown as is.
            String keyword = TextUtils.isEmpty(keywords)? "" : (keywords.length()>8? keywords.substring(0, 8) + "..." : keywords);
            if (list.get(0).itemType.equals("user")){
                tv.setText(String.format(getString(R.string.contain_keyword_user),keyword));
                type = "user";
                emptyView.show(false);
                mSearchSortTag.setVisibility(View.GONE);
                lv.setPullLoadEnable(4);
            } else if (list.get(0).itemType.equals("sport")){
                tv.setText(String.format(getString(R.string.contain_keyword_team),keyword));
                type = "sport";
                mSearchSortTag.setVisibility(View.GONE);
                requestSearch();
            } else if (list.get(0).itemType.equals("topic")){
                tv.setText(String.format(getString(R.string.contain_keyword_topic),keyword));
                type = "topic";
                mSearchSortTag.setVisibility(View.GONE);
                emptyView.show(false);
                lv.setPullLoadEnable(4);
            } else if (list.get(0).itemType.equals("product")) {
                tv.setText(String.format(getString(R.string.contain_keyword_product),keyword));
                type = "product";
                mSearchSortTag.setVisibility(View.VISIBLE);
                emptyView.show(false);
                initSort();
                lv.setPullLoadEnable(4);
            } else if (list.get(0).itemType.equals("feed")) {
                tv.setText(String.format(getString(R.string.contain_keyword_feed),keyword));
                // Items tagged "feed" use the request type "feed_account", which is also the value
                // handleResult matches on.
                type = "feed_account";
                mSearchSortTag.setVisibility(View.GONE);
                emptyView.show(false);
                lv.setPullLoadEnable(4);
            }
        }
    }

    /**
     * Wires the four sort checkboxes and builds the default filter. Recommend gets only a click
     * listener, because it has no direction; price, sales and time also get a checked-change
     * listener that sets the direction.
     */
    private void initSort() {
        mCbPrices = (CheckBox) findViewById(R.id.cb_price);
        mCbSales = (CheckBox) findViewById(R.id.cb_sales);
        mCbRecommend = (CheckBox) findViewById(R.id.cb_recommend);
        mCbTime = (CheckBox) findViewById(R.id.cb_time);

        mCbPrices.setOnCheckedChangeListener(this);
        mCbSales.setOnCheckedChangeListener(this);
        mCbTime.setOnCheckedChangeListener(this);

        mCbPrices.setOnClickListener(this);
        mCbRecommend.setOnClickListener(this);
        mCbSales.setOnClickListener(this);
        mCbTime.setOnClickListener(this);

        // Both fields start null on a new FilterModel, so the defaults below always apply here:
        // order becomes recommend and sort becomes asc. Only the recommend branch then runs, and
        // the other boxes stay unselected.
        mFilterModel = new FilterModel();

        if (TextUtils.isEmpty(mFilterModel.order)) {
            mFilterModel.order = SearchResultActivity.ORDER_RECOMMEND;
        }

        if (TextUtils.isEmpty(mFilterModel.sort)) {
            mFilterModel.sort = SearchResultActivity.SORT_ASC;
        }

        // Selected marks the active order; checked marks the direction, with checked meaning asc
        // and unchecked meaning desc.
        if (mFilterModel.order.equals(SearchResultActivity.ORDER_PRICE)) {
            mCbPrices.setSelected(true);
            if (mFilterModel.sort.equals(SearchResultActivity.SORT_ASC)) {
                mCbPrices.setChecked(true);
            } else if (mFilterModel.sort.equals(SearchResultActivity.SORT_DESC)) {
                mCbPrices.setChecked(false);
            }
        } else if (mFilterModel.order.equals(SearchResultActivity.ORDER_RECOMMEND)) {
            mCbRecommend.setSelected(true);
        } else if (mFilterModel.order.equals(SearchResultActivity.ORDER_SALES)) {
            mCbSales.setSelected(true);
            if (mFilterModel.sort.equals(SearchResultActivity.SORT_ASC)) {
                mCbSales.setChecked(true);
            } else if (mFilterModel.sort.equals(SearchResultActivity.SORT_DESC)) {
                mCbSales.setChecked(false);
            }
        } else if (mFilterModel.order.equals(SearchResultActivity.ORDER_SALE_TIME)) {
            mCbTime.setSelected(true);
            if (mFilterModel.sort.equals(SearchResultActivity.SORT_ASC)) {
                mCbTime.setChecked(true);
            } else if (mFilterModel.sort.equals(SearchResultActivity.SORT_DESC)) {
                mCbTime.setChecked(false);
            }
        }
    }

    /**
     * Builds the query from keywords, type and page, plus order and sort for products, then queues
     * a request whose response is appended to list. Callers set page first: 1 for a fresh search,
     * higher for load-more.
     */
    public void requestSearch(){
        // On a first page the old results are dropped before the request, so the new page replaces
        // them instead of being appended.
        if (page <= 1) {
            list.clear();
            emptyView.show(true);
        }

        Map<String, String> map = new HashMap<>();
        map.put("keywords", keywords);
        map.put("type", type);
        map.put("page", page + "");
        // Only product searches send order and sort; for example, a price search sorted high to
        // low sends order=price and sort=desc with page=1.
        if (type.equals("product")) {
            map.put("order", mFilterModel.order + "");
            map.put("sort", mFilterModel.sort + "");
        }

        GsonRequest<SearchModel> request = new GsonRequest<>(ApiConfig.Hosts.NEW_DOMAIN + "/search", SearchModel.class, getHeader(), new Listeners.ResponseListener<SearchModel>() {
            @Override
            public void onResponse(SearchModel response) {
                handleResult(response);
            }

            // Reads only the response field that matches the current type. A non-empty page is
            // appended and the whole list is handed back to the adapter with load mode 1; an empty
            // page sets mode 3.
            public void handleResult(SearchModel response) {
                emptyView.show(false);
                if (response != null) {
                    if (type.equals("sport")){
                        if (response.sports!= null&&response.sports.size()>0){
                            list.addAll(response.sports);
                            adapter.setList(list);
                            lv.setPullLoadEnable(1);
                        }else {
                            lv.setPullLoadEnable(3);
                        }
                    }else if (type.equals("user")){
                        if (response.users!= null&&response.users.size()>0){
                            list.addAll(response.users);
                            adapter.setList(list);
                            lv.setPullLoadEnable(1);
                        }else {
                            lv.setPullLoadEnable(3);
                        }
                    }else if (type.equals("topic")){
                        if (response.topics!= null&&response.topics.size()>0){
                            list.addAll(response.topics);
                            adapter.setList(list);
                            lv.setPullLoadEnable(1);
                        }else {
                            lv.setPullLoadEnable(3);
                        }
                    } else if (type.equals("product")) {
                        if (response.products != null && response.products.size() > 0) {
                            list.addAll(response.products);
                            adapter.setList(list);
                            lv.setPullLoadEnable(1);
                        } else {
                            lv.setPullLoadEnable(3);
                        }
                    } else if (type.equals("feed_account")) {
                        if (response.feed_accounts != null && response.feed_accounts.size() > 0) {
                            list.addAll(response.feed_accounts);
                            adapter.setList(list);
                            lv.setPullLoadEnable(1);
                        } else {
                            lv.setPullLoadEnable(3);
                        }
                    }
                } else {
                    // A null response ends the load-more spinner and sets mode 3, the same mode as
                    // an empty page.
                    lv.stopLoadMore();
                    lv.setPullLoadEnable(3);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips the UI updates once the activity is closing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                emptyView.show(false);
                lv.stopLoadMore();
                lv.setPullLoadEnable(2);
                // Undoes the increment from onLoadMore, so a failure on page 3 leaves page at 2
                // and the next load-more asks for page 3 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                // Uses the server's error message when one can be parsed, and otherwise the
                // generic failure string.
                ErrorEntity errorEntity = AppUtils.parseError(error);
                String message = null;
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    message = errorEntity.getMessage();
                }
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.request_message_fail);
                }
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
        // Parameters are attached before addRequest queues the request; responses come back
        // through the two listeners above.
        request.setParams(map);
        addRequest(request);
    }

    /**
     * Opens a detail screen chosen by the adapter's view type for the tapped row. List indices are
     * one lower than positions, so a tap at position 3 reads list.get(2).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tracker.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        try {
            // View types 0, 1, 2, 3 and 5 are handled; any other type does nothing on tap.
            int itemViewType = adapter.getItemViewType(position - 1);
            switch (itemViewType) {
                // 球员、运动员点击
                case 0:
                    Intent intent;
                    // Coach entries open the coach screen and customtag entries open the
                    // other-info screen. Any other type, including null, falls to default and
                    // opens the player screen; default matches only when no case does, whatever
                    // its place in the switch.
                    switch (list.get(position-1).type) {
                        case "coach":
                            intent = new Intent(getApplicationContext(), CoachInfoActivity.class);
                            intent.putExtra("coachId", list.get(position-1).person_id);
                            break;
                        default:
                            intent = new Intent(getApplicationContext(), PlayerInfoActivity.class);
                            intent.putExtra("playerId", list.get(position-1).person_id);
                            break;
                        case "customtag":
                            intent = new Intent(getApplicationContext(), com.ralvador.news.OtherInfoActivity.class);
                            intent.putExtra("playerId", list.get(position-1).person_id);
                            break;
                    }
                    startActivity(intent);

                    break;
                case 1:
                    intent = new Intent(getApplicationContext(),
                            TeamInfoActivity.class);
                    intent.putExtra("teamId", list.get(position-1).team_id);
                    // Unlike the lookups above, the entry pose records the raw position without
                    // the minus one.
                    PageEntryPoseModel pose = PageEntryPoseModel.ofClick().setPosition(position);
                    ActivityLauncher.launch(getMyself().getActivity(), intent, pose);
                    break;
                case 2:
                    intent = new Intent(getApplicationContext(),
                            PersonalInfoCenterActivity.class);
                    // The profile screen gets only avatar and id; the username is left empty.
                    ProfileUser user = new ProfileUser();
                    user.setAvatar(list.get(position-1).avatar);
                    user.setId(list.get(position-1).id + "");
                    user.setUsername("");
                    intent.putExtra("profile_user", user);
                    startActivity(intent);
                    break;
                // 话题
                case 3:
                    intent = new Intent(context, ThreadInfoActivity.class);
                    intent.putExtra("tid", list.get(position - 1).id);
                    intent.putExtra("position", -1);
                    startActivity(intent);
                    break;
                // Subscription entries build their intent from user_id and hand it to the scheme
                // router with this screen's scheme; a null item is skipped.
                case 5:
                    SearchModel searchModel = list.get(position - 1);
                    if (searchModel != null) {
                        intent = SubscriptionInfoActivity.getIntent(context, searchModel.user_id);
                        SchemeRouter.route(context, intent, getScheme());
                    }
                    break;
            }
        } finally {
            // The exit hook runs even if the lookup or launch throws, so it always pairs with the
            // enter hook above.
            NBSActionInstrumentation.onItemClickExit();
        }
    }

    /**
     * Moves focus to the list on any touch. The event is then passed to the activity's own
     * onTouchEvent, and its result decides whether the list still receives the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        lv.requestFocus();
        return super.onTouchEvent(event);
    }

    /**
     * Pull-to-refresh is switched off in init, so this callback has nothing to do.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * The page is raised before requesting; if the request fails, onErrorResponse lowers it again.
     */
    @Override
    public void onLoadMore() {
        page++;
        requestSearch();
    }

    /**
     * Reads the tag stored on the checked radio button as a mall tag entity and remembers the
     * checked id. A new search at the current page runs only when that button carries such a tag.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Tracker.onCheckedChanged(group, checkedId);
        MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity tagsEntity = (MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity) group
                .findViewById(checkedId).getTag();
        mFilterModel.checkedId = checkedId;
        if (tagsEntity != null) {
            mFilterModel.tagId = tagsEntity.getTag_id() + "";
            requestSearch();
        }
    }

    /**
     * Sets only the direction, and only for price, sales and time: checked means asc, unchecked
     * means desc. The order and the request are handled in onClick.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Tracker.onCheckedChanged(buttonView, isChecked);
        switch (buttonView.getId()) {
            case R.id.cb_price:
                if (isChecked) {
                    mFilterModel.sort = SearchResultActivity.SORT_ASC;
                } else {
                    mFilterModel.sort = SearchResultActivity.SORT_DESC;
                }
                break;
            case R.id.cb_sales:
                if (isChecked) {
                    mFilterModel.sort = SearchResultActivity.SORT_ASC;
                } else {
                    mFilterModel.sort = SearchResultActivity.SORT_DESC;
                }
                break;
            case R.id.cb_time:
                if (isChecked) {
                    mFilterModel.sort = SearchResultActivity.SORT_ASC;
                } else {
                    mFilterModel.sort = SearchResultActivity.SORT_DESC;
                }
                break;
        }
    }

    /**
     * CompoundButton flips its checked state before the click listener runs, so onCheckedChanged
     * has already set sort by the time a case here starts. Every case resets page to 1, so the new
     * sort replaces the current results.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            switch (v.getId()) {
                case R.id.cb_price:
                    page = 1;
                    mFilterModel.order = SearchResultActivity.ORDER_PRICE;
                    // Tapping the active price box keeps the flipped direction: asc then tap gives
                    // desc, and that is what gets requested.
                    if (mCbPrices.isSelected()) {
                        requestSearch();
                    } else {
                        // Tapping price while another order is active forces it back to checked
                        // (asc) and moves the highlight to price alone.
                        mCbPrices.setChecked(true);
                        mCbPrices.setSelected(true);
                        mCbRecommend.setSelected(false);
                        mCbSales.setSelected(false);
                        mCbTime.setSelected(false);
                        requestSearch();
                    }
                    break;
                case R.id.cb_recommend:
                    page = 1;
                    mFilterModel.order = SearchResultActivity.ORDER_RECOMMEND;
                    // Recommend has no direction, so sort is emptied and an empty sort value is
                    // sent.
                    mFilterModel.sort = "";
                    mCbRecommend.setSelected(true);
                    mCbPrices.setSelected(false);
                    mCbSales.setSelected(false);
                    mCbTime.setSelected(false);
                    requestSearch();
                    break;
                case R.id.cb_sales:
                    page = 1;
                    mFilterModel.order = SearchResultActivity.ORDER_SALES;
                    if (mCbSales.isSelected()) {
                        requestSearch();
                    } else {
                        // Switching to sales or time forces the box unchecked, so these orders
                        // start at desc, while price starts at asc.
                        mCbSales.setChecked(false);
                        mCbSales.setSelected(true);
                        mCbRecommend.setSelected(false);
                        mCbPrices.setSelected(false);
                        mCbTime.setSelected(false);
                        requestSearch();
                    }

                    break;
                case R.id.cb_time:
                    page = 1;
                    mFilterModel.order = SearchResultActivity.ORDER_SALE_TIME;
                    if (mCbTime.isSelected()) {
                        requestSearch();
                    } else {
                        mCbTime.setChecked(false);
                        mCbTime.setSelected(true);
                        mCbRecommend.setSelected(false);
                        mCbPrices.setSelected(false);
                        mCbSales.setSelected(false);
                        requestSearch();
                    }
                    break;
            }
        } finally {
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Each remaining lifecycle and key override only reports the event to the instrumentation
     * agent around the framework call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Begin and end hooks bracket super.onRestart so the agent can time the restart.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Start and stop are reported to the agent's application state monitor, which lets it tell
     * when the app comes to the foreground or goes to the background.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
