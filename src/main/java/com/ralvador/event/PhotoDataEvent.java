package com.ralvador.event;

import com.ralvador.news.model.ThumbModel;

import java.util.List;

/** Posted with the pictures picked for a post. */
public class PhotoDataEvent {

    public List<ThumbModel> photos;

    public PhotoDataEvent(List<ThumbModel> photos) {
        this.photos = photos;
    }
}
