/*
 * Opens the player page through ARouter once CustomOnClickListener reports a tap that ended inside
 * the view. The player id and refer are passed as route extras, and the context given at
 * construction starts the navigation.
 */
package com.ralvador.news.listener;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/** A tap on a player name or photo opens the player page. */
public class PlayerClick extends CustomOnClickListener {

    private final String personId;
    private final int type;
    private final Context context;
    private final String refer;
    private final Object weexInfo;

    public PlayerClick(String personId, Context context) {
        // Short form: type 0 with no refer and no weexInfo, so the route gets a null msg_refer.
        this(personId, 0, context, null, null);
    }

    public PlayerClick(String personId, int type, Context context, String refer, Object weexInfo) {
        this.personId = personId;
        this.type = type;
        this.context = context;
        this.refer = refer;
        this.weexInfo = weexInfo;
    }

    @Override
    public boolean onClicked() {
        ARouter.getInstance()
                .build("/data/PlayerInfo")
                .withString("playerId", personId)
                .withString("msg_refer", refer)
                .navigation(context);
        // Returning true makes onTouch report the ACTION_UP as handled.
        return true;
    }
}
