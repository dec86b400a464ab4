/*
 * Binds one thread of a group's post list into a row: author avatar and name, tagged title with
 * optional body, posting time and a divider. setupCoterieData is the entry point; it fills the
 * shared views, calls setTitleContent, then checks the holder's runtime type to fill views that
 * only CoterieViewHolder (reply label, lottery icon, solved mark, attachments) or
 * WaterfallViewHolder (image block, comment count) own. Arena threads, marked by is_pk equal to
 * PK, get a highlighted name suffix and no time line. Because rows are recycled, most branches set
 * both the shown and the hidden state.
 */
package com.ralvador.group.holder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.group.R;
import com.ralvador.library.ui.view.FixConsumeTouchTagsTextView;
import com.ralvador.library.ui.view.TagsTextView;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ContentUtils;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组帖子列表item类，用于在列表中设置item样式以及添加数据
 */

public class BaseCoterieViewHolder extends RecyclerView.ViewHolder {
    /**
     * 竞技场（pk）帖子
     */
    public static final int PK = 1;

    private MarkTextView mUsername;
    private SimpleDraweeView mHead;
    private FixConsumeTouchTagsTextView mTitle;
    private TextViewFixTouchConsume mContent;
    private TextView mThreadData;
    /**
     * Optional divider; the layout may lack diver_layout, in which case this is null and
     * setupCoterieData skips it.
     */
    private View mDiver;

    /**
     * Package-private, so only holders in this package such as CoterieViewHolder build it; every
     * shared view is looked up once here and reused on each bind.
     */
    BaseCoterieViewHolder(View itemView) {
        super(itemView);
        mHead = (SimpleDraweeView) itemView.findViewById(R.id.head);
        mUsername = (MarkTextView) itemView.findViewById(R.id.username);
        mTitle = (FixConsumeTouchTagsTextView) itemView.findViewById(R.id.title);
        mContent = (TextViewFixTouchConsume) itemView.findViewById(R.id.content);
        mThreadData = (TextView) itemView.findViewById(R.id.thread_data);
        mDiver = itemView.findViewById(R.id.diver_layout);
    }

