// Stand-in for RxGalleryFinal's ImageMultipleResultEvent (obfuscated cn.finalteam.rxgalleryfinal.d.a.c); the library is not served.
package cn.finalteam.rxgalleryfinal.d.a;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

/** The pictures selected in the gallery. */
public class c {
    private final List<MediaBean> mResult;

    public c(List<MediaBean> result) {
        mResult = result;
    }

    public List<MediaBean> a() {
        return mResult;
    }
}
