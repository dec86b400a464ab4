package com.ralvador.event;

import com.ralvador.ads.sdk.model.AdsModel;

import java.util.List;

/** Posted with the ads of a page; type names the page ("article"). */
public class AdsModelsEvent {
    public String type;
    public List<AdsModel> adsList;
}
