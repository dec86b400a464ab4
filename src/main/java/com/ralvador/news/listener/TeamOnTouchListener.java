package com.ralvador.news.listener;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/** A tap on a team name or logo opens the team page (without a refer). */
public class TeamOnTouchListener extends CustomOnClickListener {

    private final String teamId;
    private final Context context;

    public TeamOnTouchListener(String teamId, Context context) {
        this.teamId = teamId;
        this.context = context;
    }

    @Override
    public boolean onClicked() {
        ARouter.getInstance()
                .build("/data/TeamInfo")
                .withString("teamId", teamId)
                .withBoolean("isGameround", true)
                .navigation(context);
        return true;
    }
}
