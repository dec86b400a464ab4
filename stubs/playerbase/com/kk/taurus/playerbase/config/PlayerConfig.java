// Stand-in for PlayerBase (com.kk.taurus.playerbase) PlayerConfig: which decoder plan plays videos.
package com.kk.taurus.playerbase.config;

public class PlayerConfig {
    /** The system MediaPlayer plan. */
    public static final int PLAN_ID_MEDIA_PLAYER = 0;
    private static int sDefaultPlanId = PLAN_ID_MEDIA_PLAYER;

    /** The default decoder plan id. */
    public static int getDefaultPlanId() {
        return sDefaultPlanId;
    }
}
