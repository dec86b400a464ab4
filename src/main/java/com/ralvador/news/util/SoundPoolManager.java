/*
 * Plays short sound clips through one shared SoundPool. Clips are keyed by their source path, and
 * the audio comes from local copies in the voice cache directory. A path maps to a local file by
 * taking the text from its last '/' onward and appending it to CacheUtils.getVoiceDir, so every
 * path passed to those methods must contain a '/'. Loading is asynchronous: if the local file
 * exists, it is loaded and its sample id stored in soundIds; otherwise a download is requested
 * from AppService, and the path can be played only after a later call finds the file.
 * playWithCallback downloads by itself and loops the clip once it has loaded, and release clears
 * the singleton so the next getInstance builds a fresh pool.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.ralvador.core.AppCore;
import com.ralvador.core.service.AppService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class SoundPoolManager {

    private SoundPool soundPool;
    /**
     * Maps each source or asset path to the sample id returned by SoundPool.load. Play checks
     * treat a stored 0 the same as a missing entry.
     */
    private Map<String, Integer> soundIds;
    /**
     * Created lazily in getInstance, and the context of the first caller is kept for the life of
     * the instance.
     */
    private static SoundPoolManager instance;
    private Context context;
    /**
     * Set true only when loadAndPlay starts a looping stream or when resume is called. pauseAll,
     * pause, loadSound and release set it back to false.
     */
    private boolean playing = false;

    private SoundPoolManager(Context context) {
        this.context = context;
        this.soundIds = new HashMap<>();
        // Allows up to 12 streams to sound at once; the last argument is the sample-rate converter
        // quality.
        this.soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
    }

    public static SoundPoolManager getInstance(Context context) {
        if (null == instance) {
            instance = new SoundPoolManager(context);
        }
        return instance;
    }

    /**
     * 预加载音效
     */
    public void preloadSounds(Set<String> sounds) {
        if (sounds == null || sounds.isEmpty()) {
            return;
        }
        for (String sound : sounds) {
            // Example: "a/b/ding.mp3" gives "/ding.mp3", which is appended to the voice directory.
            // A path with no '/' makes lastIndexOf return -1, and substring then throws.
            String fileName = sound.substring(sound.lastIndexOf("/"));
            String filePath = CacheUtils.getVoiceDir(context) + fileName;
            // Paths already in soundIds are skipped, so preloading twice does not load duplicates.
            // A missing file only triggers a download and is not loaded here afterwards.
            if (!soundIds.containsKey(sound)) {
                if (AppUtils.isFileExists(filePath))
                    try {
                        soundIds.put(sound, soundPool.load(filePath, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                else {
                    AppService.sendDownloadVoice(context, sound);
                }

            }
        }
    }

    /**
     * 加载音效
     */
    public void loadSound(String path) {
        if (TextUtils.isEmpty(path))
            return;
        // Only loads and never starts playback, so a caller who wants sound has to call playSound
        // again after the asynchronous load finishes.
        playing = false;
        String fileName = path.substring(path.lastIndexOf("/"));
        String filePath = CacheUtils.getVoiceDir(context) + fileName;
        if (!soundIds.containsKey(path))
            if (AppUtils.isFileExists(filePath))
                soundIds.put(path, soundPool.load(filePath, 1));
            else
                AppService.sendDownloadVoice(context, path);
    }

    /**
     * Loads from the app's assets instead of the voice cache, keyed by the asset path. This skips
     * the duplicate check the other loaders do, so calling it again with the same path replaces
     * the stored id.
     */
    public void loadAsset(String path) {
        if (TextUtils.isEmpty(path))
            return;
        AssetManager assetManager = AppCore.getApplication().getAssets();
        try {
            AssetFileDescriptor fileDescriptor = assetManager.openFd(path);
            soundIds.put(path, soundPool.load(fileDescriptor, 1));
            fileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For a path that is not loaded, the first call only starts its load or download. Since
     * loading is asynchronous, no sound plays until a later call.
     */
    public void playSound(String path) {
        Integer soundId = soundIds.get(path);
        if (soundId != null && soundId != 0)
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        else
            loadSound(path);
    }

    public void pauseAll() {
        playing = false;
        soundPool.autoPause();
    }

    /**
     * If path is not loaded, its load starts and fallback plays meanwhile when it is loaded. If
     * neither is loaded, both loads start and nothing plays.
     */
    public void playWithFallback(String path, String fallback) {
        Integer soundId = soundIds.get(path);
        if (soundId != null && soundId != 0)
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        else {
            loadSound(path);
            soundId = soundIds.get(fallback);
            if (soundId != null && soundId != 0)
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            else
                loadSound(fallback);
        }
    }

    /**
     * Both the already-loaded case and the file-on-disk case go through loadAndPlay, which loads
     * the file again and replaces the stored id. The file is downloaded first only when it is
     * missing.
     */
    public void playWithCallback(final String path, final SoundCallBack callBack) {
        Integer soundId = soundIds.get(path);
        String fileName = path.substring(path.lastIndexOf("/"));
        final String filePath = CacheUtils.getVoiceDir(context) + fileName;
        if (soundId != null && soundId != 0)
            loadAndPlay(path, filePath, callBack);
        else if (AppUtils.isFileExists(filePath))
            loadAndPlay(path, filePath, callBack);
        else
            DownloadUtil.getInstance().download(path, filePath, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(Call call, okhttp3.Response response) {
                    // After the download, playback is skipped if the path has been loaded
                    // meanwhile or the pool was released, and in that case the callback gets
                    // neither success nor failure.
                    if (context != null && soundIds != null && !soundIds.containsKey(path) && soundPool != null)
                        loadAndPlay(path, filePath, callBack);
                }

                @Override
                public void onDownloadFailed(Call call, Exception e) {
                    if (callBack != null)
                        callBack.onFail();
                }
            });
    }


    private void loadAndPlay(String path, String filePath, final SoundCallBack callBack) {
        // load returns at once; the sample is not playable until the listener below reports it
        // complete.
        final int soundId = soundPool.load(filePath, 1);
        soundIds.put(path, soundId);
        // A SoundPool holds one load listener. Each call replaces the previous one, and it fires
        // for any sample that finishes loading, so only soundId's own load is acted on.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (sampleId != soundId)
                    return;
                // A non-zero status means this sample failed to load.
                if (status != 0) {
                    if (callBack != null)
                        callBack.onFail();
                    return;
                }
                // Checks soundPool again because release may run between the start of the load and
                // its completion. The stream id passed to onSuccess is what pause and resume
                // expect.
                if (context != null && soundPool != null) {
                    // Loops until paused
                    int streamId = soundPool.play(soundId, 1, 1, 1, -1, 1);
                    playing = true;
                    if (callBack != null)
                        callBack.onSuccess(streamId);
                }
            }
        });
    }


    /**
     * streamId is the value that SoundCallBack.onSuccess delivered, not a sample id from soundIds.
     */
    public void resume(int streamId) {
        playing = true;
        if (soundPool != null)
            soundPool.resume(streamId);
    }

    public void pause(int streamId) {
        playing = false;
        if (soundPool != null)
            soundPool.pause(streamId);
    }

    /**
     * After this call soundPool is null and the instance cannot be used; callers must get a new
     * one from getInstance.
     */
    public void release() {
        playing = false;
        if (soundIds != null)
            soundIds.clear();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        instance = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public interface SoundCallBack {

        void onSuccess(int id);

        void onFail();

    }


}
