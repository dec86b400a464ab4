/*
 * Calls the JPush and Xiaomi receivers directly with messages built as each SDK would deliver
 * them, then checks three results: the work intents queued for the app's service, the activities
 * started on the application shadow, and the stored preferences. The QueuedWork shadow captures
 * each queued intent in a static list. take() turns that list into "ACTION key=value" lines and
 * then clears it, so each test reads its own batch once. setUp also clears the list, so work left
 * over by an earlier test class cannot leak in. The first test resolves broadcast actions against
 * the manifest, to check that each SDK's intents reach the expected receiver class.
 */
package com.ralvador.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.ralvador.core.CoreApp;
import com.ralvador.news.BaseSplashActivity;
import com.ralvador.news.ChannelNewsActivity;
import com.ralvador.news.util.PreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * What the JPush and Xiaomi push receivers do with what their SDK hands them (called as the SDK
 * calls them): a count goes to the app's service for the badge, a tapped push opens its page, and
 * arrivals, taps and registrations are reported through the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = QueuedWork.class)
public class PushMessageReceiversTest {
    /**
     * A link that the tests put in a push's extras or content. A tap on it is expected to open
     * ChannelNewsActivity, and the report line is expected to show it as the url.
     */
    private static final String NEWS_TAB = "ralvador://v1/home/news_tabs/5";
    /**
     * The extra keys that take() reads for report intents. Their order fixes the order of the
     * key=value pairs in every expected report line, so reordering this array means rewriting each
     * of those strings.
     */
    private static final String[] POINT = {"action", "url", "msg_id", "platform"};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        // The captured intents live in a static list shared by every test in the process, so it is
        // emptied here as well as inside take().
        QueuedWork.intents.clear();
    }

    /**
     * Builds a JPush notification with the fixed msgId "m1", which every expected report line
     * carries as msg_id=m1. The extras argument is raw JSON text, or null for a push that has no
     * extras.
     */
    private static NotificationMessage notification(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = "m1";
        message.notificationExtras = extras;
        return message;
    }

    /**
     * Builds a Xiaomi message whose id "x1" shows up as msg_id=x1 in the expected report lines.
     * The content is passed through unparsed, so the test can send non-JSON text.
     */
    private static MiPushMessage miMessage(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setMessageId("x1");
        message.setContent(content);
        return message;
    }

    /**
     * Builds a "register" command result whose first command argument is the registration id. The
     * tests pass result 0 for success and a non-zero code for a failed registration.
     */
    private static MiPushCommandMessage register(long result, String id) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand("register");
        message.setResultCode(result);
        message.setCommandArguments(Collections.singletonList(id));
        return message;
    }

    /**
     * Lists the receiver class names that the manifest declares for the action, limited to this
     * package. When category is true, the package name is added as a category; only the JPush
     * action is queried that way.
     */
    private List<String> receivers(String action, boolean category) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (category) intent.addCategory(app.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    @Test
    public void theManifestHandsEachSdkItsReceiver() {
        // Each action must resolve to exactly one receiver, so a duplicate or missing manifest
        // entry fails here.
        assertEquals(Collections.singletonList(JPushMessageReceiverExt.class.getName()), receivers("cn.jpush.android.intent.RECEIVE_MESSAGE", true));
        for (String action : new String[]{"com.xiaomi.mipush.RECEIVE_MESSAGE", "com.xiaomi.mipush.MESSAGE_ARRIVED", "com.xiaomi.mipush.ERROR"}) {
            assertEquals(Collections.singletonList(MiPushMessageReceiver.class.getName()), receivers(action, false));
        }
        assertEquals(Collections.singletonList(DownloadCompleteReceiver.class.getName()), receivers("android.intent.action.DOWNLOAD_COMPLETE", false));
    }

    @Test
    public void aJPushCountGoesToTheServiceAndOtherTextIsIgnored() {
        CustomMessage count = new CustomMessage();
        count.message = "5";
        CustomMessage text = new CustomMessage();
        text.message = "hello";

        // The text "5" is expected to become a count of 5. The text "hello" is expected to queue
        // nothing, which leaves a single line to read back.
        new JPushMessageReceiverExt().onMessage(app, count);
        new JPushMessageReceiverExt().onMessage(app, text);

        assertEquals(Collections.singletonList("NOTIFY_MESSAGE_COUNT COUNT=5"), QueuedWork.take("COUNT"));
    }

    @Test
    public void aTappedJPushOpensItsLinkOrTheAppAndIsReported() {
        new JPushMessageReceiverExt().onNotifyMessageOpened(app, notification("{\"url\":\"" + NEWS_TAB + "\"}"));
        new JPushMessageReceiverExt().onNotifyMessageOpened(app, notification(null));

        // Together the two taps start BaseSplashActivity and ChannelNewsActivity, and the test
        // reads them back in that order. The channel page's intent must carry push_type=true.
        assertEquals(BaseSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelNewsActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("push_type", false));
        // Both taps are reported as OPENED. The tap with no extras reports url=null, and
        // platform=0 marks JPush, where the Xiaomi tests expect platform=1.
        assertEquals(Arrays.asList("ACTION_REPORT_PUSH_POINT action=OPENED url=" + NEWS_TAB + " msg_id=m1 platform=0",
                "ACTION_REPORT_PUSH_POINT action=OPENED url=null msg_id=m1 platform=0"), QueuedWork.take(POINT));
    }

    @Test
    public void anArrivedJPushKeepsItsTimeByKindAndIsReported() {
        new JPushMessageReceiverExt().onNotifyMessageArrived(app, notification("{\"url\":\"" + NEWS_TAB + "\"}"));
        new JPushMessageReceiverExt().onNotifyMessageArrived(app, notification("{\"title\":\"no link\"}"));

        SharedPreferences prefs = PreferenceUtils.getPreferences(app);
        // last_push_time is stored as the text of a positive number. Because a news link arrived,
        // news_push_time must hold that same text, and with no game link game_push_time stays
        // unset.
        String time = prefs.getString("last_push_time", null);
        assertTrue(Long.parseLong(time) > 0);
        assertEquals(time, prefs.getString("news_push_time", null));
        assertNull(prefs.getString("game_push_time", null));
        assertEquals(Arrays.asList("ACTION_REPORT_PUSH_POINT action=RECEIVED url=" + NEWS_TAB + " msg_id=m1 platform=0",
                "ACTION_REPORT_PUSH_POINT action=RECEIVED url=null msg_id=m1 platform=0"), QueuedWork.take(POINT));
        // An arrival is only reported and stored; it must not open any screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aJPushRegistrationRegistersTheDevice() {
        // An empty registration id is still expected to queue one registration intent. Only the
        // PLATFORM key is read back, so no id shows in the line.
        new JPushMessageReceiverExt().onRegister(app, "");

        assertEquals(Collections.singletonList("ACTION_REGISTER_DEVICE PLATFORM=0"), QueuedWork.take("PLATFORM"));
    }

    @Test
    public void onlyAXiaomiNotifyWithANumberGoesToTheServiceAsACount() {
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        // Of these four messages, only the notify type whose content is a number should produce a
        // count. A message of another type, content that is not a number, and content that is not
        // JSON must each queue nothing and must not throw.
        receiver.onReceivePassThroughMessage(app, miMessage("{\"type\":\"notify\",\"content\":\"3\"}"));
        receiver.onReceivePassThroughMessage(app, miMessage("{\"type\":\"news\",\"content\":\"3\"}"));
        receiver.onReceivePassThroughMessage(app, miMessage("{\"type\":\"notify\",\"content\":\"three\"}"));
        receiver.onReceivePassThroughMessage(app, miMessage("not json"));

        assertEquals(Collections.singletonList("NOTIFY_MESSAGE_COUNT COUNT=3"), QueuedWork.take("COUNT"));
    }

    @Test
    public void aTappedXiaomiPushOpensItsLinkAnArrivedOneIsOnlyReported() {
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        // An arrival is reported as RECEIVED and opens nothing. The click on the same link then
        // opens the page and is reported as OPENED.
        receiver.onNotificationMessageArrived(app, miMessage("{\"url\":\"" + NEWS_TAB + "\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
        receiver.onNotificationMessageClicked(app, miMessage("{\"url\":\"" + NEWS_TAB + "\"}"));

        assertEquals(ChannelNewsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("ACTION_REPORT_PUSH_POINT action=RECEIVED url=" + NEWS_TAB + " msg_id=x1 platform=1",
                "ACTION_REPORT_PUSH_POINT action=OPENED url=" + NEWS_TAB + " msg_id=x1 platform=1"), QueuedWork.take(POINT));
    }

    @Test
    public void aXiaomiRegistrationSendsOnlyANewIdThatSucceeded() {
        // The stored id "old" is set first. A successful result carrying that same id must send
        // nothing, a non-zero result code must send nothing, and only "new" with result 0 may
        // queue a registration.
        PreferenceUtils.saveRegId(app, "old");
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        receiver.onReceiveRegisterResult(app, register(0, "old"));
        receiver.onReceiveRegisterResult(app, register(70000001, "failed"));
        receiver.onReceiveRegisterResult(app, register(0, "new"));

        assertEquals(Collections.singletonList("ACTION_REGISTER_DEVICE REGISTER_ID=new PLATFORM=1"), QueuedWork.take("REGISTER_ID", "PLATFORM"));
    }
}
