/*
 * Shows one remote image in a Fresco-backed child view that plays as an animation only on demand,
 * with a play button and a GIF badge laid over it. onFinishInflate binds the three children from
 * the inflated layout, so every other method needs inflation to have happened first. setupView
 * builds a new request, controller and hierarchy only when the URL or size changes. Once a GIF
 * loads, the controller listener shows the play button and starts playback at once on Wi-Fi. A
 * click either starts a paused animation or, for a playing GIF or a still image, hands the URL to
 * the chat listener, and stopGifAnimation returns it to the paused state.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.view.chat.IChatGraphicViewListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GifSimpleDraweeLayout extends FrameLayout implements View.OnClickListener{
    /**
     * Last URL and size applied by setupView, compared on the next call to skip redundant reloads.
     */
    private String mUrl;
    private int mWidth;
    private int mHeight;
    private UnifyImageView mUnifyImageView;
    private ImageView mPlayImageView;
    private ImageView mGifMarkImageView;
    /**
     * Receives the clicks that do not start playback; while null, such clicks do nothing.
     */
    private IChatGraphicViewListener mListener;

    public GifSimpleDraweeLayout(Context context) {
        super(context);
    }

    public GifSimpleDraweeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifSimpleDraweeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mUnifyImageView = (UnifyImageView) findViewById(R.id.image);
        mPlayImageView = (ImageView) findViewById(R.id.play);
        mGifMarkImageView = (ImageView) findViewById(R.id.mark);
        // Both the play button and the whole layout route to onClick, so a tap anywhere starts a
        // paused GIF.
        mPlayImageView.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The play-button id check is what lets the programmatic onClick(mPlayImageView) from the
        // load listener take this path.
        if (v instanceof GifSimpleDraweeLayout || v.getId() == R.id.play) {
            // A visible play button means the animation is loaded but not running, so it is
            // started and the button hidden; otherwise the tap counts as an image click.
            if (mPlayImageView.getVisibility() == VISIBLE) {
                // getAnimatable is null before the image is decoded or when it is not animated, so
                // such a click only hides the button.
                if (mUnifyImageView.getController().getAnimatable() != null) {
                    mUnifyImageView.getController().getAnimatable().start();
                }
                mPlayImageView.setVisibility(GONE);
            } else if (mListener != null) {
                mListener.onImageClicked(mUnifyImageView, mUrl);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void stopGifAnimation() {
        // The play button comes back only when an animatable exists, so still images never get it;
        // the next tap restarts playback.
        if (mUnifyImageView.getController().getAnimatable() != null) {
            mUnifyImageView.getController().getAnimatable().stop();
            mPlayImageView.setVisibility(VISIBLE);
        }
    }

    public void setupView(final String url, int width, int height, final boolean isGif) {
        // Reload only when something changed, and a stored zero size always forces one. For
        // example, two calls with the same URL and 300x200 build the controller once, while a
        // later 300x240 call rebuilds it.
        if (!TextUtils.equals(mUrl, url) || mWidth == 0 || mHeight == 0 || mWidth != width || mHeight != height) {
            mUrl = url;
            mWidth = width;
            mHeight = height;
            // The size goes straight into the layout params, so a zero or negative value is
            // applied as is.
            FrameLayout.LayoutParams lp = new LayoutParams(width, height);
            mUnifyImageView.setLayoutParams(lp);
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(url)).setAutoRotateEnabled(false);
            // Decoding is downscaled only for a positive size; otherwise Fresco decodes at the
            // image's own size.
            if (width > 0 && height > 0) {
                builder.setResizeOptions(new ResizeOptions(width, height));
            }
            // Passing the old controller lets Fresco reuse it, and autoplay is off so animations
            // wait for onClick.
            AbstractDraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setOldController(mUnifyImageView.getController())
                            .setImageRequest(builder.build())
                            .setAutoPlayAnimations(false)
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    // A loaded GIF shows the play button; on Wi-Fi it is clicked
                                    // in code, which starts playback and hides the button again.
                                    if (isGif) {
                                        mPlayImageView.setVisibility(VISIBLE);
                                        if (NetworkUtils.isWifi(AppContextHolder.getAppContext())) {
                                            onClick(mPlayImageView);
                                        }
                                    }
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                }
                            })
                            .build();
            mUnifyImageView.setController(controller);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mUnifyImageView.getResources())
                    .setPlaceholderImage(getResources().getDrawable(R.drawable.chat_graphic_image_bg))
                    .setFailureImage(getResources().getDrawable(R.drawable.message_pic_bg))
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setProgressBarImage(ImageLoader.getProgressBarDrawable(getContext().getApplicationContext()))
                    .build();
            mUnifyImageView.setHierarchy(hierarchy);
            if (isGif) {
                mGifMarkImageView.setVisibility(VISIBLE);
            } else {
                mGifMarkImageView.setVisibility(GONE);
            }
            // Clears a play button left from a previous image; the load listener shows it again
            // for a GIF.
            mPlayImageView.setVisibility(GONE);
        }
    }

    public void setIChatGraphicViewListener(IChatGraphicViewListener listener) {
        mListener = listener;
    }
}
