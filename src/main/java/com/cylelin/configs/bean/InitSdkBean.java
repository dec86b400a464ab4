package com.cylelin.configs.bean;

import android.content.Context;

/**
 * One ad network to start: its channel name (Ubix, KS, ...), its app id at that network and the
 * context to start it with.
 */
public class InitSdkBean {
    private String channelName;
    private String initId;
    private Context context;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getInitId() {
        return initId;
    }

    public void setInitId(String initId) {
        this.initId = initId;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
