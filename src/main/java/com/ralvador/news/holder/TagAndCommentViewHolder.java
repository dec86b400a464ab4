/*
 * Renders the lower part of a news list item: the top/recommend and custom labels, the comment
 * count with its icon, the first hot comment (author, likes, text and a video or image strip), the
 * first topic tag, the author line and the medal. Callers bind through one of the setupTopicView
 * overloads, which all run the six-argument version. That method decides each section's visibility
 * in both branches of its checks, because a recycled holder otherwise keeps the previous item's
 * state. Click handlers build intents through SchemeRouter or SchemeActivityResolver, and
 * NBSActionInstrumentation enter and exit calls wrap each click.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.AppCore;
import com.ralvador.library.scheme.SchemeActivityResolver;
import router.SchemeRouter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.model.TopicTagModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ContentTextUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.EllipsizingTextView;
import com.ralvador.news.view.HeadLineCommentItemGifHelper;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * View references are looked up once in the constructor and reused on every bind; only
 * topicLayout, commentName and commentIcon are null-checked before use.
 */
public class TagAndCommentViewHolder extends RecyclerView.ViewHolder {
    private ViewGroup rootLayout;
    /**
     * Public, and its visibility is read together with tagLayout's at the end of a bind to decide
     * whether topicLayout is shown.
     */
    public ViewGroup hotCommentLayout;
    private ViewGroup tagLayout;
    private TextView likeTv;
    private TextView topicTv;
    private EllipsizingTextView commentTv;
    private TextView mAuthor;
    private SimpleDraweeView commentIcon;
    private TextView commentName;
    TextView commentCountTv;
    private TextView topicLabelTv, topicTopTv;
    /**
     * topicLayout can be null, so every use of it is guarded.
     */
    private ViewGroup topicIconLayout, topicLayout;
    private ViewGroup authorLayout;
    private SimpleDraweeView mAuthorMark;
    public LinearLayout mImageLayout;
    /**
     * One helper is kept for the holder's lifetime; setImageViewData resets it before each attach
     * so images from a previous item are not carried over.
     */
    private HeadLineCommentItemGifHelper commentItemGifHelper;
    private ImageView mNewsCommentIcon;

