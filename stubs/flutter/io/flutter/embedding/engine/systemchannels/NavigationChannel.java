// Stand-in for Flutter's NavigationChannel (io.flutter.embedding.engine.systemchannels): keeps the route the Dart side starts on.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {

    private String initialRoute;

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }
}
