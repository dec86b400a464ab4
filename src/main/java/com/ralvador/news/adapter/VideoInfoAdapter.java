/*
 * Backs a mixed list of video-detail rows (info, related-video title, video, author header, feed
 * video, empty card), each row's layout chosen by the numeric view type its entity reports.
 * Callers fill the shared list through showData, addData or getEntities. onBindViewHolder
 * dispatches on the holder's class and fills it from the entity at that position. Clicks either
 * post a RelatedVideoEvent on EventBus, so the open video page switches video in place, or resolve
 * a scheme through SchemeRouter and start an activity. The follow state shown in the author header
 * is written back through setFollow.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.player.entity.FeedVideoRelatedEntity;
import com.ralvador.core.player.entity.NewsVideoEntity;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.ColumnActivity;
import com.ralvador.news.NewsVideoActivity;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.news.fragment.VideoInfoFragment;
import com.ralvador.news.holder.NewsVideoInfoViewHolder;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.FollowButton;
import com.ralvador.news.view.MarkTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Backing list shared by every method and click listener. It stays null until showData or
     * getEntities sets it, and its entries may be null; binding and getItemViewType treat a null
     * entry as an empty video row.
     */
    private List<NewsVideoEntity> mList;
    private View.OnClickListener mRewardClickListener;
    private String mNewsId;
    /**
     * Passed to SchemeRouter.startActivity when a feed video row or the author header opens
     * another screen.
     */
    private String mRefer;
    /**
     * Holds the constructor's feedId argument; binding only checks whether it equals "feed" and
     * passes the result to the info holder.
     */
    private String mType;
    /**
     * Called with the author's current follow state when the follow button is tapped; the adapter
     * does not change that state itself, and setFollow is how a new state gets back into the rows.
     */
    private VideoInfoFragment.FollowListener mFollowListener;

    public VideoInfoAdapter(Context context, VideoInfoFragment.FollowListener followListener, View.OnClickListener rewardClickListener, String newsId, String feedId, String refer) {
        super(context);
        this.mRewardClickListener = rewardClickListener;
        this.mNewsId = newsId;
        this.mRefer = refer;
        this.mType = feedId;
        this.mFollowListener = followListener;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes the caller makes
     * to that list show up on the next notify.
     */
    public void showData(List<NewsVideoEntity> entities) {
        this.mList = entities;
        notifyDataSetChanged();
    }

    /**
     * Swaps the entity at index 0 for the given one while keeping the list size. It needs at least
     * one element, because on an empty list remove(0) throws IndexOutOfBoundsException.
     */
    public void changeRewordNum(NewsVideoEntity videoEntity) {
        if (mList == null) return;
        mList.remove(0);
        mList.add(0, videoEntity);
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list on first use so callers never get null. That list becomes the backing
     * list, so addData calls made afterwards are no longer ignored.
     */
    public List<NewsVideoEntity> getEntities() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * No notify is issued here, so the view keeps showing the old rows until a later notify, such
     * as the one in showData or addData.
     */
    public void clearData() {
        if (mList == null) return;
        mList.clear();
    }

    /**
     * If no list has been set yet, the new entities are dropped and nothing is notified.
     */
    public void addData(List<NewsVideoEntity> entities) {
        if (mList == null) return;
        mList.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Only the first type-44 entity that has an author is updated, then the loop stops. For
     * example, with types [41, 44, 45] only index 1 changes. The notify runs even when no entity
     * matched.
     */
    public void setFollow(boolean isFollow) {
        if (mList == null || mList.isEmpty()) return;
        for (NewsVideoEntity item : mList) {
            if (item.getViewType() == 44 && item.getFeedAuthor() != null) {
                item.getFeedAuthor().setFollow(isFollow);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each case maps a view-type code from getItemViewType to a layout and holder, for example
        // 44 to the author header and 40 to the empty card.
        switch (viewType) {
            case 41:
                View view = LayoutInflater.from(context).inflate(R.layout.item_video_info_info, parent, false);
                viewHolder = new NewsVideoInfoViewHolder(view, context);
                break;
            case 42:
                view = LayoutInflater.from(context).inflate(R.layout.item_video_info_title, parent, false);
                viewHolder = new TitleViewHolder(view);
                break;
            case 43:
                view = LayoutInflater.from(context).inflate(R.layout.item_video_info_video, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
            case 44:
                view = LayoutInflater.from(context).inflate(R.layout.item_video_info_feed_title, parent, false);
                viewHolder = new FeedTitleHolder(view);
                break;
            case 45:
                view = LayoutInflater.from(context).inflate(R.layout.item_video_info_feed_video, parent, false);
                viewHolder = new FeedVideoHolder(view);
                break;
            case 40:
                view = LayoutInflater.from(context).inflate(R.layout.item_video_info_empty_card, parent, false);
                viewHolder = new EmptyCardHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int posit) {
        NewsVideoEntity item = null;
        // item stays null when the list is unset or the entry is null; every holder's setData
        // handles a null item.
        if (mList != null && mList.get(posit) != null) {
            item = mList.get(posit);
        }
        if (holder instanceof NewsVideoInfoViewHolder) {
            ((NewsVideoInfoViewHolder) holder).setData(item, mNewsId, "feed".equals(mType));
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).setData(item);
            // The position is copied for the listener, which reads mList when the click happens,
            // so it sees whatever entity sits at that index at that time.
            final int position = posit;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every path in this listener, including the early return for an empty api,
                    // pairs this enter call with an exit call.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mList.get(position) != null && mList.get(position).getRelate_video() != null) {
                        NewsVideoEntity.RelateVideoBean relateVideoBean = mList.get(position).getRelate_video();
                        if (TextUtils.isEmpty(relateVideoBean.getApi())) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // If the router cannot resolve the api, the click falls back to
                        // ColumnActivity and passes the related video's id as a string. For
                        // example, id 123 is sent as "123" under NEWS_ID_KEY.
                        Intent intent = SchemeRouter.getInstance().getIntent(context, relateVideoBean.getApi());
                        if (intent == null) {
                            intent = new Intent(context, ColumnActivity.class);
                            intent.putExtra("NEWS_ID_KEY", "" + relateVideoBean.getId());
                        }
                        context.startActivity(intent);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).setData(item);
            final int position = posit;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mList.get(position) != null) {
                        NewsVideoEntity.VideosBean videosBean = mList.get(position).getVideo();
                        if (videosBean != null && !TextUtils.isEmpty(videosBean.getScheme())) {
                            String scheme = videosBean.getScheme();
                            // the video id is the last path segment of the scheme
                            String aid = scheme.substring(scheme.lastIndexOf("/") + 1, scheme.length());
                            // For a scheme such as "a/b/987", aid is "987". With no slash,
                            // lastIndexOf returns -1 and aid is the whole scheme. Posting the
                            // event, rather than starting an activity, lets the current video page
                            // load the related video.
                            EventBus.getDefault().post(new NewsVideoActivity.RelatedVideoEvent(aid, mNewsId));
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (holder instanceof FeedTitleHolder) {
            ((FeedTitleHolder) holder).setTitle(item);
        } else if (holder instanceof FeedVideoHolder) {
            ((FeedVideoHolder) holder).setData(item, posit + 1 == mList.size() ? true : false);
            // Clearing the listener stops a recycled holder from keeping the previous row's click
            // target when this row has no feed video.
            if (item == null || item.getFeedVideo() == null) {
                holder.itemView.setOnClickListener(null);
                return;
            }
            // The scheme is captured at bind time, unlike the title and video listeners, which
            // read mList when the click happens.
            final String scheme = item.getFeedVideo().getScheme();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A "feed_video_detail" host stays on this page by posting the path id as a
                    // RelatedVideoEvent. Any other scheme is routed, and nothing starts if the
                    // router returns no intent.
                    if ("feed_video_detail".equals(SchemeRouter.getHost(scheme))) {
                        EventBus.getDefault().post(new NewsVideoActivity.RelatedVideoEvent(SchemeRouter.getPathId(scheme), mNewsId));
                    } else {
                        Intent intent = SchemeRouter.getInstance().getIntent(context, scheme);
                        if (intent != null) {
                            SchemeRouter.startActivity(context, intent, mRefer);
                        }
                    }
                    ((FeedVideoHolder) holder).setSelected(true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getCount() {
        // Gives the same size as getItemCount, with 0 when no list is set.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A missing list or a null entry maps to 43, so it binds as a VideoViewHolder, whose
        // setData clears its views when given null.
        return (mList == null || mList.get(position) == null) ? 43 : mList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView videoPic;
        TextView duration;
        TextView title;
        TextView commentCount;

        VideoViewHolder(View itemView) {
            super(itemView);
            videoPic = (SimpleDraweeView) itemView.findViewById(R.id.news_item_thumbnails);
            duration = (TextView) itemView.findViewById(R.id.duration);
            title = (TextView) itemView.findViewById(R.id.news_item_title);
            commentCount = (TextView) itemView.findViewById(R.id.comment_item_count);
        }

        /**
         * The null branch blanks the thumbnail, title and comment text but leaves the comment
         * view's visibility as the previous bind set it.
         */
        public void setData(NewsVideoEntity entity) {
            if (entity == null || entity.getVideo() == null) {
                videoPic.setImageURI(AppUtils.toUri(""));
                title.setText("");
                commentCount.setText("");
                title.setSelected(false);
                return;
            }
            NewsVideoEntity.VideosBean videosBean = entity.getVideo();
            videoPic.setImageURI(AppUtils.toUri(videosBean.getLitpic()));
            title.setText(TextUtils.isEmpty(videosBean.getTitle()) ? "" : videosBean.getTitle());
            if (entity.show_comments) {
                // The comment total from the video bean fills the feed_comments format string; the
                // view is shown only when the entity's show_comments flag is set.
                commentCount.setText(context.getString(R.string.feed_comments, videosBean.getComments_total()));
                commentCount.setVisibility(View.VISIBLE);
            } else {
                commentCount.setVisibility(View.GONE);
            }
            // The title's selected state reflects whether AdsUtils reports this aid as read.
            boolean selected = AdsUtils.isRead(videosBean.getAid());
            title.setSelected(selected);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        ImageView arrow;
        TextView title;
        TextView desc;

        TitleViewHolder(View itemView) {
            super(itemView);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
        }

        public void setData(NewsVideoEntity entity) {
            // For a null entity or one without a related video, the method returns without
            // touching the views, so a recycled holder keeps its previous text.
            if (entity == null || entity.getRelate_video() == null) return;
            NewsVideoEntity.RelateVideoBean relateVideoBean = entity.getRelate_video();
            title.setText(TextUtils.isEmpty(relateVideoBean.getTitle()) ? "" : relateVideoBean.getTitle());
            desc.setText(TextUtils.isEmpty(relateVideoBean.getDescription()) ? "" : relateVideoBean.getDescription());
            // The arrow shows only when an api exists, which matches the click handler, where an
            // empty api does nothing.
            if (TextUtils.isEmpty(relateVideoBean.getApi())) {
                arrow.setVisibility(View.GONE);
            } else {
                arrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder for view type 40; it binds nothing, and onBindViewHolder gives it no click handling.
     */
    private class EmptyCardHolder extends RecyclerView.ViewHolder {

        public EmptyCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class FeedTitleHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView authorIcon;
        MarkTextView authorName;
        TextView slogan;
        FollowButton followButton;
        View mItemView;

        public FeedTitleHolder(View itemView) {
            super(itemView);
            authorIcon = (SimpleDraweeView) itemView.findViewById(R.id.author_icon);
            authorName = (MarkTextView) itemView.findViewById(R.id.author_name);
            slogan = (TextView) itemView.findViewById(R.id.slogan);
            followButton = (FollowButton) itemView.findViewById(R.id.follow_btn);
            this.mItemView = itemView;
        }

        /**
         * The null branch resets every view and removes both click listeners, so a recycled header
         * cannot follow or open the previous author.
         */
        public void setTitle(NewsVideoEntity entity) {
            if (entity == null || entity.getFeedAuthor() == null) {
                authorIcon.setImageURI(AppUtils.toUri(""));
                slogan.setText("");
                followButton.setStatus(1);
                authorName.setUsername("", "");
                followButton.setOnClickListener(null);
                itemView.setOnClickListener(null);
                return;
            }
            final FeedVideoRelatedEntity.Author author = entity.getFeedAuthor();
            authorIcon.setImageURI(AppUtils.toUri(author.getIcon()));
            slogan.setText(TextUtils.isEmpty(author.getIntro()) ? "" : author.getIntro());
            boolean isFollow = author.isFollow();
            // The button status is 2 when the author is followed and 1 otherwise. The name gets
            // flag 1 only when the author's level is "official".
            followButton.setStatus(isFollow ? 2 : 1);
            authorName.setUsername(TextUtils.isEmpty(author.getName()) ? "" : author.getName(), "official".equals(author.getLevel()) ? 1 : 0);

            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Reads isFollow when the click happens rather than at bind time, so it
                    // reflects any update made through setFollow in the meantime.
                    mFollowListener.onFollow(author.isFollow());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Tapping the header opens the author's subscription page by user id, routed
                    // together with mRefer.
                    Intent intent = SubscriptionInfoActivity.getIntent(context, author.getUser_id());
                    SchemeRouter.startActivity(context, intent, mRefer);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private class FeedVideoHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView videoPic;
        TextView duration;
        TextView title;
        TextView commentCount;
        ImageView divider;

        FeedVideoHolder(View itemView) {
            super(itemView);
            videoPic = (SimpleDraweeView) itemView.findViewById(R.id.news_item_thumbnails);
            duration = (TextView) itemView.findViewById(R.id.duration);
            title = (TextView) itemView.findViewById(R.id.news_item_title);
            commentCount = (TextView) itemView.findViewById(R.id.comment_item_count);
            divider = (ImageView) itemView.findViewById(R.id.divider);
        }

        /**
         * The divider uses INVISIBLE rather than GONE, so non-last rows keep the same height as
         * the last row.
         */
        public void setData(NewsVideoEntity entity, boolean isLast) {
            if (entity == null || entity.getFeedVideo() == null) {
                videoPic.setImageURI(AppUtils.toUri(""));
                title.setText("");
                commentCount.setText("");
                title.setSelected(false);
                divider.setVisibility(View.INVISIBLE);
                return;
            }
            FeedVideoRelatedEntity.Video videosBean = entity.getFeedVideo();
            videoPic.setImageURI(AppUtils.toUri(videosBean.getThumb()));
            title.setText(TextUtils.isEmpty(videosBean.getTitle()) ? "" : videosBean.getTitle());
            if (entity.show_comments) {
                // An empty comment total is shown as "0" so the format string never gets an empty
                // value.
                commentCount.setText(context.getString(R.string.feed_comments, TextUtils.isEmpty(videosBean.getComments_total()) ? "0" : videosBean.getComments_total()));
                commentCount.setVisibility(View.VISIBLE);
            } else {
                commentCount.setVisibility(View.GONE);
            }
            // Read state is looked up by the feed video's id, while VideoViewHolder uses the aid.
            boolean selected = AdsUtils.isRead(videosBean.getId());
            title.setSelected(selected);
            divider.setVisibility(isLast ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Called from the row's click listener so the title is marked as read before the row is
         * bound again.
         */
        public void setSelected(boolean selected) {
            title.setSelected(selected);
        }
    }
}
