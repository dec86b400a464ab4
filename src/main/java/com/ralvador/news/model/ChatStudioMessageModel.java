package com.ralvador.news.model;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a live chat studio. type 0 is a message (text and/or image), 1 the end-of-history
 * tip, 2 the header (room state and banner). A live message's JSON body reads
 * {"type":0,"text":"…","image":{"url":"…","type":"gif","width":400,"height":300}} or, for a
 * change of the room state, {"type":2,"state":true}.
 */
public class ChatStudioMessageModel {

    public int type;
    public long timestamp;
    public boolean state;
    public String url;
    public String text;
    public ImageEntity image;

    public ChatStudioMessageModel() {
    }

    public ChatStudioMessageModel(int type) {
        this.type = type;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** A live message; null when the body is empty or not the JSON above. */
    public static ChatStudioMessageModel parse(AVIMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(message.getContent());
            ChatStudioMessageModel model = new ChatStudioMessageModel(object.optInt("type", 0));
            model.timestamp = message.getTimestamp();
            model.state = object.optBoolean("state", false);
            model.text = object.optString("text", null);
            JSONObject image = object.optJSONObject("image");
            if (image != null) {
                model.image = new ImageEntity();
                model.image.url = image.optString("url", null);
                model.image.type = image.optString("type", null);
                model.image.width = image.optInt("width", 0);
                model.image.height = image.optInt("height", 0);
            }
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A message of the history; state changes (type 2) are no rows of the history. */
    public static ChatStudioMessageModel parseHistory(AVIMMessage message) {
        ChatStudioMessageModel model = parse(message);
        return model == null || model.type == 2 ? null : model;
    }

    /** The picture of a message: its address, "gif" or another type, and its size in pixels. */
    public static class ImageEntity {
        public String url;
        public String type;
        public int width;
        public int height;
    }
}
