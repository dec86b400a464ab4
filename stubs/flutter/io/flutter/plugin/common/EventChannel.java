// Stand-in for Flutter's EventChannel (io.flutter.plugin.common): a stream of events to Dart, which listens through "listen"/"cancel" calls.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class EventChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Dart starts listening with the message "listen" and stops with "cancel" (the method codec is
     * left out: the stand-in engine runs no Dart); events then go to Dart on the same channel.
     */
    public void setStreamHandler(final StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            String call = StringCodec.INSTANCE.decodeMessage(message);
            if ("listen".equals(call)) {
                handler.onListen(null, new EventSink() {
                    @Override
                    public void success(Object event) {
                        ByteBuffer bytes = StringCodec.INSTANCE.encodeMessage(String.valueOf(event));
                        messenger.send(name, bytes, null);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        messenger.send(name, StringCodec.INSTANCE.encodeMessage("error:" + code), null);
                    }

                    @Override
                    public void endOfStream() {
                        messenger.send(name, null, null);
                    }
                });
            } else if ("cancel".equals(call)) {
                handler.onCancel(null);
            }
            if (reply != null) {
                reply.reply(null);
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
