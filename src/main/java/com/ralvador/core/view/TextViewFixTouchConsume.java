/*
 * Pairs a TextView subclass with a LinkMovementMethod subclass. The method finds the ClickableSpan
 * under a down or up touch, clicks it on up and sets the view's linkHit flag. The view's
 * onTouchEvent clears the flag, lets super run the method, then claims the touch only on a link
 * hit or when the view is clickable.
 */
package com.ralvador.core.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose links are clickable while a touch outside the links still reaches the parent
 * (a plain LinkMovementMethod makes the whole text consume every touch).
 */
public class TextViewFixTouchConsume extends AppCompatTextView {

    /**
     * Set by the movement method while super.onTouchEvent runs, and read right after it.
     */
    boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared first so a hit from an earlier event cannot carry over.
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        // Reads as linkHit || (res && isClickable()): on a non-clickable view, a touch off the
        // links returns false and goes on to the parent.
        return linkHit || res && isClickable();
    }

    /** Clicks the link under the touch; a touch elsewhere is left to the view's parent. */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Maps the touch into layout coordinates; x=50 with 10px of left padding and no
                // scroll gives 40.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout == null) {
                    // Without a layout there is no text to hit, so the touch is not taken.
                    return false;
                }
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                // Both down and up on a link are taken so the up arrives here; only the up clicks,
                // and only the first span at that offset.
                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    }
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    return true;
                }
                // A down or up off the links returns false instead of going to LinkMovementMethod.
                return false;
            }
            // Moves, cancels and other actions keep LinkMovementMethod's handling.
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    /** The same link handling as {@link LocalLinkMovementMethod}. */
    public static class LinkTouchMovementMethod extends LocalLinkMovementMethod {

        private static LinkTouchMovementMethod sInstance;

        public static LinkTouchMovementMethod getInstance() {
            // This class has its own sInstance, so this returns a LinkTouchMovementMethod and
            // never the parent's cached instance.
            if (sInstance == null) {
                sInstance = new LinkTouchMovementMethod();
            }
            return sInstance;
        }
    }
}
