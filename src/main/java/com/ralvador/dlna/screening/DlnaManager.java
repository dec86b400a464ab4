package com.ralvador.dlna.screening;

import com.ralvador.dlna.screening.bean.DeviceInfo;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.List;

import dlna.DeviceConnectCallback;
import dlna.DeviceRegistryListener;
import dlna.DlnaConnectListener;

/**
 * The casting (DLNA) service: the device search on the control point's registry and the listeners of the
 * devices it finds. The projection screen registers, which starts the search; stopSearch ends it.
 */
public class DlnaManager implements Registry.RegistryListener {

    private static final DlnaManager INSTANCE = new DlnaManager();
    /** Whether the service searches as soon as it starts; the projection screen starts its search itself. */
    private static boolean searchEnabled = true;

    private final List<DeviceRegistryListener> deviceListeners = new ArrayList<>();
    private DlnaConnectListener connectListener;
    private boolean searching;

    public static DlnaManager getInstance() {
        return INSTANCE;
    }

    public static void setSearchEnabled(boolean enabled) {
        searchEnabled = enabled;
    }

    /** Starts the service for the screen (told through connectListener) and its device search. */
    public void registerConnectListener(DeviceConnectCallback callback, DlnaConnectListener connectListener) {
        this.connectListener = connectListener;
        if (!searching) {
            searching = true;
            Registry.getInstance().addListener(this);
        }
        connectListener.onConnected();
    }

    /** The devices found so far go to the listener at once, then each change. */
    public void addDeviceListener(DeviceRegistryListener listener) {
        if (!deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
        listener.onDevicesChanged(devices());
    }

    public void removeDeviceListener(DeviceRegistryListener listener) {
        deviceListeners.remove(listener);
    }

    /** Ends the search: the registry is no longer listened to, and the screen's listeners are dropped. */
    public void stopSearch() {
        Registry.getInstance().removeListener(this);
        searching = false;
        deviceListeners.clear();
        if (connectListener != null) {
            DlnaConnectListener listener = connectListener;
            connectListener = null;
            listener.onDisconnected();
        }
    }

    private List<DeviceInfo> devices() {
        List<DeviceInfo> list = new ArrayList<>();
        for (Device device : Registry.getInstance().getDevices()) {
            DeviceInfo info = new DeviceInfo(device, device.getDisplayString());
            info.setPosition(list.size());
            list.add(info);
        }
        return list;
    }

    private void notifyDevices() {
        List<DeviceInfo> list = devices();
        for (DeviceRegistryListener listener : new ArrayList<>(deviceListeners)) {
            listener.onDevicesChanged(list);
        }
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        notifyDevices();
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        notifyDevices();
    }
}
