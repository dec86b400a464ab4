/*
 * Submits a form that may carry pictures, in up to two Volley requests. When pictures are given,
 * they are sent together in one multipart request to the image upload endpoint. A JSON reply with
 * code 0 and a non-empty attachment list in data leads to the form request, which carries that raw
 * data string as its pictures field. With no pictures the form is sent straight away. Outcomes and
 * image-upload progress go to the listener set in upload, and progress reaches it on the main
 * thread through mainHandler.
 */
package com.ralvador.news.util.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.request.ProgressListener;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.request.VolleyMultipartRequest;
import com.ralvador.core.http.HttpTools;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.facebook.common.internal.Files;
import com.renvato.core.R;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PictureUpload {
    private Map<String, String> formParams;
    private List<File> pictures;
    private UploadProgressListener progressListener;
    private String url;
    private String query;
    private VolleyMultipartRequest imageRequest;
    private SimpleMultiPartRequest formRequest;
    /**
     * Moves progress updates onto the main looper from whatever thread the upload's progress
     * callback runs on. A message with what 0 carries an Integer progress value.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (progressListener != null && msg.obj instanceof Integer)
                        progressListener.onProgress((int) msg.obj);
                    break;

            }
        }
    };

    /**
     * formParams are sent as text parts of the form. query is appended unchanged to the image
     * upload URL, so it must already be URL-encoded.
     */
    public PictureUpload(Map<String, String> formParams, List<File> pictures, String url, String query) {
        this.formParams = formParams;
        this.pictures = pictures;
        this.url = url;
        this.query = query;
    }

    public void upload(final Context context, UploadProgressListener listener) {
        progressListener = listener;
        // A null or empty picture list skips the image request entirely, and the form goes out
        // with no pictures field.
        if (pictures == null || pictures.size() == 0) {
            uploadForm(context, null);
        } else {
            String hostUrl = ((AppConfig.ServerConfig) null).serverUrl;
            String urlString = hostUrl + "/app/image/upload?" + query;
            imageRequest = new VolleyMultipartRequest(1, urlString, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    // Decodes the body with the platform default charset.
                    String result = new String(response.data);
                    List<AttachmentEntity> attachments = null;
                    String data = "";
                    try {
                        JSONObject json = JSON.parseObject(result);
                        if (json != null) {
                            Integer code = json.getInteger("code");
                            data = json.getString("data");
                            if (code != null && code == 0)
                                attachments = JSON.parseArray(data, AttachmentEntity.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A parse failure, a non-zero or missing code, or an empty list all end in the
                    // same generic picture-upload error, and the form is then not sent.
                    if (attachments == null || attachments.isEmpty()) {
                        ErrorEntity error = new ErrorEntity();
                        error.setErrMesg(context.getString(R.string.error_upload_picture));
                        progressListener.onError(error);
                    } else
                        uploadForm(context, data);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorEntity entityServerError = AppUtils.parseError(error);
                    progressListener.onError(entityServerError);
                }
            }, new ProgressListener() {
                @Override
                public void onProgress(long cur, long total) {
                    Message message = new Message();
                    message.what = 0;
                    // Image upload covers the 60..99 range of the overall progress
                    int progress = (int) (((double) cur / (double) total) * 39);
                    message.obj = 60 + progress;
                    mainHandler.sendMessage(message);
                }
            }) {
                @Override
                protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                    Map<String, VolleyMultipartRequest.DataPart> data = new LinkedHashMap<String, VolleyMultipartRequest.DataPart>();
                    // i is bumped inside the filename expression after the key "p"+i is built, so
                    // each key matches its filename, for example p1 and {{p1}}.jpg. If reading a
                    // file throws, i has already moved on, so that number is skipped and the later
                    // parts keep their own numbers.
                    int i = 1;
                    for (File picture : pictures) {
                        try {
                            String ext = AppUtils.getFileExtension(picture.getAbsolutePath());
                            // A missing extension falls back to jpg. The MIME type is "image/"
                            // plus the extension as found, so a .png file is sent as image/png.
                            if (TextUtils.isEmpty(ext))
                                ext = "jpg";
                            data.put("p" + i, new VolleyMultipartRequest.DataPart("{{p" + i++ + "}}." + ext, Files.toByteArray(picture), "image/" + ext));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return data;
                }
            };
            // Sets a 30-second timeout with no retries, so an upload that times out fails and is
            // not sent again.
            imageRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
            imageRequest.setHeaders(AppUtils.getHeaders(context));
            HttpTools.getInstance().addRequest(imageRequest);
        }
    }

    /**
     * pictureId is the data string from the image reply, or null when there were no pictures.
     */
    public void uploadForm(Context context, String pictureId) {
        SimpleMultiPartRequest request = new SimpleMultiPartRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressListener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity errorEntity = AppUtils.parseError(error);
                progressListener.onError(errorEntity);
            }
        });
        request.setHeaders(AppUtils.getHeaders(context));
        // Entries with an empty key or an empty value are left out of the request rather than sent
        // blank.
        if (formParams != null && !formParams.isEmpty()) {
            for (String key: formParams.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String value = formParams.get(key);
                    if (!TextUtils.isEmpty(value))
                        request.addMultipartParam(key,"text/*",value);
                }
            }
        }

        if (!TextUtils.isEmpty(pictureId))
            request.addMultipartParam("pictures","image/*",pictureId);

        // Kept so that cancel can reach the form request, the same way it reaches imageRequest.
        formRequest = request;
        HttpTools.getInstance().addRequest(request);
    }

    /**
     * Each request field stays null until that stage starts. Volley delivers neither a response
     * nor an error for a cancelled request, so the listener hears nothing after this call.
     */
    public void cancel() {
        if (formRequest != null && !formRequest.isCanceled())
            formRequest.cancel();
        if (imageRequest != null && !imageRequest.isCanceled())
            imageRequest.cancel();
    }

    /**
     * progress runs from 60 to 99 during the image stage. onResponse gets the raw body of the form
     * request, and onError gets the parsed error from either stage.
     */
    public interface UploadProgressListener {
        void onProgress(int progress);

        void onResponse(String data);

        void onError(ErrorEntity error);
    }
}
