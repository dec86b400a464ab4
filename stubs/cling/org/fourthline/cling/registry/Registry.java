// Stand-in for Cling's Registry (org.fourthline.cling.registry): the devices the control point found. No UPnP search runs
// on this host, so it holds only the devices added to it; its listeners hear of each device added or removed.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

    private static final Registry INSTANCE = new Registry();

    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    /** The control point's registry (one per process, as the app runs one UPnP service). */
    public static Registry getInstance() {
        return INSTANCE;
    }

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public void addDevice(Device device) {
        devices.add(device);
        for (RegistryListener listener : listeners) {
            listener.deviceAdded(this, device);
        }
    }

    public void removeDevice(Device device) {
        if (devices.remove(device)) {
            for (RegistryListener listener : listeners) {
                listener.deviceRemoved(this, device);
            }
        }
    }

    public Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    public interface RegistryListener {
        void deviceAdded(Registry registry, Device device);

        void deviceRemoved(Registry registry, Device device);
    }
}