    /**
     * Package-private, so holders are created from this package. It resolves every child view by
     * id and creates the GIF helper.
     */
    TagAndCommentViewHolder(View v) {
        super(v);
        rootLayout = (ViewGroup) v.findViewById(R.id.hot_comment_layout);
        hotCommentLayout = (ViewGroup) v.findViewById(R.id.comment_layout);
        tagLayout = (ViewGroup) v.findViewById(R.id.tag_layout);
        likeTv = (TextView) v.findViewById(R.id.like_count);
        topicTv = (TextView) v.findViewById(R.id.topic);
        commentTv = (EllipsizingTextView) v.findViewById(R.id.comment);
        mAuthor = (TextView) v.findViewById(R.id.tag_author);
        commentName = (TextView) v.findViewById(R.id.comment_name);
        commentIcon = (SimpleDraweeView) v.findViewById(R.id.comment_icon);
        commentCountTv =  (TextView) v.findViewById(R.id.topic_comment_item_count);
        topicLabelTv = (TextView) v.findViewById(R.id.topic_news_item_label);
        topicTopTv = (TextView) v.findViewById(R.id.topic_news_top);
        topicIconLayout = (ViewGroup) v.findViewById(R.id.topic_tag_layout);
        mAuthorMark = (SimpleDraweeView) v.findViewById(R.id.author_mark);
        authorLayout = (ViewGroup) v.findViewById(R.id.author_layout);
        topicLayout = (ViewGroup) v.findViewById(R.id.topic_layout);
        mImageLayout = (LinearLayout) v.findViewById(R.id.image_list);
        mNewsCommentIcon = (ImageView) v.findViewById(R.id.news_comment_icon);
        commentItemGifHelper = new HeadLineCommentItemGifHelper();

    }
    /**
     * Shows the username and avatar of the first hot comment's user, and opens that user's profile
     * when either one is tapped. Both views are cleared first, so a null model, an empty list, a
     * null first comment or a null user leaves them blank with no listeners.
     */
    private void setCommentData(final Context context, final String source, NewsGsonModel mNews){
        if(null == commentName || null ==commentIcon){
            return;
        }
        // Cleared before the early returns so a reused holder never shows the previous item's
        // commenter.
        commentName.setText("");
        commentIcon.setImageURI("");
        commentName.setOnClickListener(null);
        commentIcon.setOnClickListener(null);
        if (mNews == null) {
            return;
        }
        List<CommentEntity> list = mNews.hot_comments;
        if (list != null && list.size() > 0){
            CommentEntity entity = list.get(0);
            if(entity == null){
                return;
            }
            final UserEntity user      = entity.user;
            if(user == null){
                return;
            }

            commentName.setText(user.getUsername());
            commentIcon.setImageURI(AppUtils.formatImageUrl(user.getAvatar()));
            // A single listener is shared by name and avatar; the user id is concatenated with an
            // empty string to pass it as a String.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    UserProfileNavigator.openUserProfile(context, user.getUsername(), null, user.getId() + "", user.getAvatar(), source);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            commentName.setOnClickListener(clickListener);
            commentIcon.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置话题数据
     * @param model 新闻数据
     */
    void setupTopicView(final Context context, final NewsGsonModel model, String source){
        // Shows both the tag area and topic tags and treats the bind as a normal list item, not an
        // item-click view.
        setupTopicView(context, model, true, true, source, false);
    }

    /**
     * Same defaults as above, but the caller chooses isItemClick.
     */
    void setupTopicView(final Context context, final NewsGsonModel model, String source, boolean isItemClick){
        setupTopicView(context, model, true, true, source, isItemClick);

    }

    /**
     * Main bind. When isItemClick is true, the top label, custom label, hot comment block and
     * topic tag are all suppressed, but the comment count is still evaluated. showTagArea gates
     * only tagLayout, and showTopicTags gates only the topic tag.
     */
    void setupTopicView(final Context context, final NewsGsonModel model, boolean showTagArea,boolean showTopicTags, String source, boolean isItemClick){
        // With no model, everything collapses except the label, count and author views, which keep
        // whatever they showed before.
        if (model == null) {
            hotCommentLayout.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
            if(null != topicLayout){
                topicLayout.setVisibility(View.GONE);
            }
        } else {
            setCommentData(context, source, model);
            // The label text is "recommend" for DZ-type items and "top" otherwise.
            if (model.isTop() && !isItemClick) {
                topicTopTv.setVisibility(View.VISIBLE);
                topicTopTv.setText(model.isDZType() ? context.getText(R.string.label_recommend) : context.getText(R.string.label_top));
                // The color falls back to "#4782c4" only when top_color is empty and the item is
                // DZ type; otherwise top_color is passed unchanged, even when it is empty.
                AppUtils.setLabelStyle(context, topicTopTv, (Lang.isEmpty(model.top_color) && model.isDZType() )? "#4782c4" : model.top_color, false);
            } else {
                topicTopTv.setVisibility(View.GONE);
            }
            if (!isItemClick) {
                if (!TextUtils.isEmpty(model.label)) {
                    topicLabelTv.setText(model.label);
                    topicLabelTv.setVisibility(View.VISIBLE);
                    AppUtils.setLabelStyle(context, topicLabelTv, model.label_color, false);
                } else {
                    topicLabelTv.setVisibility(View.GONE);
                }
            }else {
                topicLabelTv.setVisibility(View.GONE);
            }

            // The icon is reset to the normal comment icon before the branches below, so a hot
            // icon from a previous item does not remain on paths that never set it.
            mNewsCommentIcon.setImageResource(R.drawable.icon_news_comment);
            // The selected state reflects whether this news id has already been read, and the
            // layout's selector can style it.
            commentCountTv.setSelected(AdsUtils.isRead(model.id));
            // Non-empty comment_content takes priority over comments_total; when it is present,
            // the total and the hot-icon check are skipped.
            if (!TextUtils.isEmpty(model.getComment_content())) {
                commentCountTv.setVisibility(View.VISIBLE);
                mNewsCommentIcon.setVisibility(View.VISIBLE);
                commentCountTv.setText(model.getComment_content());
            } else {
                if (model.show_comments) {
                    // A total that is empty or exactly "0" hides both the count and the icon, even
                    // when show_comments is true.
                    if (!TextUtils.isEmpty(model.comments_total)&&!"0".equals(model.comments_total)) {
                        commentCountTv.setText(model.getComments_total());
                        commentCountTv.setVisibility(View.VISIBLE);
                        mNewsCommentIcon.setVisibility(View.VISIBLE);
                        // A numeric total above the configured threshold gets the hot icon. For
                        // example, with a threshold of 100, "150" shows the hot icon and "100"
                        // shows the normal one. A non-numeric total always gets the hot icon.
                        if (AppUtils.isNumber(model.getComments_total())) {
                            if (model.getComments_total() == null
                                    || Integer.parseInt(model.getComments_total()) <= AppConfig.getHotCommentThreshold()) {
                                mNewsCommentIcon.setImageResource(R.drawable.icon_news_comment);
                            } else {
                                mNewsCommentIcon.setImageResource(R.drawable.hot_comment_icon);
                            }
                        } else {
                            mNewsCommentIcon.setImageResource(R.drawable.hot_comment_icon);
                        }


                    } else {
                        commentCountTv.setVisibility(View.GONE);
                        mNewsCommentIcon.setVisibility(View.GONE);
                    }
                }else{
                    commentCountTv.setVisibility(View.GONE);
                    mNewsCommentIcon.setVisibility(View.GONE);
                }
            }

            // The hot comment block uses only the first entry of hot_comments, and only when it is
            // not null.
            if (!isItemClick && model.hot_comments != null && !model.hot_comments.isEmpty()&& model.hot_comments.get(0) != null) {
                CommentEntity commentEntity = model.hot_comments.get(0);
                String likeContent ="";
                // The like text is set only when up is non-empty and not "0"; otherwise it is set
                // to an empty string so a recycled count is cleared.
                if(!TextUtils.isEmpty(commentEntity.getUp())&&!"0".equals(commentEntity.getUp())){
                    likeContent = commentEntity.getUp()+ context.getString(R.string.topic_comment_like);
                }
                likeTv.setText(likeContent);

                if(TextUtils.isEmpty(commentEntity.getContent())){
                    commentTv.setVisibility(View.GONE);
                }else {
                    // All spaces and newlines are removed so the comment reads as one run of text
                    // before ContentTextUtils formats it.
                    String commentStr = commentEntity.getContent().replaceAll(" ","").replaceAll("\n","");
                    ContentTextUtils.setContentText(context, commentTv, commentStr);
                    commentTv.setVisibility(View.VISIBLE);
                }

                hotCommentLayout.setVisibility(View.VISIBLE);
                // The strip is emptied first. A non-empty video list takes precedence over
                // attachments, and with neither the strip is hidden.
                mImageLayout.removeAllViews();
                final List<Thumb2Model> videoList = commentEntity.getVideo_info();
                List<AttachmentEntity> imageList = commentEntity.getAttachments();
                if(null != videoList && videoList.size() > 0)
                {
                    setVideoViewData(context, videoList);
                }else if(null != imageList && imageList.size() > 0){
                    setImageViewData(context, imageList);
                }else {
                    mImageLayout.setVisibility(View.GONE);
                }
                // Tapping the outer container, the comment text or the comment block opens the
                // same destination; each gets its own listener instance built from this model.
                rootLayout.setOnClickListener(new NewsClickListener(model));
                commentTv.setOnClickListener(new NewsClickListener(model));
                hotCommentLayout.setOnClickListener(new NewsClickListener(model));

            } else {
                hotCommentLayout.setVisibility(View.GONE);
            }
            // The topic tag uses INVISIBLE rather than GONE when absent, so its space in the row
            // stays reserved.
            if (!isItemClick && showTopicTags && model.topic_tags != null && !model.topic_tags.isEmpty() && model.topic_tags.get(0) != null) {
                if (!TextUtils.isEmpty(model.topic_tags.get(0).getContent())) {
                    final TopicTagModel topicTag = model.topic_tags.get(0);
                    topicTv.setText(topicTag.getContent());
                    topicIconLayout.setVisibility(View.VISIBLE);
                    topicIconLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The tag's scheme is resolved at click time; if the router returns no
                            // intent, the tap does nothing.
                            Intent intent = SchemeRouter.getInstance().getIntent(v.getContext(), topicTag.getScheme());
                            if (intent != null) {
                                v.getContext().startActivity(intent);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                } else {
                    topicIconLayout.setVisibility(View.INVISIBLE);
                }
            }else {
                topicIconLayout.setVisibility(View.INVISIBLE);
            }

            // The tag row shows when showTagArea is set and any of these holds: there are topic
            // tags, show_comments is set, a label is present, or the item is marked top.
            // isItemClick does not affect this check.
            if (showTagArea && ((model.topic_tags != null && !model.topic_tags.isEmpty()) || model.show_comments || !TextUtils.isEmpty(model.label) || model.isTop())) {
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
            // Author precedence: micro-feed items hide the author line, then a topic's author
            // (with an optional group suffix) is used, then the model's own author.
            if(model.isMicroFeed()){
                authorLayout.setVisibility(View.GONE);
            }else if(model.topic != null && model.topic.author != null){
                String titleTx = model.topic.author.username;
                String groupTitle = "";
                if(model.topic.group != null){
                    groupTitle = context.getString(R.string.fav_comment)+model.topic.group.getTitle();
                }
                authorLayout.setVisibility(View.VISIBLE);
                // Names longer than 7 characters are cut. For example, a 10-character name becomes
                // its first 7 characters plus "...", and then the group text is appended.
                if(!TextUtils.isEmpty(titleTx)&&titleTx.length()>7){
                    titleTx = titleTx.substring(0,7)+"...";
                }
                mAuthor.setText(titleTx+groupTitle);
            } else if (model.author != null) {
                mAuthor.setText(model.author.name);
                authorLayout.setVisibility(View.VISIBLE);
            } else {
                authorLayout.setVisibility(View.GONE);
            }
            // The medal is shown only for the "feed" channel, when the author has a name and a
            // medal URL and the item has no description.
            if("feed".equals(model.channel)&&model.author!=null&&!TextUtils.isEmpty(model.author.name)
                    &&TextUtils.isEmpty(model.description)&&!TextUtils.isEmpty(model.author.medal_url)){
                mAuthorMark.setVisibility(View.VISIBLE);
                mAuthorMark.setImageURI(model.author.medal_url);
            }else{
                mAuthorMark.setVisibility(View.GONE);
            }
            // The outer topic area collapses only when both the tag row and the hot comment block
            // are GONE; an INVISIBLE topic tag alone does not keep it visible.
            if(null != topicLayout){
                if(tagLayout.getVisibility() == View.GONE && hotCommentLayout.getVisibility() == View.GONE) {
                    topicLayout.setVisibility(View.GONE);
                }else{
                    topicLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Renders only the first video entry as a thumbnail with either a play button or a playing
     * indicator. The caller passes a non-empty list.
     */
    private void setVideoViewData(final Context context, final List<Thumb2Model> thumbs){
        final Thumb2Model thumb = thumbs.get(0);
        if(null == thumb){
            mImageLayout.setVisibility(View.GONE);
        }else{
            mImageLayout.removeAllViews();
            mImageLayout.setVisibility(View.VISIBLE);
            // The video cell is inflated without a parent and then added, so it has no parent
            // layout params from the strip.
            View childView = LayoutInflater.from(context).inflate(R.layout.headline_comslist_video,null);
            SimpleDraweeView img = (SimpleDraweeView) childView.findViewById(R.id.img1);
            ImageView imgPlay = (ImageView)childView.findViewById( R.id.img_play);
            LinearLayout playingLayout = (LinearLayout)childView.findViewById(R.id.playing_layout);
            mImageLayout.addView(childView);
            img.setImageURI(AppUtils.formatImageUrl(thumb.getThumb() + ""));
            // The play button and the playing indicator are mutually exclusive, driven by the
            // thumb's isPlaying flag.
            imgPlay.setVisibility(thumb.isPlaying() ? View.GONE : View.VISIBLE);
            playingLayout.setVisibility(thumb.isPlaying() ? View.VISIBLE : View.GONE);
            childView.setOnClickListener(new VideoClickListener(thumb, context));
        }
    }
    /**
     * A null first attachment hides the whole strip; otherwise the helper receives the full list.
     */
    private void setImageViewData(final Context context, final List<AttachmentEntity> thumbs){
        if(thumbs.get(0) == null){
            mImageLayout.setVisibility(View.GONE);
        }else{
            mImageLayout.removeAllViews();
            mImageLayout.setVisibility(View.VISIBLE);
            commentItemGifHelper.reset();
            commentItemGifHelper.attachCommentImages(context, mImageLayout, thumbs);
        }
    }

    /**
     * Opens the news detail scrolled to comments. The destination comes from the first hot
     * comment's scheme when it has one, and from url1 otherwise.
     */
    @NBSInstrumented
    private class NewsClickListener implements View.OnClickListener{
        NewsGsonModel model;
        NewsClickListener(NewsGsonModel model){
            this.model = model;
        }
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if(model == null){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // A null url1 becomes an empty string, which matches neither http prefix and goes to
            // the scheme router.
            String url = model.url1 ==  null ? "" : model.url1;
            if (model.hot_comments != null && !model.hot_comments.isEmpty() && model.hot_comments.get(0) != null) {
                CommentEntity entity = model.hot_comments.get(0);
                if (entity != null && !TextUtils.isEmpty(entity.getScheme())) {
                    url = entity.getScheme();
                }
            }
            Intent intent = null;
            // Web URLs open a native detail screen resolved by route path: "feed" items use the
            // subscription detail, and others use the news detail with its title and the read
            // flag. Any other URL is handed to SchemeRouter together with the news id.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if ("feed".equals(model.channel)) {
                    // If the route cannot be resolved to a class, no intent is built and the tap
                    // does nothing.
                    Class object = SchemeActivityResolver.getActivityClass("/news/SubscriptionDetail");
                    if (object != null) {
                        intent = new Intent(v.getContext(), object);
                        intent.putExtra("NEWS_ID_KEY", String.valueOf(model.id));
                        intent.putExtra("intent_news_url", url);
                        intent.putExtra("intent_news_template", model.template);
                        intent.putExtra("intent_news_is_redirect", model.is_redirect_h5);
                        intent.putExtra("navigation_start_time", System.currentTimeMillis());
                    }
                } else {
                    Class object = SchemeActivityResolver.getActivityClass("/news/NewsDetail");
                    if (object != null) {
                        intent = new Intent(v.getContext(), object);
                        intent.putExtra("NEWS_ID_KEY", String.valueOf(model.id));
                        intent.putExtra("intent_news_template", model.template);
                        intent.putExtra("NEWSDATA_TITLE_KEY", model.title);
                        intent.putExtra("intent_news_url", url);
                        intent.putExtra("intent_news_is_redirect", model.is_redirect_h5);
                        intent.putExtra("navigation_start_time", System.currentTimeMillis());

                    }
                    if (intent != null) {
                        intent.putExtra("scheme_msg_read", true);
                    }
                }

            } else {
               intent = SchemeRouter.getInstance().getIntent(v.getContext(), url);
                if(intent != null) {
                    intent.putExtra("newsId", model.id);
                }
            }
            // The scroll_to_comment flag is added on every successful route, and items from the
            // "talk" channel also carry a source marker.
            if(intent != null) {
                intent.putExtra("scroll_to_comment",true);
                if(model.channel != null && model.channel.equals("talk")){
                    intent.putExtra("source", "source_talk");
                }
                v.getContext().startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

    }
    /**
     * Opens a comment's video through its video scheme, passing the stream URL and the
     * vertical-screen flag.
     */
    @NBSInstrumented
    private class VideoClickListener implements View.OnClickListener{
        private Thumb2Model thumb;
        private Context context;
        VideoClickListener(Thumb2Model thumb, Context context){
            this.thumb = thumb;
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The intent is built with the application context but started with the context
            // captured at bind time.
            Intent intent = SchemeRouter.getInstance().getIntent(AppCore.getApplication(), thumb.getVideo_scheme());
            if (intent != null) {
                intent.putExtra("videoPath", thumb.getUrl());
                intent.putExtra("verticalScreen",thumb.getVertical_screen());
                context.startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
