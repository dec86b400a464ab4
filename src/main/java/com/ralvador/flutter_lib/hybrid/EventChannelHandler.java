package com.ralvador.flutter_lib.hybrid;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

/**
 * The event channel to the Flutter page: native events ("refresh", "login_close") go to the page once it
 * listens; before that, and after it cancels, they are dropped.
 */
public class EventChannelHandler implements EventChannel.StreamHandler {

    static final String CHANNEL = "com.ralvador.flutter/event";

    private EventChannel.EventSink eventSink;

    public static EventChannelHandler create(FlutterEngine flutterEngine) {
        EventChannelHandler handler = new EventChannelHandler();
        new EventChannel(flutterEngine.getDartExecutor(), CHANNEL).setStreamHandler(handler);
        return handler;
    }

    public void send(String message) {
        if (eventSink != null) {
            eventSink.success(message);
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
