/*
 * Shows one user's personal timeline in a load-more RecyclerView. Each TimeLineListEntity is
 * routed by its type string ("topic", "article", "reply" or "comment") to a view type and layout,
 * and updateView fills one shared ViewHolder shape with that kind's fields. The profile user,
 * passed in or replaced through updateProfileUser, supplies the name, medal and avatar on every
 * bound data row. Taps on a whole row go to the caller's listener. Reply and comment rows also
 * wire their quoted-content view to internal listeners, which read the row position from the view
 * tag and open a thread, an article or an external post.
 */
package com.ralvador.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.news.ExternalInfoActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.R;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.entity.TimeLineEntity;
import com.ralvador.news.entity.TimeLineGroupEntity;
import com.ralvador.news.entity.TimeLineListEntity;
import com.ralvador.news.managers.SchemeIntents;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.ContentTextUtils;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PersonalInfoCenterAdapter extends LoadMoreRecyclerViewAdapter {

    private Context context;
    /**
     * Set on the whole item view of every data row in onCreateViewHolder, whatever the view type.
     */
    private View.OnClickListener listener;
    /**
     * Held by reference, not copied. updateView and both click listeners index into it directly by
     * adapter position.
     */
    private List<TimeLineListEntity> data;
    private LayoutInflater mLayoutInflater;
    /**
     * Read during every bind that gets past the type-specific branches, so it must be non-null
     * before rows are bound.
     */
    private ProfileUser mUserEntity;
    /**
     * Passed to SchemeIntents.startActivity on every navigation started from a row.
     */
    private String mRefer;

    public PersonalInfoCenterAdapter(Context context, List<TimeLineListEntity> data, ProfileUser userEntity, View.OnClickListener listener, String refer) {
        super(context);
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        mUserEntity = userEntity;
        this.data = data;
        this.listener = listener;
        this.mRefer = refer;
    }

    /**
     * Every row reads mUserEntity while binding, so swapping the user requires a full rebind to
     * refresh all names and avatars.
     */
    public void updateProfileUser(ProfileUser userEntity) {
        mUserEntity = userEntity;
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list, such as the footer slot past the last entry.
     * getItemViewType relies on that null to detect the load-more row.
     */
    public TimeLineListEntity getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot rather than the entry when the list is
        // reordered.
        return position;
    }

    /**
     * Looks up every field whatever the layout is. An id missing from the inflated layout leaves
     * its field null, which is why updateView null-checks before clearing.
     */
    private ViewHolder setupViews(View view) {
        ViewHolder holder = new ViewHolder(view);
        holder.agreeTextView = (TextView) view.findViewById(R.id.agree);
        holder.contentTextView = (TextView) view.findViewById(R.id.content);
        holder.createtimeTextView = (TextView) view.findViewById(R.id.create_time);
        holder.headImageView = (SimpleDraweeView) view.findViewById(R.id.head);
        holder.nameTextView = (MarkTextView) view.findViewById(R.id.name);
        holder.replyTextview = (TextView) view.findViewById(R.id.reply);
        holder.typeTextView = (TextView) view.findViewById(R.id.type);
        holder.titleTextView = (TextView) view.findViewById(R.id.title);
        holder.replyContentTextView = (TextView) view.findViewById(R.id.reply_content);
        view.setTag(holder);
        return holder;
    }

    /**
     * Clears all fields first, so a recycled holder never shows an earlier row's text or image. It
     * then fills the fields for the entry's type and ends with the date line and author. A null
     * entry or a null type payload returns right after clearing, leaving a blank row without date
     * or author. An unknown type skips every branch but still gets the date and author.
     */
    @SuppressLint("StringFormatMatches")
    private void updateView(ViewHolder holder, int position) {
        TimeLineListEntity entity = data.get(position);
        holder.createtimeTextView.setText("");
        holder.headImageView.setController(FrescoUtils.buildController(""));
        holder.nameTextView.setUsername("", 0);

        // Null-checked because setupViews may have found no view with these ids in this row's
        // layout.
        if (holder.agreeTextView != null) {
            holder.agreeTextView.setText("");
        }

        if (holder.contentTextView != null) {
            holder.contentTextView.setText("");
        }

        if (holder.replyTextview != null) {
            holder.replyTextview.setText("");
        }

        if (holder.typeTextView != null) {
            holder.typeTextView.setText("");
        }

        if (holder.titleTextView != null) {
            holder.titleTextView.setText("");
        }
        if (holder.replyContentTextView != null) {
            holder.replyContentTextView.setText("");
        }

        if (entity == null) {
            return;
        }
        // Topic rows use the group title as the type label, or the not-exist string when there is
        // no group. The like count is the raw number followed by the numprise string; for example,
        // 12 up-votes gives "12" plus that suffix.
        if ("topic".equals(entity.type)) {
            TimeLineEntity topic = entity.topic;
            if (topic == null) {
                return;
            }
            if (null == topic.getGroup()) {
                holder.typeTextView.setText(context.getString(R.string.article_non_exist));
            } else {
                holder.typeTextView.setText(topic.getGroup().getTitle());
            }
            ContentTextUtils.setContentText(context, holder.contentTextView, topic.getContent());
            // Resets any movement method left on the content view after setting the text, so the
            // content TextView does not handle taps itself.
            holder.contentTextView.setMovementMethod(null);
            holder.agreeTextView.setText(topic.getUp() + context.getResources().getString(R.string.numprise));
            holder.replyTextview.setText(context.getResources().getString(R.string.news_comment_count, topic.getTotal_replies()));

        } else if ("article".equals(entity.type)) {
            TimeLineEntity article = entity.article;
            if (article == null) {
                return;
            }

            holder.titleTextView.setText(article.getTitle());
            // The comment total is turned into a String by concatenation before it is formatted
            // into the count string.
            holder.replyTextview.setText(context.getResources().getString(R.string.news_comment_count, article.getComments_total() + ""));
            holder.typeTextView.setText(article.getChannel());

        } else if ("reply".equals(entity.type)) {
            TimeLineEntity reply = entity.reply;
            if (reply == null) {
                return;
            }
            // The position tag is set only when the reply's topic has a group. A null tag makes
            // mReplyOnClickListener ignore taps on the quoted content.
            if (reply.topic == null || null == reply.topic.getGroup()) {
                holder.replyContentTextView.setTag(null);
                holder.typeTextView.setText(context.getString(R.string.article_non_exist));
            } else {
                holder.typeTextView.setText(reply.topic.getGroup().getTitle());
                holder.replyContentTextView.setTag(position);
            }
            // Quotes the topic body under the reply, or shows nothing when the reply has no topic.
            holder.replyContentTextView.setText(reply.topic == null ? "" : reply.topic.getContent());
            holder.replyContentTextView.setOnClickListener(mReplyOnClickListener);
            ContentTextUtils.setContentText(context, holder.contentTextView, reply.getContent());
            holder.contentTextView.setMovementMethod(null);
            holder.agreeTextView.setText(reply.getUp() + context.getResources().getString(R.string.numprise));
        } else if ("comment".equals(entity.type)) {
            TimeLineEntity comment = entity.comment;
            if (comment == null) {
                return;
            }

            // Picks the commented-on post by comment.type. An unknown type leaves group null, so
            // the type label and quoted title stay empty. The tag is still set, and
            // mCommentOnClickListener then finds no target and does nothing.
            TimeLineGroupEntity group = null;
            if ("article".equals(comment.type)) {
                group = comment.article;
            } else if ("weibo".equals(comment.type)) {
                group = comment.weibo;
            } else if ("twitter".equals(comment.type)) {
                group = comment.twitter;
            } else if ("instagram".equals(comment.type)) {
                group = comment.instagram;
            }
            ContentTextUtils.setContentText(context, holder.contentTextView, comment.getContent());
            holder.contentTextView.setMovementMethod(null);
            holder.agreeTextView.setText(comment.getUp() + context.getResources().getString(R.string.numprise));
            if (group != null) {
                holder.typeTextView.setText(group.getChannel());
                holder.replyContentTextView.setText(group.getTitle());
            }
            holder.replyContentTextView.setTag(position);
            holder.replyContentTextView.setOnClickListener(mCommentOnClickListener);
        }

        // Prefers the article's display time when it is non-empty and otherwise uses the entry's
        // creation time. The line reads as the formatted time, a bullet, then the event text.
        String date = null;
        if (entity.getArticle() != null && !TextUtils.isEmpty(entity.getArticle().getDisplay_time())) {
            date = entity.getArticle().getDisplay_time();
        } else {
            date = entity.getCreated_at();
        }
        holder.createtimeTextView.setText(DateFormatUtils.formatTime(date) + " • " + entity.getEvent());
        holder.nameTextView.setUsername(mUserEntity.username, mUserEntity.getMedal_url());
        holder.headImageView.setController(FrescoUtils.buildController(mUserEntity.avatar));

    }

    /**
     * Resolves the row through the Integer position tag set in updateView. An article comment with
     * a non-null article opens the comment's scheme if it has one, otherwise the news detail for
     * the article id stamped with the current time. Weibo, twitter and instagram comments open the
     * external info page with the post id as a string. A null payload or an unmatched type opens
     * nothing.
     */
    private View.OnClickListener mCommentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                return;
            }

            TimeLineListEntity ent = data.get(((Integer) view.getTag()));
            if (ent.comment == null) {
                return;
            }

            final TimeLineEntity comment = ent.comment;
            TimeLineGroupEntity group = null;
            Intent intent = null;
            if ("article".equals(comment.type) && comment.article != null) {
                group = comment.article;
                if (!TextUtils.isEmpty(comment.scheme)) {
                    intent = SchemeIntents.getIntent(context, comment.scheme);
                } else {
                    intent = NewsDetailActivity.getIntent(context, new NewsExtraModel.Builder()
                            .newsId(group.id).navigationStartTime(System.currentTimeMillis()).build());
                }

                // SchemeIntents.getIntent may yield null for a scheme, in which case nothing is
                // started.
                if (intent != null) {
                    SchemeIntents.startActivity(context, intent, mRefer);
                }

            } else {
                if ("weibo".equals(comment.type)) {
                    group = comment.weibo;
                } else if ("twitter".equals(comment.type)) {
                    group = comment.twitter;
                } else if ("instagram".equals(comment.type)) {
                    group = comment.instagram;
                }

                if (group != null) {
                    intent = ExternalInfoActivity.getIntent(context, comment.type, group.id + "");
                    SchemeIntents.startActivity(context, intent, mRefer);
                }
            }
        }
    };

    /**
     * Opens the thread of the reply's topic, passing the topic id as a String under the "tid"
     * extra. Replies without a topic open nothing.
     */
    private View.OnClickListener mReplyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                return;
            }

            TimeLineListEntity ent = data.get(((Integer) view.getTag()));

            if (ent.reply == null) {
                return;
            }

            TimeLineEntity reply = ent.reply;

            if (reply.topic != null) {
                Intent intent = new Intent(context, ThreadInfoActivity.class);
                intent.putExtra("tid", String.valueOf(reply.topic.id));
                SchemeIntents.startActivity(context, intent, mRefer);
            }
        }
    };

    /**
     * Maps the entry type to 0–3. An entry with an unrecognized type gets -1, which
     * onCreateViewHolder inflates with the topic layout. A missing entry at the last position is
     * 100, the base adapter's load-more row. A missing entry at any other position also gets -1.
     */
    @Override
    public int getItemViewType(int position) {
        int typeId = -1;
        TimeLineListEntity entity = getItem(position);
        if (entity == null) {
            if (position == getItemCount() - 1) {
                typeId = 100;
            }
        } else if ("topic".equals(entity.type)) {
            typeId = 0;
        } else if ("article".equals(entity.type)) {
            typeId = 1;
        } else if ("reply".equals(entity.type)) {
            typeId = 2;
        } else if ("comment".equals(entity.type)) {
            typeId = 3;
        }
        return typeId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The base adapter builds the footer holder. onBindViewHolder tells it apart by its holder
        // class, not by its view type.
        if (viewType == 100) {
            holder = super.onCreateViewHolder(parent, viewType);
        } else {
            View view;
            switch (viewType) {
                case 0:
                case -1:
                    view = mLayoutInflater.inflate(R.layout.item_personal_info_center_topic, null);
                    view.setOnClickListener(listener);
                    holder = setupViews(view);
                    break;
                case 1:
                    view = mLayoutInflater.inflate(R.layout.item_personal_info_center_report, null);
                    view.setOnClickListener(listener);
                    holder = setupViews(view);
                    break;
                case 2:
                    view = mLayoutInflater.inflate(R.layout.item_personal_info_center_reply, null);
                    view.setOnClickListener(listener);
                    holder = setupViews(view);
                    break;
                case 3:
                    view = mLayoutInflater.inflate(R.layout.item_personal_info_center_comment, null);
                    view.setOnClickListener(listener);
                    holder = setupViews(view);
                    break;
            }
        }
        return holder;
    }

    /**
     * A single holder class serves all four layouts; fields whose ids a layout lacks stay null.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        MarkTextView nameTextView;
        TextView createtimeTextView;
        TextView replyTextview;
        TextView agreeTextView;
        SimpleDraweeView headImageView;
        TextView typeTextView;
        TextView contentTextView;
        TextView titleTextView;
        TextView replyContentTextView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer holders go back to the base adapter, and all others are bound as data rows by
     * position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreRecyclerViewAdapter.LoadMoreViewHolder) {
            super.onBindViewHolder(holder, position);
        } else {
            updateView((ViewHolder) holder, position);
        }
    }

    /**
     * Counts data entries only, and returns 0 when the list is null.
     */
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }
}
