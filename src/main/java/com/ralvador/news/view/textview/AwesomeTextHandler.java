/*
 * Replaces each regex match in a TextView's text with an ImageSpan that shows a bitmap snapshot of
 * a view built for that match. Renderers are kept per pattern. Adding a renderer or attaching a
 * TextView re-runs setText on the view's current text, so the spans follow the latest set of
 * renderers. setText does nothing until setView has been called.
 */
package com.ralvador.news.view.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws the parts of a TextView's text that match a pattern as views: each match is replaced by an
 * image of the view its renderer makes for the matched text.
 */
public class AwesomeTextHandler {

    /** Makes the view that stands for one matched piece of text. */
    public interface ViewSpanRenderer {
        View getView(String text, Context context);
    }

    /**
     * Patterns are applied in the order they were first added. Putting an existing pattern again
     * replaces its renderer.
     */
    private final Map<String, ViewSpanRenderer> mRenderers = new LinkedHashMap<>();
    private TextView mView;

    public AwesomeTextHandler addViewSpanRenderer(String pattern, ViewSpanRenderer renderer) {
        mRenderers.put(pattern, renderer);
        if (mView != null) {
            // The shown text is reread as a plain string, so spans already on it are dropped and
            // rebuilt from scratch.
            setText(mView.getText().toString());
        }
        return this;
    }

    public AwesomeTextHandler setView(TextView view) {
        mView = view;
        setText(view.getText().toString());
        return this;
    }

    public void setText(String text) {
        if (mView == null) {
            return;
        }
        Spannable spannable = new SpannableString(text);
        Context context = mView.getContext();
        for (Map.Entry<String, ViewSpanRenderer> entry : mRenderers.entrySet()) {
            // Each pattern is compiled on every call and matched against the original string, so
            // each pattern finds its matches independently of the others.
            Matcher matcher = Pattern.compile(entry.getKey()).matcher(text);
            while (matcher.find()) {
                View span = entry.getValue().getView(matcher.group(), context);
                BitmapDrawable drawable = toDrawable(context, span);
                // The exclusive-exclusive flag keeps text inserted at either edge of a match out
                // of the span.
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mView.setText(spannable);
    }

    private static BitmapDrawable toDrawable(Context context, View view) {
        // The view is measured with no limits so it takes its natural size. Width and height are
        // kept at least 1 because Bitmap.createBitmap rejects zero sizes.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // ImageSpan takes the size it reserves in the line from the drawable's bounds, so the
        // bounds are set to the bitmap's size.
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