    /**
     * A null data returns without touching any view, so the row keeps what the previous bind set.
     * position and size drive the divider, position also becomes the avatar's tag, and listener is
     * attached to the avatar.
     */
    public void setupCoterieData(Context context, ThreadEntity data, int position, final int size, View.OnClickListener listener) {
        if (data != null) {
            UserEntity user = data.getAuthor();
            if (user != null) {
                // 设置头像和用户信息
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    mHead.setController(FrescoUtils.buildController(user.getAvatar()));
                } else {
                    mHead.setImageResource(R.drawable.lib_icon_default_user_head);
                }
                if (!TextUtils.isEmpty(user.getUsername())) {
                    if (data.getIs_pk() != PK) {
                        mUsername.setUsername(user.getUsername(), user.getMedal_url());
                    } else {
                        // 是pk贴时将发帖人末尾加上竞技场后缀，并以另一种字体颜色显示后缀
                        String author = user.getUsername() + mContent.getResources().getString(R.string.text_arena);
                        // highlightText colors only the text_arena suffix with lib_color_font2,
                        // leaving the user name in the normal color; mContent's resources are used
                        // only to read that string.
                        mUsername.setUsername(AppUtils.highlightText(context, author, mContent.getResources()
                                .getString(R.string.text_arena), R.color.lib_color_font2), user.getMedal_url());
                    }
                } else {
                    // Empty name and medal clear the values a recycled row may still show.
                    mUsername.setUsername("", "");
                }
            } else {
                mHead.setImageResource(R.drawable.lib_icon_default_user_head);
                mUsername.setUsername("", "");
            }

            if (mDiver != null) {
                // Hides the divider under the last row only: with size 10, position 9 hides it and
                // positions 0 to 8 show it.
                if (position == size - 1) {
                    mDiver.setVisibility(View.GONE);
                } else {
                    mDiver.setVisibility(View.VISIBLE);
                }
            }

            //设置帖子标题，帖子更新时间
            setTitleContent(data);
            // The position is stored as the avatar's tag before the shared listener is attached,
            // so the listener can read which row the clicked view belongs to.
            mHead.setTag(position);
            mHead.setOnClickListener(listener);
            if (data.getIs_pk() == PK) {
                // 竞技场帖子隐藏掉时间更新项
                mThreadData.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(data.getCreated_at())) {
                    mThreadData.setVisibility(View.VISIBLE);
                    mThreadData.setText(DateUtil.formatTime(data.getCreated_at()));
                } else {
                    // INVISIBLE rather than GONE keeps the time line's space when no date is
                    // given, whereas arena threads drop it entirely.
                    mThreadData.setVisibility(View.INVISIBLE);
                }
            }
            // The subclass type decides which extra views exist; a holder of any other type stops
            // after the shared views.
            if (this instanceof CoterieViewHolder) {
                ((CoterieViewHolder) this).addNormalAttachments(context, data);
                // Reply text is only set for non-arena threads with a reply count; otherwise the
                // text is cleared but the label's visibility is left as the last bind set it.
                if (data.getIs_pk() != PK && !TextUtils.isEmpty(data.getTotal_replies())) {
                    // Question threads (thread_type "ask") show the ask_comment text even for a
                    // count of "0"; other types hide the label when the count is the string "0".
                    if ("ask".equals(data.getThread_type())) {
                        ((CoterieViewHolder) this).mReport.setVisibility(View.VISIBLE);
                        ((CoterieViewHolder) this).mReport.setText(context.getString(R.string.ask_comment, data.getTotal_replies()));
                    } else if ("0".equals(data.getTotal_replies())) {
                        ((CoterieViewHolder) this).mReport.setVisibility(View.GONE);
                    } else {
                        ((CoterieViewHolder) this).mReport.setVisibility(View.VISIBLE);
                        ((CoterieViewHolder) this).mReport.setText(context.getString(R.string.topic_reply_count, data.getTotal_replies()));
                    }
                } else {
                    ((CoterieViewHolder) this).mReport.setText("");
                }

                // Any positive lottery value shows the lottery icon.
                if(data.lottery>0){
                    ((CoterieViewHolder) this).lotteryIv.setVisibility(View.VISIBLE);
                }else {
                    ((CoterieViewHolder) this).lotteryIv.setVisibility(View.GONE);
                }

                // Only a solution value of exactly 1 shows the resolved mark.
                if (data.getSolution() == 1) {
                    ((CoterieViewHolder) this).mResolved.setVisibility(View.VISIBLE);
                } else {
                    ((CoterieViewHolder) this).mResolved.setVisibility(View.GONE);
                }
            } else if (this instanceof WaterfallViewHolder) {
                // 瀑布流样式才添加显示带图的帖子
                ((WaterfallViewHolder) this).mImageLayout.setData(data);
                ((WaterfallViewHolder) this).mComment.setText(context.getString(R.string.topic_reply_count, data.getTotal_replies()));
            }
        }
    }

    /**
     * Builds the tag list, keeping only tags with both a name and a color, then shows the trimmed
     * title with those tags in front and the trimmed body below it. With no title the body takes
     * the title's place in mTitle and mContent is hidden; with neither, both views are hidden.
     */
    private void setTitleContent(ThreadEntity data) {
        List<TagsTextView.TagItem> tagList = new ArrayList<>();
        if (data.tags != null && !data.tags.isEmpty()) {
            for (ThreadEntity.TagModel tag : data.tags){
                if (tag != null && !TextUtils.isEmpty(tag.tag) && !TextUtils.isEmpty(tag.tag_color)){
                    tagList.add(new TagsTextView.TagItem(tag.tag, tag.tag_color,null));
                }
            }
        }

        if (!TextUtils.isEmpty(data.getTitle())) {
            mTitle.setText(tagList, ContentUtils.formatTitle(data.getTitle().trim(),mTitle.getTextSize()));
            mTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getContent())) {
                ContentUtils.setHtmlContent(mContent, data.getContent().trim());
                mContent.setVisibility(View.VISIBLE);
            } else {
                mContent.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(data.getContent())) {
                mTitle.setText(tagList,ContentUtils.formatTitle(data.getContent().trim(),mTitle.getTextSize()));
                mTitle.setVisibility(View.VISIBLE);
            } else {
                mTitle.setVisibility(View.GONE);
            }
            mContent.setVisibility(View.GONE);
        }
    }
}
