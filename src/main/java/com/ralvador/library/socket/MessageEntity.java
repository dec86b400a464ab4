package com.ralvador.library.socket;

/**
 * One message pushed over the socket: its action (what the callbacks register for) and its
 * content, a JSON text the receiver parses.
 */
public class MessageEntity {

    private String action;
    private String content;

    public MessageEntity() {
    }

    public MessageEntity(String action, String content) {
        this.action = action;
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
