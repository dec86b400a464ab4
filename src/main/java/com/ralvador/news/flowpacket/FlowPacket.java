package com.ralvador.news.flowpacket;

import com.ralvador.news.util.ApiConfig;

/** The data-plan (flow packet) pages of the web host. */
public class FlowPacket {

    /** A link to the data-plan page (FlowPacketWebViewActivity's page). */
    public static boolean isFlowPacketUrl(String url) {
        return url != null && url.startsWith(ApiConfig.WEB + FlowPacketWebViewActivity.PATH);
    }
}
