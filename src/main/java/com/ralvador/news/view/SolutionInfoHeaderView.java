/*
 * Renders the header of a thread answer from a ThreadEntity: the author's name and avatar
 * (preferring the attached feed account), time and medal text, and body content. The body is laid
 * out by a WordView that calls back into mCallBack to build image, text and video child views.
 * setData stores the entity and display settings and then runs initView. A type of 3 shows a like
 * counter, an agree button and a feed-account card; any other type shows a floor number, agree
 * icon, owner tag and a collapsible quoted reply. Clicks open profile or feed-account pages, post
 * EventBus events, or toggle expand flags stored on the entity and rebind the text.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.group.view.ThreadHeadImageView;
import com.ralvador.library.ui.view.FixedWidthTextView;
import com.ralvador.module.news.R;
import com.ralvador.news.service.AppService;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.news.VideoActivity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.ThreadVideoModel;
import com.ralvador.news.text.TextBinder;
import com.ralvador.news.ui.ask.SolutionDetailActivity;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.alvoro.core.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expects to be inflated from a layout holding every id looked up in onFinishInflate. setData must
 * run before any callback, span or click handler fires, because all of them read the model field
 * it sets.
 */
@NBSInstrumented
public class SolutionInfoHeaderView extends UnfocuseView implements View.OnClickListener {
    private final String TAG = "ThreadInfoHeadView";
    private TextView mCountMsg;
    private ImageView mAgree;
    private UnifyImageView mHead;
    private MarkTextView mNameTx;
    private TextView mTimeTx;
    private TextView mLevelView;
    private TextView mDqhView;
    private TextView reply_num;
    private TextViewFixTouchConsume mTitle;
    private TextView reply_agree_num;
    private View divider;
    private WordView mWordView;
    private View.OnClickListener mOnClickListener;
    private LinearLayout review_comment;
    private TextView re_comment_item_content;
    private TextView reply_tag;
    private UnifyImageView reply_agree;
    private MarkTextView re_name;
    private TextView mReReplyDqh;
    /**
     * Type passed to setData; 3 selects the counter-and-card layout in initView, and addTextView
     * reads it to skip the @-mention collapsing.
     */
    private int mType;
    private View mDividerTop;
    private RelativeLayout mCountLayout;
    private RelativeLayout mDqhLayout;
    private FixedWidthTextView mDqhFollow;
    private TextView mDqhTitle;
    private TextView mDqhSubTitle;
    private UnifyImageView mDqhAvatar;
    /**
     * Referrer scheme passed along when navigating to a player page or a user profile.
     */
    private String mScheme;
    private Context mContext;
    private Commodity4GroupItemView mCommodity4GroupItemView;
    private FrameLayout mFlappendix;
    /**
     * Entity set by setData; the WordView callbacks and the span classes read it, and the spans
     * write their open-status flags back into it.
     */
    private ThreadEntity model;
    /**
     * List position given to setData; initView stores it as this view's tag.
     */
    private int position;
    /**
     * Single listener shared by every ThreadHeadImageView that mCallBack creates, so taps and GIF
     * playback on any image come through here.
     */
    private ThreadHeadImageView.OnImageActionListener threadHeadImageViewListener = new ThreadHeadImageView.OnImageActionListener() {
        @Override
        public void onViewClicked(AttachmentEntity item, int posit) {
            // Copies the entity's attachments so the three arrays below are built from one list of
            // the same size.
            List<AttachmentEntity> mAttachments = new ArrayList<>();
            for (AttachmentEntity attachmentEntity : model.getAttachments()) {
                mAttachments.add(attachmentEntity);
            }
            // Full-size urls handed to the picture viewer.
            String[] urls = new String[mAttachments.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = mAttachments.get(i).getUrl();
            }
            String[] displays = new String[mAttachments.size()];
            for (int i = 0; i < displays.length; i++) {
                // Display source per image: a GIF uses its large version; otherwise the thumb,
                // falling back to the url when the thumb is empty. For example, a JPEG with an
                // empty thumb displays its url.
                displays[i] = DensityUtil.isGif(mAttachments.get(i).getUrl()) ? mAttachments.get(i).getLarge() : TextUtils.isEmpty(mAttachments.get(i).getThumb()) ? mAttachments.get(i).getUrl() : mAttachments.get(i).getThumb();
            }
            int[] imgH = new int[mAttachments.size()];
            int[] imgW = new int[mAttachments.size()];
            for (int i = 0; i < mAttachments.size(); i++) {
                imgH[i] = mAttachments.get(i).getHeight();
                imgW[i] = mAttachments.get(i).getWidth();
            }
            // Opens the viewer over all attachments at model.imageIndex plus posit; with
            // imageIndex 0 and posit 2 it starts on the third url.
            ShowPicActivity.showPictures(getContext(), urls, displays, model.imageIndex + posit);
        }

        @Override
        public void onGifPlaying(AttachmentEntity item, int index) {
            // With fewer than two image children there is nothing else to stop. Otherwise every
            // ThreadHeadImageView child other than the one at index stops its GIF, so only one
            // plays at a time.
            if (mWordView.getChildImageViewCount() >= 2) {
                // This local position is the child image count, not the field holding the list
                // position.
                int position = mWordView.getChildImageViewCount();
                for (int i = 0; i < position; i++) {
                    if (index != i) {
                        if (mWordView.getChildImageView(i) != null && mWordView.getChildImageView(i) instanceof ThreadHeadImageView) {
                            ((ThreadHeadImageView) mWordView.getChildImageView(i)).stopGifPlay();
                        }
                    }
                }
            }
        }
    };

