/*
 * Shows a preview of a comment's replies. setup uses the reply total and the loaded reply list to
 * choose between a divider and a total-replies label, then inflates one item_more_comment row per
 * loaded reply. Each row reads: replier name, optional reply-to name, a colon, then the reply
 * content with attachment file names stripped and a picture or video suffix added. Spans make the
 * name open the user's page and the rest act as a click on this whole view, which opens a
 * sub-comment page by one of two routes chosen by the from value. Child views are found in
 * onFinishInflate, so XML inflation must come before setup.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.StatPage;
import com.ralvador.news.preload.DataPreloader;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.util.StatBuilder;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class MoreCommentView extends LinearLayout implements View.OnClickListener {

    private CommentEntity mEntity;
    private TextView mMoreCommentView;
    private TextView mMoreCommentView2;
    private LinearLayout mCommentLayout;
    private Context mContext;
    /**
     * Listener passed into setup; only setHostTeam attaches it, to a team icon.
     */
    private View.OnClickListener mOnLoveTeamClickListener;
    /**
     * Sent as source_key on the app sub-comment route; only the source overload of setupView sets
     * it, and it is kept across later calls.
     */
    private String mSource;
    private View mUiViewLine;
    private boolean mFromPlayer;
    /**
     * When true, tapping a reply's name shows an anonymous-user toast instead of opening the
     * profile.
     */
    private boolean mAnonymous;
    /**
     * Position in an outer list for the page-entry pose; -1 means none was set, and the pose is
     * then left without a position.
     */
    public int mStatOuterPosition = -1;
    /**
     * When mFrom equals this value, onClick takes the group sub-comment route.
     */
    public final static String FROM_TYPE="circle";
    String mFrom;
    /**
     * Row kinds used to choose the suffix added after reply content.
     */
    public static final int TYPE_DEFAULT = -1,TYPE_PIC = 0,TYPE_VIDEO = 1;
    private StatPage mStatPage;
    /**
     * Kind of the most recently bound row; initView and setContent overwrite it per row and
     * insertText2 reads it to pick the suffix.
     */
    private int mType;

    public void setStatPage(StatPage statPage) {
        this.mStatPage = statPage;
    }

    /**
     * Only the XML constructor exists, matching the child lookups in onFinishInflate.
     */
    public MoreCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setStatPosition(int position) {
        this.mStatOuterPosition = position;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        mMoreCommentView = (TextView) findViewById(R.id.more_view);
        mMoreCommentView2 = (TextView) findViewById(R.id.more_view2);
        mUiViewLine =  findViewById(R.id.more_view3);

        // The whole view is clickable; the content span in each row calls performClick to reach
        // onClick.
        setOnClickListener(this);
    }

    /**
     * Source overload: stores the source and binds with the player flag off.
     */
    public void setupView(CommentEntity entity, View.OnClickListener listener ,String source) {
        mSource=source;
        setup(entity, listener, false);
    }

    /**
     * Player overload: the flag is later sent on the app route as extra_player.
     */
    public void setupView(CommentEntity entity, View.OnClickListener listener, boolean fromPlayer) {
        setup(entity, listener , fromPlayer);
    }

    /**
     * From overload: binds without a listener; a from value of circle selects the group route in
     * onClick.
     */
    public void setupView(CommentEntity entity,String from) {
        this.mFrom=from;
        setup(entity, null, false);
    }

    /**
     * Null hides the view and keeps the previous entity, listener and rows.
     */
    private void setup(CommentEntity entity, View.OnClickListener listener, boolean fromPlayer) {
        if (entity == null) {
            setVisibility(GONE);
            return;
        }

        this.mEntity = entity;
        this.mFromPlayer = fromPlayer;
        this.mOnLoveTeamClickListener = listener;
        List<CommentEntity> content = entity.getReply_list();
        // An empty, zero, unparseable or non-positive reply total hides the whole view and clears
        // both labels.
        if (TextUtils.isEmpty(entity.getReply_total()) || "0".equals(entity.getReply_total())) { // more_comment未显示
            clearTextView(mMoreCommentView, mMoreCommentView2);
            setVisibility(GONE);
        } else {
            // A value that fails to parse stays 0 and falls into the hidden branch below.
            int replyTotal = 0;
            try{
                replyTotal = Integer.parseInt(entity.getReply_total());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            if (replyTotal > 0) {
                setVisibility(VISIBLE);
                int iReply_total=0;
                try{
                    iReply_total=Integer.parseInt(entity.getReply_total());
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

                // Three cases by loaded count versus total: with a total of 3, a list of 3 shows
                // only the divider; a list of 2 shows the total in the second label; an empty list
                // shows it in the first label.
                mUiViewLine.setVisibility(GONE);
                if (content!=null && content.size() == iReply_total) {//说明内容布局已将内容加载完毕
                    mUiViewLine.setVisibility(VISIBLE);
                    clearTextView(mMoreCommentView, mMoreCommentView2);
                } else if(content!=null && content.size()>0) {//内容布局根据数据展示内容，展示总数据，点击跳转至单评论页面。
                    mMoreCommentView2.setVisibility(VISIBLE);
                    mMoreCommentView.setVisibility(GONE);
                    mMoreCommentView.setText("");
                    mMoreCommentView2.setText(mContext.getString(R.string.total_comment, entity.getReply_total()));
                } else {//内容布局不展示数据，展示总数据，点击跳转至单评论页面。
                    mMoreCommentView2.setVisibility(GONE);
                    mMoreCommentView.setVisibility(VISIBLE);
                    mMoreCommentView.setText(mContext.getString(R.string.total_comment, entity.getReply_total()));
                    mMoreCommentView2.setText("");
                }

            } else {
                clearTextView(mMoreCommentView, mMoreCommentView2);
                setVisibility(GONE);
            }
        }

        // Rows are still rebuilt when the view was hidden above, as long as replies are loaded; an
        // empty list hides the row container without removing old rows.
        if (content == null || content.size() == 0) {
            mCommentLayout.setVisibility(GONE);
            return;
        }

        mCommentLayout.setVisibility(VISIBLE);
        // Old rows are cleared first so repeated setup calls on the same view don't stack rows.
        mCommentLayout.removeAllViews();
        for (int i = 0, length = content.size(); i < length; i++) {
            addView(content.get(i));
        }
    }
    /**
     * Inflates one row without a parent and gives it full-width, wrap-height params before adding
     * it to the container.
     */
    private void addView(CommentEntity entity) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View rootView =View.inflate(mContext, R.layout.item_more_comment, null);
        initView(rootView, entity);
        rootView.setLayoutParams(params);
        mCommentLayout.addView(rootView);
    }

    private void initView(View viewHolder,final CommentEntity entity) {
        if (entity == null) {
            viewHolder.setVisibility(GONE);
            return ;
        }
        viewHolder.setVisibility(VISIBLE);
        // Replaces the entity's content in place with the filtered text, so the entity keeps the
        // stripped version afterwards.
        entity.setContent(filterPlaceholder(entity));
        TextView  content1View = (TextView) viewHolder.findViewById(R.id.comment_content1);
        final UserEntity user = entity.getUser();
        // A reply with no user keeps the inflated row visible but leaves its text unset.
        if (user == null) return;
        final String userName = user.getUsername();
        final StringBuilder builder = new StringBuilder();
        builder.append(userName);
        if (entity.getQuote() != null && entity.getQuote().getUser() != null && !TextUtils.isEmpty(entity.getQuote().getUser().getUsername())) {
            String replyUserName = entity.getQuote().getUser().getUsername();
            // Reply-to names longer than 6 characters are cut to the first 5 plus an ellipsis: a
            // 9-character name becomes 5 characters and ...; a 6-character name is kept whole.
            if (replyUserName.length() > 6) replyUserName = replyUserName.substring(0, 5) + "...";
            String reply = getResources().getString(R.string.reply_quo, replyUserName);
            builder.append(reply);
        }
        String insertText = "";
        // Video wins over images when both exist; a single image uses text_picture, and several
        // use text_picture_more with the image count.
        if(null!=entity.getVideo_info()&&entity.getVideo_info().size()>0){//视频
            insertText = ": " + entity.getContent() + getTextByType(TYPE_VIDEO);
            mType = TYPE_VIDEO;
        }else if (entity.getAttachments() != null && entity.getAttachments().size() > 0) {//图片
            if (entity.getAttachments().size() == 1) {//一张图片
                insertText = ": " + entity.getContent() + mContext.getString(R.string.text_picture);
            } else {//多张图片
                insertText = ": " + entity.getContent() + mContext.getString(R.string.text_picture_more, entity.getAttachments().size());
            }
            mType = TYPE_PIC;
        } else {//文字
            mType = TYPE_DEFAULT;
            insertText = ": " + entity.getContent();
        }
        builder.append(insertText);
        Log.i("MoreCommentView", "insertText:" + builder.toString());
        // Text is set through DataPreloader first and then read back, so the spans below are laid
        // on whatever text that call placed in the view.
        DataPreloader.Holder.getInstance().setText(content1View,builder.toString());

        // The user name length is the span boundary: [0, name length) gets the profile click and
        // the color, and everything after it, including any reply-to text, gets the content click.
        final SpannableString spannableString = new SpannableString(content1View.getText());

        //点击用户名跳转
        spannableString.setSpan(new ChatUserNameBinder.UserClickSpan() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The profile opens only for non-anonymous comments, using the reply's own user
                // fields.
                if (mAnonymous) {
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.user_info_anonymous));
                } else {
                    ShareHelper.openUserPage(mContext, entity.getUser().getUsername(), entity.getUser().getLogined_at(), String.valueOf(entity.getUser().getId()), entity.getUser().getAvatar(), null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }, 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //用户名部分着色
        spannableString.setSpan(new ChatUserNameBinder.ColorSpan(getResources().getColor(R.color.lib_color_font1)), 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //点击内容跳转
        spannableString.setSpan(new ChatUserNameBinder.ContentClickSpan() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Forwards the tap to this view's onClick, so tapping reply text opens the same
                // sub-comment page as tapping the view.
                performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, userName.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        content1View.setText(spannableString);

        // Sets LinkMovementMethod so taps inside the text are dispatched to the click spans set
        // above.
        content1View.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取替换type
     */
    private String getTextByType(int type){
        // Any type other than picture or video, TYPE_DEFAULT included, gives an empty suffix.
        if(TYPE_PIC==type){//图片
            return mContext.getString(R.string.text_picture);
        }else if(TYPE_VIDEO==type){//视频
            return  mContext.getString(R.string.text_video);
        }else{
            return "";
        }
    }

    /**
     * Measures the text against the layout's ellipsized width; when it would be cut at the end,
     * rewrites the first line so its tail becomes ... plus the current type suffix. With a
     * 20-character first line and a 6-character target, the first 14 characters are kept; a first
     * line no longer than the target leaves the text as it is.
     */
    private void insertText2(CharSequence charSequence, final TextView textView, Layout layout) {
        final TextView view=textView;
        final Layout layout2 = layout;
        TextUtils.ellipsize(charSequence, textView.getPaint(), layout.getEllipsizedWidth(), TextUtils.TruncateAt.END, false, new TextUtils.EllipsizeCallback() {
            @Override
            public void ellipsized(int start, int end) {
                if (start > 0 && end > 0) {
                    String targetText="..." + getTextByType(mType);

                    StringBuilder builder = new StringBuilder(view.getText().toString());
                    String firstLine = builder.subSequence(layout2.getLineStart(0), layout2.getLineEnd(0)).toString();
                    if (firstLine.length() > targetText.length()) {
                        String newText = firstLine.substring(0, firstLine.length()- targetText.length()) + targetText;
                        ChatUserNameBinder.setContentText(mContext,view, newText);
                    }
                }

            }
        });
    }
    /**
     * Splits reply text across two views: the first keeps what fits on its first laid-out line,
     * and the rest goes to the second view, which insertText2 then ellipsizes.
     */
    private void setContent(CommentEntity entity, TextViewFixTouchConsume content1View, TextViewFixTouchConsume content2View) {
        Log.i("MoreCommentView", "setContent:" + entity.getContent());
        if (entity != null) {
            String insertText = "";
            content1View.setVisibility(View.VISIBLE);
            if(null!=entity.getVideo_info()&&entity.getVideo_info().size()>0){//视频
                insertText = ": " + entity.getContent() + getTextByType(TYPE_VIDEO);
                mType = TYPE_VIDEO;
            } else if (entity.getAttachments() != null && entity.getAttachments().size() > 0) {//图片
                insertText = ": " + entity.getContent() + getTextByType(TYPE_PIC);
                mType = TYPE_PIC;
            } else {//文字
                mType = TYPE_DEFAULT;
                insertText = ": " + entity.getContent();
            }
            Log.i("MoreCommentView", "insertText:" + insertText);
            ChatUserNameBinder.setContentText(mContext, content1View, insertText);
            Log.i("MoreCommentView", "content1View:" + content1View.getText());
            StringBuilder builder = new StringBuilder(content1View.getText().toString());

            Layout layout = content1View.getLayout();
            // Before the view is laid out there is no layout, so the split is skipped and only the
            // first view's text is set.
            if (layout == null) {
                Log.i("MoreCommentView", "layout == null");
                return;
            }
            int length = builder.subSequence(layout.getLineStart(0), layout.getLineEnd(0)).toString().length();
            // Double spaces are collapsed before cutting, so the cut offset, taken from the first
            // view's line length, is applied to the collapsed text.
            insertText = insertText.replace("  "," ");
            if (insertText.length() > length) {
                content2View.setVisibility(View.VISIBLE);
                String subText = insertText.substring(length);
                ChatUserNameBinder.setContentText(mContext, content2View, subText);
                insertText2(content2View.getText(), content2View, content2View.getLayout());

            } else {
                content2View.setVisibility(View.GONE);
            }
        } else {
            clearTextView(content1View, content2View);
        }
    }

    /**
     * Empties and hides both labels so neither leaves stale text or space.
     */
    private void clearTextView(TextView textView1, TextView textView2) {
        textView1.setText("");
        textView2.setText("");
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
    }


    /**
     * Shows the user's team icon only when an icon value is present, and wires it to the listener
     * from setup.
     */
    private void setHostTeam(UnifyImageView teamIcon, UserEntity user) {
        if (TextUtils.isEmpty(user.getTeam_icon())) {
            teamIcon.setVisibility(View.GONE);
        } else {
            teamIcon.setVisibility(VISIBLE);
            teamIcon.setImageURI(AppUtils.toImageUri(user.getTeam_icon()));
            teamIcon.setOnClickListener(mOnLoveTeamClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Nothing happens until setup has stored an entity; every return path calls
        // onClickEventExit so the instrumentation calls stay paired.
        if (mEntity == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        String id = mEntity.getId();
        // The group route carries only the comment id and origin flag; the app route also sends
        // player, pose and source extras and logs a community_click event, with a null stat object
        // when no StatPage was set.
        if(FROM_TYPE.equals(mFrom)){
            PageEntryPoseModel pose = PageEntryPoseModel.ofClick();
            if( mStatOuterPosition != -1){
                pose.setPosition(mStatOuterPosition);
            }
            ARouter.getInstance()
                    .build("/group/ThreadSubComment")
                    .withString("relocate_comment_id", id)
                    .withBoolean("isFromComment", true)
                    .navigation();
        }else{
            PageEntryPoseModel pose = PageEntryPoseModel.ofClick();
            if( mStatOuterPosition != -1){
                pose.setPosition(mStatOuterPosition);
            }
            ARouter.getInstance()
                    .build("/app/SubComment")
                    .withString("relocate_comment_id", id)
                    .withBoolean("isFromComment", true)
                    .withBoolean("extra_player", mFromPlayer)
                    .withString("extra_player_id", mEntity.getPlayer_id())
                    .withBoolean("needHideArticleTitle", true)
                    .withSerializable("pose", pose)
                    .withString("source_key",mSource)
                    .navigation();

            AnalyticsTracker.track(mStatPage!=null? StatBuilder.from(mStatPage).build() : null ,"community_click",
                    "comment_list","all_comment",id,"",id);
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    /**
     * 从内容中去掉附件和视频的文件名占位符
     */
    private String filterPlaceholder(CommentEntity entity) {
        // Removes every match of a pattern built from all attachment and video file names. A null
        // entity or empty content gives an empty string; no names or a null pattern return the
        // content unchanged.
        if (entity == null || TextUtils.isEmpty(entity.getContent())) {
            return "";
        }

        String content = entity.getContent();

        List<String> fileNames = new ArrayList<>();
        if (entity.getAttachments() != null) {
            for (int i = 0; i < entity.getAttachments().size(); i++) {
                if (entity.getAttachments().get(i) != null) {
                    // The cast expects each non-null attachment item to be an AttachmentEntity.
                    String fileName = ((AttachmentEntity) entity.getAttachments().get(i)).getFile_name();
                    if (!TextUtils.isEmpty(fileName)) {
                        fileNames.add(fileName);
                    }
                }
            }
        }
        //多个视频
        if (entity.video_info != null) {
            for (int i = 0; i < entity.video_info.size(); i++) {
                if (entity.video_info.get(i) != null) {
                    String fileName = entity.video_info.get(i).file_name;
                    if (!TextUtils.isEmpty(fileName)) {
                        fileNames.add(fileName);
                    }
                }
            }
        }

        if (fileNames.isEmpty()) {
            return content;
        }

        Pattern pattern = AppUtils.buildFileNamePattern(fileNames);
        if (pattern == null) {
            return content;
        }
        Matcher matcher = pattern.matcher(content);
        int start = 0;
        content = "";
        // Keeps the text between matches: content abcNAMEdef with one match on NAME at positions 3
        // to 7 gives abc, then def, producing abcdef.
        while (matcher.find()) {
            content = content + entity.getContent().substring(start, matcher.start());
            start = matcher.end();
        }

        // Adds the tail after the last match; when the content ends with a match, nothing is
        // added.
        if (start < entity.getContent().length()) {
            content = content + entity.getContent().substring(start, entity.getContent().length());
        }

        return content;
    }

    /**
     * The name span reads this flag at tap time, so it can be set before or after setup.
     */
    public void setAnonymous(boolean anonymous) {
        this.mAnonymous = anonymous;
    }
}
