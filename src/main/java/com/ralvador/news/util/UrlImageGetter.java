/*
 * Serves the drawables that Html.fromHtml asks for on image tags. Each call returns an empty
 * size-by-size placeholder at once and starts a thread that downloads and decodes the picture. The
 * bitmap reaches the main thread through the handler, goes into the placeholder, and the text is
 * set again so the view redraws. A failed load leaves the placeholder blank for good.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the inline images of HTML text from their addresses: each shows as a square of the given
 * size, empty until its picture arrives, and the text view is drawn again then.
 */
public class UrlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    private final int size;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UrlImageGetter(Context context, TextView textView, int size) {
        this.context = context;
        this.textView = textView;
        this.size = size;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable drawable = new UrlDrawable();
        // The bounds reserve the square in the text layout before any picture exists.
        drawable.setBounds(0, 0, size, size);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(source);
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.picture = new BitmapDrawable(context.getResources(), bitmap);
                        drawable.picture.setBounds(0, 0, size, size);
                        // Setting the same text again makes the view lay out and draw anew with
                        // the picture, and views must be touched on the main thread, hence the
                        // handler.
                        textView.setText(textView.getText());
                    }
                });
            }
        }).start();
        return drawable;
    }

    private static Bitmap load(String source) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any exception, such as a malformed address or an HTTP error status, gives null, and
            // BitmapFactory also returns null for data it cannot decode.
            return null;
        }
    }

    /** Draws the loaded picture, nothing before. */
    static class UrlDrawable extends BitmapDrawable {
        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
