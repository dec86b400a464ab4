// Stand-in for Cling's ControlPoint (org.fourthline.cling.controlpoint): sends actions to a device's services. This host
// has no UPnP network transport, so every action fails as an unreachable device's would.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Device;

public class ControlPoint {

    private static final ControlPoint INSTANCE = new ControlPoint();

    public static ControlPoint getInstance() {
        return INSTANCE;
    }

    public void execute(Device device, ActionInvocation<?> action, Callback callback) {
        callback.failure(action, 501, "no UPnP transport to " + device.getDisplayString());
    }

    public interface Callback {
        void success(ActionInvocation<?> action);

        void failure(ActionInvocation<?> action, int errorCode, String message);
    }
}
