// Stand-in for Flutter's FlutterEngineConfigurator (io.flutter.embedding.android).
package io.flutter.embedding.android;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Lacks Flutter's cleanUpFlutterEngine.
 */
public interface FlutterEngineConfigurator {

    void configureFlutterEngine(FlutterEngine flutterEngine);
}
