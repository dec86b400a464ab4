package com.ralvador.news.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.preload.DataPreloader;

/**
 * Binds user texts and names: contents with emoji pictures, folded comments and quotes (the
 * forms of ContentTextUtils under the names the screens use), and chat senders' names.
 */
public class ChatUserNameBinder {
    /** A plain quote folds after this many characters, a quote with a media link after QUOTE_MEDIA_LENGTH. */
    static final int QUOTE_LENGTH = 165;
    static final int QUOTE_MEDIA_LENGTH = 80;

    /** Colours a part of a text (a user name, an end label). */
    public static class ColorSpan extends ForegroundColorSpan {
        public ColorSpan(int color) {
            super(color);
        }
    }

    /** A tappable part of a text that keeps the text's look: no link colour, no underline. */
    public abstract static class PlainClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /** The tappable user name at the start of a reply line. */
    public abstract static class UserClickSpan extends PlainClickSpan {
    }

    /** The tappable content after the name. */
    public abstract static class ContentClickSpan extends PlainClickSpan {
    }

    public static void bindContent(TextView view, String content) {
        ContentTextUtils.setContentText(view, content);
    }

    public static void bindContent(Context context, TextView view, String content) {
        ContentTextUtils.setContentText(view, content);
    }

    public static void bindText(TextView view, String content) {
        ContentTextUtils.setContentText(view, content);
    }

    public static void bindText(Context context, TextView view, String content) {
        ContentTextUtils.setContentText(view, content);
    }

    public static void bind(Context context, TextView view, String content) {
        ContentTextUtils.setContentText(view, content);
    }

    public static void setContent(Context context, TextView view, CharSequence content) {
        ContentTextUtils.setContentText(view, content == null ? null : content.toString());
    }

    public static void setContentText(Context context, TextView view, String content) {
        ContentTextUtils.setContentText(view, content);
    }

    public static void bind(Context context, TextView view, String content, int maxLength, ClickableSpan toggle, int openStatus) {
        ContentTextUtils.setFoldableContent(context, view, content, maxLength, toggle, openStatus);
    }

    public static void bind(Context context, TextView view, String content, int maxLength, ClickableSpan toggle,
                            int openStatus, String[] texts, ClickableSpan[] spans) {
        ContentTextUtils.setFoldableContentWithMedia(context, view, content, maxLength, toggle, openStatus, texts, spans);
    }

    public static void bindFoldText(Context context, TextView view, String content, int maxLength, ClickableSpan toggle, int openStatus) {
        ContentTextUtils.setFoldableContent(context, view, content, maxLength, toggle, openStatus);
    }

    public static void bindFoldTextWithSpans(Context context, TextView view, String content, int maxLength, ClickableSpan toggle,
                                             int openStatus, String[] texts, ClickableSpan[] spans) {
        ContentTextUtils.setFoldableContentWithMedia(context, view, content, maxLength, toggle, openStatus, texts, spans);
    }

    public static void setFoldText(Context context, TextView view, String content, int maxLength, ClickableSpan toggle, int openStatus) {
        ContentTextUtils.setFoldableContent(context, view, content, maxLength, toggle, openStatus);
    }

    public static void setCollapsibleText(Context context, TextView view, String content, int maxLength, ClickableSpan toggle, int openStatus) {
        ContentTextUtils.setFoldableContent(context, view, content, maxLength, toggle, openStatus);
    }

    public static void setCollapsibleContentWithLinks(Context context, TextView view, String content, int maxLength, ClickableSpan toggle,
                                                      int openStatus, String[] texts, ClickableSpan[] spans) {
        ContentTextUtils.setFoldableContentWithMedia(context, view, content, maxLength, toggle, openStatus, texts, spans);
    }

    /**
     * A content folded at maxLength (e.g. before its eleventh mention); folded, extra (e.g. "12
     * mentions in all") follows the cut text.
     */
    public static void setCollapsibleContent(Context context, TextView view, String content, int maxLength, ClickableSpan toggle,
                                             int openStatus, String extra) {
        String[] texts = openStatus == 0 && !TextUtils.isEmpty(extra) && content != null && content.length() > maxLength
                ? new String[]{extra} : null;
        ContentTextUtils.setFoldableContentWithMedia(context, view, content, maxLength, toggle, openStatus, texts, null);
    }

    /** A quote, the quoted user's name (prefix) before its content, folded at QUOTE_LENGTH characters of content. */
    public static void setQuoteText(Context context, TextView view, String text, String prefix, ClickableSpan toggle, int openStatus) {
        int prefixLength = prefix == null ? 0 : prefix.length();
        ContentTextUtils.setFoldableContent(context, view, text, prefixLength + QUOTE_LENGTH, toggle, openStatus);
    }

    /**
     * A quote with pictures: folded at QUOTE_MEDIA_LENGTH characters of content when the content
     * (textLength) is longer, then the pictures link (pictureText made a link by pictureSpan).
     */
    public static void setQuoteTextWithPictures(Context context, TextView view, String text, String prefix, int textLength,
                                                ClickableSpan toggle, int openStatus, String pictureText, ClickableSpan pictureSpan) {
        int prefixLength = prefix == null ? 0 : prefix.length();
        int maxLength = textLength > QUOTE_MEDIA_LENGTH ? prefixLength + QUOTE_MEDIA_LENGTH : Integer.MAX_VALUE;
        ContentTextUtils.setFoldableContentWithMedia(context, view, text, maxLength, toggle, openStatus,
                new String[]{pictureText}, new ClickableSpan[]{pictureSpan});
    }

    /** A chat message's sender name; a missing view is left alone. */
    public static void bind(Context context, TextView view, MessageModel model, boolean withMessage) {
        if (view == null || model == null) {
            return;
        }
        if (withMessage) {
            setupNameMessage(context, view, model);
        } else {
            view.setText(model.userName == null ? "" : model.userName);
        }
    }

    /** "name: message" in one line, the name in the view's link colour, emoji codes as pictures. */
    public static void setupNameMessage(Context context, TextView view, MessageModel model) {
        if (view == null || model == null) {
            return;
        }
        String name = model.userName == null ? "" : model.userName;
        SpannableStringBuilder builder = new SpannableStringBuilder(name).append(": ");
        builder.setSpan(new ColorSpan(view.getLinkTextColors().getDefaultColor()), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence message = DataPreloader.instance.withEmoji(view, model.message == null ? "" : model.message);
        view.setText(builder.append(message));
    }
}
