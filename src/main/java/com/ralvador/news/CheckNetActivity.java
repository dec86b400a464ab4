/*
 * Shows the connection type and whether the API server answers: onCreate writes a placeholder
 * line, runs check on a background thread, and posts the result line back to the main thread.
 */
package com.ralvador.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.NetworkUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network diagnosis: shows the connection type, then whether the API host answers and how long
 * it took.
 */
public class CheckNetActivity extends BaseActivity {

    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResult = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mResult.setPadding(padding, padding, padding, padding);
        setContentView(mResult);
        mResult.setText("Network: " + NetworkUtils.getNetTypeName(this) + "\n" + ApiConfig.SERVER + ": checking...");
        // The handler is bound to the main looper so the result is set on the UI thread; the
        // finishing check skips the update for a screen being closed.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final String line = check(ApiConfig.SERVER);
            handler.post(() -> {
                if (!isFinishing()) {
                    mResult.setText("Network: " + NetworkUtils.getNetTypeName(CheckNetActivity.this) + "\n" + ApiConfig.SERVER + ": " + line);
                }
            });
        }).start();
    }

    /** "HTTP code in N ms", or the failure's message. */
    static String check(String host) {
        // Timing starts before the connection opens, so the figure covers connecting as well as
        // waiting for the status.
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(host).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode sends the request and reads the status line; any HTTP status counts
            // as an answer, for example "HTTP 404 in 120 ms".
            int code = connection.getResponseCode();
            return "HTTP " + code + " in " + (System.currentTimeMillis() - start) + " ms";
        } catch (Exception e) {
            // Any exception, including a timeout after 10 seconds, becomes "failed: " plus its
            // message, which may be null.
            return "failed: " + e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