    /**
     * Factory callbacks that WordView invokes while laying out the content passed in initView;
     * each method returns null when it finds no matching attachment or video.
     */
    private WordView.WordViewCallBack mCallBack = new WordView.WordViewCallBack() {

        @Override
        public View addImageView(String url) {
            ThreadHeadImageView imageView = null;
            List<AttachmentEntity> mAttachments = model.getAttachments();

            if (mAttachments != null && !TextUtils.isEmpty(url)) {
                for (int i = 0; i < mAttachments.size(); i++) {
                    // The placeholder url is matched against attachment file names; only the first
                    // match is used, and its index i is given to setupView.
                    if (url.equals(mAttachments.get(i).getFile_name())) {
                        AttachmentEntity item = mAttachments.get(i);
                        imageView = (ThreadHeadImageView) LayoutInflater.from(
                                getContext()).inflate(R.layout.item_thread_info_gif, null);
                        imageView.setupView(item, i);
                        imageView.setListener(threadHeadImageViewListener);
                        break;
                    }
                }
            }

            return imageView;
        }

        @Override
        public View addImageViewInEnd(int index, int placeHolder) {
            ThreadHeadImageView imageView = null;
            List<AttachmentEntity> mAttachments = model.getAttachments();
            // Only the upper bound of index is checked; the view is set up with placeHolder, not
            // index, as its position value.
            if (mAttachments != null && index < mAttachments.size()) {
                AttachmentEntity item = mAttachments.get(index);
                imageView = (ThreadHeadImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_thread_info_gif,
                        null);
                imageView.setupView(item, placeHolder);
                imageView.setListener(threadHeadImageViewListener);
            }

            return imageView;
        }

        @Override
        public View addTextView(String text) {

            TextViewFixTouchConsume wordview_text = (TextViewFixTouchConsume) LayoutInflater.from(getContext()).inflate(R.layout.wordview_text, null);

            // When the entity has a title, body text uses the content color; without one, the body
            // stands in for the title and takes the title color.
            if (!TextUtils.isEmpty(model.getTitle())) {
                wordview_text.setTextColor(getResources().getColor(R.color.thread_content));
            } else {
                wordview_text.setTextColor(getResources().getColor(R.color.thread_title));
            }
            //如果没有图片,而是超过10个@的评论,执行评论展开收起逻辑
            if ((model.getAttachments() == null || model.getAttachments().size() == 0) && mType != 3) {
                List<String> usernameList = new ArrayList<>();
                usernameList.add("@");
                // Pattern built from a single "@" entry, so each match is one mention marker.
                Pattern pattern = AppUtils.buildPattern(usernameList);
                Matcher matcher = pattern.matcher(text);
                int totalIndex = 0;
                int i = 0;
                // Every match is counted, but only the 11th records a cut point, one character
                // before its start. With 15 markers, i ends at 15 and the text cuts just before
                // the 11th, leaving ten mentions visible.
                while (matcher.find()) {
                    i++;
                    if (i == 11) {
                        totalIndex = matcher.start() - 1;
                    }
                }
                // With ten or fewer markers totalIndex stays 0, so the text is bound plainly; a
                // cut point at 0 is treated the same way.
                if (totalIndex > 0) {
                    // The suffix string is formatted with the total marker count i, for example
                    // 15.
                    String extra = getContext().getString(R.string.total_at, "" + i);
                    // The collapsible path binds this segment's text and the cut offset
                    // computed from it.
                    ChatUserNameBinder.setCollapsibleContent(getContext(), wordview_text, text, totalIndex, new ContentOpenClickable(getContext(), text, wordview_text, totalIndex, extra), model.contentOpenStatus, extra);
                } else {
                    // Text-only post with ten or fewer mentions: plain binding.
                    ChatUserNameBinder.setContent(getContext(), wordview_text, text);
                }
            } else {
                // Posts with attachments, or type 3, always bind the full text.
                ChatUserNameBinder.setContent(getContext(), wordview_text, text);
            }

            return wordview_text;
        }

        @Override
        public View addVideoViewInEnd(final int position) {
            // The position parameter here is the video index and shadows the field of the same
            // name.
            FootballVideoView videoview = null;
            List<ThreadVideoModel> mVideos = model.getVideos();

            // Only the upper bound is checked; a null list yields no view.
            if (mVideos != null && position < mVideos.size()) {
                final ThreadVideoModel item = mVideos.get(position);
                videoview = (FootballVideoView) LayoutInflater.from(getContext())
                        .inflate(R.layout.football_videoview, null);
                videoview.setData(item.getUrl(), item.getThumb(), item.getWidth(), item.getHeight());
                // A final alias, so the anonymous listener can refer to this view.
                final FootballVideoView temp = videoview;
                videoview.setVideoClickListener(new FootballVideoView.OnVideoClickListener() {
                    @Override
                    public void onVideoClick() {
                        // Stamps the video index on the view before posting, so the event's view
                        // carries which video was tapped.
                        temp.setPosition(position);
                        // The event carries the view itself; whichever subscriber is registered
                        // for ThreadInfoActivity.VideoClickEvent handles playback.
                        EventBus.getDefault().post(new ThreadInfoActivity.VideoClickEvent(temp));
                    }
                });
            }
            return videoview;
        }

        @Override
        public View addVideoView(String videoId) {
            FootballVideoView videoview = null;
            List<ThreadVideoModel> mVideos = model.getVideos();

            if (mVideos != null && !TextUtils.isEmpty(videoId)) {

                for (int i = 0; i < mVideos.size(); i++) {

                    // Null entries are skipped, and the video id must equal the placeholder id.
                    if (mVideos.get(i) != null && videoId.equals(mVideos.get(i).getId())) {

                        videoview = (FootballVideoView) LayoutInflater.from(getContext())
                                .inflate(R.layout.football_videoview, null);
                        videoview.setData(mVideos.get(i).getUrl(), mVideos.get(i).getThumb(), mVideos.get(i).getWidth(), mVideos.get(i).getHeight());
                        final FootballVideoView temp = videoview;
                        // Captures the loop index as a final value for the listener below.
                        final int videoIndex = i;
                        videoview.setVideoClickListener(new FootballVideoView.OnVideoClickListener() {
                            @Override
                            public void onVideoClick() {
                                // The index i of the matched video is stamped, as
                                // addVideoViewInEnd does with its video index.
                                temp.setPosition(videoIndex);
                                EventBus.getDefault().post(new ThreadInfoActivity.VideoClickEvent(temp));
                            }
                        });
                        // Only the first video with this id gets a view.
                        break;
                    }
                }
            }
            return videoview;
        }
    };

