/*
 * Lays out up to three comment image attachments in a row, sizes each cell from the screen width,
 * and routes each one to the long-picture, GIF or plain-image path before adding it to the given
 * layout. Plain and long images go through bindUris, which builds Fresco requests from the
 * thumbnail list and reports load time to SensorsData for uncached images. GIFs registered through
 * dealGifWithWifi are kept in two parallel lists, and play() animates them one at a time, one loop
 * each, cycling the shared index back to zero. pauseAnimation and reset cancel the pending handler
 * callback that drives that cycle.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.alvoro.core.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-row playback state; one instance is meant to be reused, with reset() clearing the GIF
 * queue before it is filled again.
 */
public class HeadLineCommentItemGifHelper {
    /**
     * Paired by index with gifLoadingViews; dealGifWithWifi adds to both lists together, so
     * position N in one list always matches position N in the other.
     */
    private ArrayList<UnifyImageView> mGifDraweeViews = new ArrayList<>();
    private ArrayList<CommentGifLoadingView> gifLoadingViews = new ArrayList<>();
    /**
     * Index of the GIF that play() is working on; it wraps to 0 after the last entry and stays
     * where it is across pauseAnimation.
     */
    private int mCurrentPosition;
    /**
     * Guards against starting a second animation while one loop is still running or while a
     * delayed stop is pending.
     */
    private boolean mIsAnimationPlaying = false;
    /**
     * Bound to the main looper so the delayed stop-and-advance runnables touch views on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "CommentItemGifHelper";

    /**
     * Requires a non-null attachments list; null entries in it produce no view, but they still
     * occupy their index in the arrays passed to the viewer.
     */
    public void attachCommentImages(final Context context, LinearLayout layout, final List<AttachmentEntity> attachments) {
        // At most three attachments are shown; any beyond the third are neither laid out nor
        // passed to the picture viewer.
        int attachment_size = attachments.size();
        if (attachment_size > 3) {
            attachment_size = 3;
        }
        // Null attachments become empty strings so that array index i still lines up with
        // attachment i when the viewer opens at that index.
        String[] thumb = new String[attachment_size];
        String[] url = new String[attachment_size];
        for (int i = 0; i < attachment_size; i++) {
            if (attachments.get(i) != null) {
                thumb[i] = attachments.get(i).getThumb();
                url[i] = attachments.get(i).getUrl();
            } else {
                thumb[i] = "";
                url[i] = "";
            }

        }
        // Row width is the shorter screen side minus 94dp. Example at density 3 on a 1080px-wide
        // portrait screen: 1080 - 282 = 798px.
        int size = getScreenWidth(context) - DensityUtil.dip2px(context, 94);
        boolean isLongPic;
        for (int i = 0, length = attachments.size(); i < length && i < 3; i++) {
            int padding = DensityUtil.dip2px(context, 2);
            // Each cell gets an equal share after removing 2dp per image. Continuing the example
            // with three images: (798 - 3*6) / 3 = 260px square cells.
            int finalWidth = (size - attachment_size * padding) / attachment_size;
            float finalHeight = finalWidth;
            AttachmentEntity attachment = attachments.get(i);
            isLongPic = false;
            if (attachment != null) {
                // Only a lone attachment with a known width keeps its aspect ratio; multiple
                // images stay square, and a zero width would otherwise divide by zero.
                if (attachments.size() == 1 && attachment.getWidth() > 0) {
                    finalHeight = attachment.getHeight() * finalWidth / attachment.getWidth();
                    // The long-picture test runs before the height is capped. Example: one
                    // 1000x3000 image with finalWidth 792 gives finalHeight 2376, which is more
                    // than 1.8*792, and 3000 > 600, so it is long; it is then capped to
                    // round(792*1.35) = 1069.
                    isLongPic = attachment.getHeight() > 600 && finalHeight > 1.8 * finalWidth;
                    if (finalHeight > finalWidth * 1.35) {
                        finalHeight = Math.round(finalWidth * 1.35);
                    }
                }
                // The inflated cell has no parent, so it picks up layout params only when addView
                // is called or, for long pictures, from the explicit FrameLayout params below.
                View gifView = LayoutInflater.from(context).inflate(R.layout.headline_comslist_gif, null);
                UnifyImageView imgView = gifView.findViewById(R.id.img1);
                final CommentGifLoadingView playImageView = gifView.findViewById(R.id.img_play);
                ImageView longPicView = gifView.findViewById(R.id.long_pic);
                // Hidden by default so that only the long-picture branch shows the marker.
                longPicView.setVisibility(View.GONE);
                if (isLongPic) {
                    longPicView.setVisibility(View.VISIBLE);
                    dealLongPic(finalWidth, (int)finalHeight, attachment, imgView);
                    FrameLayout frameLayout = gifView.findViewById(R.id.img1_layout);
                    frameLayout.setLayoutParams(new LinearLayout.LayoutParams(finalWidth, (int) finalHeight));
                } else if (isGif(attachment)) {
                    playImageView.setVisibility(View.VISIBLE);
                    dealGifWithMobileNet(attachments.size(), attachment, imgView, playImageView);
                } else {
                    playImageView.setVisibility(View.GONE);
                    // Requests a resized decode only when the cell covers less than half the
                    // source pixels. Example: a 260x260 cell (67,600) against a 1000x1000 source
                    // (500,000 / 2) resizes; larger cells decode at full size.
                    boolean smallPic = finalWidth * finalHeight < attachment.getWidth() * attachment.getHeight() / 2;
                    if (smallPic) {
                        bindUris(imgView, attachment.thumb, attachment.thumbs, (int) finalWidth, (int) finalHeight, false);
                    } else {
                        bindUris(imgView, attachment.thumb, attachment.thumbs, 0, 0, false);
                    }
                }
                layout.addView(gifView);
                // All cells share the same url and thumb arrays, so the viewer can page through
                // every image and start at index i.
                gifView.setOnClickListener(new ImageClickListener(context, url, thumb, i));
            }
        }
    }

