// Stand-in for RxGalleryFinal's RxGalleryListener (cn.finalteam.rxgalleryfinal.ui.RxGalleryListener); the library is not served.
package cn.finalteam.rxgalleryfinal.ui;

/** Holds the app-wide listener the gallery tells about checked pictures and the limit. */
public class RxGalleryListener {
    private static final RxGalleryListener INSTANCE = new RxGalleryListener();

    private cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener mListener;

    public static RxGalleryListener getInstance() {
        return INSTANCE;
    }

    public void setMultiImageCheckedListener(cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener listener) {
        mListener = listener;
    }

    public cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener getMultiImageCheckedListener() {
        return mListener;
    }
}
