/*
 * Wraps a network SDK native ad as a self-rendered mediation native ad. The constructor creates
 * the SDK ad, sized from the accepted width and height. `loadAd` starts loading, and the result
 * comes back through the listener given to `setListener`. When the loader passes `true` to
 * `setLoadSuccess`, `setData` copies the loaded material into the base class: texts, images, icon,
 * interaction type, image mode and app info. `registerView` later hands the container and
 * clickable views to the SDK and, for video, puts the SDK media view into the binder's media
 * frame. `onDestroy` releases the SDK ad and nulls it, after which every null-guarded method does
 * nothing.
 */
package com.bytedance.msdk.adapter.mp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.cylelin.ads.AdSize;
import com.cylelin.base.R;
import com.cylelin.ads.AppDownloadData;
import com.cylelin.ads.MPNativeAd;
import com.cylelin.ads.MPNativeData;
import com.cylelin.ads.listeners.MPNativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class MpCustomNativeAd extends MediationCustomNativeAd {

    public static String imageTranslateUri(Context context, int i) {
        Resources resources = context.getResources();
        return Uri.parse("android.resource" + "://" + resources.getResourcePackageName(i) + '/' + resources.getResourceTypeName(i) + '/' + resources.getResourceEntryName(i)).toString();
    }

    /**
     * Snapshot of the loaded material taken by `setData`. It stays null until a successful load
     * has been copied, and `registerView` reads it to decide whether to insert the video view.
     */
    private MPNativeData data;
    private float expressW;
    private float expressH;
    /**
     * Gates `setData`. Only `setLoadSuccess` sets it, and `onDestroy` clears it.
     */
    private boolean isLoadSuccess = false;
    private MPNativeAd ad;
    private MPNativeAdListener listener;
    private Context context;

    public MpCustomNativeAd(Context context, String placementId, float expressViewAcceptedWidth, float expressViewAcceptedHeight) {
        this.expressH = expressViewAcceptedHeight;
        this.expressW = expressViewAcceptedWidth;
        this.context = context;
        // The float sizes are cast to int, which drops any fraction, so 359.7 becomes 359.
        AdSize adSize = new AdSize((int) expressViewAcceptedWidth, (int) expressViewAcceptedHeight);
        ad = new MPNativeAd(context, placementId, adSize);
        setExpressAd(false);
    }

    private void setData() {
        try {
            // Without a live ad and a success flag nothing is copied, so `setLoadSuccess(false)`
            // only records the flag.
            if (ad != null && isLoadSuccess) {
                MPNativeData data = ad.getAdNativeData();
                if (data != null) {
                    this.data = data;

                    // A null or empty icon URL falls back to the launcher icon from the `R` class;
                    // failing to resolve it is only logged.
                    if (data.getIconUrl() != null && !"".equals(data.getIconUrl())) {
                        setIconUrl(data.getIconUrl());
                    } else {
                        try {
                            if (context != null) {
                                setIconUrl(imageTranslateUri(context, R.mipmap.ic_launcher));
                            }
                        } catch (Exception e) {
                            Log.i("MpCustomNativeAd", "getData error e:" + e.getMessage());
                        }

                    }
                    if (data.getCtaText() != null) {
                        setActionText(data.getCtaText());
                    }

                    if (data.getAdDescription() != null) {
                        setDescription(data.getAdDescription());
                    }
                    if (data.getAdTitle() != null) {
                        setTitle(data.getAdTitle());
                    }
                    Log.i("MpCustomNativeAd", "data.getPictureWidth(): " + data.getPictureWidth());
                    Log.i("MpCustomNativeAd", "data.getPictureHeight(): " + data.getPictureHeight());
                    if (data.getAdImages() != null) {
                        if (data.getAdImages().size() > 0) {
                            setImageList(data.getAdImages());
                            setImageUrl(data.getAdImages().get(0));
                        }
                    }
                    if (data.getAdSource() != null) {
                        setSource(data.getAdSource());
                    }

                    // Comparing on the literal keeps a null open mode safe. "DOWNLOAD" gives
                    // interaction type 4, and any other value, null included, gives 3.
                    if ("DOWNLOAD".equals(data.getAdOpenMode())) {
                        setInteractionType(4);
                    } else {
                        setInteractionType(3);
                    }

                    // Patterns 2 and 4 give image mode 3, patterns 1 and 3 give 5, and any other
                    // pattern gives -1 and also copies the picture size as the video size. With a
                    // non-empty image list, every branch and the block below set the first image
                    // as the image URL.
                    int pattern = data.getAdPatternType();
                    if (pattern == 4 || pattern == 2) {
                        setAdImageMode(3);
                        if (data.getAdImages() != null) {
                            if (data.getAdImages().size() > 0) {
                                setImageUrl(data.getAdImages().get(0));
                            }
                        }

                    } else if (pattern == 1) {
                        setAdImageMode(5);
                        if (data.getAdImages() != null) {
                            if (data.getAdImages().size() > 0) {
                                setImageUrl(data.getAdImages().get(0));
                            }
                        }
                    } else if (pattern == 3) {
                        setAdImageMode(5);
                        if (data.getAdImages() != null) {
                            if (data.getAdImages().size() > 0) {
                                setImageUrl(data.getAdImages().get(0));
                            }
                        }
                    } else {
                        if (data.getAdImages() != null) {
                            if (data.getAdImages().size() > 0) {
                                setImageUrl(data.getAdImages().get(0));
                            }
                        }

                        setVideoWidth(data.getPictureWidth());
                        setVideoHeight(data.getPictureHeight());
                        setAdImageMode(-1);
                    }
                    // Re-marks the ad as non-express after the material has been copied, matching
                    // the constructor.
                    setExpressAd(false);

                    if (data.getAdImages() != null) {
                        if (data.getAdImages().size() > 0) {
                            setImageUrl(data.getAdImages().get(0));
                            Log.i("MpCustomNativeAd", "data.getAdImages().get(0) :" + data.getAdImages().get(0));
                        }
                    }

                    // App info is attached only when download data exists. A size of 0 is left
                    // unset, and a logo URL replaces the icon chosen above.
                    AppDownloadData appData = data.getAppDownloadData();
                    MediationNativeAdAppInfo appInfo = new MediationNativeAdAppInfo();
                    if (appData != null) {
                        if (appData.getAppName() != null) {
                            appInfo.setAppName(appData.getAppName());
                        }
                        if (appData.getAuthorName() != null) {
                            appInfo.setAuthorName(appData.getAuthorName());
                        }
                        if (appData.getAppSize() != 0) {
                            appInfo.setPackageSizeBytes(appData.getAppSize());
                        }
                        if (appData.getPermissionUrl() != null) {
                            appInfo.setPermissionsUrl(appData.getPermissionUrl());
                        }
                        if (appData.getPrivacy() != null) {
                            appInfo.setPrivacyAgreement(appData.getPrivacy());
                        }

                        if (appData.getVersionName() != null) {
                            appInfo.setVersionName(appData.getVersionName());
                        }
                        if (appData.getAppLogoUrl() != null) {
                            setIconUrl(appData.getAppLogoUrl());
                        }
                        setNativeAdAppInfo(appInfo);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the copy at that point, and fields already set keep their
            // values.
            Log.i("MpCustomNativeAd", "getData error e:" + e.getMessage());
        }
    }

    /**
     * Returns the accepted size as passed to the constructor, or 0 after `onDestroy`.
     */
    public float getExpressH() {
        return expressH;
    }

    public float getExpressW() {
        return expressW;
    }

    /**
     * The result arrives through the listener, so `setListener` has to run before this.
     */
    public void loadAd() {
        if (ad != null) {
            ad.load();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Clearing the flag and nulling `ad` makes `setData` and the guarded methods no-ops
            // from here on.
            isLoadSuccess = false;
            if (listener != null) {
                listener = null;
            }
            if (ad != null) {
                ad.destroy();
                ad = null;
            }
            expressW = 0;
            expressH = 0;
        } catch (Exception e) {
            Log.i("MpCustomNativeAd", "onDestroy error e:" + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        if (ad != null) {
            ad.pause();
        }
    }

    @Override
    public void onResume() {
        if (ad != null) {
            ad.resume();
        }
    }

    public void pauseVideo() {
        //暂停当前ad上正在播放的视频。
        if (ad != null) {
            ad.pauseVideo();
        }
    }

    @Override
    public void registerView(Activity activity, ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, List<View> otherViews,
                             MediationViewBinder mediationViewBinder) {
        // The base class registration runs first, even when the early return below skips the SDK
        // registration.
        super.registerView(activity, viewGroup, clickViews, creativeViews, otherViews, mediationViewBinder);
        Log.i("MpCustomNativeAd", "registerView container:" + viewGroup + ",context:" + activity);
        if (ad == null || viewGroup == null) {
            return;
        }
        List<ImageView> imageViews = new ArrayList<>();
        // Only direct children are visited: each one is tagged "view_tag", and the ImageViews
        // among them are collected.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            childAt.setTag("view_tag");
            if (childAt instanceof ImageView) {
                imageViews.add((ImageView) childAt);
            }
        }
        // Merges the lists in the order creative, other, click. A view present in more than one
        // list is added more than once, and null or empty lists add nothing.
        List<View> clickableViews = new ArrayList<>();
        if (creativeViews != null && creativeViews.size() > 0) {
            clickableViews.addAll(creativeViews);
        }
        if (otherViews != null && otherViews.size() > 0) {
            clickableViews.addAll(otherViews);
        }
        if (clickViews != null && clickViews.size() > 0) {
            clickableViews.addAll(clickViews);
        }

        ad.registerNativeView(viewGroup, clickableViews, null);
        FrameLayout imageMediaView = viewGroup.findViewById(mediationViewBinder.mediaViewId);
        // Only for video material: the SDK media view replaces every child of the media frame and
        // fills it. Without a frame, data or video, the frame is left unchanged.
        if (imageMediaView != null && data != null && data.isVideo()) {
            View mediaView = data.getMediaView();
            imageMediaView.removeAllViews();
            imageMediaView.addView(mediaView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Passes the same listener straight to the SDK ad, which must still be non-null at this point.
     */
    public void setListener(MPNativeAdListener listener) {
        this.listener = listener;
        ad.setAdListener(listener);
    }

    /**
     * The loader calls this with `true` after an SDK load success, so the material is copied, and
     * with `false` before replacing this ad.
     */
    public void setLoadSuccess(boolean loadSuccess) {
        this.isLoadSuccess = loadSuccess;
        setData();
    }

    public void startVideo() {
        //应用程序完成当前ad播放的视频，恢复播放。
        if (ad != null) {
            ad.startVideo();
        }
    }

    public void stopVideo() {
        //停止当前ad上播放的视频。
        if (ad != null) {
            ad.stopVideo();
        }
    }


}