    /**
     * 处理长图
     */
    private void dealLongPic(int width, int height, AttachmentEntity attachment, UnifyImageView imgView) {
        // Decodes at the capped cell size, so a tall image is scaled down to fit the visible box
        // rather than decoded at full height.
        bindUris(imgView, attachment.thumb, attachment.thumbs, width, (int) height, false);
    }

    /**
     * 是否是Gif图片
     */
    private boolean isGif(AttachmentEntity attachment) {
        // The && groups before the ||, so a GIF MIME type or a GIF-looking URL is enough on its
        // own.
        return attachment != null && (!TextUtils.isEmpty(attachment.getMime()) && attachment.getMime().equals("image/gif") ||
                DensityUtil.isGifUrl(attachment.getUrl()));
    }

    /**
     * 移动网络下处理Gif图片加载方式
     */
    public void dealGifWithMobileNet(int imageNum, AttachmentEntity attachment, UnifyImageView imgView, final CommentGifLoadingView playImageView) {
        // A single GIF loads its full URL but waits for a tap to play; in a multi-image row only
        // the static thumbnail is loaded and the overlay shows its tag state.
        if (imageNum == 1) {
            loadGif(imgView, attachment.getUrl(), playImageView);
        } else {
            bindUris(imgView, attachment.thumb, attachment.thumbs, 0, 0, false);
            playImageView.setVisibility(View.VISIBLE);
            playImageView.showTag();
        }
    }

