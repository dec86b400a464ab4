/*
 * Renders one goods-review row as a LinearLayout that inflates its layout once in init; setData
 * then fills it from a comment entity and keeps that entity and its list position for later
 * clicks. setData fills in the author avatar, name and date, an optional quoted reply, the body
 * text, a three-column picture grid and up to two item property lines. The quoted reply folds or
 * unfolds according to the entity's openStatus field. The toggle spans flip that field and rebuild
 * the quote text from it. Taps on the grid or on the quote's picture label open the full-screen
 * picture viewer with that comment's image URLs.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.mall.R;
import com.ralvador.mall.model.GoodsCommentListModel;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralvador.news.preload.DataPreloader;
import com.alvoro.core.CoreUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The same view can be bound again by a later setData call, so each part of setData either sets or
 * clears every child view it touches rather than relying on earlier state.
 */
@NBSInstrumented
public class GoodsCommentItemView extends LinearLayout implements View.OnClickListener {

    UnifyImageView mViewHead;
    MarkTextView mTvUsername;
    TextView mTvTime;
    TextViewFixTouchConsume mTvReContent;
    TextView mTvContent;
    GridView mGridView;
    LinearLayout mLlQuote;

    /**
     * Entity from the last setData call and null before it; onClick, showPic and the inner spans
     * all read it, so they expect setData to have run first.
     */
    private GoodsCommentListModel.CommentEntity mCommentEntity;
    TextView mTvColor;
    TextView mTvSize;

    /**
     * Off by default; the featured-review marker appears only when this is true and the entity
     * reports a good final comment, and it is applied only on the next setData.
     */
    private boolean enableFinalComment = false;
    /**
     * When false, onClick ignores taps on both the avatar and the user name.
     */
    private boolean authorHeaderClickable = true;
    /**
     * Stays -1 until the first setData call.
     */
    private int mPosition = -1;

    public GoodsCommentItemView(Context context) {
        this(context, null);
    }

