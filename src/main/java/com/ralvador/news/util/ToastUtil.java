/*
 * Every overload ends in show(Context, CharSequence, boolean). That method picks the context,
 * skips empty text and shows the toast on the main thread, posting through one shared main-looper
 * handler when it is called from another thread. Overloads without isShort show a short toast.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvador.core.AppContextHolder;

/**
 * Shows short or long toasts from any thread; without a context the application context is used.
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posts from worker threads run on the thread where the toasts
     * are shown.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(CharSequence msg) {
        show(null, msg, true);
    }

    public static void show(CharSequence msg, boolean isShort) {
        show(null, msg, isShort);
    }

    public static void show(Context context, CharSequence msg) {
        show(context, msg, true);
    }

    public static void show(int resId) {
        show(null, resId);
    }

    public static void show(Context context, int resId) {
        // The string is resolved here, on the caller's thread, with the given context or else the
        // application context; an unknown resource id makes getString throw.
        Context c = context != null ? context : AppContextHolder.getContext();
        show(c, c.getString(resId), true);
    }

    public static void show(Context context, CharSequence msg, boolean isShort) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Always the application context, so a toast posted for later holds no reference to an
        // activity that may since have closed.
        final Context c = (context != null ? context : AppContextHolder.getContext()).getApplicationContext();
        final int duration = isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        // On the main thread the toast is shown at once; otherwise it is queued and appears after
        // the main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(c, msg, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(c, msg, duration).show());
        }
    }

    public static void showToast(CharSequence msg) {
        show(null, msg, true);
    }

    public static void showToast(CharSequence msg, boolean isShort) {
        show(null, msg, isShort);
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg, true);
    }

    public static void showToast(Context context, CharSequence msg, boolean isShort) {
        show(context, msg, isShort);
    }

    public static void showMessage(CharSequence msg) {
        show(null, msg, true);
    }

    public static void showMessage(CharSequence msg, boolean isShort) {
        show(null, msg, isShort);
    }

    public static void showText(CharSequence msg) {
        show(null, msg, true);
    }

    public static void showText(Context context, CharSequence msg) {
        show(context, msg, true);
    }
}
