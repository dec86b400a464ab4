/*
 * Runs the countdown on Robolectric's paused main looper, whose clock moves only when the test
 * idles it, so tick timing is exact. Each event is logged as remaining milliseconds and percent,
 * then "finish".
 */
package com.ralvador.core.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The order and after-sale countdowns: a tick per second, a last tick at 0, then the finish. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountDownTimerTest {

    private final List<String> events = new ArrayList<>();

    private CountDownTimer timer(long millis) {
        return new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {
                events.add(millisUntilFinished + "/" + percent);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
    }

    @Test
    public void ticksEverySecondDownToZeroThenFinishes() {
        timer(2000).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With 2000 ms total and 1000 ms steps, percent elapsed runs 0, 50, 100: for example (2000
        // - 1000) / 2000 = 50. All three ticks and the finish fit inside 3 seconds.
        assertEquals(List.of("2000/0", "1000/50", "0/100", "finish"), events);
    }

    @Test
    public void cancelledTimerStopsTicking() {
        CountDownTimer timer = timer(3000).start();
        // idle() runs only the work due now, which is the first tick, 3000/0.
        shadowOf(Looper.getMainLooper()).idle();
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After cancel, four seconds of clock pass with no further tick and no onFinish.
        assertEquals(List.of("3000/0"), events);
    }
}
