/*
 * A clickable text span that keeps ClickableSpan's drawing but drops the underline, and on click
 * hands the stored context, the clicked view and its URL to a callback.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkURLSPAN extends ClickableSpan {
    private String  mUrl;
    private LinkUrlSpanCallback callback;
    private Context context;

    public LinkURLSPAN(Context context,LinkUrlSpanCallback callback,String url) {
        mUrl    = url;
        this.context=context;
        this.callback=callback;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
    @Override
    public void onClick(View widget) {
        // With no callback set, a click does nothing.
        if (callback!=null) {
            callback.callback(context,widget, mUrl);
        }
    }
    
	public static interface LinkUrlSpanCallback{
		public void callback(Context context,View widget,String url);
	}
}
