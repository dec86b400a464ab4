/*
 * Shows one answer to a question together with its paged comment list, and lets the user reply,
 * like, report, favourite and share. onCreate checks the "id" extra, builds the views and calls
 * requestSolution. Each response is flattened into ThreadEntity rows tagged by view type: 1
 * question, 2 answer, 3 comments title, 7 load-from-top marker, 4 comment, 5 no-comments
 * placeholder. Paging follows the mPrev and mNext cursor URLs from responses: reaching the bottom
 * appends the mNext page, while the marker row or pull-to-refresh inserts the mPrev page above.
 * Row taps open a popup whose actions go to CreateSolutionActivity (request code 100) or to POST
 * requests, and EventBus events trigger likes and follow-state updates.
 */
package com.ralvador.news.ui.ask;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.ui.view.FixedWidthTextView;
import com.ralvador.module.news.R;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.adapter.SolutionDetailAdapter;
import com.ralvador.news.event.SubscriptionEvent;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.SolutionListEntity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.ui.base.create.olution.CreateSolutionActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NumberUtil;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.TaskReportUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.alvoro.kit.ActionItem;
import com.alvoro.kit.QuickAction;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the paging cursors, the header data taken from the answer, and the isRequesting flag. The
 * scroll listener checks that flag, so no bottom-of-list load starts while any requestSolution
 * call is still in flight.
 */
@Router
@NBSInstrumented
public class SolutionDetailActivity extends BaseDqdActivity {

    /**
     * Popup action ids. ID_AGREE and ID_REPORT are also passed as the type to requestThreadUp,
     * where getRequestType maps them to "up" and "report".
     */
    private static final int ID_REVIEW = 31;
    private static final int ID_AGREE = 32;
    private static final int ID_REPORT = 33;
    /**
     * The value of this extra is compared with FROM_QUESTION in onTitleClick.
     */
    public static final String EXTRA_FROM = "extra_from";
    /**
     * Same literal that getIntent(context, id, comment_id) writes, so the factory and onCreate
     * agree on the key.
     */
    public static final String EXTRA_RELOCATE_REPLY_ID = "relocate_reply_id";
    /**
     * Request kinds for requestSolution. NEXT appends a bottom page and keeps mPrev. PREV rebuilds
     * the whole list with its headers (isRefresh is true only for it). LOAD_MORE_FROM_TOP inserts
     * comments above the current ones and leaves mNext unchanged.
     */
    private static final int NEXT = 0;
    private static final int PREV = 1;
    private static final int LOAD_MORE_FROM_TOP = 2;
    /**
     * 从不同途径跳转过来的标识（如果从问题页跳转，则不再重新跳转问题页）
     */
    public static final String FROM_QUESTION = "from_question";

    public NBSTraceUnit _nbs_trace;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog mDialog;
    private EmptyView mEmptyView;
    private MyRecyclerView mRecyclerView;
    private TextView mComment;
    private ImageView mFavourite;
    /**
     * Answer id from the "id" extra; used by getNormalPrev for the first-page URL and by
     * getScheme.
     */
    private String mId;
    private String mCommentId; // 定位的评论的ID
    /**
     * Row index of the relocated comment, found by setLocate; -1 means no match has been recorded.
     */
    private int mIndex = -1;

    /**
     * An empty mPrev means there is no earlier page, so addLoadFromTop adds no marker row.
     */
    private String mPrev; // 上一页
    /**
     * An empty mNext puts the adapter into load-more state 3, and the scroll listener stops
     * requesting.
     */
    private String mNext; // 下一页

    /**
     * Rebuilt on every showPop, with any previous popup dismissed first.
     */
    private QuickAction quickAction;

    /**
     * The share fields, answerId and questionId are filled only while building a PREV response
     * (addQuestionItem, addAnswerItem), so they stay null until the first full load succeeds.
     */
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;
    private String answerId;
    private String questionId;