    public GoodsCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public GoodsCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Reparses a value in yyyy-MM-dd HH:mm:ss form and writes it back as yyyy-MM-dd, dropping the
     * time. When parsing throws, for example on a value that has no time part, the stack trace is
     * printed and the input is returned unchanged. Both formatters are local because
     * SimpleDateFormat instances are not thread-safe to share.
     */
    private static String parseDate(String str) {
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//含有时分秒的
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");//不含有时分秒的
        Date d = null;
        try {
            d = simpleDateFormat1.parse(str);
            str = simpleDateFormat2.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Inflates with this view as the root so the children attach directly, then caches them. Both
     * attribute constructors call this, and the one-argument constructor reaches it through the
     * two-argument one.
     */
    private void init() {
        inflate(getContext(), R.layout.mall_item_order_goods_return_commentlist, this);
        mViewHead = (UnifyImageView) findViewById(R.id.view_head);
        mTvUsername = (MarkTextView) findViewById(R.id.tv_username);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvReContent = (TextViewFixTouchConsume) findViewById(R.id.tv_re_content);
        mLlQuote = (LinearLayout) findViewById(R.id.ll_quote);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mGridView = (GridView) findViewById(R.id.gridView);
        mTvColor = (TextView) findViewById(R.id.tv_color);
        mTvSize = (TextView) findViewById(R.id.tv_size);

        mViewHead.setOnClickListener(this);
        mTvUsername.setOnClickListener(this);
    }

    public GoodsCommentListModel.CommentEntity getData() {
        return mCommentEntity;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Expects a non-null entity whose getItem_info() and its property list are non-null, because
     * both are dereferenced without checks. A non-null quote is expected to carry a non-null user.
     */
    public void setData(GoodsCommentListModel.CommentEntity commentEntity, int position) {
        mPosition = position;
        mCommentEntity = commentEntity;
        // The creation date is shown only inside this branch, so a comment without a user also
        // gets an empty time.
        if (mCommentEntity.getUser() != null) {
            if (this.mCommentEntity.getUser() != null && !TextUtils.isEmpty(this.mCommentEntity.getUser().getAvatar()))
                mViewHead.setImageURI(AppUtils.getImageUri(commentEntity.getUser().getAvatar()));
            else {
                Uri uri = Uri.parse("res:///" + R.drawable.lib_icon_default_user_head);
                mViewHead.setImageURI(uri);
            }
            mTvUsername.setUsername(mCommentEntity.getUser().getUser_name(), mCommentEntity.getUser().getMedal_url());
            mTvTime.setText(parseDate(mCommentEntity.getCreated_at()));
        } else {
            // With no user, the image helper is given an empty string instead of the default
            // drawable.
            mViewHead.setImageURI(AppUtils.getImageUri(""));
            mTvUsername.setUsername("", "");
            mTvTime.setText("");
        }
        // Visibility is set on every bind, so a view bound again never keeps a quote block from
        // the previous entity.
        if (commentEntity.getQuote() == null) {
            mLlQuote.setVisibility(GONE);
        } else {
            mLlQuote.setVisibility(VISIBLE);
            // A quote with pictures gets a label built from the reply_photo string and the picture
            // count, a fold toggle carrying that label, and a span that opens the quoted pictures.
            // A quote without pictures only gets the fold toggle.
            if (this.mCommentEntity.getQuote().getPictures() != null && this.mCommentEntity.getQuote().getPictures().size() > 0) {
                String photo = String.format(getContext().getResources().getString(R.string.reply_photo), mCommentEntity.getQuote().getPictures().size() + "");
                // The name is prefixed to the content and also passed on its own; the + "" turns a
                // null name into the text "null" instead of throwing.
                String tall = mCommentEntity.getQuote().getUser().getUser_name() + "";
                String content = mCommentEntity.getQuote().getContent();
                // openStatus is stored on the entity, so the folded or expanded state survives
                // when the same entity is bound again.
                ChatUserNameBinder.setQuoteTextWithPictures(getContext(), mTvReContent, tall + content, tall, CoreUtils.getTextLength(content), new ReplyPictureToggleSpan(getContext(), photo), this.mCommentEntity.openStatus, photo, new QuotePictureSpan(mCommentEntity.getQuote().getPictures()));
            } else {
                String tall = mCommentEntity.getQuote().getUser().getUser_name() + "";
                String content = mCommentEntity.getQuote().getContent();
                ChatUserNameBinder.setQuoteText(getContext(), mTvReContent, tall + content, tall, new ReplyToggleSpan(getContext(), ""), this.mCommentEntity.openStatus);
            }

        }

        DataPreloader.ContentBinder.getInstance().setContent(mTvContent, mCommentEntity.getContent());

        // The adapter is cleared first, so a comment without pictures never shows the previous
        // entity's images.
        mGridView.setAdapter(null);
        if (mCommentEntity.getPictures() != null && mCommentEntity.getPictures().size() > 0) {
            mGridView.setVisibility(VISIBLE);
            // A new adapter is created on every bind; it builds every cell from scratch, see
            // ImageGridAdapter.getView.
            mGridView.setAdapter(new ImageGridAdapter(mCommentEntity.getPictures(), getContext()));

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Tracker.onItemClick(parent, view, position, id);
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // The tapped grid position becomes the starting index in the picture viewer.
                    GoodsCommentItemView.this.showPic(position);
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        } else {
            mGridView.setVisibility(GONE);
        }
        // Both lines are cleared first; the first property goes to the color line and the second
        // to the size line, each as "key: value". With a single property, only the color line gets
        // text, and properties beyond the second are not shown.
        mTvColor.setText("");
        mTvSize.setText("");
        if (mCommentEntity.getItem_info().getProperty().size() > 0)
            mTvColor.setText(mCommentEntity.getItem_info().getProperty().get(0).getKey() + ": " + mCommentEntity.getItem_info().getProperty().get(0).getValue());

        if (mCommentEntity.getItem_info().getProperty().size() > 1)
            mTvSize.setText(mCommentEntity.getItem_info().getProperty().get(1).getKey() + ": " + mCommentEntity.getItem_info().getProperty().get(1).getValue());

        //如果存在优秀点评
        View finalCommentView = findViewById(R.id.view_final_comment);
        if (this.enableFinalComment && this.mCommentEntity.isGoodFinalComment()) {
            finalCommentView.setVisibility(VISIBLE);
        } else {
            finalCommentView.setVisibility(GONE);
        }

    }

    public void setEnalbleFinalComment(boolean enalbleFinalComment) {
        this.enableFinalComment = enalbleFinalComment;
    }

    /**
     * Avatar and user name share this handler, which opens the author's personal info page with
     * name, id as a string and avatar. It does nothing when header clicks are disabled or the
     * entity has no user. Every return path calls the exit hook to pair the enter hook.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!authorHeaderClickable) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (mCommentEntity.getUser() != null) {
            AppContextHolder.getInstance().getRouter().showPersonalInfoCenter(getContext(), mCommentEntity.getUser().getUser_name(), mCommentEntity.getUser().getUser_id() + "", mCommentEntity.getUser().getAvatar(), null);
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Static adapter for the comment's picture grid: each item is that picture's thumbnail URL and
     * each id is its position.
     */
    private static class ImageGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<GoodsCommentListModel.PicturesEntity> pictures;

        public ImageGridAdapter(List<GoodsCommentListModel.PicturesEntity> pictures, Context context) {
            inflater = LayoutInflater.from(context);

            this.pictures = pictures;

        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return getThumbUrl(position);
        }

        public String getThumbUrl(int position) {
            return this.pictures.get(position).getThumb_url();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call and convertView is ignored, so every cell
            // gets new layout params.
            convertView = inflater.inflate(R.layout.item_product_comment_item_image, parent, false);
            UnifyImageView imageView = (UnifyImageView) convertView.findViewById(R.id.iv_img);

            int offsetx = CoreUtils.dip2px(6f);
            int padding = CoreUtils.dip2px(12f);
            // Side of each square cell: screen width minus two 6dp offsets and two 12dp paddings,
            // divided by three. For example, if dip2px gives 18 and 36 on a 1080px screen, the
            // side is (1080 - 36 - 72) / 3 = 324px.
            int width = (CoreUtils.getScreenWidth() - offsetx * 2 - padding * 2) / 3;

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
            // 每行三张正方形图片
            convertView.setLayoutParams(params);

            imageView.setImageURI(AppUtils.getImageUri(getThumbUrl(position)));
            return convertView;
        }
    }

    /**
     * Toggle span for a quote without pictures: each tap flips openStatus and rebuilds the quote
     * text with a new span of the same kind, so the next tap toggles back.
     */
    @NBSInstrumented
    class ReplyToggleSpan extends ClickableSpan implements View.OnClickListener {
        String text;
        Context context;

        public ReplyToggleSpan(Context context, String text) {
            super();
            this.context = context;
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            Tracker.onClick(widget);
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            // 0 becomes 1, and any other value becomes 0.
            mCommentEntity.openStatus = (mCommentEntity.openStatus == 0 ? 1 : 0);
            String tall = mCommentEntity.getQuote().getUser().getUser_name() + "";
            ChatUserNameBinder.setQuoteText(getContext(), mTvReContent, tall + mCommentEntity.getQuote().getContent(), tall, new ReplyToggleSpan(getContext(), ""), mCommentEntity.openStatus);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Toggle span for a quote with pictures; it passes its stored context and label text into the
     * replacement span, so the picture label survives each rebuild.
     */
    @NBSInstrumented
    class ReplyPictureToggleSpan extends ClickableSpan implements View.OnClickListener {
        String text;
        Context context;

        public ReplyPictureToggleSpan(Context context, String text) {
            super();
            this.context = context;
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            Tracker.onClick(widget);
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            mCommentEntity.openStatus = (mCommentEntity.openStatus == 0 ? 1 : 0);
            String tall = mCommentEntity.getQuote().getUser().getUser_name() + "";
            String content = mCommentEntity.getQuote().getContent();
            ChatUserNameBinder.setQuoteTextWithPictures(getContext(), mTvReContent, tall + content, tall, CoreUtils.getTextLength(tall + content), new ReplyPictureToggleSpan(context, text), mCommentEntity.openStatus, text, new QuotePictureSpan(mCommentEntity.getQuote().getPictures()));
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Opens the quoted comment's pictures in the viewer, always starting at the first one.
     */
    @NBSInstrumented
    class QuotePictureSpan extends ClickableSpan implements View.OnClickListener {

        List<GoodsCommentListModel.PicturesEntity> pictures;

        public QuotePictureSpan(List<GoodsCommentListModel.PicturesEntity> pictures) {
            super();
            this.pictures = pictures;
        }

        @Override
        public void onClick(View widget) {
            Tracker.onClick(widget);
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            String[] urls = new String[pictures.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = pictures.get(i).getUrl();
            }
            String[] thumbUrls = new String[pictures.size()];
            for (int i = 0; i < thumbUrls.length; i++) {
                // The thumbnail for each picture is its full URL when DensityUtil asks for the
                // original. Otherwise it is the thumb URL, or the full URL again when the thumb
                // URL is empty.
                thumbUrls[i] = DensityUtil.useOriginalUrl(pictures.get(i).getUrl()) ? pictures.get(i).getUrl() : (TextUtils.isEmpty(pictures.get(i).getThumb_url()) ? pictures.get(i).getUrl() : pictures.get(i).getThumb_url());
            }
            ShowPicActivity.showPictures(getContext(), urls, thumbUrls, 0);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Opens the comment's own pictures starting at initPos; here the thumbnail array is a plain
     * copy of the full-size URLs.
     */
    private void showPic(int initPos) {
        String[] urls = new String[mCommentEntity.getPictures().size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = mCommentEntity.getPictures().get(i).getUrl();
        }
        String[] thumbUrls = new String[mCommentEntity.getPictures().size()];
        for (int i = 0; i < thumbUrls.length; i++) {
            thumbUrls[i] = urls[i];
        }
        int[] hotSpotHXs = new int[mCommentEntity.getPictures().size()];
        int[] hotSpotHYs = new int[mCommentEntity.getPictures().size()];
        for (int i = 0; i < mCommentEntity.getPictures().size(); i++) {
            hotSpotHXs[i] = 200;
            hotSpotHYs[i] = 100;
        }
        ShowPicActivity.showPictures(getContext(), urls, thumbUrls, initPos);
    }

    /**
     * Caps the body text at maxLine lines with a trailing ellipsis; setData only replaces the
     * text, so this can be called before or after binding.
     */
    public void setMaxLine(int maxLine) {
        this.mTvContent.setMaxLines(maxLine);
        this.mTvContent.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setAuthorHeaderClickable(boolean isClickable) {
        this.authorHeaderClickable = isClickable;
    }

}
