/*
 * Delivers queued messages to a listener one at a time on its own thread, pausing before each take
 * to pace delivery. The pause is read from delayMillis on every pass, so a setDelay call from
 * another thread changes the pace from the next message on. quit stops the loop.
 */
package com.ralvador.library.im.sdk.conversation;

import android.util.Log;

import com.ralvador.library.im.sdk.ImMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class IMMessageConsumerThread extends Thread {
    private BlockingQueue<ImMessage> queue;
    private AtomicBoolean running = new AtomicBoolean(true);
    private ConsumerListener listener;
    private final String tag = "IMMessageConsumerThread";
    private AtomicInteger delayMillis = new AtomicInteger(100);
    private boolean debug;

    public interface ConsumerListener {
        void onMessageReceived(ImMessage message);
    }

    public IMMessageConsumerThread(BlockingQueue<ImMessage> queue, ConsumerListener listener, boolean debug) {
        super("IMMessageConsumer");
        this.queue = queue;
        this.listener = listener;
        this.debug = debug;
    }

    @Override
    public void run() {
        while (running.get()) {
            try {
                if (debug) {
                    Log.d(tag, "Message Delay:" + delayMillis.get() + "   Queue Size" + queue.size());
                }
                // A positive delay is used as is, while zero or a negative value means a 1000 ms
                // pause rather than none. With the default 100 ms, at most about ten messages are
                // delivered per second.
                if (delayMillis.get() > 0) {
                    Thread.sleep(delayMillis.get());
                } else {
                    Thread.sleep(1000);
                }
                ImMessage message = queue.take();
                if (message != null) {
                    if (debug) {
                        Log.d(tag, "Message Content:" + message.content);
                    }
                    if (listener != null) {
                        listener.onMessageReceived(message);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (debug) {
            Log.e(tag, "IMMessageConsumerThread Thread finished");
        }

    }

    public void setDelay(int delayMillis) {
        this.delayMillis.set(delayMillis);
    }

    public void quit() {
        // The listener is cleared first so that the placeholder below is never delivered, and
        // running before it so that the loop ends once the placeholder wakes take().
        this.listener = null;
        running.set(false);
        // If the queue still holds messages, take returns one of them without a placeholder, and
        // with the listener already cleared that message is dropped before the loop exits.
        if (queue != null && queue.size() == 0) {
            queue.add(new ImMessage());
        }
    }

}
