package com.ralvador.news.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralvador.news.model.ShareEntity;

import java.io.File;

/**
 * Stand-in for the news share SDK (WeChat, moments, QQ, Qzone, Weibo): hands the content to the
 * system share sheet. The platforms' answer screens (WXEntryActivity, Weibo's) report back to the
 * callback kept here, which getListener gives them.
 */
public class NewsShareManager {
    private static final NewsShareManager INSTANCE = new NewsShareManager();

    private ShareCallback callback;

    public static NewsShareManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public ShareCallback getCallback() {
        return callback;
    }

    /** The callback of the share under way, as the platforms' answer screens read it. */
    public ShareCallback getListener() {
        return callback;
    }

    /** Shares the title, text and link on the platform. */
    public void share(Activity activity, ShareEntity entity, ShareCallback callback, String platform) {
        if (callback != null) {
            this.callback = callback;
        }
        if (activity == null || entity == null) {
            fail(platform, "no content");
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{entity.getContent(), entity.getUrl()}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        start(activity, send, platform);
    }

    /** Shares the picture file on the platform. */
    public void shareImage(Activity activity, String imagePath, ShareCallback callback, String platform) {
        if (callback != null) {
            this.callback = callback;
        }
        if (activity == null || imagePath == null || !new File(imagePath).exists()) {
            fail(platform, "no picture");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        start(activity, send, platform);
    }

    /** The platforms answer through their own screens, so results here carry nothing. */
    public void onActivityResult(String platform, int requestCode, int resultCode, Intent data) {
    }

    private void start(Activity activity, Intent send, String platform) {
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (RuntimeException e) {
            fail(platform, e.getMessage());
        }
    }

    private void fail(String platform, String message) {
        if (callback != null) {
            callback.onShareFail(platform, message);
        }
    }
}
