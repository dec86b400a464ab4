/*
 * Shows one question and its answers as a typed list in a RecyclerView, loaded from the ask-detail
 * endpoint on refresh and then page by page by following the `next` URL each response returns.
 * `requestQuestionData` fetches a page, `handleQuestionData` turns it into adapter items tagged
 * with view types (0 header, 5 channels, 1 answer count, 2 answer, 4 and 3 for hidden answers),
 * and the click listeners route each type to its own screen. The shared `isLoading` flag keeps
 * pull-to-refresh and scroll-to-end paging from overlapping, and `hideLoading` clears it when a
 * request finishes. The answer button starts an answer editor for a result, and the returned
 * answer is inserted into the list without reloading.
 */
package com.ralvador.news.ui.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.adapter.QuestionAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.QuestionEntity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.ui.base.create.olution.CreateSolutionActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NumberUtil;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Router
@NBSInstrumented
public class QuestionActivity extends BaseDqdActivity implements View.OnClickListener, XListView.OnXListViewListener {

    /**
     * Intent extra key for the question id; `getIntent` sets it and `onCreate` reads it.
     */
    public static final String EXTRA_QUESTION_ID = "question_id";
    /**
     * Value of `getHas_answered()` meaning the current user has already answered; in that case the
     * answer button shows a toast and does not open the editor.
     */
    private static final String HAS_ANSWER = "1";
    /**
     * Request code for the answer editor; `onActivityResult` only handles results carrying this
     * code.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Question from the latest refresh response; load-more pages never replace it, so sharing, the
     * answered check and the fold-reason link all use first-page data.
     */
    private QuestionEntity mQuestionEntity;
    private List<QuestionItemEntity> mQuestionItemEntities;
    private QuestionAdapter mQuestionAdapter;
    private RecyclerView mRecyclerView;
    private CommonLinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyView mEmptyView;
    /**
     * True while a refresh or load-more is in flight; the scroll and swipe listeners check it so
     * they cannot start a second request, and `hideLoading` resets it.
     */
    private boolean isLoading = false;
    private String mQuestionId;
    /**
     * URL of the next page taken from the last response; when empty, the current page is the last
     * one and load-more stops.
     */
    private String mNextUrl;
    /**
     * Hidden-answer count from the refresh response, kept for later pages so the last page knows
     * whether to append the hidden-answer items.
     */
    private int mHasHide;

    /**
     * Opens this screen through `SchemeRouter`, passing the caller's scheme along with the intent
     * built by `getIntent`.
     */
    public static void start(Context context, String questionId, String mScheme) {
        SchemeRouter.open(context, getIntent(context, questionId), mScheme);
    }

