/*
 * Drives the chat room's two consumer threads from their queues and records what reaches their
 * listeners. The data-thread test feeds hand-built server batches and checks the exact sequence of
 * user-count, message, error and poll callbacks. The message-thread test checks delivery order.
 * Two tests subclass LinkedBlockingQueue to count take() calls, so that quit() is issued only
 * after the thread has reached its wait on an empty queue. Each test ends with quit() and a
 * bounded join, so a thread that does not stop cannot hang the run.
 */
package com.ralvador.library.im.sdk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvador.library.im.sdk.ImMessage;
import com.ralvador.library.im.sdk.model.DataModel;
import com.ralvador.library.im.sdk.model.IMServerModel;
import com.ralvador.library.im.sdk.model.MessageBodyModel;
import com.ralvador.library.im.sdk.model.server.ReceiveServerModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The chat room's consumer threads: server batches become messages once each, queued messages are delivered in order. */
public class IMConsumerThreadsTest {

    /**
     * Builds one server push as the data thread reads it: the batch id in mid, the next poll delay
     * in netm, the error code in erno, an online count fixed at 12, and one entry per id whose
     * text is "m" plus the id. For example, batch(1, 200, 0, 10, 11) carries "m10" and "m11".
     */
    private static IMServerModel batch(int batchId, int nextPoll, int error, int... ids) {
        MessageBodyModel.DataModel.CommendDataModel cdt = new MessageBodyModel.DataModel.CommendDataModel();
        cdt.mid = batchId;
        cdt.netm = nextPoll;
        cdt.erno = error;
        cdt.oln = 12;
        cdt.dt = new ArrayList<>();
        for (int id : ids) {
            DataModel data = new DataModel();
            data.id = id;
            data.data = "m" + id;
            cdt.dt.add(data);
        }
        MessageBodyModel body = new MessageBodyModel();
        body.dt = new MessageBodyModel.DataModel();
        body.dt.cty = 4;
        body.dt.cdt = cdt;
        ReceiveServerModel receive = new ReceiveServerModel();
        receive.msgData = body;
        IMServerModel model = new IMServerModel();
        model.content = receive;
        return model;
    }

    @Test
    public void dataThreadTurnsBatchesIntoMessagesOnceAndSchedulesThePoll() throws Exception {
        BlockingQueue<IMServerModel> queue = new LinkedBlockingQueue<>();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // Two polls are expected, one from the first batch and one from the last; the repeated
        // batch adds none. The latch therefore opens on the third batch's poll, which is the last
        // expected event.
        CountDownLatch done = new CountDownLatch(2);
        IMDataConsumerThread thread = new IMDataConsumerThread(queue, new IMDataConsumerThread.ConsumerListener() {
            @Override
            public void onMessageReceived(List<ImMessage> messageList) {
                for (ImMessage m : messageList) events.add("msg " + m.messageId + " " + m.data + " from " + m.sourceId);
            }

            @Override
            public void onServerError(int errorCode, String errorMessage) {
                events.add("error " + errorCode);
            }

            @Override
            public void onUserCountUpdate(int userCount) {
                events.add("users " + userCount);
            }

            @Override
            public void pollMessage(int delayTime, int pollMsgId) {
                events.add("poll " + delayTime + " " + pollMsgId);
                done.countDown();
            }
        }, 7, false);
        queue.add(batch(1, 200, 0, 10, 11));
        // This repeats the batch id and the message ids. The expected events show only its user
        // count, with no messages and no poll.
        queue.add(batch(1, 200, 0, 10, 11));
        // An empty batch that carries error 1 and a next poll of 800.
        queue.add(batch(2, 800, 1));
        thread.start();
        // The wait is bounded; if the latch never opens, the assertion below reports the events
        // collected so far.
        done.await(5, TimeUnit.SECONDS);
        thread.quit();
        thread.join(2000);

        // Read batch by batch, the first batch gives users, two messages and a poll of 500 with
        // the last message id 11, although it asked for 200. The duplicate gives only users. The
        // error batch gives users, error 5 and a poll of 800 with id 0, for a batch holding no
        // messages.
        assertEquals(List.of("users 12", "msg 10 m10 from 7", "msg 11 m11 from 7", "poll 500 11",
                "users 12", "users 12", "error 5", "poll 800 0"), events);
    }