    /**
     * Loads the full image with auto-play off, so the play overlay is the only thing in this
     * method that starts the animation.
     */
    private void loadGif(final UnifyImageView imgView, String url, final CommentGifLoadingView playImageView) {
        PipelineDraweeControllerBuilder draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable final Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // A null animatable means the decoded image is not animated, so the play
                        // overlay is hidden instead of offered.
                        if (animatable != null) {
                            playImageView.setVisibility(View.VISIBLE);
                            playImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tracker.onClick(v);
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    // The controller is read at click time, so a tap after the
                                    // view has been rebound to another controller starts whatever
                                    // that controller currently holds.
                                    if (imgView.getController() != null && imgView.getController().getAnimatable() != null) {
                                        imgView.getController().getAnimatable().start();
                                    }
                                    playImageView.setVisibility(View.GONE);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        } else {
                            playImageView.setVisibility(View.GONE);
                        }
                    }
                });
        draweeController.setImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.parseUri(url)).build());
        // Auto-play is off here, unlike dealGifWithWifi, which auto-plays.
        draweeController.setAutoPlayAnimations(false);
        DraweeController controller = draweeController.build();
        imgView.setController(controller);
    }

    /**
     * 处理wifi环境下的gif图片加载方式
     */
    public void dealGifWithWifi(String firstUrl, String url, final CommentGifLoadingView playImageView, final UnifyImageView imageView) {
        Logger.log(TAG, "dealGifWithWifi Start:" + url);
        // Registers this pair for play(); calling it repeatedly without reset() keeps growing the
        // queue.
        mGifDraweeViews.add(imageView);
        gifLoadingViews.add(playImageView);
        playImageView.setVisibility(View.VISIBLE);
        playImageView.showLoading();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.parseUri(url)).build())
                .setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.parseUri(firstUrl)).build())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        playImageView.setVisibility(View.GONE);
                    }
                })
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }

    /**
     * Starts the GIF at mCurrentPosition if it is ready, and otherwise waits for it to load. Each
     * loop then stops the GIF, advances the index and calls play() again, so one call keeps
     * cycling until pauseAnimation or reset removes the pending runnable.
     */
    public void play() {
        if (mCurrentPosition < mGifDraweeViews.size()) {
            final UnifyImageView imageView = mGifDraweeViews.get(mCurrentPosition);
            final CommentGifLoadingView playImageView = gifLoadingViews.get(mCurrentPosition);
            final AbstractDraweeController controller = (AbstractDraweeController) imageView.getController();
            // Plays immediately only when the overlay's tag is Boolean.TRUE and the controller
            // already has an animatable; anything else falls through to the wait-for-load branch.
            if (playImageView.getTag() != null && playImageView.getTag() == Boolean.TRUE && controller.getAnimatable() != null) {
                if (!mIsAnimationPlaying) {
                    mIsAnimationPlaying = true;
                    playImageView.setVisibility(View.GONE);
                    final AnimatedDrawable2 animatedDrawable = (AnimatedDrawable2) controller.getAnimatable();
                    animatedDrawable.start();
                    // The stop is scheduled after exactly one loop, so each GIF in the queue plays
                    // once per turn.
                    long duration = animatedDrawable.getLoopDurationMs();
                    Logger.log(TAG, "duration:" + duration);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animatedDrawable.stop();
                            mIsAnimationPlaying = false;
                            playImageView.setVisibility(View.VISIBLE);
                            playImageView.showTag();
                            // Example with three queued GIFs: the index goes 0, 1, 2, and then
                            // wraps back to 0.
                            mCurrentPosition++;
                            if (mCurrentPosition >= mGifDraweeViews.size()) {
                                mCurrentPosition = 0;
                            }
                            play();
                        }
                    }, duration);
                }
            } else {
                // The listener added below removes itself on first delivery, so one load can
                // trigger playback at most once.
                mIsAnimationPlaying = false;
                playImageView.setVisibility(View.VISIBLE);
                playImageView.showLoading();
                controller.addControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        controller.removeControllerListener(this);
                        // Re-checked at callback time because another path may have started an
                        // animation while this GIF was loading.
                        if (!mIsAnimationPlaying) {
                            mIsAnimationPlaying = true;
                            playImageView.setVisibility(View.GONE);
                            final AnimatedDrawable2 animatedDrawable = (AnimatedDrawable2) animatable;
                            animatedDrawable.start();

                            long duration = animatedDrawable.getLoopDurationMs();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animatedDrawable.stop();
                                    mIsAnimationPlaying = false;
                                    playImageView.setVisibility(View.VISIBLE);
                                    playImageView.showTag();
                                    mCurrentPosition++;
                                    if (mCurrentPosition >= mGifDraweeViews.size()) {
                                        mCurrentPosition = 0;
                                    }
                                    play();
                                }
                            }, duration);
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears the queue and cancels every pending stop runnable; without the cancel, a queued
     * runnable could advance the index into the emptied lists.
     */
    public void reset() {
        mGifDraweeViews.clear();
        gifLoadingViews.clear();
        mCurrentPosition = 0;
        mIsAnimationPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops only the current GIF and cancels the pending advance, but keeps mCurrentPosition, so
     * the next play() resumes at the same entry.
     */
    public void pauseAnimation() {
        if (mCurrentPosition < mGifDraweeViews.size()) {
            UnifyImageView UnifyImageView = mGifDraweeViews.get(mCurrentPosition);
            if (UnifyImageView != null && UnifyImageView.getController() != null) {
                Animatable animatable = ((AbstractDraweeController) UnifyImageView.getController()).getAnimatable();
                if (animatable != null) {
                    animatable.stop();
                }
                mIsAnimationPlaying = false;
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Returns the shorter display side, so the row width stays the same in landscape.
     */
    private int getScreenWidth(Context mContext) {
        int mScreenDefaultWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int mScreenDefaultHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        return mScreenDefaultWidth > mScreenDefaultHeight ? mScreenDefaultHeight : mScreenDefaultWidth;
    }

    /**
     * Opens the picture viewer at this cell's index with the arrays captured when the row was
     * built.
     */
    @NBSInstrumented
    private class ImageClickListener implements View.OnClickListener {

        private String[] thumb;
        private String[] url;
        private int num;
        private Context context;

        ImageClickListener(Context context, String[] url, String[] thumb, int num) {
            this.url = url;
            this.thumb = thumb;
            this.num = num;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            ShowPicActivity.showPictures(context, url, thumb, num);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 动态设置预加载图片和原图，缩略图
     */
    private static void bindUris(UnifyImageView draweeView, String thumb, List<String> thumbs, int widthSpace, int height, boolean autoAnimation) {
        // Builds a controller from the thumbs list when it yields any requests, and otherwise from
        // the single thumb URI. It records a start time only when nothing is cached, so only
        // network loads produce a timing event.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Non-zero sizes ask Fresco to resize the decode; passing 0, 0 keeps the original size.
        ImageRequest[] requests = getImageRequests(thumbs, widthSpace, height);
        // -1 marks that the image was already cached, and the listener then reports nothing.
        long finalTime = -1;
        if (requests == null || requests.length == 0) {
            builder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(
                    AppUtils.parseUri(thumb)).build());
            // The fallback path checks the cache for the single thumb URI only.
            if (!AppUtils.isCached(AppUtils.parseUri(thumb))) {
                finalTime = System.currentTimeMillis();
            }
        } else {
            // Fresco tries these requests in list order and uses the first one it can provide.
            builder.setFirstAvailableImageRequests(requests);
            // thumbs is known to be non-null here, because a null list would have produced no
            // requests.
            if (!isImageCached(thumbs)) {
                finalTime = System.currentTimeMillis();
            }
        }
        final long finalTime1 = finalTime;
        final BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

            // Each controller reports at most once, whether the image loads or fails.
            boolean isReported = false;

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (!isReported) {
                    isReported = true;
                    if (finalTime1 != -1) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("dqd_time", System.currentTimeMillis() - finalTime1);
                            // Result 1 marks a successful final image; the failure path sends the
                            // same event with result 0 and the elapsed time.
                            object.put("dqd_result", 1);
                            SensorsDataAPI.sharedInstance().track("dqd_comment_multi_cdn", object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                if (!isReported) {
                    isReported = true;
                    if (finalTime1 != -1) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("dqd_time", System.currentTimeMillis() - finalTime1);
                            object.put("dqd_result", 0);
                            SensorsDataAPI.sharedInstance().track("dqd_comment_multi_cdn", object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Passing the view's old controller lets Fresco reuse it instead of creating a new one.
        DraweeController continueAnimatCtrl = builder
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(autoAnimation)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(continueAnimatCtrl);
    }

    /**
     * 是否已经缓存完毕 缓存一个即可
     */
    private static boolean isImageCached(List<String> thumbs) {
        // Returns true as soon as any non-empty entry is in the cache; one cached candidate is
        // enough.
        boolean isCached = false;
        for (String thumb : thumbs) {
            if (TextUtils.isEmpty(thumb)) {
                continue;
            }
            Uri uri = Uri.parse(thumb);
            if (uri != null && AppUtils.isCached(uri)) {
                isCached = true;
                break;
            }
        }
        return isCached;
    }

    /**
     * Returns null for a null list or when every entry is empty or unparseable, which sends
     * bindUris down its single-thumb fallback.
     */
    @Nullable
    private static ImageRequest[] getImageRequests(List<String> uris, int width, int height) {
        if (uris == null) {
            return null;
        }
        List<ImageRequest> results = new ArrayList<>();
        for (String uri : uris) {
            if (!TextUtils.isEmpty(uri)) {
                Uri result = Uri.parse(uri);
                if (result != null) {
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(result);
                    // Both dimensions must be positive; otherwise the request decodes at full
                    // size.
                    if (height > 0 && width > 0) {
                        imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
                    }

                    // Auto-rotation is turned off for every candidate request.
                    imageRequestBuilder.setAutoRotateEnabled(false);
                    results.add(imageRequestBuilder.build());
                }
            }
        }
        if (results.size() == 0) {
            return null;
        }
        ImageRequest[] imageRequests = new ImageRequest[results.size()];
        results.toArray(imageRequests);
        return imageRequests;
    }
}
