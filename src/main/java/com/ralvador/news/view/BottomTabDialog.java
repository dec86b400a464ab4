/*
 * Bottom-anchored dialog that shows one image. The image is loaded from a URL, with a default tab
 * drawable used as the stub, empty-URI and failure image, or a "not set" drawable is shown when no
 * URL is given. Showing fades the layout in, and cancelling fades it out before it really
 * dismisses. Touching outside does not cancel it.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.core.prompt.BaseDialog;

public class BottomTabDialog extends BaseDialog{

    private ImageView imageView;
    private String url;
    private View layout;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public BottomTabDialog(Context context) {
        super(context);
        imageLoader = BaseApplication.getImageLoader(context);
        // Uses RGB_565 bitmaps and caches both in memory and on disk; the same drawable covers
        // loading, an empty URI and a failed load.
        options = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.drawable.tab_center_normal)
            .showImageForEmptyUri(R.drawable.tab_center_normal)
            .showImageOnFail(R.drawable.tab_center_normal)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tab_bottom);
        getWindow().setGravity(Gravity.BOTTOM);
        imageView = (ImageView) findViewById(R.id.subscription);
        // Both views are only assigned here, so show, cancel and setUrl need onCreate to have run.
        layout = findViewById(R.id.tab_bottom_layout);
        setCanceledOnTouchOutside(false);
        resetWidth();
    }

    @Override
    public void show() {
        super.show();
        layout.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.fade_in));
    }

    @Override
    public void cancel() {
        // Dismissal is deferred until the fade-out ends, so the dialog stays on screen for the
        // animation's length.
        Animation anim = AnimationUtils.loadAnimation(getContext(),R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // The qualified super call reaches BaseDialog.cancel instead of this override,
                // which would start the fade again.
                BottomTabDialog.super.cancel();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        layout.startAnimation(anim);
    }

    /**
     * Since imageView exists only after onCreate, this should be called once the dialog is shown.
     * A null or empty URL shows the "not set" drawable instead of loading.
     */
    public void setUrl(String url) {
        this.url = url;
        if(!TextUtils.isEmpty(url)){
            imageLoader.displayImage(url, imageView, options);
        }else{
            imageView.setImageResource(R.drawable.tab_center_notset_normal);
        }
    }
}
