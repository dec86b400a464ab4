// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): a view that scrolls danmaku items from right to left on its own timer.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Scrolls added items across the view in onDraw, each from its own time, on a timer kept as a base
 * position plus uptime since start; the row count comes from the largest preventOverlapping key,
 * or 5, rather than from the library's layout of free rows.
 */
public class DanmakuView extends View {

    /** How long an item takes to cross the view at scroll speed factor 1, in ms. */
    public static final long DURATION = 3800;

    private final List<BaseDanmaku> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DanmakuContext config = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean shown = true;
    private long baseTime;
    private long startedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Takes the settings; the view reports prepared to its callback on the next main-loop turn. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        // The parser is never parsed in this stub, so its items are not shown, unlike the library.
        if (context != null) {
            config = context;
        }
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    /**
     * The drawing cache setting is ignored in this stub.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void start() {
        start(0);
    }

    /** Starts (or restarts) the timer at position ms. */
    public void start(long position) {
        baseTime = position;
        startedAt = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        invalidate();
    }

    /** The timer's position in ms. */
    public long getCurrentTime() {
        if (!started) {
            return baseTime;
        }
        return paused ? baseTime : baseTime + SystemClock.uptimeMillis() - startedAt;
    }

    public void seekTo(long position) {
        baseTime = position;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            baseTime = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (started && paused) {
            startedAt = SystemClock.uptimeMillis();
            paused = false;
            invalidate();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            items.add(item);
        }
        postInvalidate();
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        shown = false;
        setVisibility(INVISIBLE);
    }

    public boolean isShown() {
        return shown && super.isShown();
    }

    public void release() {
        started = false;
        prepared = false;
        callback = null;
        clearDanmakusOnScreen();
    }

    /** Drops the items on screen now and those still to come. */
    public void clearDanmakusOnScreen() {
        synchronized (items) {
            items.clear();
        }
        invalidate();
    }

    private int lineCount() {
        Map<Integer, Boolean> lines = config.maximumLines;
        int max = 0;
        if (lines != null) {
            for (Integer line : lines.keySet()) {
                max = Math.max(max, line);
            }
        }
        return max > 0 ? max : 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !shown) {
            return;
        }
        long now = getCurrentTime();
        long duration = (long) (DURATION * Math.max(config.scrollSpeedFactor, 0.1f));
        int width = getWidth();
        int lines = lineCount();
        int drawn = 0;
        boolean pending = false;
        synchronized (items) {
            Iterator<BaseDanmaku> iterator = items.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                BaseDanmaku item = iterator.next();
                long elapsed = now - item.getTime();
                if (elapsed < 0) {
                    pending = true;
                    continue;
                }
                if (elapsed > duration) {
                    iterator.remove();
                    continue;
                }
                if (config.maximumVisibleSize > 0 && drawn >= config.maximumVisibleSize) {
                    pending = true;
                    continue;
                }
                paint.setTextSize(item.textSize * config.scaleTextSize);
                config.cacheStuffer.measure(item, paint, false);
                float left = width - (width + item.paintWidth) * elapsed / duration;
                // Rows are picked by index modulo the line count, not by free space as in the
                // library.
                float top = (index++ % lines) * item.paintHeight;
                if (callback != null && elapsed < 50) {
                    callback.danmakuShown(item);
                }
                config.cacheStuffer.draw(item, canvas, left, top, paint);
                drawn++;
            }
        }
        if (callback != null) {
            callback.updateTimer(new DanmakuTimer(now));
            callback.drawingFinished();
        }
        if (!paused && (drawn > 0 || pending)) {
            postInvalidateOnAnimation();
        }
    }
}
