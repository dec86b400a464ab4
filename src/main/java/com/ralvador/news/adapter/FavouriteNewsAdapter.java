/*
 * Binds each favourite to a reused row holding a title, a creation time and a delete button. The
 * title comes from the article if there is one, else from the topic's content, and is otherwise
 * cleared. showTime and the delete flag decide which parts are visible, and the delete button
 * calls the overridable requestDeleteFavourite with the favourite's id and the row's position.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.FavouriteEntity;

import java.util.List;

/**
 * Rows of the user's favourites (articles or topics). In delete mode each row shows a delete
 * button that hands the favourite's id and position to requestDeleteFavourite.
 */
public class FavouriteNewsAdapter extends BaseAdapter {
    private Context context;
    private List<FavouriteEntity> objs;
    private boolean showTime;
    private boolean deleteFlag;

    public FavouriteNewsAdapter(Context context, List<FavouriteEntity> objs, int channelType, boolean showTime) {
        this.context = context;
        this.objs = objs;
        this.showTime = showTime;
    }

    public void setObjs(List<FavouriteEntity> objs) {
        this.objs = objs;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so all delete buttons show or hide at once.
     */
    public void setDeleteFalg(boolean flag) {
        deleteFlag = flag;
        notifyDataSetChanged();
    }

    /** Sends the delete for the row at position; the screen that owns the list overrides it. */
    public void requestDeleteFavourite(String url, int position) {
    }

    @Override
    public int getCount() {
        return objs == null ? 0 : objs.size();
    }

    @Override
    public Object getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favourite_news, parent, false);
        }
        // Views are looked up on each call because no holder is kept on the row.
        final FavouriteEntity item = objs.get(position);
        TextView title = convertView.findViewById(R.id.title);
        TextView time = convertView.findViewById(R.id.time);
        View delete = convertView.findViewById(R.id.delete);
        if (item.getArticle() != null) {
            title.setText(item.getArticle().getTitle());
        } else if (item.getTopic() != null) {
            title.setText(item.getTopic().getContent());
        } else {
            // Setting null clears any text left on a recycled row.
            title.setText(null);
        }
        time.setText(item.getCreated_at());
        time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        delete.setVisibility(deleteFlag ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind so a recycled row never keeps the item and position
        // of the row it showed before.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeleteFavourite(item.getId(), position);
            }
        });
        return convertView;
    }
}
