/*
 * Plays a list of article GIFs one after another inside a container, with optional background
 * sound and a sound toggle button. attachGif always inserts item views at index 0, so the item at
 * the top index is the one being played and the next item waits beneath it. play starts the top
 * item's animation, waiting for it to load if needed, and posts a runnable for one loop duration
 * later. That runnable removes the finished item, reports the now-current article id through
 * GifCallBack, and either stops once the list has wrapped or attaches the following item and plays
 * again. onResume, onPause and onDestory use the isPlay, isOpen and mIsPaused flags to decide
 * whether sound and animation may run.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.model.gson.GifCollectionModel;
import com.ralvador.news.model.gson.GifModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.SoundPoolManager;
import com.alvoro.core.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GifCollectionHelper {

    private final static String TAG = "GifCollectionHelper";
    private List<GifCollectionModel> mList;
    private FrameLayout mViewContainer;
    private ImageView mSoundBtn;
    private boolean mIsAnimationPlaying = false;
    private boolean mIsPaused = false;
    private String mMusicUrl;
    /**
     * Holds -1 when no sound has been requested, 0 while a playWithCallback request is pending,
     * and the stream id once it is above 0.
     */
    private int mMusicId = -1;
    /**
     * Bound to the main looper, so the posted advance runnables run on the UI thread and may
     * change views.
     */
    private Handler mHandler;
    private Context context;
    private Animation mAnimation;
    /**
     * True while sequence playback is active; isOpen is the user's sound toggle, starting as on.
     */
    private boolean isPlay = false;
    private boolean isOpen = true;
    private SoundPoolManager mSoundPoolManager;
    /**
     * Set when the search for the next item wraps past the end of the list; the advance runnable
     * then stops instead of continuing.
     */
    private boolean mAllPlayed;
    /**
     * Index in mList of the item most recently attached by attachGif.
     */
    private int mPosition;
    private GifCallBack mGifCallBack;
    private AudioManager mAudioManager;
    private long mCurrentArticleId;

    public void setGifCallBack(GifCallBack gifCallBack) {
        mGifCallBack = gifCallBack;
    }

    /**
     * @param frameLayout 包含gif的FrameLayout
     */
    public GifCollectionHelper(Context context, List<GifCollectionModel> list, FrameLayout frameLayout) {
        this.context = context;
        mHandler = new Handler(Looper.getMainLooper());
        mList = list;
        // With two children, the first is the GIF container and the second the sound button. With
        // one child there is no button, and with any other count mViewContainer stays null, so
        // attachGif, play and pauseAnimation return at once.
        if (frameLayout.getChildCount() == 2) {
            mViewContainer = (FrameLayout) frameLayout.getChildAt(0);
            mSoundBtn = (ImageView) frameLayout.getChildAt(1);
        } else if (frameLayout.getChildCount() == 1) {
            mViewContainer = (FrameLayout) frameLayout.getChildAt(0);
        }
    }

    public void setSound(String musicUrl) {

        // An empty URL leaves sound off entirely; mSoundPoolManager stays null, so playSound and
        // stopSound do nothing.
        if (TextUtils.isEmpty(musicUrl))
            return;
        mMusicUrl = musicUrl;
        mSoundPoolManager = SoundPoolManager.getInstance(context);
        mSoundPoolManager.loadSound(mMusicUrl);
        if (mSoundBtn != null) {
            // The button starts disabled and is only enabled by setSoundSwitch(true) once a GIF
            // actually starts animating.
            setSoundSwitch(false);
            mAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);
            LinearInterpolator lin = new LinearInterpolator();
            mAnimation.setInterpolator(lin);
            mAnimation.setDuration(3000);
            mSoundBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Toggling only flips isOpen and calls playSound or stopSound; playSound still
                    // needs isPlay, so turning sound on while no GIF plays just records the
                    // choice.
                    if (isOpen) {
                        isOpen = false;
                        stopSound();
                    } else {
                        isOpen = true;
                        playSound();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The AudioManager is only obtained when a button exists; without one,
            // requestAudioFocus and abandonAudioFocus do nothing.
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private void setSoundSwitch(boolean open) {
        if (mSoundBtn != null) {
            if (open) {
                mSoundBtn.setClickable(true);
                mSoundBtn.setAlpha(1f);
            } else {
                // A disabled button is drawn at half opacity.
                mSoundBtn.setClickable(false);
                mSoundBtn.setAlpha(0.5f);

            }
        }

    }

    private void playSound() {
        // Sound starts only if nothing is already playing, the sequence is playing and the user
        // has sound switched on.
        if (mSoundPoolManager != null && !mSoundPoolManager.isPlaying() && isPlay && isOpen) {
            if (mMusicId == -1) {
                // Setting 0 before the asynchronous request makes later calls skip both branches
                // until it finishes, so a second play cannot start while one is pending.
                mMusicId = 0;
                mSoundPoolManager.playWithCallback(mMusicUrl, new SoundPoolManager.SoundCallBack() {
                    @Override
                    public void onSuccess(int musicId) {
                        mMusicId = musicId;
                        // Playback state may have changed while loading; if the sequence stopped,
                        // sound was switched off or the host paused, the new stream is paused
                        // right away.
                        if (!isPlay || !isOpen || mIsPaused) {
                            stopSound();
                            return;
                        }
                        if (mSoundPoolManager != null && mSoundBtn != null && mAnimation != null && mMusicId > 0) {
                            mSoundBtn.startAnimation(mAnimation);
                        }

                    }

                    @Override
                    public void onFail() {
                        // Resetting to -1 lets the next playSound call try loading again.
                        mMusicId = -1;
                    }
                });
                requestAudioFocus();
            } else if (mMusicId > 0) {
                // A stream paused earlier by stopSound is resumed instead of being played again
                // from the start.
                mSoundPoolManager.resume(mMusicId);
                if (mSoundBtn != null && mAnimation != null) {
                    mSoundBtn.startAnimation(mAnimation);
                }
                requestAudioFocus();
            }
        }
    }

    private void stopSound() {
        // Pauses only a valid stream that is actually playing; the stream id is kept so playSound
        // can resume it.
        if (mSoundPoolManager != null && mMusicId > 0 && mSoundPoolManager.isPlaying()) {
            mSoundPoolManager.pause(mMusicId);
            abandonAudioFocus();
            if (mSoundBtn != null) {
                mSoundBtn.clearAnimation();
            }
        }
    }

    private void attachGif(boolean isPlay, int position) {
        if (mViewContainer == null)
            return;

        // A position past the end wraps to 0 and marks the list as fully played. For example, with
        // 3 items and position 3, the search starts at 0 with mAllPlayed true.
        if (position >= mList.size()) {
            position = 0;
            mAllPlayed = true;
        }
        int index = -1;
        // Skips entries whose article or GIF model is missing and takes the first complete one at
        // or after position.
        for (int i = position; i < mList.size(); i++) {
            if (mList.get(i) != null && mList.get(i).getArticleModel() != null && mList.get(i).getGifModel() != null) {
                index = i;
                mPosition = i;
                break;
            }
        }

        // If nothing is found when starting from 0, no entry is usable and nothing is attached. If
        // nothing is found from a later position, the search wraps to 0 through recursion and
        // marks the list as fully played.
        if (index == -1) {
            if (position == 0)
                return;
            else {
                mAllPlayed = true;
                attachGif(false, 0);
                return;
            }
        }

        View item = LayoutInflater.from(context).inflate(R.layout.gif_collection_item, null);
        TextView contentTv = (TextView) item.findViewById(R.id.tv_content);


        GifModel gifModel = mList.get(index).getGifModel();
        // The caption is the article time, an apostrophe and a space, then the title.
        contentTv.setText(mList.get(index).getArticleModel().getTime() + "' " + mList.get(index).getArticleModel().getArticle_title());

        // Only the item attached as current updates mCurrentArticleId and notifies the callback;
        // queued items do not.
        if (isPlay) {
            mCurrentArticleId = mList.get(index).getArticleModel().getId();
            if (mGifCallBack != null)
                mGifCallBack.onChange(mCurrentArticleId);
        }

        UnifyImageView gifImg = (UnifyImageView) item.findViewById(R.id.img1);
        CommentGifLoadingView gifPlayImg = (CommentGifLoadingView) item.findViewById(R.id.img_play);
        gifPlayImg.setVisibility(View.VISIBLE);

        FrameLayout frameLayout = (FrameLayout) item.findViewById(R.id.img1_layout);

        dealGif(frameLayout, gifModel, gifPlayImg, gifImg);

        gifPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The play overlay only responds once canClick allows it. It then clears the
                // wrapped flag and starts the sequence from the top item.
                if (gifPlayImg.canClick()) {
                    mAllPlayed = false;
                    // The parameter named isPlay shadows the field here, so the field has to be
                    // written through the outer instance.
                    GifCollectionHelper.this.isPlay = true;
                    GifCollectionHelper.this.play();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (gifModel.getWidth() != 0 && gifModel.getHeight() != 0) {
            setWidthAndHeight(frameLayout, gifModel.getHeight(), gifModel.getWidth());
        } else {
            // Without model dimensions the frame is sized as height 9 by width 16 until the
            // decoded image gives real sizes.
            setWidthAndHeight(frameLayout, 9, 16);
        }

        // Index 0 puts the new item beneath any item already shown, so play, which reads the top
        // index, keeps the current item.
        mViewContainer.addView(item, 0);
    }

    //根据id添加显示GIF
    public void attachGif(long id) {
        mAllPlayed = false;
        int position = -1;
        for (int i = 0; i < mList.size(); i++) {
            // Only complete entries can match, the same rule the positional attachGif uses.
            if (mList.get(i) != null && mList.get(i).getArticleModel() != null && mList.get(i).getGifModel() != null
                    && mList.get(i).getArticleModel().getId() == id) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            // The matching item is attached as current and reported; then the following item is
            // queued beneath it. If the id is not found, nothing is attached.
            attachGif(true, position);
            attachGif(false, position + 1);
        }
    }

    /**
     * The parameters are height first, then width; the frame always takes the full screen width.
     */
    private void setWidthAndHeight(FrameLayout layout, int height, int width) {
        int playWidth = ScreenUtils.getScreenWidth(context);
        int playHeight;
        if (width == 0 || height == 0) {
            playHeight = playWidth;
        } else {
            // Keeps the aspect ratio with integer division. For example, a screen width of 1080
            // with height 9 and width 16 gives 1080 * 9 / 16 = 607.
            playHeight = playWidth * height / width;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(playWidth, playHeight);
        // The new layout params are RelativeLayout ones, so the frame's parent is expected to be a
        // RelativeLayout.
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.setLayoutParams(lp);
    }

    private void dealGif(final FrameLayout frameLayout, final GifModel gifModel, final CommentGifLoadingView iv, UnifyImageView gifImg) {
        Logger.d(TAG, "dealGifStart:" + gifModel.getUrl());
        iv.setVisibility(View.VISIBLE);
        iv.showTag();
        // The tag stays false until the final image is set; play reads it to decide whether the
        // GIF is ready to start.
        iv.setTag(false);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.parseUri(gifModel.getUrl())).build())
                .setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.parseUri(gifModel.getThumb())).build())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        // setTag(true) autoboxes to Boolean.TRUE, so the identity check in play
                        // matches a loaded item.
                        iv.setTag(true);
                        if (imageInfo != null) {
                            // Decoded sizes are only used when the model lacked dimensions,
                            // replacing the 9:16 fallback.
                            if ((gifModel.getHeight() == 0 || gifModel.getWidth() == 0) && imageInfo.getHeight() != 0 && imageInfo.getWidth() != 0) {
                                setWidthAndHeight(frameLayout, imageInfo.getHeight(), imageInfo.getWidth());
                            }
                        }
                    }
                }).setAutoPlayAnimations(false)
                .build();
        gifImg.setController(draweeController);
    }

    public void play() {
        if (mViewContainer == null)
            return;

        View item = null;
        // The top child at the highest index is the current item; a second child is only the
        // queued next one.
        if (mViewContainer.getChildCount() == 2) {
            item = mViewContainer.getChildAt(1);
        } else if (mViewContainer.getChildCount() == 1) {
            item = mViewContainer.getChildAt(0);

        }

        if (item == null)
            return;

        isPlay = true;

        final UnifyImageView gifImg = (UnifyImageView) item.findViewById(R.id.img1);
        final CommentGifLoadingView gifPlayImg = (CommentGifLoadingView) item.findViewById(R.id.img_play);
        final AbstractDraweeController controller = (AbstractDraweeController) gifImg.getController();
        final FrameLayout img1_layout = (FrameLayout) item.findViewById(R.id.img1_layout);

        // Not loaded yet (tag not TRUE) or no animatable: the loading state is shown and starting
        // waits for the image.
        if (gifPlayImg.getTag() == null || gifPlayImg.getTag() != Boolean.TRUE || controller.getAnimatable() == null) {
            mIsAnimationPlaying = false;
            gifPlayImg.setVisibility(View.VISIBLE);
            gifPlayImg.showLoading();
            controller.addControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    // The listener removes itself so it fires only once for this load.
                    controller.removeControllerListener(this);
                    // Does not start if another animation is already running, if the image has no
                    // animation, or if the host paused during loading.
                    if (!mIsAnimationPlaying && anim != null && !mIsPaused) {

                        if (imageInfo != null) {
                            if (imageInfo.getHeight() != 0 && imageInfo.getWidth() != 0) {
                                setWidthAndHeight(img1_layout, imageInfo.getHeight(), imageInfo.getWidth());
                            }
                        }
                        setSoundSwitch(true);
                        playSound();
                        mIsAnimationPlaying = true;
                        gifPlayImg.setVisibility(View.GONE);
                        final AnimatedDrawable2 drawable = (AnimatedDrawable2) anim;
                        drawable.start();
                        // One loop duration is how long this item stays before the sequence moves
                        // on.
                        long duration = drawable.getLoopDurationMs();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawable.stop();
                                mIsAnimationPlaying = false;
                                gifPlayImg.setVisibility(View.VISIBLE);
                                gifPlayImg.showTag();
                                // Makes sure a following item is queued beneath before the
                                // finished top item is removed.
                                if (mViewContainer != null && mViewContainer.getChildCount() == 1) {
                                    attachGif(false, mPosition + 1);
                                }
                                if (mViewContainer != null && mViewContainer.getChildCount() == 2) {
                                    // Removing index 1 drops the finished item, leaving the queued
                                    // one as the only child.
                                    mViewContainer.removeViewAt(1);
                                }
                                // mPosition now points at the item just revealed, since it was the
                                // last one attached, so the callback reports that article.
                                mCurrentArticleId = mList.get(mPosition).getArticleModel().getId();
                                if (mGifCallBack != null)
                                    mGifCallBack.onChange(mCurrentArticleId);
                                // After a wrap the sequence stops with the first item shown and
                                // sound disabled; otherwise the next item is queued and played.
                                if (mAllPlayed) {
                                    isPlay = false;
                                    setSoundSwitch(false);
                                    stopSound();
                                } else {
                                    attachGif(false, mPosition + 1);
                                    play();
                                }
                            }
                        }, duration);
                    }
                }
            });
        } else {
            // The image is already loaded, so the animation starts at once, unless one is already
            // running.
            if (!mIsAnimationPlaying) {
                setSoundSwitch(true);
                playSound();
                mIsAnimationPlaying = true;
                gifPlayImg.setVisibility(View.GONE);
                final AnimatedDrawable2 animatable = (AnimatedDrawable2) controller.getAnimatable();
                animatable.start();
                long duration = animatable.getLoopDurationMs();
                Logger.d(TAG, "duration:" + duration);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatable.stop();
                        mIsAnimationPlaying = false;
                        gifPlayImg.setVisibility(View.VISIBLE);
                        gifPlayImg.showTag();
                        if (mViewContainer != null && mViewContainer.getChildCount() == 1) {
                            attachGif(false, mPosition + 1);
                        }
                        if (mViewContainer != null && mViewContainer.getChildCount() == 2) {
                            mViewContainer.removeViewAt(1);
                        }
                        mCurrentArticleId = mList.get(mPosition).getArticleModel().getId();
                        if (mGifCallBack != null)
                            mGifCallBack.onChange(mCurrentArticleId);
                        if (mAllPlayed) {
                            isPlay = false;
                            setSoundSwitch(false);
                            stopSound();
                        } else {
                            attachGif(false, mPosition + 1);
                            play();
                        }
                    }
                }, duration);
            }
        }


    }

    public void pauseAnimation() {
        if (mViewContainer == null)
            return;

        View item = null;
        if (mViewContainer.getChildCount() == 2) {
            item = mViewContainer.getChildAt(1);
        } else if (mViewContainer.getChildCount() == 1) {
            item = mViewContainer.getChildAt(0);

        }
        if (item == null)
            return;

        UnifyImageView gifImg = (UnifyImageView) item.findViewById(R.id.img1);
        if (gifImg == null || gifImg.getController() == null)
            return;
        // Stops the top item's animation without removing it; play can later start it again from
        // the else branch.
        Animatable animatable = ((AbstractDraweeController) gifImg.getController()).getAnimatable();
        if (animatable != null) {
            animatable.stop();
        }
        mIsAnimationPlaying = false;
        // Drops pending advance runnables so a paused item does not move the sequence on.
        mHandler.removeCallbacksAndMessages(null);
    }


    public void onResume() {
        mIsPaused = false;
        // playSound does nothing unless isPlay and isOpen are both set.
        playSound();
        if (isPlay) {
            play();
        }
    }

    public void onPause() {
        // mIsPaused also blocks a load listener still pending in play from starting the animation
        // or sound.
        mIsPaused = true;
        stopSound();
        if (isPlay) {
            pauseAnimation();
        }
    }


    public void onDestory() {
        stopSound();
        // After release the manager is set to null, so later sound calls do nothing.
        if (mSoundPoolManager != null) {
            mSoundPoolManager.release();
            mSoundPoolManager = null;
        }
        // isPlay is cleared before pausing so a later onResume will not restart the sequence.
        isPlay = false;
        pauseAnimation();
    }


    private void requestAudioFocus() {
        if (mAudioManager != null) {
            // Asks for transient focus on the music stream whenever a sound starts or resumes.
            mAudioManager.requestAudioFocus(mAudioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * 释放AudioFocus
     */
    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    /**
     * 监听AudioFocus的变化
     */
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Each focus change is only logged; sound playback itself is not changed here.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS: //you have lost the audio focus for a presumably long time.
                    Logger.d(TAG, "AudioFocus: received AUDIOFOCUS_LOSS");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN: //You have gained the audio focus.
                    Logger.d(TAG, "AudioFocus: received AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://You have temporarily lost audio focus,
                    Logger.d(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger.d(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                default:
                    Logger.d(TAG, "AudioFocus: Unknown audio focus change code");
                    break;
            }
        }
    };

    /**
     * Receives the article id of the item that has just become current.
     */
    public interface GifCallBack {
        public void onChange(long id);
    }


}
