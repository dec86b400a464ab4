package com.ralvador.library.im.sdk.model;

/** A frame from the chat server; its content is a ReceiveServerModel for a message batch. */
public class IMServerModel {
    public Object content;
}
