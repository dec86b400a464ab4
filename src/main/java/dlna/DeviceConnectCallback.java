package dlna;

import com.ralvador.dlna.screening.bean.DeviceInfo;

/** Told when a casting device connects or disconnects (errorCode 0: no error). */
public interface DeviceConnectCallback {
    void onConnect(DeviceInfo deviceInfo, int errorCode);

    void onDisconnect(DeviceInfo deviceInfo, int type, int errorCode);
}
