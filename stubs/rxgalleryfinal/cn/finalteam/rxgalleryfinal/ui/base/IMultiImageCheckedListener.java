// Stand-in for RxGalleryFinal's IMultiImageCheckedListener (cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener); the library is not served.
package cn.finalteam.rxgalleryfinal.ui.base;

/** Told when a picture is checked in the gallery, and when a pick goes over the limit (maxSize). */
public interface IMultiImageCheckedListener {
    void selectedImg(Object media, boolean isChecked);

    void selectedImgMax(Object media, boolean isChecked, int maxSize);
}