    /** quit() while the data thread waits on an empty queue ends the thread. */
    @Test
    public void quitWhileTheDataThreadWaitsEndsIt() throws Exception {
        // Counts take() calls so the test can tell when the thread has reached its wait.
        AtomicInteger takes = new AtomicInteger();
        // A one-slot array is used because the queue is built before the thread it refers to, and
        // the anonymous class can only capture an effectively final variable.
        Thread[] consumer = new Thread[1];
        // An add returns once the thread has taken the model and is back in take(), or has ended.
        BlockingQueue<IMServerModel> queue = new LinkedBlockingQueue<IMServerModel>() {
            @Override
            public IMServerModel take() throws InterruptedException {
                takes.incrementAndGet();
                return super.take();
            }

            @Override
            public boolean add(IMServerModel model) {
                int before = takes.get();
                boolean added = super.add(model);
                while (takes.get() == before && consumer[0].isAlive()) Thread.yield();
                return added;
            }
        };
        IMDataConsumerThread thread = new IMDataConsumerThread(queue, new IMDataConsumerThread.ConsumerListener() {
            @Override public void onMessageReceived(List<ImMessage> messageList) { }
            @Override public void onServerError(int errorCode, String errorMessage) { }
            @Override public void onUserCountUpdate(int userCount) { }
            @Override public void pollMessage(int delayTime, int pollMsgId) { }
        }, 7, false);
        consumer[0] = thread;
        thread.start();
        while (takes.get() == 0) Thread.yield();
        thread.quit();
        // The join is bounded at two seconds, so assertFalse fails instead of the run hanging.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    /** quit() while the message thread waits on an empty queue ends the thread. */
    @Test
    public void quitWhileTheMessageThreadWaitsEndsIt() throws Exception {
        AtomicInteger takes = new AtomicInteger();
        Thread[] consumer = new Thread[1];
        BlockingQueue<ImMessage> queue = new LinkedBlockingQueue<ImMessage>() {
            @Override
            public ImMessage take() throws InterruptedException {
                takes.incrementAndGet();
                return super.take();
            }

            @Override
            public boolean add(ImMessage message) {
                int before = takes.get();
                boolean added = super.add(message);
                while (takes.get() == before && consumer[0].isAlive()) Thread.yield();
                return added;
            }
        };
        // Same setup as the data-thread test, for the message thread, whose listener ignores every
        // message.
        IMMessageConsumerThread thread = new IMMessageConsumerThread(queue, message -> { }, false);
        thread.setDelay(1);
        consumer[0] = thread;
        thread.start();
        while (takes.get() == 0) Thread.yield();
        thread.quit();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void messageThreadDeliversQueuedMessagesInOrder() throws Exception {
        BlockingQueue<ImMessage> queue = new LinkedBlockingQueue<>();
        List<Integer> received = Collections.synchronizedList(new ArrayList<>());
        // One count per delivered message; both ids must arrive before the thread is stopped.
        CountDownLatch done = new CountDownLatch(2);
        IMMessageConsumerThread thread = new IMMessageConsumerThread(queue, message -> {
            received.add(message.messageId);
            done.countDown();
        }, false);
        thread.setDelay(1);
        // Both messages are queued before start(), so the order seen is the queue's order, 3 then
        // 4.
        for (int id : new int[]{3, 4}) {
            ImMessage message = new ImMessage();
            message.setMessageId(id);
            queue.add(message);
        }
        thread.start();
        done.await(5, TimeUnit.SECONDS);
        thread.quit();
        thread.join(2000);
        assertEquals(List.of(3, 4), received);
    }
}
