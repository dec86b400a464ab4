/*
 * Wraps Fresco for the app. init sets up and starts the image pipeline with a custom OkHttp
 * client, cache limits and progressive JPEG rules, and must run first: the other methods reach the
 * pipeline through Fresco's singletons, and saveImage uses the Application that init stores. Views
 * get images either through Drawee controllers or, for plain ImageViews, through fetchBitmap,
 * which copies each decoded bitmap, passes it through a single-thread executor and posts it to the
 * main thread. Saving finds an image in Fresco's disk caches with getCachedFile and copies that
 * file into the public pictures folder, reporting through OnSaveImageCallback.
 */
package com.ralvador.core.fresco;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvador.core.http.HttpInterceptor;
import com.ralvador.core.thread.BackgroundTask;
import com.ralvador.core.thread.ExecutorProvider;
import com.ralvador.news.util.DisplayUtils;
import com.ralvador.news.util.FileUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.view.CircularProgressDrawable;
import com.alvoro.core.Lang;
import com.alvoro.core.R;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.soloader.SoLoaderShim;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.getkeepsafe.relinker.ReLinker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Utility class for loading and saving images with Fresco.
 */
@NBSInstrumented
public class FrescoUtils {
    /**
     * Stores the Application for later media scans, then builds the pipeline config. The config
     * parts are built first and Fresco.initialize is called last, because the pipeline reads the
     * whole config when it starts.
     */
    public static void init(final Application application, boolean debug) {
        FrescoUtils.application = application;
        ProgressiveJpegConfig pipelineConfig = new ProgressiveJpegConfig() {

            // Decodes every second scan: after scan 1 the next one decoded is scan 3, then 5, and
            // so on.
            @Override
            public int getNextScanNumberToDecode(int scanNumber) {
                return scanNumber + 2;
            }

            @Override
            public QualityInfo getQualityInfo(int scanNumber) {
                // A partial JPEG counts as good enough from scan 5 on. The last argument marks it
                // as never full quality, so the final image still replaces it.
                boolean isGoodEnough = (scanNumber >= 5);
                return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
            }
        };

        // Caps decoded bitmaps at 20 MB in the cache and 20 MB in the eviction queue, with no
        // limit on entry counts or on the size of a single entry.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(20 * ByteConstants.MB,
                Integer.MAX_VALUE, 20 * ByteConstants.MB, Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        // The supplier always returns the same params object, so the limits stay fixed for the
        // life of the process.
        Supplier<MemoryCacheParams> mBitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };

