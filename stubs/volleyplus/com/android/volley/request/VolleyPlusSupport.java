// Stand-in for volleyplus (dev.dworks.libs:volleyplus, not served): header and parameter support of its requests on top of served volley.
package com.android.volley.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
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

    /** A multipart/form-data body: text and file parts between boundaries. */
    static final class Multipart {
        final String boundary;
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Multipart() {
            this("volleyplus" + Long.toHexString(System.nanoTime()));
        }

        Multipart(String boundary) {
            this.boundary = boundary;
        }

        String contentType() {
            return "multipart/form-data; boundary=" + boundary;
        }

        void text(String name, String contentType, String value) {
            head("form-data; name=\"" + name + "\"", contentType);
            write(value.getBytes(StandardCharsets.UTF_8));
            write("\r\n");
        }

        void file(String name, String fileName, String contentType, byte[] data) {
            head("form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"", contentType);
            write(data);
            write("\r\n");
        }

        byte[] finish() {
            write("--" + boundary + "--\r\n");
            return out.toByteArray();
        }

        private void head(String disposition, String contentType) {
            write("--" + boundary + "\r\nContent-Disposition: " + disposition + "\r\n");
            if (contentType != null) write("Content-Type: " + contentType + "\r\n");
            write("\r\n");
        }

        private void write(String text) {
            write(text.getBytes(StandardCharsets.UTF_8));
        }

        private void write(byte[] bytes) {
            out.write(bytes, 0, bytes.length);
        }
    }
}
