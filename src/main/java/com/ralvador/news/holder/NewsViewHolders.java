/*
 * Defines the RecyclerView view holders for the rows of a news feed. Each holder looks up or
 * data-binds its child views once in its constructor, then fills them from a NewsGsonModel in a
 * bind or setup method. Holders are recycled, so most bind paths reset the views they touch, and
 * several blank their views when the model is null. The two rows with inline video,
 * MicroFeedViewHolder and CoverViewHolder, implement VideoInterface so an AutoPlay controller can
 * find the player container, check whether an item plays inside the list, and start playback. Both
 * keep the shared mute state in VideoPlayerManager and ConnectionUtils in step with their mute
 * icon, and route taps through SchemeRouter.
 */
package com.ralvador.news.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PointF;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.ui.impl.AdsVideoCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoNormalSimpleView;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.service.AppService;
import router.SchemeRouter;
import com.ralvador.news.IAppPage;
import com.ralvador.news.model.HotTopicModel;
import com.ralvador.news.model.MainVideoDetailModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.DisplayUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.video.AutoPlay;
import com.ralvador.news.video.ListItemVideoView;
import com.ralvador.news.view.AdsContainerView;
import com.ralvador.news.view.MicroFeedItemView;
import com.ralvador.news.view.NewsGifGalleryView;
import com.ralvador.news.view.OpenCloseTitleView;
import com.ralvador.news.view.QuestionsView;
import com.ralvador.news.view.TalkNewsBottom;
import com.ralvador.news.view.TeamFollowView;
import com.ralvador.videolib.play.VideoPlayerManager;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;
import com.renvato.core.databinding.HomeTeamGroupBinding;
import com.renvato.core.databinding.HomeTeamGroupMoreBinding;
import com.renvato.core.databinding.HotTopicBinding;
import com.renvato.core.databinding.ItemNewsPublishBinding;
import com.renvato.core.databinding.ItemSuperMatchBattleReportBinding;
import com.renvato.core.databinding.ItemSuperMatchNewsBinding;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.HashMap;

/**
 * A namespace only: it holds no state, and every holder below is a static nested class that is
 * created and bound independently by the feed's adapter.
 */
public class NewsViewHolders {

    /**
     * A feed row with an inline player that the list's AutoPlayConfig drives (the super-topic row): its box and
     * player container, whether it is an ad, and play and mute.
     */
    public interface VideoHolder {
        ViewGroup getVideoBox();

        ViewGroup getVideoPlayer();

        boolean isMyAds();

        void setMyAds(boolean value);

        boolean isVideoMode(NewsGsonModel item);

        boolean autoPlay();

        void play(NewsGsonModel item, com.ralvador.news.video.AutoPlayConfig autoPlay, int pos, boolean judge4g);

        void updateMuteStatus(boolean mute);
    }

    /**
     * The contract an AutoPlay controller uses to drive an inline video row. getVideoBox and
     * getVideoPlayer locate the video area and the container the player attaches into. isVideoMode
     * says whether an item can play inside the list, play starts it, and the ad flag and
     * updateMuteStatus keep the row's mute icon matched to the shared player's mute state.
     */
    public interface VideoInterface {
        /**
         * In both implementations here, isAuto=true marks an automatic start, which is skipped
         * when NetworkUtils reports network type 1; a manual start (isAuto=false) is never skipped
         * for that reason. A model without video_info makes the call do nothing.
         */
        void play(NewsGsonModel model, AutoPlay autoPlay, int position, boolean isAuto);

        /**
         * MicroFeedViewHolder returns null here when its row currently shows no video, so callers
         * must be ready for a null box.
         */
        ViewGroup getVideoBox();

        ViewGroup getVideoPlayer();

        /**
         * Both implementations answer false for a null model, a missing video_info, or a
         * video_mode of "h5" or "browser"; those modes open a page instead of playing inline.
         */
        boolean isVideoMode(NewsGsonModel model);

        boolean isAds();

        /**
         * When the ad flag is set, play forces the shared player to mute regardless of the user's
         * saved mute choice.
         */
        void setIsAds(boolean isAds);

        void updateMuteStatus(boolean mute);
    }


    /**
     * A row listing up to four hot topics under a title. Each topic has optional right-hand icon,
     * text colour and tap target, and there is a "more" link for the whole block.
     */
    public static class HotTopicHolder extends RecyclerView.ViewHolder {
        public HotTopicBinding dataBinding;

        public HotTopicHolder(View view) {
            super(view);
            // Binds the already inflated item view once; bind() then only updates the generated
            // binding's views.
            dataBinding = DataBindingUtil.bind(view);
        }

