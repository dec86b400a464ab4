/*
 * Drains server models from a blocking queue on its own thread and turns each command payload into
 * a batch of messages. It reports to the listener in a fixed order: the user count when present,
 * then the message batch, then any server error, and finally a pollMessage request carrying a
 * delay and the last message id. A batch whose id was already delivered is dropped after the
 * user-count update, so repeated polls do not deliver twice. The thread stops through quit, which
 * clears the running flag and wakes a blocked take.
 */
package com.ralvador.library.im.sdk.conversation;

import android.util.Log;

import com.ralvador.library.im.sdk.ImMessage;
import com.ralvador.library.im.sdk.model.DataModel;
import com.ralvador.library.im.sdk.model.IMServerModel;
import com.ralvador.library.im.sdk.model.MessageBodyModel;
import com.ralvador.library.im.sdk.model.server.ReceiveServerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class IMDataConsumerThread extends Thread {
    private BlockingQueue<IMServerModel> queue;
    private AtomicBoolean running = new AtomicBoolean(true);
    private ConsumerListener listener;
    private  final  String  tag ="IMDataConsumerThread";
    private boolean debug;
    /**
     * Ids of command batches already delivered; read and written only from parseServerModel, which
     * only run calls.
     */
    private List<Integer>  receivedMsgIds=new ArrayList<>();
    private int sourceId;
    public interface ConsumerListener {
        void onMessageReceived(List<ImMessage> messageList);
        void onServerError(int errorCode,String errorMessage);
        void onUserCountUpdate(int userCount);
        void pollMessage(int delayTime,int pollMsgId);
    }

    public IMDataConsumerThread(BlockingQueue<IMServerModel> queue, ConsumerListener listener,int sourceId,boolean debug) {
        super("IMDataConsumer");
        this.queue = queue;
        this.listener = listener;
        this.sourceId=sourceId;
        this.debug=debug;
    }
    @Override
    public void run() {
        while (running.get()) {
            try {
                if (debug){
                    Log.d(tag,"Message Delay:Queue Size " +queue.size());
                }
                // Without a listener nothing is taken, so queued models stay queued and the loop
                // re-checks once a second.
                if(listener!=null) {
                    IMServerModel serverModel = queue.take();
                    parseServerModel(serverModel);
                }else {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (debug){
            Log.e(tag,"IMDataConsumerThread Thread Finished");
        }
    }


    private void parseServerModel(IMServerModel serverModel) {
        // Anything other than a ReceiveServerModel, including a null model or null content,
        // produces no callbacks at all.
        if (serverModel!=null&&serverModel.content!=null&&serverModel.content instanceof ReceiveServerModel){
            ReceiveServerModel receiveServer = ((ReceiveServerModel)serverModel.content);
            List<ImMessage>  imMessages=new ArrayList<>();
            MessageBodyModel messageBodyModel= receiveServer.msgData;
            int  pollDelay=0;
            int  msgId=0;
            int  errorNum=0;
            if (messageBodyModel!=null){
                if (debug)
                   Log.v(tag,"parseServerModel msgId:"+messageBodyModel.sn);
                // Only a command body with cty 4 yields messages; any other body still reaches the
                // listener as an empty batch followed by pollMessage(0, 0).
                if (messageBodyModel.dt!=null&&messageBodyModel.dt.cty==4){
                    MessageBodyModel.DataModel.CommendDataModel commendDataModel= messageBodyModel.dt.cdt;
                    if (commendDataModel!=null){
                        if (listener!=null){
                            // Sent before the duplicate check, so the user count is updated even
                            // for a batch that is then dropped.
                            listener.onUserCountUpdate(commendDataModel.oln);
                        }
                        msgId=commendDataModel.mid;
                        if (receivedMsgIds.contains(msgId)){
                            if (debug){
                                Log.e(tag,"parseServerModel request Message Id:"+msgId+" break");
                            }
                            // A repeated batch returns here, so the listener gets neither messages
                            // nor a pollMessage request for it.
                            return;
                        }
                        // The server delay has a floor of 500 ms: netm 200 gives 500 and netm 800
                        // gives 800.
                        pollDelay = commendDataModel.netm<500?500:commendDataModel.netm;
                        if (commendDataModel.mr==1)
                            pollDelay=0;//直接轮询下一次

                        errorNum= commendDataModel.erno;
                        if (commendDataModel.dt!=null&& !commendDataModel.dt.isEmpty()){
                            // Each data entry becomes one message that shares the batch's
                            // priority, the body's type and this thread's sourceId, kept in server
                            // order.
                            for (DataModel dataModel:commendDataModel.dt){
                                ImMessage  imMessage=new ImMessage();
                                imMessage.setMessageId(dataModel.id);
                                imMessage.setTime(dataModel.tm);
                                imMessage.setPriority(commendDataModel.pri);
                                imMessage.setType(messageBodyModel.type);
                                imMessage.setSourceId(sourceId);
                                imMessage.setData(dataModel.data);
                                imMessages.add(imMessage);
                                if (debug)
                                Log.e(tag,"msgId:"+dataModel.id);
                            }
                        }
                    }
                }
                // The id is recorded only when the batch produced messages, so a command with an
                // empty data list can be delivered again under the same id.
                if (!imMessages.isEmpty()){
                    receivedMsgIds.add(msgId);
                }
                if (listener!=null){
                    listener.onMessageReceived(imMessages);
                    String errorMessage=null;
                    // The error text is taken from the command payload whenever one exists,
                    // without checking cty.
                    if (messageBodyModel!=null&&messageBodyModel.dt!=null
                            &&messageBodyModel.dt.cdt!=null)
                        errorMessage =messageBodyModel.dt.cdt.msg;
                    // erno 2 to 5 are passed on as the same code, erno 1 is also reported as 5,
                    // and 0 or any other value reports no error.
                    if (errorNum==1){//错误码
                        listener.onServerError(5,errorMessage);
                    }else if (errorNum==2){
                        listener.onServerError(2,errorMessage);
                    }else if (errorNum==3){
                        listener.onServerError(3,errorMessage);
                    }else if (errorNum==4){
                        listener.onServerError(4,errorMessage);
                    }else if (errorNum==5){
                        listener.onServerError(5,errorMessage);
                    }
                    int lastMsgId=0;
                    if (!imMessages.isEmpty()){
                        // lastMsgId is the messageId of the final entry in server order and stays
                        // 0 for an empty batch.
                        ImMessage lastImMessage=imMessages.get(imMessages.size()-1);
                        lastMsgId=lastImMessage.messageId;
                        if (debug)
                         Log.e(tag,"lastMsgId:"+lastMsgId);
                    }

                    listener.pollMessage(pollDelay,lastMsgId);

                }
            }
        }
    }



    /**
     * running is cleared first; the placeholder then wakes a take() that is blocked on an empty
     * queue, so the loop sees running is false.
     */
    public void quit() {
        running.set(false);
        // A non-empty queue needs no placeholder because take returns at once; the loop then
        // handles that one item and exits.
        if (queue!=null&&queue.size()==0){
           queue.add(new IMServerModel());
        }
    }
}
