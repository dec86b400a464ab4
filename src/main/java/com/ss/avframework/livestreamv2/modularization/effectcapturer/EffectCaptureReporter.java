/*
 * Builds JSON monitoring records about video capture and hands them to the builder's log monitor
 * under the name "live_client_monitor_log". If no AVLog kibana device is set yet, the constructor
 * installs a process-wide filter that turns AVLog lines into the same kind of record. Each report
 * method posts its work to the shared handler, so observer callbacks and uploads run on that
 * handler's thread. Each such record gets event_key, timestamp, project key, SDK version and
 * product line from createCommonLog, then a running event index and app-alive UUID in onReport.
 * start and stop only toggle a Runnable that keeps reposting itself.
 */
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ss.avframework.livestreamv2.core.LiveCore;
import com.ss.avframework.utils.AVLog;
import com.ss.avframework.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
class EffectCaptureReporter implements Runnable {
    /**
     * Thread on which all report work and the periodic Runnable run.
     */
    private Handler mWorkHandler;
    private final IEffectCaptureObserver mObserver;
    @Deprecated
    private int mReportPeriodSeconds; //开启时将会按固定间隔进行上报
    /**
     * Receives every record; when null, reports are built but dropped.
     */
    private LiveCore.Builder.ILogMonitor mMonitor;
    /**
     * Gates rescheduling in run(); set by start, cleared by stop.
     */
    private boolean mRunning;
    private final String mProjectKey;

