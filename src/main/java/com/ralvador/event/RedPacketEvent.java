package com.ralvador.event;

import com.ralvador.ads.sdk.model.AdsModel;

import java.util.List;

/** Posted when red packets arrive for a page; channel or type names the page ("article"). */
public class RedPacketEvent {
    public String type;
    public String channel;
    public List<AdsModel> packets;
    public List<AdsModel> items;
}
