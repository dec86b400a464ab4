/*
 * Shows a subscription account's feed as RecyclerView rows: an account header with a follow
 * button, plain news rows with an optional thumbnail, cover or three-image album rows, an
 * empty-state row, micro-feed rows, and the base adapter's load-more footer. getItemViewType picks
 * a type from flags on each NewsGsonModel, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it. Whenever getItem returns null, as for any position outside the list,
 * both methods hand the row to the base class. Rows that bind all the way through get an
 * accessibility delegate that records clicks and, where the view supports it, a detach listener
 * that records rows shown for at least a second. One RecyclerAutoPlay, built on the same
 * RecyclerView in the constructor, is shared by every micro-feed row.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.IDetachEventOwner;
import com.ralvador.module.news.R;
import com.ralvador.news.IAppPage;
import com.ralvador.news.SubscriptionHelper;
import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.ralvador.news.video.AutoPlay;
import com.ralvador.news.video.RecyclerAutoPlay;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.TalkNewsBottom;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * getItem also serves as the ItemGetter implementation, and this same instance is passed twice to
 * RecyclerAutoPlay in the constructor.
 */
public class SubscriptionInfoAdapter extends LoadMoreRecyclerViewAdapter implements ItemGetter<NewsGsonModel> {
    /**
     * The caller's list is held by reference, not copied; getData hands back that same list.
     * getCount tolerates null here, but getSize, getItem and the binders do not.
     */
    private List<NewsGsonModel> data;
    private Context context;
    private View.OnClickListener listener;

    /**
     * Pixel width of the default display, read once in the constructor and used to give cover
     * images a 6:16 height.
     */
    private int screen_width;

    private IAppPage mAppPage;
    private TalkNewsBottom.PraiseCallBack onPraiseCallBack;
    private TalkNewsBottom.CommentCallBack onCommentCallBack;
    private AutoPlay mAutoPlay;
    private View.OnClickListener mHeaderListener;
    private View.OnClickListener mFooterListener;

    public SubscriptionInfoAdapter(Context context, List<NewsGsonModel> data, View.OnClickListener listener, IAppPage page, RecyclerView recyclerView) {
        super(context);
        this.data = data;
        this.context = context;
        this.listener = listener;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read only at construction, so a later change in display width is not reflected in
        // bindings.
        screen_width = wm.getDefaultDisplay().getWidth();
        mAppPage = page;
        // The single auto-play controller for this list; getAutoPlay exposes it and every
        // micro-feed bind receives it.
        mAutoPlay = new RecyclerAutoPlay(recyclerView, this, this);
    }

    /** Taps on the account header row (instead of the item listener). */
    public void setHeaderListener(View.OnClickListener headerListener) {
        mHeaderListener = headerListener;
    }

    /** Taps on the load-more row at the end of the list. */
    public void setFooterListener(View.OnClickListener footerListener) {
        mFooterListener = footerListener;
    }

    public AutoPlay getAutoPlay() {
        return mAutoPlay;
    }

    public List<NewsGsonModel> getData() {
        return data;
    }

    /**
     * Swaps the list reference and redraws every row, since no finer change information is
     * available.
     */
    public void setData(List<NewsGsonModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        NewsGsonModel model = getItem(position);
        if (model == null) {
            return super.getItemViewType(position);
        }
        if (model.isMicroFeed()) {
            return 4;
        } else if (model.getItemType() > 0) {
            return model.getItemType();
        } else if (model.isCover() || model.isAlbum()) {
            return 1;
        }
        return 0;
    }

    /**
     * Compares with the type of the previous row; at position 0 getItem(-1) is null, so the answer
     * depends on the base class's type for -1.
     */
    private boolean showTalkDivider(int position) {
        // No divider when the previous item is also a micro feed
        return getItemViewType(position - 1) != 4;
    }

    @Override
    public NewsGsonModel getItem(int position) {
        // Positions outside [0, size) yield null, which the type and bind methods take as the
        // signal to defer to the base class.
        return position < data.size() && position >= 0 ? data.get(position) : null;
    }

    public void setOnPraiseCallBack(TalkNewsBottom.PraiseCallBack onPraiseCallBack) {
        this.onPraiseCallBack = onPraiseCallBack;
    }

    public void setOnCommentCallBack(TalkNewsBottom.CommentCallBack onCommentCallBack) {
        this.onCommentCallBack = onCommentCallBack;
    }

