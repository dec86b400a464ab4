package com.ralvador.news.util;

import com.ralvador.news.entity.VideoCacheEntity;
import com.ralvador.news.model.ThumbModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per picked video (its path), the compressed file made from it, so the post screen
 * uploads that file again instead of compressing once more.
 */
public class ThumbModelStore {
    private static final Map<String, VideoCacheEntity> CACHE = new HashMap<>();

    /** Keeps the model's source (its compressed file) as the cache of its path. */
    public static synchronized void save(ThumbModel model) {
        if (model == null || model.getPath() == null || model.getSource() == null) {
            return;
        }
        VideoCacheEntity entity = new VideoCacheEntity();
        entity.setPath(model.getPath());
        entity.setCachePath(model.getSource());
        entity.setSaveTime(System.currentTimeMillis());
        CACHE.put(model.getPath(), entity);
    }

    /** The cache of the video at path, null when none or its file is gone. */
    public static synchronized VideoCacheEntity getCache(String path) {
        VideoCacheEntity entity = path == null ? null : CACHE.get(path);
        if (entity == null || entity.getCachePath() == null || !new File(entity.getCachePath()).exists()) {
            return null;
        }
        return entity;
    }

    /** The model with its compressed file as source when one is cached. */
    public static ThumbModel restore(ThumbModel model) {
        if (model != null) {
            VideoCacheEntity cache = getCache(model.getPath());
            if (cache != null) {
                model.setSource(cache.getCachePath());
            }
        }
        return model;
    }

    /** The picked item as a video model (restored from the cache like restore). */
    public static ThumbModel toVideo(ThumbModel model) {
        if (model != null) {
            model.setIsVideo(true);
        }
        return restore(model);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