    private String mFrom; // 从哪里跳转而来（如从问题跳转）
    /**
     * Applied to the favourite icon only after PREV loads, because only addAnswerItem sets it.
     */
    private boolean mHasFav; // 是否已收藏
    private CommonLinearLayoutManager mLinearLayoutManager;
    private List<AttachmentEntity> mAttachments;
    private SolutionDetailAdapter mAdapter;
    /**
     * Replaced by every successful response, including a null one; the title listener and
     * handleTitle read question id and answer total from it.
     */
    private SolutionListEntity mEntity;
    /**
     * Set at the start of requestSolution and cleared in both its success and error callbacks.
     */
    private boolean isRequesting = false;
    /**
     * Written only by setLoadFromTopPos and otherwise stays 0; LOAD_MORE_FROM_TOP results are
     * inserted into the adapter list at this index.
     */
    private int mListFirstPosition;//加载上一页之后的第一个item的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured. The matching end
        // call is repeated before each return so every exit closes it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution_detail);
        // Registration happens before the id check, so the invalid-id branch below also leaves
        // through finish().
        EventBus.getDefault().register(this);

        // Missing, empty or "0" ids close the screen before any view is bound or request made.
        if (!getIntentValue()) {
            ToastUtil.showToast(context, getString(R.string.parameter_error_retry));
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        mFrom = getIntent().getStringExtra(EXTRA_FROM);
        setupView();
        // The factory always writes this extra, possibly as null. A null or empty value falls
        // through to the plain first-page load below.
        if (getIntent().hasExtra(EXTRA_RELOCATE_REPLY_ID)) {
            mCommentId = getIntent().getStringExtra(EXTRA_RELOCATE_REPLY_ID);
            if (!TextUtils.isEmpty(mCommentId)) {
                // Adds wenda_comment_id to the first-page URL so the server answers with the page
                // around that comment. onSuccess then scrolls to it and clears mCommentId.
                requestSolution(getNormalPrev() + "?wenda_comment_id=" + mCommentId, PREV, true);
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }
        }
        requestSolution(getNormalPrev(), PREV, true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Validates and stores the answer id in mId as a side effect. Examples: no intent → false; no
     * "id" extra → false; "0" or "" → false; "42" → true with mId = "42".
     */
    public boolean getIntentValue() {

        if (getIntent() == null) {
            return false;
        }

        if (getIntent().hasExtra("id")) {
            mId = getIntent().getStringExtra("id");
            if (TextUtils.isEmpty(mId) || "0".equals(mId)) return false;
            return true;
        }

        return false;
    }

    /**
     * Delegates with a null comment id, so no relocation happens.
     */
    public static Intent getIntent(Context context, String id) {
        return getIntent(context, id, null);
    }

    public static Intent getIntent(Context context, String id, String comment_id) {
        // Both extras are always written; comment_id may be null, which onCreate treats as "no
        // relocation".
        Intent service = new Intent(context, SolutionDetailActivity.class);
        service.putExtra("id", id);
        service.putExtra("relocate_reply_id", comment_id);
        return service;
    }



    /**
     * These lifecycle overrides only wrap the super calls in instrumentation hooks and add no
     * screen logic.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Must run before the first requestSolution, because the response callbacks use the views, the
     * layout manager and the adapter assigned here.
     */
    private void setupView() {
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mComment = (TextView) findViewById(R.id.news_detail_edit_comment);
        mFavourite = (ImageView) findViewById(R.id.news_detail_fav);

        mTitleView.setTitle(getString(R.string.dqd_question_solution));
        mTitleView.setLeftButton(R.drawable.icon_back_white);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            // Tapping the title either returns to the question or opens it. When the screen was
            // opened from a question page it finishes instead of stacking another question screen.
            // Before the first response mEntity is null, so the tap does nothing.
            @Override
            public void onTitleClick() {
                // 如果从问题页跳转过去，标题不需要点击跳转问题页
                if (FROM_QUESTION.equals(mFrom)) {
                    finish();
                    return;
                }
                if (mEntity != null) {
                    QuestionActivity.start(context, mEntity.getQuestion_id(), mScheme);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SolutionDetailActivity.this.onRefresh();
            }
        });

        // Opens the reply editor for the answer itself (type 200, no quoted comment). The created
        // reply comes back through onActivityResult with request code 100.
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(isLogin()){
                    Intent intent = new Intent(SolutionDetailActivity.this,CreateSolutionActivity.class);
                    intent.putExtra("id",answerId);
                    intent.putExtra("type", 200);
                    intent.putExtra("questionId", questionId);
                    startActivityForResult(intent, 100);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Asks for the opposite of the icon's current selected state. requestFavourite flips the
        // icon only after the server reports success.
        mFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(isLogin()){
                    requestFavourite(!mFavourite.isSelected());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The empty view shows a loading state until the first response or error hides it or turns
        // it into an error view.
        mEmptyView.show(true);
        mEmptyView.onLoading();

        mLinearLayoutManager = new CommonLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(-1).create());
        // The adapter subclass calls back into the activity: the marker row triggers
        // loadMoreFromTop, and pinned-header scrolling triggers handleTitle.
        mAdapter = new SolutionDetailAdapter(this, mOnTouchListener, getScheme(), mFrom) {
            @Override
            public void loadMoreFromTop() {
                // The progress dialog is created once. Its cancel listener also stops the swipe
                // spinner and cancels pending requests through cancelRequest.
                if (mDialog == null) {
                    mDialog = new ProgressDialog(context);
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            cancelRequest();
                        }
                    });
                }
                mDialog.show();
                //mPrev为空时从头重新加载，并清空已有数据
                requestSolution(TextUtils.isEmpty(mPrev) ? getNormalPrev() : mPrev, LOAD_MORE_FROM_TOP, TextUtils.isEmpty(mPrev));
            }

            @Override
            public void handleTitle(boolean showTitle) {
                if (showTitle && mEntity != null) {
                    mTitleView.setTitle(getResources().getString(R.string.answer_total, NumberUtil.parseInt(mEntity.getAnswer_total())));
                    mTitleView.setTitleClickable(true);
                } else {
                    mTitleView.setTitle(getString(R.string.dqd_question_solution));
                    mTitleView.setTitleClickable(false);
                }

            }
        };

