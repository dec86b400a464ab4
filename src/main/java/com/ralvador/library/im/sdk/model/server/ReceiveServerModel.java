package com.ralvador.library.im.sdk.model.server;

import com.ralvador.library.im.sdk.model.MessageBodyModel;

/** The server's answer to a poll: the message body it carries. */
public class ReceiveServerModel {
    public MessageBodyModel msgData;
}
