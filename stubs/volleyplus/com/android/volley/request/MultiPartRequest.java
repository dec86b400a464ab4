// Stand-in for volleyplus (dev.dworks.libs:volleyplus, not served): its MultiPartRequest, a multipart/form-data POST of text parts and files, with upload progress.
package com.android.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MultiPartRequest<T> extends Request<T> {
    private final Response.Listener<T> mListener;
    private final Map<String, String> mHeaders = new HashMap<>();
    private final Map<String, MultiPartParam> mMultipartParams = new LinkedHashMap<>();
    private final List<FilePart> mFiles = new ArrayList<>();
    private final VolleyPlusSupport.Multipart mBody = new VolleyPlusSupport.Multipart();
    private ProgressListener mProgressListener;

    /** A text part: its content type and value. */
    public static final class MultiPartParam {
        public final String contentType;
        public final String value;

        public MultiPartParam(String contentType, String value) {
            this.contentType = contentType;
            this.value = value;
        }
    }

    /** A file part: the file on disk, the form field name, the file name sent, its content type and charset. */
    public static final class FilePart {
        public final String filePath;
        public final String name;
        public final String fileName;
        public final String contentType;
        public final String charset;

        public FilePart(String filePath, String name, String fileName, String contentType, String charset) {
            this.filePath = filePath;
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.charset = charset;
        }
    }

    public MultiPartRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public void addMultipartParam(String name, String contentType, String value) {
        mMultipartParams.put(name, new MultiPartParam(contentType, value));
    }

    public void addFile(FilePart file) {
        mFiles.add(file);
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders.clear();
        if (headers != null) mHeaders.putAll(headers);
    }

    public void setOnProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return mBody.contentType();
    }

    /** The text parts, then the files; the progress listener is told when the whole body is handed to the network. */
    @Override
    public byte[] getBody() throws AuthFailureError {
        VolleyPlusSupport.Multipart body = new VolleyPlusSupport.Multipart(mBody.boundary);
        for (Map.Entry<String, MultiPartParam> e : mMultipartParams.entrySet()) {
            body.text(e.getKey(), e.getValue().contentType, e.getValue().value);
        }
        for (FilePart file : mFiles) {
            try {
                body.file(file.name, file.fileName, file.contentType, Files.readAllBytes(new File(file.filePath).toPath()));
            } catch (IOException e) {
                VolleyLog.e(e, "Could not read %s", file.filePath);
            }
        }
        byte[] bytes = body.finish();
        // Progress is reported once in this stub, with sent and total both equal to the full body
        // length, whereas volleyplus reports it as the upload proceeds.
        if (mProgressListener != null) mProgressListener.onProgress(bytes.length, bytes.length);
        return bytes;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) mListener.onResponse(response);
    }
}
