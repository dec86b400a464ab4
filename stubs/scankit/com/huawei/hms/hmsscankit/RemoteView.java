// Stand-in for Huawei ScanKit's RemoteView (com.huawei.hms.hmsscankit): the camera scan view. ScanKit is not served
// and this host has no camera, so it decodes nothing; the codes a decoder finds are handed in through onDecoded.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {

    private OnResultCallback callback;
    private boolean scanning;

    private RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /** Codes decoded from a frame go to the result callback while the view scans (between onResume and onPause). */
    public void onDecoded(HmsScan... codes) {
        if (scanning && callback != null) {
            callback.onResult(codes);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        scanning = true;
    }

    public void pauseContinuouslyScan() {
        scanning = false;
    }

    public void onPause() {
        scanning = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        callback = null;
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Activity activity) {
            this.context = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int format, int... more) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