    /**
     * Copies period, monitor and project key from the builder, and raises the period to at least 2
     * seconds.
     */
    public EffectCaptureReporter(Handler handler, EffectCapturerBuilder builder, IEffectCaptureObserver observer) {
        mWorkHandler = handler;
        mObserver = observer;
        mReportPeriodSeconds = builder.getReportPeriodSeconds();
        mMonitor = builder.getLogMonitor();
        mProjectKey = builder.getProjectKey();


        // The filter is installed only once per process; later reporters leave it in place, and it
        // keeps reading mMonitor of the reporter that installed it.
        if (!AVLog.isLogKibanaDeviceSet()) {
            AVLog.setupLogKibanaDevice(new AVLog.ILogFilter() {
                @Override
                public void print(int level, String tag, String message, Throwable t) {
                    // A null event makes the record's event_key "live_sdk_log".
                    print(level, tag, null, message, t);
                }

                @Override
                public void printJson(int level, String tag, String event, String message, Throwable t) {
                    // The stack trace is appended as text; with a null message, string
                    // concatenation yields "null Cause:..." first.
                    if (t != null) {
                        message += " Cause:" + Log.getStackTraceString(t);
                    }

                    // A local copy keeps the null check and the call on the same reference.
                    LiveCore.Builder.ILogMonitor monitor = mMonitor;
                    if (monitor != null) {
                        try {
                            JSONObject msg = new JSONObject();
                            // The message is parsed as JSON text; if parsing fails, msg stays an
                            // empty object and only the added fields are sent.
                            if (!TextUtils.isEmpty(message)) {
                                try {
                                    msg = new JSONObject(message);
                                } catch (Throwable e) {
                                }
                            }
                            // The three-argument createCommonLog writes the common fields into msg
                            // itself, so parsed and common fields share one top-level object.
                            JSONObject log = createCommonLog(event == null ? "live_sdk_log" : event, System.currentTimeMillis(), msg);
                            log.put("clockMs", TimeUtils.currentTimeMs());
                            log.put("level", level);
                            log.put("tag", tag);
                            log.put("livecore_event_index", LiveCore.sUploadLogIndex.incrementAndGet());
                            log.put("livecore_app_alive_uuid", LiveCore.sUploadLogUUID);
                            // Any failure above is swallowed so that logging never throws into the
                            // caller.
                            monitor.onLogMonitor("live_client_monitor_log", log);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void print(int level, String tag, String event, String message, Throwable t) {
                    if (t != null) {
                        message += " Cause:" + Log.getStackTraceString(t);
                    }

                    LiveCore.Builder.ILogMonitor monitor = mMonitor;
                    if (monitor != null) {
                        try {
                            // Unlike printJson, the common fields stay at the top level and the
                            // details are nested under "message".
                            JSONObject log = createCommonLog(event == null ? "live_sdk_log" : event, System.currentTimeMillis());

                            JSONObject msg = new JSONObject();

                            msg.put("clockMs", TimeUtils.currentTimeMs());
                            msg.put("level", level);
                            msg.put("tag", tag);
                            msg.put("msg", message);
                            msg.put("livecore_event_index", LiveCore.sUploadLogIndex.incrementAndGet());
                            msg.put("livecore_app_alive_uuid", LiveCore.sUploadLogUUID);

                            log.put("message", msg);
                            monitor.onLogMonitor("live_client_monitor_log", log);
                        } catch (Throwable e) {
                        }
                    }
                }
            });
        }
        // For example, a configured period of 0 becomes 2, so run() reposts every 2000 ms.
        if (mReportPeriodSeconds < 2) {
            mReportPeriodSeconds = 2;
        }
    }

    /**
     * Mutates and returns the given object; a null argument yields a fresh empty object without
     * the common fields.
     */
    private JSONObject createCommonLog(String event, long timestamp, JSONObject log) throws Exception {
        if (log != null) {
            log.put("event_key", event)
                    .put("timestamp", timestamp)
                    .put("project_key", mProjectKey)
                    .put("live_sdk_version", "14.3.0.62")
                    .put("product_line", "live");
            return log;
        }
        return new JSONObject();
    }

    /**
     * Returns only the inner "LiveCoreEffectCapture" object, filled from the capturer's current
     * values, and posts nothing to the handler.
     */
    public static JSONObject getReport(EffectCapturer capturer, VideoCaptureLite capture, EffectCapturerBuilder builder) throws Exception {
        JSONObject log = new JSONObject();
        JSONObject logLC = new JSONObject();
        IEffectCapturer.IVideoRender videoRender = capturer.getVideoRender();
        log.put("LiveCoreEffectCapture", logLC);

        IEffectCapturer.IVideoCapturerEffect videoEffect = capturer.getVideoEffect();
        // Reports 0 when no video effect is attached.
        int detect = videoEffect != null ? videoEffect.getBlackFrameDetectResult() : 0;
        logLC.put("captureWidth", capturer.getCaptureWidth());
        logLC.put("captureHeight", capturer.getCaptureHeight());
        logLC.put("captureFps", capturer.getCaptureFps());
        logLC.put("adaptedWidth", capturer.getWidth());
        logLC.put("adaptedHeight", capturer.getHeight());
        logLC.put("adaptedFps", capturer.getRealFps());
        // Adding 0.5 before the int cast rounds to the nearest whole fps, e.g. 29.6 becomes 30.1
        // and then 30; with no render the value is 0.0.
        logLC.put("previewFps", videoRender != null ? ((int) (capturer.getVideoRender().getRenderFps() + 0.5f)) : 0.0);
        // -1 marks a missing capture object, which no real retry count can equal.
        logLC.put("camRetryCounts", capture != null ? capture.getCameraRetryCounts() : -1);
        if (capture != null) {
            logLC.put("videoCaptureDevice", capture.getVideoCaptureDevice());
        }
        logLC.put("version", "14.3.0.62");
        logLC.put("builderInfo", builder.toStringLite());
        logLC.put("isEnableBlackFrameCheck", builder.isEnableVideoBlackFrameCheck() ? "true" : "false");
        logLC.put("blackFrameDCheckResult", detect);

        return logLC;
    }

    /**
     * Logs the record locally, then adds the index and UUID to the same object before the upload.
     * The index counter is shared with the filter records, so each upload gets the next number.
     */
    private void onReport(JSONObject json) {
        LiveCore.Builder.ILogMonitor monitor = mMonitor;
        if (monitor != null) {
            AVLog.iod("EffectCaptureReporter", json.toString());
            try {
                json.put("livecore_event_index", LiveCore.sUploadLogIndex.incrementAndGet());
                json.put("livecore_app_alive_uuid", LiveCore.sUploadLogUUID);
            } catch (JSONException e) {
                // A failure here is only printed; the record is still uploaded.
                e.printStackTrace();
            }
            monitor.onLogMonitor("live_client_monitor_log", json);
        }
    }

    /**
     * Notifies the observer with the switch-capture code, then uploads the elapse time and device
     * id as "first_actual_camera_frame_elapse".
     */
    public void reportCameraFirstVideoFrame(final long elapseMs, final int deviceId) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                mObserver.onEffectCaptureInfo(null,
                        IEffectCaptureObserver.CodeType.kEventVideoSwitchCapture,
                        0, 0, null);
                try {
                    JSONObject json = createCommonLog("first_actual_camera_frame_elapse", System.currentTimeMillis());
                    json.put("elapseMs", elapseMs);
                    json.put("deviceId", deviceId);
                    onReport(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only uploads the record; the observer is not notified for this event.
     */
    public void reportFrameIntervalTimeout(final int elapseMs, final int lastDeviceId, final int currentDeviceId) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = createCommonLog("video_frame_interval_timeout", System.currentTimeMillis());
                    json.put("elapseMs", elapseMs);
                    json.put("lastDeviceId", lastDeviceId);
                    json.put("currentDeviceId", currentDeviceId);
                    onReport(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The target id is uploaded under the key "targetCaptureDeviceId".
     */
    public void reportSwitchCaptureElapse(final int elapseMs, final int currentCaptureDeviceId, final int currentTargetDeviceId) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                mObserver.onEffectCaptureInfo(null,
                        IEffectCaptureObserver.CodeType.kEventVideoSwitchCapture,
                        0, 0, null);
                try {
                    JSONObject json = createCommonLog("switch_video_capture_elapse", System.currentTimeMillis());
                    json.put("elapseMs", elapseMs);
                    json.put("currentCaptureDeviceId", currentCaptureDeviceId);
                    json.put("targetCaptureDeviceId", currentTargetDeviceId);
                    onReport(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Notifies the observer of the first captured frame before uploading its elapse time.
     */
    public void reportVideoFrameFirstElapseMs(final int elapseMs, final int deviceId) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                mObserver.onEffectCaptureInfo(null,
                        IEffectCaptureObserver.CodeType.kEventVideoCaptureFirstFrame,
                        0, 0, null);
                try {
                    JSONObject json = createCommonLog("first_video_capture_frame_elapse", System.currentTimeMillis());
                    json.put("elapseMs", elapseMs);
                    json.put("deviceId", deviceId);
                    onReport(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Notifies the observer of the first rendered frame; the upload carries only elapseMs.
     */
    public void reportVideoFrameFirstRenderElapseMs(final int elapseMs) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                mObserver.onEffectCaptureInfo(null,
                        IEffectCaptureObserver.CodeType.kEventVideoFirstRender,
                        0, 0, null);
                try {
                    JSONObject json = createCommonLog("first_video_render_frame_elapse", System.currentTimeMillis());
                    json.put("elapseMs", elapseMs);
                    onReport(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does no reporting itself; while mRunning it only reposts itself, and the flag check ends the
     * chain after stop.
     */
    @Override
    public void run() {
        if (mRunning) {
            // Period is in seconds, postDelayed expects milliseconds
            mWorkHandler.postDelayed(this, mReportPeriodSeconds * 1000L);
        }
    }

    public void start() {
        mRunning = true;
        // Removing pending posts first keeps repeated start calls from running two chains at once.
        mWorkHandler.removeCallbacks(this);
        mWorkHandler.post(this);
    }

    public void stop() {
        mRunning = false;
        // Clearing the flag covers a run already dequeued, and removeCallbacks drops the pending
        // one.
        mWorkHandler.removeCallbacks(this);
    }

    /**
     * Always returns a new object, unlike the three-argument form that fills a given one.
     */
    private JSONObject createCommonLog(String event, long timestamp) throws Exception {
        JSONObject log = new JSONObject();
        log.put("event_key", event)
                .put("timestamp", timestamp)
                .put("project_key", mProjectKey)
                .put("live_sdk_version", "14.3.0.62")
                .put("product_line", "live");
        return log;
    }

}
