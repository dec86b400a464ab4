/*
 * create puts a BasicMessageChannel with the string codec on the engine's Dart executor under
 * CHANNEL. Each send goes straight through that channel, and the Dart side must have a handler on
 * the same name to answer the reply callback.
 */
package com.ralvador.flutter_lib.hybrid;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

/** The message channel to the Flutter page: native sends a string and gets Dart's answer back. */
public class FlutterChannelHandler {

    static final String CHANNEL = "com.ralvador.flutter/message";

    private final BasicMessageChannel<String> channel;

    /**
     * The constructor is private, so instances come only from create.
     */
    private FlutterChannelHandler(BasicMessageChannel<String> channel) {
        this.channel = channel;
    }

    public static FlutterChannelHandler create(Activity activity, FlutterEngine flutterEngine) {
        return new FlutterChannelHandler(
                new BasicMessageChannel<>(flutterEngine.getDartExecutor(), CHANNEL, StringCodec.INSTANCE));
    }

    public void send(String message, BasicMessageChannel.Reply<String> reply) {
        channel.send(message, reply);
    }
}
