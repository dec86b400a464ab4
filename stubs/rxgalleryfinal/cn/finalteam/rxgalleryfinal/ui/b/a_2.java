// Stand-in for RxGalleryFinal's IMultiImageCheckedListener (obfuscated cn.finalteam.rxgalleryfinal.ui.b.a_2); the library is not served.
package cn.finalteam.rxgalleryfinal.ui.b;

/** Told when a picture is checked in the gallery, and when a pick goes over the limit (maxSize). */
public interface a_2 {
    void a(Object media, boolean isChecked);

    void a(Object media, boolean isChecked, int maxSize);
}
