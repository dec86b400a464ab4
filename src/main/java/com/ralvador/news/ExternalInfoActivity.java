/*
 * Shows one external post and its comment thread, and lets the user reply to, like or report
 * comments and post new ones. On create it reads the post id and type from the intent, or infers
 * the type from the raw routing URL. It then fetches the post model and loads comments; a relocate
 * extra instead loads straight to a given comment. Every comment page goes through one
 * requestComments callback that rebuilds or extends the shared commentList and updates the
 * prev/next cursors that later refreshes and pages reuse. Login detours set the jump or jumpMeed
 * flags, and onResume reads them to finish the action the user started.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.ParseText;
import com.ralvador.core.SoftInputMeasurer;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.news.adapter.ExternalInfoAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentListEntity;
import com.ralvador.news.entity.CommentReturnEntity;
import com.ralvador.news.entity.ErrorEntity;
import router.SchemeRouter;
import com.ralvador.news.model.ExternalInfoModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ExternalInfoHeadView;
import com.ralvador.news.view.PinnedSectionListView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Logger;
import com.alvoro.kit.ActionItem;
import com.alvoro.kit.QuickAction;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
@Route(path = "/app/ExternalInfo")
@Router
public class ExternalInfoActivity extends BaseDqdActivity implements DialogInterface.OnDismissListener, TextWatcher, GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, XListView.OnXListViewListener {


    private PinnedSectionListView mXListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExternalInfoAdapter adapter;
    /**
     * Paging cursors taken from the last comment response. prev drives refresh and loading older
     * comments from the top; next drives loading more at the bottom.
     */
    private String prev;
    private String next;
    /**
     * Plural path segment of the comment URLs ("weibo" becomes "weibos") and a path segment of the
     * detail URL; it can stay null if neither the intent nor the raw URL supplies it.
     */
    private String type;
    private String id;
    private String mTitle;
    private ExternalInfoModel externalInfoModel;
    private EmptyView mEmptyView;
    private InputMethodManager imm;
    private EditText mEditComment;
    private GestureDetector mGestureDetector;
    /**
     * Key under which ParseText stores the list's last refresh time on each onRefresh.
     */
    private static final String REFRESH_TIME = "comment_refresh_time";
    private static final String tag = "ExternalInfoActivity";
    /**
     * Action ids for the comment popup; CommentActionListener switches on these same values.
     */
    private static final int ID_REVIEW = 1;
    private static final int ID_AGREE = 2;
    private static final int ID_REPORT = 3;
    /**
     * Backing list shared with the adapter; requestComments, requestComment and onActivityResult
     * change it in place and then notify the adapter.
     */
    private List<CommentEntity> commentList;
    private List<CommentEntity> recommendList;
    private CommentEntity reviewEntity;
    private ProgressDialog progressDialog;
    private SoftInputMeasurer mMeasureInputMethod;
    /**
     * Set just before sending the user to login for commenting, so onResume can open the comment
     * box once they return logged in.
     */
    private boolean jump = false;
    /**
     * Comment being replied to; its id is sent as quote_id and its username fills the input hint,
     * and it is cleared after a successful post.
     */
    private CommentEntity sendCommentEntity;
    /**
     * Selects sort=up when 0 and sort=down otherwise; new comments are inserted locally only while
     * it is 0.
     */
    private int mType = 0;
    /**
     * Same login round-trip flag as jump, but for the set-favourite-team flow started from the
     * dialog.
     */
    private boolean jumpMeed;
    private int channel_id;
    /**
     * Minimum horizontal travel in pixels and minimum horizontal velocity for the
     * swipe-right-to-close gesture in onFling.
     */
    private static final int FLING_MIN_VELOCITY = 100;
    /**
     * Starts from the intent extra, is forced on over Wi-Fi, and is cleared after the first
     * comment response so only that load can trigger auto-play unless Wi-Fi sets it again.
     */
    private boolean mAutoPlayVideo;
    private Handler mHandler = new Handler();
    /**
     * Id of the comment to scroll to; while it is non-empty, newly posted comments are not
     * inserted locally.
     */
    private String relocateId;
    public static final String EXTRA_RELOCATE_COMMENT_ID = "relocate_comment_id";


    /**
     * Shows a confirm dialog whose confirm button runs setLoveTeam; a null view shows nothing. The
     * text and button styles are set after show(), so they apply to the dialog once it is on
     * screen.
     */
    final void showSetLoveTeamDialog(final View view) {
        if (view != null) {
            NewConfirmDialog mSetLoveTeamDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    setLoveTeam();
                }

                @Override
                public void onCancel(View view) {

                }
            });
            mSetLoveTeamDialog.show();
            mSetLoveTeamDialog.setContentAndPadding(context.getString(R.string.set_love_team_title));
            mSetLoveTeamDialog.setCancleAndConfirmBtnStyle(context.getString(R.string.cancel), context.getString(R.string.setting), 0, 0);
        }
    }


    /**
     * Builds the launch intent with the two extras onCreate reads first; title, channel_id and
     * relocate extras are not set here.
     */
    public static Intent getIntent(Context context, String type, String id) {
        Intent intent = new Intent(context, ExternalInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_externalinfo);

        // When type is missing it is inferred from the raw URL by substring, in priority order: a
        // URL containing both "weibo" and "twitter" becomes weibo. If nothing matches, type stays
        // null.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        if (type == null) {
            String scheme = getIntent().getStringExtra(Routers.KEY_RAW_URL);
            if (scheme != null) {
                if (scheme.contains("weibo"))
                    type = "weibo";
                else if (scheme.contains("instagram"))
                    type = "instagram";
                else if (scheme.contains("twitter"))
                    type = "twitter";
            }
        }
        mTitle = getIntent().getStringExtra("title");
        channel_id = getIntent().getIntExtra("channel_id", 0);
        mAutoPlayVideo = getIntent().getBooleanExtra("intent_external_info_auto_play_video", false);
        commentList = new ArrayList<>();
        // Pulling from the top of the list asks for older comments with flag 4. It uses the stored
        // prev cursor, or the default first-page URL when no cursor exists yet.
        adapter = new ExternalInfoAdapter(this, commentList, type, getScheme(), mOnLoveTeamClickListener) {
            @Override
            public void loadMoreFromTop() {
                requestComments(prev == null ? getNormalPrev() : prev, 4, false);
            }
        };
        adapter.setAutoTranslateShow(true);

        mGestureDetector = new GestureDetector(this, this);
        mEditComment = (EditText) findViewById(R.id.news_detail_edit_comment);
        // On touch-down, a logged-out user is sent to login with jump set so onResume reopens the
        // editor; otherwise the editor opens at once. Returning false lets the EditText still
        // handle the touch normally.
        mEditComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!AppUtils.isLogin(context)) {
                            Intent login = new Intent(context, LoginActivity.class);
                            login.putExtra("jump_when_success", false);
                            jump = true;
                            SchemeRouter.route(context, login, getScheme());
                        } else {
                            openCommentEdit();
                        }
                        break;
                }
                return false;
            }
        });
        imm = (InputMethodManager) mEditComment.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        setupViews();

        Logger.d(tag, "EXTRA_RELOCATE_COMMENT_ID:" + getIntent().getStringExtra(EXTRA_RELOCATE_COMMENT_ID));
        // Relocate path: the first page is requested with comment_id added and flag 2, so the
        // response can scroll to that comment. It returns early, which skips both the detail
        // request and the KitKat soft-input measurer.
        if (getIntent().hasExtra(EXTRA_RELOCATE_COMMENT_ID)) {
            relocateId = getIntent().getStringExtra(EXTRA_RELOCATE_COMMENT_ID);
            if (!TextUtils.isEmpty(relocateId)) {
                prev = getNormalPrev() + "&comment_id=" + relocateId;
                requestComments(prev, relocateId, 2, true);
                Logger.d(tag, "EXTRA_RELOCATE_COMMENT_ID:" + prev);
                NBSAppInstrumentation.activityCreateEndIns();//埋点结束
                return;
            }
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mMeasureInputMethod = new SoftInputMeasurer(this);
            mMeasureInputMethod.start();
        }

        this.request();

        NBSAppInstrumentation.activityCreateEndIns();//埋点结束
    }

    /**
     * Default first-page comment URL. Example: type "weibo", id "123", mType 0 gives BASE_URL +
     * "/weibos/comments/123?sort=up".
     */
    private String getNormalPrev() {
        return ApiConfig.Urls.BASE_URL + "/" + type + "s/comments/" + id + "?sort=" + (mType == 0 ? "up" : "down");
    }


    private void setupViews() {
        mXListView = (PinnedSectionListView) findViewById(R.id.comment_listdata);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mXListView.setEmptyView(mEmptyView);
        mXListView.setXListViewListener(this);
        // The list's own pull-to-refresh is turned off because the SwipeRefreshLayout handles
        // refresh; the scroll listener below enables the swipe only while the first visible item
        // is at index 0, so it does not steal upward scrolls.
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(adapter);
        mXListView.setRecyclerListener(adapter);
        mXListView.setOnTouchListener(this);
        mXListView.setPullRefreshEnable(false);
        mXListView.setOnItemClickListener(new ItemClickListener());
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItemT, int visibleItemCountT, int totalItemCountT) {
                swipeRefreshLayout.setEnabled(firstVisibleItemT == 0);
            }
        });

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        mTitleView.initTitleBar(null, R.drawable.return_btn_style, 0);
        mTitleView.setTitleViewListener(mTitleViewListener);
        if (TextUtils.isEmpty(mTitle)) {
            mTitleView.setTitle(null);
        } else {
            mTitleView.setTitle(mTitle);
        }

        // Both login flags are cleared on every resume whether or not login succeeded, so an
        // abandoned login does not trigger the action on some later resume.
        if (jump) {
            if (AppUtils.isLogin(this)) {
                openCommentEdit();
            }
        }
        jump = false;
        if (jumpMeed) {
            if (AppUtils.isLogin(this)) {
                setLoveTeamCommonCode();
            }
        }
        jumpMeed = false;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running list animations and the measurer started in onCreate; the measurer
        // exists only on KitKat, hence the null check.
        if (mXListView != null) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.clearAnimation();
        }
        if (mMeasureInputMethod != null)
            mMeasureInputMethod.stop();
    }

    private DeprecatedTitleView.TitleViewListenerAdapter mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {

        @Override
        public void onTitleClick() {

        }

        @Override
        public void onLeftClick() {
            ExternalInfoActivity.this.finish();
        }
    };


    /**
     * A logged-out user goes to login with jumpMeed set, so onResume resumes this flow after a
     * successful login.
     */
    private void setLoveTeam() {
        if (!AppUtils.isLogin(context)) {
            //login
            Intent intent = LoginActivity.getIntent(context);
            SchemeRouter.route(context, intent, getScheme());
            jumpMeed = true;
        } else {
            setLoveTeamCommonCode();
        }
    }

    /**
     * Opens the team-follow screen through the router when the Flutter preference is on. Otherwise
     * it opens MainActivity with a flag and finishes this screen.
     */
    private void setLoveTeamCommonCode() {
        if (PreferenceUtils.isFlutterEnabled(context)) {
            ARouter.getInstance().build("/flutter2/Path")
                    .withString("initParams", "teamMyFollow").navigation();
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("flag_from_comment_to_feed", true);
            SchemeRouter.route(context, intent, getScheme());
            finish();
        }
    }

    private View.OnClickListener mOnLoveTeamClickListener = this::showSetLoveTeamDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Blank or whitespace-only input only shows a toast; anything else is posted with
            // surrounding whitespace trimmed.
            case R.id.news_detail_send_comment:  // 点击发表评论
                String comment = mEditComment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.show(getApplicationContext(), getResources().getString(R.string.unable_nocontent));
                } else {
                    this.requestComment(comment);
                }
                break;
        }
    }

    /**
     * The hint reads reply plus the target's username when a reply target with a non-empty
     * username is set; otherwise it shows the generic hint.
     */
    private void openCommentEdit() {
        mEditComment.requestFocus();
        if (sendCommentEntity == null || sendCommentEntity.getUser() == null || TextUtils.isEmpty(sendCommentEntity.getUser().getUsername())) {
            mEditComment.setHint(getString(R.string.hint_external_info));
        } else {
            mEditComment.setHint(getResources().getString(R.string.reply) + sendCommentEntity.getUser().getUsername()
                    + getResources().getString(R.string.discuss));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    @Override
    public void onRefresh() {
        mXListView.setPullLoadEnable(2);
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);

        // Without a post id no comment URL can be built, so the screen shows an error and closes.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show(this, getResources().getString(R.string.unkonwnerror));
            finish();
        } else {
            // A refresh with no prev cursor counts as a first load, which clears the list. An empty
            // prev falls back to the normal first-page URL.
            boolean isFirstLoad = TextUtils.isEmpty(prev);
            requestComments(isFirstLoad ? getNormalPrev() : prev, 1, isFirstLoad);
        }

    }

    @Override
    public void onLoadMore() {
        // An empty or null next cursor means there are no more pages, so bottom loading does
        // nothing.
        if (!TextUtils.isEmpty(next)) requestComments(next, 0, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Closes on a right swipe. Example: down at (50,200), up at (200,240) with velocityX
            // 500 gives 150 > 100, 500 > 100 and vertical drift 40 < 80, so the screen finishes.
            // The null checks cover flings whose start event is missing.
            if (e2!=null&&e1!=null&&e2.getX() - e1.getX() > FLING_MIN_VELOCITY && velocityX > FLING_MIN_VELOCITY && Math.abs(e2.getY() - e1.getY()) < 80) {
                finish();
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feeds list touches to the gesture detector so the fling-to-close check runs; the
        // detector's result is returned as the touch result.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(tag, "onActivityResult" + data);
        // Only result code 200 with a COMMENTS extra is handled, and only under the same
        // conditions as a locally posted comment: sort 0, no relocate target, and a non-empty
        // list.
        if (resultCode == 200 && data != null) {
            CommentEntity comment = (CommentEntity) data.getSerializableExtra("COMMENTS");
            if (mType == 0 && TextUtils.isEmpty(relocateId) && comment != null) {
                if (commentList != null && !commentList.isEmpty()) {
                    // With a single entry there is no all-comments header yet, so one labelled
                    // "(1)" is added before the comment, and the list then scrolls to position 3.
                    if (commentList.size() == 1) {
                        commentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments) + "(1)"));
                        commentList.add(comment);
                        adapter.notifyDataSetChanged();
                        mXListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mXListView.setSelection(3);
                            }
                        });
                    } else {
                        int position = 0;
                        // Finds the first type-3 header, appends the comment to the end of the
                        // list and scrolls to just past the header. The break stops the for-each
                        // right after the add; advancing it again would throw
                        // ConcurrentModificationException.
                        for (CommentEntity entity : commentList) {
                            if (entity.type == 3) {
                                commentList.add(comment);
                                adapter.notifyDataSetChanged();
                                final int finalPosition = position + 1;
                                mXListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mXListView.setSelection(finalPosition);
                                    }
                                });
                                break;
                            }
                            position++;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // Removes any pending auto-play callback so it cannot run after the screen has started
        // finishing.
        mHandler.removeCallbacks(mAutoPlayVideoRunnable);
        super.finish();
    }

    private Runnable mAutoPlayVideoRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing once finishing or when the list has no child views yet.
            if (isFinishing() || (mXListView == null) || (mXListView.getChildCount() == 0)) {
                return;
            }

            // 查找头部视图（只看前 5 个 item）
            View item = null;
            // Only the first five visible children are checked, and only the first
            // ExternalInfoHeadView found is told to play.
            int count = mXListView.getChildCount();
            if (count > 5) {
                count = 5;
            }
            for (int i = 0; i < count; i++) {
                item = mXListView.getChildAt(i);
                if (item instanceof ExternalInfoHeadView) {
                    ((ExternalInfoHeadView) item).startPlayFirstVideo();
                    break;
                }
            }
        }
    };

    @NBSInstrumented
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

            onItemClicked(v, position);

        }
    }

    private void onItemClicked(View v, int position) {
        // The popup only appears for list positions above 2, while no reviewEntity is set, with a
        // non-empty list, and when the entry at position - 1 is not of type 1. Example: position 4
        // checks and acts on adapter item 3.
        if (position > 1 && reviewEntity == null && commentList.size() > 0 && position != 2
                && !(commentList.get(position - 1).getType() == 1)) {
            Logger.i("position", position + "...");
            QuickAction action = new QuickAction(this, 0);
            ActionItem action1 = new ActionItem(ID_REVIEW, getResources().getString(
                    R.string.reply), null);
            ActionItem action2 = new ActionItem(ID_AGREE,
                    getResources().getString(R.string.praise), null);
            ActionItem action3 = new ActionItem(ID_REPORT, getResources().
                    getString(R.string.report), null);
            action.addActionItem(action1);
            action.addActionItem(action2);
            action.addActionItem(action3);
            // Each popup gets a fresh listener bound to that item's entity, so the action applies
            // to the comment that was tapped.
            action.setOnActionItemClickListener(new CommentActionListener(adapter.getItem(position - 1)));
            action.show(v);
            action.setAnimStyle(4);

        }
        // On every click, focus moves to the list, reviewEntity is cleared and the keyboard is
        // hidden, whether or not a popup was shown.
        mXListView.setFocusable(true);
        mXListView.setFocusableInTouchMode(true);
        mXListView.requestFocus();
        reviewEntity = null;
        imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
    }

    class CommentActionListener implements QuickAction.OnActionItemClickListener {
        CommentEntity commentEntity;

        CommentActionListener(CommentEntity commentEntity) {
            this.commentEntity = commentEntity;
        }

        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {
            switch (actionId) {
                // Reply stores the target first in both branches, so the hint and the later
                // quote_id refer to it even after a login detour.
                case ID_REVIEW:
                    if (!AppUtils.isLogin(context)) {
                        sendCommentEntity = commentEntity;
                        Intent login = new Intent(context, LoginActivity.class);
                        login.putExtra("jump_when_success", false);
                        jump = true;
                        SchemeRouter.route(context, login, getScheme());
                    } else {
                        sendCommentEntity = commentEntity;
                        openCommentEdit();
                    }
                    break;

                // 点赞评论
                case ID_AGREE:
                    // Like and report both call requestCommentUp: way 2 likes with no reason, and
                    // way 3 reports with reason 5. The comment id must parse as an int.
                    requestCommentUp(Integer.parseInt(commentEntity.getId()), 2, 0);
                    break;

                case ID_REPORT:
                    requestCommentUp(Integer.parseInt(commentEntity.getId()), 3, 5);
                    break;
                default:
                    break;
            }
        }
    }

    private void requestCommentUp(final int id, final int way, int reason) {
        // Example: id 42, way 3, reason 5 gives BASE_URL + "/comments/report/42?reason=5". Way 2
        // with reason 0 gives ".../comments/up/42" with no query.
        String url = ApiConfig.Urls.BASE_URL + "/comments/" + (way == 2 ? "up/" : "report/") + id + (reason == 0 ? "" : "?reason=" + reason);
        PostRequest request = new PostRequest(url, json -> {
            CommentReturnEntity returnEntity = null;
            try {
                returnEntity = JSON.parseObject(json, CommentReturnEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For a like, every loaded comment whose id matches the response id gets the
            // response's up count. A null parse result shows the empty view only when the adapter
            // holds nothing.
            if (returnEntity != null) {
                if (way == 2) {
                    List<CommentEntity> commentEntityArrayList = adapter.getCommentList();
                    for (int i = 0; i < commentEntityArrayList.size(); i++)
                        if (commentEntityArrayList.get(i).getId() != null && commentEntityArrayList.get(i).getId().equals(returnEntity.getId()))
                            commentEntityArrayList.get(i).setUp(returnEntity.getUp());
                    adapter.setCommentList(commentEntityArrayList);
                    ToastUtil.show(context, getResources().getString(R.string.commit_success));
                } else if (way == 3) {
                    ToastUtil.show(context, getResources().getString(R.string.commit_success));
                }
            } else {
                if (adapter.getCount() < 1) mEmptyView.onEmpty();
            }
            adapter.notifyDataSetChanged();
        }, error -> {
            // Shows the server's error message when one can be parsed, otherwise a generic failure
            // text.
            ErrorEntity errorEntity = AppUtils.parseError(error);
            ToastUtil.show((errorEntity != null) && !TextUtils.isEmpty(errorEntity.getMessage()) ? errorEntity
                    .getMessage() : getString(R.string.request_fail));
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    private void request() {
        // Fetches the post detail from the v2 wall endpoint. A null response or a network error
        // both close the screen after a toast; on success the model goes to the adapter and the
        // list starts its refresh.
        String url = ApiConfig.Urls.BASE_URL + "/v2/wall/" + type + "/" + id;
        GsonRequest<ExternalInfoModel> request = new GsonRequest<>(url, ExternalInfoModel.class,
                getHeader(), response -> {
            if (response != null) {
                externalInfoModel = response;
                adapter.setModel(response);
                adapter.notifyDataSetChanged();
                mXListView.refresh(ExternalInfoActivity.this);
            } else {
                ToastUtil.show(getApplicationContext(), getString(R.string.request_info_failed));
                finish();
            }
        }, error -> {
            ToastUtil.show(getApplicationContext(), getString(R.string.request_info_failed));
            finish();
        });
        addRequest(request);
    }

    private void requestComments(String url, final int flag, final boolean isFirstLoad) {
        requestComments(url, null, flag, isFirstLoad);
    }

    private void requestComment(final String comment) {
        final String url = ApiConfig.Urls.BASE_URL + "/" + type + "s/create_comment/" + id;
        // 1 为 POST
        PostRequest request = new PostRequest(1, url, json -> {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();
            CommentEntity newComment = null;

            if (TextUtils.isEmpty(json)) {
                return;
            } else {

                try {
                    newComment = JSON.parseObject(json, CommentEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newComment != null) {
                    // After a successful post the input and reply target are reset; the comment is
                    // inserted locally only with sort 0 and no relocate target, using the same
                    // single-entry and header-search rules as onActivityResult.
                    mEditComment.setText("");
                    sendCommentEntity = null;
                    if (mType == 0 && TextUtils.isEmpty(relocateId)) {
                        if (commentList != null && !commentList.isEmpty()) {
                            if (commentList.size() == 1) {
                                commentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments) + "(1)"));
                                commentList.add(newComment);
                                adapter.notifyDataSetChanged();
                                mXListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mXListView.setSelection(3);
                                    }
                                });
                            } else {
                                int i = 0;
                                for (CommentEntity entity : commentList) {
                                    if (entity.type == 3) {
                                        commentList.add(newComment);
                                        adapter.notifyDataSetChanged();
                                        final int finalI = i + 1;
                                        mXListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mXListView.setSelection(finalI);
                                            }
                                        });
                                        break;
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                    return;
                }
            }

            // A body that did not parse as a comment is tried as an error entity for its message;
            // if that fails or gives an empty message, the generic comment-failure text is shown.
            String message = null;
            try {
                ErrorEntity errorEntity = JSON.parseObject(json, ErrorEntity.class);
                if (errorEntity != null) {
                    message = errorEntity.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(message)) {
                message = getResources().getString(R.string.comment_fail);
            }
            ToastUtil.show(getApplicationContext(), message);

        }, error -> {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();
            ToastUtil.show(getApplicationContext(),
                    getResources().getString(R.string.comment_fail));
        });

        request.setHeaders(getHeader());
        request.setShouldCache(false);
        // The map is filled when the request is built, so quote_id reflects the reply target at
        // send time; it is omitted for a top-level comment.
        request.setParams(new HashMap<String, String>() {
                              {
                                  put("content", comment);
                                  if (sendCommentEntity != null) {
                                      put("quote_id", sendCommentEntity.getId());
                                  }
                                  put("id", id);
                              }
                          }

        );
        addRequest(request);

        // The dialog is created once, reused for later posts, and shown only after the request is
        // queued.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    /**
     * Single handler for every comment page. Flag 0 appends the next page; any other flag rebuilds
     * the sections, where 2 also scrolls to CommentId and 4 scrolls to the end of the new section.
     * isFirstLoad clears the list and restores the post model before anything is added.
     */
    private void requestComments(String url, final String CommentId, final int flag, final boolean isFirstLoad) {
        GsonRequest<CommentListEntity> cmRequest = new GsonRequest<>(url,
                CommentListEntity.class, getHeader(), response -> {
            int relocatePosition = -1;
            if (response != null) {
                if (isFirstLoad) {
                    commentList.clear();
                    adapter.setModel(externalInfoModel);
                }
                // The cursors are replaced on every successful response, so the next refresh or
                // page uses what this response returned.
                ExternalInfoActivity.this.prev = response.prev;
                ExternalInfoActivity.this.next = response.next;
                if (flag == 0) {
                    commentList.addAll(response.getComments());
                    mXListView.stopLoadMore();
                } else {
                    List<CommentEntity> allComments = new ArrayList<CommentEntity>();
                    // The previous recommend list is dropped and rebuilt with a type-1 header
                    // labelled with the count; each recommend is marked comment type 2.
                    if ((response.getRecommends() != null) && response.getRecommends().size() > 0) {
                        if (recommendList != null) {
                            recommendList.clear();
                        }
                        recommendList = new ArrayList<CommentEntity>();
                        recommendList.add(new CommentEntity(1, getResources().
                                getString(R.string.wonderful_comments) + "(" + response.getRecommends().size() + ")"));
                        for (final CommentEntity recommend : response.getRecommends()) {
                            recommend.setCommentType(2);//这是精彩评论，由于可复用原来的评论列表item，所以指定一个类型参数；
                            recommendList.add(recommend);
                        }
                        allComments.addAll(recommendList);
                    }
                    if ((response.getComments() != null) && !response.getComments().isEmpty()) {
                        allComments.add(new CommentEntity(3, getResources().getString(R.string.all_comments) + "("
                                + response.getTotal() + ")"));
                        // A non-empty prev adds a type-4 entry after the all-comments header,
                        // since older pages exist above.
                        if (!TextUtils.isEmpty(prev)) {
                            allComments.add(new CommentEntity(4, ""));
                            mXListView.setPullRefreshEnable(false);//使用下拉加载历史记录
                            swipeRefreshLayout.setRefreshing(false);//隐藏加载提示
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        mXListView.stopRefresh();

                        // Relocation searches only the new plain comments, starting after the
                        // headers. Example: 2 recommends make 3 entries, the header and type-4
                        // entry bring startIndex to 5, and a match at the third comment gives
                        // relocatePosition 7.
                        int startIndex = allComments.size();
                        allComments.addAll(response.getComments());

                        if (flag == 2 && !TextUtils.isEmpty(CommentId)) { // 评论id跳转
                            int j = allComments.size();
                            for (int i = startIndex; i < j; i++) {
                                CommentEntity entity = allComments.get(i);
                                if (CommentId.equals(entity.getId())) {
                                    relocatePosition = i;
                                    Logger.d(tag, "relocate:" + relocatePosition);
                                    break;
                                }
                            }
                        } else if (flag == 4) {// 下拉加载历史
                            relocatePosition = allComments.size();
                        }
                    }
                    // Only entries of type 0 or 5 survive; the new sections go in at index 1,
                    // after the first surviving entry. If nothing survives, nothing is inserted.
                    Iterator<CommentEntity> it = commentList.iterator();
                    while (it.hasNext()) {
                        CommentEntity commentEntity = it.next();
                        if (commentEntity.type != 0 && commentEntity.type != 5) { //只保留类型 0 和 5 的条目
                            it.remove();
                        }
                    }
                    if (!commentList.isEmpty()) {
                        commentList.addAll(1, allComments);
                    }
                    mXListView.stopRefresh();
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Footer mode: a next cursor with comments in this page gives mode 1, a next
                // cursor with an empty page gives mode 5, and no cursor gives mode 2.
                if (!TextUtils.isEmpty(next)) {
                    if ((response.getComments() != null) && !response.getComments().isEmpty())
                        mXListView.setPullLoadEnable(1);//表示使用后台自动加载
                    else
                        mXListView.setPullLoadEnable(5);//使用上拉加载没有更多数据了"
                } else {
                    mXListView.setPullLoadEnable(2);//使用上拉加载
                }
                adapter.notifyDataSetChanged();

                if (relocatePosition != -1) {
                    final int finalRelocatePosition = relocatePosition;
                    // Scrolling is posted so it runs after the adapter change is laid out; header
                    // view count is added, and the row is placed 50dp below the top.
                    mXListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null)
                                mXListView.setSelectionFromTop(mXListView.getHeaderViewsCount() + finalRelocatePosition,
                                        DensityUtil.dip2px(context, 50));
                        }
                    });
                }
            }

            // Auto-play runs only after the first comment response, whether or not it succeeded;
            // being on Wi-Fi turns it on for that response. The 500 ms delay gives the list time
            // to lay out its header views.
            if (NetworkUtils.isWifi(AppContextHolder.getContext())) {
                mAutoPlayVideo = true;
            }
            if (mAutoPlayVideo) {
                mHandler.postDelayed(mAutoPlayVideoRunnable, 500);
            }
            mAutoPlayVideo = false;
        }, error -> {
            // Stops whichever indicator was running: bottom loading for flag 0, otherwise the
            // swipe and list refresh.
            if (flag != 0) {
                swipeRefreshLayout.setRefreshing(false);
                mXListView.stopRefresh();
            } else {
                mXListView.stopLoadMore();
            }

            if (mAutoPlayVideo) {
                mHandler.postDelayed(mAutoPlayVideoRunnable, 500);
            }
            mAutoPlayVideo = false;
        });
        cmRequest.setShouldCache(false);
        addRequest(cmRequest);
    }


    @Override
    public String getScheme() {
        // Builds this screen's routing scheme from the post type and channel id, and passes it
        // along on every navigation this screen starts.
        return super.getScheme("article/" + type, channel_id + "");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then keeps the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Lifecycle callbacks only add tracing hooks around the default behaviour.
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
