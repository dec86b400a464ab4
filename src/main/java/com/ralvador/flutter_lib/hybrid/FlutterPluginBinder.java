package com.ralvador.flutter_lib.hybrid;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

/**
 * Takes the Flutter page's calls to native: each message is {"method": name, "data": payload}, handed to
 * the receiver's onShowMessage(name, payload); the page is answered with the method name once handled.
 */
public class FlutterPluginBinder {

    static final String CHANNEL = "com.ralvador.flutter/native";

    public static void bind(Activity activity, FlutterEngine flutterEngine, IShowMessage receiver) {
        new BasicMessageChannel<>(flutterEngine.getDartExecutor(), CHANNEL, StringCodec.INSTANCE)
                .setMessageHandler((message, reply) -> {
                    String method = null;
                    try {
                        JSONObject call = new JSONObject(message);
                        method = call.getString("method");
                        receiver.onShowMessage(method, call.optString("data", null));
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    reply.reply(method);
                });
    }
}