    public static Intent getIntent(Context context, String questionId){
        Intent intent = new Intent(context,QuestionActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        return intent;
    }

    /**
     * Shares only once a question has loaded. Every non-empty attachment file name is collected
     * and passed to `AppUtils.trimPlaceholders` for the title and content, but only when the
     * attachment list is non-empty, so text from a question without attachments is shared
     * unchanged.
     */
    private void startShare(){
        if (mQuestionEntity != null){
            String content = mQuestionEntity.getContent();
            String title = mQuestionEntity.getTitle();
            List<String> urlList = new ArrayList<>();
            if (mQuestionEntity.getAttachments() != null) {
                for (AttachmentEntity a : mQuestionEntity.getAttachments()) {
                    if (a != null && !TextUtils.isEmpty(a.getFile_name())) {
                        urlList.add(a.getFile_name());
                    }
                }
            }
            if (mQuestionEntity.getAttachments() != null && !mQuestionEntity.getAttachments().isEmpty()) {
                if (!TextUtils.isEmpty(content)) {
                    content = AppUtils.trimPlaceholders(content, urlList);
                }
                if (!TextUtils.isEmpty(title)) {
                    title = AppUtils.trimPlaceholders(title, urlList);
                }
            }
            ShareHelper.share(QuestionActivity.this, title, content,
                    mQuestionEntity.getShare_url(), "topic", mQuestionEntity.getId());
        }
    }

    /**
     * `mTitleView` is a field from the base activity. The left button closes the screen, and the
     * right button shares only when the loaded question has both a share URL and an id.
     */
    private void initTitleView(){
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setRightButton(R.drawable.lib_icon_share_top);
        mTitleView.setTitle(getResources().getString(R.string.question_and_answer));
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                if (null != mQuestionEntity && !TextUtils.isEmpty(mQuestionEntity.getShare_url())
                        && !TextUtils.isEmpty(mQuestionEntity.getId())) {
                    startShare();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.answer_float_btn) {
            // Logged-out users go to login first. If the question has not loaded yet,
            // `mQuestionEntity` is null, the answered check is skipped and the editor opens.
            if (!AppUtils.isLoggedIn(QuestionActivity.this)) {
                intoLogin();
            } else {
                if (null != mQuestionEntity && HAS_ANSWER.equals(mQuestionEntity.getHas_answered())){
                    ToastUtil.show(QuestionActivity.this, context.getString(R.string.has_answered));
                } else {
                    // The result comes back through `onActivityResult` with `REQUEST_CODE`.
                    startActivityForResult(CreateSolutionActivity
                            .getIntent(QuestionActivity.this, mQuestionId, 100, mQuestionId), REQUEST_CODE);
                }
            }
        } else if(v.getId() == R.id.refresh) {
            // The refresh button only gets this listener after a network error; this hides the
            // network status view before reloading.
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        } else if(v.getId() == R.id.bottom_left) {
            HistoryQuestionActivity.start(QuestionActivity.this, mQuestionId, mScheme);
            AnalyticsTracker.track(StatBuilder.build(getMyself()).build(),
                    "community_click", "ask_history_page",
                    mQuestionId, "ask_history", null, null);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Passes the current scheme as `msg_refer` so the login screen knows where it was opened from.
     */
    private void intoLogin() {
        ARouter.getInstance().build("/BnUserCenter/Login").withString("msg_refer", getScheme()).navigation();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer);
        // Without the extra, `mQuestionId` stays null and `requestQuestionData` returns at once,
        // so nothing loads.
        if (getIntent().hasExtra(EXTRA_QUESTION_ID)) {
            mQuestionId = getIntent().getStringExtra(EXTRA_QUESTION_ID);
        }
        // `initView` reaches `setupView`, which already sends the first refresh request before the
        // title bar is set up.
        initView();
        initTitleView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        findViewById(R.id.answer_float_btn).setOnClickListener(this);
        findViewById(R.id.bottom_left).setOnClickListener(this);
        setupView();
    }

    @Override
    protected void onDestroy() {
        AppUtils.unregister(this);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();
    }

    /**
     * Binds the adapter to a new empty list, attaches the scroll and swipe listeners, then starts
     * the first load. That first `onRefresh` call does not set `isLoading`, unlike a swipe
     * refresh.
     */
    public void setupView() {
        mQuestionItemEntities = new ArrayList<>();
        mQuestionAdapter = new QuestionAdapter(this, mQuestionItemEntities, getScheme(), mOnItemClickListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mQuestionAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when idle, not already loading, and the last adapter item is
                // visible. For example, with 12 items and last visible position 11, 11+1 equals 12
                // and paging starts.
                if (!isLoading && mQuestionAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition()+1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first item is fully visible, so a
                // downward swipe in mid-list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while another request is running, so a swipe cannot overlap a load-more.
                if (!isLoading) {
                    QuestionActivity.this.onRefresh();
                    isLoading = true;
                }
            }
        });
        onRefresh();
    }

    /**
     * Both refresh and load-more come here. An empty id aborts, and load-more with no `mNextUrl`
     * just clears the loading state. Refresh always uses the detail URL built from the id, while
     * load-more follows the server-provided next URL.
     */
    private void requestQuestionData(String questionId, final boolean isLoadMore) {
        if (TextUtils.isEmpty(questionId)) {
            return;
        }
        String url;
        if (isLoadMore) {
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                return;
            }
            url = mNextUrl;
        } else {
            url = ApiConfig.ApiEndpoints.baseUrl + "/v2/ask/detail/" + questionId;
        }
        GsonRequest<QuestionEntity> request = new GsonRequest<>(url, QuestionEntity.class, getHeader(),
                new Listeners.ResponseListener<QuestionEntity>() {
                    @Override
                    public void onResponse(QuestionEntity questionEntity) {
                        // Runs before anything else in the response, so the loading flag is reset
                        // even when the body turns out to be null.
                        hideLoading();
                        if (!isLoadMore) {
                            mQuestionEntity = questionEntity;
                        }
                        if (questionEntity != null) {
                            // Stored before `handleQuestionData`, which reads `mNextUrl` to decide
                            // whether this is the last page.
                            mNextUrl = questionEntity.getNext();
                            handleQuestionData(questionEntity, isLoadMore);
                        } else {
                            ToastUtil.show(getApplication(),
                                    getString(R.string.request_wrong));
                            // A failed first load closes the screen; a failed later page only
                            // shows the toast and keeps what is already on screen.
                            if (!isLoadMore) {
                                finish();
                            }
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Responses arriving after the screen is closing are dropped, so no views of a
                // dead activity are touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // Network failures keep the screen open and show a retry state. Other errors show
                // the server's message, or a generic one when none parses, and close the screen
                // only on the first load.
                if (NetworkUtils.isNetworkError(error)) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    findViewById(R.id.refresh).setOnClickListener(QuestionActivity.this);
                } else {
                    ErrorEntity errorEntity = AppUtils.parseError(error);
                    ToastUtil.show(context, (errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage())) ?
                            getString(R.string.request_fail) : errorEntity.getMessage());
                    if (!isLoadMore) {
                        finish();
                    }
                }
            }
        });
        addRequest(request);
    }

    /**
     * Must run on every finished path; otherwise `isLoading` stays true and both swipe and scroll
     * paging stop working.
     */
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    /**
     * On refresh, rebuilds the top of the list before appending answers; later pages only append.
     * Answers get type 2, and the last page gets the footer state plus any hidden-answer items.
     */
    private void handleQuestionData(QuestionEntity questionEntity, boolean isLoadMore) {
        QuestionItemEntity questionItemEntity;
        // Fetched before `clear()`, and the refresh branch then adds to both this list and
        // `getItems()`; the code relies on the two being the same list after clearing.
        List<QuestionItemEntity> resolveEntities = mQuestionAdapter.getItems();
        if (!isLoadMore) {
            mQuestionAdapter.clear();
            mHasHide = questionEntity.getHas_hide();
            // A header item (type 0) is added whenever the attachment list is non-null, even if
            // empty.
            if (questionEntity.getAttachments() != null) {
                questionItemEntity = new QuestionItemEntity();
                questionItemEntity.setAttachments(questionEntity.getAttachments());
                questionItemEntity.setContent(questionEntity.getContent());
                questionItemEntity.setTitle(questionEntity.getTitle());
                questionItemEntity.setViewType(0);
                mQuestionAdapter.getItems().add(questionItemEntity);
            }
            if (questionEntity.getChannels() != null) {
                questionItemEntity = new QuestionItemEntity();
                questionItemEntity.setViewType(5);
                questionItemEntity.setChannels(questionEntity.getChannels());
                resolveEntities.add(questionItemEntity);
            }
            // The answer-count item is inserted only when the list holds exactly two items,
            // meaning both the header and the channels are present. For example, attachments and
            // channels present with `answer_total` "7" gives [0,5], so the count goes to index 2,
            // giving [0,5,1]. If the channels are missing the size is 1 and no count item is
            // shown.
            if (NumberUtil.parseInt(questionEntity.getAnswer_total()) > 0) {
                questionItemEntity = new QuestionItemEntity();
                questionItemEntity.setAns_reply_total(questionEntity.getAnswer_total());
                questionItemEntity.setViewType(1);
                if (resolveEntities.size() == 2) {
                    resolveEntities.add(2, questionItemEntity);
                }
            }
        }
        List<QuestionItemEntity> answerEntities = questionEntity.getAnswer_list();
        if (answerEntities != null && answerEntities.size() > 0) {
            for (QuestionItemEntity item : answerEntities) {
                item.setViewType(2);
                resolveEntities.add(item);
            }
        }
        if (TextUtils.isEmpty(mNextUrl)) {
            // last page: append the entries for hidden answers when there are any
            if (mHasHide > 0) {
                // Order matters: type 4 (more answers) comes before type 3 (fold reason), and
                // footer state 6 marks this case, while state 3 means the end with nothing hidden
                // and 0 means more pages remain.
                QuestionItemEntity recomm = new QuestionItemEntity();
                recomm.setViewType(4);
                resolveEntities.add(recomm);
                QuestionItemEntity answer = new QuestionItemEntity();
                answer.setViewType(3);
                resolveEntities.add(answer);
                mQuestionAdapter.setLoadMoreState(6);
            } else {
                mQuestionAdapter.setLoadMoreState(3);
            }
        } else {
            mQuestionAdapter.setLoadMoreState(0);
        }

        mQuestionAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The tapped view's adapter position picks the item; a null item ends the click with
            // the exit call still made.
            int position = mRecyclerView.getChildAdapterPosition(view);
            QuestionItemEntity entity = mQuestionAdapter.getItem(position);
            if (entity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // view type 3 opens the page explaining why answers were folded
            if (entity.getViewType() == 3) {
                // Tries to open the fold-reason link as an in-app route first; if `SchemeRouter`
                // resolves no intent, it falls back to the web page route with the URL and the app
                // name as title.
                if (mQuestionEntity != null && mQuestionEntity.getReason_fold_url() != null) {
                    Intent intent = SchemeRouter.getInstance().resolve(getApplicationContext(), mQuestionEntity.getReason_fold_url());
                    if (intent != null) {
                        SchemeRouter.open(context, intent, getScheme());
                    } else {
                        ARouter.getInstance().build("/app/Web")
                                .withString("url", mQuestionEntity.getReason_fold_url())
                                .withString("title", getString(R.string.app_name))
                                .withString("msg_refer", getScheme())
                                .navigation();
                    }
                }
            } else if (entity.getViewType() == 4) {
                MoreSolutionActivity.start(QuestionActivity.this, mQuestionId, getScheme());
            } else if (entity.getViewType() == 1){
                HistoryQuestionActivity.start(QuestionActivity.this, mQuestionId, getScheme());
            } else {
                Intent intent = new Intent(QuestionActivity.this, SolutionDetailActivity.class);
                intent.putExtra("id", entity.getId());
                intent.putExtra("extra_from", "from_question");
                SchemeRouter.open(context, intent, getScheme());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public void onRefresh() {
        requestQuestionData(mQuestionId, false);
    }

    @Override
    public void onLoadMore() {
        requestQuestionData(mQuestionId, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // `resultCode` is not checked; any result with data holding a non-empty `CREATE_RESPONSE`
        // is parsed. The JSON object under `ret` becomes a type-2 answer item, and a parse error
        // is only logged.
        if (requestCode == REQUEST_CODE && data != null) {
            final String response = data.getStringExtra("CREATE_RESPONSE");
            if(!TextUtils.isEmpty(response)){
                try {
                    JSONObject reponseRet = NBSJSONObjectInstrumentation.init(response).getJSONObject("ret");
                    QuestionItemEntity entity= JSON.parseObject(NBSJSONObjectInstrumentation.toString(reponseRet), QuestionItemEntity.class);
                    entity.setViewType(2);
                    addAnswerItem(entity);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    // inserts the new answer right after the answer-count item
    private void addAnswerItem(QuestionItemEntity entity){
        List<QuestionItemEntity> list = mQuestionAdapter.getItems();
        if(list != null){
            for(int i=0, size = list.size(); i<size; i++){
                if(list.get(i) !=null && list.get(i).getViewType() == 1){
                    mQuestionAdapter.getItems().add(i + 1, entity);
                    mQuestionAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public String getScheme() {
        return super.getScheme("ask", mQuestionId);
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent){
        NBSActionInstrumentation.onKeyDownAction(paramInt, getClass().getName());
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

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
    public NBSTraceUnit _nbs_trace;
}
