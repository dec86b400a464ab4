package com.ralvador.mall.event;

import com.ralvador.mall.model.AudienceModel;

/**
 * Posted on the default EventBus when an audience (ticket holder) was removed.
 */
public class AudienceEvent {
    public final AudienceModel audience;

    public AudienceEvent(AudienceModel audience) {
        this.audience = audience;
    }
}
