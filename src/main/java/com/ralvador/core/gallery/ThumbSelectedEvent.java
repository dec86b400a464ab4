package com.ralvador.core.gallery;

import com.ralvador.news.model.ThumbModel;

import java.util.List;

/** Posted when the gallery picker closes with the pictures the user chose. */
public class ThumbSelectedEvent {

    public List<ThumbModel> thumbs;

    public ThumbSelectedEvent(List<ThumbModel> thumbs) {
        this.thumbs = thumbs;
    }
}
