/*
 * Shows rows from a database cursor of friends in three kinds, chosen by the row's _id column: -2
 * is a no-recent message, -1 a title, and any other value a friend. Title and message rows are
 * plain TextViews filled from the username column. Friend rows are read by
 * DatabaseHelper.queryRelationship and bound through a FriendsViewHolder that newView creates and
 * bindView reads back from the tag.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.renvato.core.R;

public class FriendsChooseAdapter extends CursorAdapter {
    public FriendsChooseAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public RelationshipModel getItem(int position) {
        // Moves the shared cursor to the position. Rows with a negative _id are not friends, so
        // they return null instead of a RelationshipModel.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        if (cursor.getInt(cursor.getColumnIndex("_id")) < 0) {
            return null;
        }
        return DatabaseHelper.queryRelationship(cursor);
    }

    @Override
    public int getCount() {
        // Reports 0 once the cursor is closed, so the list stops reading rows from it.
        int count = super.getCount();
        if (count > 0 && getCursor().isClosed()){
            return 0;
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps _id -2 to type 2 and -1 to type 1, so recycled views match the layouts newView
        // inflates for those values.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        switch (cursor.getInt(cursor.getColumnIndex("_id"))) {
            case -2:
                return 2;
            case -1:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        switch (cursor.getInt(cursor.getColumnIndex("_id"))) {
            case -2:
                view = LayoutInflater.from(context).inflate(R.layout.item_friends_no_recent,null);
                break;
            case -1:
                view = LayoutInflater.from(context).inflate(R.layout.item_friends_choose_title,null);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_friends_choose,null);
                // Only friend rows get a holder; the message and title layouts are used directly
                // as TextViews in bindView.
                view.setTag(new FriendsViewHolder(view));
                break;
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        switch (cursor.getInt(cursor.getColumnIndex("_id"))) {
            case -2:
                ((TextView) view).setText(cursor.getString(cursor.getColumnIndex("username")));
                break;
            case -1:
                ((TextView) view).setText(cursor.getString(cursor.getColumnIndex("username")));
                break;
            default:
                RelationshipModel relation = DatabaseHelper.queryRelationship(cursor);
                FriendsViewHolder holder = (FriendsViewHolder) view.getTag();
                // An avatar URL shows that image. Without one, a non-empty relation shows the
                // default head, and otherwise the head is hidden and the name is shown with a
                // leading @.
                if (!TextUtils.isEmpty(relation.avatar)) {
                    holder.headImage.setVisibility(View.VISIBLE);
                    holder.headImage.setImageURI(AppUtils.parseUri(relation.avatar));
                    holder.usernameView.setUsername(relation.username, relation.getMedal_url());
                } else if (!TextUtils.isEmpty(relation.relation)) {
                    holder.headImage.setVisibility(View.VISIBLE);
                    holder.headImage.setImageResource(R.drawable.lib_icon_default_user_head);
                    holder.usernameView.setUsername(relation.username, relation.getMedal_url());
                } else {
                    holder.headImage.setVisibility(View.GONE);
                    holder.usernameView.setUsername("@" + relation.username, relation.getMedal_url());
                }
                break;
        }
    }

    static class FriendsViewHolder {
        ImageView headImage;
        MarkTextView usernameView;

        FriendsViewHolder(View view) {
            headImage = (ImageView) view.findViewById(R.id.head);
            usernameView = (MarkTextView) view.findViewById(R.id.username);
        }
    }
}
