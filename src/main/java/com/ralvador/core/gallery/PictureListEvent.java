package com.ralvador.core.gallery;

import com.ralvador.news.model.ThumbModel;

import java.util.List;

/**
 * Posted on the EventBus when pictures or a video were picked (thumbModels), or when a post was
 * sent (response and its code).
 */
public class PictureListEvent {
    public List<ThumbModel> thumbModels;
    public String response;
    public int code;

    public PictureListEvent(List<ThumbModel> thumbModels) {
        this.thumbModels = thumbModels;
    }

    public PictureListEvent(String response, int code) {
        this.response = response;
        this.code = code;
    }
}
