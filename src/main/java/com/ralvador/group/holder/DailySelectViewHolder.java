/*
 * Binds one thread into a daily-picks row with three views: tagged text, author name and group
 * title. setupView fills all three on each call and clears the group and author when they are
 * missing, so a recycled row shows no stale values. Its view ids come from the core module's R
 * class, not the group module's.
 */
package com.ralvador.group.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.library.ui.view.TagsTextView;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ContentUtils;
import com.ralvador.news.view.MarkTextView;
import com.renvato.core.R;

import java.util.ArrayList;
import java.util.List;

public class DailySelectViewHolder extends RecyclerView.ViewHolder {

    public MarkTextView mAuthorView;

    public TagsTextView mContentView;

    public TextView mGroupView;

    public DailySelectViewHolder(View itemView) {
        super(itemView);
        mContentView = (TagsTextView) itemView.findViewById(R.id.group_daily_select_content);
        mAuthorView = (MarkTextView) itemView.findViewById(R.id.group_daily_select_author);
        mGroupView = (TextView) itemView.findViewById(R.id.group_daily_select_group);
    }

    public void setupView(ThreadEntity data) {
        List<TagsTextView.TagItem> tagList = new ArrayList<>();
        // Only tags with both a name and a color are kept, the same filter the post list rows use.
        if (data.tags != null && !data.tags.isEmpty()) {
            for (ThreadEntity.TagModel tag : data.tags){
                if (tag != null && !TextUtils.isEmpty(tag.tag) && !TextUtils.isEmpty(tag.tag_color)){
                    tagList.add(new TagsTextView.TagItem(tag.tag, tag.tag_color,null));
                }
            }
        }
        // Uses the title when it is non-empty, otherwise the content; the text is passed untrimmed
        // to formatText with the view's text size.
        mContentView.setText(tagList, ContentUtils.formatText(TextUtils.isEmpty(data.getTitle()) ? data.getContent() : data.getTitle(), mContentView.getTextSize()));
        if (data.getGroup() != null && !TextUtils.isEmpty(data.getGroup().getTitle())){
            mGroupView.setText(data.getGroup().getTitle());
        } else {
            mGroupView.setText("");
        }
        if (data.getAuthor() != null){
            UserEntity user = data.getAuthor();
            mAuthorView.setUsername(user.getUsername(), user.getMedal_url());
        } else {
            mAuthorView.setUsername("", "");
        }
    }
}