    @Override
    public int getCount() {
        // Reports 0 for both a null and an empty list.
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    /**
     * Unlike getCount, this dereferences the list without a null check.
     */
    public int getSize() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // A fresh params object per call, applied to every type except micro feed and the
        // base-class types.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_subscritpioninfo, parent, false);
                // Plain, big-image, header and micro-feed rows share the item listener; the
                // header's may be replaced at bind time.
                view.setOnClickListener(listener);
                holder = new BaseViewHolder(view);
                // Tagging the view with its holder lets the holder be reached from the view alone.
                view.setTag(holder);
                view.setLayoutParams(params);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_subscritpioninfo_big_image, parent, false);
                view.setOnClickListener(listener);
                holder = new ImageViewHolder(view);
                view.setTag(holder);
                view.setLayoutParams(params);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_subscritpioninfo_head, parent, false);
                view.setOnClickListener(listener);
                holder = new HeadViewHolder(view);
                view.setTag(holder);
                view.setLayoutParams(params);
                break;
            case 3:
                // The empty-state row gets no click listener.
                view = LayoutInflater.from(context).inflate(R.layout.subscription_info_empty, parent, false);
                holder = new EmptyViewHolder(view);
                view.setTag(holder);
                view.setLayoutParams(params);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, parent, false);
                view.setOnClickListener(listener);
                // Micro-feed rows are neither tagged with their holder nor given explicit layout
                // params.
                holder = new NewsViewHolders.MicroFeedViewHolder(parent, view, true, false);
                break;
            // The footer type and any unknown type are both created by the base class.
            case 100:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final NewsGsonModel news = getItem(position);
        // Null means a row the base class owns; the footer click listener is added only for type
        // 100 and only once one has been set.
        if (news == null) {
            super.onBindViewHolder(holder, position);
            if (getItemViewType(position) == 100 && mFooterListener != null) {
                holder.itemView.setOnClickListener(mFooterListener);
            }
            return;
        }
        switch (getItemViewType(position)) {
            case 0:
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                baseViewHolder.mTitle.setText(news.getTitle());
                // The total arrives as a string and goes through NumberUtils.toInt before being
                // formatted.
                baseViewHolder.commentCount.setText(getCommentCount(NumberUtils.toInt(news.getComments_total())));
                baseViewHolder.time.setText(DateFormatUtils.format(news.getPublished_at()));
                // The image block shows only for a non-empty thumb. The video badge is set both
                // ways because holders are recycled and may still hold the previous row's state.
                if (!TextUtils.isEmpty(news.thumb)) {
                    baseViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    baseViewHolder.image.setImageURI(AppUtils.getImageUri(news.getThumb()));
                    if (news.is_video) {
                        baseViewHolder.icon_video.setVisibility(View.VISIBLE);
                    } else {
                        baseViewHolder.icon_video.setVisibility(View.GONE);
                    }
                } else {
                    baseViewHolder.imageLayout.setVisibility(View.GONE);
                }
                // Hides the divider on the last data row; with 5 items, only position 4 hides it.
                if (position >= data.size() - 1) {
                    baseViewHolder.divider.setVisibility(View.GONE);
                } else {
                    baseViewHolder.divider.setVisibility(View.VISIBLE);
                }
                // Titles already marked read by AdsUtils.isRead get the read colour, others the
                // normal title colour; both branches are needed for recycling.
                if (AdsUtils.isRead(news.id)) {
                    baseViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.isread));
                } else {
                    baseViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.itemtitle_news));
                }
                break;
            case 1:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.mTitle.setText(news.getTitle());
                imageViewHolder.commentCount.setText(getCommentCount(NumberUtils.toInt(news.getComments_total())));
                imageViewHolder.time.setText(DateFormatUtils.format(news.getPublished_at()));
                // A cover wins over an album. A cover shows one image at screen_width * 6 / 16, so
                // a 1080 px width gives 405 px. An album needs at least three pictures, uses only
                // the first three and is 82 dp tall.
                if (news.cover != null) {
                    imageViewHolder.news_album1.setImageURI(AppUtils.getImageUri(news.cover.pic));
                    imageViewHolder.news_album1.setVisibility(View.VISIBLE);
                    imageViewHolder.news_album2.setVisibility(View.GONE);
                    imageViewHolder.news_album3.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewHolder.layout.getLayoutParams();
                    layoutParams.height = screen_width * 6 / 16;
                    imageViewHolder.layout.setLayoutParams(layoutParams);
                } else if (news.album != null && news.album.pics != null && news
                        .album.pics.length >= 3) {
                    imageViewHolder.news_album1.setImageURI(AppUtils.getImageUri(news.album.pics[0]));
                    imageViewHolder.news_album2.setImageURI(AppUtils.getImageUri(news.album.pics[1]));
                    imageViewHolder.news_album3.setImageURI(AppUtils.getImageUri(news.album.pics[2]));
                    imageViewHolder.news_album1.setVisibility(View.VISIBLE);
                    imageViewHolder.news_album2.setVisibility(View.VISIBLE);
                    imageViewHolder.news_album3.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewHolder.layout.getLayoutParams();
                    layoutParams.height = DensityUtils.dp2px(context, 82.0F);
                    imageViewHolder.layout.setLayoutParams(layoutParams);
                } else {
                    imageViewHolder.news_album1.setVisibility(View.GONE);
                    imageViewHolder.news_album2.setVisibility(View.GONE);
                    imageViewHolder.news_album3.setVisibility(View.GONE);
                }
                if (position >= data.size() - 1) {
                    imageViewHolder.divider.setVisibility(View.GONE);
                } else {
                    imageViewHolder.divider.setVisibility(View.VISIBLE);
                }
                if (AdsUtils.isRead(news.id)) {
                    imageViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.isread));
                } else {
                    imageViewHolder.mTitle.setTextColor(context.getResources().getColor(R.color.itemtitle_news));
                }
                break;
            case 2:
                final HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                // Replaces the item listener from onCreateViewHolder only when a header listener
                // was set.
                if (mHeaderListener != null) {
                    headViewHolder.itemView.setOnClickListener(mHeaderListener);
                }
                // Without an account the method returns here, so the header gets neither the
                // accessibility delegate nor the detach listener.
                if (news.account != null) {
                    headViewHolder.image.setImageURI(AppUtils.getImageUri(news.account.getIcon()));
                    headViewHolder.mDesc.setText(news.account.getIntro());
                    //medal
                    headViewHolder.mTitle.setUsername(news.account.getName(), news.getAccount().getMedal_url());
                    // The follow state is read from the account at click time, not at bind time. A
                    // logged-out user is sent to the login route, with this page's scheme as the
                    // referrer.
                    headViewHolder.mFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isLogin(context)) {
                                NewsSubscriptionListModel subscriptionListModel = new NewsSubscriptionListModel();
                                subscriptionListModel.setUser_id(news.account.getUser_id());
                                subscriptionListModel.setHas_follow(news.account.getHas_follow());
                                subscriptionListModel.setName(news.account.getName());
                                subscriptionListModel.setUpdated_at(news.account.getUpdated_at());
                                subscriptionListModel.setIcon(news.account.getIcon());
                                // Copies the title and publish time of the first row after the
                                // header into the header's own model, which is changed in place
                                // and then attached as the report.
                                NewsGsonModel newsGsonModel = getItem(1);
                                if (data.size() > 1 && newsGsonModel != null) {
                                    news.title = newsGsonModel.getTitle();
                                    news.published_at = newsGsonModel.getPublished_at();
                                }
                                subscriptionListModel.setReport(news);
                                if (news.account.getHas_follow()) {
                                    SubscriptionHelper.unfollow(context, subscriptionListModel);
                                } else {
                                    SubscriptionHelper.follow(context, subscriptionListModel);
                                }
                            } else {
                                ARouter.getInstance()
                                        .build("/BnUserCenter/Login")
                                        .withString("msg_refer", mAppPage.getScheme())
                                        .navigation();
                            }
                        }
                    });
                    // The button's look reflects has_follow at bind time. The click handler reads
                    // the same account object, so both stay consistent once it is updated and
                    // rebound.
                    AppUtils.updateFollowState(context, headViewHolder.mFollow, news.account.getHas_follow());
                    if (TextUtils.isEmpty(news.account.getBg_image())) {
                        headViewHolder.background.setImageURI(AppUtils.getImageUri("res://com.ralvador.news/" + R.drawable.feed_bg));
                    } else {
                        headViewHolder.background.setImageURI(AppUtils.getImageUri(news.account.getBg_image()));
                        mBgImage = news.account.getBg_image();
                    }

                    // Hides the header divider when the list holds two items or fewer, that is,
                    // the header plus at most one row.
                    if (data.size() <= 2) {
                        headViewHolder.divider.setVisibility(View.GONE);
                    } else {
                        headViewHolder.divider.setVisibility(View.VISIBLE);
                    }
                } else return;
                break;
            case 3:
                // The empty-state row has nothing to fill.
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                break;
            case 4:
                NewsViewHolders.MicroFeedViewHolder microFeedHolder = (NewsViewHolders.MicroFeedViewHolder) holder;
                // The divider flag comes from showTalkDivider, so consecutive micro feeds show no
                // divider between them.
                microFeedHolder.setMicroFeedView(context, news, mAppPage.getScheme(), position, onPraiseCallBack, onCommentCallBack, showTalkDivider(position), true, mAutoPlay, mAppPage);
                break;
            // A data item whose itemType is 100 is also bound by the base class, and gets the
            // footer listener when one is set.
            case 100:
                super.onBindViewHolder(holder, position);
                if (mFooterListener != null) {
                    holder.itemView.setOnClickListener(mFooterListener);
                }
                break;
        }
        // A click event on the row is recorded as a "click" for this news id; every event is
        // still sent on as usual.
        holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    // news is captured per bind; each rebind installs a new delegate, so the id
                    // logged always belongs to the row's current item.
                    EventTracker.track(PageTracker.of(mAppPage).action("click"), news.id, 0L);
                }
            }
        });

        AdsItemDttachListener adsItemDttachListener = new AdsItemDttachListener() {
            @Override
            public void onItemDetach(long durativeTime) {
                // Only visits of 1000 ms or more are logged as a "show", with the measured
                // duration attached.
                if (durativeTime >= 1000) {
                    EventTracker.track(PageTracker.of(mAppPage).action("show"), news.id, durativeTime);
                }
            }

            @Override
            public void onItemAttachOverOneSecond() {

            }
        };
        // Only item views that implement IDetachEventOwner report detach times; other rows log no
        // "show" events.
        if (holder.itemView instanceof IDetachEventOwner) {
            ((IDetachEventOwner) holder.itemView).addAdsItemDttachListener(adsItemDttachListener);
        }

    }

    /**
     * Holds the last custom header background URL bound in the header row.
     */
    private String mBgImage;

    /**
     * View references for the plain row (type 0), looked up once when the holder is created.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        View imageLayout;
        ImageView icon_video;
        TextView mTitle;
        TextView commentCount;
        TextView time;
        View divider;

        BaseViewHolder(View v) {
            super(v);
            image = (SimpleDraweeView) v.findViewById(R.id.image);
            imageLayout = v.findViewById(R.id.imageLayout);
            icon_video = (ImageView) v.findViewById(R.id.icon_video);
            mTitle = (TextView) v.findViewById(R.id.title);
            commentCount = (TextView) v.findViewById(R.id.commentCount);
            time = (TextView) v.findViewById(R.id.time);
            divider = v.findViewById(R.id.divider);
        }

    }

    /**
     * View references for the cover or album row (type 1); imageLayout must be a LinearLayout in
     * this layout, because the binder casts its params to change its height.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView mTitle;
        TextView commentCount;
        TextView time;
        SimpleDraweeView news_album1, news_album2, news_album3;
        View divider;

        ImageViewHolder(View v) {
            super(v);
            layout = (LinearLayout) v.findViewById(R.id.imageLayout);

            mTitle = (TextView) v.findViewById(R.id.title);
            commentCount = (TextView) v.findViewById(R.id.commentCount);
            time = (TextView) v.findViewById(R.id.time);
            news_album1 = (SimpleDraweeView) v.findViewById(R.id.news_album1);
            news_album2 = (SimpleDraweeView) v.findViewById(R.id.news_album2);
            news_album3 = (SimpleDraweeView) v.findViewById(R.id.news_album3);
            divider = v.findViewById(R.id.divider);
        }

    }


    /**
     * View references for the account header (type 2); the title is a MarkTextView so it can show
     * the name together with a medal image.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image, background;
        MarkTextView mTitle;
        TextView mDesc, mFollow;
        View divider;

        HeadViewHolder(View v) {
            super(v);
            image = (SimpleDraweeView) v.findViewById(R.id.image);
            background = (SimpleDraweeView) v.findViewById(R.id.background);
            mTitle = (MarkTextView) v.findViewById(R.id.title);
            mDesc = (TextView) v.findViewById(R.id.desc);
            mFollow = (TextView) v.findViewById(R.id.follow_btn);
            divider = v.findViewById(R.id.divider);
        }

    }

    /**
     * The empty-state row (type 3) needs no view references.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View v) {
            super(v);

        }

    }

    /**
     * The count is passed as a String, so 12 becomes "12" in the news_comment_count placeholder.
     */
    private String getCommentCount(int count) {
        return String.format(context.getResources().getString(R.string.news_comment_count), "" + count);
    }


}
