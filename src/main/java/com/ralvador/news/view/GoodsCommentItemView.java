/*
 * Shows one product comment: author avatar, name and time, emoji-rendered text, a picture grid,
 * the first two item properties and an optional quoted reply. `setData` stores the comment entity,
 * and every click handler later reads it, so `setData` must run before any tap. The quoted text is
 * drawn through `TextLinkHelper` with a clickable span. Tapping it flips the entity's `openStatus`
 * between 0 and 1 and draws the text again with a fresh span, so the expanded state lives on the
 * data rather than the view. Tapping the avatar or name opens that user's profile, and tapping a
 * grid picture or the quote's picture link opens the picture viewer.
 */
package com.ralvador.news.view;

import com.ralvador.core.view.TextViewFixTouchConsume;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.adapter.MyGridAdapter;
import com.ralvador.mall.model.GoodsCommentListModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.TextLinkHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GoodsCommentItemView extends LinearLayout implements View.OnClickListener {
    SimpleDraweeView mViewHead;
    TextView mTvUsername;
    TextView mTvTime;
    TextViewFixTouchConsume mTvReContent;
    TextView mTvContent;
    TextView mTvColor;
    TextView mTvSize;
    TextView mTvReName;
    GridView mGridView;
    LinearLayout mLlQuote;
    private GoodsCommentListModel.CommentEntity mCommentEntity;

    /**
     * Delegates to the two-argument constructor so `init` runs exactly once.
     */
    public GoodsCommentItemView(Context context) {
        this(context, null);
    }

    public GoodsCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the row layout straight into this view, so the lookups below search its
        // children.
        inflate(getContext(), R.layout.item_order_goods_return_commentlist, this);
        mViewHead = (SimpleDraweeView) findViewById(R.id.view_head);
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvReContent = (TextViewFixTouchConsume) findViewById(R.id.tv_re_content);
        mLlQuote = (LinearLayout) findViewById(R.id.ll_quote);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mGridView = (GridView) findViewById(R.id.gridView);
        mTvColor = (TextView) findViewById(R.id.tv_color);
        mTvSize = (TextView) findViewById(R.id.tv_size);
        mTvReName = (TextView) findViewById(R.id.tv_re_name);
        // Avatar and name share one handler that opens the same profile.
        mViewHead.setOnClickListener(this);
        mTvUsername.setOnClickListener(this);
    }

    public GoodsCommentListModel.CommentEntity getData() {
        return mCommentEntity;
    }

    /**
     * Rebinds every section so a reused view shows only the new comment.
     */
    public void setData(final GoodsCommentListModel.CommentEntity mCommentEntity) {
        this.mCommentEntity = mCommentEntity;
        if(mCommentEntity.getUser() != null){
            if(mCommentEntity.getUser() != null && mCommentEntity.getUser().getAvatar() != null && !mCommentEntity.getUser().getAvatar().isEmpty()) {
                mViewHead.setImageURI(AppUtils.parse(mCommentEntity.getUser().getAvatar()));
            }
            mTvUsername.setText(mCommentEntity.getUser().getUser_name());
            mTvTime.setText(mCommentEntity.getCreated_at());
        }else{
            // Without a user, the header fields are blanked instead of keeping earlier values.
            mViewHead.setImageURI(Uri.parse(""));
            mTvUsername.setText("");
            mTvTime.setText("");
        }

        if (mCommentEntity.getQuote() == null) {
            mLlQuote.setVisibility(View.GONE);
        } else {
            mLlQuote.setVisibility(View.VISIBLE);
            mTvReName.setText(mCommentEntity.getQuote().getUser().getUser_name());
            // With pictures, the label is formatted from `reply_photo` and the picture count. For
            // example, 3 pictures fills the format with 3, and an `ImageClickable` over those
            // pictures is added.
            if (mCommentEntity.getQuote().getPictures() != null && mCommentEntity.getQuote().getPictures().size() > 0) {
                String sAgeFormat = getContext().getResources().getString(R.string.reply_photo);
                String size = String.format(sAgeFormat, mCommentEntity.getQuote().getPictures().size());
                TextLinkHelper.addSchemes(getContext(), mTvReContent, mCommentEntity.getQuote().getContent(), 180,
                        new OpenClickable(getContext(), size), mCommentEntity.openStatus, size, new ImageClickable(mCommentEntity.getQuote().getPictures()));
            } else {
                TextLinkHelper.addSchemes(getContext(), mTvReContent, mCommentEntity.getQuote().getContent(), 180,
                        new OpenClickableNoImage(getContext(), ""), mCommentEntity.openStatus);
            }
        }
        BaseApplication.replaceEmojiTextView(mTvContent, mCommentEntity.getContent());
        // A new adapter is set on each bind; tapping a cell opens the viewer at that cell's index.
        if (mCommentEntity.getPictures() != null && mCommentEntity.getPictures().size() > 0) {
            mGridView.setVisibility(VISIBLE);
            mGridView.setAdapter(new MyGridAdapter(mCommentEntity.getPictures(), getContext()));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showPic(position);
                }
            });
        } else {
            mGridView.setVisibility(GONE);
        }
        // Cleared first so a comment with fewer properties leaves no old text. Property 0 goes to
        // color and property 1 to size, each as "key: value". Example: one property Color=Red sets
        // "Color: Red" and leaves size empty.
        mTvColor.setText("");
        mTvSize.setText("");
        if (mCommentEntity.getItem_info().getProperty().size() > 0) {
            mTvColor.setText(mCommentEntity.getItem_info().getProperty().get(0).getKey() + ": " + mCommentEntity.getItem_info().getProperty().get(0).getValue());
        }
        if (mCommentEntity.getItem_info().getProperty().size() > 1) {
            mTvSize.setText(mCommentEntity.getItem_info().getProperty().get(1).getKey() + ": " + mCommentEntity.getItem_info().getProperty().get(1).getValue());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_head:
            case R.id.tv_username:
                // Taps are ignored when the comment has no user; the numeric id is turned into a
                // string by concatenation.
                if(mCommentEntity.getUser() != null){
                    AppUtils.showPersonalInfoCenter(getContext(), mCommentEntity.getUser().getUser_name(),
                            ""+mCommentEntity.getUser().getUser_id(),
                            mCommentEntity.getUser().getAvatar());
                }
                break;

            default:
                break;
        }
    }

    /**
     * 查看大图
     */
    private void showPic(int position) {
        // The full-size URLs are used for both the image and the thumbnail arrays passed to the
        // viewer.
        String[] fileName = new String[mCommentEntity.getPictures().size()];
        for (int i = 0; i < fileName.length; i++) {
            fileName[i] = mCommentEntity.getPictures().get(i).getUrl();
        }

        String[] thumbs = new String[mCommentEntity.getPictures().size()];
        for (int i = 0; i < thumbs.length; i++) {
            thumbs[i] = fileName[i];
        }

        int[] height = new int[mCommentEntity.getPictures().size()];
        int[] width = new int[mCommentEntity.getPictures().size()];
        for (int i = 0; i < mCommentEntity.getPictures().size(); i++) {
            height[i] = 200;
            width[i] = 100;
        }
        // Opens the viewer at the tapped picture.
        ShowPicActivity.showPictures(getContext(), fileName, thumbs, position);
    }

    /**
     * Expand or collapse span for a quote with no pictures.
     */
    class OpenClickableNoImage extends ClickableSpan implements OnClickListener {

        Context context;
        String imageText;

        public OpenClickableNoImage(Context ctx, String imageText) {
            context = ctx;
            this.imageText = imageText;
        }

        @Override
        public void onClick(View widget) {
            // Flips 0 to 1 or 1 to 0; the new value stays on the entity for later binds.
            mCommentEntity.openStatus = mCommentEntity.openStatus == 0 ? 1 : 0;
            TextLinkHelper.addSchemes(GoodsCommentItemView.this.getContext(), mTvReContent, mCommentEntity.getQuote().getContent(), 180, new OpenClickableNoImage(GoodsCommentItemView.this.getContext(), ""), mCommentEntity.openStatus);
        }
    }

    /**
     * Expand or collapse span for a quote with pictures; it keeps the picture label on every
     * redraw.
     */
    class OpenClickable extends ClickableSpan implements OnClickListener {

        Context context;
        String imageText;

        public OpenClickable(Context ctx, String imageText) {
            context = ctx;
            this.imageText = imageText;
        }

        @Override
        public void onClick(View widget) {
            // Redraws with a fresh `OpenClickable` and a fresh `ImageClickable` over the quote's
            // pictures, passing the same label.
            mCommentEntity.openStatus = mCommentEntity.openStatus == 0 ? 1 : 0;
            TextLinkHelper.addSchemes(GoodsCommentItemView.this.getContext(), mTvReContent, mCommentEntity.getQuote().getContent(), 180,
                    new OpenClickable(context, imageText), mCommentEntity.openStatus, imageText, new ImageClickable(mCommentEntity.getQuote().getPictures()));
        }
    }

    /**
     * Opens all of the quote's pictures in the viewer, starting from the first one.
     */
    class ImageClickable extends ClickableSpan implements OnClickListener {

        List<GoodsCommentListModel.PicturesEntity> mPicturesEntityList;

        public ImageClickable(List<GoodsCommentListModel.PicturesEntity> pictureList) {
            this.mPicturesEntityList = pictureList;
        }

        @Override
        public void onClick(View widget) {
            String[] fileName = new String[mPicturesEntityList.size()];
            for (int i = 0; i < fileName.length; i++) {
                fileName[i] = mPicturesEntityList.get(i).getUrl();
            }

            String[] thumbs = new String[mPicturesEntityList.size()];
            for (int i = 0; i < thumbs.length; i++) {
                // GIFs use the full URL; otherwise the thumbnail URL is used unless it is empty.
                // Example: a.jpg with thumb t.jpg gives t.jpg, and b.gif gives b.gif.
                thumbs[i] = AppUtils.isGifImage(mPicturesEntityList.get(i).getUrl()) ? mPicturesEntityList.get(i).getUrl() :
                        TextUtils.isEmpty(mPicturesEntityList.get(i).getThumb_url()) ? mPicturesEntityList.get(i).getUrl() : mPicturesEntityList.get(i).getThumb_url();
            }
            ShowPicActivity.showPictures(getContext(), fileName, thumbs, 0);
        }
    }
}
