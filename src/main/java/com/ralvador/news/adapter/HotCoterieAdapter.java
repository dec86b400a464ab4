/*
 * Binds a list of thread entries to list rows, each showing an author name, title or content text,
 * up to three media thumbnails, a time line, a source group title and a reply count. getView
 * reuses a recycled row or inflates a new one with a ViewHolder in its tag, then setupData
 * rewrites the row from the ThreadEntity at that position. Because rows are recycled, each branch
 * in setupData explicitly sets which thumbnail slots, play markers and GIF markers it shows.
 * Videos take priority over attachments: attachments are shown only when an entry has no videos.
 * The public scroll listener pauses the shared image loader while the user drags the list and
 * resumes it when scrolling stops.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.DateUtil;
import com.ralvador.news.util.TextLinkHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Adapter over a caller-owned list of ThreadEntity; the list is kept by reference, so a caller
 * that changes it must call notifyDataSetChanged for the rows to follow.
 */
public class HotCoterieAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<ThreadEntity> data;
    /**
     * Options passed to the image loader for the single-thumbnail layouts of both videos and
     * attachments.
     */
    private DisplayImageOptions picOption;
    private DisplayImageOptions headOptions;
    private ImageLoader mImageLoader;

    /**
     * Sets up the inflater and the shared image loader and builds both display option sets once,
     * so getView does not rebuild them per row.
     */
    public HotCoterieAdapter(Context _context, List<ThreadEntity> data) {
        this.context = _context;
        this.data = data;
        layoutInflater = LayoutInflater.from(_context);
        mImageLoader = BaseApplication.getImageLoader(_context);

        // Avatar options: a colour stub while loading, the default user head drawable when the URI
        // is empty or loading fails, cached in memory and on disk.
        headOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.color.common_head_default)
                .showImageForEmptyUri(R.drawable.comment_user_head)
                .showImageOnFail(R.drawable.comment_user_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Thumbnail options use one background drawable for the loading, empty-URI and failure
        // states alike.
        picOption = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_item_thumbnails_src_bg)
                .showImageForEmptyUri(R.drawable.icon_item_thumbnails_src_bg)
                .showImageOnFail(R.drawable.icon_item_thumbnails_src_bg)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }


    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here: positions only come from getCount, so with a null list this is never
        // reached through the list view.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null view means there is no recycled row, so a new one is inflated and its holder
        // created exactly once.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_hot_coterie, null);
            // The holder is kept in the tag so later binds skip the findViewById lookups.
            view.setTag(new ViewHolder(view));
        }
        ThreadEntity entity = data.get(position);
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Every field is rewritten on each bind, because a recycled row still carries the previous
        // entry's text, images and visibilities.
        setupData(viewHolder, entity, position);

        return view;
    }

    /**
     * Fills a row in a fixed order: author, title and content, media thumbnails, then time,
     * source, reply count and the position tag.
     */
    private void setupData(ViewHolder viewHolder, ThreadEntity entity, int position) {
        final UserEntity user = entity.getAuthor();

        // With no author the name is cleared to the empty string, so a recycled row does not keep
        // the previous author's name.
        if (user != null) {
            viewHolder.mUsername.setText(user.getUsername());
            // The medal id of the author is passed with mark type 0; this call only runs when
            // there is an author.
            AppUtils.addUserMark(context, viewHolder.mUsername, 0, user.getMedal_id());

        } else {
            viewHolder.mUsername.setText("");
        }

        // This second mark call, with 1 and 0, runs for every row, including those with no author.
        AppUtils.addUserMark(context, viewHolder.mUsername, 1, 0);

        // With a title, the title goes to mTitle and the content (through emoji replacement) to
        // mContent. Without one, the content moves up into mTitle with link schemes added and
        // mContent is hidden. Example: title "" and content "hi" gives mTitle "hi" and mContent
        // GONE; both empty hides both.
        if (!TextUtils.isEmpty(entity.getTitle())) {

            viewHolder.mTitle.setText(entity.getTitle());  //设置标题
            viewHolder.mTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getContent())) {  //设置内容
                BaseApplication.replaceEmojiTextView(viewHolder.mContent, entity.getContent());
                viewHolder.mContent.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mContent.setVisibility(View.GONE);
            }

        } else {
            if (!TextUtils.isEmpty(entity.getContent())) {  //设置内容

                TextLinkHelper.addSchemesWithoutEvent(viewHolder.mTitle, entity.getContent());
                viewHolder.mTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTitle.setVisibility(View.GONE);
            }
            viewHolder.mContent.setVisibility(View.GONE);

        }

        // The album count is reset to hidden for every row; only the three-or-more attachment case
        // can show it again.
        viewHolder.mAlbumCount.setVisibility(View.GONE);
        // Any non-empty video list wins; attachments of the same entry are then ignored.
        if (entity.getVideos() != null && entity.getVideos().size() > 0) {

            viewHolder.mImageLayout.setVisibility(View.VISIBLE);

            // Chooses the layout by count: 1 gives one large pic_1_width by pic_1_height slot, 2
            // gives two pic_2 squares, and anything else (3 or more, as 0 is excluded above) gives
            // three pic_3 squares. Example: 5 videos take the default branch and show items 0, 1
            // and 2 only.
            switch (entity.getVideos().size()) {
                case 1:
                    // For one video the loader is asked to show the thumb with picOption, and a
                    // non-empty thumb is also set directly as the drawee's URI.
                    mImageLoader.displayImage(entity.getVideos().get(0).getThumb(), viewHolder.mImg1, picOption);  //设置图片
                    if (!TextUtils.isEmpty(entity.getVideos().get(0).getThumb())) {
                        viewHolder.mImg1.setImageURI(AppUtils.parse(entity.getVideos().get(0).getThumb())); //设置视频缩略图
                    }

                    // params is declared in this case but, since a switch body is one scope, the
                    // later cases reuse the same variable. The params are changed in place and set
                    // back so the slot is laid out again.
                    ViewGroup.LayoutParams params = viewHolder.mImg1Layout.getLayoutParams();
                    // getDimension returns pixels as a float; the cast drops the fraction.
                    params.width = (int) context.getResources().getDimension(R.dimen.pic_1_width);
                    params.height = (int) context.getResources().getDimension(R.dimen.pic_1_height);
                    viewHolder.mImg1Layout.setLayoutParams(params);  //设置图片宽度
                    viewHolder.mImg1Layout.setVisibility(View.VISIBLE);  //设置图片显示
                    viewHolder.mImg2Layout.setVisibility(View.GONE);  //设置图片隐藏
                    viewHolder.mImg3Layout.setVisibility(View.GONE);  //设置图片隐藏
                    // Every shown video slot gets a play marker; GIF markers are never shown for
                    // videos.
                    viewHolder.mPlay1.setVisibility(View.VISIBLE);  //设置视频播放标记
                    viewHolder.mPlay2.setVisibility(View.GONE);  //设置视频播放标记隐藏
                    viewHolder.mPlay3.setVisibility(View.GONE);  //设置视频播放标记隐藏
                    viewHolder.mImgMark1.setVisibility(View.GONE);  //设置图片标记隐藏
                    viewHolder.mImgMark2.setVisibility(View.GONE);  //设置图片标记隐藏
                    viewHolder.mImgMark3.setVisibility(View.GONE);  //设置图片标记隐藏
                    break;
                case 2:
                    // An empty thumb sets a null URI so a recycled drawee drops the picture of the
                    // previous entry.
                    if (!TextUtils.isEmpty(entity.getVideos().get(0).getThumb())) {
                        viewHolder.mImg1.setImageURI(AppUtils.parse(entity.getVideos().get(0).getThumb())); //设置图片1
                    } else {
                        viewHolder.mImg1.setImageURI((Uri) null);
                    }
                    params = viewHolder.mImg1Layout.getLayoutParams();
                    params.width = (int) context.getResources().getDimension(R.dimen.pic_2);
                    params.height = (int) context.getResources().getDimension(R.dimen.pic_2);
                    viewHolder.mImg1Layout.setLayoutParams(params);  //设置布局1

                    // get(1) is in range because this case only runs when the size is exactly 2.
                    if (!TextUtils.isEmpty(entity.getVideos().get(1).getThumb())) {
                        viewHolder.mImg2.setImageURI(AppUtils.parse(entity.getVideos().get(1).getThumb()));  //设置图片2
                    } else {
                        viewHolder.mImg2.setImageURI((Uri) null);
                    }
                    params = viewHolder.mImg2Layout.getLayoutParams();
                    params.width = (int) context.getResources().getDimension(R.dimen.pic_2);
                    params.height = (int) context.getResources().getDimension(R.dimen.pic_2);
                    viewHolder.mImg2Layout.setLayoutParams(params);  //设置布局2

                    viewHolder.mImg1Layout.setVisibility(View.VISIBLE); //设置图片显示
                    viewHolder.mImg2Layout.setVisibility(View.VISIBLE); //设置图片显示
                    viewHolder.mImg3Layout.setVisibility(View.GONE); //设置图片隐藏

                    viewHolder.mPlay1.setVisibility(View.VISIBLE); //设置视频播放标记显示
                    viewHolder.mPlay2.setVisibility(View.VISIBLE); //设置视频播放标记显示
                    viewHolder.mPlay3.setVisibility(View.GONE); //设置视频播放标记隐藏

                    viewHolder.mImgMark1.setVisibility(View.GONE);  //设置图片标记隐藏
                    viewHolder.mImgMark2.setVisibility(View.GONE);  //设置图片标记隐藏
                    viewHolder.mImgMark3.setVisibility(View.GONE);  //设置图片标记隐藏
                    break;
                // The size here is at least 3, so get(2) is in range; items past the third are not
                // shown.
                default:
                    if (!TextUtils.isEmpty(entity.getVideos().get(0).getThumb())) {
                        viewHolder.mImg1.setImageURI(AppUtils.parse(entity.getVideos().get(0).getThumb())); //设置图片1
                    } else {
                        viewHolder.mImg1.setImageURI((Uri) null);
                    }
                    params = viewHolder.mImg1Layout.getLayoutParams();
                    params.width = (int) context.getResources().getDimension(R.dimen.pic_3);
                    params.height = (int) context.getResources().getDimension(R.dimen.pic_3);
                    viewHolder.mImg1Layout.setLayoutParams(params);
                    if (!TextUtils.isEmpty(entity.getVideos().get(1).getThumb())) {
                        viewHolder.mImg2.setImageURI(AppUtils.parse(entity.getVideos().get(1).getThumb()));  //设置图片2
                    } else {
                        viewHolder.mImg2.setImageURI((Uri) null);
                    }
                    params = viewHolder.mImg2Layout.getLayoutParams();
                    params.width = (int) context.getResources().getDimension(R.dimen.pic_3);
                    params.height = (int) context.getResources().getDimension(R.dimen.pic_3);
                    viewHolder.mImg2Layout.setLayoutParams(params);
                    if (!TextUtils.isEmpty(entity.getVideos().get(2).getThumb())) {
                        viewHolder.mImg3.setImageURI(AppUtils.parse(entity.getVideos().get(2).getThumb()));  //设置图片3
                    } else {
                        viewHolder.mImg3.setImageURI((Uri) null);
                    }
                    params = viewHolder.mImg3Layout.getLayoutParams();
                    params.width = (int) context.getResources().getDimension(R.dimen.pic_3);
                    params.height = (int) context.getResources().getDimension(R.dimen.pic_3);
                    viewHolder.mImg3Layout.setLayoutParams(params);

                    viewHolder.mImg1Layout.setVisibility(View.VISIBLE); //设置图片显示
                    viewHolder.mImg2Layout.setVisibility(View.VISIBLE); //设置图片显示
                    viewHolder.mImg3Layout.setVisibility(View.VISIBLE); //设置图片显示

                    viewHolder.mPlay1.setVisibility(View.VISIBLE); //设置视频播放标记显示
                    viewHolder.mPlay2.setVisibility(View.VISIBLE); //设置视频播放标记显示
                    viewHolder.mPlay3.setVisibility(View.VISIBLE); //设置视频播放标记显示

                    viewHolder.mImgMark1.setVisibility(View.GONE);  //设置图片标记隐藏
                    viewHolder.mImgMark2.setVisibility(View.GONE);  //设置图片标记隐藏
                    viewHolder.mImgMark3.setVisibility(View.GONE);  //设置图片标记隐藏
                    break;
            }
        } else {
            // Attachments are only considered when the entry has a null or empty video list.
            if (entity.getAttachments() != null && !entity.getAttachments().isEmpty()) {

                viewHolder.mImageLayout.setVisibility(View.VISIBLE);

                // Same count-to-layout mapping as for videos: 1 large slot, 2 pic_2 squares, 3 or
                // more as three pic_3 squares.
                switch (entity.getAttachments().size()) {
                    case 1:
                        // The single-attachment path shows the thumb with picOption through the
                        // loader and also sets a non-empty thumb as the drawee URI.
                        mImageLoader.displayImage(entity.getAttachments().get(0).getThumb(), viewHolder.mImg1, picOption);  //设置图片
                        if (!TextUtils.isEmpty(entity.getAttachments().get(0).getThumb())) {
                            viewHolder.mImg1.setImageURI(AppUtils.parse(entity.getAttachments().get(0).getThumb()));  //设置图片
                        }
                        ViewGroup.LayoutParams params = viewHolder.mImg1Layout.getLayoutParams();
                        params.width = (int) context.getResources().getDimension(R.dimen.pic_1_width);
                        params.height = (int) context.getResources().getDimension(R.dimen.pic_1_height);
                        viewHolder.mImg1Layout.setLayoutParams(params);  //设置布局1
                        viewHolder.mImg1Layout.setVisibility(View.VISIBLE);  //设置图片显示
                        viewHolder.mImg2Layout.setVisibility(View.GONE);  //设置图片隐藏
                        viewHolder.mImg3Layout.setVisibility(View.GONE);  //设置图片隐藏

                        // Attachments never show play markers; a GIF marker is shown instead when
                        // the attachment qualifies.
                        viewHolder.mPlay1.setVisibility(View.GONE);  //设置视频隐藏
                        // The GIF check looks at the full URL of the attachment, not its thumb.
                        if (AppUtils.isGifImage(entity.getAttachments().get(0).getUrl())) {
                            viewHolder.mImgMark1.setVisibility(View.VISIBLE);  //设置图片标记显示
                        } else {
                            viewHolder.mImgMark1.setVisibility(View.GONE);  //设置图片标记隐藏
                        }
                        break;
                    // Both slots are sized pic_2; slot 3 and its markers are left as they are
                    // because its layout is hidden.
                    case 2:
                        if (!TextUtils.isEmpty(entity.getAttachments().get(0).getThumb())) {
                            viewHolder.mImg1.setImageURI(AppUtils.parse(entity.getAttachments().get(0).getThumb()));  //设置图片1
                        } else {
                            viewHolder.mImg1.setImageURI((Uri) null);
                        }
                        params = viewHolder.mImg1Layout.getLayoutParams();
                        params.width = (int) context.getResources().getDimension(R.dimen.pic_2);
                        params.height = (int) context.getResources().getDimension(R.dimen.pic_2);
                        viewHolder.mImg1Layout.setLayoutParams(params);  //设置布局1
                        if (!TextUtils.isEmpty(entity.getAttachments().get(1).getThumb())) {
                            viewHolder.mImg2.setImageURI(AppUtils.parse(entity.getAttachments().get(1).getThumb()));  //设置图片2

                        } else {
                            viewHolder.mImg2.setImageURI((Uri) null);
                        }
                        params = viewHolder.mImg2Layout.getLayoutParams();
                        params.width = (int) context.getResources().getDimension(R.dimen.pic_2);
                        params.height = (int) context.getResources().getDimension(R.dimen.pic_2);
                        viewHolder.mImg2Layout.setLayoutParams(params);  //设置布局2

                        viewHolder.mImg1Layout.setVisibility(View.VISIBLE); //设置图片显示
                        viewHolder.mImg2Layout.setVisibility(View.VISIBLE); //设置图片显示
                        viewHolder.mImg3Layout.setVisibility(View.GONE); //设置图片隐藏

                        // Only play markers 1 and 2 are hidden here, matching the two visible
                        // slots.
                        viewHolder.mPlay1.setVisibility(View.GONE); //设置视频播放标记隐藏
                        viewHolder.mPlay2.setVisibility(View.GONE); //设置视频播放标记隐藏
                        if (AppUtils.isGifImage(entity.getAttachments().get(0).getUrl())) {
                            viewHolder.mImgMark1.setVisibility(View.VISIBLE);  //设置图片标记显示
                        } else {
                            viewHolder.mImgMark1.setVisibility(View.GONE);  //设置图片标记隐藏
                        }
                        if (AppUtils.isGifImage(entity.getAttachments().get(1).getUrl())) {
                            viewHolder.mImgMark2.setVisibility(View.VISIBLE);  //设置图片标记显示
                        } else {
                            viewHolder.mImgMark2.setVisibility(View.GONE);  //设置图片标记隐藏
                        }
                        break;
                    // Reached for 3 or more attachments, so indexes 0 to 2 all exist.
                    default:
                        if (!TextUtils.isEmpty(entity.getAttachments().get(0).getThumb())) {
                            viewHolder.mImg1.setImageURI(AppUtils.parse(entity.getAttachments().get(0).getThumb()));  //设置图片1
                        } else {
                            viewHolder.mImg1.setImageURI((Uri) null);
                        }
                        params = viewHolder.mImg1Layout.getLayoutParams();
                        params.width = (int) context.getResources().getDimension(R.dimen.pic_3);
                        params.height = (int) context.getResources().getDimension(R.dimen.pic_3);
                        viewHolder.mImg1Layout.setLayoutParams(params);  //设置布局1
                        if (!TextUtils.isEmpty(entity.getAttachments().get(1).getThumb())) {
                            viewHolder.mImg2.setImageURI(AppUtils.parse(entity.getAttachments().get(1).getThumb()));  //设置图片2
                        } else {
                            viewHolder.mImg2.setImageURI((Uri) null);
                        }
                        params = viewHolder.mImg2Layout.getLayoutParams();
                        params.width = (int) context.getResources().getDimension(R.dimen.pic_3);
                        params.height = (int) context.getResources().getDimension(R.dimen.pic_3);
                        viewHolder.mImg2Layout.setLayoutParams(params);  //设置布局2
                        if (!TextUtils.isEmpty(entity.getAttachments().get(2).getThumb())) {
                            viewHolder.mImg3.setImageURI(AppUtils.parse(entity.getAttachments().get(2).getThumb()));  //设置图片3
                        } else {
                            viewHolder.mImg3.setImageURI((Uri) null);
                        }
                        params = viewHolder.mImg3Layout.getLayoutParams();
                        params.width = (int) context.getResources().getDimension(R.dimen.pic_3);
                        params.height = (int) context.getResources().getDimension(R.dimen.pic_3);
                        viewHolder.mImg3Layout.setLayoutParams(params);  //设置布局3

                        viewHolder.mImg1Layout.setVisibility(View.VISIBLE); //设置图片显示
                        viewHolder.mImg2Layout.setVisibility(View.VISIBLE); //设置图片显示
                        viewHolder.mImg3Layout.setVisibility(View.VISIBLE); //设置图片显示

                        viewHolder.mPlay1.setVisibility(View.GONE); //设置视频播放标记隐藏
                        viewHolder.mPlay2.setVisibility(View.GONE); //设置视频播放标记隐藏
                        viewHolder.mPlay3.setVisibility(View.GONE); //设置视频播放标记隐藏

                        // The count comes from getAttachments_total rather than the list size, so
                        // more pictures than the three loaded can be announced. Example: a total
                        // of 7 shows album_count formatted with 7; a total of 3 keeps it hidden.
                        if (entity.getAttachments_total() > 3) {  //设置显示图集数目
                            viewHolder.mAlbumCount.setVisibility(View.VISIBLE);
                            viewHolder.mAlbumCount.setText(context.getString(R.string.album_count, entity.getAttachments_total()));
                        } else {
                            viewHolder.mAlbumCount.setVisibility(View.GONE);
                        }
                        // Each of the three slots gets its own GIF check from the URL of its
                        // attachment.
                        if (AppUtils.isGifImage(entity.getAttachments().get(0).getUrl())) {
                            viewHolder.mImgMark1.setVisibility(View.VISIBLE);  //设置图片标记显示
                        } else {
                            viewHolder.mImgMark1.setVisibility(View.GONE);  //设置图片标记隐藏
                        }
                        if (AppUtils.isGifImage(entity.getAttachments().get(1).getUrl())) {
                            viewHolder.mImgMark2.setVisibility(View.VISIBLE);  //设置图片标记显示
                        } else {
                            viewHolder.mImgMark2.setVisibility(View.GONE);  //设置图片标记隐藏
                        }
                        if (AppUtils.isGifImage(entity.getAttachments().get(2).getUrl())) {
                            viewHolder.mImgMark3.setVisibility(View.VISIBLE);  //设置图片标记显示
                        } else {
                            viewHolder.mImgMark3.setVisibility(View.GONE);  //设置图片标记隐藏
                        }
                        break;
                }
            } else {
                // With neither videos nor attachments the whole image area is hidden.
                viewHolder.mImageLayout.setVisibility(View.GONE);
            }
        }

        // The reply count defaults to "0" when the value is null or the empty string; otherwise it
        // is shown as given.
        String comment = "0";
        if(entity.getTotal_replies() != null && !entity.getTotal_replies().equals("")){
            comment = entity.getTotal_replies();
        }


        // The time text is the formatted created_at value followed by the send_at string resource.
        viewHolder.mTime.setText(DateUtil.formatMsgDate(entity.getCreated_at())+ context.getString(R.string.send_at));

        // The source shows the group title, or the empty string when there is no group or its
        // title is empty.
        viewHolder.mFrom.setText((entity.getGroup() != null && !TextUtils.isEmpty(entity.getGroup().getTitle())) ? entity.getGroup().getTitle() : ""); //设置来源
        viewHolder.mReport.setText(comment);  //设置评论数
        // The row position is stored as an Integer tag on the image area; mHeadClickListener looks
        // up its entry from such a tag.
        viewHolder.mImageLayout.setTag(position);
    }

    /**
     * Holds the row's child views, found once when the row is inflated from item_hot_coterie.
     */
    static class ViewHolder {
        TextView mUsername;
        TextView mFrom;
        TextView mReport;
        TextView mTime;
        TextView mTitle;
        TextView mContent;
        LinearLayout mImageLayout;
        FrameLayout mImg1Layout, mImg2Layout, mImg3Layout;
        SimpleDraweeView mImg1, mImg2, mImg3;
        ImageView mImgMark1, mImgMark2, mImgMark3;
        ImageView mPlay1, mPlay2, mPlay3;
        TextView mAlbumCount;

        /**
         * Each cast must match the view type in the layout, or a ClassCastException is thrown when
         * the row is created.
         */
        ViewHolder(View view) {
            mUsername = (TextView) view.findViewById(R.id.username);
            mFrom = (TextView) view.findViewById(R.id.from);
            mTitle = (TextView) view.findViewById(R.id.title);
            mContent = (TextView) view.findViewById(R.id.content);
            mImg1 = (SimpleDraweeView) view.findViewById(R.id.img1);
            mImgMark1 = (ImageView) view.findViewById(R.id.img_mark1);
            mPlay1 = (ImageView) view.findViewById(R.id.play1);
            mImg1Layout = (FrameLayout) view.findViewById(R.id.img1_layout);
            mImg2 = (SimpleDraweeView) view.findViewById(R.id.img2);
            mImgMark2 = (ImageView) view.findViewById(R.id.img_mark2);
            mPlay2 = (ImageView) view.findViewById(R.id.play2);
            mImg2Layout = (FrameLayout) view.findViewById(R.id.img2_layout);
            mImg3 = (SimpleDraweeView) view.findViewById(R.id.img3);
            mImgMark3 = (ImageView) view.findViewById(R.id.img_mark3);
            mPlay3 = (ImageView) view.findViewById(R.id.play3);
            mImg3Layout = (FrameLayout) view.findViewById(R.id.img3_layout);
            mImageLayout = (LinearLayout) view.findViewById(R.id.image_layout1);
            mAlbumCount = (TextView) view.findViewById(R.id.album_count);

            mReport = (TextView) view.findViewById(R.id.report);
            mTime = (TextView) view.findViewById(R.id.time);
        }

    }

    /** 头像点击监听 */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        // Opens the personal info centre for the entry whose position is stored in the clicked
        // view's tag.
        @Override
        public void onClick(View v) {

            // Views without an Integer tag are ignored, since there is no position to look up.
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            // The tag is unboxed into an index into the current data list.
            ThreadEntity en = data.get((int) v.getTag());
            AppUtils.showPersonalInfoCenter(context, en);
        }
    };


    /** 设置滚动监听 */
    public AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        // Drag pauses image loading and idle resumes it; the fling state falls to default, so
        // loading stays paused through a fling until the list stops.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 停止滚动
                    mImageLoader.resume();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指拖动中
                    mImageLoader.pause();
                    break;
                default:
                    break;
            }
        }

        // Required by the interface; scroll positions are not used.
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
}
