/*
 * Shows a match chat room: it requests the room state through a view model, inflates the chat UI
 * once a room id arrives, and connects an IM client. The client first delivers a history batch
 * through the polling callback and then pushes live messages. A timer polls the online-user count.
 * chatListData is the adapter's own list, so every change to it is followed by a notify call.
 * Keyboard, expression panel and login button share isSoftShowing and the panel's visibility,
 * which decide what to hide and how far to pad the list.
 */
package com.ralvador.match.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.core.CoreApp
import com.ralvador.core.service.AppWorker
import com.ralvador.core.view.recyclerview.ScrollSpeedLinearLayoutManger
import com.ralvador.ext.safeSubstring
import com.ralvador.match.R
import com.ralvador.match.TournamentDetailActivity
import com.ralvador.match.view.ChatDoyenView
import com.ralvador.match.view.ChatSendBarView
import com.ralvador.match.viewModel.LotteryLiveChatVM
import com.ralvador.news.chat.im.ChatIMClient
import com.ralvador.news.chat.im.ChatMessageListener
import com.ralvador.news.chat.im.IMClient
import com.ralvador.news.chat.im.IMClientCallback
import com.ralvador.news.chat.im.SendCallback
import com.ralvador.news.chat.im.QueryPollingCallback
import com.ralvador.news.adapter.GiftChatAdapter
import com.ralvador.news.db.UserDatabase
import com.ralvador.news.emoji.EmojiManager
import com.ralvador.news.entity.ChatRoomNumberEntity
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.fragment.BaseFragment
import com.ralvador.news.model.AVIMGiftMessage
import com.ralvador.news.model.AVIMSystemMessage
import com.ralvador.news.model.ChatRoomStateModel
import com.ralvador.news.model.EmojiModel
import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AdsTimeUtil
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.NetworkUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.ChatAdView
import com.ralvador.news.view.EmptyView
import com.ralvador.news.view.expression.ExpressionSelectView
import com.ralvador.news.view.expression.SoftKeyBoardListener
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.umeng.analytics.MobclickAgent

@NBSInstrumented
class LotteryLiveChatFragment : BaseFragment() {
    /**
     * Handed to the adapter in initChatListView, which reads it directly, so each add, clear or
     * removal here must be followed by a notify call. The oldest message is first and the newest
     * is appended at the end.
     */
    private val chatListData = ArrayList<MessageModel>()
    /**
     * Read from the "type" argument, which defaults to an empty string when the bundle exists; it
     * is sent with expertId on every room-state request.
     */
    private var mType: String? = null
    private var expertId: Int = 0
    private var mListView: RecyclerView? = null
    private var mLotteryLayout: FrameLayout? = null
    /**
     * The logged-in user, or null for a guest. It is refreshed in openChat and onLogStateChange
     * and decides which messages are the user's own (chat_type 0) and whether sending is allowed.
     */
    private var mUserEntity: UserEntity? = null
    private var mGiftAdapter: GiftChatAdapter? = null
    private var mEmptyView: EmptyView? = null
    private var mEditText: EditText? = null
    private var softKeyBoardListener: SoftKeyBoardListener? = null
    private var mSendLayout: RelativeLayout? = null
    private var mEvExpression: ExpressionSelectView? = null
    private var layoutManager: ScrollSpeedLinearLayoutManger? = null
    /**
     * Holds one timestamp for each message that arrived while auto-scroll was off. The badge count
     * is the list's size, and the list is emptied whenever smoothToBottom runs.
     */
    private val unReadMessageTimestamps = mutableListOf<Long>()
    private var unreadTextView: TextView? = null
    private var loginBtn: Button? = null
    private var mChatSendBarView: ChatSendBarView? = null
    private var mChatDoyenView: ChatDoyenView? = null
    /**
     * The latest room state from the view model. Its state, speech, logs, message and ignore_types
     * fields drive the empty view, the hint, send permission and message filtering.
     */
    private var chatStateModel: ChatRoomStateModel? = null
    private var mIMClient: IMClient? = null
    private var containerView: FrameLayout? = null
    private var lotteryLiveChatVM: LotteryLiveChatVM? = null
    /**
     * Interval in milliseconds for the online-user poll. It starts at 5000 and is replaced by
     * refresh_interval seconds times 1000 when the server reports a different positive value; for
     * example, 8 gives 8000.
     */
    private var REFRESH_TIME: Long = (5 * 1000)
    /**
     * Stays false until the poll timer first fires, and is then passed to the doyen view with
     * every count update.
     */
    private var isRefresh: Boolean = false

