// Stand-in for RxGalleryFinal's entry (cn.finalteam.rxgalleryfinal.RxGalleryFinal); the library is not served.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a multiple-picture gallery request (already selected pictures, the limit, the receiver)
 * and opens it: the system picture picker runs in MediaActivity, and the receiver gets the kept
 * selection plus the new pictures, at most the limit.
 */
public class RxGalleryFinal {
    private static RxGalleryFinal sPending;

    private final Activity mActivity;
    private boolean mImage;
    private boolean mMultiple;
    private final List<MediaBean> mSelected = new ArrayList<>();
    private int mMaxSize = 9;
    private ImageLoaderType mImageLoaderType;
    private cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent> mReceiver;

    private RxGalleryFinal(Activity activity) {
        mActivity = activity;
    }

    /** with(activity) */
    public static RxGalleryFinal with(Activity activity) {
        return new RxGalleryFinal(activity);
    }

    /** image(): pictures, not videos */
    public RxGalleryFinal image() {
        mImage = true;
        return this;
    }

    /** multiple(): several pictures at once */
    public RxGalleryFinal multiple() {
        mMultiple = true;
        return this;
    }

    /** selected(list): pictures picked before, kept in the result */
    public RxGalleryFinal selected(List<MediaBean> selected) {
        mSelected.clear();
        if (selected != null) {
            mSelected.addAll(selected);
        }
        return this;
    }

    /** maxSize(n) */
    public RxGalleryFinal maxSize(int maxSize) {
        mMaxSize = maxSize;
        return this;
    }

    /** imageLoader(type) */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        mImageLoaderType = type;
        return this;
    }

    /** subscribe(receiver) */
    public RxGalleryFinal subscribe(cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent> receiver) {
        mReceiver = receiver;
        return this;
    }

    /** openGallery() */
    public void openGallery() {
        if (mActivity == null) {
            return;
        }
        sPending = this;
        Intent intent = new Intent(mActivity, MediaActivity.class);
        intent.putExtra(MediaActivity.EXTRA_MULTIPLE, mMultiple);
        intent.putExtra(MediaActivity.EXTRA_VIDEO, !mImage);
        mActivity.startActivity(intent);
    }

    /**
     * MediaActivity's picks: added after the kept selection, skipping pictures already in it; when
     * the total goes over the limit the extra ones are dropped and the limit listener is told.
     */
    public static void onPicked(List<MediaBean> picked) {
        RxGalleryFinal request = sPending;
        sPending = null;
        if (request == null || request.mReceiver == null || picked == null || picked.isEmpty()) {
            return;
        }
        List<MediaBean> result = new ArrayList<>(request.mSelected);
        boolean over = false;
        for (MediaBean bean : picked) {
            boolean known = false;
            for (MediaBean kept : result) {
                if (kept.getId() == bean.getId()) {
                    known = true;
                    break;
                }
            }
            if (known) {
                continue;
            }
            if (result.size() >= request.mMaxSize) {
                over = true;
                break;
            }
            result.add(bean);
        }
        if (over) {
            cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener listener = cn.finalteam.rxgalleryfinal.ui.RxGalleryListener.getInstance().getMultiImageCheckedListener();
            if (listener != null) {
                listener.selectedImgMax(null, false, request.mMaxSize);
            }
        }
        request.mReceiver.deliver(new cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent(result));
    }
}
