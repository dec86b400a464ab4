/*
 * Checks the log sender against the test server from ServerTest. The log file is zipped and
 * uploaded to the raw upload endpoint. The url in that answer is then posted form-encoded to the
 * user log endpoint, a success toast appears, and the zip file is gone afterwards.
 */
package com.ralvador.news.util.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvador.core.CoreApp;
import com.ralvador.news.util.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import standin.MainLooper;
import standin.ServerTest;

/** Sending a log: the zipped file goes up, and the address the server gives back is saved for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class LoganSendLogRunnableTest extends ServerTest {

    @Test
    public void uploadedLogsAddressIsSavedForTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        // The global base url points at the server only while the sender is built and is restored
        // right after. The requests still reach the server, which shows that the address is taken
        // when the sender is constructed.
        String baseUrl = ApiConfig.Endpoints.baseUrl;
        ApiConfig.Endpoints.baseUrl = server.url();
        server.answer("/media/v1/app/raw/upload", 200, "{\"data\":[{\"url\":\"http://files.example/log.zip\"}]}");
        server.answer("/v3/user/user/userLog", 200, "{\"ok\":true}");
        File log = new File(app.getCacheDir(), "app.log");
        try (FileWriter out = new FileWriter(log)) {
            out.write("started\n");
        }

        LoganSendLogRunnable sender = new LoganSendLogRunnable();
        ApiConfig.Endpoints.baseUrl = baseUrl;
        sender.sendLog(log);
        MainLooper.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("日志上传成功！", ShadowToast.getTextOfLatestToast());
        // This is the url from the upload answer, form-encoded: ':' becomes %3A and '/' becomes
        // %2F.
        assertTrue(server.written("/v3/user/user/userLog").contains("url=http%3A%2F%2Ffiles.example%2Flog.zip"));
        assertFalse(new File(log.getPath() + ".zip").exists());
    }
}
