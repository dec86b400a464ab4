/*
 * Sends the system download-complete broadcast for download ids kept in AppSharePreferences and
 * checks what follows. When an app download completes, the package installer is opened through a
 * content URI and the stored id and model are cleared; when the download carried ad values (ct and
 * pgid), the ad feedback report service is started as well. A completed plugin download goes out
 * as an install intent collected in QueuedWork, and the plugin's version is saved. An id that was
 * never recorded is ignored, and a recorded download with no file shows a failure toast. setUp
 * registers an installer activity for APK views.
 */
package com.ralvador.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.core.CoreApp;
import com.ralvador.news.R;
import com.ralvador.news.model.PluginDownloadModel;
import com.ralvador.news.model.PluginModel;
import com.ralvador.news.util.AdsDownloadHelper;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DownloadManager2;
import com.ralvador.news.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** A finished system download: an app the app asked for is installed (an ad's app is reported), a plugin is handed to the service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = QueuedWork.class)
public class DownloadCompleteReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both static context holders are set to this test's application before any download is
        // started.
        CoreApp.init(app);
        AdsUtils.appContext = app;
        // The list is static and outlives a test, so it is cleared to keep earlier install intents
        // from counting here.
        QueuedWork.intents.clear();
        // FileProvider keeps each authority's folders for the process; every test has its own files folder
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // With this activity and filter, an ACTION_VIEW intent with the APK MIME type resolves to
        // an activity on this package manager.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
    }

    /**
     * Idling the main looper after the broadcast lets the receiver and anything it posts run
     * before the assertions.
     */
    private void finished(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAdsAppOnceDownloadedOpensTheInstallerAndIsReported() {
        // ct9 and 1.3.1 are passed as ad values; they come back below as the report's ct and pgid.
        DownloadManager2.download(app, "https://cdn.example.com/game.apk", null, null, "game.apk", true, "ct9", "1.3.1", false, false, true, null);
        // The download is found by the first id DownloadManager2 saved.
        long id = AppSharePreferences.getDownloadIds(app).get(0);

        finished(id);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.ralvador.news.provider", install.getData().toString().substring(0, 36));
        // Once handled, both the id and its stored model are gone.
        assertEquals(Collections.emptyList(), AppSharePreferences.getDownloadIds(app));
        assertNull(AppSharePreferences.getDownloadModel(app, id));
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(AdsService.ADS_FEEDBACK_REPORT, report.getAction());
        AdsFeedbackModel feedback = report.getParcelableExtra("com.ralvador.ads.sdk.extra.ADS_FEEDBACK_REPORT");
        // The three fields are joined into one string so that any mismatch shows all of them: pgid
        // and ct from the download call, and the report's tcode.
        assertEquals("1.3.1 ct9 100014", feedback.pgid + " " + feedback.ct + " " + feedback.tcode);
    }

    @Test
    public void theAppsOwnApkIsInstalledWithoutAnAdReport() {
        // The download is started through AppUtils.downloadApk with no ad values given here, and
        // no report service is expected afterwards.
        AppUtils.downloadApk(app, "https://cdn.example.com/ralvador_news_5.apk");
        long id = AppSharePreferences.getDownloadIds(app).get(0);

        finished(id);

        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Collections.emptyList(), AppSharePreferences.getDownloadIds(app));
    }

    @Test
    public void aDownloadTheAppDidNotAskForIsLeftAlone() {
        // Id 7 is recorded but the broadcast is for 99, so the stored id must be left in place.
        AppSharePreferences.saveDownloadId(app, 7);

        finished(99);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Collections.singletonList(7L), AppSharePreferences.getDownloadIds(app));
    }

    @Test
    public void aDownloadWithNoFileSaysItFailed() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Enqueued straight on the system DownloadManager with an empty destination, so the
        // completed download has no file to open.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse("https://cdn.example.com/lost.apk")).setDestinationUri(Uri.EMPTY));
        AppSharePreferences.saveDownloadId(app, id);

        finished(id);

        assertEquals(app.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Collections.emptyList(), AppSharePreferences.getDownloadIds(app));
    }

    @Test
    public void aPluginOnceDownloadedIsHandedToTheServiceToInstall() {
        // A one-element array lets the anonymous callback hand the id out, since captured locals
        // must be effectively final.
        long[] started = new long[1];
        DownloadManager2.download(app, "https://cdn.example.com/scores.apk", null, null, "scores.apk", true, null, null, false, false, true,
                new DownloadManager2.DownloadCallback() {
                    public void onSuccess(long downId) { started[0] = downId; }
                    public void onFailed() { }
                });
        // Read after download returns; if onSuccess has not run by then, the id stays 0.
        long id = started[0];
        PluginDownloadModel download = new PluginDownloadModel();
        download.type = "plugin";
        download.downloadId = id;
        PluginModel plugin = new PluginModel();
        plugin.packagename = "com.example.scores";
        plugin.version = 3;
        recordPluginDownload(app, "scores.apk", download, plugin);

        finished(id);

        assertEquals(1, QueuedWork.intents.size());
        Intent install = QueuedWork.intents.get(0);
        // Action and package name are checked in one string, and the path must end with the file
        // name given to the download.
        assertEquals("ACTION_INSTALL_PLUGIN com.example.scores", install.getAction() + " " + install.getStringExtra("name"));
        assertEquals(true, install.getStringExtra("path").endsWith("/scores.apk"));
        SharedPreferences prefs = PreferenceUtils.getPreferences(app);
        assertEquals(3, prefs.getInt("plugin_version_com.example.scores", 0));
        // The default of true means this false can only be a value that was actually stored, so
        // the downloading flag has been cleared.
        assertFalse(prefs.getBoolean("plugin_downloading_com.example.scores", true));
        // Once the plugin is handled, its file name is dropped from the pending names.
        assertEquals(Collections.emptyList(), AppSharePreferences.getPluginDownloadNames(app));
    }

    /**
     * Keeps a plugin download under its file name, as a plugin download the app starts would be kept: the download (its type and system download id)
     * and the plugin it brings, for when the download completes.
     */
    private static void recordPluginDownload(Context context, String fileName, PluginDownloadModel download, PluginModel plugin) {
        java.util.List<String> names = AppSharePreferences.getPluginDownloadNames(context);
        // A null list means no names were stored yet, so a new one is started.
        if (names == null) {
            names = new java.util.ArrayList<>();
        }
        // A file name recorded twice is still kept only once.
        if (!names.contains(fileName)) {
            names.add(fileName);
        }
        // The names go in as fastjson JSON and the download and plugin as Gson JSON; commit writes
        // before it returns, so the entries are stored before the broadcast is sent.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("plugin_download_names", com.alibaba.fastjson.JSON.toJSONString(names))
                .putString("plugin_download_" + fileName, new com.google.gson.Gson().toJson(download))
                .putString("plugin_" + fileName, new com.google.gson.Gson().toJson(plugin))
                .commit();
    }
}
