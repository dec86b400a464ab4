/*
 * Receives Xiaomi push callbacks and turns them into app actions and server reports. Pass-through
 * messages are parsed as JSON, and a "notify" type forwards its integer content to
 * ChannelInitializer.handleNotify. Notification arrival and click read an optional "url" from the
 * JSON content and report RECEIVED or OPENED through AppService.sendPushPoint; a click also routes
 * that url through ChannelInitializer.handleUrl. A successful register result is sent to the
 * server only when it differs from the id kept by PreferenceUtils. Each message callback
 * overwrites the shared payload field before parsing it.
 */
package com.ralvador.news.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.core.service.AppService;
import com.ralvador.news.channel.ChannelInitializer;
import com.ralvador.news.util.PreferenceUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Set only when a "register" command comes back with getResultCode() equal to 0; other commands leave it
     * unchanged.
     */
    private String registerId;
    /**
     * Content of the most recent message callback; each of the three message handlers overwrites
     * it first, so it reflects whichever callback ran last.
     */
    private String payload;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceiveMessage(context, miPushMessage);
        Logger.d("MiPushMessageReceiver", "onReceiveMessage:" + miPushMessage);

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        payload = miPushMessage.getContent();
        Logger.d("MiPushMessageReceiver", "onReceivePassThroughMessage:" + payload);
        // Empty or null content is ignored without parsing.
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(payload);
                // Both keys must be present, so getString never throws for a missing key here;
                // other fields in the payload are ignored.
                if (jsonObject.has("type") && jsonObject.has("content")) {
                    String type = jsonObject.getString("type");
                    String content = jsonObject.getString("content");
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content)) {
                        // For content {"type":"notify","content":"3"} this calls
                        // handleNotify(context, 3); non-numeric content makes parseInt throw,
                        // which the generic catch below only prints.
                        if ("notify".equals(type)) {
                            ChannelInitializer.handleNotify(context, Integer.parseInt(content));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        payload = miPushMessage.getContent();
        Logger.d("MiPushMessageReceiver", "onNotificationMessageClicked:" + payload + "   " + Thread.currentThread().getName() + "， " + hashCode());

        if (!TextUtils.isEmpty(payload)) {
            // Stays null when the JSON has no "url" or fails to parse, and handleUrl and
            // sendPushPoint are then still called with null.
            String url = null;
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(payload);
                if (jsonObject != null && jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ChannelInitializer.handleUrl(context, url);
            // Uses the same trailing 1 that sendRegisterDevice receives below.
            AppService.sendPushPoint(context, "OPENED", url, String.valueOf(miPushMessage.getMessageId()), 1);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        payload = miPushMessage.getContent();
        Logger.d("MiPushMessageReceiver", "onNotificationMessageArrived:" + payload);

        if (!TextUtils.isEmpty(payload)) {
            String url = null;
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(payload);
                if (jsonObject != null && jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Arrival is reported for every non-empty payload, whether or not a url was found.
            AppService.sendPushPoint(context, "RECEIVED", url, String.valueOf(miPushMessage.getMessageId()), 1);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Logger.d("MiPushMessageReceiver", "onCommandResult:" + miPushCommandMessage.getCommand());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        Logger.d("MiPushMessageReceiver", "onReceiveRegisterResult:" + command);
        // This local shadows the field; the field is only assigned after the command and result
        // code are checked.
        String registerId = null;
        List<String> arg = miPushCommandMessage.getCommandArguments();
        // The first command argument is taken as the registration id; with no arguments it stays
        // null.
        if (arg != null && arg.size() > 0) {
            registerId = arg.get(0);
        }
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.registerId = registerId;
                Logger.d("MiPushMessageReceiver", "mipush registerId:" + this.registerId);
                String oldRegId = PreferenceUtils.getRegId(context);
                // Sends to the server when nothing is stored yet or the stored id differs; an
                // unchanged id causes no request.
                if (TextUtils.isEmpty(oldRegId) || !oldRegId.equals(this.registerId)) {
                    AppService.sendRegisterDevice(context, this.registerId, 1);
                }
            }
        }
    }
}
