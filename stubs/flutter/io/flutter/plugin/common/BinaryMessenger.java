// Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common): the engine is not served, so no Dart side runs.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Named binary messages between the platform and Dart. */
public interface BinaryMessenger {

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
