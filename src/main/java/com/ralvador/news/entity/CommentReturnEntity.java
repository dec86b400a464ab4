/*
 * Holds the server's answer to posting or liking a comment as public fields with getters and
 * setters. No method here reads or checks them, so callers decide from code, error and data which
 * outcome they got.
 */
package com.ralvador.news.entity;


/** The answer to posting or liking a comment: the comment, its up count, or the error. */
public class CommentReturnEntity {

    public int code;
    public String id;
    public String up;
    public String message;
    public String errMesg;
    /**
     * Kept as raw text; nothing here parses it into fields.
     */
    public String sign_task;
    public CommentEntity data;
    /**
     * A structured error body with its own errMesg and codes, kept apart from the flat code and
     * errMesg above; nothing here keeps the two in step, and either may be null.
     */
    public ErrorEntity error;

    public CommentReturnEntity() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrMesg() {
        return errMesg;
    }

    public void setErrMesg(String errMesg) {
        this.errMesg = errMesg;
    }

    public String getSign_task() {
        return sign_task;
    }

    public void setSign_task(String sign_task) {
        this.sign_task = sign_task;
    }

    public CommentEntity getData() {
        return data;
    }

    public void setData(CommentEntity data) {
        this.data = data;
    }

    public ErrorEntity getError() {
        return error;
    }

    public void setError(ErrorEntity error) {
        this.error = error;
    }
}
