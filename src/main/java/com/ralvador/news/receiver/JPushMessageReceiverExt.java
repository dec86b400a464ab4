/*
 * Handles JPush callbacks. Custom messages carrying a number update the unread count, notification
 * arrivals and opens are reported to AppService with their url and msgId, and registration sends
 * the device's registration id. The url comes from a url key in the notification's JSON extras,
 * parsed with fastjson. Arrivals that carry a url also store the current time under a category
 * chosen from the url's text. Opens pass the url to ChannelInitializer for routing.
 */
package com.ralvador.news.receiver;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.service.AppService;
import com.ralvador.news.channel.ChannelInitializer;
import com.ralvador.news.util.NetworkStateHelper;
import com.ralvador.news.util.PreferenceUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class JPushMessageReceiverExt extends JPushMessageReceiver {
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {

    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        String message = customMessage.message;
        System.out.println("JPushMessageReceiverExt " + "onMessage message = " + message);

        try {
            // Only a non-empty, all-digit message is treated as a count. With network available
            // AppService receives it; without, the launcher badge is set directly. A digit string
            // too large for an int, such as 3000000000, makes parseInt throw, and the exception is
            // only printed.
            if (!TextUtils.isEmpty(message) && TextUtils.isDigitsOnly(message)) {
                int count = Integer.parseInt(message);
                if (NetworkStateHelper.isAvailable(AppContextHolder.getContext())) {
                    AppService.sendMessageCount(context, count);
                } else {
                    ShortcutBadger.applyCount(context, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        String extras = message.notificationExtras;
        String msgId = message.msgId;
        System.out.println("JPushMessageReceiverExt " + "Opened extras = " + extras + ", msgId = " + msgId);

        String url = null;

        // url stays null when extras are empty, lack a url key or are not valid JSON.
        // ChannelInitializer.handleUrl and the OPENED report still run with that null.
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = JSON.parseObject(extras);
                if (jsonObject != null && jsonObject.containsKey("url")) {
                    url = jsonObject.getString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        ChannelInitializer.handleUrl(context, url);
        AppService.sendPushPoint(context, "OPENED", url, msgId, 0);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        String extras = message.notificationExtras;
        String msgId = message.msgId;
        String url = null;
        System.out.println("JPushMessageReceiverExt " + "extras = " + extras + ", msgId = " + msgId);
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = JSON.parseObject(extras);
                if (jsonObject != null && jsonObject.containsKey("url")) {
                    url = jsonObject.getString("url");
                }
                // With no url there is no push-time bookkeeping: RECEIVED is reported here and the
                // method returns, so the final report below is not sent twice.
                if (TextUtils.isEmpty(url)) {
                    AppService.sendPushPoint(context, "RECEIVED", url, msgId, 0);
                    return;
                }

                // The same millisecond timestamp goes to the last-push time and to at most one
                // category. The checks run in order, so a url containing both news and game counts
                // only as news.
                String pushdata = System.currentTimeMillis() + "";
                PreferenceUtils.saveLastPushTime(context,pushdata);
                if (url.contains("news")) {
                    PreferenceUtils.saveNewsPushTime(context, pushdata);
                } else if (url.contains("game")) {
                    PreferenceUtils.saveGamePushTime(context, pushdata);
                } else if (url.contains("program") ) {
                    PreferenceUtils.saveProgramPushTime(context, pushdata);
                } else if (url.contains("living_chatroom")){
                    PreferenceUtils.saveLiveChatPushTime(context, pushdata);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached after a url was handled or after a parse error, so each arrival sends exactly
        // one RECEIVED report.
        AppService.sendPushPoint(context, "RECEIVED", url, msgId, 0);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        System.out.println("JPushMessageReceiverExt " + "RegistrationID " + JPushInterface.getRegistrationID(context));
        // Sends the id read from JPushInterface rather than the registrationId parameter.
        AppService.sendRegisterDevice(context, JPushInterface.getRegistrationID(context), 0);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        if (!b) {
            System.out.println("JPushMessageReceiverExt " + "isConnected");
        }
    }
}
