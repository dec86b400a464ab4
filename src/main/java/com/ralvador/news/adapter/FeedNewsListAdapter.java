/*
 * Feeds a ListView with news rows of twelve kinds, from section titles and followed-account rows
 * to photo albums, group topics, GIF galleries and short micro-feed posts. getView asks
 * getItemViewType(NewsGsonModel) for the model's kind and keeps the recycled row only if its tag
 * holds the matching holder class; otherwise newView inflates a fresh layout. bindView then
 * switches on the same kind, casts the tag and calls the matching set*ViewData method or a
 * NewsViewHolders holder. The list, the page, the praise/comment callbacks, the resource listener
 * and the AutoPlay created from the ListView are kept on the adapter and shared by every bind.
 * Clicks open profiles, the image picker or the local video list, and report a numeric content
 * flag to OnResourceListener.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.IAppPage;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.ui.photo.VideoListActivity;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.PermissionManager;
import com.ralvador.news.video.AutoPlay;
import com.ralvador.news.video.ListAutoPlay;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.NewsGifGalleryView;
import com.ralvador.news.view.TalkNewsBottom;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the row data in one list and rebinds every visible row through the same pair of methods:
 * newView for creation and bindView for filling.
 */
public class FeedNewsListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount and getItem work before setList is called; setList replaces this
     * reference with the caller's list.
     */
    private List<NewsGsonModel> list = new ArrayList<>();
    private Context context;
    /**
     * Read once in the constructor from the default display, in pixels.
     */
    private int screen_width;
    private IAppPage mAppPage;
    private TalkNewsBottom.PraiseCallBack onPraiseCallBack;
    private TalkNewsBottom.CommentCallBack onCommentCallBack;
    private OnResourceListener onResourceListener;
    /**
     * Built in the constructor over the same ListView and passed to the cover and micro-feed
     * holders, so all video rows share one auto-play controller.
     */
    private AutoPlay mAutoPlay;

    /**
     * The context comes from the ListView, so inflation and started activities use the list's own
     * context; the ListView must already exist when the adapter is built.
     */
    public FeedNewsListAdapter(OnResourceListener onResourceListener, IAppPage appPage, TalkNewsBottom.PraiseCallBack onPraiseCallBack, TalkNewsBottom.CommentCallBack onCommentCallBack, ListView listView) {
        this.context = listView.getContext();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screen_width = manager.getDefaultDisplay().getWidth();
        this.mAppPage = appPage;
        this.onResourceListener = onResourceListener;
        this.onPraiseCallBack = onPraiseCallBack;
        this.onCommentCallBack = onCommentCallBack;
        // ListAutoPlay gets this adapter as well as the list, so it is set up before any row is
        // bound.
        this.mAutoPlay = new ListAutoPlay(listView, this);
    }

    /**
     * Exposes the shared auto-play controller so the hosting page can drive it, for example from
     * its own lifecycle or scroll callbacks.
     */
    public AutoPlay getAutoPlay() {
        return mAutoPlay;
    }

    /**
     * Returns the live list, not a copy; callers that change it must call notifyDataSetChanged
     * themselves for the rows to update.
     */
    public List<NewsGsonModel> getList() {
        return list;
    }

    /**
     * Stores the given list by reference and refreshes the ListView immediately.
     */
    public void setList(List<NewsGsonModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * ListView keeps one recycle pool per type and needs every value from getItemViewType to be
     * below this count; the highest type returned is 25, so 26 covers 0 through 25.
     */
    @Override
    public int getViewTypeCount() {
        return 26;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type computed from the model, the same one getView() uses. getView() also
        // checks the tag's holder class, so a recycled view of the wrong kind is replaced rather
        // than cast.
        return getItemViewType(list.get(position));
    }

    /**
     * @see com.ralvador.news.model.gson.NewsGsonModel#itemType
     */
    public int getItemViewType(NewsGsonModel item) {
        // The kind-specific checks below run before itemType is read, so a model that reports
        // itself as micro feed, album, cover, topic or GIF gallery gets that type whatever its
        // itemType holds. Micro feed is tested first and so wins over the others.
        final int TYPE_ALBUM = 4;
        final int TYPE_COVER = 5;
        final int TYPE_COTERIE = 6;
        final int TYPE_GIF = 7;
        final int TYPE_BOTTOM = 8;
        final int TYPE_FREE = 3;
        final int TYPE_CROWD_FEED = 14;
        final int TYPE_NO_THUMB = 25;
        if (item.isMicroFeed())
            return TYPE_CROWD_FEED;
        if (item.isAlbum())
            return TYPE_ALBUM;
        if (item.isCover())
            return TYPE_COVER;
        if (item.isTopic())
            return TYPE_COTERIE;
        if (item.isGifGallery())
            return TYPE_GIF;

        // Every itemType other than 8 is settled in this branch; 8 reaches the final return only
        // when none of the five checks above matched.
        if (item.itemType != TYPE_BOTTOM) {
            final int TYPE_TITLE = 0;
            final int TYPE_TODAY = 1;
            final int TYPE_FOLLOW = 2;
            final int TYPE_MY_FEED = 15;
            if (item.itemType == TYPE_TITLE) {
                return TYPE_TITLE;
            } else if (item.itemType == TYPE_TODAY) {
                return TYPE_TODAY;
            } else if (item.itemType == TYPE_FOLLOW) {
                return TYPE_FOLLOW;
            } else if (item.itemType == TYPE_MY_FEED) {
                return TYPE_MY_FEED;
            } else {
                // Fallback for any itemType not listed above. For example, itemType 9 with an
                // empty thumb, no ad model and the title "Breaking" gives 25 (no-thumb layout).
                // The same model with a thumb, an ad model or an empty title gives 3 (standard
                // news row).
                return TextUtils.isEmpty(item.thumb) && item.mAdsModel == null && !TextUtils.isEmpty(item.title) ? TYPE_NO_THUMB : TYPE_FREE;// model错乱做容错处理
            }
        }

        return TYPE_BOTTOM;
    }

    @Override
    public int getCount() {
        // Reports 0 when the list reference is null, so the ListView shows nothing instead of
        // failing.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    public List<NewsGsonModel> getData() {
        return list;
    }

    @Override
    public NewsGsonModel getItem(int i) {
        // Returns null for positions outside the list; showTalkDivider relies on this when it asks
        // for position -1.
        return (i >= 0) && (i < list.size()) ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids follow positions and are not stable when rows are
        // inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // The model is read first because the view type, and so whether the recycled row can be
        // reused, depends on it.
        NewsGsonModel model = getItem(position);
        if (isNeedNewView(contentView, getItemViewType(model))) {
            contentView = newView(parent, context, model);
        }

        bindView(contentView, model, position);
        return contentView;
    }

    /**
     * Returns true unless convertView carries a tag whose holder class matches itemType. A null
     * view or a null tag always needs a new view.
     */
    private boolean isNeedNewView(View convertView, int itemType) {
        boolean isNeed = true;
        if (convertView != null && convertView.getTag() != null) {
            Object tag = convertView.getTag();
            final int TYPE_ALBUM = 4;
            final int TYPE_COVER = 5;
            final int TYPE_COTERIE = 6;
            final int TYPE_GIF = 7;
            final int TYPE_BOTTOM = 8;
            final int TYPE_TITLE = 0;
            final int TYPE_TODAY = 1;
            final int TYPE_FOLLOW = 2;
            final int TYPE_FREE = 3;
            final int TYPE_MY_FEED = 15;
            // Types 14 and 25 have no case here, so isNeed stays true for them and newView
            // inflates a fresh row on every call.
            switch (itemType) {
                case TYPE_TITLE:
                    isNeed = !(tag instanceof TitleViewHolder2);
                    break;
                case TYPE_TODAY:
                    isNeed = !(tag instanceof HotTodayViewHolder);
                    break;
                case TYPE_FOLLOW:
                    isNeed = !(tag instanceof FollowViewHolder);
                    break;
                case TYPE_FREE:
                    isNeed = !(tag instanceof BaseNewsViewHolder);
                    break;
                case TYPE_ALBUM:
                    isNeed = !(tag instanceof AlbumViewHolder);
                    break;
                case TYPE_COVER:
                    isNeed = !(tag instanceof NewsViewHolders.CoverViewHolder);
                    break;
                case TYPE_COTERIE:
                    isNeed = !(tag instanceof CoterieViewHolder2);
                    break;
                case TYPE_GIF:
                    isNeed = !(tag instanceof GifViewHolder);
                    break;
                case TYPE_BOTTOM:
                    isNeed = !(tag instanceof BottomViewHolder);
                    break;
                case TYPE_MY_FEED:
                    isNeed = !(tag instanceof MyFeedViewHolder);
                    break;
            }
        }

        return isNeed;
    }

    /**
     * @see #getViewTypeCount()
     * @see #getItemViewType(int)
     */
    private View newView(ViewGroup parent, Context context, NewsGsonModel model) {
        // Each case inflates its layout and attaches the holder that bindView later casts the tag
        // to, so a type added here needs matching cases in isNeedNewView and bindView.
        View view = null;
        switch (getItemViewType(model)) {
            case 0:
                // Inflating with a null root means the layout root's own layout_ parameters are
                // not applied; the ListView gives the row its default parameters when it is added.
                view = LayoutInflater.from(context).inflate(R.layout.feed_listview_item_title, null);
                view.setTag(new TitleViewHolder2(view));
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.feed_item_hot_today, null);
                view.setTag(new HotTodayViewHolder(view));
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.news_item_subscriptionlist, null);
                view.setTag(new FollowViewHolder(view));
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_base_news, null);
                view.setTag(new BaseNewsViewHolder(view));
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_album_news, null);
                view.setTag(new AlbumViewHolder(view));
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_cover, null);
                view.setTag(new NewsViewHolders.CoverViewHolder(parent, view));
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_coterie_news, null);
                view.setTag(new CoterieViewHolder2(view));
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery, null);
                view.setTag(new GifViewHolder(view));
                break;
            case 25:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_no_thumb, null);
                view.setTag(new NewsViewHolders.NoThumbViewHolder(view));
                break;
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.item_feed_listview_bottom, null);
                view.setTag(new BottomViewHolder(view));
                break;
            case 14:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, null);
                view.setTag(new NewsViewHolders.MicroFeedViewHolder(parent, view));
                break;
            case 15:
                view = LayoutInflater.from(context).inflate(R.layout.feed_item_my_feed, null);
                view.setTag(new MyFeedViewHolder(view));
                break;
            // Any type not listed leaves view null, and bindView would then fail on getTag.
            default:
                break;
        }
        return view;
    }

    private void bindView(View contentView, NewsGsonModel model, int pos) {
        // Switches on the same type that chose the layout, so each cast below matches the holder
        // that newView stored for that type.
        switch (getItemViewType(model)) {
            case 0:
                setTitleViewData((TitleViewHolder2) contentView.getTag(), model);
                break;
            case 1:
                setHotTodayViewData((HotTodayViewHolder) contentView.getTag(), model);
                break;
            case 2:
                setMyFollowViewData((FollowViewHolder) contentView.getTag(), model);
                break;
            case 3:
                setChildViewData((BaseNewsViewHolder) contentView.getTag(), model);
                break;
            case 4:
                setAlbumViewData((AlbumViewHolder) contentView.getTag(), model);
                break;
            // Cover rows are filled by their own holder, which also gets the shared AutoPlay and
            // the page; the long argument is passed as 0.
            case 5:
                ((NewsViewHolders.CoverViewHolder) contentView.getTag()).setCoverViewData(context, model, pos, 0L, mAutoPlay, mAppPage);
                break;
            case 6:
                setCoterieViewData((CoterieViewHolder2) contentView.getTag(), model);
                break;
            case 7:
                setGifViewData((GifViewHolder) contentView.getTag(), model, null);
                break;
            case 8:
                setBottomItemViewData((BottomViewHolder) contentView.getTag(), model);
                break;
            // Micro-feed rows receive the page scheme, the praise and comment callbacks, the group
            // flag and whether to draw a divider, which depends on the row above.
            case 14:
                ((NewsViewHolders.MicroFeedViewHolder) contentView.getTag()).setMicroFeedView(context, model, mAppPage.getScheme(), pos, onPraiseCallBack, onCommentCallBack, showTalkDivider(pos), model.isGroupNews, mAutoPlay, mAppPage);
                break;
            case 15:
                setMyFeedData((MyFeedViewHolder) contentView.getTag(), model);
                break;
            case 25:
                ((NewsViewHolders.NoThumbViewHolder) contentView.getTag()).setChildViewData(context, model, mAppPage.getScheme());
                break;
        }
    }

    /**
     * Decides whether a micro-feed row draws its top divider by looking at the previous row. At
     * position 0, getItem(-1) returns null and the divider is shown.
     */
    private boolean showTalkDivider(int pos) {
        boolean showDivider = true;
        NewsGsonModel model = getItem(pos - 1);
        if (model == null) {
            return showDivider;
        } else {
            int curItemType = getItemViewType(model);
            // A micro-feed row directly under another micro-feed row (14) or under a section title
            // (0) hides its divider; under any other row it shows it.
            showDivider = curItemType != 14 && curItemType != 0;
        }
        return showDivider;
    }

    /**
     * Fixes the three dividers on every bind (only diver1 shown), so a recycled title row never
     * keeps another row's divider state.
     */
    private void setTitleViewData(TitleViewHolder2 viewHolder, NewsGsonModel model) {
        viewHolder.diver.setVisibility(View.GONE);
        viewHolder.diver1.setVisibility(View.VISIBLE);
        viewHolder.diverBottom.setVisibility(View.GONE);
        viewHolder.text.setText(TextUtils.isEmpty(model.title) ? "" : model.title);
        // With no jump title the "more" text is cleared and made INVISIBLE rather than GONE, so
        // the title keeps its place in the layout.
        if (TextUtils.isEmpty(model.jump_title)) {
            viewHolder.more.setVisibility(View.INVISIBLE);
            viewHolder.more.setText("");
        } else {
            viewHolder.more.setVisibility(View.VISIBLE);
            viewHolder.more.setText(model.jump_title);
        }
    }

    /**
     * Shows no dividers and always sets the same string resource as the "more" text; the model is
     * not read.
     */
    private void setBottomItemViewData(BottomViewHolder viewHolder, NewsGsonModel item) {
        viewHolder.diver1.setVisibility(View.GONE);
        viewHolder.diver2.setVisibility(View.GONE);
        viewHolder.more.setText(context.getResources().getString(R.string.feed_news_all_follow));
    }

    /**
     * Binds the composer row: author header, plus four entry points whose clicks report flags 1 to
     * 4 through onResourceListener before or instead of opening a screen.
     */
    private void setMyFeedData(final MyFeedViewHolder viewHolder, final NewsGsonModel model) {
        if (model != null && model.author != null) {
            viewHolder.feedIcon.setImageURI(AppUtils.parseImageUri(model.author.icon));
            // An author level of "official" gives mark 1, any other level gives 0.
            viewHolder.authorName.setUsername(model.author.name, "official".equals(model.author.level) ? 1 : 0);
            viewHolder.fansCount.setText(context.getString(R.string.fans_count, model.author.fans_count));
            // Listeners are set again on each bind and replace the previous row's; the click reads
            // model.author.user_id when it fires.
            viewHolder.authorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SubscriptionInfoActivity.getIntent(context, model.author.user_id);
                    SchemeRouter.startWithScheme(context, intent, mAppPage.getScheme());
                }
            });

            // Flag 1: reports the click, then opens a system image picker. The result returns
            // through the page's onActivityResult with request code 100.
            viewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResourceListener.onResourceClick(1);
                    final int PHOTO_CODE = 100;
                    // The picker is filtered to the external image store; pic_total is an extra
                    // read by whatever activity answers the pick.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.putExtra("pic_total", 9);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/PNG");
                    mAppPage.startActivityForResult(intent, PHOTO_CODE);
                }
            });

            viewHolder.localVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag 2 is reported and the local video list opened only after read-storage
                    // permission is granted; on denial nothing happens.
                    PermissionManager.requestReadStorage(context, new PermissionManager.PermissionManagerListener() {
                        @Override
                        public void isPermission(boolean isPermission) {
                            if (isPermission) {
                                onResourceListener.onResourceClick(2);
                                Intent intent = new Intent(context, VideoListActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            });

            // Flags 3 (text) and 4 (video link) only notify the listener; the listener opens any
            // screen for them.
            viewHolder.textLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResourceListener.onResourceClick(3);
                }
            });

            viewHolder.videoLinkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResourceListener.onResourceClick(4);
                }
            });

        } else {
            // With no model or author the header fields are cleared, so a recycled row does not
            // show the previous author.
            viewHolder.feedIcon.setImageURI(AppUtils.parseImageUri(""));
            viewHolder.authorName.setUsername("", "");
            viewHolder.fansCount.setText("");
        }

        // The two config switches are read on every bind, even when the author is missing. Only
        // the exact string "1" shows an entry; any other value or a missing value makes it
        // INVISIBLE, which keeps its space.
        String parseVideo = ConnectionUtils.getConfigValue("show_minitop_video_upload", String.class);
        viewHolder.localVideoLayout.setVisibility("1".equals(parseVideo) ? View.VISIBLE : View.INVISIBLE);
        String link = ConnectionUtils.getConfigValue("show_minitop_video_parse", String.class);
        viewHolder.videoLinkLayout.setVisibility("1".equals(link) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Caches the composer row's views once per inflated row so each bind avoids findViewById
     * lookups.
     */
    private static class MyFeedViewHolder {
        SimpleDraweeView feedIcon;
        MarkTextView authorName;
        TextView fansCount;
        View authorLayout;
        LinearLayout textLayout, imageLayout, localVideoLayout, videoLinkLayout;

        MyFeedViewHolder(View view) {
            feedIcon = (SimpleDraweeView) view.findViewById(R.id.feed_icon);
            authorName = (MarkTextView) view.findViewById(R.id.author_name);
            fansCount = (TextView) view.findViewById(R.id.fans_count);
            authorLayout = view.findViewById(R.id.author_layout);
            textLayout = (LinearLayout) view.findViewById(R.id.text_layout);
            imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
            localVideoLayout = (LinearLayout) view.findViewById(R.id.local_video_layout);
            videoLinkLayout = (LinearLayout) view.findViewById(R.id.video_link_layout);
        }
    }

    /**
     * Builds a new FeedHotTodayAdapter over the model's list on every bind, so the grid always
     * shows the current row's accounts.
     */
    private void setHotTodayViewData(final HotTodayViewHolder viewHolder, final NewsGsonModel model) {
        // The transparent selector removes the grid's default pressed highlight.
        viewHolder.grid.setAdapter(new FeedHotTodayAdapter(context, model.hotToDayModel));
        viewHolder.grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        viewHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against an empty list and a null entry before reading user_id, which is
                // passed as the "id" extra to the profile screen.
                if (!model.hotToDayModel.isEmpty() && null != model.hotToDayModel.get(position)) {
                    Intent intent = new Intent(context, SubscriptionInfoActivity.class);
                    intent.putExtra("id", model.hotToDayModel.get(position).user_id);
                    SchemeRouter.startWithScheme(context, intent, mAppPage.getScheme());
                }
            }
        });
    }

    /**
     * Binds a followed-account row; the follow button is always hidden in this list.
     */
    private void setMyFollowViewData(FollowViewHolder viewHolder, NewsGsonModel model) {
        // Time is made visible first because a recycled row may have hidden it; it is hidden again
        // only when a report exists with an empty publish date.
        viewHolder.time.setVisibility(View.VISIBLE);
        viewHolder.followBtn.setVisibility(View.GONE);
        if (model.report != null) {
            if (TextUtils.isEmpty(model.report.getPublished_at())) {
                viewHolder.time.setVisibility(View.GONE);
            } else {
                viewHolder.time.setText(DateFormatUtils.formatPublishTime(model.report.getPublished_at()));
            }
        }

        // Passes the account name with its medal url; the description prefers the report's title
        // and falls back to the intro, or empty text.
        viewHolder.title.setUsername(model.name, model.medal_url);
        if (model.report != null && !TextUtils.isEmpty(model.report.title)) {
            viewHolder.desc.setText(model.report.title);
        } else {
            viewHolder.desc.setText(TextUtils.isEmpty(model.intro) ? "" : model.intro);
        }
        viewHolder.image.setImageURI(AppUtils.parseImageUri(model.icon));
        // The unread badge shows only for a non-empty count other than "0". For example, "3" is
        // shown and "0" is hidden.
        if (!TextUtils.isEmpty(model.un_read) && !model.un_read.equals("0")) {
            viewHolder.unread.setText(model.un_read);
            viewHolder.unread.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unread.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the standard news row (type 3); package-visible, unlike the other holders.
     */
    static class BaseNewsViewHolder {
        SimpleDraweeView thumbnail;
        ImageView videoIcon;
        TextView title, summary, label, commentCount, top;
        MarkTextView feedAuthor;
        RelativeLayout layoutParent;

        BaseNewsViewHolder(View view) {
            thumbnail = (SimpleDraweeView) view.findViewById(R.id.news_item_thumbnails);
            videoIcon = (ImageView) view.findViewById(R.id.video_item_video_thumbnails);
            title = (TextView) view.findViewById(R.id.news_item_title);
            summary = (TextView) view.findViewById(R.id.news_item_summary);
            label = (TextView) view.findViewById(R.id.news_item_label);
            commentCount = (TextView) view.findViewById(R.id.comment_item_count);
            top = (TextView) view.findViewById(R.id.news_top);
            feedAuthor = (MarkTextView) view.findViewById(R.id.news_feed_author);
            layoutParent = (RelativeLayout) view.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Fills a standard news row: thumbnail, top tag, video icon, read state, label, fitted
     * summary, title line count, comment count and feed author.
     */
    private void setChildViewData(BaseNewsViewHolder viewHolder, NewsGsonModel model) {
        String thumb = model.thumb;
        // A thumb that does not start with "http" is treated as a relative path and prefixed with
        // a fixed image host; an empty thumb is left as is.
        if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http")) {
            thumb = "http://img.newsfeed.example/" + thumb;
        }

        viewHolder.thumbnail.setImageURI(AppUtils.parseImageUri(thumb));

        // The video icon shows for the "video" channel and for any other row whose is_video flag
        // is set.
        final boolean isStandardVideo = "video".equals(model.channel);
        if (model.isTop()) {
            viewHolder.top.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, viewHolder.top, model.top_color, false);
        } else {
            viewHolder.top.setVisibility(View.GONE);
        }

        //除了标准视频以外，有视频的兼容显示
        if (!isStandardVideo && !model.is_video) {
            viewHolder.videoIcon.setVisibility(View.GONE);
        } else {
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        }

        // A read item puts title, author and comment count in the selected state, which the layout
        // can style differently; the value is set on every bind so recycled rows do not keep the
        // old state.
        boolean checked = AdsUtils.isRead(model.id);
        viewHolder.title.setSelected(checked);
        viewHolder.feedAuthor.setSelected(checked);
        viewHolder.commentCount.setSelected(checked);

        // A null title is replaced by empty text so a recycled row does not keep the previous
        // title.
        if (model.getTitle() != null) {
            viewHolder.title.setText(model.getTitle());
        } else {
            viewHolder.title.setText("");
        }

        // Labels are never shown for the "feed" channel, even when the model has one.
        if (!TextUtils.isEmpty(model.label) && !"feed".equals(model.channel)) {
            viewHolder.label.setText(model.label);
            viewHolder.label.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, viewHolder.label, model.label_color, false);
        } else {
            viewHolder.label.setVisibility(View.GONE);
        }
        // When a label is present the summary is fitted with an offset of 70 instead of 40,
        // leaving more room beside the label.
        int offset = TextUtils.isEmpty(model.label) ? 40 : 70;
        AppUtils.setFittedText(context, viewHolder.summary, model.getDescription(), offset);
        // With no description the title may wrap to two lines; with one it is held to a single
        // line so the summary fits under it.
        if (TextUtils.isEmpty(model.getDescription())) {
            viewHolder.title.setSingleLine(false);
            viewHolder.title.setMaxLines(2);
        } else {
            viewHolder.title.setMaxLines(1);
            viewHolder.title.setSingleLine(true);
        }

        // Hidden comment counts use INVISIBLE, not GONE, so the row keeps its height and
        // alignment.
        if (model.show_comments) {
            viewHolder.commentCount.setText(context.getResources().getString(R.string.news_comment_count, model.getComments_total()));
            viewHolder.commentCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentCount.setVisibility(View.INVISIBLE);
        }

        setupFeedAuthorView(viewHolder.feedAuthor, model);
    }

    /**
     * Holder for the album row, with three thumbnails shown side by side.
     */
    private static class AlbumViewHolder {
        TextView title, label;
        SimpleDraweeView album1, album2, album3;
        TextView albumCount, commentCount, top;
        MarkTextView feedAuthor;
        RelativeLayout layoutParent;

        AlbumViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.news_item_title);
            label = (TextView) view.findViewById(R.id.news_label);
            album1 = (SimpleDraweeView) view.findViewById(R.id.news_album1);
            album2 = (SimpleDraweeView) view.findViewById(R.id.news_album2);
            album3 = (SimpleDraweeView) view.findViewById(R.id.news_album3);
            albumCount = (TextView) view.findViewById(R.id.album_count);
            commentCount = (TextView) view.findViewById(R.id.comment_item_count);
            top = (TextView) view.findViewById(R.id.news_top);
            feedAuthor = (MarkTextView) view.findViewById(R.id.news_feed_author);
            layoutParent = (RelativeLayout) view.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Fills an album row: fitted title, read state, label, picture count, the first three
     * thumbnails, comments, top tag and author.
     */
    private void setAlbumViewData(AlbumViewHolder viewHolder, NewsGsonModel model) {
        // The title is fitted with a fixed offset of 40, as an unlabeled standard row uses.
        AppUtils.setFittedText(context, viewHolder.title, model.title, 40);

        boolean checked = AdsUtils.isRead(model.id);
        viewHolder.feedAuthor.setSelected(checked);
        viewHolder.title.setSelected(checked);
        viewHolder.commentCount.setSelected(checked);

        if (!TextUtils.isEmpty(model.label) && !"feed".equals(model.channel)) {
            viewHolder.label.setText(model.label);
            viewHolder.label.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, viewHolder.label, model.label_color, false);
        } else {
            viewHolder.label.setVisibility(View.GONE);
        }

        viewHolder.albumCount.setText(context.getString(R.string.unit_pic, "" + model.album.getTotal()));
        // All three thumbnails are given the same aspect ratio of 1.33 (width to height), so they
        // line up in one row.
        viewHolder.album1.setAspectRatio(1.33f);
        viewHolder.album2.setAspectRatio(1.33f);
        viewHolder.album3.setAspectRatio(1.33f);

        // At least three pics are required because exactly the first three are displayed.
        // Otherwise the thumbnails are cleared. Comments, top tag and author are always bound.
        if (model.album != null && null != model.album.pics && model.album.pics.length >= 3) {
            viewHolder.album1.setImageURI(AppUtils.parseImageUri(model.album.pics[0]));
            viewHolder.album2.setImageURI(AppUtils.parseImageUri(model.album.pics[1]));
            viewHolder.album3.setImageURI(AppUtils.parseImageUri(model.album.pics[2]));
        } else {
            viewHolder.album1.setImageURI(AppUtils.parseImageUri(""));
            viewHolder.album2.setImageURI(AppUtils.parseImageUri(""));
            viewHolder.album3.setImageURI(AppUtils.parseImageUri(""));
        }

        if (model.show_comments) {
            viewHolder.commentCount.setText(context.getResources().getString(R.string.news_comment_count, model.getComments_total()));
            viewHolder.commentCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentCount.setVisibility(View.INVISIBLE);
        }

        if (model.isTop()) {
            viewHolder.top.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, viewHolder.top, model.top_color, false);
        } else {
            viewHolder.top.setVisibility(View.GONE);
        }

        setupFeedAuthorView(viewHolder.feedAuthor, model);
    }

    /**
     * Shared by standard and album rows. The author is shown only for the "feed" channel with a
     * non-empty author name and an empty description field; otherwise it is GONE.
     */
    private void setupFeedAuthorView(MarkTextView authorTV, NewsGsonModel model) {
        boolean show = "feed".equals(model.channel) && model.author != null && !TextUtils.isEmpty(model.author.name) && TextUtils.isEmpty(model.description);
        if (show) {
            authorTV.setUsername(model.author.name, model.author.medal_url);
            authorTV.setVisibility(View.VISIBLE);
        } else {
            authorTV.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for group topic rows (type 6).
     */
    private static class CoterieViewHolder2 {
        SimpleDraweeView thumbnail;
        TextView title, desc, commentCount, top;
        RelativeLayout layoutParent;

        CoterieViewHolder2(View view) {
            thumbnail = (SimpleDraweeView) view.findViewById(R.id.news_item_thumbnails);
            title = (TextView) view.findViewById(R.id.news_item_title);
            desc = (TextView) view.findViewById(R.id.news_desc);
            commentCount = (TextView) view.findViewById(R.id.comment_item_count);
            top = (TextView) view.findViewById(R.id.news_top);
            layoutParent = (RelativeLayout) view.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Binds only when the model has a topic. Content, thumb, author and group all come from the
     * topic, while read state, comments and top tag come from the outer model.
     */
    private void setCoterieViewData(CoterieViewHolder2 viewHolder, NewsGsonModel model) {
        if (model.topic != null) {
            viewHolder.title.setText(model.topic.getContent());

            boolean checked = AdsUtils.isRead(model.id);
            viewHolder.commentCount.setSelected(checked);
            viewHolder.desc.setSelected(checked);
            viewHolder.title.setSelected(checked);

            // A missing author or group becomes an empty string, so the combined line still
            // renders.
            final String authorName = model.topic.author == null ? "" : model.topic.author.username;
            final String grouName = model.topic.group == null ? "" : model.topic.group.getTitle();
            // The line is author, a string resource, then group name, passed through Html.fromHtml
            // so markup in those values is rendered.
            viewHolder.desc.setText(Html.fromHtml(authorName + context.getString(R.string.fav_comment) + grouName));
            // Runs only once the view has a width, so a first bind before layout changes nothing.
            // For example, with a width of 600 px and an author name measuring 320 px (more than
            // 300), the line becomes single and is cut in the middle.
            if (viewHolder.desc.getWidth() > 0 && viewHolder.desc.getPaint().measureText(authorName) > viewHolder.desc.getWidth() / 2) { // 作者名过长时改为单行并在中间省略
                viewHolder.desc.setSingleLine(true);
                viewHolder.desc.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else if (viewHolder.desc.getEllipsize() == TextUtils.TruncateAt.MIDDLE) {
                viewHolder.desc.setSingleLine(false);
                viewHolder.desc.setEllipsize(null);
            }
            viewHolder.thumbnail.setImageURI(AppUtils.parseImageUri(model.topic.getThumb()));
            if (model.show_comments) {
                viewHolder.commentCount.setText(context.getResources().getString(R.string.news_comment_count, model.getComments_total()));
                viewHolder.commentCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.commentCount.setVisibility(View.INVISIBLE);
            }
            if (model.isTop()) {
                viewHolder.top.setVisibility(View.VISIBLE);
                AppUtils.setTagColor(context, viewHolder.top, model.top_color, false);
            } else {
                viewHolder.top.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for the GIF gallery row; the gallery view does its own binding.
     */
    private static class GifViewHolder {
        NewsGifGalleryView gifGalleryView;
        LinearLayout layoutParent;

        GifViewHolder(View view) {
            gifGalleryView = (NewsGifGalleryView) view.findViewById(R.id.view_gif_gallery);
            layoutParent = (LinearLayout) view.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Binds only when the model has sub_items with archives; otherwise the gallery keeps its
     * previous content. bindView always passes null for layout.
     */
    private void setGifViewData(GifViewHolder viewHolder, NewsGsonModel model, String layout) {
        if (model != null && model.sub_items != null && model.sub_items.archives != null) {
            viewHolder.gifGalleryView.setData(model, layout);
        }
    }

    /**
     * Holder for the bottom row; bindView uses only its "more" text and two dividers.
     */
    private static class BottomViewHolder {
        TextView text, more;
        View diver2, diver1;

        BottomViewHolder(View itemView) {
            text = (TextView) itemView.findViewById(R.id.text);
            more = (TextView) itemView.findViewById(R.id.more);

            diver2 = itemView.findViewById(R.id.diver2);
            diver1 = itemView.findViewById(R.id.diver1);
        }
    }

    /**
     * Holder for section title rows, which have a label, an optional "more" link and three
     * dividers.
     */
    private static class TitleViewHolder2 {
        TextView text, more;
        View diver, diver1, diverBottom;
        View itemView;

        TitleViewHolder2(View view) {
            itemView = view;
            text = (TextView) view.findViewById(R.id.text);
            more = (TextView) view.findViewById(R.id.more);

            diver = view.findViewById(R.id.diver);
            diver1 = view.findViewById(R.id.diver1);

            diverBottom = view.findViewById(R.id.diver_bottom);
        }
    }

    /**
     * Holder for the hot-today row, whose grid gets a new adapter on each bind.
     */
    private static class HotTodayViewHolder {
        GridView grid;

        HotTodayViewHolder(View view) {
            grid = (GridView) view.findViewById(R.id.grid);
        }
    }

    /**
     * Holder for followed-account rows; the follow button is always hidden by setMyFollowViewData.
     */
    private static class FollowViewHolder {
        TextView followBtn;
        MarkTextView title;
        TextView desc, time;
        SimpleDraweeView image;
        ImageView imageShadow;
        TextView unread;
        RelativeLayout layout;

        FollowViewHolder(View view) {
            followBtn = (TextView) view.findViewById(R.id.follow_btn);
            title = (MarkTextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            time = (TextView) view.findViewById(R.id.time);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            imageShadow = (ImageView) view.findViewById(R.id.image_shadow);
            unread = (TextView) view.findViewById(R.id.red);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
        }
    }

    /**
     * Receives composer clicks from setMyFeedData: 1 image, 2 local video (after permission), 3
     * text, 4 video link.
     */
    public interface OnResourceListener {
        void onResourceClick(int contentFlag);
    }
}
