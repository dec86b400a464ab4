/*
 * Shows one news column as a paged list with a header for the column's title, description, banner
 * and avatar. onCreate builds the item click listener and adapter, wires the views, then runs the
 * first refresh. Pull-to-refresh reloads page 1, and reaching the end of the list while scrolling
 * is idle requests the next page. The callbacks in requestNewsList update the shared list,
 * pageNumber, isLoading and the adapter's load-more state, and the page-1 response also fills the
 * header. A weakly held layout listener records where the refresh layout sits, and the scroll
 * listener uses that position to decide when pull-to-refresh may be enabled.
 */
package com.ralvador.news;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ParseText;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.DividerDecoration;
import router.SchemeRouter;
import com.ralvador.library.perseus.RequestFactory;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.converter.BitmapConverter;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.perseus.request.RequestBuilder;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.ColumnAdapter;
import com.ralvador.news.entity.ColumnListEntity;
import com.ralvador.news.entity.NewsEntity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.news.view.XListView;
import com.alvoro.core.CoreUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Reached by the route path "/news/Column" and reads the column from the "NEWS_ID_KEY" intent
 * extra.
 */
@Router
@Route(path = "/news/Column")
@NBSInstrumented
public class ColumnActivity extends BaseActivity implements XListView.OnXListViewListener {

    /**
     * Key passed with the list view when onRefresh saves the refresh time.
     */
    private static final String REFRESH_TIME = "latest_refresh_time";
    public NBSTraceUnit _nbs_trace;
    private EmptyView mEmptyView;
    private RecyclerView mXListView;
    private ColumnAdapter adapter;
    private String channelParams;
    /**
     * Page most recently requested: reset to 1 by onRefresh, raised by onLoadMore, and rolled back
     * by the error listener when a later page fails.
     */
    private int pageNumber = 1;
    /**
     * Set on every item click, even when no item is found, so that onResume redraws the list once
     * after the user comes back.
     */
    private AtomicBoolean toNotify = new AtomicBoolean(false);
    /**
     * List handed to the adapter. The page-1 response clears it and every non-empty response
     * appends to it.
     */
    private List<NewsEntity> listNewsModels;
    /**
     * Stops the scroll listener from starting a second load-more request. It is set there and
     * cleared only by responses or errors for pages other than 1.
     */
    private boolean isLoading = false;

    /**
     * Largest top coordinate of the refresh layout's visible rect that the layout listener has
     * seen. The list must reach this top before pull-to-refresh is enabled again.
     */
    private int listRectTop;
    private SwipeRefreshLayout swipeRefreshLayout;

    private UnifyImageView head;
    private View.OnClickListener listener;
    private FrameLayout playinfo;
    private TextView column_title;
    private TextView sub_title;
    private Button follow_btn;
    private Toolbar toolbar;
    private boolean followed;
    private int columnId;
    private CommonLinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        // May be null, and requestNewsList then falls back to a fixed channel value.
        channelParams = getIntent().getStringExtra("NEWS_ID_KEY");

