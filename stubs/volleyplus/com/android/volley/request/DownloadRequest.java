// Stand-in for volleyplus (dev.dworks.libs:volleyplus, not served): its DownloadRequest, which saves the answer's body to a file.
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DownloadRequest extends Request<String> {
    private final String mDownloadPath;
    private final Response.Listener<String> mListener;
    private final Map<String, String> mHeaders = new HashMap<>();

    public DownloadRequest(String url, String downloadPath, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mDownloadPath = downloadPath;
        mListener = listener;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders.clear();
        if (headers != null) {
            mHeaders.putAll(headers);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /** Writes the body to the download path and answers with that path. */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        File file = new File(mDownloadPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.data);
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }
        return Response.success(mDownloadPath, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
