package performance;

import com.alvoro.core.Logger2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start-up time tracer: the durations of the application's init steps, by step name (recorded by
 * CustomTinkerLikeAop while the tracer is on), kept for the process and logged.
 */
public class PerformanceTracer {

    private static final PerformanceTracer INSTANCE = new PerformanceTracer();

    private final Map<String, Long> durations = new LinkedHashMap<>();

    public static PerformanceTracer getInstance() {
        return INSTANCE;
    }

    public synchronized void recordDuration(String name, long millis) {
        durations.put(name, millis);
        Logger2.info("PerformanceTracer", name + ": " + millis + " ms (" + durations.size() + " steps)");
    }
}
