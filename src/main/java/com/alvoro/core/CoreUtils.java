/*
 * Collects static, mostly null-tolerant helpers that read resources and display metrics through
 * the application context from CoreApp.appContext(), measure and index collections, parse numbers
 * from server text, read intent extras and bundle arguments, and check whether an activity or
 * fragment can still show something. Many public methods are aliases that delegate to one
 * implementation, such as dp2px, setRatioSize, size, getItem, parseInt and parseLong, so changing
 * that implementation changes every alias. Most helpers return a default instead of throwing on
 * null, out-of-range or unparseable input; parseLong(String) is the exception. postDelayed shares
 * one main-thread Handler and checks the host only when the task runs.
 */
package com.alvoro.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralvador.core.CoreApp;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Small null-safe helpers: resources of the application context, sizes of lists and strings,
 * intent and argument extras, number parsing and view sizing.
 */
public final class CoreUtils {

    /**
     * Created when the class loads and bound to the main looper, so tasks from postDelayed run on
     * the main thread whatever thread posted them; every postDelayed call shares this one handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CoreUtils() {
    }

    /** Turns an item into the text that {@link #join} puts between the separators. */
    public interface Converter<T> {
        String convert(T item);
    }

    /** Turns an item into the text that {@link #join} puts between the separators. */
    public interface Stringifier<T> {
        /**
         * Has the same shape as Converter; the Stringifier overload of join wraps it in a
         * Converter, so both overloads follow the same separator rules.
         */
        String toText(T item);
    }

    /**
     * Every resource, size, screen and clipboard helper goes through here, so they resolve against
     * the application context and its configuration rather than an activity's, and all need
     * CoreApp.appContext() to be ready before they are called.
     */
    private static Context context() {
        return CoreApp.appContext();
    }

    // ---- resources

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // Formats the resource string with the arguments as String.format would; format,
        // formatString and getFormattedString all end here. A call with only a resource id picks
        // the one-argument getString, since Java prefers a non-varargs match.
        return context().getString(resId, args);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static float getDimension(int resId) {
        return context().getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    // ---- sizes

    public static int dp2px(float dp) {
        // applyDimension multiplies by the display density and the cast truncates toward zero: at
        // density 2.75, dp2px(1) gives 2.75 and returns 2, and dp2px(0.3f) returns 0. The aliases
        // dp, dip2px, dipToPx and dpToPx all land here.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context().getResources().getDisplayMetrics());
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /**
     * Uses the scaled density, so the result also grows with the user's font size setting;
     * truncated like dp2px.
     */
    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context().getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when no such resource exists, and the height is then reported as 0.
        int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context().getResources().getDimensionPixelSize(id) : 0;
    }

    /** Gives the view the width and the height width * ratioH / ratioW. */
    public static void setRatioSize(View view, int ratioW, int ratioH, int width) {
        // A zero ratioW would divide by zero below, so the view is left untouched; a null view is
        // skipped the same way.
        if (view == null || ratioW == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Integer division truncates: width 1080 with ratio 16:9 gives 9720 / 16 = 607, not 608.
        // setSize, setViewSize, resizeView and applyAspect all reach this code.
        int height = width * ratioH / ratioW;
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        // Existing params are changed in place, so setting them again is what makes the view
        // request a new layout with the new size.
        view.setLayoutParams(lp);
    }

    public static void setSize(View view, int ratioW, int ratioH, int width) {
        setRatioSize(view, ratioW, ratioH, width);
    }

    public static void setViewSize(View view, int ratioW, int ratioH, int width) {
        setRatioSize(view, ratioW, ratioH, width);
    }

    public static void resizeView(View view, int ratioW, int ratioH, int width) {
        setRatioSize(view, ratioW, ratioH, width);
    }

    public static void applyAspect(View view, int ratioW, int ratioH, int width) {
        setRatioSize(view, ratioW, ratioH, width);
    }

    // ---- emptiness and sizes of collections, arrays, maps and strings

    public static int size(Object o) {
        // Checks run in this order, so a CharSequence counts its characters and arrays of any
        // element type, primitive ones included, are measured by reflection. Any other non-null
        // object counts as 1: size(Integer.valueOf(0)) is 1, so isEmpty of it is false.
        if (o == null) {
            return 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).size();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).size();
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length();
        }
        if (o.getClass().isArray()) {
            return Array.getLength(o);
        }
        return 1;
    }