        public void bind(final NewsGsonModel model, boolean isShowMainSplit, boolean isShowSplit) {

            // Applies any pending binding-expression updates now, before the views are set by hand
            // below.
            dataBinding.executePendingBindings();
            // add_in_menu must be present: the title, the more link and every slot read it without
            // a null check.
            final HotTopicModel topic = model.add_in_menu;
            dataBinding.titleTv.setText(topic.getTitle());
            // Tapping "more" routes topic.more_scheme through SchemeRouter; if the router returns
            // no intent, the tap does nothing.
            dataBinding.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SchemeRouter.getInstance().route(v.getContext(), topic.more_scheme);
                    if (intent != null) {
                        v.getContext().startActivity(intent);
                    }
                }
            });

            // All four slots start hidden so a recycled row that last showed four topics shows
            // only as many as this list holds. For example, a two-item list leaves slots 3 and 4
            // gone.
            dataBinding.topicLayout1.setVisibility(View.GONE);
            dataBinding.topicLayout2.setVisibility(View.GONE);
            dataBinding.topicLayout3.setVisibility(View.GONE);
            dataBinding.topicLayout4.setVisibility(View.GONE);


            // Slot 1 appears only when index 0 exists and is not null. This is also the only line
            // that makes contentLayout visible, so a list that is empty or starts with null leaves
            // contentLayout as the recycled view had it.
            if (topic.list.size() > 0 && topic.list.get(0) != null) {
                dataBinding.contentLayout.setVisibility(View.VISIBLE);
                dataBinding.topicLayout1.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty treats null and "" alike, so either value hides the icon.
                // Otherwise the icon URL is converted with AppUtils.toImageUri and loaded.
                if (TextUtils.isEmpty(topic.list.get(0).right_icon))
                    dataBinding.topicIcon1.setVisibility(View.GONE);
                else {
                    dataBinding.topicIcon1.setVisibility(View.VISIBLE);
                    dataBinding.topicIcon1.setImageURI(AppUtils.toImageUri(topic.list.get(0).right_icon));
                }
                dataBinding.topicTv1.setText(topic.list.get(0).content);
                // Color.parseColor throws on a null or malformed tag_color. The exception is
                // caught and printed, so the text keeps its previous colour and the rest of bind
                // still runs.
                try {
                    dataBinding.topicTv1.setTextColor(Color.parseColor(topic.list.get(0).tag_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener looks up topic.list.get(0) when tapped rather than at bind time, so
                // it routes whatever scheme that entry holds then.
                dataBinding.topicTv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = SchemeRouter.getInstance().route(v.getContext(), topic.list.get(0).scheme);
                        if (intent != null) {
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
            // Slots 2 to 4 repeat slot 1's steps at indexes 1, 2 and 3. A null entry skips only
            // its own slot, so a later non-null entry can still appear below a gap.
            if (topic.list.size() > 1 && topic.list.get(1) != null) {
                dataBinding.topicLayout2.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(topic.list.get(1).right_icon))
                    dataBinding.topicIcon2.setVisibility(View.GONE);
                else {
                    dataBinding.topicIcon2.setVisibility(View.VISIBLE);
                    dataBinding.topicIcon2.setImageURI(AppUtils.toImageUri(topic.list.get(1).right_icon));
                }
                dataBinding.topicTv2.setText(topic.list.get(1).content);
                try {
                    dataBinding.topicTv2.setTextColor(Color.parseColor(topic.list.get(1).tag_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataBinding.topicTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = SchemeRouter.getInstance().route(v.getContext(), topic.list.get(1).scheme);
                        if (intent != null) {
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
            // In slots 3 and 4 the colour is set before the text; the order makes no difference to
            // what is shown.
            if (topic.list.size() > 2 && topic.list.get(2) != null) {
                dataBinding.topicLayout3.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(topic.list.get(2).right_icon))
                    dataBinding.topicIcon3.setVisibility(View.GONE);
                else {
                    dataBinding.topicIcon3.setVisibility(View.VISIBLE);
                    dataBinding.topicIcon3.setImageURI(AppUtils.toImageUri(topic.list.get(2).right_icon));
                }
                try {
                    dataBinding.topicTv3.setTextColor(Color.parseColor(topic.list.get(2).tag_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataBinding.topicTv3.setText(topic.list.get(2).content);
                dataBinding.topicTv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = SchemeRouter.getInstance().route(v.getContext(), topic.list.get(2).scheme);
                        if (intent != null) {
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
            if (topic.list.size() > 3 && topic.list.get(3) != null) {
                dataBinding.topicLayout4.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(topic.list.get(3).right_icon))
                    dataBinding.topicIcon4.setVisibility(View.GONE);
                else {
                    dataBinding.topicIcon4.setVisibility(View.VISIBLE);
                    dataBinding.topicIcon4.setImageURI(AppUtils.toImageUri(topic.list.get(3).right_icon));
                }
                try {
                    dataBinding.topicTv4.setTextColor(Color.parseColor(topic.list.get(3).tag_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataBinding.topicTv4.setText(topic.list.get(3).content);
                dataBinding.topicTv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = SchemeRouter.getInstance().route(v.getContext(), topic.list.get(3).scheme);
                        if (intent != null) {
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
            // The two separator flags are independent, so the caller can show the heavy main
            // split, the thin split, both or neither.
            dataBinding.mainSplit.setVisibility(isShowMainSplit ? View.VISIBLE : View.GONE);
            dataBinding.split.setVisibility(isShowSplit ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * A prompt row for posting into a topic. It has a publish button that opens the comment
     * composer, a "see more" link, a title and an input hint, all taken from model.topic_create.
     */
    public static class PublishViewHolder extends RecyclerView.ViewHolder {
        public ItemNewsPublishBinding dataBinding;

        public PublishViewHolder(View view) {
            super(view);
            dataBinding = DataBindingUtil.bind(view);
        }

        public void bind(final NewsGsonModel model, boolean isShowMainSplit, boolean isShowSplit) {

            dataBinding.executePendingBindings();
            // The publish listener is attached before the null check below, so the button always
            // acts on this model even when topic_create is missing.
            dataBinding.publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoCreateCommentActivity(v.getContext(), model);
                }
            });
            // With no topic_create, the title, hint, see-more link and separators keep whatever
            // the recycled views last showed.
            if (model == null || model.topic_create == null) {
                return;
            }
            dataBinding.seeMoreText.setText(model.topic_create.other_title);
            dataBinding.seeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // seeMoreText's context is the same one v carries, since v is seeMoreText.
                    Intent intent = SchemeRouter.getInstance().route(dataBinding.seeMoreText.getContext(), model.topic_create.other_scheme);
                    if (intent != null) {
                        v.getContext().startActivity(intent);
                    }
                }
            });
            dataBinding.titleText.setText(model.topic_create.getTitle());
            dataBinding.editText.setHint(model.topic_create.input_hint);
            dataBinding.mainSplit.setVisibility(isShowMainSplit ? View.VISIBLE : View.GONE);
            dataBinding.lineView.setVisibility(isShowSplit ? View.VISIBLE : View.GONE);
        }

        /**
         * Opens the comment composer for this item, but only for a logged-in user.
         */
        private void gotoCreateCommentActivity(Context context, NewsGsonModel model) {
            // A user who is not logged in is sent to the login route through ARouter with
            // jump_when_success=false, and the method returns without opening the composer on this
            // tap.
            if (!AppUtils.isLogin(context)) {
                ARouter.getInstance()
                        .build("/BnUserCenter/Login")
                        .withBoolean("jump_when_success", false)
                        .navigation();
                return;
            }
            // The composer receives the news id plus a fixed source tag and the from_headline
            // flag, so it can tell this entry point apart from others.
            Intent intent = new Intent(context, CreateCommentActivity.class);
            intent.putExtra("NEWS_ID_KEY", model.id);
            intent.putExtra("source_key", "source_topic_publish");
            intent.putExtra("from_headline", true);
            // The topic is prefilled only from the first topic_list entry, and only when that
            // entry exists and is not null; any further entries are ignored.
            if (model.topic_create != null
                    && model.topic_create.topic_list != null
                    && !model.topic_create.topic_list.isEmpty()
                    && model.topic_create.topic_list.get(0) != null) {
                intent.putExtra("topic_content", model.topic_create.topic_list.get(0).content);
                intent.putExtra("topic_id", model.topic_create.topic_list.get(0).id);
            }
            // The context must be an Activity: after starting the composer it is cast so the
            // R.anim.activity_up enter animation can be applied with no exit animation.
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.activity_up, 0);
        }
    }

    /**
     * The header row of one team group in a team list: logo, name, a follow tag, and an open/close
     * title that switches between the opened and closed views.
     */
    public static class HomeTeamGroupViewHolder extends RecyclerView.ViewHolder {
        public HomeTeamGroupBinding dataBinding;

        public HomeTeamGroupViewHolder(View view) {
            super(view);
            dataBinding = DataBindingUtil.bind(view);
        }

        /**
         * A null model returns at once, leaving every view as the recycled row had it.
         */
        public void bind(NewsGsonModel model, final int position, boolean isFollow, OpenCloseTitleView.TabChangeSortClickListener tabChangeSortClickListener) {
            if (model == null) {
                return;
            }

            dataBinding.teamLogo.setImageURI(model.thumb);
            dataBinding.teamName.setText(model.title);

            // setupData is fed the title view's own current open status, so the expanded or
            // collapsed state belongs to the view rather than the model; only the position and
            // sort listener are refreshed on each bind.
            dataBinding.openCloseTitle.setupData(dataBinding.openCloseTitle.getOpenStatus(), position);
            dataBinding.openCloseTitle.setOnSortClickListener(tabChangeSortClickListener);

            dataBinding.followTag.setVisibility(isFollow ? View.VISIBLE : View.GONE);
            // The opened and closed views are always exactly opposite and follow that same open
            // status.
            if (dataBinding.openCloseTitle.getOpenStatus()) {
                dataBinding.openedView.setVisibility(View.VISIBLE);
                dataBinding.closedView.setVisibility(View.GONE);
            } else {
                dataBinding.openedView.setVisibility(View.GONE);
                dataBinding.closedView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * The "more" row under a team group; it shows only the model's title.
     */
    public static class HomeTeamGroupMoreViewHolder extends RecyclerView.ViewHolder {
        public HomeTeamGroupMoreBinding dataBinding;

        public HomeTeamGroupMoreViewHolder(View view) {
            super(view);
            dataBinding = DataBindingUtil.bind(view);
        }

        public void bind(NewsGsonModel model) {
            if (model == null) {
                return;
            }

            dataBinding.titleTv.setText(model.title);
        }
    }

    /**
     * Holds the topic grid found by id; this holder binds no data itself.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public GridView gridview;

        public TopicViewHolder(View itemView) {
            super(itemView);
            gridview = (GridView) itemView.findViewById(R.id.grid);
        }
    }

    public static class AdsVideoCoverViewHolder extends RecyclerView.ViewHolder {
        public AdsVideoCoverSimpleView mItemView;

        public AdsVideoCoverViewHolder(View itemView) {
            super(itemView);
            // The layout's layout_parent view must be an AdsVideoCoverSimpleView, or this cast
            // throws ClassCastException.
            mItemView = (AdsVideoCoverSimpleView) itemView.findViewById(R.id.layout_parent);
        }

    }

    public static class AdsVideoNormalViewHolder extends RecyclerView.ViewHolder {
        public AdsVideoNormalSimpleView mItemView;

        public AdsVideoNormalViewHolder(View itemView) {
            super(itemView);
            // The same rule applies here with AdsVideoNormalSimpleView.
            mItemView = (AdsVideoNormalSimpleView) itemView.findViewById(R.id.layout_parent);
        }

    }

    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public AdsContainerView mItemView;

        public AdsViewHolder(View itemView) {
            super(itemView);
            // The inflated root itself must be an AdsContainerView.
            mItemView = (AdsContainerView) itemView;
        }

    }

    /**
     * A question gallery row. The root must be an AdsLinearLayout, which is exposed as the wrapper
     * next to the QuestionsView.
     */
    public static class QuestionListViewHolder extends RecyclerView.ViewHolder {

        public QuestionsView mQuestionsView;
        public AdsLinearLayout mLinearLayoutWrapper;

        public QuestionListViewHolder(View itemView) {
            super(itemView);
            mLinearLayoutWrapper = (AdsLinearLayout) itemView;
            mQuestionsView = (QuestionsView) itemView.findViewById(R.id.view_question_gallery);
        }

    }


    /**
     * A GIF gallery row. Both setters pass straight through to NewsGifGalleryView, so data and
     * page context are handled there.
     */
    public static class GifViewHolder extends RecyclerView.ViewHolder {

        public NewsGifGalleryView mGifGalleryView;
        public AdsLinearLayout mLinearLayoutWrapper;

        public GifViewHolder(View itemView) {
            super(itemView);
            mLinearLayoutWrapper = (AdsLinearLayout) itemView;
            mGifGalleryView = (NewsGifGalleryView) itemView.findViewById(R.id.view_gif_gallery);
        }

        public void setGifViewData(NewsGsonModel model, String scheme) {
            mGifGalleryView.setData(model, scheme);
        }

        public void setGifViewIAppPage(IAppPage appPage){
            mGifGalleryView.setIAppPage(appPage);
        }
    }

    /**
     * A thumbnail, title and comment-count row on a dark background, which is why the title is
     * white. Read items are drawn in a more transparent white.
     */
    public static class superMatchNewsHolder extends TagAndCommentViewHolder {
        public ItemSuperMatchNewsBinding dataBinding;

        public superMatchNewsHolder(View itemView) {
            super(itemView);
            dataBinding = DataBindingUtil.bind(itemView);
        }

        public void setup(NewsGsonModel model) {
            if (model == null) {
                // A null model blanks the image, title and count and hides the comment and tag
                // views, so a recycled row shows nothing stale.
                dataBinding.newsItemThumbnails.setImageURI(AppUtils.toImageUri(""));
                dataBinding.commentLayout.setVisibility(View.GONE);
                dataBinding.superMatchNewTitle.setText("");
                dataBinding.newsCommentItemCount.setText("");
                dataBinding.tagView.setVisibility(View.GONE);
            } else {

                // A non-empty thumb that does not begin with "http" is treated as a relative path
                // and prefixed with the fixed image host. Since the test is startsWith("http"),
                // "https" URLs pass through unchanged too.
                String thumb = model.thumb;
                if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http"))
                    thumb = "http://img.newsapp.example/" + thumb;
                dataBinding.newsItemThumbnails.setImageURI(AppUtils.toImageUri(thumb));
                // A non-empty comments total must be decimal text, since parseInt throws
                // otherwise. "12" shows 12 with the comment layout visible; "0", "" or null hides
                // the layout and clears the text.
                if (!TextUtils.isEmpty(model.getComments_total()) && Integer.parseInt(model.getComments_total()) > 0) {
                    dataBinding.newsCommentItemCount.setText(model.getComments_total());
                    dataBinding.commentLayout.setVisibility(View.VISIBLE);
                } else {
                    dataBinding.newsCommentItemCount.setText("");
                    dataBinding.commentLayout.setVisibility(View.GONE);
                }
                // AdsUtils.isRead decides the colour: read items get 0x8CFFFFFF, which is white
                // with reduced alpha, and unread items get opaque white.
                boolean isAds = AdsUtils.isRead(model.id);
                if (isAds) {
                    dataBinding.superMatchNewTitle.setTextColor(0x8CFFFFFF);
                } else
                    dataBinding.superMatchNewTitle.setTextColor(0xffffffff);

                if (model.getTitle() != null) {
                    dataBinding.superMatchNewTitle.setText(model.getTitle());
                } else {
                    dataBinding.superMatchNewTitle.setText("");
                }
            }


        }
    }

    /**
     * The same binding logic as superMatchNewsHolder, applied to the battle-report layout's
     * differently named views.
     */
    public static class superMatchBattleReportHolder extends TagAndCommentViewHolder {
        public ItemSuperMatchBattleReportBinding dataBinding;

        public superMatchBattleReportHolder(View itemView) {
            super(itemView);
            dataBinding = DataBindingUtil.bind(itemView);
        }

        public void setup(NewsGsonModel model) {
            // A null model blanks every view and hides the comment and tag views.
            if (model == null) {
                dataBinding.thumbnailView.setImageURI(AppUtils.toImageUri(""));
                dataBinding.commentLayout.setVisibility(View.GONE);
                dataBinding.titleView.setText("");
                dataBinding.commentCountView.setText("");
                dataBinding.tagView.setVisibility(View.GONE);
            } else {

                String thumb = model.thumb;
                if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http"))
                    thumb = "http://img.newsapp.example/" + thumb;
                dataBinding.thumbnailView.setImageURI(AppUtils.toImageUri(thumb));
                // This count rule matches the news holder: non-empty text must parse as an
                // integer, and only a value above zero shows the comment layout.
                if (!TextUtils.isEmpty(model.getComments_total()) && Integer.parseInt(model.getComments_total()) > 0) {
                    dataBinding.commentCountView.setText(model.getComments_total());
                    dataBinding.commentLayout.setVisibility(View.VISIBLE);
                } else {
                    dataBinding.commentCountView.setText("");
                    dataBinding.commentLayout.setVisibility(View.GONE);
                }
                boolean isAds = AdsUtils.isRead(model.id);
                if (isAds) {
                    dataBinding.titleView.setTextColor(0x8CFFFFFF);
                } else
                    dataBinding.titleView.setTextColor(0xffffffff);

                if (model.getTitle() != null) {
                    dataBinding.titleView.setText(model.getTitle());
                } else {
                    dataBinding.titleView.setText("");
                }
            }


        }
    }

    /**
     * A micro-feed (short post) row: MicroFeedItemView shows the content and any inline video, and
     * an optional TalkNewsBottom bar shows praise, comment and share. It implements VideoInterface
     * so autoplay can drive the video inside the item view.
     */
    public static class MicroFeedViewHolder extends TagAndCommentViewHolder implements VideoInterface {

        public MicroFeedItemView mItemView;
        public AdsLinearLayout mLinearLayoutWrapper;
        TalkNewsBottom mBottom;
        public boolean showTag;
        View bottomDivider;
        View bottomDividerFine;
        /**
         * The list view group, handed on to the item view at bind time.
         */
        public ViewGroup parent;
        View topDivider;
        boolean showComment;
        private View mTagPlaceHolder;
        /**
         * Set through setIsAds; while true, play keeps the shared player muted.
         */
        boolean isAds = false;

        /**
         * The short constructor shows both the tag and the comment by default.
         */
        public MicroFeedViewHolder(ViewGroup parent, View itemView) {
            super(itemView);
            init(parent, itemView, true, true);
        }

        public MicroFeedViewHolder(ViewGroup parent, View itemView, boolean showTag, boolean showComment) {
            super(itemView);
            init(parent, itemView, showTag, showComment);
        }

        /**
         * Public and callable again: a second call re-reads every view and replaces the parent and
         * both flags.
         */
        public void init(ViewGroup parent, View itemView, boolean showTag, boolean showComment) {
            mItemView = (MicroFeedItemView) itemView.findViewById(R.id.item_view);
            mLinearLayoutWrapper = (AdsLinearLayout) itemView;
            mBottom = (TalkNewsBottom) itemView.findViewById(R.id.bottom);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            bottomDividerFine = itemView.findViewById(R.id.bottom_divider_fine);
            topDivider = itemView.findViewById(R.id.top_divider);
            mTagPlaceHolder = itemView.findViewById(R.id.tag_place_holder);
            this.parent = parent;
            this.showComment = showComment;
            this.showTag = showTag;
        }

        /**
         * Binds the row. Whether a praise callback is given decides between the full bottom bar
         * and a tag placeholder.
         */
        public void setMicroFeedView(final Context context, final NewsGsonModel model, String scheme
                , int position, TalkNewsBottom.PraiseCallBack praiseCallBack, TalkNewsBottom.CommentCallBack commentCallBack, boolean showTopDivider, boolean showBottomDivider,
                                     AutoPlay autoPlay, IAppPage appPage) {
            // show_comments is forced off on the shared model before the topic view and item view
            // read it.
            model.show_comments = false;
            setupTopicView(context, model, showTag, showComment, scheme, false);
            // The holder passes itself as the VideoInterface, so the item view can reach play, the
            // player container and the mute icon.
            mItemView.setData(context, model, scheme, false, position, parent, mLinearLayoutWrapper, autoPlay, this, appPage);
            // With no praise callback the bottom bar is hidden and the tag placeholder takes its
            // space; the dividers and comment count are then left as the recycled row had them.
            if (praiseCallBack == null) {
                mBottom.setVisibility(View.GONE);
                mTagPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                mBottom.setVisibility(View.VISIBLE);
                mTagPlaceHolder.setVisibility(View.GONE);
                // Share data is built from the plain share URL when the server sent none. For
                // example, share non-empty and share_data null gives an entity with that URL, the
                // item's title and the R.string.share_more text. This fills the field on the
                // shared model, so later binds reuse it.
                if (null == model.share_data && !TextUtils.isEmpty(model.share)) {
                    model.share_data = new TalkEntity.ShareDataEntity();
                    model.share_data.setUrl(model.share);
                    model.share_data.setTitle(model.title);
                    model.share_data.setContent(context.getString(R.string.share_more));
                }
                // The praise total falls back to "0" when mini_top_content is missing.
                mBottom.setData(context, model, model.getId(),
                        model.is_up, model.mini_top_content == null ? "0" : model.mini_top_content.getPraise_total(),
                        model.comments_total, model.share_data, position,
                        praiseCallBack, commentCallBack, mItemView, appPage);
                topDivider.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);
                // Exactly one of the bottom dividers is visible: the full one when
                // showBottomDivider is true, the fine one otherwise.
                bottomDivider.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
                bottomDividerFine.setVisibility(showBottomDivider ? View.GONE : View.VISIBLE);
                // The inherited comment count is hidden because the bottom bar already receives
                // comments_total.
                commentCountTv.setVisibility(View.GONE);
            }


        }

        /**
         * Starts the inline player in the item view, applies the mute rule, then updates the icon.
         */
        @Override
        public void play(NewsGsonModel model, AutoPlay autoPlay, int position, boolean isAuto) {
            // Does nothing unless the item view currently shows its video layout.
            if (mItemView != null && mItemView.mVideoLayout != null && mItemView.mVideoLayout.getVisibility() == View.VISIBLE) {
                int netWorkStatus = NetworkUtils.getNetworkType(itemView.getContext());
                // Automatic starts are skipped on network type 1, while manual ones always
                // continue. For example, isAuto=true on type 1 returns without playing, and
                // isAuto=false on type 1 plays.
                if (!isAuto || netWorkStatus != 1) {
                    if (model == null || model.getVideo_info() == null)
                        return;
                    // Muting first means an ad is already silent when the player starts, before
                    // the final mute value is applied below.
                    if (isAds)
                        VideoPlayerManager.getInstance().setMute(true);
                    mItemView.mPlayerView.play();
                    boolean mute = ConnectionUtils.isMute();
                    // The final mute is the saved user choice OR the ad flag: saved unmuted plus
                    // ad gives mute=true, and saved unmuted without ad gives mute=false.
                    mute = mute || isAds;
                    VideoPlayerManager.getInstance().setMute(mute);
                    updateMuteStatus(mute);
                    AppService.startUARequestUrl(itemView.getContext(), ((AppConfig.ServerConfig) null).baseUrl + "/v2/video_list/app/play_click/" + model.getId());
                }
            }
        }

        /**
         * Returns null whenever the video layout is absent or not visible, so a text-only micro
         * post offers no video box.
         */
        @Override
        public ViewGroup getVideoBox() {
            if (mItemView != null && mItemView.mVideoLayout != null && mItemView.mVideoLayout.getVisibility() == View.VISIBLE)
                return mItemView.mVideoLayout;
            return null;
        }

        @Override
        public ViewGroup getVideoPlayer() {
            // Under the same visibility rule, this returns the player view's super container, the
            // group the shared player attaches into.
            if (mItemView != null && mItemView.mVideoLayout != null && mItemView.mVideoLayout.getVisibility() == View.VISIBLE)
                return mItemView.mPlayerView.getSuperContainerHolder();
            return null;
        }

        /**
         * A null video_mode counts as inline-playable, because TextUtils.equals(null, "h5") is
         * false; only "h5" and "browser" are excluded.
         */
        @Override
        public boolean isVideoMode(NewsGsonModel model) {
            return model != null && model.getVideo_info() != null && !TextUtils.equals(model.getVideo_info().getVideo_mode(), "h5")
                    && !TextUtils.equals(model.getVideo_info().getVideo_mode(), "browser");
        }

        @Override
        public boolean isAds() {
            return isAds;
        }

        @Override
        public void setIsAds(boolean isAds) {
            this.isAds = isAds;
        }

        @Override
        public void updateMuteStatus(boolean mute) {
            // Forwards to the item view, which owns the mute icon in this layout.
            if (mItemView != null) {
                mItemView.updateMuteIcon(mute);
            }
        }
    }

    /**
     * A standard news row with a thumbnail and title, plus video markers and a duration for video
     * items.
     */
    public static class BaseViewHolder extends TagAndCommentViewHolder {

        SimpleDraweeView mNewsItemThumbnails;
        TextView mNewsItemTitle;
        AdsRelativeLayout mRelativeLayoutWrapper;
        LinearLayout mRightBottomLayout;
        ImageView mVideoItemVideoThumbnails;
        ImageView mTransfer;
        TextView mVideoTime;

        /**
         * The root must be an AdsRelativeLayout; every child is looked up by id once here.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            mRelativeLayoutWrapper = (AdsRelativeLayout) itemView;
            mNewsItemThumbnails = (SimpleDraweeView) itemView.findViewById(R.id.news_item_thumbnails);
            mVideoItemVideoThumbnails = (ImageView) itemView.findViewById(R.id.video_item_video_thumbnails);
            mTransfer = (ImageView) itemView.findViewById(R.id.transfer);
            mNewsItemTitle = (TextView) itemView.findViewById(R.id.news_item_title);
            mRightBottomLayout = (LinearLayout) itemView.findViewById(R.id.right_layout);
            mVideoTime = (TextView) itemView.findViewById(R.id.video_time);
        }

        /**
         * The three-argument form binds with showTag=false.
         */
        public void setChildViewData(Context context, NewsGsonModel model, String scheme) {
            setChildViewData(context, model, scheme, false);
        }

        public void setChildViewData(Context context, NewsGsonModel model, String scheme, boolean showTag) {
            // A null model resets only the thumbnail, the video marker and the title.
            if (model == null) {
                mNewsItemThumbnails.setImageURI(AppUtils.toImageUri(""));
                mVideoItemVideoThumbnails.setVisibility(View.GONE);
                mNewsItemTitle.setText("");
            } else {
                setupTopicView(context, model, scheme, showTag);
                String thumb = model.thumb;
                if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http"))
                    thumb = "http://img.newsapp.example/" + thumb;
                mNewsItemThumbnails.setImageURI(AppUtils.toImageUri(thumb));
                // A row is treated as video when channel is exactly "video" or is_video is true.
                // Then the video marker and transfer icon show, and the duration shows only when
                // video_info has a non-empty video_time.
                if ("video".equals(model.channel) || model.is_video) {
                    mVideoItemVideoThumbnails.setVisibility(View.VISIBLE);
                    mTransfer.setVisibility(View.VISIBLE);
                    if (model.getVideo_info() != null && !TextUtils.isEmpty(model.getVideo_info().getVideo_time())) {
                        mVideoTime.setText(model.getVideo_info().getVideo_time());
                        mVideoTime.setVisibility(View.VISIBLE);
                    } else {
                        mVideoTime.setText("");
                        mVideoTime.setVisibility(View.GONE);
                    }
                } else {
                    // Non-video rows hide both icons and clear the duration, so a recycled video
                    // row does not leak its markers.
                    mVideoItemVideoThumbnails.setVisibility(View.GONE);
                    mTransfer.setVisibility(View.GONE);
                    mVideoTime.setVisibility(View.GONE);
                    mVideoTime.setText("");
                }
                // The title's selected state carries AdsUtils.isRead for this id, letting a
                // state-based style mark read items.
                boolean isAds = AdsUtils.isRead(model.id);
                mNewsItemTitle.setSelected(isAds);
                if (model.getTitle() != null) {
                    mNewsItemTitle.setText(model.getTitle());
                } else {
                    mNewsItemTitle.setText("");
                }

            }


        }

    }

    /**
     * A large-cover row. When the item has video_info it becomes an inline video card sized to the
     * video's shape; otherwise it shows a single wide cover image. It implements VideoInterface
     * for autoplay and shares the global mute toggle.
     */
    public static class CoverViewHolder extends TagAndCommentViewHolder implements VideoInterface {
        TextView mNewsTitle;
        SimpleDraweeView mNewsCover;
        ListItemVideoView mPlayerView;
        RelativeLayout mAlbumLayout;
        TextView mVideoTime;
        /**
         * The list that contains this row; when it is a ListView, taps on a video without its own
         * scheme are passed on to the list's item click listener.
         */
        public ViewGroup mViewGroup;
        AdsRelativeLayout mRelativeLayoutWrapper;
        private ImageView muteIv;

        private SimpleDraweeView mVideoBg;
        private View mViewBg;
        /**
         * True only while the current item has video_info; it is reset at the start of every bind.
         */
        boolean mIsVideo = false;
        boolean isAds = false;

        public CoverViewHolder(ViewGroup parent, View itemView) {
            super(itemView);
            this.mViewGroup = parent;
            mRelativeLayoutWrapper = (AdsRelativeLayout) itemView;
            mNewsTitle = (TextView) itemView.findViewById(R.id.news_item_title);
            mNewsCover = (SimpleDraweeView) itemView.findViewById(R.id.news_cover);
            mPlayerView = (ListItemVideoView) itemView.findViewById(R.id.video_player_new);
            mAlbumLayout = (RelativeLayout) itemView.findViewById(R.id.album_layout);
            mVideoTime = (TextView) itemView.findViewById(R.id.tv_vedio_time);

            mVideoBg = (SimpleDraweeView) itemView.findViewById(R.id.vedio_bg);
            mViewBg = itemView.findViewById(R.id.view_bg);
            muteIv = (ImageView) itemView.findViewById(R.id.mute);
        }

        /** The same bind for lists that know only their page's scheme. */
        public void setCoverViewData(final Context context, NewsGsonModel model, int position, long timestamp, AutoPlay autoPlay, final String scheme) {
            setCoverViewData(context, model, position, timestamp, autoPlay, new IAppPage() {
                @Override
                public String getScheme() {
                    return scheme;
                }

                @Override
                public String getPageSpecificName() {
                    return "";
                }

                @Override
                public void startActivity(Intent intent) {
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Binds one item. A non-null appPage supplies the scheme and page name used for the topic
         * view and the player's extras.
         */
        public void setCoverViewData(final Context context, NewsGsonModel model, final int position, long timestamp, final AutoPlay autoPlay, IAppPage appPage) {
            // A null model clears the title and cover and hides the player.
            if (model == null) {
                mNewsTitle.setText("");
                mNewsCover.setImageURI(AppUtils.toImageUri(""));
                mPlayerView.setVisibility(View.GONE);
            } else {
                // A null appPage binds the topic view with an empty scheme.
                setupTopicView(context, model, appPage == null ? "" : appPage.getScheme());
                mNewsTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
                boolean isAds = AdsUtils.isRead(model.id);
                mNewsTitle.setSelected(isAds);
                mIsVideo = false;
                if (model.getVideo_info() != null) {
                    final NewsVideoEntity videoEntity = model.getVideo_info();
                    mIsVideo = true;
                    // When a cover object exists, its pic is copied into the model's pic, so the
                    // video background and the cover extra below use it.
                    if (model.getCover() != null) {
                        model.setPic(model.getCover().getPic());
                    }
                    mNewsCover.setVisibility(View.GONE);
                    mPlayerView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(videoEntity.getVideo_time())) {
                        mVideoTime.setText(videoEntity.getVideo_time());
                        mVideoTime.setVisibility(View.VISIBLE);
                    } else {
                        mVideoTime.setVisibility(View.GONE);
                    }
                    // Width and height come as text and are parsed with 0 as the fallback. A zero
                    // in either one prevents the aspect-ratio branch below.
                    int videoWidth = Lang.toInt(videoEntity.getVideo_width(), 0);
                    int videoHeight = Lang.toInt(videoEntity.getVideo_height(), 0);
                    // The player's data source carries the video URL, plus extras with the raw
                    // size strings, the vid and token, the page name and the article id. A cover
                    // URL is added only when pic is non-empty.
                    DataSource dataSource = new DataSource(videoEntity.getVideo_src());
                    HashMap<String, String> hashmap = new HashMap<>();
                    hashmap.put("data_source_video_width", videoEntity.getVideo_width());
                    hashmap.put("data_source_video_height", videoEntity.getVideo_height());
                    hashmap.put("data_source_tt_vid", videoEntity.getVid());
                    hashmap.put("data_source_tt_token", videoEntity.getVid_token());
                    hashmap.put("page", appPage == null ? "" : appPage.getPageSpecificName());
                    hashmap.put("article_id", model.id);
                    if (!TextUtils.isEmpty(model.getPic())) {
                        mVideoBg.setImageURI(model.getPic());
                        mVideoBg.setVisibility(View.VISIBLE);
                        mViewBg.setVisibility(View.VISIBLE);
                        hashmap.put("data_source_video_cover", model.getPic());
                    } else {
                        mVideoBg.setVisibility(View.GONE);
                        mViewBg.setVisibility(View.GONE);
                    }
                    dataSource.setExtra(hashmap);
                    mPlayerView.setDataSource(dataSource);
                    // The album layout must have RelativeLayout.LayoutParams, because its size is
                    // changed in place below.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAlbumLayout.getLayoutParams();
                    int maxHeight, maxWidth;
                    // Landscape or square video is sized to the available width. For example, a
                    // 1080px screen with 30px side margins gives width 1020, and a 1280x720 video
                    // gives height 1020*720/1280 = 573 after integer division.
                    if (videoWidth != 0 && videoHeight != 0 && videoWidth >= videoHeight) {
                        maxWidth = DisplayUtils.getScreenWidth(context) - params.leftMargin - params.rightMargin;
                        maxHeight = maxWidth * videoHeight / videoWidth;
                        params.height = maxHeight;
                        params.width = maxWidth;
                    } else if ("h5".equals(model.getVideo_info().getVideo_mode()) && videoWidth == 0 && videoHeight == 0) {
                        maxWidth = DisplayUtils.getScreenWidth(context) - params.leftMargin - params.rightMargin;
                        maxHeight = maxWidth * 9 / 16;
                        params.height = maxHeight;
                        params.width = maxWidth;
                        muteIv.setVisibility(View.GONE);
                    } else {
                        params.height = params.width = DisplayUtils.getScreenWidth(context) - params.leftMargin - params.rightMargin;
                        maxHeight = params.height;
                        maxWidth = (int) (params.height * 0.75f);
                    }

                    mAlbumLayout.setLayoutParams(params);
                    // The render option passes the computed limits to the player so its picture
                    // fits the box set above.
                    com.kk.taurus.playerbase.render.FeedRenderLayoutOption renderLayoutOption = new com.kk.taurus.playerbase.render.FeedRenderLayoutOption();
                    renderLayoutOption.setMaxWidth(maxWidth);
                    renderLayoutOption.setMaxHeight(maxHeight);
                    mPlayerView.setRenderLayoutOption(renderLayoutOption);

                    // The mute button flips the saved mute choice and applies the new value to the
                    // shared player, the icon and the saved setting together.
                    muteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean state = ConnectionUtils.isMute();
                            VideoPlayerManager.getInstance().setMute(!state);
                            updateMuteIcon(!state);
                            ConnectionUtils.setMute(!state);
                        }
                    });

                    // When autoplay is playing some other position, this recycled row's player
                    // container is emptied so it does not show a player that belongs to another
                    // row.
                    if ((autoPlay != null) && (autoPlay.playPosition() != null)) {
                        if ((autoPlay.playPosition().getPosition() != position)) {
                            mPlayerView.getSuperContainerHolder().removeAllViews();
                        }
                    }

                    mPlayerView.setTip(videoEntity);
                    // The network tip is prepared with this entity but stays hidden until
                    // bgClickListener decides to show it.
                    mPlayerView.mTipLayout.setVisibility(View.GONE);
                    View.OnClickListener videoClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated taps within AppUtils.isFastClick's window are ignored.
                            if (AppUtils.isFastClick()) {
                                return;
                            }
                            // With a video_scheme, the routed page gets status 1, the video entity
                            // and a MainVideoDetailModel built from this item's author, like
                            // state, id, title, share data and comment count.
                            if (!TextUtils.isEmpty(videoEntity.getVideo_scheme())) {
                                Intent intent = SchemeRouter.getInstance().route(itemView.getContext(), videoEntity.getVideo_scheme());
                                if (intent != null) {
                                    intent.putExtra("status", 1);
                                    intent.putExtra("model", videoEntity);
                                    MainVideoDetailModel mainVideoDetailModel = new MainVideoDetailModel();
                                    mainVideoDetailModel.setAuthor(model.author);
                                    mainVideoDetailModel.set_up(model.is_up);
                                    mainVideoDetailModel.setId(model.getId());
                                    mainVideoDetailModel.setContent(model.title);
                                    mainVideoDetailModel.setShare_data(model.share_data);
                                    mainVideoDetailModel.setComments_total(model.comments_total);
                                    intent.putExtra("detail_model", mainVideoDetailModel);
                                    itemView.getContext().startActivity(intent);
                                    if (autoPlay != null) {
                                        autoPlay.reset();
                                    }
                                }
                            } else {
                                // Without a scheme, the tap is passed to the ListView's item click
                                // listener with its header rows counted. For example, position 3
                                // with 2 headers is reported as position 5, with the raw position
                                // 3 as the id.
                                if (mViewGroup instanceof ListView) {
                                    AdapterView.OnItemClickListener onItemClickListener = ((ListView) mViewGroup)
                                            .getOnItemClickListener();
                                    if (onItemClickListener != null) {
                                        ListView listView = (ListView) mViewGroup;
                                        int headerViewsCount = listView.getHeaderViewsCount();
                                        int clickPosition = position + headerViewsCount;
                                        onItemClickListener.onItemClick((AdapterView<?>) mViewGroup, mRelativeLayoutWrapper,
                                                clickPosition, position);
                                    }
                                }
                            }
                            // Autoplay is reset after either path, and the start button is shown
                            // again.
                            if (autoPlay != null) {
                                autoPlay.reset();
                            }
                            mPlayerView.mStartBtn.setVisibility(View.VISIBLE);
                        }
                    };
                    mPlayerView.setVideoClickListener(videoClickListener);
                    View.OnClickListener bgClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Inline-playable modes play here, while "h5" and "browser" items
                            // route model.url instead.
                            if (!TextUtils.equals(videoEntity.getVideo_mode(), "h5") &&
                                    !TextUtils.equals(videoEntity.getVideo_mode(), "browser")) {
                                // On network type 1, while AppConfig.playTipTime is still 0, the
                                // tip is shown instead of playing; continueClickListener then sets
                                // that time.
                                if (NetworkUtils.getNetworkType(itemView.getContext()) ==
                                        1 && AppConfig.playTipTime == 0) {
                                    mPlayerView.mTipLayout.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Recording this position in autoplay first makes this row the one
                                // that later binds treat as playing.
                                if (autoPlay != null)
                                    autoPlay.playPosition().setPosition(position);
                                play(model, autoPlay, position, false);
                            } else {
                                Intent intent = SchemeRouter.getInstance().route(context, model.url);
                                if (intent != null) {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    };
                    View.OnClickListener continueClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPlayerView.mTipLayout.setVisibility(View.GONE);
                            // Storing the current time makes playTipTime non-zero, so later taps
                            // in this process skip the tip and play at once.
                            AppConfig.playTipTime = System.currentTimeMillis();
                            if (autoPlay != null)
                                autoPlay.playPosition().setPosition(position);
                            play(model, autoPlay, position, false);
                        }
                    };
                    mPlayerView.setBgClickListener(bgClickListener);
                    mPlayerView.mContinuePlay.setOnClickListener(continueClickListener);

                    // The mute icon stays hidden until a player is attached to the container;
                    // updateMuteIcon shows it again once play runs.
                    if (getVideoPlayer() == null || getVideoPlayer().getChildCount() == 0) {
                        muteIv.setVisibility(View.GONE);
                    }
                } else {
                    // Non-video items hide every video view and show only the cover.
                    muteIv.setVisibility(View.GONE);
                    mNewsCover.setVisibility(View.VISIBLE);
                    mPlayerView.setVisibility(View.GONE);
                    mVideoTime.setVisibility(View.GONE);
                    mVideoBg.setVisibility(View.GONE);
                    mViewBg.setVisibility(View.GONE);
                    // The cover is full width and (screen width - 30dp) * 6 / 16 high. At 1080px
                    // and density 3 that is (1080 - 90) * 6 / 16 = 371.
                    if (model.cover != null && model.cover.pic != null) {
                        mNewsCover.setImageURI(AppUtils.toImageUri(model.cover.pic));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                (DisplayUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30f)) * 6 / 16);
                        mNewsCover.setLayoutParams(params);
                        RelativeLayout.LayoutParams albumParams = (RelativeLayout.LayoutParams) mAlbumLayout.getLayoutParams();
                        // The album layout's height returns to wrap_content, undoing a fixed
                        // height left by an earlier video bind of this recycled holder.
                        albumParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mAlbumLayout.setLayoutParams(albumParams);
                    }
                }
            }


        }


        /**
         * Always makes the icon visible, then picks the mute or sound drawable.
         */
        void updateMuteIcon(boolean mute) {
            if (muteIv != null) {
                muteIv.setVisibility(View.VISIBLE);
                if (mute)
                    muteIv.setImageResource(R.drawable.video_mute);
                else
                    muteIv.setImageResource(R.drawable.video_sound);
            }
        }

        /**
         * Starts the cover row's player. It differs from the micro-feed version in hiding the
         * duration and skipping the visibility check on the video box.
         */
        @Override
        public void play(NewsGsonModel model, AutoPlay autoPlay, int position, boolean isAuto) {
            int netWorkStatus = NetworkUtils.getNetworkType(itemView.getContext());
            // As in the micro feed, automatic starts are skipped on network type 1, and a model
            // without video_info does nothing.
            if (!isAuto || netWorkStatus != 1) {
                if (model == null || model.getVideo_info() == null)
                    return;
                mVideoTime.setVisibility(View.GONE);
                if (isAds)
                    VideoPlayerManager.getInstance().setMute(true);
                mPlayerView.play();
                boolean mute = ConnectionUtils.isMute();
                mute = mute || isAds;
                VideoPlayerManager.getInstance().setMute(mute);
                AppService.startUARequestUrl(itemView.getContext(), ((AppConfig.ServerConfig) null).baseUrl + "/v2/video_list/app/play_click/" + model.getId());
                updateMuteIcon(mute);
            }
        }

        @Override
        public ViewGroup getVideoBox() {
            // Always returns the album layout, even for a non-video item, so callers decide
            // playability with isVideoMode rather than a null check.
            return mAlbumLayout;
        }

        @Override
        public ViewGroup getVideoPlayer() {
            return mPlayerView.getSuperContainerHolder();
        }

        @Override
        public boolean isVideoMode(NewsGsonModel model) {
            return model != null && model.getVideo_info() != null && !TextUtils.equals(model.getVideo_info().getVideo_mode(), "h5") &&
                    !TextUtils.equals(model.getVideo_info().getVideo_mode(), "browser");
        }


        @Override
        public boolean isAds() {
            return isAds;
        }

        @Override
        public void setIsAds(boolean isAds) {
            this.isAds = isAds;
        }

        @Override
        public void updateMuteStatus(boolean mute) {
            updateMuteIcon(mute);
        }
    }

    /**
     * A single question row; it exposes its views and binds nothing itself.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView mQuestion;
        public TextView mAnswerCount;
        public AdsLinearLayout mLinearLayoutWrapper;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            mLinearLayoutWrapper = (AdsLinearLayout) itemView;
            mQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            mAnswerCount = (TextView) itemView.findViewById(R.id.tv_answer_count);
        }

    }

    /**
     * A three-picture album row with a title and a picture count.
     */
    public static class AlbumViewHolder extends TagAndCommentViewHolder {
        TextView mNewsTitle;
        TextView mAlbumCount;
        SimpleDraweeView mNewsAlbum1;
        SimpleDraweeView mNewsAlbum2;
        SimpleDraweeView mNewsAlbum3;
        AdsRelativeLayout mRelativeLayoutWrapper;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            mRelativeLayoutWrapper = (AdsRelativeLayout) itemView;
            mNewsTitle = (TextView) itemView.findViewById(R.id.news_item_title);
            mAlbumCount = (TextView) itemView.findViewById(R.id.album_count);
            mNewsAlbum1 = (SimpleDraweeView) itemView.findViewById(R.id.news_album1);
            mNewsAlbum2 = (SimpleDraweeView) itemView.findViewById(R.id.news_album2);
            mNewsAlbum3 = (SimpleDraweeView) itemView.findViewById(R.id.news_album3);
        }

        public void setAlbumViewData(Context context, NewsGsonModel model, String scheme) {

            // A null model clears the count, title and all three pictures.
            if (model == null) {
                mAlbumCount.setText("");
                mNewsTitle.setText("");
                mNewsAlbum1.setImageURI(AppUtils.toImageUri(""));
                mNewsAlbum2.setImageURI(AppUtils.toImageUri(""));
                mNewsAlbum3.setImageURI(AppUtils.toImageUri(""));
            } else {
                // The title goes through AppUtils.setTitleText with 40 passed as its last
                // argument.
                AppUtils.setTitleText(context, mNewsTitle, model.title, 40);
                boolean isAds = AdsUtils.isRead(model.id);
                mNewsTitle.setSelected(isAds);
                // Each thumbnail is fixed at a 1.33 width-to-height ratio, so the three cells keep
                // the same shape whatever size the images are.
                mNewsAlbum1.setAspectRatio(1.33f);
                mNewsAlbum2.setAspectRatio(1.33f);
                mNewsAlbum3.setAspectRatio(1.33f);
                // Pictures, the count and the topic view are set only when the album has at least
                // three pics; with fewer, those views keep the recycled row's content. The count
                // shows album.getTotal(), not the array length, so three pics shown can read as 12
                // pictures.
                if (model.album != null && model.album.pics != null) {
                    if (model.album.pics.length >= 3) {
                        mAlbumCount.setText(context.getString(R.string.unit_pic, "" + model.album.getTotal()));
                        mNewsAlbum1.setImageURI(AppUtils.toImageUri(model.album.pics[0]));
                        mNewsAlbum2.setImageURI(AppUtils.toImageUri(model.album.pics[1]));
                        mNewsAlbum3.setImageURI(AppUtils.toImageUri(model.album.pics[2]));
                        setupTopicView(context, model, scheme);
                    }
                }

            }


        }

    }

    /**
     * An interest-circle row showing the item's topic content and thumbnail.
     */
    public static class CoterieViewHolder extends TagAndCommentViewHolder {


        TextView mNewsItemTitle;
        AdsRelativeLayout mRelativeLayoutWrapper;
        SimpleDraweeView mNewsItemThumbnails;

        public CoterieViewHolder(View itemView) {
            super(itemView);
            mRelativeLayoutWrapper = (AdsRelativeLayout) itemView;
            mNewsItemThumbnails = (SimpleDraweeView) itemView.findViewById(R.id.news_item_thumbnails);
            mNewsItemTitle = (TextView) itemView.findViewById(R.id.news_item_title);
        }

        public void setCoterieViewData(Context context, NewsGsonModel model, String scheme) {
            // A missing topic is treated like a missing model, blanking the title and thumbnail.
            if (model == null || model.topic == null) {
                mNewsItemTitle.setText("");
                mNewsItemThumbnails.setImageURI(AppUtils.toImageUri(""));
            } else {
                // topic_tags is cleared on the model itself, so later binds of the same model also
                // see no tags.
                model.topic_tags = null; //兴趣圈不处理topic 标签
                setupTopicView(context, model, scheme);
                mNewsItemTitle.setText(model.topic.getContent());
                boolean isAds = AdsUtils.isRead(model.id);
                mNewsItemTitle.setSelected(isAds);
                mNewsItemThumbnails.setImageURI(AppUtils.toImageUri(model.topic.getThumb()));
            }


        }
    }

    /**
     * A BaseViewHolder row that never shows topic tags.
     */
    public static class FeedViewHolder extends BaseViewHolder {
        public FeedViewHolder(View itemView) {
            super(itemView);
        }

        public void setup(Context context, NewsGsonModel model, String scheme){
            // A null model is passed straight on, so the base holder's null branch blanks the row.
            if(model != null){
                model.topic_tags = null;// 不显示topic标签
            }
            setChildViewData(context, model, scheme);
        }
    }


    /**
     * A title-only row; a null title is shown as empty text.
     */
    public static class NoThumbViewHolder extends TagAndCommentViewHolder {
        TextView mNewsItemTitle;

        public NoThumbViewHolder(View itemView) {
            super(itemView);
            mNewsItemTitle = (TextView) itemView.findViewById(R.id.news_item_title);
        }

        public void setChildViewData(Context context, NewsGsonModel model, String scheme) {
            if (model == null) {
                mNewsItemTitle.setText("");
            } else {
                // The title's selected state follows AdsUtils.isRead, as in the other rows.
                boolean isAds = AdsUtils.isRead(model.id);
                mNewsItemTitle.setSelected(isAds);
                if (model.getTitle() != null) {
                    mNewsItemTitle.setText(model.getTitle());
                } else {
                    mNewsItemTitle.setText("");
                }

                setupTopicView(context, model, scheme);
            }


        }
    }

    /**
     * A wide banner row with a title over a cropped image.
     */
    public static class ScoverViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public SimpleDraweeView mIcon;
        public AdsRelativeLayout mRelativeLayoutWrapper;

        public ScoverViewHolder(View itemView) {
            super(itemView);
            mIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mRelativeLayoutWrapper = (AdsRelativeLayout) itemView;
        }

        public void setScoterieViewData(Context context, NewsGsonModel model, final int postion) {
            if (model == null) {
                mTitle.setText("");
                mIcon.setImageURI(AppUtils.toImageUri(""));
            } else {
                mTitle.setText(model.title);
                // The image is sized to screen width minus 24dp, at 3/8 of that as height. At
                // 1080px and density 3 that is 1008 wide and 378 high.
                ViewGroup.LayoutParams params = mIcon.getLayoutParams();
                params.width = AppUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24f);
                params.height = params.width * 3 / 8;
                mIcon.setLayoutParams(params);
                String thumb = model.thumb;
                // Relative thumb paths get the same image-host prefix as the other rows.
                if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http"))
                    thumb = "http://img.newsapp.example/" + thumb;

                // The aspect ratio 8/3 matches the 3/8 height computed above, so the drawee keeps
                // the same box.
                mIcon.setAspectRatio(8f / 3);
                // The focus point (0.5, 0) centres the crop horizontally and anchors it to the
                // top, so the upper part of the image stays in view when cropping.
                mIcon.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0f));
                mIcon.setImageURI(AppUtils.toImageUri(thumb));
            }


        }
    }

    /**
     * Holds the split row's refresh text; this holder binds nothing itself.
     */
    public static class RefreshSplitViewHolder extends RecyclerView.ViewHolder {
        TextView mRefreshView;

        public RefreshSplitViewHolder(View itemView) {
            super(itemView);
            mRefreshView = (TextView) itemView.findViewById(R.id.split_refresh);
        }

    }

    public static class HotNewsHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public HotNewsHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.hot_date);
        }

        /**
         * A null model or an empty hotDate clears the date text, so a recycled row shows no stale
         * date.
         */
        public void setHotDate(NewsGsonModel model) {
            if (model == null || TextUtils.isEmpty(model.hotDate)) {
                mTextView.setText("");
            } else {
                mTextView.setText(model.hotDate);
            }
        }
    }

    /**
     * Exposes the programme and match views for live or schedule rows; binding is left to the
     * caller.
     */
    public static class ShowViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView team_a_ico;
        TextView today_item_start_time;
        TextView today_item_competition_name;
        public TextView present;
        public TextView online_count;
        TextView live_mark;
        public SimpleDraweeView background;
        /** The programme row (TTMatchViewHolder): logo, summary, played and web-live marks, title. */
        public SimpleDraweeView logoView;
        public TextView summaryView;
        public View playedView;
        public View webLiveView;
        public TextView titleView;


        /**
         * findViewById returns null for any id missing from the inflated layout, so a field is
         * only usable when that layout contains its view.
         */
        ShowViewHolder(View convertView) {
            super(convertView);
            logoView = (SimpleDraweeView) convertView.findViewById(R.id.program_logo);
            summaryView = (TextView) convertView.findViewById(R.id.program_summary);
            playedView = convertView.findViewById(R.id.program_played);
            webLiveView = convertView.findViewById(R.id.program_web_live);
            titleView = (TextView) convertView.findViewById(R.id.program_title);
            team_a_ico = (SimpleDraweeView) convertView.findViewById(R.id.team_a_ico);
            today_item_start_time = (TextView) convertView.findViewById(R.id.today_item_starttime);
            today_item_competition_name = (TextView) convertView.findViewById(R.id.today_item_competitionname);
            present = (TextView) convertView.findViewById(R.id.present);
            online_count = (TextView) convertView.findViewById(R.id.online_count);
            live_mark = (TextView) convertView.findViewById(R.id.live_mark);
            background = (SimpleDraweeView) convertView.findViewById(R.id.program_background);
        }


    }

    /**
     * A followable team gallery row; the root must be an AdsLinearLayout.
     */
    public static class CircleFollowViewHolder extends RecyclerView.ViewHolder {

        public TeamFollowView mTeamFollowView;
        public AdsLinearLayout mLinearLayoutWrapper;

        public CircleFollowViewHolder(View itemView) {
            super(itemView);
            mLinearLayoutWrapper = (AdsLinearLayout) itemView;
            mTeamFollowView = (TeamFollowView) itemView.findViewById(R.id.view_team_follow_gallery);
        }

        public void bind(NewsGsonModel model) {
            // The whole model goes to TeamFollowView, which does all the binding for this row.
            mTeamFollowView.setData(model);
        }
    }
}
