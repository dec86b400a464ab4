/*
 * Shows a chat conversation in a RecyclerView. Each MessageModel in the shared data list is sorted
 * by chat_type, emojiType and image into sender, receiver or timestamp rows, and the screen type
 * (match, coterie, race, super match) chooses the layouts and colors for those rows. When
 * mHasTopView is set, position 0 is a spacer row, so getItem shifts every other position down by
 * one. All message rows share one IChatViewListener that opens profiles, pictures or a one-item
 * popup. That popup either removes a failed own message and posts a DeleteMessageEvent, or passes
 * the message to the subclass's report.
 */
package com.ralvador.news.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.event.DeleteMessageEvent;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.chat.AbsChatTextView;
import com.ralvador.news.view.chat.IChatView;
import com.ralvador.news.view.chat.IChatViewListener;
import com.ralvador.news.view.chat.LiveChatGraphicView;
import com.ralvador.news.view.chat.ReceiverChatGraphicView;
import com.ralvador.news.view.chat.SenderChatGraphicView;
import com.alvoro.core.DateFormatUtils;
import com.alvoro.kit.QuickAction;
import com.renvato.core.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class ChatAdapter extends RecyclerView.Adapter{
    /**
     * Used to inflate rows and read strings, and cast to Activity when a picture is opened, so
     * onImageClicked requires an Activity context.
     */
    private Context context;

    /**
     * Backing list shared with the caller by reference; setData replaces it, and the resend popup
     * removes entries from it in place.
     */
    private ArrayList<MessageModel> data;

    /**
     * One of the TYPE_ constants, fixed at construction; it picks layouts and colors in
     * onCreateViewHolder and turns off the content popup for TYPE_SUPER_MATCH.
     */
    private int type;

    /**
     * Given to the graphic row views through initLimitWidth so they can ask for a full rebind of
     * the list.
     */
    private Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    /**
     * When true, position 0 is a blank spacer and message i is shown at position i + 1; it is
     * false by default.
     */
    private boolean mHasTopView = false;

    protected ChatAdapter(Context context, ArrayList<MessageModel> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    /**
     * Swaps the list reference and redraws every row; the caller keeps the same list object, so
     * its later edits show on the next rebind.
     */
    public void setData(ArrayList<MessageModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public static final int TYPE_MATCH = 0;
    public static final int TYPE_COTERIE = 1;
    public static final int TYPE_RACE = 2;
    public static final int TYPE_SUPER_MATCH = 3;

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; they are
     * separate from the TYPE_ screen constants, although MESSAGE_TYPE_SENDER_TIME also equals the
     * chat_type value that onBindViewHolder binds as a timestamp.
     */
    private static final int MESSAGE_TYPE_SENDER_TIME = 2;
    //发送者文字
    private static final int MESSAGE_TYPE_SENDER_TEXT = 0;
    //发送者图片
    private static final int MESSAGE_TYPE_SENDER_GRAPHIC = 5;
    //发送者表情
    private static final int MESSAGE_TYPE_SENDER_IMAGE = 3;

    private static final int MESSAGE_TYPE_RECEIVER_TEXT = 1;

    private static final int MESSAGE_TYPE_RECEIVER_GRAPHIC = 6;

    private static final int MESSAGE_TYPE_RECEIVER_IMAGE = 4;

    private static final int MESSAGE_TYPE_HOLDER_VIEW = 7;

    /**
     * Called by onBindViewHolder with the timestamp of every non-timestamp message it binds, so it
     * fires again each time a row is rebound.
     */
    public abstract void onRefreshUnread(long timesend);

    /**
     * Called from the popup for any message that is not a failed own message, and only after the
     * network check has passed.
     */
    public abstract void report(MessageModel model);

    private IChatViewListener mIChatViewListener = new IChatViewListener() {
        @Override
        public void onHeadClicked(View view, MessageModel data) {
            // The user name is passed twice, once plain and once with a leading @ sign.
            UserProfileNavigator.openProfile(context, data.userName, null, "@" + data.userName, data.avatar, null);
        }

        @Override
        public void onContentClicked(View view, final MessageModel data) {
            // No popup on super match screens; on the others the single item offers resend for an
            // own message whose sendStatus is 2, and report in every other case.
            if (type != TYPE_SUPER_MATCH) {
                QuickAction quickActionsList = new QuickAction(context, 0);
                int action = 0;
                String msg = "";
                if (data.chat_type == 0 && data.sendStatus == 2) {
                    // Action id 1 marks resend and 0 marks report, but ActionItemClickListener
                    // decides by testing the model again, not by reading this id.
                    action = 1;
                    msg = context.getString(R.string.resend);
                } else {
                    msg = context.getString(R.string.report);
                }
                com.alvoro.kit.ActionItem item = new com.alvoro.kit.ActionItem(action, msg, null);
                quickActionsList.addActionItem(item);
                quickActionsList.setOnActionItemClickListener(new ActionItemClickListener(data));
                quickActionsList.show(view);
                quickActionsList.setAnimStyle(4);
            }
        }

        @Override
        public void onImageClicked(View view, String url) {
            // Requires that the adapter was built with an Activity as its context, because the
            // cast fails for any other Context.
            ShowPicActivity.showPictures((Activity) context, url);
        }
    };

    /**
     * Holds the message whose popup was opened and acts on it when the popup's single item is
     * tapped.
     */
    private class ActionItemClickListener implements QuickAction.OnActionItemClickListener {

        private MessageModel model;

        private ActionItemClickListener(MessageModel model) {
            this.model = model;
        }

        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {
            // With no network, neither resend nor report is tried; a toast is shown and the list
            // stays unchanged.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.show(context, context.getString(R.string.communicating_failed));
                return;
            }
            // A failed own message (chat_type 0, sendStatus 2) is taken out of the shown list and
            // announced on the default EventBus with its message field; any other message goes to
            // the subclass's report.
            if (model.chat_type == 0 && model.sendStatus == 2) {
                //1.从界面中移除该条消息
                data.remove(model);
                //2.刷新界面
                notifyDataSetChanged();
                //3.发出事件
                DeleteMessageEvent event = new DeleteMessageEvent(model.message);
                EventBus.getDefault().post(event);
            } else {
                report(model);
            }
        }
    }

    /**
     * Holder for every row except timestamps; mHolderView is the row view itself and is cast to
     * IChatView when bound.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mHolderView;
        ViewHolder(View view) {
            super(view);
            mHolderView = view;
        }
    }

    /**
     * Maps an adapter position to a list index, subtracting one for the spacer, and returns null
     * for the spacer or any out-of-range index; with a top view and three messages, position 3
     * reads data.get(2) and position 0 becomes index -1, so it returns null.
     */
    public MessageModel getItem(int position) {
        if (mHasTopView) {
            position = position - 1;
        }
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }


    /**
     * The spacer is tested first, so the null that getItem returns for position 0 is never read.
     * Own messages (chat_type 0) are emoji rows when emojiType converts to 1, graphic rows when
     * image is non-null, and text rows otherwise. Received messages (chat_type 1) are checked in
     * the same order and fall back to receiver text. Any other chat_type is a timestamp row. For
     * example, chat_type 1 with image null and emojiType not converting to 1 gives
     * MESSAGE_TYPE_RECEIVER_TEXT.
     */
    @Override
    public int getItemViewType(int position) {
        // This local hides the type field; its starting value, receiver text, is what a plain
        // received message keeps.
        int type = MESSAGE_TYPE_RECEIVER_TEXT;
        MessageModel model = getItem(position);

        if (position == 0 && mHasTopView) {
            type = MESSAGE_TYPE_HOLDER_VIEW;
        } else {
            if (model.chat_type == 0) {//表示本人发送的消息
                if (NumberUtils.toInt(model.emojiType) == 1) {//这个字段取1代表发送的是表情
                    type = MESSAGE_TYPE_SENDER_IMAGE;
                } else if (model.image != null) {
                    type = MESSAGE_TYPE_SENDER_GRAPHIC;
                } else {
                    type = MESSAGE_TYPE_SENDER_TEXT;
                }
            } else if (model.chat_type == 1) {//表示收到的消息
                if (NumberUtils.toInt(model.emojiType) == 1) {//这个字段取1代表收到的是表情
                    type = MESSAGE_TYPE_RECEIVER_IMAGE;
                } else if (model.image != null) {
                    type = MESSAGE_TYPE_RECEIVER_GRAPHIC;
                }
            } else {//表示收到的是以时间为唯一标识的消息
                type = MESSAGE_TYPE_SENDER_TIME;
            }
        }
        return type;
    }

    /**
     * The position itself serves as the item id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Builds one row per view type; any view type not listed here returns null. Views are inflated
     * with a null parent, which leaves them without layout params, so each one gets MATCH_PARENT
     * by WRAP_CONTENT set explicitly. Match screens use their own timestamp and receiver layouts,
     * and super match has its own receiver text and graphic layouts. Coterie screens recolor
     * message content to light text on coterie bubbles.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        ViewHolder viewHolder = null;
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        switch (i) {
            case MESSAGE_TYPE_SENDER_TIME: {
                View view;
                if (type == TYPE_MATCH) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_match_chat_timestamp, null);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.item_coterie_chat_timestamp, null);
                }
                view.setLayoutParams(layoutParams);
                // Coterie timestamps use the coterie layout and also get a coterie background with
                // white text.
                if(type == TYPE_COTERIE){
                    TextView chatTime = (TextView) view.findViewById(R.id.chat_time);
                    chatTime.setBackgroundResource(R.drawable.chat_coterie_item_time_bg);
                    chatTime.setTextColor(0xffffffff);
                }
                return new TimeStampViewHolder(view);
            }
            case MESSAGE_TYPE_SENDER_TEXT:{
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_normal, null);
                view.setLayoutParams(layoutParams);
                AbsChatTextView absChatTextView = (AbsChatTextView) view;
                absChatTextView.setChatViewListener(mIChatViewListener);
                if(type == TYPE_COTERIE){
                    absChatTextView.setContentTextViewColor(0xffd9d9d9);
                    absChatTextView.setContentViewBackground(R.drawable.chat_coterie_self_btn);
                }
                viewHolder = new ViewHolder(view);
            }
            break;
            case MESSAGE_TYPE_SENDER_IMAGE:{
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_emoji, null);
                view.setLayoutParams(layoutParams);
                AbsChatTextView absChatTextView = (AbsChatTextView) view;
                absChatTextView.setChatViewListener(mIChatViewListener);
                if(type == TYPE_COTERIE){
                    absChatTextView.setContentTextViewColor(0xffd9d9d9);
                    absChatTextView.setContentViewBackground(R.drawable.chat_coterie_self_btn);
                }
                viewHolder = new ViewHolder(view);
                break;
            }
            case MESSAGE_TYPE_SENDER_GRAPHIC:{
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_graphic, null);
                view.setLayoutParams(layoutParams);
                SenderChatGraphicView senderChatGraphicView = (SenderChatGraphicView) view;
                senderChatGraphicView.setChatViewListener(mIChatViewListener);
                if(type == TYPE_COTERIE){
                    senderChatGraphicView.setContentTextViewColor(0xffd9d9d9);
                    senderChatGraphicView.setContentViewBackground(R.drawable.chat_coterie_self_btn);
                }
                senderChatGraphicView.initLimitWidth(mNotifyRunnable);
                senderChatGraphicView.initLimitWidth(mNotifyRunnable);
                viewHolder = new ViewHolder(view);
                break;
            }
            case MESSAGE_TYPE_RECEIVER_TEXT:{
                View view;
                // Receiver text layout: the live layout for match, the super-chat layout for super
                // match, and the plain receive layout for coterie and race.
                if(type == TYPE_MATCH){
                    view = LayoutInflater.from(context).inflate(R.layout.item_live_chat_text_view, null);
                }else if(type == TYPE_SUPER_MATCH){
                    view = LayoutInflater.from(context).inflate(R.layout.item_live_superchat_text_view, null);
                }else{
                    view = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_normal, null);
                }
                view.setLayoutParams(layoutParams);
                AbsChatTextView absChatTextView = (AbsChatTextView) view;
                absChatTextView.setChatViewListener(mIChatViewListener);
                // Race screens keep the layout's own colors; match uses dark text on a color
                // resource background, and super match uses white text on a transparent
                // background.
                if(type == TYPE_COTERIE){
                    absChatTextView.setContentTextViewColor(0xffd9d9d9);
                    absChatTextView.setContentViewBackground(R.drawable.chat_coterie_other_btn);
                }else if(type == TYPE_MATCH){
                    absChatTextView.setContentTextViewColor(0xff333333);
                    absChatTextView.setContentViewBackground(R.color.lib_color_font7);
                }else if(type == TYPE_SUPER_MATCH){
                    absChatTextView.setContentTextViewColor(0xffffffff);
                    absChatTextView.setContentViewBackground(R.color.transparent);
                }
                viewHolder = new ViewHolder(view);
            }
            break;
            case MESSAGE_TYPE_RECEIVER_IMAGE:{
                View view;
                if (type == TYPE_MATCH) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_live_chat_emoji_view,null);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_emoji, null);
                }
                view.setLayoutParams(layoutParams);
                AbsChatTextView absChatTextView = (AbsChatTextView) view;
                absChatTextView.setChatViewListener(mIChatViewListener);
                if(type == TYPE_COTERIE){
                    absChatTextView.setContentTextViewColor(0xffd9d9d9);
                    absChatTextView.setContentViewBackground(R.drawable.chat_coterie_other_btn);
                }else if(type == TYPE_MATCH){
                    absChatTextView.setContentTextViewColor(0xff333333);
                    absChatTextView.setContentViewBackground(R.color.lib_color_font7);
                }
                viewHolder = new ViewHolder(view);
            }
            break;
            case MESSAGE_TYPE_RECEIVER_GRAPHIC:{
                View view;
                if(type == TYPE_MATCH){
                    view = LayoutInflater.from(context).inflate(R.layout.item_live_chat_receive_graphic, null);
                }else if(type == TYPE_SUPER_MATCH){
                    view = LayoutInflater.from(context).inflate(R.layout.item_live_superchat_receive_graphic, null);
                }else{
                    view = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_graphic, null);
                }
                view.setLayoutParams(layoutParams);
                AbsChatTextView absChatTextView = (AbsChatTextView) view;
                absChatTextView.setChatViewListener(mIChatViewListener);
                // The casts assume that match and super match layouts hold a LiveChatGraphicView
                // and that all other layouts hold a ReceiverChatGraphicView; each branch hands the
                // rebind runnable to its graphic view.
                if(type == TYPE_MATCH){
                    LiveChatGraphicView liveChatGraphicView = (LiveChatGraphicView) view;
                    liveChatGraphicView.initLimitWidth(mNotifyRunnable);
                    absChatTextView.setContentTextViewColor(0xff333333);
                    absChatTextView.setContentViewBackground(R.color.lib_color_font7);
                }else if(type == TYPE_SUPER_MATCH){
                    LiveChatGraphicView liveChatGraphicView = (LiveChatGraphicView) view;
                    liveChatGraphicView.initLimitWidth(mNotifyRunnable);
                    absChatTextView.setContentTextViewColor(0xffffffff);
                    absChatTextView.setContentViewBackground(R.color.transparent);
                }else{
                    absChatTextView.setContentTextViewColor(0xffd9d9d9);
                    absChatTextView.setContentViewBackground(R.drawable.chat_coterie_other_btn);
                    ReceiverChatGraphicView receiverChatGraphicView = (ReceiverChatGraphicView) view;
                    receiverChatGraphicView.initLimitWidth(mNotifyRunnable);
                }
                viewHolder = new ViewHolder(view);
            }
            break;
            case MESSAGE_TYPE_HOLDER_VIEW:{
                // The spacer is a bare View whose height is set again on every bind.
                View view = new View(context);
                viewHolder = new ViewHolder(view);
            }
            break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (position == 0 && mHasTopView) {
            // The spacer shrinks to 1 px when there are more than two messages and the row at
            // position 1 is a timestamp, and is 35 dp otherwise; three messages led by a timestamp
            // give 1 px, while two messages always give 35 dp.
            boolean isFirstItem = data.size() > 2 && getItemViewType(1) == MESSAGE_TYPE_SENDER_TIME;
            RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, isFirstItem ? 1 : DensityUtils.dp2px(context, 35.0f));
            ViewHolder vh = (ViewHolder) h;
            vh.mHolderView.setLayoutParams(param);
        } else {
            MessageModel model = getItem(position);
            if(model == null){
                return;
            }

            // Switches on chat_type, not on the view type: chat_type 2 (equal to
            // MESSAGE_TYPE_SENDER_TIME) gets the timestamp holder, and every other value is bound
            // through the row's IChatView.
            switch (model.chat_type) {
                case MESSAGE_TYPE_SENDER_TIME:
                    TimeStampViewHolder timeStamperViewHolder = (TimeStampViewHolder) h;
                    timeStamperViewHolder.mChatTime.setText(DateFormatUtils.format(model.timestamp));
                    break;
                default:
                    IChatView holderView = (IChatView) ((ViewHolder) h).mHolderView;
                    holderView.setupView(model);
                    // Sends the timestamp to the subclass after each bind, so scrolling back over
                    // a row sends it again.
                    onRefreshUnread(model.timestamp);
                    break;
            }
        }
    }

    /**
     * A null or empty list gives zero rows, so the spacer never appears alone; otherwise one extra
     * row is counted for the spacer when it is enabled.
     */
    @Override
    public int getItemCount() {
        int result = 0;
        if (data != null && !data.isEmpty()) {
            result = data.size() + (mHasTopView ? 1 : 0);
        }
        return result;
    }

    /**
     * Holder for timestamp rows; it looks up chat_time once, when the holder is created.
     */
    private static class TimeStampViewHolder extends RecyclerView.ViewHolder{
        TextView mChatTime;
        TimeStampViewHolder(View view){
            super(view);
            mChatTime = (TextView) view.findViewById(R.id.chat_time);
        }
    }

    public boolean isHasTopView() {
        return mHasTopView;
    }

    /**
     * Only stores the flag and does not notify, so the caller must refresh the adapter for
     * positions to shift.
     */
    public void setHasTopView(boolean hasTopView) {
        mHasTopView = hasTopView;
    }
}