    /**
     * 键盘是否在显示中
     */
    private var isSoftShowing: Boolean = false
    private var mChatAdView: ChatAdView? = null
    /**
     * Created without a looper argument, so it posts to the thread that built the fragment; it
     * only ever runs mRunnable.
     */
    private val mHandler = Handler()
    /**
     * The online-user poll requests the count for the current room when an id is known, then
     * reschedules itself. It keeps running until onDestroy removes it.
     */
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            if (chatStateModel != null && !TextUtils.isEmpty(chatStateModel?.chatroom_id)) {
                lotteryLiveChatVM?.requestOnlineUsers(chatStateModel?.chatroom_id)
            }
            isRefresh = true
            // Removing before posting keeps at most one pending copy, since dealChat also
            // schedules this runnable.
            mHandler.removeCallbacks(this)
            mHandler.postDelayed(this, REFRESH_TIME)
        }
    }

    private val chatRoomListener: ChatSendBarView.ChatRoomListener = object : ChatSendBarView.ChatRoomListener {
        override fun onReport(url: String?) {
            // The room id is appended directly to the given url; for example, a url ending in
            // "room=" with room id "123" becomes one ending in "room=123".
            val uaUrl = "$url${chatStateModel?.chatroom_id}"
            AppWorker.Launcher.launchUaUrl(context, uaUrl)
        }
    }

    /**
     * A tap on the list closes the expression panel if it is open. Otherwise it moves focus to the
     * list, which takes focus off the edit text and lets onFocusChangeListener hide the keyboard.
     */
    private val listOnTouchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            if (isExpressionViewShowing()) {
                hideSoftExpression()
            } else if (mListView == null || !mListView!!.isFocused) {
                mListView?.requestFocus()
            }
        }
        // Returning false leaves the event to the list, so scrolling and item clicks still work.
        false
    }

    /**
     * Receives the live messages the IM client pushes after it connects.
     */
    private val messageCallback = object : ChatMessageListener {
        override fun onMessage(message: MessageModel?) {
            message?.run {
                if (layoutManager == null || mGiftAdapter == null) {
                    return
                }

                // This is computed before the new message is added, so the check sees the list as
                // it was while the reader looked at the old last item.
                val autoScroll = canAutoScroll()

                // Messages with either of these mtype values are neither shown nor counted as
                // unread.
                if (get_mtype() == 117) {
                    return
                }

                if (get_mtype() == 121) {
                    return
                }

                // Passing false routes the message through needIgnore, so filtered types are not
                // appended, but the notify call below still runs.
                addData(this, false)
                mGiftAdapter?.notifyDataSetChanged()

                if (autoScroll) {
                    smoothToBottom()
                } else {
                    // When the reader has scrolled up, the list stays put; the timestamp is stored
                    // and the unread badge shows the new count.
                    updateUnreadMessageCount(true, timestamp)
                }
            }
        }

        override fun onGiftMessage(message: AVIMGiftMessage?) {

        }

        override fun onSystemMessage(message: AVIMSystemMessage?) {

        }

        // Removes deleted messages from the adapter's data, which is chatListData itself. Each
        // matched id is also removed from msgIds, the caller's list, so the loop stops once every
        // id is found and a second row with an already matched id stays. Example: ids [4, 9]
        // against messages 3, 4, 9 and 12 removes 4 and 9 and stops before reaching 12.
        override fun onDeleteMessageReceived(msgIds: MutableList<Int>?) {
            if (isFragmentDetached) {
                return
            }
            if (null != msgIds && !msgIds.isEmpty()) {
                if (null != mGiftAdapter && mGiftAdapter!!.itemCount != 0) {
                    var isDelete = false
                    val iterator = mGiftAdapter!!.data.iterator()
                    while (iterator.hasNext() && !msgIds.isEmpty()) {
                        val messageModel = iterator.next()
                        if (messageModel != null && msgIds.contains(messageModel.messageId)) {
                            iterator.remove()
                            msgIds.remove(messageModel.messageId)
                            isDelete = true
                        }
                    }
                    // A single notify runs after all removals rather than one per item.
                    if (isDelete) mGiftAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Receives the history batch fetched after connecting; the batch replaces the whole list.
     */
    private val queryPollingCallback = object : QueryPollingCallback {
        override fun onQuerySuccess(messageModels: MutableList<MessageModel>?) {
            if (messageModels.isNullOrEmpty() || !isAdded) {
                return
            }

            // The first pass drops messages with mtype 121, which matches what onMessage skips for
            // live messages.
            val iterator = messageModels.iterator()
            while (iterator.hasNext()) {
                val message = iterator.next()
                if (message != null && message.get_mtype() == 121) {
                    iterator.remove()
                }
            }

            val messageIterator = messageModels.iterator()
            while (messageIterator.hasNext()) {
                val messageModel = messageIterator.next()
                // Own messages get chat_type 0 and all others get 1, so a guest sees every message
                // as someone else's. The username match here is exact.
                messageModel.chat_type = if (AppUtils.isLogin(mUserEntity)) {
                    if (mUserEntity?.username == messageModel.userName) 0 else 1
                } else {
                    1
                }

                // 过滤不需要显示的消息
                if (needIgnore(messageModel)) {
                    messageIterator.remove()
                }

            }
            chatListData.clear()
            // The filtered batch goes into the now empty list, so history from an earlier load
            // never mixes with it.
            chatListData.addAll(0, messageModels)
            mEmptyView?.show(false)
            listener?.onShow(true)
            mGiftAdapter?.notifyDataSetChanged()
            setBottomPadding(0)
            // Jumps straight to the newest message without animating.
            mListView?.scrollToPosition(messageModels.size - 1)

        }

        override fun onQueryFail() {
            // This runs before the isAdded check, so the list padding is reset even when the
            // fragment is detached.
            setBottomPadding(0)
            if (!isAdded) {
                return
            }
            mEmptyView?.show(false)
        }
    }

    /**
     * Handles the IM client's connection lifecycle; each handler that touches the UI returns early
     * once the fragment is detached.
     */
    private val mClientCallback = object : IMClientCallback {
        override fun onConnectionSuccess() {
            if (!isAdded) {
                return
            }
            // Only a tournament detail host is told about the connection.
            if (activity is TournamentDetailActivity) {
                (activity as TournamentDetailActivity).onLiveChatConnectSuccess()
            }
            // The hint works like this: state true with an empty message gives chat_edit_hint, and
            // state true with message "X" gives "X". State false with an empty message gives
            // chat_disable_now, and state false with "X" gives "X". So the room message wins
            // whenever it is present.
            val tempHint = if (chatStateModel?.message.isNullOrEmpty().not()) {
                chatStateModel?.message
            } else {
                getString(R.string.chat_disable_now)
            }
            val hint = if (chatStateModel?.message.isNullOrEmpty()) {
                getString(R.string.chat_edit_hint)
            } else {
                chatStateModel?.message
            }
            listener?.onHint(if (chatStateModel?.state == true) hint else tempHint)
            // Sending needs a logged-in user and both state and speech true; if any one is
            // missing, the input stays disabled and the login button stays shown.
            val sendEnable = mUserEntity != null && chatStateModel?.state == true && chatStateModel?.speech == true
            setSendEnable(sendEnable)
            mEmptyView?.show(false)
            listener?.onShow(true)
        }

        override fun onConnectionFail() {
            if (!isAdded) {
                return
            }
            // Shows the failure in the empty view and makes it tappable, so a touch retries the
            // room-state request.
            mEmptyView?.onFailed(getString(R.string.chat_load_failed))
            mEmptyView?.setOnTouchListener(onChatRefreshOnTouchListener)
        }

        override fun onConnectionPaused(iimClient: IMClient?) {
            // Warns only when the pause comes with a lost network connection and the fragment is
            // still attached.
            if (!NetworkUtils.instance.isNetworkConnected(activity) && isAdded) {
                ToastUtils.instance.showToast(activity, getString(R.string.chat_unconnected))
            }
        }

        override fun onConnectionResume(iimCilent: IMClient?) {
            if (!isAdded) {
                return
            }
            listener?.onShow(true)
        }

        override fun onSessionClosed() {

        }

        override fun onSessionPaused() {

        }

        override fun onSessionResume() {

        }
    }

    /**
     * Returning true consumes every touch that lands on the send layout.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val sendLayoutOnTouchListener: View.OnTouchListener = View.OnTouchListener { _, _ -> true }

    /**
     * Handles a tap on the edit text. Guests are sent to login, nothing happens while the keyboard
     * is up, and an open panel is closed first. A one-shot listener then waits for the keyboard to
     * appear and switches the icon back to the expression icon.
     */
    private val editClickListener = View.OnClickListener {
        when {
            !AppUtils.isUserLogin(context) -> {
                ARouter.getInstance().build("/BnUserCenter/Login").navigation()
                return@OnClickListener
            }
            isSoftShowing -> {
                return@OnClickListener
            }
            isExpressionViewShowing() -> onHideExpressionWithSoftShowing()
        }
        softKeyBoardListener?.setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                // Removing itself on the first show keeps this listener from acting again on later
                // keyboard shows.
                softKeyBoardListener?.deleteListener(this)
                setExpressionState(true)
            }

            override fun keyBoardHide(height: Int) {}
        })
    }

    /**
     * This long-lived listener is registered in initChatRoomBottomLayout and is the only place
     * isSoftShowing changes. Clearing focus when the keyboard hides stops the edit text from
     * holding focus with no keyboard.
     */
    private val onSoftKeyBoardChangeListener = object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
        override fun keyBoardShow(height: Int) {
            isSoftShowing = true
        }

        override fun keyBoardHide(height: Int) {
            isSoftShowing = false
            mEditText?.clearFocus()
        }
    }

    private val onExpressionClickListener = object : ExpressionSelectView.OnExpressionClickListener {
        override fun OnExpressionClick(emoji: EmojiModel?) {
            // A positive type marks a large emoji, which is sent at once as its own message. Type
            // 0 or a null emoji inserts the alias into the edit text instead.
            val type = emoji?.type ?: 0
            if (type > 0) {
                val enable = chatStateModel?.state == true && chatStateModel?.speech == true
                if (enable) {
                    sendMessageByBigEmoji(emoji?.alias)
                } else {
                    // When the room disallows speech at the moment of the tap, the input is
                    // disabled instead of sending.
                    setSendEnable(false)
                }
            } else {
                setExpressionCommonCode(emoji?.alias, "0")
            }
        }

        // Deletes before the cursor and treats a trailing "[...]" token as one unit. With "hi[ok]"
        // and the cursor at 6, it removes "[ok]". With "hi[ok" and the cursor at 5, it removes
        // only "k". With "hi" and the cursor at 2, it removes "i".
        override fun OnExpressionClickDelete() {
            val selectionStart = mEditText?.selectionStart ?: 0
            // There is nothing to delete when the cursor is at the start.
            if (selectionStart <= 0) {
                return
            }
            val text = mEditText?.text.toString()
            if (!TextUtils.isEmpty(text)) {
                // Takes the text up to the cursor; a null result ignores the tap.
                val content = text.safeSubstring(0, selectionStart) ?: return
                val indexSrt = content.lastIndexOf("[")
                val indexEnd = content.lastIndexOf("]")
                // 光标前以完整的"[...]"结尾时整体删除，否则只删除一个字符
                if (indexSrt != -1) {
                    // The last "]" is not the final character, so the text before the cursor does
                    // not end in a complete token.
                    if (indexEnd < content.length - 1) {
                        mEditText?.editableText?.delete(content.length - 1, selectionStart)
                    } else {
                        mEditText?.editableText?.delete(indexSrt, selectionStart)
                    }
                } else {
                    mEditText?.editableText?.delete(content.length - 1, selectionStart)
                }
            }
        }

    }

    /**
     * 去登录
     */
    private val onLoginClickListener = View.OnClickListener {
        System.out.println("onLoginClickListener")
        // 如果能输入内容，则表示处于登录状态，游客态点不进来
        if (mEditText?.isEnabled == true || AppUtils.isLogin(UserDatabase.getCurrentUser(activity))) {
            loginBtn?.visibility = View.GONE
            return@OnClickListener
        }
        // Opens login without an automatic return on success, and passes mScheme as the referrer.
        ARouter.getInstance().build("/BnUserCenter/Login")
                .withBoolean("jump_when_success", false)
                .withString("msg_refer", mScheme)
                .navigation()
    }

    /**
     * Handles the keyboard's send action. The soft keyboard gives a null event, while a hardware
     * key fires both down and up, so only the up event sends and a key press never sends twice.
     */
    private val onEditorActionListener = TextView.OnEditorActionListener { _, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEND && (event == null || event.action == KeyEvent.ACTION_UP)) {
            // The text is sanitized before the emptiness check, so input that sanitizes to nothing
            // is refused.
            val msg: String = AdsTimeUtil.instance.sanitize(mEditText?.text.toString())
            if (!NetworkUtils.instance.isNetworkAvailable(activity)) {
                ToastUtils.instance.showToast(activity, getString(R.string.communicating_failed))
                return@OnEditorActionListener true
            }
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.instance.showToast(activity, getString(R.string.chat_send_message_empty))
                return@OnEditorActionListener true
            }
            // 发送内容并清空输入框
            sendMessage(msg, false)
            mEditText?.setText("")
            // Returning true marks the action as handled.
            return@OnEditorActionListener true
        }
        false
    }

    /**
     * When focus is gained with the keyboard already up, nothing changes; otherwise the panel is
     * closed and a one-shot listener resets the icon once the keyboard appears. When focus is
     * lost, whichever of keyboard or panel is open is hidden, and the icon returns to the
     * expression icon.
     */
    private val onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            if (isSoftShowing) {
                return@OnFocusChangeListener
            }
            if (isExpressionViewShowing()) {
                onHideExpressionWithSoftShowing()
            }
            softKeyBoardListener?.setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    softKeyBoardListener?.deleteListener(this)
                    setExpressionState(true)
                }

                override fun keyBoardHide(height: Int) {}
            })
        } else {
            when {
                isSoftShowing -> hideKeyBoardAndClearFocus()
                isExpressionViewShowing() -> {
                    onShowExpression(false)
                    mChatSendBarView?.giftUiShow(false)
                    mEvExpression?.hideExpression(null)
                }
            }
            setExpressionState(true)
        }
    }

    /**
     * The send button runs the same checks as the keyboard send action in the other order: network
     * first, then the sanitized text. It logs an analytics event after sending.
     */
    private val sendClickListener = View.OnClickListener {
        if (!NetworkUtils.instance.isNetworkAvailable(activity)) {
            ToastUtils.instance.showToast(activity, getString(R.string.communicating_failed))
            return@OnClickListener
        }
        val msg: String = AdsTimeUtil.instance.sanitize(mEditText?.text.toString())
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.instance.showToast(activity, getString(R.string.chat_send_message_empty))
            return@OnClickListener
        }
        mListView?.smoothScrollBy(1, 1000)
        // 发送内容并清空输入框
        sendMessage(msg, false)
        // Cleared only after sendMessage has built its model from the text.
        mEditText?.setText("")
        MobclickAgent.onEvent(CoreApp.getAppContext(), "match_chatroom_send_click")
    }

    /**
     *  未读消息
     */
    private val onUnreadMsgCountClicked = View.OnClickListener {
        // Tapping the badge scrolls to the newest message. smoothToBottom already empties the
        // stored timestamps, and the explicit zero updates the badge as well.
        smoothToBottom()
        listener?.updateUnreadCount(0)
    }

    /**
     * 消息发送回调
     */
    private val messageModelSendCallback =
        object : SendCallback<MessageModel> {
            // Success and failure both go to onSendCallback, which finds the pending row by its
            // local timestamp.
            override fun onSendSuccess(t: MessageModel) {
                onSendCallback(t, true)
            }

            override fun onSendFail(t: MessageModel) {
                onSendCallback(t, false)
            }
        }

    /**
     *  聊天室界面状态回调
     */
    private val listener: MatchGiftLiveChatFragment.ChatListener? = object : MatchGiftLiveChatFragment.ChatListener {
        // Shows the badge only for a positive count and keeps the send layout visible; the string
        // resource receives the count as text.
        override fun updateUnreadCount(count: Int) {
            if (!isAdded) {
                return
            }
            unreadTextView?.visibility = if (count <= 0) View.GONE else View.VISIBLE
            unreadTextView?.text = getString(R.string.unread_msg_count, count.toString())
            mSendLayout?.visibility = View.VISIBLE
        }

        override fun onEnable(enable: Boolean) {
            // setSendEnable always calls onShowLogin first and this method second, so the login
            // button's final visibility is decided here: hidden when input is enabled, shown
            // otherwise.
            mEditText?.isEnabled = enable
            loginBtn?.visibility = if (enable) View.GONE else View.VISIBLE
        }

        override fun onHint(hint: String?) {
            if (mEditText != null) {
                // A null or empty hint becomes an empty string.
                mEditText?.hint = if (TextUtils.isEmpty(hint)) "" else hint
            }
        }

        override fun onShow(show: Boolean) {
        }

        // Shows the login button and the send layout whatever the argument is; onEnable, called
        // right after by setSendEnable, hides the button again when sending is allowed.
        override fun onShowLogin(show: Boolean) {
            loginBtn?.visibility = View.VISIBLE
            mSendLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Retries from the failure view. On a touch down it checks the network and re-requests the
     * room state, whose result arrives through the observer set up in dealRequest. Returning false
     * leaves the touch to the view.
     */
    private val onChatRefreshOnTouchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (!NetworkUtils.instance.isNetworkAvailable(context)) {
                ToastUtils.instance.showError(this.getString(R.string.network_connect_failed))
            } else {
                mEmptyView?.onLoading()
                lotteryLiveChatVM?.requestRoomState(expertId, mType!!)
            }
        }
        false
    }

    /**
     * Decides whether a new message should scroll the list. The fragment must be resumed and in
     * portrait. If the last fully visible item is the last item, or no item is fully visible, only
     * orientation counts. Otherwise it returns false when that position is below itemCount minus
     * 10, and also when no smooth scroll is running. Example: with 50 items and item 45 fully
     * visible, 45 < 40 is false, so the list follows only while a smooth scroll is in progress.
     */
    private fun canAutoScroll(): Boolean {
        if (!isResumed) {
            return false
        }
        // Relies on layoutManager and the adapter being non-null, which onMessage checks before
        // calling.
        if (layoutManager!!.findLastCompletelyVisibleItemPosition() != mGiftAdapter!!.itemCount - 1) {
            if (layoutManager!!.findLastCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                val position = layoutManager!!.findLastCompletelyVisibleItemPosition()
                if (position < mGiftAdapter!!.itemCount - 10) {
                    return false
                }
                if (!layoutManager!!.isSmoothScrolling) {
                    return false
                }
            }
        }
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Sets chat_type and appends the message. It counts as the user's own only with a logged-in
     * user, speech allowed and a case-insensitive username match. Received messages pass through
     * needIgnore. Sent ones are always added and stamped with the user's VIP colour, medal and
     * type, so the row renders fully at once.
     */
    private fun addData(message: MessageModel, isSend: Boolean) {
        val isOthers = mUserEntity == null || chatStateModel?.speech != true ||
                !mUserEntity?.username.equals(message.userName, true)
        message.chat_type = if (isOthers) 1 else 0
        if (!isSend) {
            if (!needIgnore(message)) {
                chatListData.add(message)
            }
        } else {
            // Without a user, the colour and medal fall back to empty strings.
            val usernameColor = if (mUserEntity != null) mUserEntity?.vipColor else ""
            val medalUrl = if (mUserEntity != null) mUserEntity?.vipIcon else ""
            message.username_color = usernameColor
            message.medal_url = medalUrl
            message.vipType = if (mUserEntity != null) mUserEntity?.vipType else ""
            chatListData.add(message)
        }
    }

    /**
     * Applies a room state. If both state and logs are off, only the room message (or
     * chat_disable_now) is shown. Otherwise, while the fragment is visible to the user, it shows
     * loading, clears the list on a room switch and opens the chat. In every case it requests
     * online users and restarts the poll timer.
     */
    private fun dealChat(chatModel: ChatRoomStateModel, isSwitch: Boolean) {
        if (!chatModel.state && !chatModel.logs) {
            mEmptyView?.onEmpty(if (TextUtils.isEmpty(chatModel.message)) resources.getString(R.string.chat_disable_now) else chatModel.message)
        } else {
            // When the fragment is not visible to the user, the chat is not opened here.
            if (userVisibleHint) {
                mEmptyView?.onLoading()
                if (isSwitch) {
                    chatListData.clear()
                    mGiftAdapter?.notifyDataSetChanged()
                }
                openChat(chatModel, isSwitch)
            }
        }
        lotteryLiveChatVM?.requestOnlineUsers(chatModel.chatroom_id)
        // Removing first means repeated room states never leave two timers running.
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, REFRESH_TIME)
    }

    /**
     * Connects the view model's two streams to the UI. It is called from onCreateView with the
     * view's lifecycle owner, so the observers stop with the view.
     */
    private fun dealRequest() {
        lotteryLiveChatVM?.stateLiveData?.observe(viewLifecycleOwner, Observer<ChatRoomStateModel> { response: ChatRoomStateModel? ->
            chatStateModel = response
            if (chatStateModel != null && activity != null) {
                // Stores the string form of is_admin() for this room.
                AppSettings.saveString("user_match_is_admin", "${chatStateModel?.is_admin()}")
                if (chatStateModel != null) {
                    val list = chatStateModel?.rooms?.list
                    // Only the first room in the list is merged into the state model; an empty or
                    // missing list leaves the model unchanged.
                    val room = if (!list.isNullOrEmpty()) list[0] else null
                    if (room != null) {
                        chatStateModel?.fill(room)
                    }
                }

                // Without a room id there is no chat to open, so the observer stops here and the
                // empty view keeps its current state.
                if (TextUtils.isEmpty(chatStateModel?.chatroom_id)) {
                    return@Observer
                }
                // Must run before dealChat, so the list, adapter and input exist when messages
                // start arriving.
                initChatRoomBottomLayout()
                dealChat(chatStateModel!!, false)
            } else {
                // A null response or a detached fragment shows the failure view with tap-to-retry.
                mEmptyView?.onFailed(getString(R.string.chat_load_failed))
                mEmptyView?.setOnTouchListener(onChatRefreshOnTouchListener)
            }

        })

        lotteryLiveChatVM?.numberLiveData?.observe(viewLifecycleOwner, Observer<ChatRoomNumberEntity> { response: ChatRoomNumberEntity? ->
            if (null != response && activity != null) {
                // Any non-null count response shows the doyen view; a null response hides it.
                mChatDoyenView?.visibility = View.VISIBLE
                mChatDoyenView?.handleDoyenData(response, isRefresh)
                // refresh_interval is in seconds. Zero or a negative value keeps the current
                // interval, and a new one is used when mRunnable next reschedules itself.
                val time = response.refresh_interval * 1000
                if (time > 0 && REFRESH_TIME != time.toLong()) {
                    REFRESH_TIME = time.toLong()
                }
            } else {
                mChatDoyenView?.visibility = View.GONE
            }
        })
    }

    /**
     * Handles the expression icon toggle. Guests go to login, and rooms without both state and
     * speech ignore the tap. An open panel is hidden and the keyboard shown afterwards. With the
     * keyboard up, the panel opens only after the keyboard reports hidden. Otherwise the panel
     * opens directly and the list is padded by its height.
     */
    private fun handleExpression() {
        if (!AppUtils.isUserLogin(context)) {
            ARouter.getInstance().build("/BnUserCenter/Login").navigation()
            return
        }
        if (chatStateModel?.state != true || chatStateModel?.speech != true) return
        if (isExpressionViewShowing()) {
            mEditText?.isFocusable = true
            mEditText?.requestFocus()
            setExpressionState(true)
            onShowExpression(false)
            // The keyboard is requested in the hide callback, so panel and keyboard are never on
            // screen together.
            mEvExpression?.hideExpression(Runnable {
                showKeyBoard()
                softKeyBoardListener?.setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                    override fun keyBoardShow(height: Int) {
                        softKeyBoardListener?.deleteListener(this)
                        setExpressionState(true)
                    }

                    override fun keyBoardHide(height: Int) {}
                })
            })
        } else {
            if (isSoftShowing) {
                softKeyBoardListener?.setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                    override fun keyBoardShow(height: Int) {}
                    override fun keyBoardHide(height: Int) {
                        softKeyBoardListener?.deleteListener(this)
                        mEditText?.clearFocus()
                        // 键盘收起后再展开表情面板
                        mMainHandler.post(Runnable {
                            mEvExpression?.showExpression(Runnable {
                                setBottomPadding(mEvExpression?.height ?: 0)
                            })
                        })
                    }
                })
                // Hiding the keyboard triggers the one-shot listener above, which then opens the
                // panel.
                hideKeyBoardAndClearFocus()
                setBottomPadding(0)
            } else {
                mEvExpression?.showExpression(Runnable {
                    setBottomPadding(mEvExpression!!.height)
                })
            }
            // The icon switches to the keyboard icon while the panel is the active input.
            setExpressionState(false)
            mChatSendBarView?.giftUiShow(false)
        }
    }

    /**
     * Hides the keyboard using the edit text's window token, and does nothing without an activity
     * or edit text. Focus is cleared afterwards by onSoftKeyBoardChangeListener when the keyboard
     * reports hidden.
     */
    private fun hideKeyBoardAndClearFocus() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.let {
            mEditText?.let {
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    /**
     * Empties the timestamps and reports zero to the badge.
     */
    private fun hideUnreadMessageCount() {
        unReadMessageTimestamps.clear()
        listener?.updateUnreadCount(unReadMessageTimestamps.size)
    }

    /**
     * The adapter is built over chatListData itself, so list changes made elsewhere appear after a
     * notify. Its onRefreshUnread and report hooks do nothing here.
     */
    private fun initChatListView(layout: View) {
        mGiftAdapter = object : GiftChatAdapter(requireContext(), chatListData, GiftChatAdapter.TYPE_MATCH) { override fun onRefreshUnread(timestamp: Long) {} override fun report(message: MessageModel?, id: Int) {} }
        // requireView works because the stub sits inside containerView, which onCreateView
        // returned as the fragment's view.
        mListView = requireView().findViewById<RecyclerView>(R.id.list_view)
        mChatDoyenView = requireView().findViewById<ChatDoyenView>(R.id.chat_doyen_view)
        mChatDoyenView?.initView(requireActivity(), mType)
        layoutManager = ScrollSpeedLinearLayoutManger(requireContext(), LinearLayoutManager.VERTICAL, false)
        mListView?.layoutManager = layoutManager
        mListView?.adapter = mGiftAdapter
        mListView?.setOnTouchListener(listOnTouchListener)
    }

    /**
     * Inflates the chat stub and wires every input listener. The mLotteryLayout check stops a
     * later room state from inflating or wiring a second time; later calls only make the layout
     * visible.
     */
    private fun initChatRoomBottomLayout() {
        val viewStub = containerView?.findViewById<ViewStub>(R.id.layout_chat_room)
                ?: return
        if (mLotteryLayout == null) {
            mLotteryLayout = viewStub.inflate() as FrameLayout
            initChatListView(mLotteryLayout!!)
            mEditText = mLotteryLayout?.findViewById(R.id.edittext)
            unreadTextView = mLotteryLayout?.findViewById(R.id.unread_msg_count)
            mChatAdView = mLotteryLayout?.findViewById<ChatAdView>(R.id.lottery_chat_room_ad_view)
            mChatSendBarView = mLotteryLayout?.findViewById<ChatSendBarView>(R.id.chat_bar_layout)
            // The ad view is shown and loaded for this room, with its position string built from
            // the ad SDK's prefix.
            if(chatStateModel != null) {
                mChatAdView?.visibility = View.VISIBLE
                mChatAdView?.initAndLoadAd(activity, 0, chatStateModel?.chatroom_id, chatStateModel?.roomType, AdsUtils.getPositionPrefix() + ".12.7", 0)
            }
            loginBtn = mChatSendBarView?.findViewById(R.id.login_btn)
            mSendLayout = mChatSendBarView?.findViewById(R.id.send_layout)
            mEvExpression = mChatSendBarView?.findViewById(R.id.expression_view)
            loginBtn?.setOnClickListener(onLoginClickListener)
            mChatSendBarView?.setChatRoomListener(chatRoomListener)
            softKeyBoardListener = SoftKeyBoardListener(requireActivity())
            softKeyBoardListener?.setListener(onSoftKeyBoardChangeListener)
            // Input starts disabled; onConnectionSuccess enables it when the room and user allow
            // speech.
            setSendEnable(false)
            mSendLayout?.setOnTouchListener(sendLayoutOnTouchListener)
            unreadTextView?.setOnClickListener(onUnreadMsgCountClicked)
            mChatSendBarView?.sendBtn?.setOnClickListener(sendClickListener)
            mEditText?.setOnEditorActionListener(onEditorActionListener)
            mEditText?.onFocusChangeListener = onFocusChangeListener
            mEditText?.setOnClickListener(editClickListener)
            mEvExpression?.setOnExpressionClickListener(onExpressionClickListener)
            mChatSendBarView?.expression?.setOnClickListener {
                handleExpression()
            }
            // Must follow the lookups above, because it reads mChatSendBarView, mEvExpression and
            // mEditText.
            initExpression()
            mChatSendBarView?.hideGiftSend()
        }
        mLotteryLayout?.visibility = View.VISIBLE

    }

    /**
     * Hides the expression icon. When the packages load, any text already in the edit text is
     * reformatted through setExpressionCommonCode with type "1".
     */
    private fun initExpression() {
        val expressionIcon = mChatSendBarView?.expression
        expressionIcon?.visibility = View.GONE
        val enable: Boolean? = mEvExpression?.initExpressionPackages(true)
        if (enable == true) {
            if ("" != mEditText?.text.toString()) {
                setExpressionCommonCode(mEditText?.text.toString(), "1")
            }
        }
    }

    /**
     * The panel counts as open only when it exists and is VISIBLE.
     */
    private fun isExpressionViewShowing(): Boolean {
        return mEvExpression != null && mEvExpression?.visibility == View.VISIBLE
    }

    //是否过滤消息
    private fun needIgnore(messageModel: MessageModel?): Boolean {
        // A null message is kept. A message is dropped when its type appears in the room's
        // ignore_types text, when its lctype is positive, or when its mtype is 117. ignore_types
        // is matched as a substring, so the type only has to occur somewhere in that text.
        if (messageModel == null) {
            return false
        }
        //过滤房间配置中忽略的消息类型
        if (!TextUtils.isEmpty(messageModel.type) && chatStateModel != null &&
                !TextUtils.isEmpty(chatStateModel?.ignore_types)) {
            if (chatStateModel?.ignore_types?.contains(messageModel.type
                            ?: "") == true) return true
        }
        // This check runs after the room rule and does not depend on the room state.
        val lctype: Int = messageModel.get_lctype()
        val mtype: Int = messageModel.get_mtype()
        return lctype > 0 || mtype == 117
    }

    /**
     * Closes the panel and resets the list padding to zero, but leaves the icon unchanged.
     */
    private fun onHideExpressionWithSoftShowing() {
        mEvExpression?.hideExpression(null)
        onShowExpression(false)
    }

    /**
     * Marks a sent message as delivered (1) or failed (2); only a nonzero local timestamp is
     * matched. The search runs from the end because the row was appended on send, and it compares
     * only the user's own rows (chat_type 0). The first match is updated and the search stops.
     */
    private fun onSendCallback(message: MessageModel, status: Boolean) {
        val timestamp = MessageModel.getLocalTimestamp(message)
        if (timestamp == 0L) {
            return
        }

        if (chatListData.isNotEmpty()) {
            if (!status) {
                // A failure is logged to analytics once per callback, before the row is searched.
                MobclickAgent.onEvent(activity, "publish_comment_failure")
            }
            var i = chatListData.size - 1
            while (i >= 0) {
                val item = chatListData[i]
                if (item.chat_type == 0 && item.timestamp == timestamp) {
                    item.sendStatus = if (status) 1 else 2
                    mGiftAdapter?.notifyDataSetChanged()
                    break
                }
                i--
            }
        }
    }

    /**
     * Pads the list for the panel's current height or back to zero, and does nothing before the
     * chat layout exists.
     */
    private fun onShowExpression(isShow: Boolean) {
        if (mLotteryLayout == null) {
            return
        }
        if (isShow) {
            setBottomPadding(mEvExpression?.height ?: 0)
        } else {
            setBottomPadding(0)
        }
    }

    /**
     * Connects to a room. Guests and rooms without speech connect as the room's peer_id, or as a
     * fixed literal when peer_id is empty; otherwise the user's username is used. The sender uid
     * is the user id, or 0 for guests.
     */
    private fun openChat(chatModel: ChatRoomStateModel, isSwitch: Boolean) {
        mUserEntity = AppUtils.getLoginUser()
        val username = if (mUserEntity == null || !chatModel.speech) {
            if (!TextUtils.isEmpty(chatModel.peer_id)) chatModel.peer_id else "EXAMPLE_ANDROID_PEER"
        } else mUserEntity?.username
        val senderUid = mUserEntity?.id?.toInt() ?: 0
        // Without a switch, an existing client is reset rather than replaced, so a repeated room
        // state reuses the connection. After onDestroyView or onLogStateChange the client is null,
        // so a new one is built.
        if (!isSwitch && mIMClient != null) {
            mIMClient?.reset(null)
            return
        }
        // The hint shows the connecting text until onConnectionSuccess replaces it.
        listener?.onHint(getString(R.string.chat_connecting))
        mIMClient = ChatIMClient(CoreApp.getAppContext(), chatModel.chatroom_id, username, senderUid, chatModel.source_type)
        // Connection events go to mClientCallback and the history batch to queryPollingCallback;
        // the live message listener is attached after connect.
        mIMClient!!.connect(mClientCallback, queryPollingCallback)
        mIMClient?.setMessageCallback(messageCallback)
    }

    /**
     * The large emoji path runs the same network and empty checks as typed text, then sends with
     * isBigEmoji true, leaving the edit text untouched.
     */
    private fun sendMessageByBigEmoji(msg: String?) {
        if (!NetworkUtils.instance.isNetworkAvailable(activity)) {
            ToastUtils.instance.showToast(activity, getString(R.string.communicating_failed))
            return
        }
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.instance.showToast(activity, getString(R.string.chat_send_message_empty))
            return
        }
        mListView?.smoothScrollBy(1, 1000)
        sendMessage(msg, true)
    }

    /**
     * Lifts the list and the unread badge above the send layout plus any open panel. Example: a
     * 120 px send layout and a 600 px panel give 720 px of bottom list padding and a badge margin
     * of 15 dp plus 720 px. The ad is shown only when no panel height is given, the keyboard is
     * down and the ad view has ads.
     */
    private fun setBottomPadding(expressionHeight: Int) {
        if (mSendLayout == null) {
            return
        }
        if (expressionHeight == 0 && mChatAdView?.isHasAds == true && !isSoftShowing) {
            mChatAdView?.visibility = View.VISIBLE
        } else {
            mChatAdView?.visibility = View.GONE
        }
        // Uses the send layout's measured height, which is 0 before its first layout pass.
        val bottom = expressionHeight + mSendLayout!!.height
        if (unreadTextView?.layoutParams != null) {
            val lp = unreadTextView?.layoutParams as FrameLayout.LayoutParams
            lp.bottomMargin = DensityUtils.instance.dpToPx(CoreApp.getAppContext(), 15f) + bottom
            unreadTextView?.layoutParams = lp
        }
        mListView?.setPadding(0, 0, 0, bottom)
    }

    /**
     * Inserts inputStr at the cursor. Type "0" is a tap in the panel: it is refused with a toast
     * when isWithinLimit returns false for the current text, and otherwise the alias goes into the
     * existing text. Type "1" starts from an empty builder and reformats text that is already
     * present. EmojiManager renders the result at the edit text's text size, and the cursor moves
     * past the inserted part.
     */
    private fun setExpressionCommonCode(inputStr: String?, type: String) {
        val text: String = mEditText?.text.toString()
        val isAllowInput: Boolean = EmojiManager.instance.isWithinLimit(text)
        // Clamped at 0 because selectionStart is -1 when there is no selection.
        val selectionStart: Int = Math.max(mEditText?.selectionStart ?: 0, 0)
        if (!isAllowInput && type == "0") {
            ToastUtils.instance.showToast(context, requireActivity().getString(R.string.expression_total_max, ApiConfig.AppConstant.maxExpressionTotal.toString()))
            return
        }
        val result: StringBuilder
        if (type == "0") {
            result = StringBuilder(text)
            result.insert(selectionStart, inputStr)
        } else {
            result = StringBuilder()
            result.insert(selectionStart, inputStr)
        }
        mEditText?.let {
            it.setText(EmojiManager.instance.formatText(result.toString(), it.textSize.toInt()))
        }
        // Example: text "ab" with the cursor at 1 and alias "[ok]" gives "a[ok]b" with the cursor
        // at 5.
        mEditText?.setSelection(selectionStart + (inputStr?.length ?: 0))
    }

    /**
     * true shows the expression icon, meaning the keyboard is the input; false shows the keyboard
     * icon, meaning the panel is the input. Skipped before the chat layout exists.
     */
    private fun setExpressionState(isKeyboardState: Boolean) {
        if (mLotteryLayout == null) {
            return
        }
        val expressionIcon = mChatSendBarView?.expression
        expressionIcon?.setImageResource(if (isKeyboardState) R.drawable.icon_expression else R.drawable.icon_keyboard)
    }

    /**
     * Enables or disables typing through the listener; the order of the two calls matters, as
     * explained at onEnable.
     */
    private fun setSendEnable(enable: Boolean) {
        listener?.run {
            onShowLogin(!enable)
            onEnable(enable)
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
     */
    private fun showKeyBoard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Picks a scroll speed, then scrolls to the end. If the last fully visible item is within the
     * last two, the fast speed is used; if further back, the slow one. Example: with 30 items and
     * item 28 fully visible, 28 >= 28 selects the fast speed. The unread list is cleared in the
     * same step.
     */
    private fun smoothToBottom() {
        if (mGiftAdapter == null) {
            return
        }
        layoutManager?.run {
            if (findLastCompletelyVisibleItemPosition() >= mGiftAdapter!!.itemCount - 2) {
                layoutManager!!.setFastSpeed()
            } else {
                layoutManager?.setSlowSpeed()
            }
            mListView?.smoothScrollToPosition(mGiftAdapter!!.itemCount)
            hideUnreadMessageCount()
        }
    }

    /**
     * Adding appends the timestamp and reports the new size. Removing reports only when the
     * timestamp is present, so an unknown one changes nothing. Equal timestamps are stored once
     * each and counted separately.
     */
    private fun updateUnreadMessageCount(isAdd: Boolean, timestamp: Long) {
        if (isAdd) {
            unReadMessageTimestamps.add(timestamp)
            listener?.updateUnreadCount(unReadMessageTimestamps.size)
        } else {
            if (unReadMessageTimestamps.contains(timestamp)) {
                unReadMessageTimestamps.remove(timestamp)
                listener?.updateUnreadCount(unReadMessageTimestamps.size)
            }
        }
    }

    /**
     * Exposes the panel view to callers; it is null before the chat layout is inflated.
     */
    fun getExpressionView(): View? {
        return mEvExpression
    }

    /**
     * Collapses all input: it resets padding, clears focus, hides the gift send UI, hides the
     * keyboard if it is up, and closes the panel with the icon reset if it is open.
     */
    fun hideSoftExpression() {
        setBottomPadding(0)
        mEditText?.clearFocus()
        mChatSendBarView?.hideGiftSend()
        if (isSoftShowing) hideKeyBoardAndClearFocus()
        if (isExpressionViewShowing()) {
            onHideExpressionWithSoftShowing()
            setExpressionState(true)
        }
    }

    /**
     * Returns false before the panel exists; otherwise true while the panel is visible or the
     * keyboard is up.
     */
    fun isShowingInput() = mEvExpression?.run {
        mEvExpression?.visibility == View.VISIBLE || isSoftShowing
    } ?: false

    /**
     * Reads the arguments, then requests the room state before dealRequest attaches its observers.
     * LiveData delivers its latest value to an observer added later, so a result that arrives
     * first is not lost. The container is inflated once and reused if the view is rebuilt, so the
     * chat stub is also inflated only once.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this::class.java.name, "com.ralvador.match.fragment.LotteryLiveChatFragment", container)
        arguments.takeIf { it != null }?.run {
            expertId = getInt("expert_id")
            mScheme = getString("msg_refer") ?: ""
            mType = getString("type") ?: ""
        }
        mUserEntity = AppUtils.getLoginUser()
        lotteryLiveChatVM = LotteryLiveChatVM()
        lotteryLiveChatVM?.requestRoomState(expertId, mType!!)

        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_lottery_live_chat, null) as FrameLayout
            mEmptyView = containerView!!.findViewById(R.id.view_list_empty_layout)
        }
        dealRequest()
        NBSFragmentSession.fragmentOnCreateViewEnd(this::class.java.name, "com.ralvador.match.fragment.LotteryLiveChatFragment")
        return containerView
    }

    /**
     * Stops the online-user poll, which would otherwise keep rescheduling itself.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyBoardAndClearFocus()
        mHandler.removeCallbacks(mRunnable)
    }

    /**
     * Pauses and closes the IM client and drops the reference, so the next openChat builds a fresh
     * client instead of resetting a closed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mIMClient?.run {
            pause()
            close()
            mIMClient = null
        }
    }

    /**
     * Handles a login state change: it reloads the user, clears the list, closes the client and
     * re-requests the room state. The new state reaches dealChat through the observer, and because
     * the client is now null, openChat connects again with the new identity.
     */
    fun onLogStateChange() {
        mUserEntity = AppUtils.getLoginUser(activity)
        mEmptyView?.show(true)
        listener?.onShow(false)
        chatListData.clear()
        mGiftAdapter?.notifyDataSetChanged()
        mIMClient?.run {
            pause()
            close()
            mIMClient = null
        }
        lotteryLiveChatVM?.requestRoomState(expertId, mType!!)
    }

    /**
     * Sends optimistically: the message appears at once as the user's own row with sendStatus 0
     * (pending) and is then handed to the IM client. messageModelSendCallback later sets 1 or 2,
     * and with no client the row stays pending.
     */
    fun sendMessage(message: String?, isBigEmoji: Boolean) {
        val model = MessageModel(mUserEntity, message, AppUtils.getUuid(activity))
        model.chat_type = 0
        model.sendStatus = 0
        if (isBigEmoji) {
            model.emojiType = "1"
        }
        addData(model, true)
        mGiftAdapter?.notifyDataSetChanged()
        // Posted so the scroll runs after the list has laid out the new row.
        mListView?.post { smoothToBottom() }
        mIMClient?.sendMessage(model, messageModelSendCallback)
    }

    /**
     * The instrumentation session is told first; dealChat reads userVisibleHint to decide whether
     * to open the chat.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object {
        /**
         * The keys written here are the ones onCreateView reads, where a null type or refer
         * becomes an empty string.
         */
        fun newInstance(expertId: Int, type: String?, refer: String?): LotteryLiveChatFragment {
            val fragment = LotteryLiveChatFragment()
            val bundle = Bundle()
            bundle.putInt("expert_id", expertId)
            bundle.putString("type", type)
            bundle.putString("msg_refer", refer)
            fragment.arguments = bundle
            return fragment
        }
    }
}
