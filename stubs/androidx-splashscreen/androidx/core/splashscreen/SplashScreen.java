// Stand-in for androidx.core.splashscreen's SplashScreen (Google's Maven only; Cordova's splash-screen plugin loads it):
// this app installs no splash screen through it, so no splash view is shown and none exits.
package androidx.core.splashscreen;

import android.app.Activity;

public final class SplashScreen {

    private KeepOnScreenCondition keepOnScreenCondition;
    private OnExitAnimationListener onExitAnimationListener;

    private SplashScreen() {
    }

    public static SplashScreen installSplashScreen(Activity activity) {
        return new SplashScreen();
    }

    public void setKeepOnScreenCondition(KeepOnScreenCondition condition) {
        keepOnScreenCondition = condition;
    }

    public void setOnExitAnimationListener(OnExitAnimationListener listener) {
        onExitAnimationListener = listener;
    }

    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }

    public interface OnExitAnimationListener {
        void onSplashScreenExit(SplashScreenViewProvider splashScreenViewProvider);
    }
}
