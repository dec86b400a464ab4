/*
 * Inflates view_game_home_new into itself and keeps its icon and name views; setData then fills
 * them from one recommended game.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.R;
import com.ralvador.news.entity.GameCenterEntity;
import com.ralvador.news.util.AppUtils;

/**
 * One of the recommended games in the game centre's header: icon over name, a quarter of the row.
 */
public class GameHomeNewView extends LinearLayout {
    private final SimpleDraweeView mIcon;
    private final TextView mName;

    public GameHomeNewView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // A width of 0 with weight 1 gives each of these views an equal share of a horizontal
        // LinearLayout row.
        setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        inflate(context, R.layout.view_game_home_new, this);
        mIcon = (SimpleDraweeView) findViewById(R.id.game_icon);
        mName = (TextView) findViewById(R.id.game_name);
    }

    /**
     * Expects a non-null game; the icon URL is turned into a Uri by AppUtils.parseImageUri.
     */
    public void setData(GameCenterEntity.RecomInfoEntity game) {
        mIcon.setImageURI(AppUtils.parseImageUri(game.getIcon()));
        mName.setText(game.getName());
    }
}
