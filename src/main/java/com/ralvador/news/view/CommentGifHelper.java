/*
 * Loads comment image attachments into drawee views with Fresco and runs a GIF playback queue that
 * plays one GIF at a time. Subclasses build the item views in attachCommentImages and send each
 * attachment to dealLongPic, dealGifWithMobileNet or dealGifWithWifi. The Wi-Fi path registers
 * each view and its overlay in two parallel lists. play() walks those lists by mCurrentPosition,
 * starts one animation, and uses the main-thread Handler to stop it after one loop before
 * advancing and wrapping to index zero. reset() and pauseAnimation() drop pending handler
 * callbacks, and because the lists only grow until reset(), reset must run before a new set of
 * views is registered. bindUris is the shared static loader, and it also reports first-load timing
 * for uncached images.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommentGifHelper {

    private static final String TAG = "CommentItemGifHelper";

    /**
     * Views queued for sequential playback, in registration order. Only dealGifWithWifi appends to
     * this list and only reset empties it.
     */
    private ArrayList<UnifyImageView> mGifDraweeViews=new ArrayList<>();

    /**
     * Holds the overlay for each queued view at the same index as the view. Its tag becomes
     * Boolean.TRUE once the full GIF is set, and play() reads that as loaded.
     */
    private ArrayList<CommentGifLoadingView>gifLoadingViews=new ArrayList<>();

    /**
     * Index of the GIF that is playing or will play next; it wraps back to 0 after the last entry.
     */
    private int mCurrentPosition;

    /**
     * Keeps two animations from running at once when play() is reached both from a load listener
     * and from a delayed runnable.
     */
    private boolean mIsAnimationPlaying=false;

    /**
     * Main-looper handler that stops each GIF after one loop; removing its callbacks ends the
     * playback chain.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());

    /**
     * 动态添加留言的图片
     *
     * @param context     上下文
     * @param imgLayout   加载图片的布局
     * @param attachments 图片的链接
     */
    public abstract void attachCommentImages(Context context, LinearLayout imgLayout, final List<AttachmentEntity> attachments, boolean showCount);



    /**
     * Long pictures are shown as a static thumbnail resized to the cell size instead of the full
     * image.
     */
    public void dealLongPic(int thumb_width,int thumb_height,AttachmentEntity entity,UnifyImageView img){
        bindUris(img, entity.thumb,entity.thumbs,thumb_width, thumb_height,false);
    }

    /**
     * An attachment is a GIF when its MIME type is exactly image/gif or its URL is recognised as a
     * GIF URL; a null attachment returns false.
     */
    public boolean isGif(AttachmentEntity attachment){
        return attachment!=null&&((!TextUtils.isEmpty(attachment.getMime()) && attachment.getMime().equals("image/gif")) || DensityUtil.isGifUrl(attachment.getUrl()));
    }

    /**
     * On mobile data a lone attachment loads the full GIF paused behind a tap-to-play overlay.
     * With several attachments only the unresized static thumbnail loads, and the overlay stays
     * visible.
     */
    public void dealGifWithMobileNet(int size,AttachmentEntity attachment,UnifyImageView img,CommentGifLoadingView loading){
        if(size==1){
            loadGif(img,attachment.getUrl(),loading);
        }else {
            bindUris(img, attachment.thumb,attachment.thumbs,0, 0,false);
            loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the GIF without autoplay. When the final image is set, the overlay appears only if the
     * result is animated, and tapping it starts the animation and hides the overlay.
     */
    public void loadGif(final UnifyImageView imgView,String path,final CommentGifLoadingView playImageView){
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>(){
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        if (anim != null) {
                            playImageView.setVisibility(View.VISIBLE);
                            playImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Tracker.onClick(view);
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    // If the controller or its animatable is absent, the tap only
                                    // hides the overlay.
                                    if(imgView.getController()!=null){
                                        if(imgView.getController().getAnimatable()!=null){
                                            imgView.getController().getAnimatable().start();
                                        }
                                    }
                                    playImageView.setVisibility(View.GONE);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }else {
                            playImageView.setVisibility(View.GONE);
                        }
                    }

                })
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(path)).build())
                .setAutoPlayAnimations(false)
                .build();
        imgView.setController(controller);
    }

    /**
     * Queues the view and overlay for play() and loads the full GIF with the thumbnail as a
     * low-resolution placeholder, without autoplay. The tag starts as FALSE and flips to TRUE on
     * final image set, so play() can tell whether to start at once or wait.
     */
    public void dealGifWithWifi(String thumb,String url,final CommentGifLoadingView playImageView,final UnifyImageView originImageView){
        Logger.log(TAG,"dealGifWithWifi Start:"+url);
        mGifDraweeViews.add(originImageView);
        gifLoadingViews.add(playImageView);
        playImageView.setVisibility(View.VISIBLE);
        playImageView.showTag();
        playImageView.setTag(Boolean.FALSE);
        PipelineDraweeControllerBuilder builder=Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(url)).build())
                .setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(thumb)).build());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                playImageView.setTag(Boolean.TRUE);
            }
        }).setAutoPlayAnimations(false);
        originImageView.setController(builder.build());
    }

    /**
     * Plays the registered GIFs one after another, wrapping back to the first after the last.
     */
    public void play(){
        // An index out of range, including the one for an empty queue, makes this call do nothing.
        if(mCurrentPosition<mGifDraweeViews.size()){
            final UnifyImageView unifyImageView=mGifDraweeViews.get(mCurrentPosition);
            final CommentGifLoadingView playImageView=gifLoadingViews.get(mCurrentPosition);
            final AbstractDraweeController  controller=(AbstractDraweeController) unifyImageView.getController();
            // Ready case: the tag says the full image is set and an animatable exists. If an
            // animation is already running, this call does nothing.
            if(playImageView.getTag()!=null&& playImageView.getTag()==Boolean.TRUE
                    &&controller.getAnimatable()!=null){
                if(!mIsAnimationPlaying){
                    mIsAnimationPlaying=true;
                    playImageView.setVisibility(View.GONE);
                    final AnimatedDrawable2 an=(AnimatedDrawable2) controller.getAnimatable();

                    an.start();
                    // The stop is scheduled after one loop duration. For example, a 2400 ms loop
                    // stops after 2400 ms, and the index then moves from 1 to 2, or from the last
                    // index back to 0.
                    long duration=an.getLoopDurationMs();
                    Logger.log(TAG,"duration:"+duration);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            an.stop();
                            mIsAnimationPlaying=false;
                            playImageView.setVisibility(View.VISIBLE);
                            playImageView.showTag();
                            mCurrentPosition++;
                            if(mCurrentPosition>=mGifDraweeViews.size()){
                                mCurrentPosition=0;
                            }
                            // The next play() runs inside the posted runnable, so the chain keeps
                            // going until reset or pauseAnimation removes the pending callbacks.
                            play();
                        }
                    },duration);

                }

            }else {
                // Not loaded yet: the spinner shows while the code waits for the final image, then
                // playback starts the same way as in the ready case.
                mIsAnimationPlaying=false;
                playImageView.setVisibility(View.VISIBLE);
                playImageView.showLoading();
                controller.addControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable final Animatable anim) {
                        // The listener removes itself on its first callback, so it fires only once
                        // per wait.
                        controller.removeControllerListener(this);
                        // If another path has already started playback, this callback does nothing
                        // more and leaves the index unchanged.
                        if(!mIsAnimationPlaying){
                            mIsAnimationPlaying=true;
                            playImageView.setVisibility(View.GONE);
                            final AnimatedDrawable2 an=(AnimatedDrawable2) anim;
                            an.start();
                            long duration=an.getLoopDurationMs();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    an.stop();
                                    mIsAnimationPlaying=false;
                                    playImageView.setVisibility(View.VISIBLE);
                                    playImageView.showTag();
                                    mCurrentPosition++;
                                    if(mCurrentPosition>=mGifDraweeViews.size()){
                                        mCurrentPosition=0;
                                    }
                                    play();
                                }
                            },duration);
                        }
                    }
                });
            }
        }
    }

    /**
     * Empties the queue and cancels any pending stop-and-advance runnable; an animation that has
     * already started is not stopped here.
     */
    public void reset(){
        mGifDraweeViews.clear();
        gifLoadingViews.clear();
        mCurrentPosition=0;
        mIsAnimationPlaying=false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops only the GIF at the current index and cancels the pending runnable. mCurrentPosition
     * stays unchanged, so a later play() resumes with the same GIF.
     */
    public void pauseAnimation(){
        if(mCurrentPosition<mGifDraweeViews.size()){
            UnifyImageView unifyImageView=mGifDraweeViews.get(mCurrentPosition);
            if(unifyImageView!=null&&unifyImageView.getController()!=null){
                Animatable anim=unifyImageView.getController().getAnimatable();
                if (anim != null && anim instanceof Animatable) {
                    anim.stop();
                }
                mIsAnimationPlaying=false;
                mHandler.removeCallbacksAndMessages(null);
            }
        }

    }

    /**
     * Returns the shorter screen side, so sizing is the same in either orientation; 1080x2340 and
     * 2340x1080 both give 1080.
     */
    public int getScreenWidth(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenWidth <=screenHeight?screenWidth:screenHeight;
    }

    /**
     * Prefers the thumbs list as first-available requests and falls back to the single thumb URL
     * when the list yields no request. Width and height only resize the list requests; the
     * fallback request is never resized.
     */
    public static void bindUris(UnifyImageView draweeView, String thumb, List<String> thumbs, int width, int height, boolean autoPlayGif) {

        // load time is only reported when the image is not cached yet
        long time=-1L;
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

        ImageRequest[] requests = getImageRequests(thumbs, width, height);
        if (requests != null && requests.length != 0) {
            // For the list, a cache hit on any one entry counts as cached, so no timing is
            // recorded.
            if(!isImageCached(thumbs)){
                time=System.currentTimeMillis();
            }
            builder.setFirstAvailableImageRequests(requests);
        } else {
            if(!AppUtils.isImageInCache(AppUtils.toUri(thumb))){
                time=System.currentTimeMillis();
            }
            ImageRequest imageRequest=ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(thumb)).build();
            builder.setImageRequest(imageRequest);
        }
        final long finalTime=time;
       builder.setControllerListener(new BaseControllerListener<ImageInfo>(){
           // Allows at most one report per controller, for whichever of success or failure arrives
           // first.
           boolean isReported=false;

           @Override
           public void onSubmit(String id, Object callerContext) {
               super.onSubmit(id, callerContext);

           }

           @Override
           public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
               super.onFinalImageSet(id, imageInfo, animatable);

               if(isReported==false){
                   isReported=true;
                   // -1 marks an image that was already cached, which is not reported.
                   if(finalTime==-1L){
                       return;
                   }
                   JSONObject params = new JSONObject();
                   try {
                       // Reports the elapsed milliseconds from bind to final image, with result 1;
                       // the failure path below reports 0.
                       params.put("dqd_time",System.currentTimeMillis()-finalTime);
                       params.put("dqd_result",1);
                       SensorsDataAPI.sharedInstance().track("dqd_comment_multi_cdn",params);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
           }

           @Override
           public void onFailure(String id, Throwable throwable) {
               super.onFailure(id, throwable);

               if(isReported==false){
                   isReported=true;
                   if(finalTime==-1L){
                       return;
                   }
                   JSONObject params = new JSONObject();
                   try {
                       params.put("dqd_time",System.currentTimeMillis()-finalTime);
                       params.put("dqd_result",0);
                       SensorsDataAPI.sharedInstance().track("dqd_comment_multi_cdn",params);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
           }
       }).setAutoPlayAnimations(autoPlayGif);


        // Passing the old controller lets Fresco reuse it where it can instead of always building
        // a new one.
        builder.setOldController(draweeView.getController());
        draweeView.setController(builder.build());

    }




    /**
     * Returns true as soon as any non-empty entry is in the image cache. Empty entries are
     * skipped, so a list with only empty entries returns false.
     */
    public static boolean isImageCached(List<String> thumbs){
        for(String thumb:thumbs) {
            if(TextUtils.isEmpty(thumb))
                continue;
            Uri uri=Uri.parse(thumb);
            if (uri != null && AppUtils.isImageInCache(uri)) {
                return true;
            }
        }
        return false;

    }


    @Nullable
    public static ImageRequest[] getImageRequests(List<String> thumbs, int thumbWidth, int thumbHeight) {
        ImageRequest[] imageRequests = null;
        if (thumbs == null)
            return null;

        List<ImageRequest> imageRequestList = new ArrayList<>();
        for (String url : thumbs) {
            if(TextUtils.isEmpty(url))
                continue;
            Uri uri=Uri.parse(url);
            if (uri != null) {
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
                if (thumbHeight > 0 && thumbWidth > 0) {
                    builder.setResizeOptions(new ResizeOptions(thumbWidth, thumbHeight));
                }
                builder.setAutoRotateEnabled(false);
                imageRequestList.add(builder.build());
            }
        }
        if (imageRequestList.size() != 0) {
            imageRequests = new ImageRequest[imageRequestList.size()];
            imageRequestList.toArray(imageRequests);
        }

        return imageRequests;
    }



    /**
     * Opens the picture viewer with the full URL and thumbnail arrays, starting at index num.
     */
    @NBSInstrumented
    public class ImageClickListener implements View.OnClickListener {
        private String[] url;
        private String[] thumb;
        private int num;
        private Context context;

        public ImageClickListener(Context context, String[] url, String[] thumb, int num) {
            this.url = url;
            this.thumb = thumb;
            this.num = num;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            ShowPicActivity.showPictures(context, url, thumb, num);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
