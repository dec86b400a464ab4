// Stand-in for volleyplus (dev.dworks.libs:volleyplus, not served): its ImageRequest, a network image request on the served volley's.
package com.android.volley.request;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

public class ImageRequest extends com.android.volley.toolbox.ImageRequest {

    /** The resources and content resolver serve volleyplus's local image urls; network urls need neither. */
    public ImageRequest(String url, Resources resources, ContentResolver contentResolver, Response.Listener<Bitmap> listener,
                        int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE,
                decodeConfig == null ? Bitmap.Config.ARGB_8888 : decodeConfig, errorListener);
    }
}
