/*
 * Binds a list of ArenaItemEntity into RecyclerView rows through LoadMoreRecyclerViewAdapter. Each
 * row shows an avatar, a name with medal, a time, a message, a new-challenge count with a tag and
 * a lose marker. getItemViewType returns FAILURE (0) for positions that hold an entity and defers
 * to the base class for the rest. onCreateViewHolder and onBindViewHolder switch on that type:
 * type 0 gets an ArenaViewHolder and this class's binding, and other types go to the base class.
 * getCount reports only the entity count. The list belongs to the caller: setList swaps it and
 * clearData empties it in place.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.group.R;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.ArenaItemEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ArenaAdapter extends LoadMoreRecyclerViewAdapter {
    private Context mContext;
    private List<ArenaItemEntity> mArenaEntities;
    private View.OnClickListener mOnClickListener;
    /**
     * Despite its name, this is the view type for ordinary entity rows.
     */
    private final static int FAILURE = 0;

    public ArenaAdapter(Context context, List<ArenaItemEntity> list, View.OnClickListener mOnClickListener) {
        super(context);
        this.mContext = context;
        // The list is kept by reference, so later changes the caller makes to it show up here.
        this.mArenaEntities = list;
        this.mOnClickListener = mOnClickListener;
    }

    public List<ArenaItemEntity> getList() {
        return mArenaEntities;
    }

    public void setList(List<ArenaItemEntity> list) {
        // Only the reference changes; no change notification is sent from here.
        this.mArenaEntities = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mArenaEntities != null ? mArenaEntities.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they move when items are inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first for every position; entity rows are then bound below.
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case FAILURE:
                ArenaItemEntity entity = getItem(position);
                // getItem returns null for positions outside the list, and those are left to the
                // base class.
                if (entity == null) {
                    super.onBindViewHolder(holder, position);
                    return;
                }
                // The cast relies on onCreateViewHolder having built an ArenaViewHolder for type
                // FAILURE.
                setArenaItemData(entity, (ArenaViewHolder) holder);
                break;
            case 100:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    private void setArenaItemData(final ArenaItemEntity entity, final ArenaViewHolder holder) {
        if (entity != null) {
            // A non-null avatar string is turned into a URI by AppUtils.parseImageUri; a null one
            // falls back to the default head drawable.
            if (entity.getAvatar() != null) {
                holder.headIcon.setImageURI(AppUtils.parseImageUri(entity.getAvatar()));
            } else {
                holder.headIcon.setImageResource(R.drawable.lib_icon_default_user_head);
            }

            holder.nameView.setUsername(entity.getUsername(), entity.getMedal_url());

            // Empty text is set explicitly so a recycled row does not keep the previous entry's
            // time or message.
            if (!TextUtils.isEmpty(entity.getCreate_at())) {
                holder.createTimeView.setText(entity.getCreate_at());
            } else {
                holder.createTimeView.setText("");
            }

            if (!TextUtils.isEmpty(entity.getMessage())) {
                holder.contentView.setText(entity.getMessage());
            } else {
                holder.contentView.setText("");
            }

            // For example, getAdd() of 3 shows the count text formatted by new_challenge with 3,
            // plus the notify tag. Zero or a negative value hides both.
            if (entity.getAdd() > 0) {
                holder.addCountView.setVisibility(View.VISIBLE);
                holder.notifyTagView.setVisibility(View.VISIBLE);
                holder.addCountView.setText(context.getString(R.string.new_challenge, entity.getAdd()));
            } else {
                holder.addCountView.setVisibility(View.GONE);
                holder.notifyTagView.setVisibility(View.GONE);
            }
            // A status of 0 shows the lose marker; any other value hides it.
            if (entity.getStatus() == 0) {
                holder.arenaLoseView.setVisibility(View.VISIBLE);
            } else {
                holder.arenaLoseView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case FAILURE:
                view = LayoutInflater.from(context).inflate(R.layout.history_record_arena_item, null);
                holder = new ArenaViewHolder(view);
                // The single listener passed to the constructor is attached to the root of every
                // arena row.
                view.setOnClickListener(mOnClickListener);
                break;
            case 100:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    public ArenaItemEntity getItem(int position) {
        // Positions below 0 or at or past the list size give null instead of throwing. With 5
        // entries, positions 5 and -1 both return null.
        return position >= 0 && position < mArenaEntities.size() ? mArenaEntities.get(position) : null;
    }

    public void clearData(){
        // This empties the caller's list itself, since the adapter holds the same reference.
        if(mArenaEntities != null){
            mArenaEntities.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions holding an entity get type FAILURE. With 5 entries, position 5 and beyond
        // take the base class type.
        return getItem(position) == null ? super.getItemViewType(position) : FAILURE;
    }

    /**
     * Looks up each row's child views once when the row is inflated, so binding only sets their
     * values.
     */
    private static class ArenaViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headIcon;
        TextView createTimeView;
        MarkTextView nameView;
        TextViewFixTouchConsume contentView;
        ImageView notifyTagView;
        TextView addCountView;
        ImageView arenaLoseView;

        ArenaViewHolder(View view) {
            super(view);
            headIcon = (SimpleDraweeView) view.findViewById(R.id.iv_thumbnails);
            nameView = (MarkTextView) view.findViewById(R.id.tv_name);
            createTimeView = (TextView) view.findViewById(R.id.tv_create_time);
            contentView = (TextViewFixTouchConsume) view.findViewById(R.id.tv_content);
            notifyTagView = (ImageView) view.findViewById(R.id.iv_tag_notify);
            arenaLoseView = (ImageView) view.findViewById(R.id.iv_challenge_lose);
            addCountView = (TextView) view.findViewById(R.id.tv_challenge_count);
        }
    }
}
