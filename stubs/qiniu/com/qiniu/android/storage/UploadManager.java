// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk, not served): form upload of one file with an upload token.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Posts the file as a multipart form (token, key, extra params, file) to the upload host on a
 * worker thread, reports progress (0-1) on the main thread while the body is written, and calls the completion handler
 * on the main thread: with the stored key and the server's JSON when it answered 200, with a null
 * key and the reason in ResponseInfo.error otherwise. A cancellation signal that turns true stops
 * the upload (statusCode -2).
 */
public final class UploadManager {
    /** Where uploads go; a run may point it elsewhere. */
    public static String uploadHost = "https://upload.qiniup.com";

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Every file goes up in one form post here, with no chunked upload for large files as the real
     * SDK uses, and checkCrc is never read, where the real SDK then sends the file's crc32 with
     * the form.
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(filePath, key, token, completionHandler, options);
            }
        }, "qiniu-upload").start();
    }

    private void upload(String filePath, final String key, String token,
                        UpCompletionHandler completionHandler, final UploadOptions options) {
        File file = new File(filePath);
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null or empty token is still posted here, while the real SDK fails such a call with an
        // invalid-token error before sending anything.
        form.addFormDataPart("token", token == null ? "" : token);
        if (key != null) form.addFormDataPart("key", key);
        if (options != null && options.params != null) {
            for (Map.Entry<String, String> entry : options.params.entrySet()) {
                form.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        String mime = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        form.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mime), file));
        RequestBody body = new ProgressBody(form.build(), key, options);
        Request request = new Request.Builder().url(uploadHost).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            JSONObject json = null;
            try {
                json = new JSONObject(text);
            } catch (Exception ignored) {
            }
            if (response.code() == 200) {
                String stored = json != null ? json.optString("key", key) : key;
                deliver(completionHandler, stored, new ResponseInfo(200, null), json);
            } else {
                String error = json != null ? json.optString("error", text) : text;
                // On a failure the handler gets a null key in this stub, while the real SDK passes
                // back the key it was given.
                deliver(completionHandler, null, new ResponseInfo(response.code(), error), json);
            }
        } catch (CancelledException e) {
            deliver(completionHandler, null, new ResponseInfo(-2, "cancelled by user"), null);
        } catch (IOException e) {
            deliver(completionHandler, null, new ResponseInfo(-1, String.valueOf(e.getMessage())), null);
        }
    }

    private void deliver(final UpCompletionHandler handlerOut, final String key, final ResponseInfo info, final JSONObject json) {
        if (handlerOut == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handlerOut.complete(key, info, json);
            }
        });
    }

    private static final class CancelledException extends IOException {
    }

    private final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final String key;
        private final UploadOptions options;

        ProgressBody(RequestBody delegate, String key, UploadOptions options) {
            this.delegate = delegate;
            this.key = key;
            this.options = options;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                        throw new CancelledException();
                    }
                    super.write(source, byteCount);
                    written += byteCount;
                    if (options != null && options.progressHandler != null && total > 0) {
                        final double percent = (double) written / total;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                options.progressHandler.progress(key, percent);
                            }
                        });
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
