package com.ralvador.news.listener;

import com.ralvador.news.model.DarenTeamDataModel;

/** Click on a team in the expert team list. */
public interface OnTeamClickListener {
    void onTeamClick(DarenTeamDataModel dataModel);
}
