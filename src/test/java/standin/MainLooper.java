package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds (the stand-in server answers on its own threads), for at most 5 s. */
public final class MainLooper {
    private MainLooper() {
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // counted, not timed: the clock stands still in the instrumented package standin
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
