package com.alvoro.kit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;

import com.ralvador.news.util.LinkURLSPAN;

/** A link in a text, drawn in its own colour (the markup's, when given) and handed to the callback when tapped. */
public class ClickableLinkSpan extends LinkURLSPAN {

    private final String color;

    public ClickableLinkSpan(Context context, LinkUrlSpanCallback callback, String url, String color) {
        super(context, callback, url);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (!TextUtils.isEmpty(color)) {
            ds.setColor(Color.parseColor(color));
        }
    }
}
