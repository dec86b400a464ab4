package com.ralvador.news.receiver;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's job scheduler drops the work a JobIntentService is given; this one keeps it, so a test sees what the app's service was asked to do. */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    public static final List<Intent> intents = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        intents.add(work.getIntent());
        return super.enqueue(job, work);
    }

    /** The actions asked for, with the extras named (in that order), as "ACTION key=value ..." lines. */
    public static List<String> take(String... keys) {
        List<String> lines = new ArrayList<>();
        for (Intent intent : intents) {
            StringBuilder line = new StringBuilder(intent.getAction());
            for (String key : keys) {
                if (intent.hasExtra(key)) {
                    line.append(' ').append(key).append('=').append(intent.getExtras().get(key));
                }
            }
            lines.add(line.toString());
        }
        intents.clear();
        return lines;
    }
}
