/*
 * Lists the user's own timeline entries and opens a matching screen when one is tapped. Each entry
 * is either a comment on an article or on a weibo, twitter or instagram post, or a reply on a
 * forum topic. getView picks one of two row layouts by entry type, and setupViews stores the row's
 * child views in a ViewHolder kept as the row's tag. updateView fills the row from the entry, and
 * from the one UserEntity given to the constructor. updateView also tags two views with the row
 * position, and the two shared click listeners read that tag back to find the entry in data and
 * build an Intent.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.group.ThreadInfoActivity;
import router.SchemeRouter;
import com.ralvador.news.ExternalInfoActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.R;
import com.ralvador.news.SubCommentActivity;
import com.ralvador.news.entity.TimeLineEntity;
import com.ralvador.news.entity.TimeLineGroupEntity;
import com.ralvador.news.entity.TimeLineListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.NewsExtraModel;
import router.SchemeRouter;
import com.ralvador.news.util.ActivityLauncher;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.DateUtil;

import java.util.List;

/**
 * 我的评论adapter
 */
public class MyReplyAdapter extends BaseAdapter {
    /**
     * Backs getCount and getItem, and the click listeners index into it with the positions stored
     * in view tags at bind time.
     */
    private List<TimeLineListEntity> data;
    /**
     * Supplies the avatar and name shown on every row, so the entries never provide author data.
     */
    private UserEntity user;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public MyReplyAdapter(Context context, List<TimeLineListEntity> data, UserEntity user) {
        this.data = data;
        this.user = user;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not stay fixed when data changes.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, so ListView only recycles a comment row
        // into a comment row and a reply row into a reply row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every type other than "comment", "reply" included, maps to 1, and getType() must not be
        // null because equals is called on its result.
        if (data.get(position).getType().equals("comment")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view already has the right layout and holder, so only a freshly inflated view
        // goes through setupViews.
        switch (getItemViewType(i)){
            case 0:
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.item_my_comment, null);
                    setupViews(view);
                }
                break;
            case 1:
                if (view == null) {
                    view = mLayoutInflater.inflate(R.layout.item_my_reply, null);
                    setupViews(view);
                }
                break;
        }

