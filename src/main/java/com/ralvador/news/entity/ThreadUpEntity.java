/*
 * Serializable holder of topic and reply ids, up and reported strings, an ErrorEntity and a public
 * TaskToastModel, the last with no accessors.
 */
package com.ralvador.news.entity;

import com.ralvador.news.model.TaskToastModel;

import java.io.Serializable;

public class ThreadUpEntity implements Serializable
{
    private String topic_id;
    private String reply_id;
    private String up;
    private String reported;
    /**
     * Java serialization writes this field and sign_task along with the object, so when non-null
     * their classes must also be Serializable, or writeObject throws NotSerializableException.
     */
    private ErrorEntity error;
    public TaskToastModel sign_task;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {

        this.reply_id = reply_id;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getReported() {
        return reported;
    }

    public void setReported(String reported) {
        this.reported = reported;
    }

    public ErrorEntity getError() {
        return error;
    }

    public void setError(ErrorEntity error) {
        this.error = error;
    }

}
