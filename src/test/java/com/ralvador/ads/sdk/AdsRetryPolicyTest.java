/*
 * Checks how AdsRetryPolicy grows its timeout on each retry and when it stops, recording every
 * retry count the policy passes to its callback.
 */
package com.ralvador.ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.android.volley.VolleyError;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdsRetryPolicyTest {

    /** Each retry adds multiplier x timeout; the retry past the maximum rethrows the error, after telling the callback. */
    @Test
    public void backsOffThenGivesUpAfterMaxRetries() throws Exception {
        List<Integer> calls = new ArrayList<>();
        // Callback, a 2000 ms starting timeout, 2 retries allowed and a multiplier of 1f.
        AdsRetryPolicy policy = new AdsRetryPolicy(calls::add, 2000, 2, 1f);
        VolleyError error = new VolleyError("timeout");
        policy.retry(error);
        // 2000 plus 1 x 2000 gives 4000; the next retry adds 1 x 4000 for 8000.
        assertEquals(4000, policy.getCurrentTimeout());
        policy.retry(error);
        assertEquals(8000, policy.getCurrentTimeout());
        try {
            policy.retry(error);
            fail("third retry must rethrow");
        } catch (VolleyError e) {
            assertEquals(error, e);
        }
        assertEquals(java.util.Arrays.asList(1, 2, 3), calls);
        assertEquals(3, policy.getCurrentRetryCount());
    }
}