        // Load-more states used in this class: 0 when more pages remain, 2 while a bottom page is
        // loading, 3 when mNext is empty.
        mAdapter.setLoadMoreEnable(true);
        mAdapter.setLoadMoreState(0);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(mOnScrollListener);
    }

    /**
     * 销毁ProgressDialog
     */
    private void dialogDismiss() {
        // Only acts on a dialog that exists and is showing, so it can be called after every
        // response, whatever started the request.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }


    /**
     * refresh
     */
    private void onRefresh() {
        // Pull-to-refresh. With no earlier page it reloads the first page and clears the list.
        // Otherwise it fetches the mPrev page and inserts it at the top without clearing.
        mIndex = 0;
        if (TextUtils.isEmpty(mPrev)) {
            requestSolution(getNormalPrev(), PREV, true);
        } else {
            requestSolution(mPrev, LOAD_MORE_FROM_TOP, false);
        }
    }

    private String getNormalPrev() {
        // First-page URL; for example, mId "123" gives HOST + "/v2/answer/detail/123".
        return ApiConfig.ApiEndpoints.HOST + "/v2/answer/detail/" + mId;
    }

    @Override
    public void finish() {
        // Every way out of this screen in this class goes through finish(), including the error
        // path when the list is empty. onDestroy also undoes the onCreate registration when the
        // system destroys the screen without finish().
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The guard skips unregistering when finish() has already done it, and still unregisters
        // when the system destroys the screen directly.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }



    /**
     * 加载互动数据
     *
     *
     * @param url
     * @param type
     */
    public void requestSolution(String url, final int type, final boolean clear) {
        // Set before the request is queued so the scroll listener cannot start a second bottom
        // load during this one.
        isRequesting = true;
        // The response is parsed into SolutionListEntity using the headers from getHeader. All
        // outcomes end in one of the two listeners below, and both of them reset the spinner, the
        // dialog and isRequesting.
        addRequest(new GsonRequest<>(url, SolutionListEntity.class, getHeader(), new Listeners.ResponseListener<SolutionListEntity>() {
            @Override
            public void onResponse(SolutionListEntity response) {
                onSuccess(response);
            }

            public void onSuccess(SolutionListEntity response) {
                if(response != null){
                    //保存上一页
                    if(type != NEXT){
                        mPrev = response.pre;
                    }

                    List<ThreadEntity> entities = new ArrayList<>();
                    // A full rebuild happens only when both the answer and the comment list are
                    // present; otherwise entities stays empty and the empty-page branch runs. Row
                    // order is: question, answer, comments title, marker, then comments or the
                    // placeholder. The marker depends on mPrev, which was just updated from this
                    // response.
                    if (isRefresh(type)) {
                        if (response.getAnswer() != null && response.getAns_comment_list() != null) {
                            addQuestionItem(response, entities);// 添加问题头部
                            addAnswerItem(response, entities);// 添加答案头部
                            // 添加评论标题
                            addCommentTitleItem(response, entities);
                            //添加从顶部加载更多的UI
                            addLoadFromTop(response,entities);
                            //添加评论列表
                            addCommentItems(response, entities);
                        }
                    } else {
                        // Paged responses contribute only comment rows, each retagged as view type
                        // 4.
                        if (response.getAns_comment_list() != null && response.getAns_comment_list().size() > 0) {
                            if (response.getAns_comment_list().isEmpty()) {
                                response.setNext("");
                            }
                            for (ThreadEntity entity : response.getAns_comment_list()) {
                                entity.setViewType(4);
                                entities.add(entity);
                            }
                        }
                    }
                    response.setUIList(entities);
                }

                swipeRefreshLayout.setRefreshing(false);
                mEmptyView.show(false);
                dialogDismiss();

                // Every response replaces mEntity, so the title and question link always come from
                // the latest page.
                mEntity = response;
                if (response != null && response.getUIList() != null) {
                    // Top loads keep mNext, so bottom paging continues from where it was.
                    if(type != LOAD_MORE_FROM_TOP){
                        mNext = response.getNext();
                    }

                    if (TextUtils.isEmpty(mNext)) {
                        mAdapter.setLoadMoreState(3);
                    } else {
                        mAdapter.setLoadMoreState(0);
                    }

                    // Runs before the new rows are added, so a cleared list holds exactly this
                    // response.
                    if(clear){
                        mAdapter.clearData();
                    }

                    if (isRefresh(type)) {
                        mFavourite.setSelected(mHasFav);
                    }

                    // The adapter list is changed directly in the LOAD_MORE_FROM_TOP case, so the
                    // single notifyDataSetChanged below covers every case.
                    if (response.getUIList().size() > 0) {

                        switch (type){
                            case NEXT:
                                mAdapter.setData(response.getUIList());
                                break;
                            case PREV:
                                mAdapter.setData(response.getUIList());
                                break;
                            case LOAD_MORE_FROM_TOP:
                                List<ThreadEntity> uiList = response.getUIList();
                                // Example: with the marker recorded at index 3, mListFirstPosition
                                // is 4, and the older comments go in at index 4 onward, right
                                // below the marker.
                                mAdapter.getDataList().addAll(mListFirstPosition, uiList);
                                // An empty cursor after a top load means the oldest page has
                                // arrived, so the marker row is removed.
                                if(TextUtils.isEmpty(mPrev)){
                                    removeLoadTop();
                                }
                                break;
                        }
                        mAdapter.notifyDataSetChanged();
                        // Relocation happens once. The marker position and target index are
                        // computed on the updated list, and clearing mCommentId stops later pages
                        // from scrolling again.
                        if (!TextUtils.isEmpty(mCommentId)) {
                            //获取从顶部加载更多的那个item的位置
                            setLoadFromTopPos();
                            setLocate(mAdapter.getDataList());
                            mCommentId = null;
                        }
                    } else {
                        // An empty result leaves nothing more to load from the top, so the marker
                        // goes for PREV and top loads. For every type the bottom is then marked as
                        // finished.
                        if(type != NEXT){
                            removeLoadTop();
                        }

                        mAdapter.setLoadMoreState(3);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null response keeps existing rows and only shows a toast. With nothing on
                    // screen, it shows a retry view whose button reruns onRefresh.
                    if (mAdapter.getItemCount() > 0) {
                        ToastUtil.showToast(context, getString(R.string.request_failed_retry));
                        mEmptyView.show(false);
                    } else {
                        AppUtils.showErrorView(context, getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                mEmptyView.show(true);
                                mEmptyView.showLoading(true);
                                SolutionDetailActivity.this.onRefresh();
                            }
                        }, R.drawable.no_network);
                    }
                }
                isRequesting = false;
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Callbacks that arrive after the screen starts closing are dropped, before any
                // view is touched.
                if (isFinishing() || isDestroyed()) return;

                // Network failures keep the screen open, using a toast or a retry view. Server
                // errors show the server's message and close the screen when no rows have loaded
                // yet.
                if (NetworkUtils.isNetworkError(error)) {
                    if (mAdapter.getItemCount() > 0) {
                        ToastUtil.showToast(context, getString(R.string.communicating_failed));
                    } else {
                        AppUtils.showErrorView(context, getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                mEmptyView.show(true);
                                mEmptyView.showLoading(true);
                                SolutionDetailActivity.this.onRefresh();
                            }
                        }, R.drawable.no_network);
                    }
                } else {
                    ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                    ToastUtil.showToast(context, errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage()) ? getString(R.string.request_fail) : errorEntity.getMessage());
                    if (mAdapter.getItemCount() == 0) {
                        finish();
                    } else {
                        mEmptyView.show(false);
                    }
                }

                swipeRefreshLayout.setRefreshing(false);
                dialogDismiss();
                isRequesting = false;
            }
        }));
    }

    /**
     * Removes every marker row (view type 7) in place through the iterator, which avoids index
     * shifts while scanning. Callers notify the adapter afterwards.
     */
    private void removeLoadTop(){

        Iterator<ThreadEntity> iterator = mAdapter.getDataList().iterator();
        while (iterator.hasNext()) {


            if(7 == iterator.next().getViewType()){
                iterator.remove();
            }
        }
    }

    /**
     * Only PREV counts as a full rebuild that adds headers and applies the favourite state.
     */
    private boolean isRefresh(int type) {
        return type == PREV;
    }

    /**
     * 定位到指定评论位置
     *
     * @param uiList
     */
    private void setLocate(List<ThreadEntity> uiList) {
        // Finds the first row whose id equals mCommentId, skipping null rows, and scrolls it to 50
        // pixels from the top. Example: a match at index 6 calls scrollToPositionWithOffset(6,
        // 50). With no match, mIndex keeps its earlier value.
        if (uiList == null) return;
        int size = uiList.size();
        for (int i = 0; i < size; i++) {
            if(uiList.get(i) == null)continue;

            if (!TextUtils.isEmpty(uiList.get(i).getId()) && uiList.get(i).getId().equals(mCommentId)) {
                mIndex = i;
                break;
            }
        }

        if (mIndex != -1) {
            mLinearLayoutManager.scrollToPositionWithOffset(mIndex, 50);
        }
    }

    /**
     * 添加评论Item
     *
     * @param response
     * @param entities
     */
    private void addCommentItems(SolutionListEntity response, List<ThreadEntity> entities) {
        // Relies on the caller having checked that the comment list is non-null. An empty list
        // yields one placeholder row of type 5 instead of comments.
        if (response == null || entities == null) {
            return;
        }
        if (response.getAns_comment_list().isEmpty()) {
            ThreadEntity entity = new ThreadEntity();
            entity.setViewType(5);
            entities.add(entity);
            return;
        }

        for (ThreadEntity entity : response.getAns_comment_list()) {
            entity.setViewType(4);
            entities.add(entity);
        }
    }

    /**
     * 添加“全部评论”标签Item
     *
     * @param response
     * @param entities
     */
    private void addCommentTitleItem(SolutionListEntity response, List<ThreadEntity> entities) {
        // The total falls back to "0" when the server sends an empty comment count.
        if (response == null || entities == null) {
            return;
        }

        ThreadEntity entity = new ThreadEntity();
        entity.setViewType(3);
        entity.setContent(getString(R.string.all_comments));
        entity.setTotal(TextUtils.isEmpty(response.getComment_total()) ? "0" : response.getComment_total());
        entities.add(entity);

    }


    private void addLoadFromTop(SolutionListEntity response, List<ThreadEntity> entities){
        // Reads mPrev, which onSuccess has already set from this response, so the marker appears
        // only when an earlier page exists.
        if(TextUtils.isEmpty(mPrev)){
            return;
        }

        ThreadEntity entity = new ThreadEntity();
        entity.setViewType(7);
        entities.add(entity);

    }

    /**
     * Records the index just after the first marker row. For example, a marker at index 3 gives 4.
     * Without a marker, mListFirstPosition keeps its old value.
     */
    private void setLoadFromTopPos(){
        List<ThreadEntity> dataList = mAdapter.getDataList();
        if(dataList == null || dataList.size() == 0){
            return;
        }
        int size = dataList.size();
        for(int i = 0;i< size;i++){
            if(dataList.get(i).getViewType() == 7){
                mListFirstPosition = i+1;
                break;
            }
        }
    }

    /**
     * 添加答案Item
     *
     * @param response
     * @param entities
     */
    private void addAnswerItem(SolutionListEntity response, List<ThreadEntity> entities) {
        // No null check here: the caller only reaches this after confirming getAnswer() is
        // non-null. Besides adding the row, it captures the favourite flag, answer id, share text
        // and URL, and attachments for later actions.
        ThreadEntity answer = response.getAnswer();
        answer.setViewType(2);
        // 记录是否已经收藏
        mHasFav = answer.has_fav;
        answerId = answer.getId();
        mShareContent = answer.getContent();
        mShareUrl = answer.getShare_url();
        mAttachments = answer.getAttachments();
        entities.add(answer);
    }

    /**
     * 添加问题Item
     *
     * @param response
     * @param entities
     */
    private void addQuestionItem(SolutionListEntity response, List<ThreadEntity> entities) {
        // The question row is built from top-level response fields rather than taken from the
        // server as an entity; it also supplies the share title and questionId.
        if (response == null || entities == null) {
            return;
        }
        ThreadEntity question = new ThreadEntity();
        question.setContent(response.getQuestion_content());
        question.setTotal(response.getAnswer_total());
        question.setId(response.getQuestion_id());
        question.setHas_answered(response.getHas_answered());
        mShareTitle = response.getQuestion_content();
        questionId = response.getQuestion_id();
        question.setViewType(1);
        entities.add(question);
    }

    /**
     * The adapter must tag each row view with its Integer position. On finger-up that position and
     * the raw screen Y open the action popup.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int position = (int) v.getTag();
                    showPop(position, (int) event.getRawY());
                    break;
            }
            return SolutionDetailActivity.super.onTouchEvent(event);
        }
    };




    /**
     * 菜单项点击事件
     */
    class PopItemClickListener implements QuickAction.OnActionItemClickListener {

        /**
         * Adapter position captured when the popup opened; the actions below read that row.
         */
        int position;

        public PopItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(QuickAction source, int pos,
                                int actionId) {
            switch (actionId) {
                case ID_REVIEW:
                    if(isLogin()){
                        Intent intent = CreateSolutionActivity.getIntent(context, answerId, 200, questionId);
                        // Position 1 is the answer row (getChannel uses the same rule). Any other
                        // row is a comment, so its id and author name are sent to quote it in the
                        // reply.
                        if (position != 1) {
                            intent.putExtra("quoteId", mAdapter.getItem(position).getId());
                            intent.putExtra("refUserName", mAdapter.getItem(position).getAuthor().getUsername());
                        }
                        startActivityForResult(intent, 100);
                    }
                    break;
                case ID_AGREE:
                    // Reason 0 adds no query string, while the report passes 5, which becomes
                    // "?reason=5" on the URL.
                    requestThreadUp(ID_AGREE, position, 0);
                    break;
                case ID_REPORT:
                    requestThreadUp(ID_REPORT, position, 5);
                    break;
            }
        }
    }

    public void requestFavourite(final boolean favourite) {
        // Example: favourite true with answerId "9" posts to HOST + "/v2/answer/fav/9". With
        // false, it posts to "/unfav/9".
        String path = favourite ? "/fav/" : "/unfav/";
        PostRequest request = new PostRequest(ApiConfig.ApiEndpoints.HOST + "/v2/answer" + path + answerId, new Listeners.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                onSuccess((String) response);
            }

            public void onSuccess(String response) {
                // If the body is not valid JSON, success stays false, and the failure toast is
                // shown.
                boolean success = false;
                String msg = "";

                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(response);
                    success = object.getBoolean("success");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (success) {
                    if (favourite) {
                        ToastUtil.showToast(context, getString(R.string.fav_success));
                    } else {
                        ToastUtil.showToast(context, getString(R.string.cancel_success));
                    }
                    mFavourite.setSelected(favourite);
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(context, getString(R.string.threadl_failed));
                    } else {
                        ToastUtil.showToast(context, msg);
                    }
                }
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) return;

                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                // An error code of 0 or a missing message falls back to the generic failure text.
                if (errorEntity == null || errorEntity.getErrCode() == 0 || TextUtils.isEmpty(errorEntity.getMessage())) {
                    ToastUtil.showToast(context, getString(R.string.threadl_failed));
                } else {
                    ToastUtil.showToast(context, errorEntity.getMessage());
                }
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * 类型:32-点赞; 33-举报
     *
     * @param position int
     */
    private void requestThreadUp(int type, final int position, final int reason) {
        // URL examples: a like on row 1 posts to "/v2/answer/up/<id>"; a report on a comment posts
        // to "/v2/ans_comment/report/<id>?reason=5".
        final String requestType = getRequestType(type);
        String channel = getChannel(position);
        PostRequest request = new PostRequest(ApiConfig.ApiEndpoints.HOST + channel + requestType + "/" + mAdapter.getItem(position).getId() + (reason == 0 ? "" : ("?reason=" + reason)), new Listeners.ResponseListener() {

            @Override
            public void onResponse(Object response) {
                onSuccess((String) response);
            }

            public void onSuccess(String response) {
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(response);
                    boolean success = object.getBoolean("success");
                    String msg = object.getString("msg");

                    if (success) {
                        if (requestType.equals("up")) {
                            ToastUtil.showToast(context, getString(R.string.praise_succ));

                            // The like is applied locally without a reload. For example, "4"
                            // up-votes becomes 5, which reaches the threshold and marks the row
                            // recommended.
                            ThreadEntity entity = mAdapter.getItem(position);
                            int like = Integer.valueOf(entity.getUp()) + 1;
                            if (like >= 5) {
                                entity.setRecommend(true);
                            }
                            entity.setUp(like + "");
                            entity.setHas_up(true);
                            mAdapter.notifyDataSetChanged();

                        } else if (requestType.equals("report")) {
                            ToastUtil.showToast(context, getString(R.string.commit_success));
                        }
                        // A missing sign_task throws JSONException. The catch below absorbs it
                        // after the toast and the count update have already happened.
                        JSONObject jsonObject = object.getJSONObject("sign_task");
                        TaskReportUtils.report(jsonObject);
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(context, getString(R.string.threadl_failed));
                        } else {
                            ToastUtil.showToast(context, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) return;

                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                if (errorEntity == null || errorEntity.getErrCode() == 0 || TextUtils.isEmpty(errorEntity.getMessage())) {
                    ToastUtil.showToast(context, getString(R.string.threadl_failed));
                } else {
                    ToastUtil.showToast(context, errorEntity.getMessage());
                }
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    @NonNull
    private String getChannel(int position) {
        // Row 1 (the answer) uses the answer endpoint; every other position uses the comment
        // endpoint.
        return position == 1 ? "/v2/answer/" : "/v2/ans_comment/";
    }

    @NonNull
    private String getRequestType(int type) {
        // Any type other than ID_AGREE maps to "report".
        return type == ID_AGREE ? "up" : "report";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles request code 100 from both reply entry points. The created comment arrives as
        // JSON in "CREATE_RESPONSE" under "ret" and is parsed with fastjson into a ThreadEntity.
        if (requestCode == 100 && data != null) {

            String result = data.getStringExtra("CREATE_RESPONSE");
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(result);
                    JSONObject jsonObj = object.getJSONObject("ret");
                    ThreadEntity entity = JSON.parseObject(!(jsonObj instanceof JSONObject) ? jsonObj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj), ThreadEntity.class);
                    // The new reply is shown as an ordinary comment with a "just now" label. The
                    // placeholder or load-more row is cleared first, then the reply is added
                    // through the adapter.
                    entity.setViewType(4);
                    entity.setCreated_at(getString(R.string.just_moment));
                    //清理掉加载更多的状态
                    mAdapter.clearEmptyView();
                    mAdapter.addItem(entity);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Marker event with no data. Receiving it likes row 1, the answer, on the main thread.
     */
    public static class ThreadUpEvent {
    }

    public void onEventMainThread(ThreadUpEvent event) {
        requestThreadUp(ID_AGREE, 1, 0);
    }

    public void onEvent(SubscriptionEvent event) {
        // Finds the follow button tagged with the user id among the current list views. Rows not
        // on screen are not updated; status 1 means followed.
        if (event == null || event.user == null) return;

        FixedWidthTextView followView = (FixedWidthTextView) mRecyclerView.findViewWithTag(event.user.getUser_id());
        if (followView != null) {
            AppUtils.updateFollowState(this, followView, event.status == 1 ? true : false);
        }
    }

    /**
     * Routes the click into startShare, wrapped in click instrumentation.
     */
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        startShare();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Also calls setResult(1) on every logged-in check. When logged out, it opens the login route
     * without jumping back and returns false, so the caller drops the action.
     */
    public boolean isLogin(){
        if(AppUtils.isLoggedIn(context)){
            setResult(1);
            return true;
        }

        ARouter.getInstance().build("/BnUserCenter/Login")
                .withBoolean("jump_when_success", false)
                .withString("msg_refer", getPreRefer())
                .navigation();
        return false;
    }

    /**
     * Collects attachment file names and strips their placeholders from the share content and
     * title. The trimmed text overwrites the fields, so later shares start from text that has
     * already been trimmed.
     */
    private void startShare() {
        // 构造图片后缀集合
        List<String> endList = new ArrayList<>();

        if(mAttachments != null) {
            for (AttachmentEntity mAttachment : mAttachments) {
                if (mAttachment != null && !TextUtils.isEmpty(mAttachment.getFile_name())) {
                    endList.add(mAttachment.getFile_name());
                }
            }
        }

        // 替换html代码
        if (mAttachments != null && !mAttachments.isEmpty()) {
            if (!TextUtils.isEmpty(mShareContent)) mShareContent = AppUtils.trimPlaceholders(mShareContent, endList);
            if (!TextUtils.isEmpty(mShareTitle)) mShareTitle = AppUtils.trimPlaceholders(mShareTitle, endList);
        }

        ShareHelper.share(this, mShareTitle,mShareContent, mShareUrl, "topic", questionId);
    }

    @Override
    public String getScheme() {
        // Builds the scheme from "answer" and the answer id; the adapter and the question link
        // receive it.
        return super.getScheme("answer", mId);
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Acts only when scrolling stops and no request is running. The bottom counts as
            // reached when the last visible position plus one equals the item count, for example
            // position 19 of 20 items.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isRequesting) {
                if (mAdapter.getItemCount() == mLinearLayoutManager.findLastVisibleItemPosition() + 1) {

                    if (!TextUtils.isEmpty(mNext)) {
                        // State 2 shows loading. The NEXT request appends without clearing, and
                        // its response resets the state from mNext.
                        mAdapter.setLoadMoreEnable(true);
                        mAdapter.setLoadMoreState(2);
                        requestSolution(mNext, NEXT, false);
                    } else {
                        mAdapter.setLoadMoreState(3);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation and keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示点赞和举报menu
     */
    private void showPop(int position, int y) {
        // Each call builds a new popup with reply, like and report items, dismissing any earlier
        // one. The listener carries this position, the popup is placed on the title view at the
        // touch's Y, and focus then returns to the list.
        if (mAdapter.getItemCount() > 0 && position >= 0) {
            if (quickAction == null) {
                quickAction = new QuickAction(context, 0);
            } else {
                quickAction.dismiss();
                quickAction = new QuickAction(context, 0);
            }

            ActionItem item1 = new ActionItem(ID_REVIEW, getString(R.string.reply), null);
            ActionItem item2 = new ActionItem(ID_AGREE, getString(R.string.praise), null);
            ActionItem item3 = new ActionItem(ID_REPORT, getString(R.string.report), null);

            quickAction.addActionItem(item1);
            quickAction.addActionItem(item2);
            quickAction.addActionItem(item3);
        }
        quickAction.setOnActionItemClickListener(new PopItemClickListener(position));
        quickAction.show(mTitleView, y);
        quickAction.setAnimStyle(4);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.requestFocus();
    }
}
