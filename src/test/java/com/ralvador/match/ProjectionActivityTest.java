/*
 * Drives the casting screen through the cling Registry singleton. Devices added there show as
 * rows, and tapping a row posts a ProjectionRequest on the default EventBus, which this test
 * catches with its own onEvent. The list is laid out by hand so its rows can be read, and its
 * first child is a header showing the search state. Each test ends by clearing the registry and
 * stopping the DLNA search, since both are shared between tests.
 */
package com.ralvador.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.dlna.screening.DlnaManager;
import com.ralvador.dlna.screening.bean.DeviceInfo;
import com.ralvador.match.view.LivingProjectionView;

import de.greenrobot.event.EventBus;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The casting screen lists the devices found and hands the chosen one on for casting; with none found it says so
 * after a minute. Casting to a device ends in the failure the view shows (no UPnP network here).
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionActivityTest {

    private final Device tv = new Device("uuid:tv-1", "Living room TV");
    /**
     * Set by onEvent when a ProjectionRequest is posted; it stays null if none is posted.
     */
    private ProjectionActivity.ProjectionRequest request;

    public void onEvent(ProjectionActivity.ProjectionRequest event) {
        request = event;
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The registry is one shared instance, so without this, devices added by one test would
        // still be listed in the next.
        for (Device device : Registry.getInstance().getDevices()) {
            Registry.getInstance().removeDevice(device);
        }
        DlnaManager.getInstance().stopSearch();
    }

    /** The list laid out as the screen shows it. */
    private static RecyclerView shown(ProjectionActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Measuring with 0 and 0 means an unspecified size. The fixed 1080 by 1920 layout that
        // follows makes the RecyclerView create its children, so getChildAt returns rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.t1)).getText().toString();
    }

    @Test
    public void aFoundDeviceIsListedAndChosenForCasting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectionActivity.class).putExtra("timestamp", 1234L);
        ProjectionActivity screen = Robolectric.buildActivity(ProjectionActivity.class, intent).setup().get();
        Registry.getInstance().addDevice(tv);
        RecyclerView list = shown(screen);

        // Child 0 is the header, so the first device sits at child 1.
        assertEquals("Living room TV", text(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Living room TV", request.getMDeviceInfo().getName());
        // The timestamp extra, 1234, travels with the request.
        assertEquals(1234L, request.getMTimestamp());
    }

    @Test
    public void aScreenClosedOnAChosenDeviceNoLongerFollowsTheDevicesFound() {
        ActivityController<ProjectionActivity> controller = Robolectric.buildActivity(ProjectionActivity.class).setup();
        Registry.getInstance().addDevice(tv);
        RecyclerView list = shown(controller.get());
        list.getChildAt(1).performClick();
        // After the chosen device closes the screen, the screen is taken through pause, stop and
        // destroy before more devices arrive.
        controller.pause().stop().destroy();
        // Adds TV 2 to TV 4, so four devices have been added in all, counting the first TV.
        for (int i = 2; i <= 4; i++) {
            Registry.getInstance().addDevice(new Device("uuid:tv-" + i, "TV " + i));
        }

        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void withNoDeviceTheSearchEndsAfterAMinuteAndStartsAgainOnATap() {
        ProjectionActivity screen = Robolectric.buildActivity(ProjectionActivity.class).setup().get();
        assertEquals("正在搜索投屏设备...", text(shown(screen).getChildAt(0)));

        // A minute of main-looper time with no device found ends the search, and the header
        // switches to the nothing-found message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        View header = shown(screen).getChildAt(0);
        assertEquals("未发现可用设备", text(header));
        // Tapping the header's t2 view starts the search again and brings back the searching text.
        header.findViewById(R.id.t2).performClick();
        assertEquals("正在搜索投屏设备...", text(shown(screen).getChildAt(0)));
    }

    @Test
    public void castingWithoutANetworkShowsTheFailureThenRetriesOrStops() {
        ProjectionActivity host = Robolectric.buildActivity(ProjectionActivity.class).setup().get();
        LivingProjectionView view = (LivingProjectionView) LayoutInflater.from(host).inflate(R.layout.view_living_projection, null);
        // The layout params -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        host.addContentView(view, new android.view.ViewGroup.LayoutParams(-1, -2));
        int[] retries = {0};
        int[] stops = {0};
        // The last two arguments count calls: the first counts stops and the second counts
        // retries.
        view.start(new DeviceInfo(tv, "Living room TV"), "Final", "http://127.0.0.1/live.m3u8",
                null, () -> stops[0]++, () -> retries[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        TextView info = view.findViewById(R.id.t1);
        TextView left = view.findViewById(R.id.t2);
        assertEquals("链接失败", info.getText().toString());
        assertEquals("再来一次", left.getText().toString());

        // The left key retries. It calls the retry callback once and shows the connecting text
        // with the device's name.
        left.performClick();
        assertEquals("正在连接 Living room TV", info.getText().toString());
        assertEquals(1, retries[0]);
        // t3 stops casting and calls the stop callback once.
        view.findViewById(R.id.t3).performClick();
        assertEquals(1, stops[0]);
    }
}
