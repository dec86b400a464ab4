/*
 * Binds a list of TopicEntity items to list rows, showing each item's author avatar and name,
 * time, content, group title and counts. getView inflates a row only when no recycled view is
 * offered, finds its child views once through setupChildViews, and keeps them in a ViewHolder
 * stored as the row's tag. Every later call reuses that holder and lets setChildViewData refill
 * each child from the item at that position. The adapter reads the list it was given directly, so
 * the list must not be null.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.R;
import com.ralvador.news.entity.TopicEntity;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.DateUtil;

import java.util.List;

public class UserinfoThreadAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so edits to this list or a swap through setListCommentDatas
     * reach the screen only after the caller runs notifyDataSetChanged.
     */
    List<TopicEntity> listCommentDatas;
    Context           context;

    public UserinfoThreadAdapter(Context context, List<TopicEntity> listCommentDatas) {
        this.context = context;
        this.listCommentDatas = listCommentDatas;
    }

    @Override
    public int getCount() {
        return listCommentDatas.size();
    }

    @Override
    public TopicEntity getItem(int position) {
        // Returns the entry directly, so a position outside 0 to size minus one throws rather than
        // returning null.
        return listCommentDatas.get(position);
    }

    public List<TopicEntity> getListCommentDatas() {
        return listCommentDatas;
    }

    public void setListCommentDatas(List<TopicEntity> listCommentDatas) {
        this.listCommentDatas = listCommentDatas;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id is not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children looked up once; otherwise the cached holder comes back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_info_thread, null);
            setupChildViews(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All six children are set on every call, because a recycled row still shows the previous
        // item's values.
        setChildViewData(viewHolder, listCommentDatas.get(position));
        return convertView;
    }

    private final class ViewHolder {
        private UnifyImageView avatar;
        private TextView       name;
        private TextView       time;
        private TextView       content;
        private TextView       group;
        private TextView       count;
    }

    private void setupChildViews(View convertView, ViewHolder viewHolder) {
        viewHolder.avatar = (UnifyImageView) convertView.findViewById(R.id.head);
        viewHolder.name = (TextView) convertView.findViewById(R.id.name);
        viewHolder.time = (TextView) convertView.findViewById(R.id.time);
        viewHolder.content = (TextView) convertView.findViewById(R.id.content);
        viewHolder.group = (TextView) convertView.findViewById(R.id.group);
        viewHolder.count = (TextView) convertView.findViewById(R.id.count);
    }

    private void setChildViewData(ViewHolder viewHolder, TopicEntity topicEntity) {

        // When the topic has no author, null is passed to the image controller builder in place of
        // an avatar.
        viewHolder.avatar.setController(ImageLoader.buildController(topicEntity.getAuthor() != null ? topicEntity.getAuthor().getAvatar() : null));
        if (topicEntity.getAuthor() != null && topicEntity.getAuthor().getUsername() != null && !topicEntity.getAuthor().getUsername().equals("")) {
            viewHolder.name.setText(topicEntity.getAuthor().getUsername());
        } else {
            // Cleared explicitly rather than left alone, so a reused row does not keep the
            // previous author's name.
            viewHolder.name.setText("");
        }
        if (topicEntity.getCreated_at() != null && !topicEntity.getCreated_at().equals("")) {
            viewHolder.time.setText(DateUtil.formatDate(topicEntity.getCreated_at()));
        } else {
            viewHolder.time.setText("");
        }
        if (topicEntity.getContent() != null && !topicEntity.getContent().equals("")) {
            ChatUserNameBinder.bindContent(viewHolder.content, topicEntity.getContent());
        } else {
            viewHolder.content.setText("");
        }
        if (topicEntity.getGroup() != null && topicEntity.getGroup().getTitle() != null && !topicEntity.getGroup().getTitle().equals("")) {
            // The group title is appended to the fav_comment string resource.
            viewHolder.group.setText(context.getString(R.string.fav_comment) + topicEntity.getGroup().getTitle());
        } else {
            viewHolder.group.setText("");
        }
        // Example: replies "12" and up "3" give "12" + num_comment + " " + "3" + numprise; with no
        // replies only the up part shows, and with neither the text is empty.
        String temp = "";
        if (topicEntity.getTotal_replies() != null && !topicEntity.getTotal_replies().equals("")) {
            temp = topicEntity.getTotal_replies() + context.getString(R.string.num_comment) + " ";
        }
        if (topicEntity.getUp() != null && !topicEntity.getUp().equals("")) {
            temp = temp + topicEntity.getUp() + context.getString(R.string.numprise);
        }
        viewHolder.count.setText(temp);
    }
}
