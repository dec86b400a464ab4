package dlna;

/** Told when the casting service is up (the device search runs) and when it went down. */
public interface DlnaConnectListener {
    void onConnected();

    void onDisconnected();
}
