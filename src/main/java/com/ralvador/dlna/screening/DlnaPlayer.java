package com.ralvador.dlna.screening;

import android.content.Context;

import com.ralvador.dlna.screening.bean.DeviceInfo;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;

import listener.ActionCallback;
import listener.DeviceConnectListener;
import media.PlayInfo;

/**
 * Casts to one device: connect to it, set what to play (the AVTransport's SetAVTransportURI), play and stop
 * through the control point; each action's outcome goes to its callback.
 */
public class DlnaPlayer {

    private final Context context;
    private DeviceInfo deviceInfo;
    private DeviceConnectListener connectListener;
    private PlayInfo media;

    public DlnaPlayer(Context context) {
        this.context = context;
    }

    public void setConnectListener(DeviceConnectListener listener) {
        connectListener = listener;
    }

    /** The device becomes the player's; the listener hears it connected. */
    public void connect(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        if (connectListener != null) {
            connectListener.onConnect(deviceInfo, 0);
        }
    }

    public void setMedia(PlayInfo media) {
        this.media = media;
    }

    /** Sets the media on the device, then plays it; a failure of either ends in onFailure. */
    public void play(final ActionCallback callback) {
        if (deviceInfo == null || media == null) {
            callback.onFailure(null, -1, deviceInfo == null ? "no device" : "no media");
            return;
        }
        execute(new ActionInvocation<>("SetAVTransportURI"), new ActionCallback() {
            public void onSuccess(ActionInvocation<?> action) {
                if (deviceInfo == null) {
                    callback.onFailure(action, -1, "no device");
                    return;
                }
                execute(new ActionInvocation<>("Play"), callback);
            }

            public void onFailure(ActionInvocation<?> action, int error, String msg) {
                callback.onFailure(action, error, msg);
            }

            public void onReceived(ActionInvocation<?> action, Object... extra) {
                callback.onReceived(action, extra);
            }
        });
    }

    public void stopCasting(ActionCallback callback) {
        if (deviceInfo == null) {
            callback.onFailure(null, -1, "no device");
            return;
        }
        execute(new ActionInvocation<>("Stop"), callback);
    }

    /** Drops the device; the listener hears it disconnected. */
    public void release() {
        DeviceInfo released = deviceInfo;
        deviceInfo = null;
        media = null;
        if (released != null && connectListener != null) {
            connectListener.onDisconnect(released, 0, 0);
        }
    }

    private void execute(ActionInvocation<?> action, final ActionCallback callback) {
        ControlPoint.getInstance().execute(deviceInfo.getDevice(), action, new ControlPoint.Callback() {
            public void success(ActionInvocation<?> invocation) {
                callback.onSuccess(invocation);
            }

            public void failure(ActionInvocation<?> invocation, int errorCode, String message) {
                callback.onFailure(invocation, errorCode, message);
            }
        });
    }
}
