package dlna;

import com.ralvador.dlna.screening.bean.DeviceInfo;

import java.util.List;

/** Told the casting devices found so far, each time the list changes. */
public interface DeviceRegistryListener {
    void onDevicesChanged(List<DeviceInfo> deviceInfoList);
}
