/*
 * Wraps Fresco behind static helpers. init configures the pipeline once. The view and controller
 * helpers turn a URL string into a Uri for Fresco. The bitmap helpers all end in fetch, which
 * decodes through the pipeline and hands a copied Bitmap to an ImageLoadCallback on the UI thread.
 * The file helpers look in a "download" folder under the app cache dir and in Fresco's main disk
 * cache. saveImages chains single-image saves so a batch reports once.
 */
package com.ralvador.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Loads images with Fresco: into drawee views, as controllers, or as bitmaps handed to a
 * callback; keeps the disk cache in the folder given to {@link #init}.
 */
public final class ImageLoader {

    /**
     * Name of the subfolder made under the given cacheDir for Fresco's main disk cache.
     */
    private static final String CACHE_NAME = "images";

    private ImageLoader() {
    }

    /** Called with the outcome of {@link #saveImages}. */
    public interface SaveCallback {
        void onResult(boolean success, String path, String message);
    }

    public static void init(Context context, String cacheDir) {
        init(context, new File(cacheDir));
    }

    public static void init(Context context, File cacheDir) {
        // Only the first call configures Fresco; later calls change nothing, even with a different
        // cacheDir.
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        // Images are kept in Java-heap buffers and resized by the Java transcoder, so no native
        // library is needed.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER);
        // A null folder keeps Fresco's default main disk cache location.
        if (cacheDir != null) {
            builder.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(cacheDir)
                    .setBaseDirectoryName(CACHE_NAME)
                    .build());
        }
        // The null drawee config keeps the default drawee settings. The false flag keeps native
        // code from loading, in line with the Java buffer and transcoder chosen above.
        Fresco.initialize(context, builder.build(), null, false);
    }

    private static Uri toUri(String url) {
        // Null or empty URLs become Uri.EMPTY instead of null, so Uri.parse and Fresco never get
        // null from here.
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    // ---- views

    public static void load(ImageView view, Uri uri) {
        // A drawee view lets Fresco run the request itself. Any other ImageView gets a one-off
        // bitmap fetch that handles only success, so on failure the view keeps what it showed.
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(uri);
        } else if (view != null) {
            final ImageView target = view;
            fetchBitmap(uri, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onSuccess(Uri u, Bitmap bitmap) {
                    target.setImageBitmap(bitmap);
                }
            });
        }
    }

    public static void load(ImageView view, String url) {
        load(view, toUri(url));
    }

    public static void display(ImageView view, String url) {
        load(view, url);
    }

    public static void displayImage(ImageView view, String url) {
        load(view, url);
    }

    public static void loadImage(ImageView view, String url, int type) {
        load(view, url);
    }

    // ---- controllers

    public static DraweeController buildController(String url) {
        // Animated images start playing as soon as they are ready.
        return Fresco.newDraweeControllerBuilder()
                .setUri(toUri(url))
                .setAutoPlayAnimations(true)
                .build();
    }

    public static DraweeController createController(String url) {
        return buildController(url);
    }

    public static DraweeController load(String url) {
        return buildController(url);
    }

    /** The address an avatar view loads: the url, or "" for no avatar. */
    public static String loadAvatar(String url) {
        return url == null ? "" : url;
    }

    public static Drawable getProgressBarDrawable(Context context) {
        return new ProgressBarDrawable();
    }

    public static Drawable getProgressDrawable(Context context) {
        return new ProgressBarDrawable();
    }

    /** The ring that shows a picture's download progress (setProgress 0..1). */
    public static com.ralvador.news.view.CircularProgressDrawable createProgressDrawable(Context context) {
        return new com.ralvador.news.view.CircularProgressDrawable.Builder().create();
    }

    // ---- bitmaps

    public static void fetchBitmap(final Uri uri, final ImageLoadCallback<Bitmap> callback) {
        // fromUri builds a request with default options, unlike the resized load below.
        fetch(ImageRequest.fromUri(uri), uri, callback);
    }

    @SuppressWarnings("unchecked")
    public static void loadBitmap(Uri uri, ImageLoadCallback callback) {
        // The raw callback is cast unchecked. Its type argument plays no part at run time, because
        // fetch only passes Bitmaps to it.
        fetchBitmap(uri, (ImageLoadCallback<Bitmap>) callback);
    }

    @SuppressWarnings("unchecked")
    public static void load(String url, int width, int height, ImageLoadCallback callback) {
        Uri uri = toUri(url);
        // ResizeOptions makes Fresco decode the image scaled down toward width × height instead of
        // at full size. For example, a 4000×3000 photo asked for at 400×300 takes far less memory;
        // the exact result size is left to Fresco.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        fetch(request, uri, (ImageLoadCallback<Bitmap>) callback);
    }

    private static void fetch(ImageRequest request, final Uri uri, final ImageLoadCallback<Bitmap> callback) {
        // The null argument is the optional caller context Fresco attaches to the request.
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // The subscriber runs on UiThreadImmediateExecutorService, so every callback below reaches
        // the UI thread and may touch views.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A null bitmap counts as a failure, and each of the two calls gets its own
                // IOException.
                if (bitmap == null) {
                    callback.onFailure(uri, new IOException("no bitmap"));
                    callback.onResult(false, null, new IOException("no bitmap"));
                    return;
                }
                // The bitmap passed to onNewResultImpl is only valid until this method returns,
                // because Fresco then releases its pooled reference. A copy is therefore what the
                // callback may keep.
                Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
                callback.onSuccess(uri, copy);
                callback.onResult(true, copy, null);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The failure cause may be null. A non-Exception Throwable, such as an
                // OutOfMemoryError, is wrapped so onResult always gets an Exception.
                Throwable t = dataSource.getFailureCause();
                callback.onFailure(uri, t);
                callback.onResult(false, null, t instanceof Exception ? (Exception) t : new Exception(t));
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Cancellation calls only onCancel; onResult is not called for it.
                callback.onCancel(uri);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    // ---- disk cache

    /**
     * The file that holds the image stored under the key (a downloaded picture's file name, see
     * downloadFile), in the downloads or the disk cache, or null.
     */
    public static File getCachedFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Files written by downloadFile are found here first, since both use the "download" folder
        // of the app cache dir.
        File downloaded = new File(new File(CoreApp.appContext().getCacheDir(), "download"), key);
        if (downloaded.exists()) {
            return downloaded;
        }
        // Without Fresco initialized there is no disk cache to ask, so only the download folder
        // counts.
        if (!Fresco.hasBeenInitialized()) {
            return null;
        }
        // The lookup matches only an entry stored under a key equal to this string.
        CacheKey cacheKey = new SimpleCacheKey(key);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
        // A miss, or a resource that is not file-backed, gives null.
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    /**
     * The image at the uri as a file: the copy in Fresco's disk cache when there is one, else the
     * image downloaded into the app's cache folder. Blocks; null when it cannot be had.
     */
    public static File downloadFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (Fresco.hasBeenInitialized()) {
            // Fresco's own cache is asked first, so a picture it already holds needs no network.
            File cached = com.ralvador.core.fresco.FrescoUtils.getCachedFile(uri);
            if (cached != null && cached.exists()) {
                return cached;
            }
        }
        File dir = new File(CoreApp.appContext().getCacheDir(), "download");
        // mkdirs returns false when the folder already exists, so isDirectory tells that case
        // apart from a real failure.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            return null;
        }
        // Named after the URL's file name, the same name getCachedFile is looked up by. A second
        // URL that yields the same name reuses that file.
        File file = new File(dir, com.ralvador.news.util.AppUtils.getFileNameFromUrl(uri.toString()));
        okhttp3.Request request = new okhttp3.Request.Builder().url(uri.toString()).build();
        // execute() blocks the calling thread, so this must run off the main thread. The response
        // is closed by try-with-resources.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // bytes() reads the whole body into memory before it is written out in one call.
                out.write(response.body().bytes());
            }
            return file;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Saves every image of the list, one after another, and reports once for the whole batch:
     * success only when all were saved, with the last saved file.
     */
    public static void saveImages(final List<String> urls, final SaveCallback callback) {
        saveNext(urls, 0, true, null, callback);
    }

    private static void saveNext(final List<String> urls, final int index, final boolean allSaved, final String lastPath, final SaveCallback callback) {
        // Recursion ends once the index passes the list, and a null or empty list reports failure
        // with a null path. Example: with three urls where the second fails, the third is still
        // saved, and the report is false with the third file's path.
        if (urls == null || index >= urls.size()) {
            callback.onResult(allSaved && urls != null && !urls.isEmpty(), lastPath, null);
            return;
        }
        saveImages(urls.get(index), new SaveCallback() {
            @Override
            public void onResult(boolean success, String path, String message) {
                // Each step starts only from the previous save's callback, so saves run one after
                // another. A failed save keeps the previous path.
                saveNext(urls, index + 1, allSaved && success, success ? path : lastPath, callback);
            }
        });
    }

    /** Saves the image at the url into the app's pictures folder and reports the file. */
    public static void saveImages(final String url, final SaveCallback callback) {
        fetchBitmap(toUri(url), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap bitmap) {
                // getExternalFilesDir returns null when shared storage is unavailable; internal
                // files storage is used then.
                File dir = CoreApp.appContext().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = CoreApp.appContext().getFilesDir();
                }
                String base = String.valueOf(System.currentTimeMillis());
                File file = new File(dir, base + ".jpg");
                // Saves within the same millisecond would share a name, so the loop adds _1, _2 …
                // until the name is free. For example, if base.jpg exists the file becomes
                // base_1.jpg.
                for (int i = 1; file.exists(); i++) {
                    file = new File(dir, base + "_" + i + ".jpg");
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    // JPEG at quality 100; any transparency in the bitmap does not survive JPEG.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    callback.onResult(true, file.getAbsolutePath(), null);
                } catch (IOException e) {
                    callback.onResult(false, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {
                // A missing cause gives a null message.
                callback.onResult(false, null, throwable == null ? null : throwable.getMessage());
            }
        });
    }
}