    /**
     * Each constructor keeps the context in mContext, which is used for strings, starting
     * activities and follow-state updates.
     */
    public SolutionInfoHeaderView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public SolutionInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SolutionInfoHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Resolves every child once after inflation; initView dereferences these fields, so setData
     * must not run before this. This view becomes the click listener for the subscription button,
     * the account card and the follow button.
     */
    @Override
    protected void onFinishInflate() {
        mCountMsg = (TextView) findViewById(R.id.count_msg);
        mTimeTx = (TextView) findViewById(R.id.timeTx);
        mLevelView = (TextView) findViewById(R.id.level);
        mDqhView = (TextView) findViewById(R.id.reply_dqh);
        mDqhView.setOnClickListener(this);
        mFlappendix = (FrameLayout) findViewById(R.id.fl_appendix);
        re_comment_item_content = (TextView) findViewById(R.id.re_comment_item_content);
        reply_tag = (TextView) findViewById(R.id.reply_tag);
        reply_agree = (UnifyImageView) findViewById(R.id.reply_agree);
        re_name = (MarkTextView) findViewById(R.id.re_name);
        mReReplyDqh = (TextView) findViewById(R.id.re_reply_dqh);
        reply_num = (TextView) findViewById(R.id.reply_num);
        mTitle = (TextViewFixTouchConsume) findViewById(R.id.title);
        reply_agree_num = (TextView) findViewById(R.id.reply_agree_num);
        mHead = (UnifyImageView) findViewById(R.id.head);
        divider = findViewById(R.id.divider);
        mDividerTop = findViewById(R.id.divider_top);
        mWordView = (WordView) findViewById(R.id.wordview);
        mCommodity4GroupItemView = (Commodity4GroupItemView) findViewById(R.id.commodity_view);
        review_comment = (LinearLayout) findViewById(R.id.review_comment);
        mCountLayout = (RelativeLayout) findViewById(R.id.countlayout);
        mDqhLayout = (RelativeLayout) findViewById(R.id.dqh_layout);
        mDqhFollow = (FixedWidthTextView) findViewById(R.id.follow_btn);
        mDqhTitle = (TextView) findViewById(R.id.dqh_title);
        mDqhSubTitle = (TextView) findViewById(R.id.title_sub);
        mDqhAvatar = (UnifyImageView) findViewById(R.id.avatar);
        mDqhLayout.setOnClickListener(this);
        mDqhFollow.setOnClickListener(this);

        mNameTx = (MarkTextView) findViewById(R.id.nameTx);
        mAgree = (ImageView) findViewById(R.id.agree);
        // The superclass callback runs after all lookups and listener registrations.
        super.onFinishInflate();
    }