    public static int sizeOf(Object o) {
        return size(o);
    }

    public static int count(Object o) {
        return size(o);
    }

    public static int countOf(Object o) {
        return size(o);
    }

    public static int length(Object o) {
        return size(o);
    }

    /**
     * Empty means size 0: null, an empty collection, map or array, or ""; a string of spaces is
     * not empty here, unlike with isBlank.
     */
    public static boolean isEmpty(Object o) {
        return size(o) == 0;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Only a null check, the same as isNotNull; nothing inside the object is inspected.
     */
    public static boolean isValid(Object o) {
        return o != null;
    }

    public static boolean isBlank(CharSequence s) {
        // trim removes every leading and trailing character up to the space character, so tabs and
        // newlines also count as blank.
        return s == null || s.toString().trim().length() == 0;
    }

    public static int getLength(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static int getTextLength(CharSequence s) {
        return getLength(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        // Two nulls are equal. Calls with two String arguments pick the String overload above,
        // which gives the same answers through TextUtils.equals.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean notEquals(String a, String b) {
        return !isEqual(a, b);
    }

    // ---- list access

    public static <T> T getItem(List<T> list, int index) {
        return getItem(list, index, null);
    }

    public static <T> T getItem(List<T> list, int index, T defaultValue) {
        // A null list, a negative index and an index past the end all give the default instead of
        // an exception; a null element stored at a valid index also comes back as null, so with
        // the null default the two cases look alike.
        if (list == null || index < 0 || index >= list.size()) {
            return defaultValue;
        }
        return list.get(index);
    }

    public static <T> T get(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T getEntry(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T getFirst(List<T> list) {
        return getItem(list, 0);
    }

    public static <T> T firstItem(List<T> list) {
        return getFirst(list);
    }

    public static <T> T firstOrNull(List<T> list) {
        return getFirst(list);
    }

    public static <T> T lastElement(List<T> list) {
        // On an empty list the index is -1, which getItem rejects, so the result is null.
        return list == null ? null : getItem(list, list.size() - 1);
    }

    public static <T> T lastOf(List<T> list) {
        return lastElement(list);
    }

    public static <T> T lastOrNull(List<T> list) {
        return lastElement(list);
    }

    public static boolean contains(Collection<?> collection, Object item) {
        return collection != null && collection.contains(item);
    }

    /** A new list holding the items of both lists; a null list counts as empty. */
    public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
        // Always a new mutable ArrayList, even when both inputs are null; the inputs themselves
        // are not changed.
        List<T> result = new ArrayList<>();
        if (first != null) {
            result.addAll(first);
        }
        if (second != null) {
            result.addAll(second);
        }
        return result;
    }

    public static <T> List<T> toList(T[] items) {
        // Copied into an ArrayList because Arrays.asList alone is fixed in size; a null array
        // gives an empty list.
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }

    public static ArrayList<String> toArrayList(String... items) {
        ArrayList<String> list = new ArrayList<>();
        if (items != null) {
            Collections.addAll(list, items);
        }
        return list;
    }

    /**
     * The converter is called once per item in list order and must be non-null whenever the list
     * has items; a null list gives an empty result.
     */
    public static <T> List<String> map(List<T> list, Converter<T> converter) {
        List<String> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                result.add(converter.convert(item));
            }
        }
        return result;
    }

    /** Joins the texts of the items with the separator; skipEmpty leaves out empty texts. */
    public static <T> String join(Collection<T> items, String separator, boolean skipEmpty, Converter<T> converter) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (T item : items) {
                String text = converter.convert(item);
                if (skipEmpty && TextUtils.isEmpty(text)) {
                    continue;
                }
                // The separator goes in front of a text only once the builder holds something:
                // items a, empty, c joined by "," give "a,c" with skipEmpty and "a,,c" without.
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(text);
            }
        }
        return sb.toString();
    }

