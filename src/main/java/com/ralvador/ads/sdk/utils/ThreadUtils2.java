package com.ralvador.ads.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Threads of the ad adapters: a shared pool for loads and checks, and the main thread for views.
 */
public class ThreadUtils2 {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs callable on the pool; the caller waits on the future as long as it likes. */
    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        return POOL.submit(callable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return runOnThreadPool(callable);
    }

    /** Runs runnable on the pool. */
    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void run(Runnable runnable) {
        execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnThread(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        execute(runnable);
    }

    /** Runs runnable on the main thread: at once when already there, else posted. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /** Posts runnable to the main thread, to run after what it is doing now. */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
