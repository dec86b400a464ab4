// Stand-in for volleyplus (dev.dworks.libs:volleyplus, not served): header and parameter support of its requests on top of served volley.
package com.android.volley.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/** Headers and parameters set on a request; GET and DELETE carry the parameters in the URL, other methods in the form body. */
final class VolleyPlusSupport {
    final Map<String, String> headers = new HashMap<>();
    final Map<String, String> params = new HashMap<>();

    void setHeaders(Map<String, String> h) {
        headers.clear();
        if (h != null) headers.putAll(h);
    }

    void setParams(Map<String, String> p) {
        params.clear();
        if (p != null) params.putAll(p);
    }

    String url(int method, String url) {
        if (params.isEmpty() || (method != Request.Method.GET && method != Request.Method.DELETE)) return url;
        Uri.Builder b = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
        return b.build().toString();
    }

    static String text(NetworkResponse response) throws UnsupportedEncodingException {
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }
}
