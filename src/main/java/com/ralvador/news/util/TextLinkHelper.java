/*
 * Turns HTML or plain strings into styled TextView text whose link ranges are tapped through the
 * app's own handlers. The usual pipeline works in five steps. First, composeContent or
 * composeDescription normalizes line breaks. Then Html.fromHtml parses the result,
 * TextViewFixTouchConsume's LocalLinkMovementMethod is set, and Linkify links "@name" mentions.
 * Finally, the text is copied into a SpannableStringBuilder, its spans are stripped, and a
 * LinkURLSPAN or NoUnderLineSpan is re-added over each former URLSpan range. The three callback
 * classes decide where a tap goes: a WebActivity page, or the intent that
 * AppSchemeHelper.dealScheme builds for an app scheme. The maxlength overloads append an open or
 * close label and put the caller's ClickableSpan on its last characters.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.WebActivity;
import com.ralvador.news.managers.AppSchemeHelper;
import com.ralvador.core.view.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers only, with no fields, so each call affects nothing but the TextView it is given.
 */
public class TextLinkHelper {
    /**
     * Links mentions and rewrites every link to go through UrlSwipCallback, joining lines with
     * single <br> breaks. It has no empty check: blank content becomes "" through
     * composeDescription and clears the view.
     */
    public static void addSchemes(TextView tv, String content) {
        String description = TextLinkHelper.composeDescription(content);
        tv.setText(Html.fromHtml(description));
        tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

        CharSequence text = tv.getText();
        // When the view's text is not Spannable, the parsed HTML stays as set and no links are
        // added or rewritten.
        if (text instanceof Spannable) {
            int end = text.length();
            Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(tv, p, "ralvador:///user/");

            Spannable sp = (Spannable) tv.getText();
            // end was read before Linkify, which adds spans but no characters, so it still spans
            // the whole text. The array holds both the HTML links and the mention links.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans drops every span, including bold, color or image styling from the HTML.
            // Only the link ranges are restored below, so the view shows plain text plus links.
            style.clearSpans();
            for (URLSpan url : urls) {
                LinkURLSPAN myURLSpan = new LinkURLSPAN(tv.getContext(), new UrlSwipCallback(), url.getURL());
                // Offsets come from sp, the linkified text, and the copy has the same characters,
                // so they line up. EXCLUSIVE_INCLUSIVE lets text inserted at a link's end join the
                // link.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            tv.setText(style);
        }
    }

    /**
     * Shows the same break-normalized HTML with link ranges drawn as links but unable to navigate,
     * and with no mention linking. Empty or null content leaves the view untouched.
     */
    public static void addSchemesWithoutEvent(TextView tv, String content) {
        if (!TextUtils.isEmpty(content)) {
            String description = TextLinkHelper.composeDescription(content);
            tv.setText(Html.fromHtml(description));
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

            CharSequence text = tv.getText();
            if (text instanceof Spannable) {
                int end = text.length();

                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan url : urls) {
                    // A fresh span per range; the URL is not passed on, so a tap cannot open it.
                    NoUnderLineSpan myURLSpan = new NoUnderLineSpan();
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                // The styled copy goes to BaseApplication.replaceEmojiTextView instead of being
                // set here. Until that call replaces it, the view still holds the parsed text with
                // its original URLSpans.
                BaseApplication.replaceEmojiTextView(tv, style);
            }
        }
    }

    /**
     * ClickableSpan.updateDrawState applies the link color and an underline; this subclass keeps
     * the color and turns the underline off.
     */
    static class NoUnderLineSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // The cast assumes the span sits in a TextView's text. A tap only re-applies the
            // movement method and opens nothing.
            TextView editTextView = (TextView) widget;
            editTextView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        }
    }

    /**
     * Works like the first addSchemes, with three differences. It uses the double <br> paragraph
     * gaps from composeContent, builds links with the caller's Context, and leaves the view as it
     * was on empty content.
     */
    public static void addSchemes(Context context, TextView tv, String content) {
        if (!TextUtils.isEmpty(content)) {
            tv.setText(Html.fromHtml(TextLinkHelper.composeContent(content)));
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

            CharSequence text = tv.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
                Linkify.addLinks(tv, p, "ralvador:///user/");

                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan url : urls) {
                    LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlSwipCallback(), url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                BaseApplication.replaceEmojiTextView(tv, style);
            }
        }
    }

    /**
     * Keeps the HTML styling because there is no clearSpans. As a result, each link range ends up
     * with both its original URLSpan and a LinkURLSPAN.
     */
    public static void addHtmlSchemes(Context context, TextView tv, String content) {
        if (!TextUtils.isEmpty(content)) {
            tv.setText(Html.fromHtml(TextLinkHelper.composeContent(content)));
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

            CharSequence text = tv.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
                Linkify.addLinks(tv, p, "ralvador:///user/");

                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                for (URLSpan url : urls) {
                    LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlSwipCallback(), url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // The builder is set on the view here and is then also passed to
                // replaceEmojiTextView.
                tv.setText(style);

                BaseApplication.replaceEmojiTextView(tv, style);
            }
        }
    }

    /**
     * HTML text with its inline images (loaded by the getter, drawn in the creator's spans) and its
     * links opened in the app, as in addHtmlSchemes.
     */
    public static void setLinkText(TextView tv, String content, Html.ImageGetter imageGetter,
                                   com.ralvador.news.util.htmlConverter.HtmlConverter.ImageSpanCreator creator) {
        // Empty or null content clears the view rather than leaving its previous text.
        if (TextUtils.isEmpty(content)) {
            tv.setText("");
            return;
        }
        // Parsed by the app's HtmlConverter, not android.text.Html, and copied into a mutable
        // builder so spans can be added to it.
        SpannableStringBuilder style = new SpannableStringBuilder(
                com.ralvador.news.util.htmlConverter.HtmlConverter.fromHtml(content, imageGetter, creator));
        // Mentions are not linkified and URLSpans are not removed; each link range gets a
        // LinkURLSPAN on top of its URLSpan.
        for (URLSpan url : style.getSpans(0, style.length(), URLSpan.class)) {
            style.setSpan(new LinkURLSPAN(tv.getContext(), new UrlSwipCallback(), url.getURL()),
                    style.getSpanStart(url), style.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv.setText(style);
        // Set after the text, unlike the other entry points.
        tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
    }

    /**
     * Parses content as is: no break normalization, no empty check, no mention linking and no
     * movement method change. Link ranges become NoUnderLineSpans that do not navigate.
     */
    public static void addSchemesWithNoCompose(TextView tv, String content) {
        tv.setText(Html.fromHtml(content));
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                NoUnderLineSpan myURLSpan = new NoUnderLineSpan();
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(style);
        }
    }

    /**
     * Every HTML link, whatever its scheme, opens in WebActivity through CopyCallback. Mentions
     * are not linkified, and the text is set directly without the emoji step.
     */
    public static void addCopySchemes(Context context, TextView tv, String content) {
        if (!TextUtils.isEmpty(content)) {
            tv.setText(Html.fromHtml(TextLinkHelper.composeContent(content)));
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

            CharSequence text = tv.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan url : urls) {
                    LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new CopyCallback(), url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                tv.setText(style);
            }
        }
    }

    /**
     * Acts only on URLs starting with the scheme Linkify gives mentions; any other URL is ignored.
     */
    public static class UserSwipCallback implements LinkURLSPAN.LinkUrlSpanCallback {

        @Override
        public void callback(Context context, View widget, String mUrl) {
            if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("ralvador:///user/")) {
                // Resolved with the widget's context, not the passed one. A null intent means
                // dealScheme produced nothing to start, and the tap does nothing.
                Intent intent = AppSchemeHelper.dealScheme(widget.getContext(), mUrl, "", true);
                if (intent != null) {
                    widget.getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Opens any non-null URL, an empty one included, in WebActivity under the "url" extra, started
     * from the span's Context.
     */
    public static class CopyCallback implements LinkURLSPAN.LinkUrlSpanCallback {

        @Override
        public void callback(Context context, View widget, String mUrl) {
            if (mUrl == null) {
                return;
            }
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", mUrl);
            context.startActivity(intent);
        }
    }

    public static class UrlSwipCallback implements LinkURLSPAN.LinkUrlSpanCallback {

        @Override
        public void callback(Context context, View widget, String mUrl) {
            if (!TextUtils.isEmpty(mUrl)) {
                if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                    Intent http = new Intent(context, WebActivity.class);
                    http.putExtra("url", mUrl);
                    context.startActivity(http);
                } else {
                    Intent intent = AppSchemeHelper.dealScheme(widget.getContext(), mUrl, "", true);
                    if (intent != null) {
                        widget.getContext().startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Turns each run of line breaks into one paragraph gap. \r and \n become <br>, the text is
     * split on <br>, empty pieces are dropped, and the rest is rejoined with <br><br>. For
     * example, "a\r\nb" and "a<br><br><br>b" both become "a<br><br>b".
     */
    public static String composeContent(String oldContent) {
        try {
            String content = oldContent;
            // Blank or whitespace-only input returns "", not the input.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                return "";
            }
            String endLine = "<br><br>";
            // replaceAll takes regexes, and "\r" and "\n" match the control characters. Only
            // lowercase "<br>" is split on, so "<BR>" or "<br/>" stay inside pieces.
            content = content.replaceAll("\r", "<br>").replaceAll("\n", "<br>");
            String[] tempArray = content.split("<br>");
            // Returns the original input, not the replaced string. Since split drops trailing
            // empty strings, "abc\n" gives one piece and comes back unchanged.
            if (tempArray.length < 2) {
                return oldContent;
            }
            // Because trailing empty strings are dropped, two or more pieces always end in a
            // non-empty one. The filtered list is therefore never empty, and reading its last
            // element below is safe. Whitespace-only pieces are kept.
            List<String> contentList = new ArrayList<String>(tempArray.length);
            for (String temp : tempArray) {
                if (!temp.isEmpty()) {
                    contentList.add(temp);
                }
            }
            String split;
            StringBuilder sb = new StringBuilder();
            // Adds the gap after every piece but the last, so the result never ends in a break.
            for (int i = 0, size = contentList.size() - 1; i < size; i++) {
                split = contentList.get(i);
                sb.append(split + endLine);
            }
            split = contentList.get(contentList.size() - 1);
            sb.append(split);
            return sb.toString();
        } catch (Exception e) {
            return oldContent;
        }


    }

    /**
     * Same normalization as composeContent but joined with a single <br>, so blank lines vanish:
     * "a\n\nb" becomes "a<br>b".
     */
    public static String composeDescription(String oldContent) {
        try {
            String content = oldContent;
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                return "";
            }
            String endLine = "<br>";
            content = content.replaceAll("\r", "<br>").replaceAll("\n", "<br>");
            String[] tempArray = content.split("<br>");
            if (tempArray.length < 2) {
                return oldContent;
            }
            List<String> contentList = new ArrayList<String>(tempArray.length);
            for (String temp : tempArray) {
                if (!temp.isEmpty()) {
                    contentList.add(temp);
                }
            }
            String split;
            StringBuilder sb = new StringBuilder();
            for (int i = 0, size = contentList.size() - 1; i < size; i++) {
                split = contentList.get(i);
                sb.append(split + endLine);
            }
            sb.append(contentList.get(contentList.size() - 1));
            return sb.toString();
        } catch (Exception e) {
            // The failure is logged and the input returned unchanged.
            e.printStackTrace();
            return oldContent;
        }


    }

    /**
     * Collapses content longer than maxlength behind a label. Type 0 shows the first maxlength
     * characters, "..." and the R.string.open label. Any other type shows everything followed by
     * the R.string.close label. The caller's click span then covers the label.
     */
    public static void addSchemes(Context context, TextView tv, String content, int maxlength, ClickableSpan click, int type) {

        if (!TextUtils.isEmpty(content)) {
            String extra = "";
            StringBuffer maxContent = new StringBuffer();
            if (content.length() > maxlength) {
                if (type == 0) {
                    extra = context.getString(R.string.open);
                    // The cut counts raw characters, HTML tags included, before composeContent and
                    // parsing.
                    maxContent.append(content.substring(0, maxlength));
                    maxContent.append("...");
                } else {
                    extra = context.getString(R.string.close);
                    maxContent.append(content);
                }
                maxContent.append(extra);
            } else {
                maxContent.append(content);
            }
            // Only the label length is kept. The label is found later by counting back from the
            // end of the parsed text, so it must parse to the same number of characters and end
            // the text.
            int length = extra.length();
            tv.setText(Html.fromHtml(TextLinkHelper.composeContent(maxContent.toString())));
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

            CharSequence text = tv.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
                Linkify.addLinks(tv, p, "ralvador:///user/");

                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan url : urls) {
                    LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlSwipCallback(), url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                // For example, parsed length 50 with a 4-character label puts the click and
                // no-underline spans on [46, 50). Content within maxlength gets no click span.
                if (content.length() > maxlength) {
                    int end1 = sp.length();
                    int start = end1 - length;
                    style.setSpan(click, start,
                            end1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // An UnderlineSpan subclass that only turns underlining off over the label.
                    style.setSpan(new UnderlineSpan() {
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, start, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                BaseApplication.replaceEmojiTextView(tv, style);
            }
        }
    }

    /**
     * Adds imageText, a caller string with its own click span, placed after the content or "..."
     * and before any label. Only null content is skipped here, so an empty string is still
     * rendered.
     */
    public static void addSchemes(Context context, TextView tv, String content, int maxlength, ClickableSpan click, int type, String imageText, ClickableSpan imageClick) {
        if (content != null) {
            String extra = "";
            StringBuffer maxContent = new StringBuffer();
            if (content.length() > maxlength) {
                if (type == 0) {
                    extra = context.getString(R.string.open);
                    maxContent.append(content.substring(0, maxlength));
                    maxContent.append("...");
                    maxContent.append(imageText);
                } else {
                    extra = context.getString(R.string.close);
                    maxContent.append(content);
                    maxContent.append(imageText);
                }
                maxContent.append(extra);
            } else {
                maxContent.append(content);
                maxContent.append(imageText);
            }
            int length = extra.length();

            tv.setText(Html.fromHtml(TextLinkHelper.composeContent(maxContent.toString())));
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            CharSequence text = tv.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
                Linkify.addLinks(tv, p, "ralvador:///user/");

                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan url : urls) {
                    LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlSwipCallback(), url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (content.length() > maxlength) {
                    int end1 = sp.length();
                    int start = end1 - length;
                    // For type 0 the image span reaches 3 characters further back, over the "..."
                    // too. For example, parsed length 30, a 2-character label and 4-character
                    // imageText give start 28, image span [21, 28) and click span [28, 30).
                    int imageStart = type == 0 ? start - imageText.length() - 3 : start - imageText.length();
                    style.setSpan(imageClick, imageStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(click, start,
                            end1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new UnderlineSpan() {
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, start, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // Without truncation the image text ends the text and takes its last
                    // imageText.length() characters; there is no label and no click span.
                    int end1 = sp.length();
                    int start = end1 - imageText.length();
                    style.setSpan(imageClick, start, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new UnderlineSpan() {
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, start, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                BaseApplication.replaceEmojiTextView(tv, style);
            }
        }
    }

    /**
     * Array form of the previous overload: each imageText[i] is appended in order and gets
     * imageClick[i]. imageClick therefore needs at least as many entries as imageText.
     */
    public static void addSchemes(Context context, TextView tv, String content, int maxlength, ClickableSpan click, int type, String[] imageText, ClickableSpan[] imageClick) {
        if (content != null) {
            String extra = "";
            StringBuffer maxContent = new StringBuffer();
            // Sum of all image text lengths, used to find where the first one begins.
            int extraTextLength = 0;
            if (content.length() > maxlength) {
                if (type == 0) {
                    extra = context.getString(R.string.open);
                    maxContent.append(content.substring(0, maxlength));
                    maxContent.append("...");
                    for (int i = 0; i < imageText.length; i++) {
                        maxContent.append(imageText[i]);
                        extraTextLength += imageText[i].length();
                    }
                } else {
                    extra = context.getString(R.string.close);
                    maxContent.append(content);
                    for (int i = 0; i < imageText.length; i++) {
                        maxContent.append(imageText[i]);
                        extraTextLength += imageText[i].length();
                    }
                }
                maxContent.append(extra);
            } else {
                maxContent.append(content);
                for (int i = 0; i < imageText.length; i++) {
                    maxContent.append(imageText[i]);
                    extraTextLength += imageText[i].length();
                }
            }
            int length = extra.length();

            tv.setText(Html.fromHtml(TextLinkHelper.composeContent(maxContent.toString())));
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            CharSequence text = tv.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
                Linkify.addLinks(tv, p, "ralvador:///user/");

                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan url : urls) {
                    LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlSwipCallback(), url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                int end1 = sp.length();
                int start;
                int imageStart;
                // When truncated, start is where the label begins and the image texts sit just
                // before it. Otherwise the image texts end the text and start is where the first
                // one begins.
                if (content.length() > maxlength) {
                    start = end1 - length;

                } else {
                    start = end1 - extraTextLength;
                }

                // tempLenght sums the earlier entries, giving each one's offset. For {"ab","cde"}
                // in 20 untruncated characters, start is 15 and the spans are [15,17) and [17,20).
                // Truncated with a 2-character label in 22 characters, start is 20 and the spans
                // are the same.
                for (int i = 0; i < imageText.length; i++) {
                    int tempLenght = 0;
                    for (int j = 0; j < i; j++) {
                        tempLenght += imageText[j].length();
                    }
                    if (content.length() > maxlength) {
                        imageStart = start - extraTextLength + tempLenght;
                    } else {
                        imageStart = start + tempLenght;
                    }
                    int imageEnd = imageStart + imageText[i].length();
                    style.setSpan(imageClick[i], imageStart, imageStart + imageText[i].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                }

                if (content.length() > maxlength) {
                    style.setSpan(click, start,
                            end1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // The no-underline span covers [start, end1): the label when truncated, all the
                // image texts otherwise.
                style.setSpan(new UnderlineSpan() {
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);//去下划线
                    }
                }, start, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                BaseApplication.replaceEmojiTextView(tv, style);
            }
        }
    }

    /**
     * Differs from the first maxlength overload in three ways. A caller string is shown in grey
     * between the cut text and "...". Truncation needs a positive maxlength. Mention links are
     * capped.
     */
    public static void addSchemes(Context context, TextView tv, String content, int maxlength, ClickableSpan click, int type, String extraText) {

        if (!TextUtils.isEmpty(content)) {
            String extra = "";
            StringBuffer maxContent = new StringBuffer();
            if (content.length() > maxlength && maxlength > 0) {
                if (type == 0) {
                    extra = context.getString(R.string.open);
                    maxContent.append(content.substring(0, maxlength));
                    // For type 0 the order is cut text, extraText, "...", then the label, so
                    // extraText starts at index maxlength of the raw string.
                    maxContent.append(extraText);
                    maxContent.append("...");
                } else {
                    extra = context.getString(R.string.close);
                    maxContent.append(content);
                }
                maxContent.append(extra);
            } else {
                maxContent.append(content);
            }
            final int length = extra.length();
            // Captured before maxlength can change below, so it reflects the caller's limit.
            final boolean truncated = content.length() > maxlength && maxlength > 0;
            tv.setText(Html.fromHtml(TextLinkHelper.composeContent(maxContent.toString())));
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

            CharSequence text = tv.getText();
            if (maxlength > 0) {
                // Cut off before the eleventh "@" mention
                List<String> keywords = new ArrayList<>();
                keywords.add("@");
                // total counts matches, in the parsed text, of the pattern AppUtils builds from
                // "@".
                Pattern pattern = AppUtils.buildPattern(keywords);
                int total = 0;
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    ++total;
                    if (total == 11) {
                        // maxlength is reassigned only after maxContent is built, so the shown
                        // text does not change. The new value feeds the link limit and the grey
                        // range below; the label follows the cut made above. An 11th match at
                        // index 0 or 1 makes maxlength 0 or less, which skips all of them.
                        maxlength = matcher.start() - 1;
                        break;
                    }
                }
            }
            if (text instanceof Spannable) {
                int end = text.length();
                Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
                Linkify.addLinks(tv, p, "ralvador:///user/");

                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                int implodeLimit = urls.length;
                // Applies only to collapsed type-0 text with more than 10 links. Just the first
                // ten array entries get a LinkURLSPAN; the rest stay plain because clearSpans
                // removed their URLSpans.
                if (maxlength > 0 && type == 0 && urls.length > 10) {
                    implodeLimit = 10;
                }
                for (int i = 0; i < implodeLimit; i++) {
                    URLSpan url = urls[i];
                    LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlSwipCallback(), url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                if (truncated && maxlength > 0) {
                    int end1 = sp.length();
                    // For example, parsed length 60 with a 4-character label puts the click on
                    // [56, 60).
                    int start = end1 - length;
                    style.setSpan(click, start,
                            end1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.setSpan(new UnderlineSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, start, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (type == 0) {
                        // Paints [maxlength, maxlength + extraText.length()) a fixed grey, e.g.
                        // [20, 26) for maxlength 20 and a 6-character extraText. This matches
                        // extraText's position when the text before it parses to the same length.
                        style.setSpan(new CharacterStyle() {
                            @Override
                            public void updateDrawState(TextPaint tp) {
                                tp.setColor(0xff999999);
                            }
                        }, maxlength, maxlength + extraText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                BaseApplication.replaceEmojiTextView(tv, style);
            }
        }
    }

    /**
     * Appends a space and addText to the content. The click span and a no-underline span always go
     * on addText's characters at the end; there is no truncation.
     */
    public static void addSchemes(Context context, TextView tv, String content, ClickableSpan click, String addText) {
        if (!TextUtils.isEmpty(content)) {
            StringBuffer maxContent = new StringBuffer();
            maxContent.append(content);
            maxContent.append(" ");
            maxContent.append(addText);

            int length = addText.length();
            tv.setText(Html.fromHtml(TextLinkHelper.composeContent(maxContent.toString())));
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

            CharSequence text = tv.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Pattern p = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_]){1,16}", Pattern.CASE_INSENSITIVE);
                Linkify.addLinks(tv, p, "ralvador:///user/");

                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan url : urls) {
                    LinkURLSPAN myURLSpan = new LinkURLSPAN(context, new UrlSwipCallback(), url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }


                int end1 = sp.length();
                // For example, addText "More" in 30 parsed characters gives [26, 30), and the
                // separating space stays outside the span.
                int start = end1 - length;
                style.setSpan(click, start,
                        end1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new UnderlineSpan() {
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);//去下划线
                    }
                }, start, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                BaseApplication.replaceEmojiTextView(tv, style);
            }
        }
    }

}