    private String mAgreePath;
    /**
     * Local file path of the highlighted agree icon used for recommended replies.
     */
    private String mAgreeHighPath;

    /**
     * When false, head clicks on authors without a feed-account user id show the anonymous toast
     * instead of opening a profile.
     */
    private boolean clickable = true;

    private void initView(int type) {

        //优先显示官方号的昵称和头像，没有的话显示个人信息
        if (model.getAuthor() != null) {
            // Name and avatar fall back independently: a feed account with a name but no icon
            // shows the feed name beside the personal avatar.
            UserEntity feed_acouunt = model.getAuthor().getFeed_account();
            if (feed_acouunt != null && !TextUtils.isEmpty(feed_acouunt.getName())) {
                mNameTx.setUsername(feed_acouunt.getName(), feed_acouunt.getMedal_url());
            } else {
                mNameTx.setUsername(model.getAuthor().getUsername(), model.getAuthor().getMedal_url());
            }
            if (feed_acouunt != null && !TextUtils.isEmpty(feed_acouunt.getIcon())) {
                mHead.setController(ImageLoader.buildController(feed_acouunt.getIcon()));
            } else {
                mHead.setController(ImageLoader.buildController(model.getAuthor().getAvatar()));
            }
            mHead.setOnClickListener(mHeadClickListener);
            mNameTx.setOnClickListener(mHeadClickListener);
            // The subscription marker shows whenever a feed account object exists, even if its
            // name is empty.
            if (model.getAuthor().getFeed_account() != null) {
                mDqhView.setVisibility(View.VISIBLE);
            } else {
                mDqhView.setVisibility(View.GONE);
            }
        } else {
            // No author: default avatar, empty name and no subscription marker.
            mHead.setImageResource(R.drawable.lib_icon_default_user_head);
            mNameTx.setUsername("", "");
            mDqhView.setVisibility(View.GONE);
        }

        if (model.getCreated_at() != null) {
            mTimeTx.setText(DateUtil.formatTime(model.getCreated_at()));
        } else {
            mTimeTx.setText("");
        }
        if (model.getAuthor() != null && !TextUtils.isEmpty(model.getAuthor().getMedal_desc())) {
            mLevelView.setText(model.getAuthor().getMedal_desc());
            mLevelView.setVisibility(View.VISIBLE);
        } else {
            mLevelView.setText("");
            mLevelView.setVisibility(View.GONE);
        }

        // Rebinding keeps the tag in step with the current position and reapplies the listener
        // stored by the override below.
        setTag(position);
        setOnClickListener(mOnClickListener);

        // Splits media into named and unnamed entries. Attachment names ["a", "", "c"] give ids
        // [a, c] and errorIds [1]; videos are split by id into videoIds and videoPlaceholder
        // indices the same way.
        List<String> ids = new ArrayList<String>();
        List<String> videoIds = new ArrayList<String>();
        List<Integer> errorIds = new ArrayList<Integer>();
        List<Integer> videoPlaceholder = new ArrayList<Integer>();
        if (model.getAttachments() != null) {
            for (int i = 0; i < model.getAttachments().size(); i++) {
                String s = model.getAttachments().get(i).getFile_name();
                if (!TextUtils.isEmpty(s)) {
                    ids.add(s);
                } else {
                    errorIds.add(i);
                }
            }
        }
        if (model.getVideos() != null) {
            for (int i = 0; i < model.getVideos().size(); i++) {
                String s = model.getVideos().get(i).getId();
                if (!TextUtils.isEmpty(s)) {
                    videoIds.add(s);
                } else {
                    videoPlaceholder.add(i);
                }
            }
        }

        // The title is bound only when present; the type branches below then decide its final
        // visibility.
        if (!TextUtils.isEmpty(model.getTitle())) {
            TextBinder.Holder.getInstance().setText(mTitle, model.getTitle());
        } else {
            mTitle.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
        }
        // WordView builds its children through mCallBack, which reads model and mType. That is why
        // setData assigns both before calling initView.
        mWordView.setData(model.getContent(), ids, errorIds, videoIds, videoPlaceholder, mCallBack);
        // Type 3: hides the reply-only widgets and shows the like counter, agree button and
        // feed-account card.
        if (type == 3) {
            if (!TextUtils.isEmpty(model.getTitle())) {
                mTitle.setVisibility(View.GONE);
            }
            mCountLayout.setVisibility(View.VISIBLE);
            mDividerTop.setVisibility(View.VISIBLE);
            reply_num.setVisibility(View.GONE);
            reply_agree.setVisibility(View.GONE);
            reply_agree_num.setVisibility(View.GONE);
            review_comment.setVisibility(View.GONE);
            reply_tag.setVisibility(View.GONE);

            // A null or "0" like count shows the no-likes text; otherwise the count is formatted
            // in, for example "12".
            if (model.getUp() != null && !model.getUp().equals("0")) {
                mCountMsg.setText(getContext().getString(R.string.agree_count, model.getUp()));
            } else {
                mCountMsg.setText(getContext().getString(R.string.no_prised));
            }

            // The selected state mirrors has_up, and the agree listener reads it to decide between
            // a toast and posting an event.
            mAgree.setSelected(model.has_up);
            mAgree.setOnClickListener(mAgreeClickListener);

            mDqhLayout.setOnClickListener(this);
            if (model.getAuthor() != null && model.getAuthor().getFeed_account() != null) {
                mDqhLayout.setVisibility(View.VISIBLE);
                UserEntity account = model.getAuthor().getFeed_account();
                mDqhTitle.setText(TextUtils.isEmpty(account.getName()) ? "" : account.getName());
                mDqhSubTitle.setText(TextUtils.isEmpty(account.getIntro()) ? "" : account.getIntro());
                mDqhAvatar.setImageURI(AppUtils.parseUri(account.getIcon()));
                // The account's user id is stored on the follow button as its tag.
                mDqhFollow.setTag(account.getUser_id());

                // followFeedAccount later chooses follow or unfollow from this button's current
                // text, so the state drawn here decides the next click.
                AppUtils.updateFollowState(mContext, mDqhFollow, account.isHas_follow());
            } else {
                mDqhLayout.setVisibility(View.GONE);
            }
        } else {
            // Reply layout: floor number, agree icon and count, owner tag, and an optional quoted
            // reply.
            mTitle.setVisibility(View.GONE);
            mCountLayout.setVisibility(View.GONE);
            mDividerTop.setVisibility(View.GONE);
            mDqhLayout.setVisibility(View.GONE);
            reply_num.setVisibility(View.VISIBLE);
            reply_agree.setVisibility(View.VISIBLE);
            reply_agree_num.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            if (model.getFloor() != null) {
                // The floor value is followed by the localized floor suffix; without a floor the
                // text is cleared.
                reply_num.setText(model.getFloor() + getContext().getString(
                        R.string.thread_numfloor));
            } else {
                reply_num.setText("");
            }

            // Recommended replies load the highlighted icon file, others the normal one. Each gets
            // an AgreeCallBack whose drawable is used if the file fails to load.
            if (model.isRecommend()) {
                reply_agree.setController(AppUtils.buildController(reply_agree, "file://" + mAgreeHighPath,
                        new AgreeCallBack(mContext, reply_agree, R.drawable.agree)));
            } else {
                reply_agree.setController(AppUtils.buildController(reply_agree, "file://" + mAgreePath,
                        new AgreeCallBack(mContext, reply_agree, R.drawable.agree_grey)));
            }

            reply_agree_num.setText(model.getUp());

            if (model.isOwner()) {
                reply_tag.setText(getContext().getString(R.string.author_tag));
                reply_tag.setVisibility(View.VISIBLE);
            } else {
                reply_tag.setText("");
                reply_tag.setVisibility(View.GONE);
            }
            // Hidden first and shown again only once a quoted reply has actually been bound below.
            review_comment.setVisibility(View.GONE);

            // A quoted reply needs a receiver with a non-null username and a non-empty quota.
            if (model.getReceiver() != null && model.getReceiver().getUsername() != null && !TextUtils.isEmpty(model.getQuota())) {
                UserEntity account = model.getReceiver().getFeed_account();

                if (account != null) {
                    mReReplyDqh.setVisibility(View.VISIBLE);

                } else {
                    mReReplyDqh.setVisibility(View.GONE);
                }
                // The binding below also requires the reply's own content to be non-null, even
                // though it displays the quota.
                if (model.getContent() != null) {
                    if (account != null && !TextUtils.isEmpty(account.getName())) {
                        re_name.setUsername(account.getName(), account.getMedal_url());
                    } else {
                        re_name.setUsername(model.getReceiver().getUsername(), model.getReceiver().getMedal_url());
                    }
                    // Video branch: taken when the first receiver video is non-null; only that
                    // first video gets a link.
                    if (model.getReceiver_videos() != null && model.getReceiver_videos().size() > 0 && model.getReceiver_videos().get(0) != null) {
                        // Collects the media ids whose placeholders are stripped from the quota:
                        // video ids first, then attachment file names when there are attachments.
                        List<String> videoIdList = new ArrayList<>();
                        for (int i = 0; i < model.getReceiver_videos().size(); i++) {
                            if (model.getReceiver_videos().get(i) != null && !TextUtils.isEmpty(model.getReceiver_videos().get(i).getId())) {
                                videoIdList.add(model.getReceiver_videos().get(i).getId());
                            }
                        }
                        final ThreadVideoModel threadVideoModel = model.getReceiver_videos().get(0);
                        if (model.getReceiver_attachments() != null && model.getReceiver_attachments().size() > 0) {
                            // Link label formatted with the attachment count, for example 3 for
                            // three photos.
                            final String photoLink = String.format(getContext().getResources().getString(R.string.reply_photo), model.getReceiver_attachments().size() + "");
                            for (int i = 0; i < model.getReceiver_attachments().size(); i++) {
                                if (!TextUtils.isEmpty(model.getReceiver_attachments().get(i).getFile_name())) {
                                    videoIdList.add(model.getReceiver_attachments().get(i).getFile_name());
                                }
                            }
                            String trimStr = AppUtils.trimPlaceholders(model.getQuota(), videoIdList);
                            // The trimmed quota is written back to the entity, so the
                            // expand/collapse spans rebind the same trimmed text.
                            model.setQuota(trimStr);
                            // Spans and labels are parallel arrays: index 0 is the video link and
                            // index 1 the photo link.
                            ClickableSpan[] clickableSpans = {new VideoClickable(threadVideoModel), new ImageClickable(model.getReceiver_attachments())};
                            String[] imageText = {getContext().getString(R.string.reply_video), photoLink};
                            // The quota collapses at 165, and OpenClickable flips model.openStatus
                            // to expand or collapse it.
                            ChatUserNameBinder.setCollapsibleContentWithLinks(getContext(), re_comment_item_content, model.getQuota(), 165, new OpenClickable(getContext(), imageText, clickableSpans), model.openStatus, imageText, clickableSpans);
                        } else {
                            String trimStr = AppUtils.trimPlaceholders(model.getQuota(), videoIdList);
                            model.setQuota(trimStr);
                            ClickableSpan[] clickableSpans = {new VideoClickable(threadVideoModel)};
                            String[] imageText = {getContext().getString(R.string.reply_video)};
                            ChatUserNameBinder.setCollapsibleContentWithLinks(getContext(), re_comment_item_content, model.getQuota(), 165, new OpenClickable(getContext(), imageText, clickableSpans), model.openStatus, imageText, clickableSpans);
                        }
                    } else if (model.getReceiver_attachments() != null && model.getReceiver_attachments().size() > 0) {
                        // Photos only: one link labelled with the attachment count, after
                        // stripping the file-name placeholders.
                        final String photoLink = String.format(getContext().getResources().getString(R.string.reply_photo), model.getReceiver_attachments().size() + "");
                        List<String> imageIdList = new ArrayList<>();
                        for (int i = 0; i < model.getReceiver_attachments().size(); i++) {
                            if (!TextUtils.isEmpty(model.getReceiver_attachments().get(i).getFile_name())) {
                                imageIdList.add(model.getReceiver_attachments().get(i).getFile_name());
                            }
                        }
                        String trimStr = AppUtils.trimPlaceholders(model.getQuota(), imageIdList);
                        model.setQuota(trimStr);
                        ClickableSpan[] clickableSpans = {new ImageClickable(model.getReceiver_attachments())};
                        String[] imageText = {photoLink};
                        ChatUserNameBinder.setCollapsibleContentWithLinks(getContext(), re_comment_item_content, model.getQuota(), 165, new OpenClickable(getContext(), imageText, clickableSpans), model.openStatus, imageText, clickableSpans);
                    } else {
                        // No receiver media: plain collapsible text with the same 165 limit and
                        // the openStatus flag.
                        ChatUserNameBinder.setCollapsibleText(getContext(), re_comment_item_content, model.getQuota(), 165, new OpenClickableNoImage(getContext(), ""), model.openStatus);
                    }
                    review_comment.setVisibility(View.VISIBLE);
                }
            }

        }
        // The product card and its container are shown or hidden together.
        if (model.getProduct() != null) {//显示商品卡片
            mCommodity4GroupItemView.setVisibility(VISIBLE);
            mCommodity4GroupItemView.setData(model.getProduct());
            mFlappendix.setVisibility(VISIBLE);
        } else {
            mFlappendix.setVisibility(GONE);
            mCommodity4GroupItemView.setVisibility(GONE);
        }
    }

