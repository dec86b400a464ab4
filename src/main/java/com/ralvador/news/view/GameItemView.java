/*
 * Binds one game entry to a horizontal row. The constructor inflates the row layout into this
 * LinearLayout and keeps its icon, name and description views. setData fills those three views
 * from a game list entity, and it needs the constructor to have found them first.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.R;
import com.ralvador.news.entity.GameCenterEntity;
import com.ralvador.news.util.AppUtils;

/**
 * One game of the game centre: icon, name and description (the header's hot game and the rows of
 * the game list).
 */
public class GameItemView extends LinearLayout {
    private final SimpleDraweeView mIcon;
    private final TextView mName;
    private final TextView mDesc;

    public GameItemView(Context context) {
        this(context, null);
    }

    public GameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // inflate attaches the layout's children to this view, so the findViewById calls below
        // find them among this view's own children.
        inflate(context, R.layout.view_game_item, this);
        mIcon = (SimpleDraweeView) findViewById(R.id.game_icon);
        mName = (TextView) findViewById(R.id.game_name);
        mDesc = (TextView) findViewById(R.id.game_desc);
    }

    public void setData(GameCenterEntity.GameListEntity game) {
        mIcon.setImageURI(AppUtils.parseImageUri(game.getIcon()));
        mName.setText(game.getName());
        mDesc.setText(game.getDesc());
    }
}
