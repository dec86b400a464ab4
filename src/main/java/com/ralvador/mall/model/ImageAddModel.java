/*
 * Describes one image slot that may hold a local file, an uploaded URL and a caption, with helpers
 * that choose what to show.
 */
package com.ralvador.mall.model;

import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.news.util.AppUtils;

public class ImageAddModel {

    public String localPath;
    public String uploadedUrl;
    public String addIntro;

    public boolean hasImage() {
        return !TextUtils.isEmpty(localPath) || !TextUtils.isEmpty(uploadedUrl);
    }

    public boolean hasIntro() {
        return !TextUtils.isEmpty(addIntro);
    }

    /**
     * Returns a fixed label when no caption is set, so callers always get text.
     */
    public String getIntro() {
        return TextUtils.isEmpty(addIntro) ? "其他图片" : addIntro;
    }

    public Uri getImageUri() {
        return TextUtils.isEmpty(localPath) ? AppUtils.parseUri(uploadedUrl) : AppUtils.parseUri("file://" + localPath);
    }
}
