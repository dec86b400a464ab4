/*
 * Shows a list of chat messages in a RecyclerView, optionally preceded by one spacer row, and
 * routes taps on rows to a user profile, a picture viewer or a popup action menu. getItemViewType
 * picks a row kind from each message's chat_type, emojiType and image. onCreateViewHolder inflates
 * the matching view and wires it to the shared IChatViewListener. onBindViewHolder fills the row
 * and reports the message timestamp through onRefreshUnread. Subclasses supply onRefreshUnread and
 * report, and report receives the menu choice from the popup. The message list is held by
 * reference, so callers that change it or toggle the spacer must trigger a refresh themselves.
 */
package com.ralvador.news.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.event.ResendMessageEvent;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.chat.AbsChatGiftTextView;
import com.ralvador.news.view.chat.AbsChatTextView;
import com.ralvador.news.view.chat.IChatView;
import com.ralvador.news.view.chat.IChatViewListener;
import com.ralvador.news.view.chat.ReceiverChatGraphicView;
import com.ralvador.news.view.chat.SenderChatGraphicView;
import com.alvoro.core.DateFormatUtils;
import com.alvoro.core.Logger2;
import com.alvoro.kit.ActionItem;
import com.alvoro.kit.QuickAction;
import com.renvato.core.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public  abstract class GiftChatAdapter extends RecyclerView.Adapter {

    private static final String TAG = "GiftChatAdapter";

    /**
     * Action ids given to popup menu items; for every choice except the resend case, the tapped id
     * is forwarded to report.
     */
    public static final int ID_REPORT = 0;

    public static final int ID_RESEND = 1;

    public static final int ID_OUT = 2;

    public static final int ID_FORBIDDEN_NOW = 3;

    public static final int ID_FORBIDDEN_FOREVER = 4;

    public static final int TYPE_MATCH = 0;

    private Context context;
    /**
     * Adapter mode from the constructor; when it equals 2, taps on message content open no menu at
     * all.
     */
    private int mType;
    /**
     * Backing list, held by reference and shared with the caller; positions are offset by one
     * while the spacer row is enabled.
     */
    private ArrayList<MessageModel> data;

    /**
     * Refreshes the whole list; handed to the image message views through initLimitWidth.
     */
    private Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };
    /**
     * When true, adapter position 0 is an empty spacer and every message sits one position lower.
     */
    private boolean mHasTopView = false;
    /**
     * Shared by all message views created in onCreateViewHolder, so every row reacts to head,
     * content and image taps the same way.
     */
    private IChatViewListener mIChatViewListener = new IChatViewListener() {

        @Override
        public void onHeadClicked(View v, MessageModel message) {
            UserProfileNavigator.openUserProfile(context, message.userName, null, "@" + message.userName, message.avatar, null);
        }

        @Override
        public void onContentClicked(View v, MessageModel message) {
            if (mType != 2) {
                // Only the exact string "1" counts as admin; a missing value also compares false,
                // so the user is treated as a non-admin.
                String str = ConnectionUtils.getValue("user_match_is_admin", String.class);
                boolean isAdmin = "1".equals(str);
                Logger2.log(TAG, "isAdmin = " + isAdmin);
                QuickAction quickActionUtil = new QuickAction(context, 0);
                // Any message except one with chat_type 0 and sendStatus 2 gets the moderation
                // menu, and only for admins, so non-admins see nothing; the excepted case gets a
                // single resend item instead.
                if (message.chat_type != 0 || message.sendStatus != 2) {
                    if (isAdmin) {
                        ActionItem resend = new ActionItem(ID_OUT, context.getString(R.string.forbidden_out));
                        ActionItem forbiddenNow = new ActionItem(ID_FORBIDDEN_NOW, context.getString(R.string.forbidden_now));
                        ActionItem forbiddenForever = new ActionItem(ID_FORBIDDEN_FOREVER, context.getString(R.string.forbidden_forever));
                        ActionItem username = null;
                        // Names longer than eight characters are cut to their first eight plus
                        // "...", so "abcdefghijkl" shows as "abcdefgh..."; the id -1 matches no
                        // action constant.
                        if (!TextUtils.isEmpty(message.getUserName()) && message.getUserName().length() > 8) {
                            username = new ActionItem(-1, "用户ID : " + message.getUserName().subSequence(0, 8) + "...");
                        } else {
                            username = new ActionItem(-1, "用户ID : " + message.getUserName());
                        }
                        quickActionUtil.addActionItem(username);
                        quickActionUtil.addActionItem(resend);
                        quickActionUtil.addActionItem(forbiddenNow);
                        quickActionUtil.addActionItem(forbiddenForever);
                        quickActionUtil.show(v);
                    }

                } else {
                    quickActionUtil.addActionItem(new ActionItem(ID_RESEND, context.getString(R.string.resend)));
                    quickActionUtil.show(v);
                }
                // The listener and animation style are set after show, and even when no menu was
                // shown; the listener keeps this message for the click handler.
                quickActionUtil.setOnActionItemClickListener(new ActionItemClickListener(message));
                quickActionUtil.setAnimStyle(4);
            }
        }

        @Override
        public void onImageClicked(View v, String src) {
            // The adapter context must be an Activity, because it is cast to one to open the
            // picture viewer.
            ShowPicActivity.showPictures((Activity) context, src);

        }
    };


    protected GiftChatAdapter(Context context, ArrayList<MessageModel> list, int type) {
        this.context = context;
        this.data = list;
        this.mType = type;
    }

    /**
     * Called from onBindViewHolder with each ordinary message's timestamp as its row is bound, so
     * it runs again whenever rows are rebound while scrolling.
     */
    public abstract void onRefreshUnread(long timestamp);

    /**
     * Replaces a null list with a new empty one and keeps it, so later callers add to the same
     * list the adapter displays.
     */
    public ArrayList<MessageModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Swaps the list reference without notifying; call a notify method afterwards.
     */
    public void setData(ArrayList<MessageModel> list) {
        this.data = list;
    }

    // 7: top spacer, 0/3/5: sent text/emoji/image, 1/4/6: received text/emoji/image, 2: time stamp
    @Override
    public int getItemViewType(int position) {
        int type;
        // Looked up before the spacer check; for the spacer row it is null and never used.
        MessageModel message = getItem(position);
        if (position == 0 && mHasTopView) {
            type = 7;
        } else {
            // On each side, an emojiType of 1 wins over an attached image, and an image wins over
            // plain text. For example, chat_type 1 with emojiType "1" and an image gives 4. Any
            // chat_type other than 0 or 1 becomes a time stamp row.
            if (message.chat_type == 0) {
                int emojiType = NumberUtils.toInt(message.emojiType);
                if (emojiType == 1) {
                    type = 3;
                } else {
                    if (message.image != null) {
                        type = 5;
                    } else {
                        type = 0;
                    }
                }
            } else if (message.chat_type == 1) {
                int emojiType = NumberUtils.toInt(message.emojiType);
                if (emojiType == 1) {
                    type = 4;
                } else {
                    if (message.image != null) {
                        type = 6;
                    } else {
                        type = 1;
                    }
                }
            } else {
                type = 2;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null or empty list yields zero rows even with the spacer on, so the spacer never
        // appears alone; otherwise 5 messages give 5 rows, or 6 with the spacer.
        if (data != null && !data.isEmpty()) {
            count = data.size();
            if (mHasTopView) {
                count++;
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so a row's id changes when rows above it are inserted or
        // removed.
        return position;
    }

    public MessageModel getItem(int position) {
        MessageModel message = null;
        // Undoes the spacer offset: with the spacer on, position 3 reads list index 2, and
        // position 0 maps to -1, which the range check turns into null.
        if (mHasTopView) {
            position--;
        }
        if (position >= 0 && position < data.size()) {
            message = data.get(position);
        }
        return message;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Views are inflated without a parent, so each one gets full-width, wrap-content row
        // params explicitly.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view;
        switch (viewType) {
            case 7:
                // The spacer is a bare View; its height is set at bind time.
                view = new View(context);
                viewHolder = new ViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_gift_chat_send_normal, null);
                view.setLayoutParams(params);
                AbsChatGiftTextView sendChatTextView = (AbsChatGiftTextView) view;
                sendChatTextView.setChatViewListener(mIChatViewListener);
                viewHolder = new ViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_match_chat_timestamp, null);
                view.setLayoutParams(params);
                viewHolder = new TimeStampViewHolder(view);
                break;
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_gift_chat_send_normal, null);
                view.setLayoutParams(params);
                AbsChatGiftTextView sendChatEmojiView = (AbsChatGiftTextView) view;
                sendChatEmojiView.setChatViewListener(mIChatViewListener);
                viewHolder = new ViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_gitf_chat_send_emoji, null);
                view.setLayoutParams(params);
                AbsChatTextView chatEmojiView = (AbsChatTextView) view;
                chatEmojiView.setChatViewListener(mIChatViewListener);
                viewHolder = new ViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_gitf_chat_send_emoji, null);
                view.setLayoutParams(params);
                AbsChatTextView chatTextView = (AbsChatTextView) view;
                chatTextView.setChatViewListener(mIChatViewListener);
                viewHolder = new ViewHolder(view);
                break;
            case 5:
                // If inflating or casting the image row fails, the error is printed and a holder
                // around an empty View is returned, so the list keeps going.
                try {
                    view = LayoutInflater.from(context).inflate(R.layout.item_gift_chat_receive_graphic, null);
                    view.setLayoutParams(params);
                    SenderChatGraphicView senderChatGraphicView = (SenderChatGraphicView) view;
                    senderChatGraphicView.setChatViewListener(mIChatViewListener);
                    senderChatGraphicView.initLimitWidth(mNotifyRunnable);
                    senderChatGraphicView.initLimitWidth(mNotifyRunnable);
                    viewHolder = new ViewHolder(view);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    viewHolder = new ChatAdapter.ViewHolder(new View(context));
                }
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_gift_chat_receive_graphic, null);
                view.setLayoutParams(params);
                AbsChatTextView chatImageView = (AbsChatTextView) view;
                chatImageView.setChatViewListener(mIChatViewListener);
                // Same view as the line above, cast again to reach initLimitWidth.
                ReceiverChatGraphicView receiverChatGraphicView = (ReceiverChatGraphicView) view;
                receiverChatGraphicView.initLimitWidth(mNotifyRunnable);
                viewHolder = new ViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The spacer shrinks to 1 pixel when the list holds more than two messages and the first
        // message row, position 1, is a time stamp; otherwise it is 35 dp tall. For example, three
        // messages starting with a time stamp give 1 px.
        if (position == 0 && mHasTopView) {
            boolean hasTime = false;
            if (data.size() > 2) {
                int type = getItemViewType(1);
                if (type == 2) {
                    hasTime = true;
                }
            }
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hasTime ? 1 : DensityUtils.dpToPx(context, 35));
            ((ViewHolder) holder).mHolderView.setLayoutParams(params);
        } else {
            MessageModel message = getItem(position);
            if (message != null) {
                switch (message.chat_type) {
                    // Time stamp rows only show the formatted message time and do not trigger
                    // onRefreshUnread.
                    case 2:
                        ((TimeStampViewHolder) holder).mChatTime.setText(DateFormatUtils.formatTime(message.timestamp));
                        break;
                    default:
                        // Any failure while casting or filling the row is printed and skipped, and
                        // onRefreshUnread is then not called for that message.
                        try {
                            ((IChatView) ((ViewHolder) holder).mHolderView).setupView(message);
                            onRefreshUnread(message.timestamp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    public boolean isHasTopView() {
        return mHasTopView;
    }

    public void setHasTopView(boolean hasTopView) {
        this.mHasTopView = hasTopView;
    }

    /**
     * Receives the message and the tapped action id for every menu choice except resend.
     */
    public abstract void report(MessageModel message, int id);

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row view itself, kept so bind code can cast it to IChatView or resize the spacer.
         */
        View mHolderView;


        ViewHolder(View itemView) {
            super(itemView);
            this.mHolderView = itemView;
        }
    }


    private static class TimeStampViewHolder extends RecyclerView.ViewHolder {
        TextView mChatTime;

        TimeStampViewHolder(View view) {
            super(view);
            // Looks up the time label once per holder instead of on every bind.
            mChatTime = (TextView) view.findViewById(R.id.chat_time);
        }

    }

    /**
     * Handles popup item taps for one message; without a network connection it shows a failure
     * toast and does nothing else.
     */
    private class ActionItemClickListener implements QuickAction.OnActionItemClickListener {

        private MessageModel message;

        private ActionItemClickListener(MessageModel message) {
            this.message = message;
        }

        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, context.getString(R.string.communicating_failed));
                return;
            }
            // Resend case: the row is removed from the list and the list is refreshed, then the
            // message text is posted on the default EventBus as a ResendMessageEvent.
            if (message.chat_type == 0 && message.sendStatus == 2) {
                data.remove(message);
                notifyDataSetChanged();
                EventBus.getDefault().post(new ResendMessageEvent(message.message));
            } else {
                report(message, actionId);
            }
        }
    }
}
