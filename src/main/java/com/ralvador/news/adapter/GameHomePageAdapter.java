/*
 * Copies a game centre entity's game list into its own list and draws each game with a
 * GameItemView that it creates or reuses.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvador.news.entity.GameCenterEntity;
import com.ralvador.news.view.GameItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The game list under the game centre's header: one row per game of the entity's game_list.
 */
public class GameHomePageAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<GameCenterEntity.GameListEntity> mGames = new ArrayList<>();

    public GameHomePageAdapter(Context context) {
        mContext = context;
    }

    /** Shows the games of the entity in place of the earlier ones. */
    public void notifyDataSetChanged(GameCenterEntity entity) {
        mGames.clear();
        // A null entity or game list leaves the list empty, so the old games disappear instead of
        // staying on screen.
        if (entity != null && entity.getGame_list() != null) {
            mGames.addAll(entity.getGame_list());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGames.size();
    }

    @Override
    public GameCenterEntity.GameListEntity getItem(int position) {
        return mGames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a GameItemView; any other view is replaced by a
        // new one.
        GameItemView row = convertView instanceof GameItemView ? (GameItemView) convertView : new GameItemView(mContext);
        row.setData(getItem(position));
        return row;
    }
}
