package com.ralvador.news.listener;

import com.ralvador.news.model.ThumbModel;

import java.util.List;

/** Pictures chosen in the picker, or one picture removed. */
public interface PhotoSelectCallback {
    void onPhotosSelected(List<ThumbModel> models);

    void onDelete(ThumbModel model);
}
