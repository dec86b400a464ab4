package com.ralvador.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.dlna.screening.bean.DeviceInfo;
import com.ralvador.match.view.LivingProjectionView;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The casting screen lists the devices found and is left for the chosen one; casting to it ends in the failure the view shows (no UPnP network here). */
@RunWith(RobolectricTestRunner.class)
public class ProjectionActivityTest {

    private final Device tv = new Device("uuid:tv-1", "Living room TV");

    @After
    public void tearDown() {
        Registry.getInstance().removeDevice(tv);
    }

    @Test
    public void aFoundDeviceIsListedAndChosen() {
        ProjectionActivity screen = Robolectric.buildActivity(ProjectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Registry.getInstance().addDevice(tv);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        TextView row = list.getChildAt(1).findViewById(R.id.t1);
        assertEquals("Living room TV", row.getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void castingWithoutANetworkShowsTheFailure() {
        ProjectionActivity host = Robolectric.buildActivity(ProjectionActivity.class).setup().get();
        LivingProjectionView view = (LivingProjectionView) LayoutInflater.from(host).inflate(R.layout.view_living_projection, null);
        host.addContentView(view, new android.view.ViewGroup.LayoutParams(-1, -2));
        view.start(new DeviceInfo(tv, "Living room TV"), "Final", "http://127.0.0.1/live.m3u8", null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("链接失败", ((TextView) view.findViewById(R.id.t1)).getText().toString());
        assertEquals("再来一次", ((TextView) view.findViewById(R.id.t2)).getText().toString());
    }
}
