/*
 * Robolectric tests for the error parsing helpers in AppUtils. errorWithBody wraps a body in a 400
 * NetworkResponse, so the VolleyError carries it as a failed request would. A JSON body yields its
 * message and errCode. A missing body, a non-JSON body or a null error gives null from the helper
 * tried on it.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.ralvador.news.entity.ErrorEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsErrorTest {

    private static VolleyError errorWithBody(String body) {
        // The body is encoded as UTF-8 so the non-ASCII message survives. The response is not
        // marked not-modified and has 0 ms network time and no headers.
        return new VolleyError(new NetworkResponse(400, body.getBytes(StandardCharsets.UTF_8), false, 0, null));
    }

    @Test
    public void serverErrorBodyGivesMessageAndCode() {
        ErrorEntity entity = AppUtils.parseError(errorWithBody("{\"message\":\"验证码错误\",\"errCode\":40005}"));
        assertEquals("验证码错误", entity.getMessage());
        assertEquals(40005, entity.getErrCode());
    }

    @Test
    public void noBodyOrNoJsonGivesNull() {
        // A VolleyError built from a message has no network response, so there is no body to
        // parse.
        assertNull(AppUtils.parseError(new VolleyError("timeout")));
        // An HTML body is not JSON, so no entity is built.
        assertNull(AppUtils.getErrorEntity(errorWithBody("<html>502</html>")));
        assertNull(AppUtils.parseErrorEntity(null));
    }
}