    /**
     * Keeps the listener so initView can reapply it after each rebind; super still receives it as
     * usual.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        mOnClickListener = listener;
    }

    /**
     * Stores every argument before initView, because initView and the callbacks it triggers read
     * these fields.
     */
    public void setData(ThreadEntity model, int position, int type, String scheme,
                        String agreeHighPath, String agreePath) {
        this.model = model;
        this.position = position;
        this.mType = type;
        this.mScheme = scheme;
        this.mAgreePath = agreePath;
        this.mAgreeHighPath = agreeHighPath;
        initView(type);
    }

    /**
     * Takes effect on the next head click; nothing is rebound.
     */
    public void setHeadClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Shared by the avatar and the name. With star 1 it opens a player page. Otherwise an author
     * without a feed-account user id goes to a user profile, and one with it goes to the
     * feed-account page.
     */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A player page needs an author with a player_id above 0; otherwise a no-homepage
            // toast is shown.
            if (star == 1) {
                if (model.getAuthor() == null || model.getAuthor().getPlayer_id() <= 0) {
                    ToastUtil.show(getContext(), getContext().getString(R.string.no_homepage));
                } else {
                    // Routes to the player page with the id as a string and the scheme as
                    // msg_refer.
                    ARouter.getInstance().build("/data/PlayerInfo").withString("playerId", model.getAuthor().getPlayer_id() + "").withString("msg_refer", mScheme).navigation();
                }
            } else if (model.getAuthor() == null || model.getAuthor().getFeed_account() == null || model.getAuthor().getFeed_account().getUser_id() == null) {
                // The exit call is made before this early return, so every enter call in this
                // handler is paired with an exit.
                if (!clickable || model.getAuthor() == null) {
                    ToastUtil.show(getContext(), getResources().getString(R.string.user_info_anonymous));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Opens the personal profile with username, id as a string, avatar and scheme.
                UserProfileNavigator.openUserProfile(getContext(), model.getAuthor().getUsername(), null, ""
                                + model.getAuthor().getId(), model.getAuthor().getAvatar(),
                        mScheme);
            } else {
                // Reached only when the author, the feed account and its user id are all non-null.
                gotoFeedAccount();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Head-click mode set by setStar; only the value 1 changes behavior.
     */
    private int star;

    /**
     * The parameter is named position but sets the star mode.
     */
    public void setStar(int position) {
        this.star = position;
    }

    /**
     * Handles the account card and the follow button; any other view only records the click.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.dqh_layout) {
            // The card opens the feed-account page only when the model and the feed account are
            // present.
            if (model == null || model.getAuthor().getFeed_account() == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            gotoFeedAccount();
        } else if (v.getId() == R.id.follow_btn) {
            // Logged-out users are routed to login instead of following, and the handler returns
            // early.
            if (!AppUtils.isLoggedIn(mContext)) {
                ARouter.getInstance().build("/BnUserCenter/Login").navigation();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (model.getAuthor() != null && model.getAuthor().getFeed_account() != null) {
                followFeedAccount();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Callers check that the author and the feed account exist before calling this.
     */
    private void gotoFeedAccount() {
        Intent intent = SubscriptionInfoActivity.getIntent(mContext, model.getAuthor().getFeed_account().getUser_id());
        mContext.startActivity(intent);
    }

    /**
     * Sends a follow or unfollow request carrying only the feed account's user id.
     */
    private void followFeedAccount() {
        UserEntity account = model.getAuthor().getFeed_account();
        // This local request object shadows the model field for the rest of the method.
        NewsSubscriptionListModel model = new NewsSubscriptionListModel();
        model.setUser_id(account.getUser_id());
        String currentTag = mDqhFollow.getText().toString();
        // If the button already shows the followed text the request unfollows; any other text
        // follows.
        if (mContext.getString(R.string.attented).equals(currentTag)) {
            AppService.subscritpionFeedUnFollow(mContext, model);
        } else {
            AppService.subscritpionFeedFollow(mContext, model);
        }

    }

    /**
     * An already selected agree icon only shows a toast; otherwise a ThreadUpEvent is posted. The
     * icon's selection changes only when initView runs again with the updated has_up.
     */
    private View.OnClickListener mAgreeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mAgree.isSelected()) {
                ToastUtil.show(mContext, mContext.getString(R.string.has_agree));
            } else {
                EventBus.getDefault().post(new SolutionDetailActivity.ThreadUpEvent());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Image load callback for the reply agree icon: on success it resizes the view to the image's
     * aspect ratio; on failure it falls back to a drawable.
     */
    class AgreeCallBack implements AppUtils.ImageLoadCallback {
        private Context context;
        private UnifyImageView view;
        private int resourceId;

        public AgreeCallBack(Context context, UnifyImageView view, int resourceId) {
            this.context = context;
            this.view = view;
            this.resourceId = resourceId;
        }

        @Override
        public void onSuccess(int width, int height) {
            if (context == null || view == null) {
                return;
            }

            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The width keeps the image's aspect ratio at the current height: height 40 with a
            // 60×30 image gives 40*60/30 = 80.
            params.width = params.height * width / height;
            view.setLayoutParams(params);
        }

        @Override
        public void onFail() {
            if (context == null || view == null) {
                return;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // On failure the view becomes square and shows the fallback drawable passed in.
            params.width = params.height;
            view.setLayoutParams(params);
            view.setImageResource(resourceId);
        }
    }

    /**
     * Expand/collapse span for the @-mention collapsing in addTextView. imageText holds that
     * segment's full text and maxLength its cut offset.
     */
    @NBSInstrumented
    class ContentOpenClickable extends ClickableSpan implements View.OnClickListener {
        Context context;
        String imageText;
        TextView tv;
        int maxLength;
        String extra;

        ContentOpenClickable(Context context, String imageText, TextView tv, int maxLength, String extra) {
            this.context = context;
            this.imageText = imageText;
            this.tv = tv;
            this.maxLength = maxLength;
            this.extra = extra;
        }

        @Override
        public void onClick(View widget) {
            Tracker.onClick(widget);
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            // Flips between 0 and 1; any other stored value becomes 0.
            model.contentOpenStatus = model.contentOpenStatus == 0 ? 1 : 0;
            // Rebinds the same text with a fresh span, so the next tap toggles back.
            ChatUserNameBinder.setCollapsibleContent(getContext(), tv, imageText, maxLength, new ContentOpenClickable(getContext(), imageText, tv, maxLength, extra), model.contentOpenStatus, extra);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Expand/collapse span for a quoted reply without media links; it always rebinds
     * re_comment_item_content from the current quota.
     */
    @NBSInstrumented
    class OpenClickableNoImage extends ClickableSpan implements View.OnClickListener {
        Context context;
        String imageText;

        OpenClickableNoImage(Context context, String imageText) {
            this.context = context;
            this.imageText = imageText;
        }

        @Override
        public void onClick(View widget) {
            Tracker.onClick(widget);
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            // Shares openStatus with OpenClickable, since only one of them is bound to the quote
            // at a time.
            model.openStatus = model.openStatus == 0 ? 1 : 0;
            ChatUserNameBinder.setCollapsibleText(getContext(), re_comment_item_content, model.getQuota(), 165, new OpenClickableNoImage(getContext(), ""), model.openStatus);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Expand/collapse span for quoted replies with media links; it keeps the labels and spans so
     * each rebind reproduces the same links.
     */
    @NBSInstrumented
    class OpenClickable extends ClickableSpan implements View.OnClickListener {
        Context context;
        String[] imageText;
        ClickableSpan[] clickableSpan;

        OpenClickable(Context context, String[] imageText, ClickableSpan[] clickableSpans) {
            this.context = context;
            this.imageText = imageText;
            this.clickableSpan = clickableSpans;
        }

        @Override
        public void onClick(View widget) {
            Tracker.onClick(widget);
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            model.openStatus = model.openStatus == 0 ? 1 : 0;
            // Rebinds the trimmed quota stored by initView, at the same 165 limit.
            ChatUserNameBinder.setCollapsibleContentWithLinks(getContext(), re_comment_item_content, model.getQuota(), 165, new OpenClickable(context, imageText, clickableSpan), model.openStatus, imageText, clickableSpan);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Opens the video player for the receiver's first video; a null video is ignored.
     */
    @NBSInstrumented
    class VideoClickable extends ClickableSpan implements View.OnClickListener {
        ThreadVideoModel video;

        VideoClickable(ThreadVideoModel video) {
            this.video = video;
        }

        @Override
        public void onClick(View widget) {
            Tracker.onClick(widget);
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            if (video != null) {
                VideoActivity.newIntance(getContext(), video.getUrl(), null, null, null, true);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Opens the picture viewer over all receiver attachments, always starting at the first one.
     */
    @NBSInstrumented
    class ImageClickable extends ClickableSpan implements View.OnClickListener {

        List<AttachmentEntity> receiver_attachments;

        ImageClickable(List<AttachmentEntity> list) {
            this.receiver_attachments = list;
        }

        @Override
        public void onClick(View widget) {
            Tracker.onClick(widget);
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            String[] urls = new String[receiver_attachments.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = receiver_attachments.get(i).getUrl();
            }
            String[] displays = new String[receiver_attachments.size()];
            for (int i = 0; i < displays.length; i++) {
                // Same display choice as the header images: large for GIFs, otherwise thumb, or
                // url when the thumb is empty.
                displays[i] = DensityUtil.isGif(receiver_attachments.get(i).getUrl()) ? receiver_attachments.get(i).getLarge() : TextUtils.isEmpty(receiver_attachments.get(i).getThumb()) ? receiver_attachments.get(i).getUrl() : receiver_attachments.get(i).getThumb();
            }

            int[] items = new int[receiver_attachments.size()];
            int[] itemW = new int[receiver_attachments.size()];
            for (int i = 0; i < receiver_attachments.size(); i++) {
                items[i] = receiver_attachments.get(i).getHeight();
                itemW[i] = receiver_attachments.get(i).getWidth();
            }
            // The start index is fixed at 0, unlike the header images, which are offset by
            // imageIndex.
            ShowPicActivity.showPictures(getContext(), urls, displays, 0);

            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
