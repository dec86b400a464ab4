package com.ralvador.news.listener;

import com.ralvador.news.entity.CommentEntity;

/** A comment was posted; entity is null when the answer could not be read. */
public interface OnCommentCreateListener {
    void onCommentCreated(CommentEntity entity);
}
