package com.ralvador.news.util.network;

/** Network change: isOff when there is no connection, isWifi on Wi-Fi, info a text for the user. */
public interface NetworkStateListener {
    void onNetworkChanged(boolean isOff, boolean isWifi, boolean isFlowPacketNormal, String info);
}
