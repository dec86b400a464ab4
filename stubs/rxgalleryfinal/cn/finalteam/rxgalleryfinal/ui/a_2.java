// Stand-in for RxGalleryFinal's RxGalleryListener (obfuscated cn.finalteam.rxgalleryfinal.ui.a_2); the library is not served.
package cn.finalteam.rxgalleryfinal.ui;

/** Holds the app-wide listener the gallery tells about checked pictures and the limit. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private cn.finalteam.rxgalleryfinal.ui.b.a_2 mListener;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(cn.finalteam.rxgalleryfinal.ui.b.a_2 listener) {
        mListener = listener;
    }

    public cn.finalteam.rxgalleryfinal.ui.b.a_2 b() {
        return mListener;
    }
}
