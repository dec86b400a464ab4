/*
 * Runs a live chat panel for one race room. Messages arrive on the EventBus and pass through a
 * main-thread queue that releases one every 500 ms into a RecyclerView. The input bar, send button
 * and login button are found in the hosting activity's layout. The conversation is opened through
 * ConversationHelper when the view is built, and its callback enables input, loads history if the
 * list is empty and starts the queue. Sent messages are echoed locally as pending and matched by
 * timestamp when the send result returns, while a soft-keyboard listener restyles the input bar
 * and logout or login events close or reopen the chat.
 */
package com.ralvador.race;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.recyclerview.ScrollSpeedLinearLayoutManger;
import com.ralvador.data.R;
import com.ralvador.event.UserInfoChangeEvent;
import com.ralvador.mvpframework.factory.CreatePresenter;
import com.ralvador.news.adapter.GiftChatAdapter;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseMvpFragment;
import com.ralvador.news.chat.ConversationCallback;
import com.ralvador.news.chat.ConversationHelper;
import com.ralvador.news.model.MessageModel;
import router.SchemeRouter;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NumberUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.XListView;
import com.ralvador.news.view.expression.SoftKeyBoardListener;
import com.ralvador.race.contract.RaceChatContract;
import com.ralvador.race.presenter.RaceChatPresenter;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@CreatePresenter(value = RaceChatPresenter.class)
@NBSInstrumented
public class RaceChatFragment extends BaseMvpFragment<RaceChatContract.IRaceChatView, RaceChatContract.AbsRaceChatPresenter>
        implements View.OnClickListener, XListView.OnXListViewListener, RaceChatContract.IRaceChatView {

    private static final String tag = "MatchLiveChatFragment";
    /**
     * Bundle keys read back in onCreate. newInstance stores the match id under the room-id key, so
     * the room id is the match id.
     */
    public static final String EXTRA_KEY_ROOM_ID = "extra_key_room_id";
    public static final String EXTRA_KEY_TYPE = "extra_key_type";
    /**
     * Join-point descriptions for the onClick, onResume and onCreateView executions. ajc$preClinit
     * builds them once during class initialisation, and each call passes one to Factory.makeJP so
     * the aspects know which method ran.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RaceChatFragment.java", RaceChatFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ralvador.race.RaceChatFragment", "android.view.View", "v",
                        "", "void"), 348);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.ralvador.race.RaceChatFragment", "", "", "", "void"), 384);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.ralvador.race.RaceChatFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 422);
    }

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mListView;
    private View containerView;
    private String mRoomId;
    private String mType;
    /**
     * True while the list's scroll state is idle. The scroll listener rewrites it on each state
     * change, and the queue callback reads it to decide whether to follow new messages to the
     * bottom.
     */
    boolean mNeedScroll = true;
    /**
     * Paces incoming chat messages. It is created in initView, restarted from onInitSuccess and
     * stopped in onDestroy.
     */
    private ShitQueue shitQueue;
    /**
     * Logged-in user or null. It is refreshed in openChat and on every UserInfoChangeEvent, and
     * its username marks which messages are the user's own (chat_type 0).
     */
    private UserEntity user;

    private Button mSend;            //发送
    private EditText mEditText;

    private RelativeLayout mSendLayout;
    private ArrayList<MessageModel> data = new ArrayList<>();
    private GiftChatAdapter adapter;
    /**
     * Opens login only when input is disabled and there is no valid stored user. When a valid user
     * exists, a tap just hides the button.
     */
    private View.OnClickListener onLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            try {
                if (!mEditText.isEnabled() && !AppUtils.isValid(UserDao.getUser(getActivity()))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("jump_when_success", false);
                    SchemeRouter.startActivity(getActivity(), intent, mScheme);
                    return;
                }
                loginBtn.setVisibility(View.GONE);
            } finally {
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    };
    /**
     * Applies connection state to the activity's input controls. onShowLogin shows the login
     * button whatever its argument, and onEnable then sets the button's visibility to the opposite
     * of the enable flag. setSendEnable calls them in that order, so onEnable decides the final
     * state.
     */
    private MatchLiveChatListener listener = new MatchLiveChatListener() {

        @Override
        public void onShow(boolean show) {
        }

        @Override
        public void onShowLogin(boolean show) {
            loginBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHint(String hint) {
            mEditText.setHint(hint);
        }

        @Override
        public void onEnable(boolean enable) {
            mEditText.setEnabled(enable);
            mSend.setEnabled(enable);
            if (enable) {
                loginBtn.setVisibility(View.GONE);
            } else {
                loginBtn.setVisibility(View.VISIBLE);
            }
        }
    };
    private Button loginBtn;
    /**
     * Sends from the keyboard's send action. A null event comes from a soft keyboard; with a key
     * event only ACTION_UP is handled, so one press sends once rather than on both down and up.
     * Returning true marks the action handled even when the send is refused.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                String msg = NumberUtil.format(mEditText.getText().toString());
                if (!NetworkUtils.isAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), getString(R.string.communicating_failed));
                    return true;
                }
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show(getActivity(), getString(com.renvato.core.R.string.chat_send_message_empty));
                } else {
                    sendMessage(msg);
                    mEditText.setText("");
                }
                return true;
            }
            return false;
        }
    };
    /**
     * Send-button path. It tests the network before reading the text, and it starts a one-pixel
     * scroll over 1000 ms before the message is added.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            try {
                if (!NetworkUtils.isAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), getString(R.string.communicating_failed));
                    return;
                }

                String msg = NumberUtil.format(mEditText.getText().toString());
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show(getActivity(), getString(com.renvato.core.R.string.chat_send_message_empty));
                } else {
                    mListView.smoothScrollBy(1, 1000);
                    sendMessage(msg);
                    mEditText.setText("");
                }
            } finally {
                NBSActionInstrumentation.onClickEventExit();
            }
        }

    };
    private View mRootView;
    private float listEventX;
    private float listEventY;
    /**
     * Treats a list touch as a tap when the finger moved under 10 px on both axes between down and
     * up. For example, down at (100, 200) and up at (105, 194) is a tap, so the list takes focus
     * and the keyboard is hidden. It returns false so the list still scrolls normally.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listEventX = event.getRawX();
                listEventY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                //是否是点击事件
                boolean isClickEvent = Math.abs(listEventX - event.getRawX()) < 10F && Math.abs(listEventY - event.getRawY()) < 10F;
                if (isClickEvent && !mListView.isFocused()) {
                    mListView.requestFocus();
                    hideKeyBoardAndClearFocus();
                }
            }
            return false;
        }
    };
    /**
     * Consumes no touches, so the send bar keeps its normal touch handling.
     */
    private View.OnTouchListener sendLayoutOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    private Rect mRect = new Rect();

    /**
     * The given match id becomes the chat room id that onCreate reads back.
     */
    public static RaceChatFragment newInstance(String matchId, String mType) {
        RaceChatFragment fragment = new RaceChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_ROOM_ID, matchId);
        bundle.putString(EXTRA_KEY_TYPE, mType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The queue is created before initRaceChatView because the conversation opened at its end
     * restarts the queue from onInitSuccess.
     */
    private void initView(View containerView) {
        shitQueue = new RaceChatFragment.ShitQueue(new OnQueuePollCallback() {
            @Override
            public void handleMessage(MessageModel message) {
                addData(message);
                adapter.notifyDataSetChanged();
                // mNeedScroll is true whenever the list is idle, so a new message scrolls to the
                // bottom unless the user is dragging or the list is still settling. NO_POSITION
                // means no item is fully visible.
                if (isResumed() && (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1 || layoutManager.findLastCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION || mNeedScroll)) {
                    smoothToBottom();
                }
            }
        });
        this.containerView = containerView;
        initRaceChatView();
    }

    /**
     * Only the edit text is handled. A tap while the keyboard is not known to be showing registers
     * a one-shot listener that restyles the send bar when the keyboard appears, and restores it
     * and unregisters when the keyboard hides. The finally block reports the click to
     * ViewOnClickListenerAspectj even if the body throws, and any Throwable is rethrown unchanged.
     */
    @Override
    public void onClick(View v) {
        try {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            try {
                switch (v.getId()) {
                    case com.renvato.core.R.id.edittext: {
                        if (!isSoftShowing()) {
                            mOnSoftKeyBoardChangeListener = softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                                @Override
                                public void keyBoardShow(final int height) {
                                    // The show restyle is posted to the main handler, while the
                                    // hide restyle runs directly in the callback.
                                    mMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setSendBarBg(true, height);
                                        }
                                    });
                                }

                                @Override
                                public void keyBoardHide(int height) {
                                    setSendBarBg(false, height);
                                    // The listener removes itself after one hide, so it covers a
                                    // single show/hide cycle.
                                    softKeyBoardListener.deleteListener(this);
                                }
                            });
                        }
                        break;
                    }

                    default:
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                NBSActionInstrumentation.onClickEventExit();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Hides the soft keyboard for the edit text's window token; a null InputMethodManager is
     * skipped.
     */
    private void hideKeyBoardAndClearFocus() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Insets the list's bottom by the send layout's current height before the base resume runs, so
     * the inset is measured again at each resume. The tracing and aspect calls in finally run even
     * if this throws.
     */
    @Override
    public void onResume() {
        try {
            NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.race.RaceChatFragment");
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            try {
                changeListViewPadding(mSendLayout.getHeight());
                super.onResume();
            } finally {
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
                NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.race.RaceChatFragment");
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Requesting focus for the list lets the edit text lose focus. Its focus listener then hides
     * the keyboard if it is showing.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (mListView != null) {
            mListView.requestFocus();
        }
    }

    /**
     * Keyboard shown: light input drawable, grey hint and a white container, and the window
     * content shifts up 8 dp. Keyboard hidden: the first drawable, a white hint and a transparent
     * container, and the shift returns to 0. The height argument is not used.
     */
    private void setSendBarBg(boolean keyBoarShow, int keyBoardHeight) {
        if (keyBoarShow) {
            mEditText.setBackgroundResource(com.renvato.core.R.drawable.bg_live_bottom_input2);
            mEditText.setHintTextColor(Color.parseColor("#888888"));
            mEditContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            changeSendLayoutPadding(DensityUtil.dip2px(getContext(), 8f));
        } else {
            mEditText.setBackgroundResource(com.renvato.core.R.drawable.bg_live_bottom_input);
            mEditText.setHintTextColor(Color.parseColor("#FFFFFF"));
            mEditContainer.setBackgroundColor(Color.parseColor("#00000000"));
            changeSendLayoutPadding(0);
        }
    }

    /**
     * Registers with EventBus first so its onEventMainThread methods receive message, send and
     * user-change events; onDestroy unregisters. The room id and type stay null when no arguments
     * were set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoomId = getArguments().getString(EXTRA_KEY_ROOM_ID);
            mType = getArguments().getString(EXTRA_KEY_TYPE);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Body of onCreateView, which the around advice runs through RaceChatFragment$AjcClosure1. A
     * static method cannot call super, so super$onCreateView reaches the base implementation,
     * whose result is discarded. Inflating with a null parent means the container's layout params
     * are not applied to the root.
     */
    static final View onCreateView_aroundBody0(RaceChatFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.super$onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(com.ralvador.news.R.layout.fragment_race_chat, null);
        fragment.initView(view);
        return view;
    }

    /**
     * Builds the join point and the closure state, then lets FragmentAspectj run the body. The
     * view the advice returns becomes the fragment's view, and any Throwable is rethrown
     * unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.race.RaceChatFragment",
                    container);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspect = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            View view = (View) aspect.fragmentOnCreateViewMethod(new RaceChatFragment$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.race.RaceChatFragment");
            return view;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only the list and the refresh layout come from this fragment's view. The input, send and
     * login controls, the send layout and the container are looked up in the activity, so the
     * hosting layout must hold those ids when the view is created.
     */
    private void initRaceChatView() {
        mListView = (RecyclerView) containerView.findViewById(com.ralvador.game.R.id.list_view);
        mEditText = (EditText) getActivity().findViewById(com.renvato.core.R.id.edittext);
        mRootView = getActivity().getWindow().getDecorView();
        mSend = (Button) getActivity().findViewById(com.renvato.core.R.id.send);
        loginBtn = (Button) getActivity().findViewById(com.renvato.core.R.id.login_btn);

        mSendLayout = (RelativeLayout) getActivity().findViewById(com.renvato.core.R.id.send_layout);
        mEditContainer = (LinearLayout) getActivity().findViewById(R.id.layout);
        softKeyBoardListener = new SoftKeyBoardListener(getActivity());
        // Input starts disabled with the login button shown until onInitSuccess enables it.
        setSendEnable(false);
        adapter = new GiftChatAdapter(getActivity(), data, 2) {
            @Override
            public void report(MessageModel message, int type) {

            }

            @Override
            public void onRefreshUnread(long timestamp) {
            }
        };
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mNeedScroll = newState == RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        layoutManager = new ScrollSpeedLinearLayoutManger(getActivity(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        // Pull-to-refresh is off, so history loads only through code calling onRefresh, as
        // onInitSuccess does when the list is empty.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) containerView.findViewById(com.ralvador.live.R.id.swipe_refresh_layout);
        refreshLayout.setEnabled(false);
        mSendLayout.setOnTouchListener(sendLayoutOnTouchListener);
        mListView.setOnTouchListener(onTouchListener);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.getGlobalVisibleRect(mRect);
            }
        }, 1000);
        mSend.setOnClickListener(onClickListener);
        mEditText.setOnEditorActionListener(onEditorActionListener);
        loginBtn.setOnClickListener(onLoginClickListener);
        // Gaining focus registers the same one-shot restyle listener as a tap on the edit text.
        // Losing focus hides the keyboard if it is showing, which is how onPause and list taps
        // close it.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Tracker.onFocusChange(view, hasFocus);
                if (hasFocus) {
                    if (!isSoftShowing()) {
                        mOnSoftKeyBoardChangeListener = softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                            @Override
                            public void keyBoardShow(final int height) {
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setSendBarBg(true, height);
                                    }
                                });
                            }

                            @Override
                            public void keyBoardHide(int height) {
                                setSendBarBg(false, height);
                                softKeyBoardListener.deleteListener(this);
                            }
                        });
                    }
                } else {
                    if (isSoftShowing()) {
                        hideKeyBoardAndClearFocus();
                    }
                }
            }
        });
        mEditText.setOnClickListener(this);
        // Registers the long-lived tracker of isSoftShowing. The one-shot registrations above read
        // that flag to avoid registering while the keyboard is already up.
        softKeyBoardListener.setListener(onSoftKeyBoardChangeListener);
        // 加入会话
        openChat();

        setHasTopView();
    }

    /**
     * Stopping the queue removes its pending runnables, so the polling chain stops adding rows
     * after destroy.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (conversationHelper != null) {
            conversationHelper.close();
        }
        ApiConfig.AppState.currentChat = null;
        shitQueue.stop();
        super.onDestroy();
    }


    /**
     * Asks for history just before the oldest shown message, or before now when the list is empty.
     * For example, an oldest timestamp of 1000 requests loadHistory(999), and the rows arrive in
     * onQuery.
     */
    @Override
    public void onRefresh() {
        if (conversationHelper != null) {
            long timestamp = adapter.getData().isEmpty() ? System.currentTimeMillis() - 1 : adapter.getData().get(0).timestamp - 1;
            conversationHelper.loadHistory(timestamp);
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * With true, onShowLogin(false) shows the login button, then onEnable(true) enables input and
     * hides the button. With false, the button is shown, and onEnable(false) disables input and
     * leaves the button shown.
     */
    private void setSendEnable(boolean needLogin) {
        if (listener != null) {
            listener.onShowLogin(!needLogin);
            listener.onEnable(needLogin);
        }
    }

    /**
     * Returns early when the message has no local timestamp (0) or the list is empty. A failed
     * send is also counted as an analytics event.
     */
    private void onSendCallback(AVIMMessage imMessage, boolean success) {
        long timestamp = MessageModel.getLocalTimestamp(imMessage);
        if (timestamp == 0 || adapter.getData() == null || adapter.getData().isEmpty()) {
            return;
        }
        if (!success) {
            MobclickAgent.onEvent(getActivity(), "publish_comment_failure");
        }
        // Scans from the newest end and updates only the first own message (chat_type 0) with a
        // matching timestamp. Status 1 means sent and 2 means failed, replacing the 0 set in
        // sendMessage.
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            MessageModel model = adapter.getData().get(i);
            if (model.chat_type == 0 && model.timestamp == timestamp) {
                model.setSendStatus(success ? 1 : 2);
                model.setChat_room_type(1);
                adapter.notifyDataSetChanged();

                break;
            }
        }
    }

    private void setHasTopView() {
        adapter.setHasTopView(false);

    }

    private LinearLayout mEditContainer;
    private ScrollSpeedLinearLayoutManger layoutManager;
    private int mKeyBoardHeight;
    private boolean isSoftShowing;
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mOnSoftKeyBoardChangeListener;
    /**
     * Long-lived keyboard tracker. isSoftShowing changes only here, so the edit-text checks
     * reflect the last show or hide this listener reported.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            mKeyBoardHeight = height;
            isSoftShowing = true;
        }

        @Override
        public void keyBoardHide(int height) {
            isSoftShowing = false;
        }
    };
    private SoftKeyBoardListener softKeyBoardListener;
    private ConversationHelper conversationHelper;
    /**
     * Set when a logout closes the conversation. A later login then reopens it once, and a login
     * with no earlier logout opens nothing.
     */
    private boolean chatClosedByLogout;
    private ConversationCallback clientCallback = new ConversationCallback() {
        @Override
        public void onInitSuccess() {
            // The callback can arrive after the fragment is detached, when getString would throw;
            // onQuery and onConnectionResume use the same guard.
            if (!(isAdded()))
                return;
            listener.onHint(getString(com.renvato.core.R.string.chat_edit_hint));
            setSendEnable(true);
            if (adapter.getData().isEmpty()) {
                onRefresh();
            }
            // Queued live messages start appearing only once the conversation is ready. A
            // reconnect replaces the running polling chain instead of adding another.
            shitQueue.stop();
            shitQueue.start();
            listener.onShow(true);
        }

        @Override
        public void onInitFailed() {
            // Only the hint changes, so input stays disabled and the queue is not started.
            listener.onHint("连接失败，请退出重进! ");
        }

        @Override
        public void onSendSuccess(AVIMMessage avimMessage) {
            onSendCallback(avimMessage, true);
        }

        @Override
        public void onSendFailed(AVIMMessage avimMessage) {
            onSendCallback(avimMessage, false);
        }

        @Override
        public void onMemberNumber(int mem) {

        }

        // Handles a history page. Failures are only printed, and a page that yields no models
        // shows a toast only when messages are already listed.
        @Override
        public void onQuery(List<AVIMMessage> items, AVIMException e) {
            if (!(isAdded()))
                return;
            if (e == null) {
                listener.onShow(true);
                if (items != null && !items.isEmpty()) {
                    final ArrayList<MessageModel> models = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        // Null entries and typed messages of type 1 are skipped before parsing.
                        if (items.get(i) == null || (items.get(i) instanceof AVIMTypedMessage && ((AVIMTypedMessage) items.get(i)).getMessageType() == 1)) {
                            continue;
                        }
                        MessageModel model = MessageModel.parse(items.get(i));
                        //非题目消息
                        if (!model.isRaceMessage()) {
                            model.setChat_type(AppUtils.isValid(user) && user.getUsername().equals(model.userName) ? 0 : 1);
                            model.setChat_room_type(1);
                            models.add(model);
                        }
                    }
                    // History is older than what is shown, so the batch goes at the top. After
                    // layout, the last inserted item is aligned to the top edge: with 20 new
                    // models, position 19 sits at offset 0, keeping the earlier first message just
                    // below.
                    adapter.getData().addAll(0, models);
                    adapter.notifyDataSetChanged();
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            final int index = models.size() - 1;
                            layoutManager.scrollToPositionWithOffset(index, 0);
                        }
                    });
                } else {
                    if (!adapter.getData().isEmpty() && isVisible() && isAdded()) {
                        ToastUtil.show(getActivity(), getString(com.renvato.core.R.string.chat_no_more_message));
                    }
                }
            } else {
                e.printStackTrace();
            }
        }

        @Override
        public void onQueryForHead(List<AVIMMessage> items, AVIMException e) {

        }

        @Override
        public void onKickOffLine(AVIMClient client, int code) {

        }

        @Override
        public void onConnectionPaused(AVIMClient client) {
            // The toast appears only when the device reports no network and the fragment is
            // attached.
            if (!NetworkUtils.isConnected(getActivity()) && isAdded()) {
                ToastUtil.show(getActivity(), getString(com.renvato.core.R.string.chat_unconnected));
            }
        }

        @Override
        public void onConnectionResume(AVIMClient client) {
            if (!(isAdded()))
                return;
            listener.onShow(true);
        }
    };

    /**
     * Anonymous users join under a fixed peer id. The helper gets the application context and
     * reports through clientCallback, and the hint says connecting until onInitSuccess replaces
     * it.
     */
    private void openChat() {
        Logger.log("答题111", "准备进入聊天室。。。。");
        user = AppUtils.getUser(getActivity());
        String uid = user == null ? "RALVADOR_ANDROID_PEER" : user.getUsername();
        conversationHelper = new ConversationHelper(AppContextHolder.getContext(), clientCallback, mRoomId, uid);
        listener.onHint(getString(com.renvato.core.R.string.chat_connecting));
    }

    /**
     * Echoes the message locally with status 0 and the current time as its timestamp before
     * sending. onSendCallback later finds it by that timestamp to record the result. The scroll is
     * posted so it runs after the list lays out the new item.
     */
    public void sendMessage(String msg) {
        MessageModel message = new MessageModel(user, msg, AppUtils.getUuid(getActivity()));
        message.setTimestamp(System.currentTimeMillis());
        message.setChat_type(0);
        message.setSendStatus(0);
        message.setChat_room_type(1);
        addData(message);
        adapter.notifyDataSetChanged();
        mListView.post(new Runnable() {
            @Override
            public void run() {
                smoothToBottom();
            }
        });
        AVIMMessage avimMessage = new AVIMMessage();
        avimMessage.setContent(message.generateMessage());
        avimMessage.setConversationId(mRoomId);
        conversationHelper.send(avimMessage);
        Logger.log(TAG, message.generateMessage());
    }

    /**
     * Marks own messages by a case-insensitive username match, replacing any earlier chat_type.
     * With no user, every message gets 1.
     */
    private void addData(MessageModel message) {
        message.setChat_type(user != null && user.getUsername().equalsIgnoreCase(message.userName) ? 0 : 1);
        adapter.getData().add(message);
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    /**
     * Drops events for other rooms or with no content. A close message finishes the whole
     * activity. Chat messages go through the queue, while race messages are posted back on the bus
     * as RaceMessagesEvent and never reach this list.
     */
    public void onEventMainThread(ConversationHelper.MessageEvent event) {
        Logger.log("答题111", "收到条消息。。。。");
        if (event == null || TextUtils.isEmpty(event.conversationId) || !event.conversationId.equals(mRoomId) || event.message == null || event.message.getContent() == null) {
            return;
        }
        MessageModel model = MessageModel.parse(event.message, 1);
        if (model.isCloseMessage()) {
            getActivity().finish();
            return;
        }
        if (!model.isRaceMessage()) {
            model.setChat_room_type(1);
            shitQueue.addMessage(model);
        } else {
            Logger.log("答题111", "收到条消息。。。。是答题消息");
            EventBus.getDefault().post(new RaceMessagesEvent(model));
        }
    }

    public interface MatchLiveChatListener {
        void onShow(boolean show);

        void onShowLogin(boolean show);

        void onHint(String hint);

        void onEnable(boolean enable);
    }

    /**
     * FIFO of chat messages drained on the main looper. addMessage is called from
     * onEventMainThread and the drain runs on the same looper, so the list is touched from one
     * thread.
     */
    private static class ShitQueue {

        private LinkedList<MessageModel> messages = new LinkedList<>();
        private Handler handler = new Handler(Looper.getMainLooper());
        private OnQueuePollCallback callback;

        public ShitQueue(OnQueuePollCallback callback) {
            this.callback = callback;
        }

        public void addMessage(MessageModel message) {
            this.messages.addLast(message);
        }

        private void remove(MessageModel message) {
            messages.remove(message);
        }

        /**
         * A null token removes every pending callback on this handler, ending the polling chain.
         */
        public void stop() {
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Every 500 ms it hands the head message to the callback and removes it, so a burst is
         * spread out. For example, four messages arriving together appear over about two seconds.
         * Each start call begins its own chain.
         */
        public void start() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CoreUtils.isNotEmpty(messages)) {
                        MessageModel message = messages.getFirst();
                        callback.handleMessage(message);
                        remove(message);
                    }
                    // Reschedules even when the queue is empty, so polling continues until stop.
                    start();
                }
            }, 500);
        }
    }

    /**
     * Lets any EventBus poster send text through this fragment; empty text is ignored.
     */
    public static class ChatMessageSendEvent {
        public String message;

        public ChatMessageSendEvent(String message) {
            this.message = message;
        }
    }

    /**
     * Carries a race message to other EventBus subscribers.
     */
    public static class RaceMessagesEvent {
        public MessageModel message;

        public RaceMessagesEvent(MessageModel message) {
            this.message = message;
        }
    }

    public interface OnQueuePollCallback {
        void handleMessage(MessageModel message);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.ralvador.race.RaceChatFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.race.RaceChatFragment");
    }

    public void onEventMainThread(ChatMessageSendEvent event) {
        if (!TextUtils.isEmpty(event.message)) {
            sendMessage(event.message);
        }
    }

    public void onEventMainThread(UserInfoChangeEvent event) {
        user = AppUtils.getUser(getActivity());
        // On logout the conversation is closed and input disabled; it is reopened after the next
        // login. The user field is refreshed in every case.
        if (event.logout) {
            conversationHelper.close();
            chatClosedByLogout = true;
            setSendEnable(false);
            listener.onShow(false);
        } else if (chatClosedByLogout && user != null && isAdded()) {
            chatClosedByLogout = false;
            openChat();
        }
    }

    /**
     * Scrolls the window's decor view so its content shifts up by height pixels; 0 restores it.
     */
    public void changeSendLayoutPadding(int height) {
        mRootView.scrollTo(0, height);
    }

    /**
     * Only the bottom inset is set; the other sides are reset to 0.
     */
    public void changeListViewPadding(int bottom) {
        mListView.setPadding(0, 0, 0, bottom);
    }

    private boolean isSoftShowing() {
        return this.isSoftShowing;
    }

    /**
     * Uses slow speed when the last fully visible item is within the final two positions,
     * otherwise fast speed. For example, with 50 items a last visible position of 48 or more
     * scrolls slowly. With no fully visible item, -1 counts as near the end only when there is at
     * most one item.
     */
    private void smoothToBottom() {
        if (layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount() - 2) {
            layoutManager.setSlowSpeed();
        } else {
            layoutManager.setFastSpeed();
        }
        mListView.smoothScrollToPosition(adapter.getItemCount());
    }

    /**
     * Throws any Throwable without wrapping it. The cast to T is erased at run time, so checked
     * exceptions pass through methods that do not declare them.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
