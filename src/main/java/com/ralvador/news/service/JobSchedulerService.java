/*
 * Shows a scheduled push notification when the system starts this job. It reads the title,
 * content, request code, link, time window and type from the job extras and passes them to
 * NotifyUtils.showNotification in one synchronous call.
 */
package com.ralvador.news.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.PersistableBundle;

import com.ralvador.news.util.NotifyUtils;

/**
 * 适用于Android api 21以上，使用JobScheduler调用JobService显示消息推送。
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService{

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        PersistableBundle persistableBundle = jobParameters.getExtras();
        String title = persistableBundle.getString("title");
        String content = persistableBundle.getString("content");
        // Bundle keys and parameters do not line up by name: the int "id" becomes the request
        // code, and the string "type" is passed as the final argument. A missing key yields the
        // bundle default, 0 or null.
        int requestCode = persistableBundle.getInt("id");
        String link = persistableBundle.getString("link");
        long begin = persistableBundle.getLong("begin");
        long end = persistableBundle.getLong("end");
        String id = persistableBundle.getString("type");
        NotifyUtils.showNotification(this,title,content,requestCode,link,begin,end,id);
        /**
         * 返回false表示已经在onStartJob方法中执行了所有的工作任务，
         * 返回true表示该任务仍在一个线程中执行，后续需要调用jobFinished()方法来告知系统任务执行完毕。
         */
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false tells JobScheduler not to reschedule the job if it is stopped early.
        return false;
    }
}
