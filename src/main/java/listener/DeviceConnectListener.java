package listener;

import com.ralvador.dlna.screening.bean.DeviceInfo;

/** Told when the player's casting device connects or disconnects (errorCode 0: no error). */
public interface DeviceConnectListener {
    void onConnect(DeviceInfo deviceInfo, int errorCode);

    void onDisconnect(DeviceInfo deviceInfo, int disconnectType, int errorCode);
}
