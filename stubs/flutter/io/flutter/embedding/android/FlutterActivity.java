// Stand-in for Flutter's FlutterActivity (io.flutter.embedding.android): a screen that runs one engine in a FlutterView.
package io.flutter.embedding.android;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Creates its engine in onCreate, lets the subclass configure it (configureFlutterEngine), and shows the
 * engine's view (which draws nothing here; no Dart page runs, so the intent's
 * "route" extra is not read). Like Flutter's, it is a LifecycleOwner.
 */
public class FlutterActivity extends ComponentActivity implements FlutterEngineConfigurator {

    private FlutterEngine flutterEngine;
    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterView = new FlutterView(this);
        flutterView.attachToFlutterEngine(flutterEngine);
        setContentView(flutterView);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
        }
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        super.onDestroy();
    }
}
