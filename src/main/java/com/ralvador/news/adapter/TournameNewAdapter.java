/*
 * Turns a list of match entities into ListView rows of four kinds: pinned text headers, match
 * rows, program rows and full-width ad banners, chosen by each entity's relate_type string.
 * getView picks the kind through getItemViewType, inflates the matching layout once, and keeps its
 * child views in a holder stored as the view's tag. Later calls reuse that holder and only rebind
 * data. Match and program rows switch their visible parts on the status string (Playing, Played,
 * Fixture or anything else). Ad rows size their image from the display width and send a view
 * report each time they are bound.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.AdModel;
import com.ralvador.news.service.AppService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MatchPinnedSectionListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TournameNewAdapter extends BaseAdapter implements MatchPinnedSectionListView.MatchPinnedSectionListAdapter, AbsListView.RecyclerListener {

    private static final String TAG = TournameNewAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType; they must stay in the range 0 to
     * getViewTypeCount() - 1, so adding a type means raising that count too.
     */
    private static final int TYPE_MATCH = 0;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_OWN_MATCH = 2;
    private static final int TYPE_PROGRAM = 3;
    private static final int TYPE_AD = 4;
    /**
     * Parses start_play strings of the form yyyy-MM-dd HH:mm:ss; its time zone is set to UTC just
     * before each parse, so the text is read as UTC time.
     */
    private final SimpleDateFormat utcFormater = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Formats the parsed instant as hours and minutes in the device's default time zone, e.g.
     * 18:30 UTC shows as 20:30 on a device at UTC+2.
     */
    private final SimpleDateFormat localFormater = new SimpleDateFormat("HH:mm", Locale.getDefault());
    Context context;
    List<MatchEntity> matchList;
    private DisplayImageOptions options;
    private Resources resources;
    private View.OnClickListener mFavOnClickListener;
    private ImageLoader loader;
    /**
     * Selects the sub value sent with ad view reports: 3 follow, 2 lottey, 1 program, any other
     * value important.
     */
    int num;
    /**
     * Full display width in pixels, used as the ad banner width when deriving its height.
     */
    private int mAdImageWidth;
    private long timestamp;
    boolean picFlag;

    /**
     * The list is held by reference, not copied, and the favourite listener is attached to every
     * match and program row's favourite icon. The display width is read once here, so a later
     * rotation does not change ad sizing.
     */
    public TournameNewAdapter(Context context, List<MatchEntity> commentList, View.OnClickListener favOnClickListener,int num,boolean picFlag) {
        this.context = context;
        matchList = commentList;
        this.num = num;
        this.picFlag = picFlag;
        resources = context.getResources();
        mFavOnClickListener = favOnClickListener;
        loader = BaseApplication.getImageLoader(context);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.show_bg).showImageForEmptyUri(R.drawable.show_bg)
                .showImageOnFail(R.drawable.show_bg).cacheInMemory(true)
                .cacheOnDisc(true).build();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mAdImageWidth = wm.getDefaultDisplay().getWidth();
    }

    public List<MatchEntity> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<MatchEntity> matchList) {
        this.matchList = matchList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getItem is never
        // called on it.
        return matchList == null ? 0 : matchList.size();
    }

    @Override
    public MatchEntity getItem(int position) {
        // No bounds check; position must lie in 0 to getCount() - 1, as the ListView guarantees
        // for its own calls.
        return matchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // First use of a row slot: inflate the layout for its type, build and tag the holder, then
        // bind.
        if (convertView == null) {
            ViewHolder mViewHolder = new ViewHolder();
            switch (getItemViewType(position)) {
                case TYPE_HEAD:
                    // Header rows are a bare TextView showing the entity's content; they have no
                    // holder or tag.
                    TextView mTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section, null);
                    mTextView.setText(getItem(position).getContent());
                    convertView = mTextView;
                    break;
                case TYPE_PROGRAM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.tournament_common_show_item_layout, null);
                    setupShowViews(convertView, mViewHolder);
                    convertView.setTag(mViewHolder);

                    // Program rows use the show layout and setupShowViews, so their holder lacks
                    // the team A name and score views; only setShowDatas may bind them.
                    setShowDatas(mViewHolder, matchList.get(position), position);
                    break;
                case TYPE_AD:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_match_list_ad, null);
                    AdViewHolder holder = new AdViewHolder();
                    holder.mSimpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.image);
                    convertView.setTag(holder);
                    // Ad rows carry their own AdViewHolder, so the tag type depends on the row
                    // type.
                    setupAdView(holder, position);
                    break;
                default:
                    // Any relate_type not listed above, including null, falls here as a match row;
                    // own matches share this layout.
                    convertView = LayoutInflater.from(context).inflate(R.layout.tournament_common_item_layout, null);
                    setupChildViews(convertView, mViewHolder);
                    convertView.setTag(mViewHolder);

                    setChildDatas(mViewHolder, matchList.get(position), position);
                    break;
            }
        } else {
            // A recycled view is only handed back for the same view type, so the tag holds the
            // holder created for that type and the casts below match.
            switch (getItemViewType(position)) {
                case TYPE_HEAD:
                    // A new header TextView is inflated on each call, and the recycled view is
                    // replaced rather than rebound.
                    TextView mTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section, null);
                    mTextView.setText(getItem(position).getContent());
                    convertView = mTextView;
                    break;
                case TYPE_PROGRAM:
                    ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
                    setShowDatas(mViewHolder, matchList.get(position), position);
                    break;
                case TYPE_AD:
                    AdViewHolder holder = (AdViewHolder) convertView.getTag();
                    setupAdView(holder, position);
                    break;
                case TYPE_MATCH:
                case TYPE_OWN_MATCH:
                    mViewHolder = (ViewHolder) convertView.getTag();
                    setChildDatas(mViewHolder, matchList.get(position), position);
                    break;
                default:
                    break;
            }
        }
        // Each returned row carries its current list position as its view id, overwriting whatever
        // id the recycled view had.
        convertView.setId(position);
        return convertView;
    }


    @Override
    public void notifyDataSetChanged() {
        timestamp = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the five type codes 0 to 4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares relate_type in a fixed order: head, own_match, program, ad; null or any other
        // string gives TYPE_MATCH. Matching is exact and case-sensitive, so Head would be a match
        // row.
        return (getItem(position).relate_type != null && getItem(position).relate_type.equals("head"))
                ? TYPE_HEAD
                : (getItem(position).relate_type != null && getItem(position).relate_type.equals("own_match"))
                ? TYPE_OWN_MATCH
                : (getItem(position).relate_type != null && getItem(position).relate_type.equals("program"))
                ? TYPE_PROGRAM
                : (getItem(position).relate_type != null && getItem(position).relate_type.equals("ad")) ? TYPE_AD
                        : TYPE_MATCH;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows are reported as pinned to the pinned section list view.
        return viewType == TYPE_HEAD;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

    /**
     * Sizes the banner to full display width while keeping the image's aspect ratio, then loads it
     * and sends a view report.
     */
    private void setupAdView(AdViewHolder holder, int position) {
        String url = null;
        AdModel.AdImageModel imageModel = getItem(position).img_url;
        ViewGroup.LayoutParams params = null;
        if (imageModel != null) {
            url = imageModel.url;
            // Both sides must be non-zero to avoid dividing by zero. Example: a 720 x 200 image on
            // a 1080 px display gives 1080 * 200 / 720 = 300 px tall, using integer division.
            if (imageModel.width != 0 && imageModel.height != 0) {
                params = holder.mSimpleDraweeView.getLayoutParams();
                params.height = mAdImageWidth * imageModel.height / imageModel.width;
            }
        }


        // No image model or a zero size falls back to a 150 / 1080 ratio, e.g. 150 px tall on a
        // 1080 px display.
        if (params == null) {
            params = holder.mSimpleDraweeView.getLayoutParams();
            params.height = mAdImageWidth * 150 / 1080;
        }

        holder.mSimpleDraweeView.setLayoutParams(params);
        // A null url is passed on when the entity has no image model.
        holder.mSimpleDraweeView.setImageURI(AppUtils.parse(url));


        String sub;
        if (num == 3) {
            sub = "follow";
        } else if (num == 2) {
            sub = "lottey";
        } else if (num == 1) {
            sub = "program";
        } else {
            sub = "important";
        }
        // Fires on every bind, so scrolling an ad back into view reports it again. The match id
        // and position of the ad entity are sent as strings.
        AppService.startAdsReport(context, String.valueOf(getItem(position).getMatch_id()), "match", String.valueOf(getItem(position).getPosition()), sub, "view");
    }

    /**
     * Looks up the child views of the match row layout once, so rebinding needs no further
     * findViewById calls.
     */
    private void setupChildViews(View convertView, ViewHolder mViewHolder) {
        mViewHolder.mConvertView = convertView;
        mViewHolder.mAttention = (ImageView) convertView.findViewById(R.id.today_item_attention);
        mViewHolder.mStarttime = (TextView) convertView.findViewById(R.id.today_item_starttime);
        mViewHolder.mTeamA = (TextView) convertView.findViewById(R.id.today_item_team_a);
        mViewHolder.mScore_tv = (TextView) convertView.findViewById(R.id.today_item_score_tv);
        mViewHolder.mMatchTv = (TextView) convertView.findViewById(R.id.today_item_matchTv);
        mViewHolder.mCompetitionName = (TextView) convertView.findViewById(R.id.today_item_competitionname);
        mViewHolder.mTeamB = (TextView) convertView.findViewById(R.id.today_item_team_b);
        mViewHolder.teamAIco = (SimpleDraweeView) convertView.findViewById(R.id.team_a_ico);
        mViewHolder.teamBIco = (SimpleDraweeView) convertView.findViewById(R.id.team_b_ico);
        mViewHolder.mLiveMark = (TextView) convertView.findViewById(R.id.live_mark);
        mViewHolder.team_b = convertView.findViewById(R.id.team_b);
    }

    /**
     * Fills a match row from the entity; every visibility, text and drawable that any status
     * branch changes has to be set again in every other branch, because a recycled row keeps what
     * the previous match left.
     */
    private void setChildDatas(ViewHolder mViewHolder, MatchEntity match, int position) {


        // The favourite icon carries the row position so the shared click listener can tell which
        // row was tapped.
        mViewHolder.mAttention.setTag(position);
        mViewHolder.mAttention.setOnClickListener(mFavOnClickListener);

        mViewHolder.mTeamA.setText(match.getTeam_A_name());
        // Concatenating with an empty string turns a null logo into the text null rather than
        // passing null.
        mViewHolder.teamAIco.setImageURI(AppUtils.parse("" + match.team_A_logo));
        mViewHolder.mTeamB.setText(match.getTeam_B_name());
        mViewHolder.teamBIco.setImageURI(AppUtils.parse("" + match.team_B_logo));
        String status = match.getStatus();

        // A missing score is shown as 0, e.g. fs_A 2 and fs_B null give 2  -  0.
        String fsA = match.getFs_A() != null ? match.getFs_A() : "0";
        String fsB = match.getFs_B() != null ? match.getFs_B() : "0";

        // Appends the round only when gameweek is non-empty and not 0. Example: gameweek 5 gives
        // the competition name, then the di string, 5 and the round string; gameweek 0 gives just
        // the name.
        String competitionName = (match.getCompetition_name()+
                ((!TextUtils.isEmpty(match.getGameweek()) && !match.getGameweek().equals("0"))?
                        context.getString(R.string.di)+ match.getGameweek() + context.getString(R.string.round) : ""));

        // Clears the live icon and colour a recycled Fixture row may have set, before the status
        // branches run.
        mViewHolder.mCompetitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mViewHolder.mCompetitionName.setTextColor(context.getResources().getColor(R.color.match_list_status));
        if ("Playing".equals(status)) {
            String playTime = match.getPlaying_time();
            // The minute is shown with an apostrophe, e.g. 67 becomes 67'; with no playing time
            // the start time view is removed from layout.
            if(!TextUtils.isEmpty(playTime)) {
                mViewHolder.mStarttime.setText(playTime + "'");
                mViewHolder.mStarttime.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mStarttime.setVisibility(View.GONE);
            }

            mViewHolder.mCompetitionName.setTextColor(context.getResources().getColor(R.color.title));
            mViewHolder.mCompetitionName.setText(competitionName);

            mViewHolder.mCompetitionName.setTextColor(context.getResources().getColor(R.color.match_list_status));

            mViewHolder.mScore_tv.setVisibility(View.VISIBLE);
            mViewHolder.mScore_tv.setTextColor(context.getResources().getColor(R.color.title));
            mViewHolder.mScore_tv.setText(fsA + "  -  " + fsB);


            // Live matches cannot be favourited, so the icon is hidden but still takes its space.
            mViewHolder.mAttention.setVisibility(View.INVISIBLE);
            // The live badge gets a play icon with explicit 7 x 8 dp bounds, since
            // setCompoundDrawables draws a drawable at the bounds it already has.
            if ("true".equals(match.getWebLivingFlag())) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.video_play_icon_blue);
                int w = AppUtils.dip2px(context, 7);
                int h = AppUtils.dip2px(context, 8);
                drawable.setBounds(new Rect(0, 0, w, h));
                mViewHolder.mLiveMark.setCompoundDrawables(drawable, null, null, null);
                mViewHolder.mLiveMark.setBackgroundResource(R.drawable.btn_white_stroke_transparent_pressed1);
                mViewHolder.mLiveMark.setText(context.getString(R.string.match_live_playing));
                mViewHolder.mLiveMark.setVisibility(View.VISIBLE);
                mViewHolder.mLiveMark.setCompoundDrawablePadding(AppUtils.dip2px(context, 5));
            } else {
                mViewHolder.mLiveMark.setVisibility(View.INVISIBLE);
            }

            mViewHolder.mMatchTv.setVisibility(View.GONE);

            mViewHolder.mAttention.setVisibility(View.INVISIBLE);

        } else if ("Played".equals(status)) {
            mViewHolder.mStarttime.setVisibility(View.GONE);
            mViewHolder.mCompetitionName.setText(competitionName);
            mViewHolder.mCompetitionName.setTextColor(context.getResources().getColor(R.color.match_list_status));
            // Finished matches with video show a video badge instead of the finished label, and
            // the live badge's background and padding are cleared that the Playing branch may have
            // set.
            if ("true".equals(match.getVideoFlag())) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_video_pressed);
                int w = AppUtils.dip2px(context, 21);
                int h = AppUtils.dip2px(context, 11);
                drawable.setBounds(new Rect(0, 0, w, h));
                mViewHolder.mLiveMark.setCompoundDrawables(drawable, null, null, null);
                mViewHolder.mLiveMark.setBackgroundResource(0);
                mViewHolder.mLiveMark.setText(context.getString(R.string.video_live));
                mViewHolder.mLiveMark.setVisibility(View.VISIBLE);
                mViewHolder.mLiveMark.setCompoundDrawablePadding(0);
                mViewHolder.mMatchTv.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.mLiveMark.setVisibility(View.INVISIBLE);
                mViewHolder.mMatchTv.setVisibility(View.VISIBLE);
                mViewHolder.mMatchTv.setText(context.getString(R.string.match_finished));
            }


            // Finished scores use a different colour from live scores.
            mViewHolder.mScore_tv.setVisibility(View.VISIBLE);
            mViewHolder.mScore_tv.setTextColor(context.getResources().getColor(R.color.itemtitle_news));
            mViewHolder.mScore_tv.setText(fsA + "  -  " + fsB);

            mViewHolder.mAttention.setVisibility(View.INVISIBLE);
        } else if ("Fixture".equals(status)) {

            mViewHolder.mStarttime.setVisibility(View.GONE);
            // Prefixes the local kick-off time to the name, e.g. 19:45 plus the competition name.
            // If start_play is null or malformed the exception is caught and the name is shown
            // without a time.
            try {
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                long mGmsTime = utcFormater.parse(match.getStart_play()).getTime();
                String localTime = localFormater.format(mGmsTime);
                competitionName = localTime
                        + " " + competitionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mViewHolder.mCompetitionName.setTextColor(context.getResources().getColor(R.color.itemtitle_news));
            mViewHolder.mCompetitionName.setText(competitionName);
            // A right-hand living icon marks fixtures that will be streamed; the else branch
            // clears it for recycled rows.
            if ("true".equals(match.getWebLivingFlag())) {
                mViewHolder.mCompetitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.living), null);
            } else {
                mViewHolder.mCompetitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            if (!TextUtils.isEmpty(match.getTVList())) {
                // Commas in the channel list become spaces, e.g. A,B shows as A B.
                mViewHolder.mMatchTv.setText(match.getTVList().replace(",", " "));
                mViewHolder.mMatchTv.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mMatchTv.setVisibility(View.GONE);
            }


            // Only upcoming matches show the favourite icon, drawn filled or empty from the
            // favourite state kept for the entity's relate_id.
            boolean is = BaseApplication.isFavourite(match.relate_id);
            if (is) {
                mViewHolder.mAttention.setImageResource(R.drawable.fav1_btn);
            } else {
                mViewHolder.mAttention.setImageResource(R.drawable.fav_btn);
            }

            mViewHolder.mAttention.setVisibility(View.VISIBLE);

            // Score and live badge are hidden but keep their space, so the row layout does not
            // shift.
            mViewHolder.mScore_tv.setVisibility(View.INVISIBLE);
            mViewHolder.mLiveMark.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.mStarttime.setVisibility(View.GONE);
            mViewHolder.mCompetitionName.setText(competitionName);

            mViewHolder.mScore_tv.setVisibility(View.VISIBLE);
            mViewHolder.mScore_tv.setTextColor(context.getResources().getColor(R.color.match_list_status));
            // Both raw scores must be non-empty, otherwise only the dash is shown; the 0 defaults
            // above are not used here.
            if (!TextUtils.isEmpty(match.getFs_A()) && !TextUtils.isEmpty(match.getFs_B())) {
                mViewHolder.mScore_tv.setText(match.getFs_A() + "  -  " + match.getFs_B());
            } else {
                mViewHolder.mScore_tv.setText("  -  ");
            }

            mViewHolder.mMatchTv.setVisibility(View.GONE);

            mViewHolder.mAttention.setVisibility(View.INVISIBLE);
            mViewHolder.mLiveMark.setVisibility(View.INVISIBLE);

            mViewHolder.mMatchTv.setVisibility(View.VISIBLE);
            // Cancelled and Postponed get their own labels; any other unrecognised status is
            // labelled as suspended.
            mViewHolder.mMatchTv.setText("Cancelled".equals(status) ? context.getString(R.string.match_canceled) : "Postponed".equals(status) ? context.getString(R.string.match_postponed) : context.getString(R.string.match_suspended));
        }

    }

    /**
     * Looks up the child views of the program layout, including the background, summary texts and
     * the live and center frames that exist only there.
     */
    private void setupShowViews(View convertView, ViewHolder mViewHolder) {
        mViewHolder.mConvertView = convertView;
        mViewHolder.mAttention = (ImageView) convertView.findViewById(R.id.today_item_attention);
        mViewHolder.mStarttime = (TextView) convertView.findViewById(R.id.today_item_starttime);
        mViewHolder.mMatchTv = (TextView) convertView.findViewById(R.id.today_item_matchTv);
        mViewHolder.mCompetitionName = (TextView) convertView.findViewById(R.id.today_item_competitionname);
        mViewHolder.mTeamB = (TextView) convertView.findViewById(R.id.today_item_team_b);
        mViewHolder.teamAIco = (SimpleDraweeView) convertView.findViewById(R.id.team_a_ico);
        mViewHolder.teamBIco = (SimpleDraweeView) convertView.findViewById(R.id.team_b_ico);
        mViewHolder.mLiveMark = (TextView) convertView.findViewById(R.id.live_mark);

        mViewHolder.show_bg = (SimpleDraweeView) convertView.findViewById(R.id.show_bg);

        mViewHolder.present_played = (TextView) convertView.findViewById(R.id.present_played);
        mViewHolder.team_b = convertView.findViewById(R.id.team_b);
        mViewHolder.live = (FrameLayout) convertView.findViewById(R.id.live);
        mViewHolder.center = (FrameLayout) convertView.findViewById(R.id.center);
        mViewHolder.present_played_layout = (FrameLayout) convertView
                .findViewById(R.id.present_played_layout);
        mViewHolder.present_fixture = (TextView) convertView.findViewById(R.id.present_fixture);

    }

    /**
     * Fills a program row from the entity: background and logo images, the program name, and a
     * summary whose place depends on status.
     */
    private void setShowDatas(ViewHolder mViewHolder, MatchEntity match, int position) {
        mViewHolder.mStarttime.setVisibility(View.GONE);
        mViewHolder.mAttention.setTag(position);
        mViewHolder.mAttention.setOnClickListener(mFavOnClickListener);
        // Favourite state is set on every bind, although only the Fixture branch leaves the icon
        // visible.
        boolean is = BaseApplication.isFavourite(match.relate_id);
        if (is) {
            mViewHolder.mAttention.setImageResource(R.drawable.fav1_btn);
        } else {
            mViewHolder.mAttention.setImageResource(R.drawable.fav_btn);
        }
        mViewHolder.show_bg.setImageURI(AppUtils.parse(match.program_background));
        mViewHolder.teamAIco.setImageURI(AppUtils.parse(match.program_logo));
        String status = match.getStatus();
        // Program rows show the program name instead of the competition name and round.
        String competitionName = match.program_name;
        mViewHolder.mCompetitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mViewHolder.mCompetitionName.setTextColor(context.getResources().getColor(R.color.show));
        if ("Playing".equals(status)) {
            mViewHolder.live.setVisibility(View.VISIBLE);
            mViewHolder.center.setVisibility(View.GONE);
            mViewHolder.present_fixture.setVisibility(View.GONE);
            mViewHolder.present_played_layout.setVisibility(View.VISIBLE);
            // Live and finished programs show the summary in the played area; an empty summary
            // hides it but keeps its space.
            if (TextUtils.isEmpty(match.program_summary)) {
                mViewHolder.present_played.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.present_played.setVisibility(View.VISIBLE);
                mViewHolder.present_played.setText(match.program_summary);
            }

            mViewHolder.mCompetitionName.setTextColor(context.getResources().getColor(R.color.title));

            match.getPlaying_time();

            mViewHolder.mCompetitionName.setText(competitionName);

            mViewHolder.mAttention.setVisibility(View.INVISIBLE);
            // Same live badge as match rows: the play icon needs its bounds set before
            // setCompoundDrawables.
            if ("true".equals(match.getWebLivingFlag())) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.video_play_icon_blue);
                int w = AppUtils.dip2px(context, 7);
                int h = AppUtils.dip2px(context, 8);
                drawable.setBounds(new Rect(0, 0, w, h));
                mViewHolder.mLiveMark.setCompoundDrawables(drawable, null, null, null);
                mViewHolder.mLiveMark.setBackgroundResource(R.drawable.btn_white_stroke_transparent_pressed1);
                mViewHolder.mLiveMark.setText(context.getString(R.string.match_live_playing));
                mViewHolder.mLiveMark.setVisibility(View.VISIBLE);
                mViewHolder.mLiveMark.setCompoundDrawablePadding(AppUtils.dip2px(context, 5));
            } else {
                mViewHolder.mLiveMark.setVisibility(View.INVISIBLE);
            }

            mViewHolder.mMatchTv.setVisibility(View.INVISIBLE);

            mViewHolder.mAttention.setVisibility(View.INVISIBLE);

        } else if ("Played".equals(status)) {
            mViewHolder.center.setVisibility(View.GONE);
            mViewHolder.live.setVisibility(View.VISIBLE);
            mViewHolder.mStarttime.setVisibility(View.GONE);
            mViewHolder.present_fixture.setVisibility(View.GONE);
            mViewHolder.present_played_layout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(match.program_summary)) {
                mViewHolder.present_played.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.present_played.setVisibility(View.VISIBLE);
                mViewHolder.present_played.setText(match.program_summary);
            }

            mViewHolder.mCompetitionName.setText(competitionName);
            // Finished programs with video show the video badge; otherwise the finished label
            // appears.
            if ("true".equals(match.getVideoFlag())) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_video_pressed);
                int w = AppUtils.dip2px(context, 21);
                int h = AppUtils.dip2px(context, 11);
                drawable.setBounds(new Rect(0, 0, w, h));
                mViewHolder.mLiveMark.setCompoundDrawables(drawable, null, null, null);
                mViewHolder.mLiveMark.setBackgroundResource(0);
                mViewHolder.mLiveMark.setText(context.getString(R.string.video_live));
                mViewHolder.mLiveMark.setVisibility(View.VISIBLE);
                mViewHolder.mLiveMark.setCompoundDrawablePadding(0);
                mViewHolder.mMatchTv.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.mLiveMark.setVisibility(View.INVISIBLE);
                mViewHolder.mMatchTv.setVisibility(View.VISIBLE);
                mViewHolder.mMatchTv.setText(context.getString(R.string.match_finished));
            }
            mViewHolder.mAttention.setVisibility(View.INVISIBLE);
        } else if ("Fixture".equals(status)) {

            // Upcoming programs show the center frame and move the summary into the fixture text,
            // hiding the played area.
            mViewHolder.mStarttime.setVisibility(View.GONE);
            mViewHolder.live.setVisibility(View.VISIBLE);
            mViewHolder.center.setVisibility(View.VISIBLE);
            mViewHolder.present_played.setVisibility(View.GONE);
            mViewHolder.mMatchTv.setVisibility(View.INVISIBLE);
            mViewHolder.mLiveMark.setVisibility(View.GONE);
            mViewHolder.present_played_layout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(match.program_summary)) {
                mViewHolder.present_fixture.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.present_fixture.setVisibility(View.VISIBLE);
                mViewHolder.present_fixture.setText(match.program_summary);
            }
            // Same UTC to local conversion as match rows; on a parse failure the program name is
            // shown without a time.
            try {
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
               Date mGmsDate = utcFormater.parse(match.getStart_play());
                long mGmsTime = mGmsDate.getTime();
                String localTime = localFormater.format(mGmsTime);
                competitionName = localTime
                        + " " + competitionName;
            } catch (Exception e) {
                e.printStackTrace();
            }

            mViewHolder.mCompetitionName.setText(competitionName);
            if ("true".equals(match.getWebLivingFlag())) {
                mViewHolder.mCompetitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.living), null);
            } else {
                mViewHolder.mCompetitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }


            // The favourite icon is shown only for upcoming programs.
            boolean is1 = BaseApplication.isFavourite(match.relate_id);
            if (is1) {
                mViewHolder.mAttention.setImageResource(R.drawable.fav1_btn);
            } else {
                mViewHolder.mAttention.setImageResource(R.drawable.fav_btn);
            }

            mViewHolder.mAttention.setVisibility(View.VISIBLE);

        } else {
            // Other statuses keep the live frame, hide the center one and show a status label as
            // match rows do.
            mViewHolder.live.setVisibility(View.VISIBLE);
            mViewHolder.center.setVisibility(View.GONE);


            mViewHolder.mStarttime.setVisibility(View.GONE);

            mViewHolder.mCompetitionName.setText(competitionName);

            mViewHolder.mAttention.setVisibility(View.INVISIBLE);
            mViewHolder.mLiveMark.setVisibility(View.INVISIBLE);

            mViewHolder.mMatchTv.setVisibility(View.VISIBLE);
            mViewHolder.mMatchTv.setText("Cancelled".equals(status) ? context.getString(R.string.match_canceled) : "Postponed".equals(status) ? context.getString(R.string.match_postponed) : context.getString(R.string.match_suspended));
        }
    }

    /**
     * One holder type serves both match and program layouts; fields absent from the inflated
     * layout stay null, so each binder may only touch the fields its setup method filled.
     */
    private final class ViewHolder {
        private View mConvertView;
        private TextView mStarttime;
        private TextView mTeamA;
        private TextView mTeamB;
        private TextView mScore_tv;
        private TextView mLiveMark;
        private TextView mCompetitionName;
        private TextView mMatchTv;
        private ImageView mAttention;
        private SimpleDraweeView teamAIco;
        private SimpleDraweeView teamBIco;

        private View team_b;
        private FrameLayout live;
        private FrameLayout center;
        private SimpleDraweeView show_bg;
        private TextView present_played;
        private FrameLayout present_played_layout;
        private TextView present_fixture;
    }

    /**
     * Holder for ad rows, keeping just the banner image view.
     */
    private final class AdViewHolder {
        SimpleDraweeView mSimpleDraweeView;
    }
}
