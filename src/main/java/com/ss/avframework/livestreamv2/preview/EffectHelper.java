/*
 * Sets up an audio device module and an effect filter manager for a preview, and tears them down
 * again on a work thread. init must run first: it builds the audio module with the given channel
 * count and sample rate, then creates the filter manager from a stub audio input, the GL handler
 * and that module, and configures the effect at the capture size. Starting and stopping the audio
 * player and release are posted to the work thread handler, so they run in order with the other
 * tasks there and return before the work is done.
 */
package com.ss.avframework.livestreamv2.preview;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ss.avframework.engine.AudioDeviceModule;
import com.ss.avframework.engine.AudioTrack;
import com.ss.avframework.livestreamv2.IInputAudioStream;
import com.ss.avframework.livestreamv2.filter.FilterManager;
import com.ss.avframework.mixer.AudioMixer;
import com.ss.avframework.utils.AVLog;
import com.ss.avframework.utils.TEBundle;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

class EffectHelper {
    private static final String TAG = "effectHelper";

    /**
     * Runs the player start/stop and release tasks; it is also the thread handed to the audio
     * device module.
     */
    private Handler mWorkThreadHandler;
    /**
     * Passed only to the filter manager at creation.
     */
    private Handler mGlHandler;
    private Context mContext;
    private final String mEffectPath;
    private AssetManager mAssetMgr;
    private Object mResourceFinder;
    private AudioDeviceModule mAudioDeviceModule;
    FilterManager getVideoFilterMgr() {
        return mFilterManager;
    }
    public Handler getWorkThreadHandler() {
        return mWorkThreadHandler;
    }
    private FilterManager mFilterManager;
    /**
     * Created in init and handed out by the stub stream's getMixerDescription; the stub's
     * setMixerDescription ignores its argument, so this instance is the one the filter manager
     * sees.
     */
    private AudioMixer.AudioMixerDescription mAudioMixerDescription;

    EffectHelper(Handler work, Handler gl, Context ctx, String path,AssetManager assetMgr, Object resourceFinder) {
        mWorkThreadHandler  = work;
        mGlHandler  = gl;
        mContext = ctx;
        mEffectPath = path;
        mAssetMgr = assetMgr;
        mResourceFinder = resourceFinder;
    }

    /**
     * initAdm must come first because FilterManager.create receives mAudioDeviceModule. Call once:
     * a second call replaces both references.
     */
    void init(int width, int height, int audioCh, int audioSample) {
        initAdm(audioCh, audioSample);
        mAudioMixerDescription = new AudioMixer.AudioMixerDescription();
        // The stub input reports no track, a sample rate and channel count of 0, drops every
        // pushed frame returning 0, and has no-op start, stop and release; only the mixer
        // description carries state.
        mFilterManager = (FilterManager) FilterManager.create(new IInputAudioStream() {
            @Override
            public String name() {
                return "test-1";
            }

            @Override
            public AudioTrack getAudioTrack() {
                return null;
            }

            @Override
            public int getSample() {
                return 0;
            }

            @Override
            public int getChannel() {
                return 0;
            }

            @Override
            public int pushAudioFrame(ByteBuffer data, int offset, int size, int channel, int sampleRate, long pts) {
                return 0;
            }

            @Override
            public void setMixerDescription(AudioMixer.AudioMixerDescription description) {

            }

            @Override
            public void release() {
            }

            @Override
            public int start() {
                return 0;
            }

            @Override
            public int stop() {
                return 0;
            }
            @Override
            public AudioMixer.AudioMixerDescription getMixerDescription() {
                return mAudioMixerDescription;
            }
        }, mContext, mGlHandler, null, mAudioDeviceModule);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("enable_ttnet_in_effect", false);
        } catch (JSONException e) {
            return;
        }
        // The effect is sized to the width and height given to init and tagged with the device
        // model string.
        mFilterManager.configEffect(width, height, mEffectPath, Build.MODEL, false, false, "" , mAssetMgr, mResourceFinder);
        mFilterManager.enable(true);
        mFilterManager.composerSetMode(1,0);
    }

    /**
     * The device callback ignores its three arguments. The render mixer is enabled and echo mode
     * turned off before the parameters are written.
     */
    private void initAdm(int channelCount, int sample) {
        mAudioDeviceModule = new AudioDeviceModule((a, b, c) -> {

        }, mContext, mWorkThreadHandler, 0);

        mAudioDeviceModule.enableEchoMode(false);
        AudioMixer mixer = mAudioDeviceModule.getRenderMixer();
        mixer.setEnable(true);

        mAudioDeviceModule.setupHeadsetListener();

        TEBundle bundle = mAudioDeviceModule.getParameter();
        // The same sample rate and channel count go into the general, VoIP capture and player keys
        // so the three agree; init(w, h, 2, 44100) sets every sample key to 44100 and every
        // channel key to 2.
        bundle.setInt("audio_sample", sample);
        bundle.setInt("audio_channels", channelCount);
        bundle.setInt("adm_audio_cap_sample_voip_mode", sample);
        bundle.setInt("adm_audio_cap_channel_voip_mode", channelCount);
        bundle.setInt("adm_audio_player_sample", sample);
        bundle.setInt("adm_audio_player_channel", channelCount);
        bundle.setDouble("adm_aec_volume_coeff", 2.0d);
        bundle.setBool("VoIPMode", true);
        bundle.setInt("audio_bit_width", 16);
        bundle.setInt("audio_aec_auto_switch", 0);


        // The edited bundle only takes effect once written back; it is released right after, so it
        // must not be used past this point.
        mAudioDeviceModule.setParameter(bundle);
        bundle.release();
    }

    /**
     * The filter manager is null-checked but the audio module is not, so release relies on init
     * having run. The player is stopped before recording, and both before the module is released.
     */
    public void release() {
        mWorkThreadHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (mFilterManager != null) {
                    mFilterManager.release();
                }
                mAudioDeviceModule.stopPlayer();
                mAudioDeviceModule.stopRecording();
                mAudioDeviceModule.release();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

    }

    /**
     * Returns 0 at once whatever happens; a non-zero startPlayer result surfaces only as a log
     * entry when the posted task runs, and the task does nothing if the module is null.
     */
    public int startAudioPlayer() {
        mWorkThreadHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (mAudioDeviceModule != null) {
                    int ret = mAudioDeviceModule.startPlayer();
                    if (ret != 0 ) {
                        AVLog.ioe(TAG, "mAudioDeviceModule.startPlayer has error");
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

        return  0;
    }

    /**
     * Like startAudioPlayer, the result is always 0 and a stopPlayer failure is only logged later
     * on the work thread.
     */
    public int stopAudioPlayer() {
        mWorkThreadHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (mAudioDeviceModule != null) {
                    int ret = mAudioDeviceModule.stopPlayer();
                    if (ret != 0 ) {
                        AVLog.ioe(TAG, "mAudioDeviceModule.stopPlayer has error");
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

        return 0;
    }
}
