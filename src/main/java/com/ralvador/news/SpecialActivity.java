/*
 * Shows a special-topic page whose id arrives as the "NEWS_ID_KEY" extra: a summary row followed
 * by news rows, grouped under section headers when there are several sections. Every server
 * response clears and rebuilds the shared items list that the adapter renders. Each response also
 * records the follow flag and topic id that the follow toggle relies on. Following requires login;
 * logged-out users are routed to the login page. Tapping a news row opens the article detail page
 * and flags the adapter for a refresh on the next resume.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ParseText;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.SpecialAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.NewsEntity;
import com.ralvador.news.entity.SpecialEntity;
import com.ralvador.news.entity.SpecialItemEntity;
import com.ralvador.news.entity.SpecialSectionEntity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.PinnedSectionListView;
import com.ralvador.news.view.XListView;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/news/Special")
@Router
@NBSInstrumented
public class SpecialActivity extends BaseDqdActivity implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {
    private PinnedSectionListView mXListView;
    private SpecialAdapter adapter;
    private EmptyView mEmptyView;
    /**
     * Key under which ParseText stores the last refresh time for this list.
     */
    private final String REFRESH_TIME = "latest_refresh_time";
    /**
     * Rows rendered by the adapter. request clears and rebuilds it on every response, and index 0
     * holds the summary row whenever the response was non-null.
     */
    private List<SpecialItemEntity> items = new ArrayList<>();
    /**
     * Topic id from the last response, used to build the follow and unfollow URL. It stays 0 until
     * a response arrives.
     */
    private int specialId;
    /**
     * Set when a row is tapped, so that onResume refreshes the adapter once on return and then
     * clears it.
     */
    private AtomicBoolean toNotify = new AtomicBoolean(false);
    /**
     * 该专栏是否关注
     */
    private boolean followed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        // The id arrives as a long, so when the extra is missing this becomes the string "0".
        channelParams = String.valueOf(getIntent().getLongExtra("NEWS_ID_KEY", 0));
        // Follow taps from the summary row call requestFollow for logged-in users. Other users go
        // to the login page with jump_when_success set to false and this page's scheme as
        // msg_refer.
        adapter = new SpecialAdapter(this, items) {
            @Override
            public void onFollowClicked() {
                if (AppUtils.isLogin(getApplicationContext())) {
                    requestFollow();
                } else {
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", getScheme()).navigation();
                }
            }
        };
        setupViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setupViews() {
        mXListView = (PinnedSectionListView) findViewById(R.id.latest_news_listdata);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mXListView.setEmptyView(mEmptyView);
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
        // Pull-to-refresh is disabled, so the onRefresh call at the end of setup starts the first
        // load.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(null);
        mXListView.setAdapter(adapter);
        onRefresh();
    }


    /**
     * Topic id string used in the request URL, in the scheme and as the AdsReadStore key.
     */
    String channelParams;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tracker.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        toNotify.set(true);
        // A tap at position 3 marks this channel id as read in AdsReadStore.
        if (!TextUtils.isEmpty(channelParams) && position == 3) {
            AdsReadStore.markRead(context, channelParams);
        }
        // Positions are offset by one from items: position 1 reads items[0], the summary row.
        Object object = items.get(position - 1);
        if (object == null || !(object instanceof SpecialItemEntity)) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        SpecialItemEntity specialItemEntity = (SpecialItemEntity) object;
        // Only rows of type 0 open an article. The summary and section rows built in request are
        // constructed with 1 and 2 and return here.
        if (specialItemEntity.getType() != 0) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // The detail page receives the row's article id, the tap time as its navigation start and
        // the headline flag.
        Intent intent  = NewsDetailActivity.getIntent(this, new NewsExtraModel.Builder()
                .newsId(specialItemEntity.getAid())
                .navigationStartTime(System.currentTimeMillis())
                .isHeadLine(true)
                .build());
        SchemeRouter.startActivity(context, intent, getScheme());
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onRefresh() {
        mXListView.setPullLoadEnable(2);
        // Stores the refresh time before the request goes out.
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        request(channelParams);
    }

    @Override
    public void onLoadMore() {
        // Sends the same request as a refresh. The response clears items first, so load-more
        // reloads the whole page instead of appending to it.
        request(channelParams);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The title bar is configured on every resume, not once in onCreate.
        mTitleView.setTitle(getString(R.string.column_st));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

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
        super.finish();
        // Closes with no enter animation and a slide-out to the right.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    private void requestFollow() {
        // The action follows the current state: when followed is true the POST goes to
        // /special/unfollow/<specialId>, otherwise to /special/follow/<specialId>.
        PostRequest request = new PostRequest(0, ApiConfig.ApiConstants.SERVICE_URL + "/special/" + (followed ? "unfollow" : "follow") + "/" + specialId, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // Passes the state from before the flip: 1 when this call unfollowed and 0 when it
                // followed.
                if (AppUtils.needSyncFollow(getApplicationContext(), followed ? 1 : 0)) {
                    AppService.sendCheckUserFollow(getApplicationContext());
                }
                followed = !followed;
                if (items == null || items.isEmpty()) {
                    return;
                }
                // Only the summary row at index 0 carries the follow flag, so it is the only row
                // updated.
                SpecialItemEntity entity = items.get(0);
                entity.set_follow(followed);
                adapter.notifyDataSetChanged();
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors that arrive while the activity is finishing or destroyed are dropped, so
                // no toast appears.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                String message = context.getString(R.string.threadl_failed);
                try {
                    // Uses the server's error message parsed from the response body when there is
                    // one. Any parse failure keeps the generic failure text.
                    if (error.networkResponse != null && error.networkResponse.getData() != null) {
                        ErrorEntity errorEntity = JSON.parseObject(new String(error.networkResponse.getData()), ErrorEntity.class);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            message = errorEntity.getMessage();
                        }
                    }
                } catch (Exception e) {
                    // Do nothing
                }
                ToastUtil.showText(context, message);
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    private void request(String id) {
        // A null id or the literal string "null" falls back to a fixed default id list.
        if (id == null || id.equals("null")) {
            id = "721,722";
        }
        GsonRequest<SpecialEntity> request = new GsonRequest<>(ApiConfig.ApiConstants.SERVICE_URL + "/old/specials/" + id, SpecialEntity.class, getHeader(), new Listeners.ResponseListener<SpecialEntity>() {
            @Override
            public void onResponse(SpecialEntity response) {
                // The list is cleared first, so a null response leaves it empty and the empty view
                // is shown.
                items.clear();
                if (response != null) {
                    followed = response.is_follow();
                    specialId = response.getId();
                    // The summary row is built from the topic's image, title, description and
                    // follow flag.
                    SpecialItemEntity entity = new SpecialItemEntity(response.getDescription(),
                            1);
                    entity.setLitpic(response.getLitpic());
                    entity.setTitle(response.getTitle());
                    entity.setDescription(response.getDescription());
                    entity.set_follow(response.is_follow());

                    items.add(entity);
                }
                if (response != null && response.getSections() != null && !response.getSections().isEmpty()) {
                    // A single section's news rows are listed without a header. With several
                    // sections, each one gets a header row first. Example: section A with 3
                    // articles and section B with 2 give 1 summary + A + 3 + B + 2 = 8 items.
                    if (response.getSections().size() == 1) {
                        for (SpecialSectionEntity sectionEntity : response.getSections()) {
                            for (NewsEntity newsEntity : sectionEntity.getList()) {
                                items.add(new SpecialItemEntity(newsEntity));
                            }
                        }
                    } else {
                        for (SpecialSectionEntity sectionEntity : response.getSections()) {
                            items.add(new SpecialItemEntity(sectionEntity.getName(), 2));
                            for (NewsEntity newsEntity : sectionEntity.getList()) {
                                items.add(new SpecialItemEntity(newsEntity));
                            }
                        }
                    }
                }
                // Both branches notify the adapter and stop the refresh and load-more indicators.
                // Only the empty case also shows the empty view.
                if (items == null || items.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    mEmptyView.onEmpty();
                    mXListView.stopLoadMore();
                    mXListView.stopRefresh();
                } else {
                    adapter.notifyDataSetChanged();
                    mXListView.stopLoadMore();
                    mXListView.stopRefresh();
                }
            }

        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramVolleyError) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On failure the current rows stay in place, but the empty view is signalled and
                // the loading indicators stop.
                mEmptyView.onEmpty();
                mXListView.stopLoadMore();
                mXListView.stopRefresh();
            }
        });

        addRequest(request);
    }

    @Override
    public String getScheme() {
        // Scheme built from the "article/special" path and the topic id. It also serves as the
        // login referrer and is passed when opening an article.
        return super.getScheme("article/special", channelParams);
    }
    
	private static final String tag = "SpecialActivity";
	
	public NBSTraceUnit _nbs_trace;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events report to the tracing agent before the default handling runs.
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Restart, start and stop report to the tracing agent around their super calls.
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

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
