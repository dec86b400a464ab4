// Stand-in for Flutter's FlutterView (io.flutter.embedding.android): the engine's drawing surface; the stand-in engine draws nothing.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {

    private FlutterEngine engine;

    public FlutterView(Context context) {
        super(context);
    }

    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        engine = flutterEngine;
    }

    public void detachFromFlutterEngine() {
        engine = null;
    }
}
