/*
 * Plugs an OkHttp-backed network fetcher into Fresco's image pipeline builder. newBuilder hands
 * the client to OkHttpFetcher, which the pipeline asks for a FetchState per image and then calls
 * fetch with. fetch enqueues one asynchronous call and ties the pipeline's cancellation to
 * call.cancel. It reports back through the pipeline's callback as a cancellation, a failure, or
 * the body stream with its length.
 */
package com.ralvador.core.fresco;

import android.content.Context;
import android.os.SystemClock;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** An image pipeline configuration whose network images are downloaded by the given OkHttp client. */
public final class OkHttpPipelineConfigFactory {

    private OkHttpPipelineConfigFactory() {
    }

    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient client) {
        return ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new OkHttpFetcher(client));
    }

    /** Fetches each image with one OkHttp call, cancelled when the pipeline cancels the request. */
    static class OkHttpFetcher extends BaseNetworkFetcher<FetchState> {

        private final OkHttpClient client;

        OkHttpFetcher(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            return new FetchState(consumer, context);
        }

        @Override
        public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
            // Records the fetch start time on the state before the call goes out.
            fetchState.setLastIntermediateResultTimeMs(SystemClock.elapsedRealtime());
            Request request = new Request.Builder().url(fetchState.getUri().toString()).get().build();
            final Call call = client.newCall(request);
            // Registered before enqueue, so a cancellation the pipeline requests while the call is
            // in flight stops the OkHttp call.
            fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
                @Override
                public void onCancellationRequested() {
                    call.cancel();
                }
            });
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A cancelled OkHttp call also ends here with an IOException. Checking
                    // isCanceled reports it to the pipeline as a cancellation rather than an
                    // error.
                    if (call.isCanceled()) {
                        callback.onCancellation();
                    } else {
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ResponseBody body = response.body();
                    try {
                        // A non-2xx status or a missing body counts as a failure. For example, a
                        // 404 becomes "Unexpected HTTP code 404".
                        if (!response.isSuccessful() || body == null) {
                            callback.onFailure(new IOException("Unexpected HTTP code " + response.code()));
                            return;
                        }
                        // contentLength is -1 when the size is unknown, and that case is passed on
                        // as 0.
                        long length = body.contentLength();
                        callback.onResponse(body.byteStream(), length < 0 ? 0 : (int) length);
                    } catch (Exception e) {
                        callback.onFailure(e);
                    } finally {
                        // Runs on every path, including the early return and any exception, so the
                        // response is always closed once this callback ends.
                        response.close();
                    }
                }
            });
        }
    }
}