        listNewsModels = new ArrayList<>();
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toNotify.set(true);
                // The item is found through the clicked view's adapter position. A null item ends
                // the click without opening anything.
                NewsEntity data = adapter.getItem(mXListView.getChildAdapterPosition(v));
                if (data == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                newItemClick((NewsEntity) data);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Built before setupViews, because setupViews attaches it to the RecyclerView and the
        // scroll listener reads its item count.
        adapter = new ColumnAdapter(this, listNewsModels, null, listener);
        setupViews();
        // Runs after setupViews because onRefresh and the request callbacks use mXListView,
        // mEmptyView and swipeRefreshLayout.
        refresh();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.clearAnimation();
        }
    }

    private void setupViews() {
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        layoutManager = new CommonLinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mXListView = (RecyclerView) findViewById(R.id.latest_news_listdata);
        mXListView.setLayoutManager(layoutManager);

        mXListView.setAdapter(adapter);
        mXListView.addItemDecoration(new DividerDecoration(this, 1, 0.0F, 0));
        swipeRefreshLayout = ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout));
        // The weak listener runs on every global layout and updates listRectTop.
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mXListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //最后一个可视的ITEM

                if (!isLoading && adapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onLoadMore();
                } else {
                    // In other cases refresh is enabled only when the first item is fully visible
                    // and the list's top is at or below listRectTop. Every other path falls
                    // through to disable it.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        mXListView.getGlobalVisibleRect(mRect);
                        if (mRect.top >= listRectTop) {
                            swipeRefreshLayout.setEnabled(true);
                            return;
                        }
                    }
                }
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement disables refresh. Only a later scroll-state change can
                // enable it again.
                swipeRefreshLayout.setEnabled(false);
            }
        });

        playinfo = (FrameLayout) findViewById(R.id.playinfo);
        head = (UnifyImageView) findViewById(R.id.head);
        column_title = (TextView) findViewById(R.id.column_title);
        sub_title = (TextView) findViewById(R.id.sub_title);
        follow_btn = (Button) findViewById(R.id.follow_btn);

        final FloatingTextView mTitle = (FloatingTextView) findViewById(R.id.title);
        // Makes the toolbar background opaque while the floating title is visible and
        // half-transparent while it is not.
        mTitle.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onButtonVisibleChanged(boolean isVisible) {
            }

            @Override
            public void onTitleVisibleChanged(boolean isVisible) {
                if (isVisible) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.title));
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.half_transparent));
                }
            }

            @Override
            public void onPaddingChanged(int padding) {
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Posted so that toolbar_layout has been measured before its height is read. On API 19 and
        // above the status bar height is added to the height and used as top padding. Example: a
        // layout of 168 px and a status bar of 72 px give a height of 240 px with 72 px of top
        // padding. The final height becomes the title's threshold.
        toolbar.post(new Runnable() {
            @TargetApi(14)
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    toolbar.getLayoutParams().height = findViewById(R.id.toolbar_layout).getHeight() + AppUtils.getStatusBarHeight(context);
                    toolbar.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
                } else {
                    toolbar.getLayoutParams().height = findViewById(R.id.toolbar_layout).getHeight();
                }
                mTitle.setThreshold(toolbar.getLayoutParams().height);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ColumnActivity.this.onRefresh();
            }
        });
    }

    public void refresh() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, and that response replaces the list instead
        // of appending to it.
        pageNumber = 1;
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        requestNewsList(this, channelParams, pageNumber);
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request is sent, so the error listener must roll it
        // back if this page fails.
        pageNumber++;
        requestNewsList(this, channelParams, pageNumber);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The flag is cleared after the redraw, so a return without a new click does not redraw
        // again.
        if (adapter != null && toNotify.get()) {
            adapter.notifyDataSetChanged();
            toNotify.set(false);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Removes the layout listener before finishing. API 16 added removeOnGlobalLayoutListener,
        // and older versions use the deprecated name. Both calls are guarded by isAlive because a
        // dead observer throws on removal.
        if (swipeRefreshLayout != null && swipeRefreshLayout.getViewTreeObserver() != null) {
            if (Build.VERSION.SDK_INT >= 16 && swipeRefreshLayout.getViewTreeObserver().isAlive()) {
                swipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            } else if (swipeRefreshLayout.getViewTreeObserver().isAlive()) {
                swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }
        }
        super.finish();
        // No enter animation. The closing screen slides out to the right.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    /**
     * Reused by every scroll-state callback for the list's visible rect.
     */
    private Rect mRect = new Rect();
    private WeakActivityListener mOnGlobalLayoutListener = new WeakActivityListener(this);

    /**
     * Static and holding only a weak reference, so the view tree observer does not keep the
     * activity alive.
     */
    private static class WeakActivityListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private WeakReference<ColumnActivity> activityRef;

        public WeakActivityListener(ColumnActivity activity) {
            activityRef = new WeakReference<ColumnActivity>(activity);
        }

        @Override
        public void onGlobalLayout() {
            // Does nothing once the activity has been collected.
            if (activityRef != null && activityRef.get() != null) {
                Rect r = new Rect();
                activityRef.get().swipeRefreshLayout.getGlobalVisibleRect(r);
                // Only ever raises the value. Example: tops of 0 and then 210 leave listRectTop at
                // 210.
                if (activityRef.get().listRectTop < r.top) {
                    activityRef.get().listRectTop = r.top;
                }
            }
        }
    }

    /**
     * Fills the header from a NewsEntity built from the page-1 response. The banner loads
     * asynchronously, while the texts and avatar are set at once.
     */
    public void setHeadViewData(final NewsEntity columnEntity) {
        column_title.setText(columnEntity.getTitle());
        sub_title.setText(columnEntity.getDescription());

        if (!TextUtils.isEmpty(columnEntity.getLitpic())) {
            ((RequestBuilder) RequestFactory.INSTANCE.load(columnEntity.getLitpic()).converter(new BitmapConverter(1024 * 10, 1024 * 10))).enqueue(new ResponseListener<Bitmap>() {
                @Override
                public void onResponse(@NotNull NetworkResponse<Bitmap> response) {
                    Bitmap bitmap = response.getResult();
                    if (bitmap != null) {
                        // On API 16 and above the banner area is also resized to the screen width
                        // at 16:9. Example: a width of 1080 gives 1080 * 9 / 16 = 607 with integer
                        // division. Older versions only set the background.
                        if (Build.VERSION.SDK_INT >= 16) {
                            playinfo.setBackground(new BitmapDrawable(bitmap));
                            ViewGroup.LayoutParams params = playinfo.getLayoutParams();
                            params.width = context.getResources().getDisplayMetrics().widthPixels;
                            params.height = params.width * 9 / 16;
                            playinfo.setLayoutParams(params);

                        } else {
                            playinfo.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                }

                @Override
                public void onError(@NotNull NetworkResponse<Bitmap> response) {

                }
            });
        }

        // Set on every call, whether or not a banner exists.
        head.setImageURI(AppUtils.getImageUri(columnEntity.getAvatar()));
    }

    private void requestNewsList(Context context, String channel, final int page) {
        // Both a missing value and the literal text "null" fall back to a fixed channel value.
        if (channel == null || channel.equals("null")) {
            channel = "721,722";
        }
        // The URL is the API host, then "/old/columns/", the channel and the page number. The JSON
        // is parsed into ColumnListEntity, and the request is queued by addRequest at the end of
        // this method.
        GsonRequest request = new GsonRequest(ApiConfig.ApiEndpoints.apiHost + "/old/columns/" + channel + "?page=" + page, ColumnListEntity.class, getHeader(), new Listeners.ResponseListener<ColumnListEntity>() {
            @Override
            public void onResponse(ColumnListEntity response) {
                // Hidden at the start of every successful response, before deciding whether it
                // must show again.
                mEmptyView.show(false);
                // An empty or null response shows the empty view only when the adapter has no
                // items. Otherwise the loaded items stay and only the load-more state changes.
                // The refresh spinner stops in both cases.
                if (response == null || response.getData() == null || response.getData().isEmpty()) {
                    if (adapter.getCount() < 1) {
                        mEmptyView.onEmpty();
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        adapter.setLoadMoreState(3);
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    // Only page 1 sets the column id and follow flag, builds the header, and
                    // clears the old items before the new ones are appended.
                    if (page == 1) {
                        columnId = response.getId();
                        followed = response.is_follow();

                        NewsEntity head = new NewsEntity();
                        head.set_follow(response.is_follow());
                        head.setTitle(response.getTitle());
                        head.setDescription(response.getDescription());
                        head.setAvatar(response.getAvatar());
                        head.setLitpic(response.getBanner());

                        setHeadViewData(head);
                        listNewsModels.clear();
                    }
                    listNewsModels.addAll(response.getData());
                    adapter.setList(listNewsModels);

                    // The load-more state depends on the total list size, not on the size of this
                    // page. Example: a first page of 20 items gives state 2, and one of 12 items
                    // gives state 3. Later pages set state 3 only while the total stays under 20.
                    int size = listNewsModels.size();
                    if (pageNumber > 1) {
                        if (size < 20) {
                            adapter.setLoadMoreEnable(true);
                            adapter.setLoadMoreState(3);
                        }
                    } else {
                        // The refresh spinner is stopped only in the first-page branch.
                        swipeRefreshLayout.setRefreshing(false);
                        if (size >= 20) {
                            adapter.setLoadMoreEnable(true);
                            adapter.setLoadMoreState(2);
                        } else {
                            adapter.setLoadMoreEnable(true);
                            adapter.setLoadMoreState(3);
                        }
                    }
                }
                // Responses for page 1 leave isLoading unchanged.
                if (page != 1) isLoading = false;
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Returns without touching any view once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                mEmptyView.show(false);
                // A failed later page clears isLoading and rolls pageNumber back only if no newer
                // page has been requested. Example: if page 3 fails while pageNumber is 3, it
                // becomes 2, so the next scroll asks for page 3 again.
                if (page != 1) {
                    isLoading = false;
                    if (pageNumber == page) {
                        pageNumber = page - 1;
                    }
                }
                // Every error ends in load-more state 3, the same state used when a refresh finds
                // the list empty.
                adapter.setLoadMoreEnable(true);
                adapter.setLoadMoreState(3);
            }
        });
        addRequest(request);
    }

    private void newItemClick(NewsEntity currentModel) {
        // Records the item as read, both by its raw aid and by the parsed numeric id, before
        // navigating. The numeric id is also used for the detail intent.
        AdsReadStore.saveReadAid(context, currentModel.getAid());
        long newsId = CoreUtils.parseLong(currentModel.getAid());
        AdsReadStore.saveReadId(context, newsId);
        Intent intent = null;
        // A non-empty scheme is routed through SchemeRouter. Otherwise the item opens in
        // NewsDetailActivity by its parsed id. A null intent is ignored.
        if (!TextUtils.isEmpty(currentModel.getScheme())) {
            // A non-empty scheme goes through SchemeRouter. Otherwise the item opens in
            // NewsDetailActivity by its numeric id, marked as a headline. A null intent opens
            // nothing.
            intent = SchemeRouter.getInstance().buildIntent(ColumnActivity.this, currentModel.getScheme());
        } else {
            intent = NewsDetailActivity.getIntent(getApplicationContext(), new NewsExtraModel.Builder().newsId(newsId).navigationStartTime(System.currentTimeMillis()).isHeadLine(true).build());
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is reported to the monitoring instrumentation before default handling, and the
        // default result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the application state monitor before the corresponding
        // super calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
