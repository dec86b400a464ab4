package android.support.v4.app;

import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * The app's JobIntentService: a start request reaches onStart first, so a subclass may handle it
 * there; what it hands on to super.onStart is queued for onHandleWork.
 */
public abstract class AppJobIntentService extends JobIntentService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStartCommand(intent, 0, startId);
    }
}
