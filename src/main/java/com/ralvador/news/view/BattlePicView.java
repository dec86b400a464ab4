/*
 * Builds a match share image from a NewsDescModel. The constructors inflate the layout and cache
 * its child views. setData then sizes the background, gradient and event block from the screen
 * width, and fills in the team names, logos, score and kickoff line. It adds one inflated row per
 * event to the left or right column. Title and QR code come from the model, with a bundled
 * drawable used when there is no share link. BattleHolder binds each event row, both for the
 * column rows and for the RecyclerView adapter.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.news.model.NewsDescModel;
import com.ralvador.news.model.ShareImageModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.QrCodeUtils;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;

import java.util.List;

public class BattlePicView extends LinearLayout{

    View mGradual;
    RelativeLayout mEventLayout;
    LinearLayout mLeftTeam;
    LinearLayout mRightTeam;
    View mTeamEvent;
    TextView mTitle;
    ImageView mPicShareCode;
    private SimpleDraweeView mBattlePicBg;
    private TextView mMatchPenalties;
    private ImageView mIvBgA;
    private ImageView mIvBgB;
    private TextView mBattleAName;
    private TextView mBattleBName;
    private TextView mMatchName;
    private TextView mMatchScore;
    private Context mContext;
    private CommonLinearLayoutManager mLayoutManager;

    public BattlePicView(Context context) {
        super(context);
        init();
    }

    public BattlePicView(Context context, AttributeSet atts) {
        super(context, atts);
        init();
    }

    public BattlePicView(Context context, AttributeSet atts, int defstyle) {
        super(context, atts, defstyle);
        init();
    }

    /**
     * Inflates with no parent and then adds the root as a child, so the XML root's layout params
     * are not applied against this LinearLayout; every child lookup below goes through that
     * inflated root.
     */
    private void init() {
        mContext = getContext();
        View view = View.inflate(getContext(), R.layout.battle_article_pic_view, null);
        addView(view);
        mBattlePicBg = (SimpleDraweeView) view.findViewById(R.id.battle_pic_bg);
        mMatchPenalties = (TextView) view.findViewById(R.id.match_penalties);
        mIvBgA = (ImageView) view.findViewById(R.id.iv_bg_a);
        mIvBgB = (ImageView) view.findViewById(R.id.iv_bg_b);
        mBattleAName = (TextView) view.findViewById(R.id.battle_a_name);
        mBattleBName = (TextView) view.findViewById(R.id.battle_b_name);
        mMatchName = (TextView) view.findViewById(R.id.match_name);
        mMatchScore = (TextView) view.findViewById(R.id.match_score);
        mTitle = (TextView) view.findViewById(R.id.title);
        mPicShareCode = (ImageView) view.findViewById(R.id.pic_share_code);
        mGradual = view.findViewById(R.id.gradual);
        mEventLayout = (RelativeLayout) view.findViewById(R.id.event_layout);
        mLeftTeam = (LinearLayout) view.findViewById(R.id.left_team);
        mRightTeam = (LinearLayout) view.findViewById(R.id.right_team);
        mTeamEvent = view.findViewById(R.id.team_event);
        mLayoutManager = new CommonLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    /**
     * Needs model.share_image_info to be non-null, since its match_info is read with no check;
     * each call recomputes sizes and rebinds all fields.
     */
    public void setData(NewsDescModel model) {
        ShareImageModel shareImageModel = model.share_image_info;
        int screenW = AppUtils.getScreenWidth(getContext());
        // The background height is two thirds of the screen width, e.g. a width of 1080 px gives
        // 720 px.
        int height = screenW * 2/3;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        mBattlePicBg.setLayoutParams(params1);
        // The gradient covers the bottom two fifths of the background: for 720 px it is 288 px
        // tall with a top margin of 432 px, so its lower edge meets the image's lower edge.
        int gradualHeight = height * 2 / 5;
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, gradualHeight);
        params2.topMargin = height - gradualHeight;
        mGradual.setLayoutParams(params2);
        // The event block starts at 33/50 of the image height, e.g. 720 * 33 / 50 = 475 px after
        // integer division, inside the gradient, with 12 dp side margins converted to pixels.
        int eventTop = height * 33 / 50;
        int eventLeftOrRight = DensityUtils.dip2px(getContext(), 12f);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params3.topMargin = eventTop;
        params3.leftMargin = eventLeftOrRight;
        params3.rightMargin = eventLeftOrRight;
        mEventLayout.setLayoutParams(params3);
        mBattlePicBg.setImageURI(Uri.parse(model.origin_thumb));
        // A focus point of (0,0) anchors any cropping of the image to its top-left corner.
        mBattlePicBg.getHierarchy().setActualImageFocusPoint(new PointF(0,0));
        // Without match_info, the event, team, score and date views keep whatever the layout
        // already shows.
        if (shareImageModel.match_info != null) {
            if (shareImageModel.match_info.events != null && shareImageModel.match_info.events.size() > 0) {
                int size = shareImageModel.match_info.events.size();
                ShareImageModel.EventModle eventModle;
                // Events are routed by team type: "A" goes to the left column and "B" to the
                // right; a null entry or any other type is skipped. The container is still shown
                // when the list is non-empty, even if no row was added.
                for (int i = 0; i < size; i++) {
                    eventModle = shareImageModel.match_info.events.get(i);
                    if(eventModle != null) {
                        if("A".equals(eventModle.getTeam_type())) {
                            addLeftEvent(eventModle);
                        } else if("B".equals(eventModle.getTeam_type())) {
                            addRightEvent(eventModle);
                        }
                    }
                }
                mTeamEvent.setVisibility(VISIBLE);
            } else {
                mTeamEvent.setVisibility(GONE);
            }
            mMatchPenalties.setText(shareImageModel.match_info.ps_info);
            mIvBgA.setImageURI(Uri.parse(shareImageModel.match_info.team_A_logo));
            mIvBgB.setImageURI(Uri.parse(shareImageModel.match_info.team_B_logo));
            mBattleAName.setText(shareImageModel.match_info.team_A_name);
            mBattleBName.setText(shareImageModel.match_info.team_B_name);
            // The kickoff time is formatted as yyyy-MM-dd HH:mm and joined to the match title with
            // one space.
            mMatchName.setText(DateFormatUtils.formatDate(shareImageModel.match_info.start_play, "yyyy-MM-dd HH:mm") + " "+ shareImageModel.match_info.match_title);
            // The score joins fs_A and fs_B with " - ", e.g. 2 and 1 give "2 - 1".
            mMatchScore.setText(shareImageModel.match_info.fs_A + " - " + shareImageModel.match_info.fs_B);
        }
        if (!TextUtils.isEmpty(model.title)) {
            mTitle.setText(model.title);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.share)) {
            // The QR side is 46 dp in pixels; if createQrCode returns null, the image view keeps
            // its current content.
            int codeSize = DensityUtils.dip2px(getContext(), 46f);
            Bitmap m = QrCodeUtils.createQrCode(model.share, codeSize, codeSize);
            if (m != null) {
                mPicShareCode.setImageBitmap(m);
            }
        } else {
            // With no share link, a bundled QR drawable is shown instead.
            Drawable drawable = getResources().getDrawable(R.drawable.share_battle_qrcode);
            mPicShareCode.setImageDrawable(drawable);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Inflates a fresh left-side row, binds it once through a throwaway BattleHolder, and appends
     * it after any children mLeftTeam already has.
     */
    private void addLeftEvent(ShareImageModel.EventModle model) {
        View view = View.inflate(getContext(), R.layout.left_team_event, null);
        BattleHolder holder = new BattleHolder(view);
        holder.setData(model);
        mLeftTeam.addView(view);
    }

    /**
     * Mirror of addLeftEvent, using the right-side row layout and the mRightTeam column.
     */
    private void addRightEvent(ShareImageModel.EventModle model) {
        View view = View.inflate(getContext(), R.layout.right_team_event, null);
        BattleHolder holder = new BattleHolder(view);
        holder.setData(model);
        mRightTeam.addView(view);
    }

    /**
     * Adapts an event list to BattleHolder rows. getItemCount treats a null list as empty, and
     * onBindViewHolder leaves a row unbound when its entry is null.
     */
    private class MyAdapter extends RecyclerView.Adapter {

        private List<ShareImageModel.EventModle> modelList;
        private LayoutInflater mInflater;
        /**
         * Keeps the reference to match_info's events list, so getMatch_info() must return non-null
         * at construction.
         */
        public MyAdapter(Context context, ShareImageModel shareImageModel) {
            modelList = shareImageModel.getMatch_info().events;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.share_article_pic_item, parent, false);
            BattleHolder holder = new BattleHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShareImageModel.EventModle eventModle = modelList.get(position);
            if(eventModle != null) {
                BattleHolder battleHolder = (BattleHolder)holder;
                battleHolder.setData(eventModle);
            }
        }

        @Override
        public int getItemCount() {
            return modelList == null ? 0 : modelList.size();
        }
    }

    /**
     * Caches one event row's name, minute and logo views; the same holder type serves the directly
     * inflated column rows and the adapter rows.
     */
    private class BattleHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private TextView mMinute;
        private SimpleDraweeView mLogo;

        public BattleHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mMinute = (TextView) itemView.findViewById(R.id.minute);
            mLogo = (SimpleDraweeView) itemView.findViewById(R.id.logo);
        }

        private void setData(ShareImageModel.EventModle model) {
            if(model != null) {
                String minutetext = model.getMinute();
                // Extra minutes are appended only when non-empty and not "0": minute 45 with extra
                // 2 shows "45+2' ", and with extra 0 it shows "45' ".
                if(!TextUtils.isEmpty(model.getMinute_extra()) && !"0".equals(model.getMinute_extra())) {
                    minutetext = minutetext + "+" + model.getMinute_extra();
                }
                String name = model.getPerson();
                mName.setText(name);
                // Adds the minute mark and a trailing space to the minute text.
                mMinute.setText(minutetext+"' ");
                mLogo.setImageURI(Uri.parse(model.event_pic));
            }
        }
    }
}
