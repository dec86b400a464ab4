/*
 * Builds a static push-SDK log configuration from the app's LogConfig, then refines it with a
 * remote strategy entry and passes the result to a_2.e. setLogConfig fills the shared static
 * mVeLivePusherLogConfig, resets the retry counter and posts mRunnable on mHandler. The runnable
 * queries LiveStrategyManager and reposts itself while the answer is empty. Once it has an answer,
 * it overlays the fields that answer supplies and applies the config. The config object, handler
 * and counter are all static, so every call works on the same state.
 */
package com.prirovio.live;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.prirovio.common.applog.AppLogWrapper;
import com.prirovio.common.env.config.LogConfig;
import com.prirovio.common.utils.AppLogUtils;
import com.ss.avframework.live.VeLivePusherDef;
import com.ss.avframework.live.a_2;
import com.ss.videoarch.strategy.LiveStrategyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TTVeLivePusherSDK {
    private static final String TAG = "TTVeLivePusherSDK";
    public static final String LOG_SDK_QUERY_URL_CN = "https://log-report.cn.example"; // 国内
    public static final String LOG_SDK_QUERY_URL_GLOBAL = "https://log-report.global.example"; // 海外
    public static final int kVolcLogLevelDebug = 1;    ///<调试日志
    public static final int kVolcLogLevelTrace = 2;    ///<流程日志
    public static final int kVolcLogLeveLInfo = 3;     ///<状态日志
    public static final int kVolcLogLevelWarning = 4;  ///<告警日志
    public static final int kVolcLogLevelError = 5;    ///<错误日志
    public static final int kVolcLogLevelNone = 6;     ///<不显示日志

    /**
     * Single shared config: setLogConfig writes the base values and the runnable later overwrites
     * only the fields the strategy JSON carries.
     */
    private static VeLivePusherDef.VeLivePusherLogConfig mVeLivePusherLogConfig = new VeLivePusherDef.VeLivePusherLogConfig();
    /**
     * Created at class initialisation with the no-argument constructor, so it posts to the looper
     * of the thread that first loads this class.
     */
    private static Handler mHandler = new Handler();
    /**
     * Counts reposts of mRunnable; setLogConfig resets it to 0 so each call starts with the full
     * budget.
     */
    private static int mRetryCount;
    /**
     * Wraps the name in a JSON object and queries the strategy manager; a JSONException from
     * building that object is rethrown unchecked.
     */
    private static String getStrategyConfigByName(String strategyName) {
        JSONObject params = new JSONObject();
        try {
            params.put("strategyName", strategyName);
            return LiveStrategyManager.inst().getConfigAndStrategyByKeyInt(0, 51, "", params);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    // Polls the strategy config (up to 20 retries, 100 ms apart) and applies it to the log config.
    private static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String logsdkJsonStr = getStrategyConfigByName("live_stream_strategy_logsdk");
            Log.i(TAG, "======logsdkJsonStr:" + logsdkJsonStr);
            // Empty or null results are retried while fewer than 20 reposts have happened, so at
            // most 21 queries run over roughly two seconds.
            if (TextUtils.isEmpty(logsdkJsonStr) && mRetryCount < 20) {
                mRetryCount++;
                mHandler.postDelayed(this, 100);
            } else {
                // After the retry budget runs out with no answer, the branch below applies the
                // config exactly as setLogConfig left it.
                if (!TextUtils.isEmpty(logsdkJsonStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(logsdkJsonStr);
                        int enable = jsonObject.optInt("enable", -1);
                        // Only an explicit enable of 1 applies anything; any other value, or a
                        // missing key, leaves the config unapplied by this runnable.
                        if (enable == 1) {
                            int enableLogFile = jsonObject.optInt("enable_log_file", -1);
                            // File logging turns on only for exactly 1, while stdout below stays
                            // on unless the value is exactly 0, so a missing key turns file
                            // logging off but keeps stdout on.
                            if (enableLogFile == 1) {
                                mVeLivePusherLogConfig.enableLogFile = 1;
                            } else {
                                mVeLivePusherLogConfig.enableLogFile = 0;
                            }
                            int enableStdout = jsonObject.optInt("enable_stdout", -1);
                            if (enableStdout == 0) {
                                mVeLivePusherLogConfig.enableStdout = 0;
                            } else {
                                mVeLivePusherLogConfig.enableStdout = 1;
                            }
                            int enableThreadLoop = jsonObject.optInt("enable_thread_loop", -1);
                            if (enableThreadLoop == 1) {
                                mVeLivePusherLogConfig.enableThreadLoop = 1;
                            } else {
                                mVeLivePusherLogConfig.enableThreadLoop = 0;
                            }
                            int intervalSecond = jsonObject.optInt("interval_second", -1);
                            if (intervalSecond > 0) {
                                // Seconds to milliseconds, e.g. 5 gives 5000; values of 0 or less
                                // keep the existing interval.
                                mVeLivePusherLogConfig.intervalMs = intervalSecond * 1000;
                            }
                            int logExpireTimeDay = jsonObject.optInt("log_expire_time_day", -1);
                            if (logExpireTimeDay > 0) {
                                // Days to seconds, e.g. 7 gives 7 * 86400 = 604800.
                                mVeLivePusherLogConfig.logExpireTimeS = logExpireTimeDay * 24 * 60 * 60;
                            }
                            int logLevel = jsonObject.optInt("log_level", -1);
                            // Unlike the size and timeout fields, the level is always overwritten;
                            // a missing key (-1) maps to debug.
                            mVeLivePusherLogConfig.logLevel = getLogLevel(logLevel);
                            int maxLogSizeM = jsonObject.optInt("max_log_size_m", -1);
                            if (maxLogSizeM > 0) {
                                mVeLivePusherLogConfig.maxLogSizeM = maxLogSizeM;
                            }
                            int singleLogSize = jsonObject.optInt("single_log_size_m", -1);
                            if (singleLogSize > 0) {
                                mVeLivePusherLogConfig.singleLogSizeM = singleLogSize;
                            }
                            int httpTimeout = jsonObject.optInt("http_timeout", -1);
                            if (httpTimeout > 0) {
                                mVeLivePusherLogConfig.httpTimeoutMS = httpTimeout;
                            }
                            int httpUpdateTimeout = jsonObject.optInt("http_update_file_timeout", -1);
                            if (httpUpdateTimeout > 0) {
                                mVeLivePusherLogConfig.httpUploadFileTimeoutMS = httpUpdateTimeout;
                            }
                            a_2.e(mVeLivePusherLogConfig);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    a_2.e(mVeLivePusherLogConfig);
                }
            }
        }
    };

    /**
     * Maps 1 to 6 onto the matching level constants; 0 and every out-of-range value, such as -1 or
     * 7, fall back to debug.
     */
    private static int getLogLevel(int logLevel) {
        switch (logLevel) {
            case 0:
            case 1:
                return TTVeLivePusherSDK.kVolcLogLevelDebug;
            case 2:
                return TTVeLivePusherSDK.kVolcLogLevelTrace;
            case 3:
                return TTVeLivePusherSDK.kVolcLogLeveLInfo;
            case 4:
                return TTVeLivePusherSDK.kVolcLogLevelWarning;
            case 5:
                return TTVeLivePusherSDK.kVolcLogLevelError;
            case 6:
                return TTVeLivePusherSDK.kVolcLogLevelNone;
            default:
                break;
        }

        return TTVeLivePusherSDK.kVolcLogLevelDebug;
    }


    /**
     * A null argument returns before anything is posted, so no strategy query runs for it.
     */
    public static void setLogConfig(LogConfig logConfig) {
        if (logConfig == null) {
            return;
        }

        mVeLivePusherLogConfig.logLevel = getLogLevel(logConfig.getLogLevel());
        mVeLivePusherLogConfig.logPath = logConfig.getLogPath();
        mVeLivePusherLogConfig.enableStdout = logConfig.isEnableConsole() ? 1 : 0;
        mVeLivePusherLogConfig.enableLogFile = logConfig.isEnableLogFile() ? 1 : 0;
        mVeLivePusherLogConfig.maxLogSizeM = logConfig.getMaxLogSizeM();
        mVeLivePusherLogConfig.singleLogSizeM = logConfig.getSingleLogSizeM();
        mVeLivePusherLogConfig.logExpireTimeS = logConfig.getLogExpireTimeS();
        // The query URL is always set to the CN constant here; no step in this class picks the
        // global one.
        mVeLivePusherLogConfig.queryUrl = LOG_SDK_QUERY_URL_CN;
        mVeLivePusherLogConfig.logExpireTimeS = logConfig.getLogExpireTimeS();

        // The device id falls back to AppLogWrapper's id only when none is given and AppLogUtils
        // reports app log present; otherwise the given value is used even if empty.
        if (TextUtils.isEmpty(logConfig.getDeviceID()) && AppLogUtils.isAppLogExist()) {
            mVeLivePusherLogConfig.device_id = AppLogWrapper.getDid();
        } else {
            mVeLivePusherLogConfig.device_id = logConfig.getDeviceID();
        }
        mRetryCount = 0;
        // Posting rather than running directly defers the strategy query to the handler's looper
        // thread.
        mHandler.post(mRunnable);
    }
}
