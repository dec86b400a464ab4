/*
 * Text chat row for the live room, with two forms. Ordinary user messages show avatar, name and an
 * HH:mm time. Match-event messages, whose msg_type is "leisu" or "leisu_wide", show an event icon
 * in place of the user details. setupView picks the form after the base class binds the text, and
 * setLiveIconImage chooses the icon from the event type code. Colours and backgrounds follow the
 * receiver style, keyed by the message's medal.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.TimeFormatUtil;
import com.renvato.core.R;

import java.text.ParseException;

/**
 * 直播使用的文本 View
 *
 */
public class LiveChatTextView extends AbsChatTextView {

    /**
     * Event icon looked up once in initView; setupView shows it only for event messages and hides
     * it for all others.
     */
    private ImageView mLiveIcon;

    public LiveChatTextView(Context context) {
        super(context);
    }

    public LiveChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveChatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        super.initView();
        // setupView and setLiveIconImage use this view without a null check, so the layout is
        // expected to contain live_icon.
        mLiveIcon = (ImageView) findViewById(R.id.live_icon);
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        if (model == null) {
            return;
        }
        TextView live_message_time = (TextView) findViewById(R.id.live_message_time);
        // Both branches set the visibility of name, avatar, time and icon explicitly, so a row
        // bound first as one kind and then as the other never keeps the earlier kind's state. The
        // name and avatar views from the base class are null-checked; the time label and icon are
        // not.
        if (!TextUtils.isEmpty(model.getMsg_type()) && (TextUtils.equals("leisu", model.getMsg_type()) || TextUtils.equals("leisu_wide", model.getMsg_type()))) {
            // 直播事件消息：显示事件图标，隐藏用户信息
            if (mUserNameTextView != null) {
                mUserNameTextView.setVisibility(GONE);
            }
            if (mHeadImageView != null) {
                mHeadImageView.setVisibility(GONE);
            }
            // Event messages hide the time label and never format a timestamp.
            live_message_time.setVisibility(GONE);
            mLiveIcon.setVisibility(VISIBLE);
            setLiveIconImage(model);
        } else {
            // Ordinary messages restore the time label and fill it with HH:mm; if parsing fails
            // the text is set to null.
            live_message_time.setVisibility(VISIBLE);
            String format = null;
            try {
                format = TimeFormatUtil.formatTime(model.getTimestamp(), "HH:mm");
            } catch (ParseException e) {
            }
            live_message_time.setText(format);
            if (mUserNameTextView != null) {
                mUserNameTextView.setVisibility(VISIBLE);
            }
            if (mHeadImageView != null) {
                mHeadImageView.setVisibility(VISIBLE);
            }
            mLiveIcon.setVisibility(GONE);
        }
    }

    /**
     * 设置直播推送消息的 icon
     * @param entity 消息实体
     */
    public void setLiveIconImage(MessageModel entity) {
        // Maps event_type to a drawable. Codes 5–7 and 21–25 share the general icon, and 10–12, 26
        // and 27 share the whistle. Any code without a case, such as 13, 14, 15, 18 or 20, falls
        // to the details icon. For example, 17 picks live_chat_oolong while 14 gets
        // live_chat_details_ic.
        switch (entity.getEvent_type()) {
            case 1:// 进球
                mLiveIcon.setImageResource(R.drawable.live_chat_goal_ic);
                break;
            case 2:// 角球
                mLiveIcon.setImageResource(R.drawable.live_chat_corner_ic);
                break;
            case 3:// 黄牌
                mLiveIcon.setImageResource(R.drawable.live_chat_yello_wcard_ic);
                break;
            case 4:// 红牌
                mLiveIcon.setImageResource(R.drawable.live_chat_red_card_ic);
                break;
            case 5:
            case 6:
            case 7:
                mLiveIcon.setImageResource(R.drawable.live_chat_general);
                break;
            case 8:// 点球
                mLiveIcon.setImageResource(R.drawable.live_chat_penalty_ic);
                break;
            case 9:// 换人
                mLiveIcon.setImageResource(R.drawable.live_chat_substitution_ic);
                break;
            case 10:
                mLiveIcon.setImageResource(R.drawable.live_chat_whistle_ic);
                break;
            case 11:
                mLiveIcon.setImageResource(R.drawable.live_chat_whistle_ic);
                break;
            case 12:
                mLiveIcon.setImageResource(R.drawable.live_chat_whistle_ic);
                break;
            case 16:
                mLiveIcon.setImageResource(R.drawable.live_chat_penalty_no);
                break;
            case 17:
                mLiveIcon.setImageResource(R.drawable.live_chat_oolong);
                break;
            case 19:
                mLiveIcon.setImageResource(R.drawable.live_chat_injured);
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                mLiveIcon.setImageResource(R.drawable.live_chat_general);
                break;
            case 26:
            case 27:
                mLiveIcon.setImageResource(R.drawable.live_chat_whistle_ic);
                break;
            default:
                mLiveIcon.setImageResource(R.drawable.live_chat_details_ic);
                break;
        }
    }

    @Override
    public int getContentTextViewColor(MessageModel messageModel) {
        // Live text rows always use the receiver colour and background chosen by medal, whoever
        // sent the message.
        return getReceiverContentTextViewColor(messageModel.medal);
    }

    @Override
    public int getContentViewBackground(MessageModel messageModel) {
        return getReceiverContentViewBackground(messageModel.medal);
    }

    @Override
    public int getContentTextViewResId() {
        // The content, name and avatar ids point at the live layout's live_* widgets, not the
        // plain chat ids.
        return R.id.live_message_content;
    }

    @Override
    public int getUserNameTextViewResId() {
        return R.id.live_name;
    }

    @Override
    public int getHeadImageViewResId() {
        return R.id.live_head;
    }
}