        // Both layouts must define every id that setupViews looks up, because updateView uses the
        // holder's views without null checks.
        ViewHolder holder = (ViewHolder) view.getTag();
        updateView(holder, data.get(i), i);
        return view;
    }


    /**
     * Built once per row by setupViews so binding avoids repeated findViewById calls.
     */
    public static final class ViewHolder {
        TextView userName;
        UnifyImageView headImage;
        TextView createTime;
        TextView praiseCount;
        TextView content;
        View descLayout;
        TextView title;
        View titleLayout;
        TextView replyContent;
    }

    /**
     * Callers ignore the return value and read the holder back through the tag set at the end.
     */
    private ViewHolder setupViews(View root) {
        ViewHolder holder = new ViewHolder();
        holder.headImage = (UnifyImageView) root.findViewById(R.id.head);
        holder.userName = (TextView) root.findViewById(R.id.name);
        holder.createTime = (TextView) root.findViewById(R.id.create_time);
        holder.praiseCount = (TextView) root.findViewById(R.id.agree);
        holder.content = (TextView) root.findViewById(R.id.content);
        holder.descLayout = root.findViewById(R.id.desc_layout);
        holder.title = (TextView) root.findViewById(R.id.title);
        holder.titleLayout = root.findViewById(R.id.title_layout);
        holder.replyContent = (TextView) root.findViewById(R.id.reply_content);
        root.setTag(holder);
        return holder;
    }

    /**
     * Picks the TimeLineEntity by entry type and puts a context line in replyContent. For a reply
     * this is the topic content. For a comment it is the title of the group chosen by
     * timeline.type: a comment whose type is "twitter" shows timeline.twitter.title. For an
     * unknown entry type timeline stays null and the row's time and content are cleared.
     */
    private void updateView(ViewHolder holder, TimeLineListEntity entity, int position) {
        TimeLineEntity timeline = null;
        // Rows are recycled, so without this reset a row with no topic or matching group would
        // keep the previous row's text.
        holder.replyContent.setText("");
        if ("reply".equals(entity.type)) {
            timeline = entity.reply;
            if (timeline.topic != null) {
                ChatUserNameBinder.bindText(holder.replyContent, timeline.topic.content);
            }
        } else if ("comment".equals(entity.type)) {
            timeline = entity.comment;
            TimeLineGroupEntity group = null;
            if ("article".equals(timeline.type)) {
                group = timeline.article;
            } else if ("weibo".equals(timeline.type)) {
                group = timeline.weibo;
            } else if ("twitter".equals(timeline.type)) {
                group = timeline.twitter;
            } else if ("instagram".equals(timeline.type)) {
                group = timeline.instagram;
            }
            if (group != null) {
                ChatUserNameBinder.bindText(holder.replyContent, group.title);
            }
        }

        // The position tag lets one listener instance serve every row.
        holder.replyContent.setTag(position);
        holder.replyContent.setOnClickListener(mTitleOnClickListener);

        // Avatar and name are the same on every row because they come from the adapter's user.
        holder.headImage.setController(ImageLoader.buildController(user.getAvatar()));
        holder.userName.setText(user.getUsername());
        if (timeline != null) {
            holder.createTime.setText(DateUtil.formatTime(timeline.created_at));
            // An empty content is set to "" instead of going through ChatUserNameBinder.
            if (!TextUtils.isEmpty(timeline.content)) {
                ChatUserNameBinder.bindText(holder.content, timeline.content);
            } else {
                holder.content.setText("");
            }
            // Formats timeline.up into the user_info_praise string resource.
            holder.praiseCount.setText(mContext.getResources().getString(R.string.user_info_praise, timeline.up));
        } else {
            // Clears these because a recycled view may still show another entry's values.
            holder.content.setText("");
            holder.createTime.setText("");
        }

        holder.descLayout.setTag(position);
        holder.descLayout.setOnClickListener(mDescOnClickListener);
    }

    /**
     * Runs when replyContent is tapped. A reply opens ThreadInfoActivity with the topic id as
     * "tid". A comment on an article uses the comment's scheme when it is non-empty, otherwise
     * NewsDetailActivity. Other comments open ExternalInfoActivity for a weibo, twitter or
     * instagram group. If no branch builds an intent, nothing starts.
     */
    private View.OnClickListener mTitleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int position = 0;
                try {
                    // Unboxes the Integer tag written by updateView, and any failure abandons the
                    // click.
                    position = (int) v.getTag();
                } catch (Exception e) {
                    return;
                }

                TimeLineListEntity entity = data.get(position);
                Intent intent = null;
                if ("reply".equals(entity.type)) {
                    if (entity.reply != null && entity.reply.topic != null) {
                        // 去帖子
                        intent = new Intent(mContext, ThreadInfoActivity.class);
                        intent.putExtra("tid", String.valueOf(entity.reply.topic.id));
                    }
                } else if ("comment".equals(entity.type)) {
                    if (entity.comment != null && entity.comment.article != null) {
                        // 去文章
                        if (!TextUtils.isEmpty(entity.comment.scheme)) {
                            intent = SchemeRouter.getIntent(mContext, entity.comment.scheme);
                        } else {
                            // The current time is passed as the navigation start so the detail
                            // screen receives the moment of the tap.
                            intent = NewsDetailActivity.getIntent(mContext, new NewsExtraModel.Builder()
                                    .newsId(entity.comment.article.id)
                                    .title(entity.comment.article.title)
                                    .navigationStartTime(System.currentTimeMillis())
                                    .build());
                        }
                    } else if (entity.comment != null) {
                        // 去外部
                        TimeLineEntity timeline = entity.comment;
                        TimeLineGroupEntity group = null;
                        // Only the three external types map to a group, and any other type leaves
                        // group null and no screen opens.
                        if ("weibo".equals(timeline.type)) {
                            group = timeline.weibo;
                        } else if ("twitter".equals(timeline.type)) {
                            group = timeline.twitter;
                        } else if ("instagram".equals(timeline.type)) {
                            group = timeline.instagram;
                        }
                        if (group != null) {
                            intent = ExternalInfoActivity.getIntent(mContext, timeline.type, String.valueOf(group.id));
                        }
                    }
                }
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        }
    };

    /**
     * Runs when descLayout is tapped. A non-empty entry-level scheme that resolves is started at
     * once with plain startActivity. Otherwise a reply opens its thread and also passes the reply
     * id, and a comment opens SubCommentActivity or ExternalInfoActivity. Those fallback intents
     * go through ActivityLauncher with a click PageEntryPoseModel.
     */
    private View.OnClickListener mDescOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int position = 0;
                try {
                    position = (int) v.getTag();
                } catch (Exception e) {
                    return;
                }
                TimeLineListEntity entity = data.get(position);
                Intent intent = null;
                // 优先scheme
                if (!TextUtils.isEmpty(entity.scheme)) {
                    // If the scheme resolves to null, control falls through to the type-based
                    // branches below.
                    intent = SchemeRouter.getInstance().getIntent(mContext, entity.scheme);
                    if (intent != null) {
                        mContext.startActivity(intent);
                        return;
                    }
                }

                if ("reply".equals(entity.type)) {
                    if (entity.reply != null && entity.reply.topic != null) {
                        // 去帖子
                        intent = new Intent(mContext, ThreadInfoActivity.class);
                        // Besides the topic id, the reply's own id is sent as "relocate_reply_id".
                        intent.putExtra("tid", String.valueOf(entity.reply.topic.id));
                        intent.putExtra("relocate_reply_id", String.valueOf(entity.reply.id));
                    }
                } else if ("comment".equals(entity.type)) {

                    // Only a non-empty scheme that SchemeRouter resolves is used here. Otherwise the
                    // fallbacks below apply.
                    if (!TextUtils.isEmpty(entity.scheme) && SchemeRouter.getIntent(mContext, entity.scheme) != null) {
                        intent = SchemeRouter.getIntent(mContext, entity.scheme);
                    } else if (entity.comment != null && entity.comment.article != null) {
                        // 去资讯评论详情
                        if (TextUtils.isEmpty(entity.comment.location_id)) {
                            intent = SubCommentActivity.getIntent(mContext, entity.comment.comment_id);
                        } else {
                            intent = SubCommentActivity.getIntent(mContext, entity.comment.location_id);
                        }
                    } else if (entity.comment != null) {
                        // 去外部
                        TimeLineEntity timeline = entity.comment;
                        // Same type-to-group mapping as in the title listener, reached only when
                        // the comment has no article.
                        TimeLineGroupEntity group = null;
                        if ("weibo".equals(timeline.type)) {
                            group = timeline.weibo;
                        } else if ("twitter".equals(timeline.type)) {
                            group = timeline.twitter;
                        } else if ("instagram".equals(timeline.type)) {
                            group = timeline.instagram;
                        }
                        if (group != null) {
                            intent = ExternalInfoActivity.getIntent(mContext, timeline.type, String.valueOf(group.id));
                        }
                    }
                }
                if (intent != null) {
                    PageEntryPoseModel model = PageEntryPoseModel.ofClick();
                    // The empty string and the click entry model go to ActivityLauncher, unlike
                    // the early scheme path above, which calls startActivity directly.
                    ActivityLauncher.startActivity(mContext,intent,"", model);
                }
            }
        }
    };
}
