/*
 * Adapts a mixed list of search hits for a ListView, drawing each hit as a player, team, user,
 * thread, product pair or feed row. getItemViewType maps a model's itemType, and for "sport" also
 * its data_type, to one of six view types. getView uses that type twice: first to inflate a layout
 * and attach a matching holder when no recycled view is given, then to cast the tag back and bind
 * fields from the model. Product hits are shown two per row, so getCount halves the size when the
 * first model is a product, and getView reads models at position*2 and position*2+1. The holder
 * classes only cache child views looked up by id.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.mall.ui.view.CommodityShowItemView;
import com.ralvador.news.R;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.view.UnifyImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and read on every bind; it may be null, which getCount treats as an empty
     * list.
     */
    private List<SearchModel> list;

    /*边距15*/
    private final int MARGIN = 15;

    public SearchResultAdapter(Context context, List<SearchModel> list) {
        this.context = context;
        this.list = list;
    }


    public List<SearchModel> getList() {
        return list;
    }

    /**
     * Replaces the backing list and calls notifyDataSetChanged, so the ListView asks getCount
     * again and rebinds the visible rows.
     */
    public void setList(List<SearchModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        switch (list.get(position).itemType) {
            case "sport":
                itemViewType = list.get(position).data_type.equals("person") ? 0 : 1;
                break;
            case "user":
                itemViewType = 2;
                break;
            case "topic":
                itemViewType = 3;
                break;
            case "feed":
                itemViewType = 5;
                break;
            case "product":
                itemViewType = 4;
                break;
            default:
                itemViewType = super.getItemViewType(position);
        }
        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getCount() {
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            if (list.get(0).itemType.equals("product")) {
                return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
            } else {
                return list.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A holder is created only when a view is inflated and is stored as its tag; a recycled
        // view already carries the holder for its type.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_player_result, null);
                    convertView.setTag(new PlayerViewHolder(convertView));
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_team, null);
                    convertView.setTag(new TeamViewHolder(convertView));
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_user_item1_result, null);
                    convertView.setTag(new UserViewHolder(convertView));
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_thread_result, null);
                    convertView.setTag(new ThreadViewHolder(convertView));
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_commodity_show_4_search_shop_listview, null);
                    convertView.setTag(new CommodityViewHolder(convertView));
                    break;
                case 5:
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_feed, null);
                    convertView.setTag(new FeedViewHolder(convertView));
                    break;
            }
        }

        // Binding runs on every call, for new and recycled views alike, so values left over from
        // the model previously bound to this view are overwritten or cleared here.
        switch (getItemViewType(position)) {
            case 0:
                PlayerViewHolder playerViewHolder = (PlayerViewHolder) convertView.getTag();

                // The name is parsed as HTML; an empty name clears the text instead of showing the
                // null_value placeholder that the other player fields use.
                if (!TextUtils.isEmpty(list.get(position).person_name)) {
                    playerViewHolder.name.setText(Html.fromHtml(list.get(position).person_name));
                } else {
                    playerViewHolder.name.setText("");
                }

                String englisName = TextUtils.isEmpty(list.get(position).person_en_name) ? context.getString(R.string.null_value) : list.get(position).person_en_name;

                playerViewHolder.englishName.setText(Html.fromHtml(englisName));

                String nationality = TextUtils.isEmpty(list.get(position).nationality) ? context.getString(R.string.null_value) : list.get(position).nationality;
                // Nationality is capped at six characters plus an ellipsis, so an eleven-letter
                // country name keeps its first six letters followed by "...".
                if (nationality.length() > 6) {
                    nationality = nationality.substring(0, 6) + "...";
                }

                String teamStr = TextUtils.isEmpty(list.get(position).team) ? context.getString(R.string.null_value) : list.get(position).team;

                String positionStr = TextUtils.isEmpty(list.get(position).position) ? context.getString(R.string.null_value) : list.get(position).position;

                // The search_player_info format takes four arguments in order: nationality, age,
                // team and position. Age is passed as is, with no fallback.
                String information = String.format(context.getResources().getString(R.string.search_player_info), nationality, list.get(position).age, teamStr, positionStr);

                playerViewHolder.info.setText(information);

                playerViewHolder.image.setImageURI(AppUtils.parseUri(list.get(position).person_img));
                // The view with id diver is hidden for player rows.
                convertView.findViewById(R.id.diver).setVisibility(View.GONE);
                break;
            case 1:
                TeamViewHolder teamViewHolder = (TeamViewHolder) convertView.getTag();
                teamViewHolder.name.setText(Html.fromHtml(list.get(position).team_name));

                // A missing English name shows nothing rather than the placeholder.
                String  englishNameStr   = TextUtils.isEmpty(list.get(position).team_en_name) ? "" : list.get(position).team_en_name;
                teamViewHolder.englishName.setText(Html.fromHtml(englishNameStr));

                String  countryStr   = TextUtils.isEmpty(list.get(position).country) ? context.getString(R.string.null_value) : list.get(position).country;
                // Country is cut to six characters and court to seven, each followed by "..."; "/"
                // is then appended to the country text.
                if (countryStr.length() > 6) {
                    countryStr = countryStr.substring(0, 6) + "...";
                }
                teamViewHolder.country.setText(countryStr + "/");

                String courtStr = TextUtils.isEmpty(list.get(position).venue_name) ? context.getString(R.string.null_value) : list.get(position).venue_name;

                if (courtStr.length() > 7) {
                    courtStr = courtStr.substring(0, 7) + "...";
                }
                teamViewHolder.court.setText(courtStr);

                // A missing capacity becomes an empty string, not the placeholder, before it is
                // wrapped by the search_team_info format.
                String capacityStr = !TextUtils.isEmpty(list.get(position).venue_capacity) ? list.get(position).venue_capacity : "";
                String capacity    = String.format(context.getResources().getString(R.string.search_team_info), capacityStr);
                teamViewHolder.capacity.setText(capacity);

                teamViewHolder.image.setImageURI(AppUtils.parseUri(list.get(position).team_img));
                break;
            case 2:
                final UserViewHolder userViewHolder = (UserViewHolder) convertView.getTag();

                // The address text is only set when region is present; otherwise it is
                // cleared.
                if (list.get(position).region != null) {
                    String location = TextUtils.isEmpty(list.get(position).region.phrase) ? "" : list.get(position).region.phrase;
                    if (location.length() > 9) {
                        location = location.substring(0, 9) + "...";
                    }
                    userViewHolder.address.setText(location);
                } else {
                    userViewHolder.address.setText("");
                }

                // up_total becomes text through string concatenation and is then cut to six
                // characters, so 1234567 becomes "123456...".
                String zan = list.get(position).up_total + "";

                if (zan.length() > 6) {
                    zan = zan.substring(0, 6) + "...";
                }

                // The like count is inserted as the first format argument.
                userViewHolder.zan.setText(String.format("获得%1$s个赞", zan));

                // Prefixing "" turns a null avatar into the text "null" before parsing, instead of
                // passing null.
                userViewHolder.image.setImageURI(AppUtils.parseUri("" + list.get(position).avatar));

                String   username  = TextUtils.isEmpty(list.get(position).username) ? context.getString(R.string.null_value) : list.get(position).username;
                userViewHolder.name.setText(Html.fromHtml(username));

                // The avatar's RelativeLayout params are changed in place to 15dp left, top and
                // bottom margins, converted to pixels with DensityUtil on each bind.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) userViewHolder.image.getLayoutParams();
                lp.setMargins(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15));

                // The gender badge is shown only for "male" or "female"; an empty value, "secret"
                // or any other value hides the whole gender layout. The icon for the other gender
                // is hidden so that a recycled row never shows both.
                if (!TextUtils.isEmpty(list.get(position).gender) && !"secret".equals(list.get(position).gender)) {
                    userViewHolder.genderLayout.setVisibility(View.VISIBLE);

                    if ("male".equals(list.get(position).gender)) {
                        userViewHolder.maleIcon.setVisibility(View.VISIBLE);
                        userViewHolder.femaleIcon.setVisibility(View.GONE);

                    } else if ("female".equals(list.get(position).gender)) {
                        userViewHolder.femaleIcon.setVisibility(View.VISIBLE);
                        userViewHolder.maleIcon.setVisibility(View.GONE);

                    } else {
                        userViewHolder.genderLayout.setVisibility(View.GONE);
                    }
                } else {
                    userViewHolder.genderLayout.setVisibility(View.GONE);
                }

                // A medal_id above zero shows the medal; otherwise INVISIBLE keeps its space in
                // the layout.
                userViewHolder.medalIcon.setVisibility(list.get(position).medal_id > 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            case 3:
                ThreadViewHolder threadViewHolder = (ThreadViewHolder) convertView.getTag();
                threadViewHolder.describe.setText(Html.fromHtml(list.get(position).description));

                // With an author, the title line joins the author name and the group title through
                // search_fav_comment, each blank when empty; without an author only group_title is
                // shown.
                if (list.get(position).author != null) {
                    String user = TextUtils.isEmpty(list.get(position).author.username) ? "" : list.get(position).author.username;
                    String groupTitle = TextUtils.isEmpty(list.get(position).group_title) ? "" : list.get(position).group_title;
                    String fav = String.format(context.getString(R.string.search_fav_comment), user, groupTitle);

                    threadViewHolder.groupTitle.setText(fav);
                } else {
                    threadViewHolder.groupTitle.setText(list.get(position).group_title);
                }

                // Parsing and then formatting with the same pattern keeps only the leading
                // yyyy-MM-dd part, so any trailing time is dropped. A null or unparsable
                // created_at is caught, and the time text is cleared.
                try {
                    Date d = new SimpleDateFormat("yyyy-MM-dd").parse(list.get(position).created_at);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String date = format.format(d);

                    threadViewHolder.time.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                    threadViewHolder.time.setText("");
                }

                // A video takes precedence over attachments: only the first slot is shown, with
                // the first video's thumb and the play icon.
                if (list.get(position).videos != null && list.get(position).videos.size() > 0) {
                    threadViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    threadViewHolder.img1Layout.setVisibility(View.VISIBLE);
                    threadViewHolder.img2Layout.setVisibility(View.GONE);
                    threadViewHolder.img3Layout.setVisibility(View.GONE);
                    threadViewHolder.mark1.setVisibility(View.GONE);
                    threadViewHolder.playIcon.setVisibility(View.VISIBLE);
                    threadViewHolder.img1.setImageURI(AppUtils.parseUri(list.get(position).videos.get(0).thumb));
                } else if (list.get(position).attachments_total > 0) {
                    threadViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    threadViewHolder.playIcon.setVisibility(View.GONE);

                    // All marks are cleared first, and each branch below then shows a mark only
                    // where that attachment's mime is GIF.
                    threadViewHolder.mark1.setVisibility(View.GONE);
                    threadViewHolder.mark2.setVisibility(View.GONE);
                    threadViewHolder.mark3.setVisibility(View.GONE);

                    if (list.get(position).attachments_total == 1) {
                        threadViewHolder.img1Layout.setVisibility(View.VISIBLE);
                        threadViewHolder.img2Layout.setVisibility(View.GONE);
                        threadViewHolder.img3Layout.setVisibility(View.GONE);
                        threadViewHolder.img1.setImageURI(AppUtils.parseUri(list.get(position).attachments.get(0).thumb));

                        if (isGif(list.get(position).attachments.get(0).mime)) {
                            threadViewHolder.mark1.setVisibility(View.VISIBLE);
                        } else {
                            threadViewHolder.mark1.setVisibility(View.GONE);
                        }

                        threadViewHolder.mark2.setVisibility(View.GONE);
                        threadViewHolder.mark3.setVisibility(View.GONE);
                    } else if (list.get(position).attachments_total == 2) {
                        threadViewHolder.img1Layout.setVisibility(View.VISIBLE);
                        threadViewHolder.img2Layout.setVisibility(View.VISIBLE);
                        threadViewHolder.img3Layout.setVisibility(View.GONE);
                        threadViewHolder.img1.setImageURI(AppUtils.parseUri(list.get(position).attachments.get(0).thumb));
                        threadViewHolder.img2.setImageURI(AppUtils.parseUri(list.get(position).attachments.get(1).thumb));

                        if (isGif(list.get(position).attachments.get(0).mime)) {
                            threadViewHolder.mark1.setVisibility(View.VISIBLE);
                        } else {
                            threadViewHolder.mark1.setVisibility(View.GONE);
                        }

                        if (isGif(list.get(position).attachments.get(1).mime)) {
                            threadViewHolder.mark2.setVisibility(View.VISIBLE);
                        } else {
                            threadViewHolder.mark2.setVisibility(View.GONE);
                        }

                        threadViewHolder.mark3.setVisibility(View.GONE);
                    } else if (list.get(position).attachments_total >= 3) {
                        threadViewHolder.img1Layout.setVisibility(View.VISIBLE);
                        threadViewHolder.img2Layout.setVisibility(View.VISIBLE);
                        threadViewHolder.img3Layout.setVisibility(View.VISIBLE);
                        threadViewHolder.img1.setImageURI(AppUtils.parseUri(list.get(position).attachments.get(0).thumb));
                        threadViewHolder.img2.setImageURI(AppUtils.parseUri(list.get(position).attachments.get(1).thumb));
                        threadViewHolder.img3.setImageURI(AppUtils.parseUri(list.get(position).attachments.get(2).thumb));
                        // With more than three attachments the total goes through album_count, so
                        // seven attachments show three thumbs and a count of 7; exactly three
                        // hides the count.
                        if(list.get(position).attachments_total > 3){
                            threadViewHolder.albumCount.setVisibility(View.VISIBLE);
                            threadViewHolder.albumCount.setText(context.getString(R.string.album_count,list.get(position).attachments_total+""));
                        } else {
                            threadViewHolder.albumCount.setVisibility(View.GONE);
                        }
                        if (isGif(list.get(position).attachments.get(0).mime)) {
                            threadViewHolder.mark1.setVisibility(View.VISIBLE);
                        } else {
                            threadViewHolder.mark1.setVisibility(View.GONE);
                        }

                        if (isGif(list.get(position).attachments.get(1).mime)) {
                            threadViewHolder.mark2.setVisibility(View.VISIBLE);
                        } else {
                            threadViewHolder.mark2.setVisibility(View.GONE);
                        }

                        if (isGif(list.get(position).attachments.get(2).mime)) {
                            threadViewHolder.mark3.setVisibility(View.VISIBLE);
                        } else {
                            threadViewHolder.mark3.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // No video and no attachments hide the whole image area.
                    threadViewHolder.imageLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                CommodityViewHolder commodityViewHolder = (CommodityViewHolder) convertView.getTag();

                // Row p pairs models 2p and 2p+1, so row 1 shows models 2 and 3. For an odd total
                // the last row's right item is made INVISIBLE, and both items are tagged with the
                // page id "mall_search".
                commodityViewHolder.leftItem.setSearchModel(list.get(position * 2));
                commodityViewHolder.leftItem.setStatPageId("mall_search");

                if (position * 2 + 1 < list.size()) {
                    commodityViewHolder.rightItem.setVisibility(View.VISIBLE);
                    commodityViewHolder.rightItem.setSearchModel(list.get(position * 2 + 1));
                    commodityViewHolder.rightItem.setStatPageId("mall_search");
                } else {
                    commodityViewHolder.rightItem.setVisibility(View.INVISIBLE);
                }
                break;
            case 5:
                FeedViewHolder feedViewHolder = (FeedViewHolder) convertView.getTag();
                // The name falls back to null_value and is parsed as HTML; intro is set as is.
                feedViewHolder.name.setText(Html.fromHtml(TextUtils.isEmpty(list.get(position).name) ? context.getString(R.string.null_value) : list.get(position).name));
                feedViewHolder.intro.setText(list.get(position).intro);
                feedViewHolder.medal.setImageURI(AppUtils.parseUri(list.get(position).medal_url));
                feedViewHolder.icon.setImageURI(AppUtils.parseUri(list.get(position).icon));
                break;
        }

        return convertView;
    }

    /**
     * True only for the exact mime "image/gif"; null or empty gives false.
     */
    private boolean isGif(String mime) {
        return !TextUtils.isEmpty(mime) && mime.equals("image/gif");
    }


    /**
     * The holders extend RecyclerView.ViewHolder but are used here only as tags on ListView rows;
     * each constructor looks its child views up once by id in the inflated layout.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView       address,     // 用户区域
                       zan;        // 用户赞

        UnifyImageView image;       // 用户头像
        TextView       name;        // 用户名
        ImageView maleIcon, femaleIcon;
        FrameLayout genderLayout;
        ImageView medalIcon; // 勋章

        public UserViewHolder(View convertView) {
            super(convertView);
            address = (TextView) convertView.findViewById(R.id.address);
            zan = (TextView) convertView.findViewById(R.id.zan);

            image = (UnifyImageView) convertView.findViewById(R.id.image);
            name = (TextView) convertView.findViewById(R.id.name);

            maleIcon = (ImageView) convertView.findViewById(R.id.iv_male);
            femaleIcon = (ImageView) convertView.findViewById(R.id.iv_female);
            genderLayout = (FrameLayout) convertView.findViewById(R.id.fl_sex_layout);
            medalIcon = (ImageView) convertView.findViewById(R.id.tv_medal_id);
        }
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {
        TextView       name,        // 球队名称
                       englishName,//球队英文名称
                       country,    // 国家
                       court,      // 主场
                       capacity;   // 容纳
        UnifyImageView image;       // 球队logo

        public TeamViewHolder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.name);
            englishName = (TextView) convertView.findViewById(R.id.english_name);
            country = (TextView) convertView.findViewById(R.id.country);
            court = (TextView) convertView.findViewById(R.id.court);
            capacity = (TextView) convertView.findViewById(R.id.capacity);
            image = (UnifyImageView) convertView.findViewById(R.id.image);
        }
    }

    class PlayerViewHolder extends RecyclerView.ViewHolder {
        TextView       name,        // 球员名称
                       englishName,//球员英文名称
                       info;
        UnifyImageView image;       // 球员头像

        public PlayerViewHolder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.name);
            englishName = (TextView) convertView.findViewById(R.id.english_name);
            info = (TextView) convertView.findViewById(R.id.info);
            image = (UnifyImageView) convertView.findViewById(R.id.image);
        }
    }

    /**
     * Holds three fixed image slots, each with its own GIF mark, plus the album count and the play
     * icon that getView toggles per thread.
     */
    class ThreadViewHolder extends RecyclerView.ViewHolder {
        TextViewFixTouchConsume describe;   // 描述
        TextView       groupTitle,
                       time;                // 时间
        RelativeLayout imageLayout;         // 图片布局

        FrameLayout img1Layout,img2Layout,img3Layout;
        ImageView      mark1, mark2, mark3;       // 角标
        UnifyImageView img1, img2, img3;    // 图片
        TextView       albumCount;
        ImageView      playIcon;            // 视频按钮

        public ThreadViewHolder(View convertView) {
            super(convertView);
            describe = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_describe);

            groupTitle = (TextView) convertView.findViewById(R.id.group_title);
            time = (TextView) convertView.findViewById(R.id.tv_time);

            imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_layout);

            img1Layout = (FrameLayout) convertView.findViewById(R.id.img1_layout);
            img2Layout = (FrameLayout) convertView.findViewById(R.id.img2_layout);
            img3Layout = (FrameLayout) convertView.findViewById(R.id.img3_layout);

            mark1 = (ImageView) convertView.findViewById(R.id.img_mark1);
            mark2 = (ImageView) convertView.findViewById(R.id.img_mark2);
            mark3 = (ImageView) convertView.findViewById(R.id.img_mark3);

            img1 = (UnifyImageView) convertView.findViewById(R.id.img1);
            img2 = (UnifyImageView) convertView.findViewById(R.id.img2);
            img3 = (UnifyImageView) convertView.findViewById(R.id.img3);

            albumCount = (TextView) convertView.findViewById(R.id.album_count);
            playIcon = (ImageView) convertView.findViewById(R.id.play1);
        }
    }

    /**
     * Each product row holds two CommodityShowItemView children, left and right, filled from
     * consecutive models.
     */
    class CommodityViewHolder extends RecyclerView.ViewHolder{
        CommodityShowItemView leftItem, rightItem;

        public CommodityViewHolder(View convertView){
            super(convertView);
            leftItem = (CommodityShowItemView) convertView.findViewById(R.id.commodity_left);
            rightItem = (CommodityShowItemView) convertView.findViewById(R.id.commodity_right);
        }
    }

    /**
     * intro is looked up under id info, and icon under id image.
     */
    class FeedViewHolder extends RecyclerView.ViewHolder{
        TextView name, intro;
        UnifyImageView medal, icon;

        public FeedViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            intro = (TextView) itemView.findViewById(R.id.info);
            medal = (UnifyImageView) itemView.findViewById(R.id.medal);
            icon = (UnifyImageView) itemView.findViewById(R.id.image);
        }
    }
}
