/*
 * Renders a share image for a regular article. The layout is inflated straight into this view.
 * setData looks up the title, description, cover and QR views on each call, hides empty text views
 * and draws a QR code for the share link, falling back to a bundled drawable.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.model.NewsDescModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.QrCodeUtils;
import com.ralvador.news.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;

public class NormalPicView extends LinearLayout {

    public NormalPicView(Context context) {
        super(context);
        init();
    }

    public NormalPicView(Context context, AttributeSet atts) {
        super(context, atts);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children directly here, which lets
        // setData find them with findViewById.
        inflate(getContext(), R.layout.normal_article_pic_view, this);
    }

    public void setData(NewsDescModel model) {
        TextView title = (TextView) findViewById(R.id.title);
        TextView content = (TextView) findViewById(R.id.content);
        ImageView picCode = (ImageView) findViewById(R.id.pic_share_code);
        SimpleDraweeView iv = (SimpleDraweeView) findViewById(R.id.iv_bg);
        iv.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));
        // An aspect ratio of 1.777 is close to 16:9, so the drawee's height follows from its
        // width.
        iv.setAspectRatio(1.777f);
        iv.setImageURI(AppUtils.parseUri(model.origin_thumb));
        if (!TextUtils.isEmpty(model.description)) {
            content.setText(model.description);
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.title)) {
            title.setText(model.title);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.share)) {
            // The QR side is 46 dp in pixels; if generation returns null, picCode keeps its
            // previous image.
            int w = DensityUtils.dip2px(getContext(), 46f);
            Bitmap m = QrCodeUtils.createQrCode(model.share, w, w);
            if (m != null) {
                picCode.setImageBitmap(m);
            }
        } else {
            // With no share link, a bundled QR drawable is used instead.
            Drawable drawable = getResources().getDrawable(R.drawable.pic_share_code);
            picCode.setImageDrawable(drawable);
        }
    }
}
