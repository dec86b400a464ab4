// Stand-in for the volley fork's multipart request (not served): a multipart POST of the form parameters and in-memory data parts, answering with the raw response.
package com.android.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> mListener;
    private final ProgressListener mProgressListener;
    private final Map<String, String> mHeaders = new HashMap<>();
    private final VolleyPlusSupport.Multipart mBody = new VolleyPlusSupport.Multipart();

    /** One file part held in memory: the file name sent, its bytes and content type. */
    public static class DataPart {
        public final String fileName;
        public final byte[] content;
        public final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener, ProgressListener progressListener) {
        super(method, url, errorListener);
        mListener = listener;
        mProgressListener = progressListener;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders.clear();
        if (headers != null) mHeaders.putAll(headers);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    /** The data parts by form field name; none unless a subclass gives them. */
    protected Map<String, DataPart> getByteData() {
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return mBody.contentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        VolleyPlusSupport.Multipart body = new VolleyPlusSupport.Multipart(mBody.boundary);
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) body.text(e.getKey(), "text/plain", e.getValue());
        }
        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> e : data.entrySet()) {
                body.file(e.getKey(), e.getValue().fileName, e.getValue().type, e.getValue().content);
            }
        }
        byte[] bytes = body.finish();
        // Progress is reported once, as complete, when the body is built and before any byte is
        // sent, whereas an upload progress listener is normally told as the bytes go out.
        if (mProgressListener != null) mProgressListener.onProgress(bytes.length, bytes.length);
        return bytes;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        if (mListener != null) mListener.onResponse(response);
    }
}
