package com.ralvador.news.listener;

import com.ralvador.news.model.ThumbModel;

import java.util.List;

/** Asks the host to open the picture picker with the pictures already chosen. */
public interface PhotoClickListener {
    void onPhotoClick(PhotoSelectCallback callback, List<ThumbModel> selected);
}
