/*
 * Shows a live chat room tied to a news article, with comment, favourite and share buttons for
 * that article. onCreate reads the LIVE_ID extra and requests the room. bindChatStudio puts a
 * header model at index 0, opens a ConversationHelper, and loads the article description. The
 * helper reports back through clientCallback: history pages are appended at the tail of mList,
 * while live messages arrive over EventBus and are inserted just below the header. Comment and
 * favourite taps made while article data is missing, or while logged out, are stored in mJump and
 * replayed by onResume.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.chat.ConversationCallback;
import com.ralvador.news.chat.ConversationHelper;
import com.ralvador.news.adapter.ChatRoomAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.FavouriteEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.ChatStudioMessageModel;
import com.ralvador.news.model.ChatStudioModel;
import com.ralvador.news.model.NewsDescModel;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Router
public class ChatStudioActivity extends BaseDqdActivity {

    private static final String tag = ChatStudioActivity.class.getSimpleName();

    private ChatRoomAdapter mAdapter;

    /**
     * Shared with the adapter. After a room loads, index 0 is always the type 2 header, the newest
     * messages follow it, and older history pages are appended at the tail.
     */
    private List<ChatStudioMessageModel> mList = new ArrayList<>();

    /**
     * mLiveId comes from the intent. mChatRoomId filters incoming message events, and mNewsId and
     * mNewsTitle come from the room response.
     */
    private String mLiveId, mPearId, mChatRoomId, mSharePath, mNewsId, mNewsTitle;

    private ConversationHelper conversationHelper;

    private NewsDescModel mNewsDescModel;

    /**
     * Pending action to run on the next resume: -1 means none, 0 opens the comment editor, and 1
     * toggles the favourite.
     */
    private int mJump = -1;

    EmptyView mEmptyView;

    XListView mListView;

    TextView mEditTextView;

    ImageView mShareImageView;

    ImageView mFavouriteView;

    /**
     * Retries from the room request rather than only the connection, so the header and list are
     * rebuilt from scratch.
     */
    private View.OnClickListener onChatRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mEmptyView.onLoading();
            request(mLiveId);
        }
    };

    private ConversationCallback clientCallback = new ConversationCallback() {

        @Override
        public void onInitSuccess() {
            mEmptyView.show(false);

            // A size of 1 means only the header is present, so the first history page must be
            // fetched here; otherwise nothing would load until the user pulled.
            if (mList.isEmpty() || mList.size() == 1) {
                mOnXListViewListener.onLoadMore();
            }
        }

        @Override
        public void onInitFailed() {
            mEmptyView.onFailed(getString(R.string.chat_load_failed));
            mEmptyView.setOnClickListener(onChatRefreshClickListener);
        }

        @Override
        public void onSendSuccess(AVIMMessage message) {
        }

        @Override
        public void onSendFailed(AVIMMessage message) {
        }

        @Override
        public void onQuery(List<AVIMMessage> avimMessages, AVIMException e) {
            // A null or empty page, including one that came with an exception, appends the type 1
            // end-of-history tip and switches the footer to mode 2.
            if (null == avimMessages || avimMessages.isEmpty()) {
                ChatStudioMessageModel model = new ChatStudioMessageModel(1);
                mList.add(model);
                mListView.setPullLoadEnable(2);
                mAdapter.notifyDataSetChanged();
                return;
            }

            List<ChatStudioMessageModel> models = new ArrayList<ChatStudioMessageModel>();
            int len = avimMessages.size();
            ChatStudioMessageModel model = null;
            // Messages that parseHistory cannot convert come back as null and are dropped, so the
            // batch can end up shorter than the query result.
            for (int i = 0; i < len; i++) {
                model = ChatStudioMessageModel.parseHistory(avimMessages.get(i));
                if (null != model)
                    models.add(model);
            }

            // Restored to mode 1 here and, if the whole batch turned out unusable, switched back
            // to 2 below.
            mListView.setPullLoadEnable(1);

            if (!models.isEmpty()) {
                // drop the trailing end-of-history marker before appending older messages
                if (!mList.isEmpty() && null != mList.get(mList.size() - 1) && mList.get(mList.size() - 1).type == 1) {
                    mList.remove(mList.size() - 1);
                }

                // The batch is reversed before appending because onLoadMore treats the list's last
                // element as the oldest loaded message.
                Collections.reverse(models);
                mList.addAll(models);

                mAdapter.notifyDataSetChanged();
            } else  {
                // Every message in the page failed to parse, so it is handled like an empty page.
                ChatStudioMessageModel tip = new ChatStudioMessageModel(1);
                mList.add(tip);
                mListView.setPullLoadEnable(2);
                mAdapter.notifyDataSetChanged();
            }
        }


        @Override
        public void onQueryForHead(List<AVIMMessage> avimMessages, AVIMException e) {
        }

        @Override
        public void onConnectionPaused(AVIMClient avimClient) {
            if (!NetworkUtils.isNetworkConnected(getApplicationContext()))
                ToastUtil.show(getApplicationContext(), getString(R.string.chat_unconnected));
        }

        @Override
        public void onConnectionResume(AVIMClient avimClient) {
            // Hides only a visible empty view, so a failure screen left by onInitFailed is cleared
            // once the connection comes back.
            if (mEmptyView.isShowing())
                mEmptyView.show(false);
        }

        @Override
        public void onMemberNumber(int i) {

        }

        @Override
        public void onKickOffLine(AVIMClient avimClient, int i) {

        }

    };

    private XListView.OnXListViewListener mOnXListViewListener = new XListView.OnXListViewListener() {

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            // The cursor is one millisecond before the tail element's timestamp; for example, a
            // tail at 1000 asks for history from 999. With an empty list it starts just before the
            // current time.
            long timestamp = mList.isEmpty() ? System.currentTimeMillis()-1 : mList.get(mList.size()-1).timestamp-1;
            conversationHelper.loadHistory(timestamp);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.news_detail_edit_comment:
                    // Without article data the tap only records the pending action; nothing else
                    // happens until a later resume.
                    if(mNewsDescModel == null || TextUtils.isEmpty(mNewsId)){
                        mJump = 0;
                    }else if (!needLogin()) {
                        if (AppUtils.isLogin(getApplicationContext()))
                            gotoComment();
                        else {
                            Intent intent = new Intent(ChatStudioActivity.this, LoginActivity.class);
                            intent.putExtra("jump_when_success", false);
                            mJump = 0;
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.news_detail_fav:
                    if(mNewsDescModel == null || TextUtils.isEmpty(mNewsId)){
                        mJump = 1;
                    }else if (!needLogin()) {
                        if (AppUtils.isLogin(getApplicationContext()))
                            requestFavourite(mNewsId, mNewsDescModel.collected);
                        else {
                            Intent intent = new Intent(ChatStudioActivity.this, LoginActivity.class);
                            intent.putExtra("jump_when_success", false);
                            mJump = 1;
                            startActivity(intent);
                        }
                    } else {
                        mJump = 1;
                    }
                    break;
                case R.id.news_detail_top_share:
                    if(mNewsDescModel == null || TextUtils.isEmpty(mNewsId)){
                        return;
                    }
                    // Falls back to a share URL built from the article id when the description
                    // gave no share path.
                    String sharePath = TextUtils.isEmpty(mSharePath) ? "http://www.newsapp.example/share/article/" + mNewsId : mSharePath;
                    StringBuffer description = new StringBuffer();
                    // The description falls back to mNewsTitle, which bindChatStudio already
                    // replaces with the app_share string when the room title is empty.
                    if (null != mNewsDescModel && !TextUtils.isEmpty(mNewsDescModel.description)) {
                        description.append(mNewsDescModel.description);
                    } else {
                        description.append(mNewsTitle);
                    }
                    if (mNewsDescModel != null) {
                        // The title falls back to the article id, and an empty thumbnail is passed
                        // as null.
                        SocialShareActivity.startShare(ChatStudioActivity.this, (mNewsDescModel != null && !TextUtils.isEmpty(mNewsDescModel.title)) ? mNewsDescModel.title : mNewsId, description.toString(), sharePath, !TextUtils.isEmpty(mNewsDescModel.thumb) ? mNewsDescModel.thumb : null,"article",mNewsId,null,mNewsDescModel.share_miniprogram
                                ,mNewsDescModel.miniprogram_id,mNewsDescModel.miniprogram_path,mNewsDescModel.miniprogram_thumb);
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat_room);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mListView = (XListView) findViewById(R.id.list);
        mEditTextView = (TextView) findViewById(R.id.news_detail_edit_comment);
        mShareImageView = (ImageView) findViewById(R.id.news_detail_top_share);
        mFavouriteView = (ImageView) findViewById(R.id.news_detail_fav);
        // Needed for the two onEventMainThread handlers; the registration is removed in onDestroy.
        EventBus.getDefault().register(this);
        mAdapter = new ChatRoomAdapter(this, mList);
        mListView.setXListViewListener(mOnXListViewListener);
        mListView.setPullRefreshEnable(false);
        // Mode 1 is the normal load-more state; clientCallback switches it to 2 once the
        // end-of-history tip is shown.
        mListView.setPullLoadEnable(1);
        mListView.setFooterReady(true);

        mListView.setAdapter(mAdapter);

        mShareImageView.setOnClickListener(mOnClickListener);
        mEditTextView.setOnClickListener(mOnClickListener);
        mFavouriteView.setOnClickListener(mOnClickListener);

        if (getIntent().hasExtra("LIVE_ID")) {
            mLiveId = getIntent().getStringExtra("LIVE_ID");
        }

        // A missing or empty id shows the failure text without any network request.
        if (TextUtils.isEmpty(mLiveId)) {
            mEmptyView.onFailed("参数错误");
        } else {
            request(mLiveId);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The title bar is reconfigured on every resume; its right button opens the comment list
        // through gotoComment.
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitle(null);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                gotoComment();
            }
        });
        Intent intent;

        // Replays the action stored by a click or by needLogin, but only if the user is now logged
        // in.
        if (mJump != -1 && AppUtils.isLogin(this)) {
            if (mJump == 0) {
                intent = new Intent(this, CreateCommentActivity.class);
                intent.putExtra("NEWS_ID_KEY", mNewsId);
                intent.putExtra("source", "news");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_up, 0);
            } else if (mJump == 1) {
                if (mNewsDescModel != null) {
                    requestFavourite(mNewsId, mNewsDescModel.collected);
                }
            }
        }
        // Cleared on every resume, so an action stored before a login the user abandoned is
        // discarded.
        mJump = -1;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Closes the chat connection and clears the global room id that openChat set.
        if (conversationHelper != null)
            conversationHelper.close();
        ApiConfig.AppState.chatRoomId = null;
        super.onDestroy();
    }

    private void request(String id) {
        // Fetches the room for the given live id; a success rebuilds the list, and an error hands
        // the empty view a retry hook.
        GsonRequest request = new GsonRequest<ChatStudioModel>(ApiConfig.ApiEndpoints.baseUrl+"/v2/chatroom/live/"+id,
                ChatStudioModel.class, getHeader(), new Listeners.ResponseListener<ChatStudioModel>() {
            @Override
            public void onResponse(ChatStudioModel response){
                bindChatStudio(response);
            }

            public void bindChatStudio(ChatStudioModel response) {
                // A response without a chatroom cannot be opened, so the data-error text is shown
                // instead.
                if (null != response && null != response.chatroom) {
                    mNewsId = response.relate_id;
                    mNewsTitle = response.title;
                    if (TextUtils.isEmpty(mNewsTitle))
                        mNewsTitle = getString(R.string.app_share);

                    ChatStudioMessageModel header = new ChatStudioMessageModel(2);
                    header.setState(response.state);
                    header.setUrl(response.banner);
                    // Clearing before adding the header keeps the header at index 0 on a reload,
                    // which live events and onInitSuccess rely on.
                    mList.clear();
                    mList.add(header);
                    mAdapter.notifyDataSetChanged();

                    openChat(response);
                    // Must run after mNewsId is set above, because the description URL is built
                    // from it.
                    requestNewsDesc();
                    if (!TextUtils.isEmpty(mNewsId)) {
                        AdsReadStore.recordRead(getApplicationContext(), mNewsId);
                    }

                } else {
                    mEmptyView.onFailed("数据错误");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                // Errors arriving after the activity starts finishing are ignored; otherwise the
                // empty view shows the error and retries the room request.
                if (!isFinishing())
                    AppUtils.showError(ChatStudioActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
                        @Override
                        public void onRefresh() {
                            request(mLiveId);
                        }
                    });
            }
        });
        addRequest(request);
    }

    private void requestNewsDesc() {
        GsonRequest request = new GsonRequest<NewsDescModel>(ApiConfig.ApiEndpoints.baseUrl + "/articles/info/" + mNewsId,
                NewsDescModel.class, getHeader(), new Listeners.ResponseListener<NewsDescModel>() {
            @Override
            public void onResponse(NewsDescModel response) {
                bindNewsDesc(response);
            }

            public void bindNewsDesc(NewsDescModel response) {
                // A null description still sets the comment button, showing a count of 0, and
                // leaves the buttons that need article data inactive.
                mNewsDescModel = response;
                if (null != mNewsDescModel) {
                    mTitleView.setRightButton(mNewsDescModel.comments_total + getString(R.string.number_comment), R.drawable.lib_selector_btn5_bg);
                    mFavouriteView.setSelected(mNewsDescModel.collected);
                    mSharePath = mNewsDescModel.share;
                } else {
                    mTitleView.setRightButton("0"+getString(R.string.number_comment), R.drawable.lib_selector_btn5_bg);
                }
            }

        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                if (!isFinishing())
                    mTitleView.setRightButton("0"+getString(R.string.number_comment), R.drawable.lib_selector_btn5_bg);
            }
        });
        request.setHeaders(getHeader());
        // Caching is disabled so the comment count and collected state are fetched fresh on each
        // load.
        request.setShouldCache(false);
        addRequest(request);
    }

    private void openChat(ChatStudioModel model) {
        ChatStudioModel.ChatRoomEntity room = model.chatroom;
        ApiConfig.AppState.chatRoomId = room.leancloud_id;

        UserEntity user = AppUtils.getUser(this);
        // Uses the logged-in username as the peer id when there is one; otherwise it uses the
        // peer_id from the server.
        mPearId = null != user && !TextUtils.isEmpty(user.getUsername()) ? user.getUsername() : model.peer_id;
        mChatRoomId = model.chatroom.leancloud_id;
        // Closes any previous helper before replacing it, so reloading the room does not leave a
        // second connection open.
        if (conversationHelper != null)
            conversationHelper.close();
        conversationHelper = new ConversationHelper(
                getApplicationContext(), clientCallback, room.leancloud_id,mPearId);
    }

    /**
     * Delivered on the main thread by EventBus; events belonging to another room are skipped by
     * the id comparison.
     */
    public void onEventMainThread(ConversationHelper.MessageEvent event) {
        if (TextUtils.isEmpty(event.chatRoomId) || !event.chatRoomId.equals(mChatRoomId)) {
            return;
        }
        if (event == null || event.message == null || event.message.getContent() == null)
            return;

        ChatStudioMessageModel model = ChatStudioMessageModel.parse(event.message);
        if (model != null){
            // A type 2 message only updates the header's state. Any other message is inserted at
            // index 1, directly below the header, so the newest message is shown first.
            if (model.type == 2) {
                if (!mList.isEmpty() && null != mList.get(0))
                    mList.get(0).setState(model.state);
            } else
                mList.add(1, model);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ConversationHelper.StateEvent event) {
        // Code 0 hides a visible empty view; any other code only shows the unconnected toast.
        if (event.code == 0) {
            if (mEmptyView.isShowing())
                mEmptyView.show(false);
        } else {
            ToastUtil.show(getApplicationContext(), getString(R.string.chat_unconnected));
        }
    }

    private void gotoComment() {
        // Both the article id and its description are required, because they are passed to the
        // comment screen.
        if (mNewsDescModel == null || TextUtils.isEmpty(mNewsId))
            return;

        Intent intent = new Intent(this, BaseCommentActivity.class);
        try {
            intent.putExtra("NEWS_ID_KEY", mNewsId);
            intent.putExtra("DETAIL_MODEL", mNewsDescModel);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onRightTrigger() {
        gotoComment();
        return true;
    }

    private void requestFavourite(final String id, boolean isFavourite) {
        // The action inverts the current state: collected false gives "create", and collected true
        // gives /favourites/destroy/<id>.
        final String action = !isFavourite ? "create" : "destroy";
        GsonRequest request = new GsonRequest<FavouriteEntity>(ApiConfig.ApiEndpoints.baseUrl+"/favourites/"+action+"/"+id,
                FavouriteEntity.class, getHeader(), new Listeners.ResponseListener<FavouriteEntity>() {
            @Override
            public void onResponse(FavouriteEntity response){
                bindFavourite(response);
            }

            public void bindFavourite(FavouriteEntity response) {
                // For "create", any non-null response counts as success. For "destroy", the state
                // is cleared only when getDestroy returns the string "true"; otherwise it stays
                // collected.
                if (null != response) {
                    if (action.equals("create")) {
                        mNewsDescModel.setCollected(true);
                        mFavouriteView.setSelected(true);
                        ToastUtil.show(getApplicationContext(), getString(R.string.fav_success));
                    } else {
                        if (response.getDestroy().equals("true")) {
                            mNewsDescModel.setCollected(false);
                            ToastUtil.show(getApplicationContext(), getString(R.string.cancel_success));
                            mFavouriteView.setSelected(false);
                        } else {
                            mNewsDescModel.setCollected(true);
                        }
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                if (!isFinishing()) {
                    // Error order: code 41201 counts as success, then a non-empty server message
                    // is shown, and everything else falls through to the generic failure toast.
                    ErrorEntity localError = AppUtils.getError(error);
                    if (localError != null) {
                        // the article is already in the favourites
                        if (localError.getErrCode() == 41201) {
                            mNewsDescModel.setCollected(true);
                            mFavouriteView.setSelected(true);
                            ToastUtil.show(getApplicationContext(), getString(R.string.fav_success));
                            return;
                        } else if (!TextUtils.isEmpty(localError.getMessage())) {
                            ToastUtil.show(getApplicationContext(), localError.getMessage());
                            return;
                        }
                    }
                    ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
                }
            }
        });
        addRequest(request);
    }

    /**
     * Builds the launch intent with the LIVE_ID extra that onCreate reads.
     */
    public static Intent getIntent(Context context, String liveId) {
        Intent intent = new Intent(context, ChatStudioActivity.class);
        intent.putExtra("LIVE_ID", liveId);
        return intent;
    }

    private boolean needLogin() {
        // When logged out, opens the login screen without auto-jumping and stores the comment
        // action. The caller may overwrite mJump afterwards.
        if (!AppUtils.isLogin(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("jump_when_success", false);
            mJump = 0;
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public boolean isFlingRightEnable() {
        return true;
    }

    @Override
    public boolean isFlingEnable() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS agent before the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps the super call with NBS agent begin and end or state
        // calls.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Tells the NBS state monitor the activity stopped before the default stop handling.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