        // On a trim signal, the ratio is compared with those of four trim types: near the Dalvik
        // heap limit, low system memory in background or in foreground, and app backgrounded. On a
        // match, all pipeline memory caches are cleared. Any other ratio is ignored.
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                final double suggestedTrimRatio = trimType
                        .getSuggestedTrimRatio();
                if (MemoryTrimType.OnCloseToDalvikHeapLimit
                        .getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
                        .getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground
                        .getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnAppBackgrounded
                        .getSuggestedTrimRatio() == suggestedTrimRatio) {
                    ImagePipelineFactory.getInstance().getImagePipeline()
                            .clearMemoryCaches();
                }
            }

        });

        // The OkHttp client that the pipeline uses for all network fetches.
        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();
        // Interceptors run in the order they are added, so this URL rewrite happens before
        // HttpInterceptor sees the request.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                s_request_placeholder:
                ;
                Request request = chain.request();
                // Only the host is checked for the two image hosts; the query decides how the
                // extra parameter is joined.
                String urlRaw = request.url().host();
                String query = request.url().query();

                String url = request.url().toString();
                // Own image hosts are asked for webp versions
                if (urlRaw.contains("news-host.example") || urlRaw.contains("chat-host.example")) {
                    // Chooses the separator. A URL with no query gets "?dtype=webp", and one that
                    // already has "a=1" gets "&dtype=webp".
                    if (TextUtils.isEmpty(query)) {
                        url = url + "?dtype=webp";
                    } else {
                        url = url + "&dtype=webp";
                    }
                }
                Request.Builder builder = chain.request().newBuilder();
                // Every image request gets this Accept header, whatever its host, preferring webp
                // over other image types.
                builder.header("Accept", "image/webp,image/*;q=0.8");


                builder.url(url);

                return chain.proceed(builder.build());
            }
        });
        // Added second, so it receives the request after the webp rewrite.
        builder.addInterceptor(new HttpInterceptor());

        ImagePipelineConfig.Builder config = OkHttpPipelineConfigFactory.newBuilder(application, builder.build());
        // The main disk cache lives in an "image_cache" folder under the app's image cache
        // directory. It is capped at 100 MB, and at 50 MB or 20 MB when disk space is low or very
        // low.
        ImagePipelineConfig config1 = config
                .setProgressiveJpegConfig(pipelineConfig)
                .setBitmapMemoryCacheParamsSupplier(mBitmapCacheParamsSupplier)
                .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY) // the build has Fresco's Java-heap memory module only
                .setImageTranscoderType(com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER) // and no native image transcoder
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(application).setBaseDirectoryName("image_cache")
                        .setBaseDirectoryPath(new File(FileUtils.INSTANCE.getImageCacheDir(application)))
                        .setMaxCacheSize(100 * ByteConstants.MB).setMaxCacheSizeOnLowDiskSpace(50 * ByteConstants.MB).setMaxCacheSizeOnVeryLowDiskSpace(20 * ByteConstants.MB).build()).build();

        // Sends Fresco's native library loads through ReLinker. The handler is set before
        // Fresco.initialize, so loads made during startup already go through it.
        SoLoaderShim.setHandler(new SoLoaderShim.Handler() {
            @Override
            public void loadLibrary(String libraryName) {
                ReLinker.loadLibrary(application, libraryName);
            }
        });
        Fresco.initialize(application, config1);
    }

    /**
     * Stops the pipeline. Until init runs again, methods that call
     * ImagePipelineFactory.getInstance cannot be used.
     */
    public static void shutDown() {
        Fresco.shutDown();
    }

    /**
     * scale image with rate and calculate size of imageview automatically
     *
     * @param scale      1 means the original image , 2 means the image is halve of original
     */
    public static void loadScaledImage(final SimpleDraweeView draweeView, String url, final int scale) {

        // The same LayoutParams object is changed in place and set again once the final image
        // arrives.
        final ViewGroup.LayoutParams params = draweeView.getLayoutParams();

        BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                // Only the final image resizes the view. Intermediate progressive results go to
                // onIntermediate, which does nothing.
                resizeView(id, (ImageInfo) imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                final ImageInfo info = (ImageInfo) imageInfo;
                onIntermediate(id, info);
            }


            public void resizeView(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();

                // Integer division, so an 801x600 image with scale 2 makes the view 400x300. A
                // scale of 0 throws ArithmeticException.
                params.width = width / scale;
                params.height = height / scale;
                draweeView.setLayoutParams(params);
            }

            public void onIntermediate(String id, @Nullable ImageInfo imageInfo) {
            }


            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load is only logged; the view keeps its current size and content.
                ThrowableExtension.printStackTrace(throwable);
            }
        };
        PipelineDraweeControllerBuilder requestBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener);
        DraweeController controller = requestBuilder.setUri(Uri.parse(url))
                .build();
        draweeView.setController(controller);
    }

    /**
     * save images {"http://pic111.jpg", "http://pic222.gif"}
     *
     * @param images is url
     * @return boolean
     */
    public static boolean saveImages(final List<String> images) {
        // Starts one save per URL and ignores each result. It returns true whatever the outcome,
        // and also for an empty list.
        if (!Lang.isEmpty(images)) {
            for (String image : images) {
                saveImage(image, new OnSaveImageCallback() {
                    @Override
                    public void onFinish(boolean success, String path, String msg) {

                    }
                });
            }
        }

        return true;
    }

    /**
     * save images {"http://pic111.jpg", "http://pic222.gif"}
     */
    public static void saveImagesWithCallback(final List<String> images, final OnSaveImageCallback callback) {
        if (!Lang.isEmpty(images)) {
            // The handler is made for the main looper, so the final callback runs on the UI thread
            // even though the saves run in the background.
            final Handler handler = new Handler(Looper.getMainLooper());
            BackgroundTask.create(new Runnable() {
                @Override
                public void run() {
                    // A one-element array lets the anonymous callback clear the flag. saveImage
                    // calls its callback before it returns, so the flag is settled once the loop
                    // ends.
                    final boolean[] allSaved = {true};
                    for (String image : images) {
                        saveImage(image, new OnSaveImageCallback() {
                            @Override
                            public void onFinish(boolean saved, String path, String msg) {
                                if (!saved) {
                                    allSaved[0] = false;
                                }
                            }
                        });
                    }
                    final boolean success = allSaved[0];
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reports once for the whole batch with no path or message. It is
                            // never called when the list is empty.
                            callback.onFinish(success, null, null);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Set by init. saveImage needs it to start the media scan of a saved file.
     */
    private static Application application;

    /**
     * save one image
     */

    public static void saveImage(final String imageUrl, OnSaveImageCallback callback) {

        // A null or empty URL fails at once with the empty-URL message and does no file work.
        if (TextUtils.isEmpty(imageUrl)) {
            callback.onFinish(false, null, Lang.getString(R.string.image_url_empty));
            return;
        }

        // Look up the image in Fresco's disk caches
        File cachedImageFile = getCachedFile(Uri.parse(imageUrl));
        // The default failure message. It is replaced only on success, or when an IO error seems
        // due to full storage.
        String result = Lang.getString(R.string.save_pic_error);

        // Copy the cached file into the pictures folder
        if (cachedImageFile != null && cachedImageFile.exists()) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            int total = 0;
            try {
                fis = new FileInputStream(cachedImageFile);
                String path = Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/newsapp/";
                File fsdir = new File(path);
                if (!fsdir.exists()) {
                    fsdir.mkdirs();
                }
                // The extension is ".gif" when DensityUtils.isGif says so for the URL, and ".jpg"
                // otherwise. Cached bytes are copied as they are, not converted.
                String suffix = DensityUtils.isGif(imageUrl) ? ".gif" : ".jpg";
                String base = path + System.currentTimeMillis();
                path = base + suffix;
                File file = new File(path);
                // createNewFile returns false when the name is taken, so "1234.jpg" becomes
                // "1234_1.jpg", then "1234_2.jpg", until a new file is made. This keeps files
                // saved in the same millisecond from overwriting each other.
                for (int i = 1; !file.createNewFile(); i++) {
                    path = base + "_" + i + suffix;
                    file = new File(path);
                }
                fos = new FileOutputStream(path);
                byte[] buf = new byte[1024];
                int size = 0;
                while ((size = fis.read(buf)) != -1) {
                    // Counts the bytes copied so far; the IOException handler uses this count for
                    // its storage check.
                    total += size;
                    fos.write(buf, 0, size);
                }

                result = Lang.getString(R.string.savepic_to) + path;
                // The callback runs on the calling thread before the media scan is started. Only
                // on success does it get a path.
                callback.onFinish(true, path, null);
                MediaScannerConnection.scanFile(application, new String[]{path}, null, null);
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
                callback.onFinish(false, null, e.getMessage());
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                // If the reported free storage is below the bytes already copied, the message
                // changes to no-enough-space. Otherwise the generic save error is kept.
                if (DisplayUtils.getAvailableStorageSize() < total) {
                    result = Lang.getString(R.string.no_enough_space);
                }
                callback.onFinish(false, null, result);
            } finally {
                // Both streams are closed on every path. A failed close is only logged and does
                // not change the result already reported.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } else {
            // No cached file means the image has not finished loading, so the caller gets the
            // not-ready message.
            callback.onFinish(false, null, Lang.getString(R.string.pic_not_ready_to_save));
        }
    }

    public static CircularProgressDrawable createLoadingDrawable(Context context) {
        // A 50dp square ring, 6dp wide with 6dp padding: opaque white over a mostly transparent
        // white outline, with a transparent centre.
        CircularProgressDrawable progressDrawable = new CircularProgressDrawable.Builder()
                .setRingWidth(DensityUtils.dip2px(context, 6))
                .setOutlineColor(0x33ffffff)
                .setRingColor(0xffffffff)
                .setCenterColor(context.getResources().getColor(android.R.color.transparent))
                .setWidth(Lang.dip2px(50.0f))
                .setHeight(Lang.dip2px(50.0f))
                .setPadding(DensityUtils.dip2px(context, 6)).create();
        // Determinate and starting at 0, so callers show load progress by setting later values.
        progressDrawable.setIndeterminate(false);
        progressDrawable.setProgress(0);
        return progressDrawable;
    }

    public static void loadImage(final ImageView view, String source) {
        // A missing source or view is ignored without any callback.
        if (Lang.isEmpty(source) || view == null)
            return;
        // Drawee views load through a controller. Any other ImageView gets a decoded bitmap, with
        // failures and cancellations ignored.
        if (view instanceof SimpleDraweeView) {
            setImageUrl((SimpleDraweeView) view, source);
        } else fetchBitmap(Uri.parse(source), new FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri imageUrl, Bitmap result) {
                showBitmap(imageUrl, result);
            }

            public void showBitmap(Uri imageUrl, Bitmap result) {
                view.setImageBitmap(result);
            }

            @Override
            public void onFailure(Uri imageUrl, Throwable throwable) {
            }

            @Override
            public void onCancel(Uri imageUrl) {
            }
        });
    }

    /**
     * path is non-null only on success. error holds a message, or null on success or in the batch
     * callback.
     */
    public interface OnSaveImageCallback {
        void onFinish(boolean success, String path, String error);
    }

    /**
     * Builds the same encoded cache key the pipeline uses for a request made from this URI. It
     * checks the main disk cache first, then the small-image cache, and returns null when neither
     * has the entry.
     */
    public static File getCachedFile(Uri uri) {
        File localFile = null;
        if (uri == null) return localFile;
        CacheKey cacheKey = DefaultCacheKeyFactory
                .getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            // A disk cache resource is cast to FileBinaryResource to get its backing file.
            localFile = resource != null ? ((FileBinaryResource) resource).getFile()
                    : null;
        } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
            localFile = resource != null ? ((FileBinaryResource) resource).getFile()
                    : null;
        }
        return localFile;
    }

    /**
     * Sets the given image URL for this {@link SimpleDraweeView}.
     *
     * @param imageUrl image URL
     */
    public static void setImageUrl(SimpleDraweeView draweeView, String imageUrl) {
        // A null URL is treated as empty, so the view gets a controller for an empty URI and shows
        // no image.
        if (imageUrl == null) {
            imageUrl = "";
        }
        draweeView.setController(FrescoUtils.buildController(imageUrl));
    }

    /**
     * Build Controller object
     *
     * @param imageUrl source url for net loading
     * @return DraweeController
     */
    public static DraweeController buildController(String imageUrl) {
        Uri uri = TextUtils.isEmpty(imageUrl) ? Uri.parse("") : Uri.parse(imageUrl);
        PipelineDraweeControllerBuilder requestBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true);
        DraweeController controller = requestBuilder
                .build();
        return controller;
    }

    /** fetchBitmap under the name the list adapters call. */
    public static void loadBitmap(Uri uri, FrescoBitmapCallback<Bitmap> callback) {
        fetchBitmap(uri, callback);
    }

    /**
     * The subscriber runs on the ExecutorProvider executor. Success is delivered on the main
     * thread; failure and cancellation are delivered on the subscriber's thread.
     */
    public static void fetchBitmap(final Uri uri, final FrescoBitmapCallback<Bitmap> callback) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        final BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap mbitmap) {
                final Bitmap bitmap = mbitmap;
                if (callback != null && bitmap != null && !bitmap.isRecycled()) {
                    // Fresco releases the bitmap once this method returns, so an owned copy is
                    // made here before any handoff to another thread.
                    final Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                    // The single-thread executor handles copies in the order their results arrive,
                    // and then hands them to the main thread.
                    submitTask(new Callable<Bitmap>() {

                        @Override
                        public Bitmap call() throws Exception {
                            if (bitmapCopy != null && !bitmapCopy.isRecycled()) {
                                postResult(bitmapCopy, uri, callback);
                            }
                            return bitmapCopy;
                        }
                    });
                }
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onCancellation(dataSource);
                // super is called first so the base subscriber still does its own cancellation
                // handling before the caller is told.
                if (callback != null) {
                    callback.onCancel(uri);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (callback != null) {
                    // The failure cause is null when no data source is given.
                    Throwable throwable = null;
                    if (dataSource != null) {
                        throwable = dataSource.getFailureCause();
                    }
                    callback.onFailure(uri, throwable);
                }
            }
        };
        ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(request, null).subscribe(subscriber, ExecutorProvider.getInstance().getExecutor());
    }


    /**
     * A single worker thread, so submitted tasks run one at a time in the order they are
     * submitted.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private static <T> Future<T> submitTask(Callable<T> task) {
        return executor.submit(task);
    }

    /**
     * Each call makes a new main-looper Handler, so onSuccess always runs on the UI thread.
     */
    private static <T> void postResult(final T bitmap, final Uri uri, final FrescoBitmapCallback<T> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(uri, bitmap);
            }
        });
    }

}
