package com.ralvador.ads.sdk;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * 重写重试机制
 */

public class AdsRetryPolicy implements RetryPolicy {

    /*现在已经重试的次数*/
    private int retryCount;

    public RetryCallback retryCallback;

    /**最大重试次数*/
    private final int maxRetries;

    /*下一次请求的超时时间*/
    private int currentTimeout;

    /*叠加因子*/
    private final float backoffMultiplier;

    public AdsRetryPolicy() {
        // Defaults: 2000 ms timeout, a maximum of 0 retries, and a multiplier of 1f, which doubles
        // the timeout on each retry.
        this(null, 2000, 0, 1f);
    }

    public AdsRetryPolicy(RetryCallback retryCallback,
                          int initialTimeoutMs, int currentRetryCount, float backoffMultiplier) {
        this.currentTimeout = initialTimeoutMs;
        // The third constructor argument becomes the maximum retry count, not a starting count.
        this.maxRetries = currentRetryCount;
        this.backoffMultiplier = backoffMultiplier;
        this.retryCallback = retryCallback;
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     *
     * @param error The error of the last attempt.
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        retryCount++;
        // Adds multiplier times the current timeout: with 2000 ms and 1f the timeouts run 2000,
        // 4000, 8000.
        currentTimeout += currentTimeout * backoffMultiplier;
        if (retryCallback != null) {
            // The callback also fires for the last, failing attempt, just before the error is
            // rethrown.
            retryCallback.onRetry(retryCount);
        }
        if (!hasAttemptsLeft()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptsLeft() {
        // With maxRetries 2, the first and second retries proceed and the third call throws.
        return retryCount <= maxRetries;
    }

    public interface RetryCallback {
        void onRetry(int retryCount);
    }
}
