package com.ralvador.news.listener;

import com.ralvador.news.model.ThumbModel;

import java.util.List;

/** Pictures chosen in the picker. */
public interface PhotoSelectCallback {
    void onPhotosSelected(List<ThumbModel> models);
}