    public static <T> String join(Collection<T> items, String separator, boolean skipEmpty, final Stringifier<T> stringifier) {
        return join(items, separator, skipEmpty, new Converter<T>() {
            @Override
            public String convert(T item) {
                return stringifier.toText(item);
            }
        });
    }

    // ---- defaults and strings

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String orDefault(String value, String defaultValue) {
        // TextUtils.isEmpty treats null and "" alike, so both give the default; a string of only
        // spaces is returned as it is.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String stringOrDefault(String value, String defaultValue) {
        return orDefault(value, defaultValue);
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return orDefault(value, defaultValue);
    }

    /**
     * Unlike the String overloads, this one parses: "12" gives 12, "abc" gives the default, as
     * parseInt does.
     */
    public static int valueOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static String toStringOrDefault(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static String nullToDefault(Object value, String defaultValue) {
        return toStringOrDefault(value, defaultValue);
    }

    public static String toDisplayString(Object value) {
        return toStringOrDefault(value, "");
    }

    public static String safeString(Object value) {
        return toStringOrDefault(value, "");
    }

    public static String toSafeString(String value) {
        return value == null ? "" : value;
    }

    // ---- parsing

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    /**
     * Tries an integer first, then a decimal whose cast truncates toward zero: " 3.9 " gives 3,
     * "-2.5" gives -2, "1e3" gives 1000. Text beyond the int range, such as "3000000000", fails
     * the first parse and the cast then saturates it to 2147483647.
     */
    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static int parseIntOr(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    /**
     * Numbers are narrowed with intValue, so 7.8 gives 7 and a Long past the int range wraps; any
     * other object is parsed from its toString, and null or unparseable text gives 0.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : parseInt(value.toString(), 0);
    }

    /** Throws NumberFormatException on text that is no number: callers catch it (FeedExtraModel, BaseCommentFragment). */
    public static long parseLong(String s) {
        // Null gives 0, but empty text and decimals such as "3.5" throw, since there is no decimal
        // fallback as in parseInt.
        if (s == null) {
            return 0L;
        }
        return Long.parseLong(s.trim());
    }

    public static long parseLong(String s, long defaultValue) {
        try {
            // parseId, getAdsId and parseDuration pass 0 as the default, so a missing or
            // unparseable value and a real 0 come back the same.
            return parseLong(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseId(String s) {
        return parseLong(s, 0L);
    }

    public static long getAdsId(String s) {
        return parseLong(s, 0L);
    }

    public static long parseDuration(String s) {
        return parseLong(s, 0L);
    }

    public static double parseDouble(String s) {
        if (s == null) {
            return 0d;
        }
        try {
            // Double.parseDouble also accepts forms such as "NaN", "Infinity" and "1e3"; null and
            // unparseable text give 0.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static double toDouble(String s) {
        return parseDouble(s);
    }

    public static double parseNumber(String s) {
        return parseDouble(s);
    }

    public static float parseFloat(String s) {
        // Narrowed from the double, so precision past float's roughly seven digits is lost and
        // values beyond float's range become infinite.
        return (float) parseDouble(s);
    }

    public static boolean parseBoolean(String s) {
        // Only "1" and "true" in any letter case count; nothing is trimmed, so " true", "yes" and
        // null are all false.
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    /** The colour of a "#rrggbb" text, or transparent when it is not one. */
    public static int parseColor(String s) {
        if (TextUtils.isEmpty(s)) {
            return Color.TRANSPARENT;
        }
        try {
            // Color.parseColor also accepts "#aarrggbb" and a set of colour names such as "red";
            // text it rejects gives Color.TRANSPARENT, which is 0.
            return Color.parseColor(s.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    public static Uri toImageUri(String url) {
        // Returns Uri.EMPTY rather than null for null or empty text, so callers can pass the
        // result on without a null check.
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    // ---- intents and arguments

    private static Bundle extras(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }

    public static String getStringExtra(Intent intent, String key) {
        return getStringExtra(intent, key, null);
    }

    public static String getStringExtra(Intent intent, String key, String defaultValue) {
        // The default is used only when the intent is null or the extra is absent or null; an
        // empty string is returned as it is.
        String value = intent == null ? null : intent.getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    public static String getStringExtraOrDefault(Intent intent, String key, String defaultValue) {
        return getStringExtra(intent, key, defaultValue);
    }

    public static int getIntExtra(Intent intent, String key) {
        return getIntExtra(intent, key, 0);
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        // Intent.getIntExtra itself falls back to the default when the key is missing.
        return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
    }

    public static Serializable getSerializableExtra(Intent intent, String key) {
        return intent == null ? null : intent.getSerializableExtra(key);
    }

    public static Parcelable getParcelableExtra(Intent intent, String key) {
        return intent == null ? null : intent.getParcelableExtra(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getExtra(Intent intent, String key) {
        // The cast to T is unchecked, so a wrong type does not fail here but with a
        // ClassCastException where the caller stores the result.
        return (T) getArg(extras(intent), key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getArg(Bundle bundle, String key) {
        return bundle == null ? null : (T) bundle.get(key);
    }

    public static Serializable getSerializable(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getSerializable(key);
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        // Bundle.getString with a default also returns the default when the key is stored with a
        // null value.
        return bundle == null ? defaultValue : bundle.getString(key, defaultValue);
    }

    public static String getStringArg(Bundle bundle, String key) {
        return getString(bundle, key);
    }

    public static String getStringArg(Bundle bundle, String key, String defaultValue) {
        return getString(bundle, key, defaultValue);
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static int getIntArg(Bundle bundle, String key) {
        return getInt(bundle, key);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public static boolean getBooleanArg(Bundle bundle, String key) {
        return getBoolean(bundle, key, false);
    }

    // ---- screens

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        // A fragment must be added, not detached, and its activity alive; a null activity fails
        // the activity check.
        return fragment != null && fragment.isAdded() && !fragment.isDetached()
                && isActivityAlive(fragment.getActivity());
    }

    public static boolean isFragmentValid(Fragment fragment) {
        return isFragmentAlive(fragment);
    }

    /** Whether the activity or fragment can still show something. */
    public static boolean isAlive(Object host) {
        if (host instanceof Activity) {
            return isActivityAlive((Activity) host);
        }
        if (host instanceof Fragment) {
            return isFragmentAlive((Fragment) host);
        }
        // Hosts that are neither an activity nor a fragment, such as a view, count as alive
        // whenever they are non-null.
        return host != null;
    }

    public static boolean isActive(Object host) {
        return isAlive(host);
    }

    /** Runs the task on the main thread after the delay, if the host is still alive then. */
    public static void postDelayed(final Object host, final Runnable task, long delayMillis) {
        // The wrapping runnable holds the host until it runs and is not returned, so the caller
        // cannot remove it from MAIN; the alive check happens when it runs, so a screen closed
        // during the delay skips the task.
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive(host)) {
                    task.run();
                }
            }
        }, delayMillis);
    }

    public static View findView(Activity activity, int id) {
        return activity == null ? null : activity.findViewById(id);
    }

    public static View findView(View view, int id) {
        return view == null ? null : view.findViewById(id);
    }

    public static boolean supportsNewVideo(Context context) {
        // The context is not read; the answer depends only on the platform version being Jelly
        // Bean (API 16) or newer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    // ---- text views

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            // Null text is shown as "", which clears the view; a null view is skipped.
            view.setText(text == null ? "" : text);
        }
    }

    public static void setTextSafely(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setHtmlText(TextView view, String html) {
        if (view != null) {
            // Null or empty html clears the view; other text is parsed by Html.fromHtml into
            // styled text.
            view.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Copies through the application context's clipboard service with a null label;
            // nothing happens when the service is unavailable.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void log(String message) {
        Logger2.log("CoreUtils", message);
    }
}
