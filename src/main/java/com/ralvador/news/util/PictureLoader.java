package com.ralvador.news.util;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.entity.PictureEntity;

/** Shows a picture of the server in a Fresco view: its thumbnail when it has one, else the picture. */
public final class PictureLoader {

    private PictureLoader() {
    }

    public static void load(SimpleDraweeView view, PictureEntity picture) {
        if (view == null) {
            return;
        }
        if (picture == null) {
            view.setImageURI((String) null);
            return;
        }
        if (picture.width > 0 && picture.height > 0) {
            view.setAspectRatio(picture.width / (float) picture.height);
        }
        String url = picture.thumb != null && !picture.thumb.isEmpty() ? picture.thumb : picture.url;
        view.setImageURI(AppUtils.parseUri(url));
    }
}
