/*
 * Binds a fifteen-slot match bracket to a list of match records and opens a match detail screen
 * when a slot is tapped. initView looks up every slot once and fills mViewList so that record i
 * binds to slot i. Slot 0 is a center block with its own icons, names, score and time, and slots 1
 * to 14 are TreeItemNew views. The two setMatchScore overloads show the score, or else "VS", a
 * status label from getScoreText, or a start time. getScoreText reads mContext, which only
 * setupView assigns, so setupView must run before a bind reaches a non-empty status.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.model.data.RoundsUIModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.TimeFormatter;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.TreeItemNew;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DataTreeMatchViewHolder extends RecyclerView.ViewHolder {

    /**
     * Match id meaning there is no match to open; both click listeners skip it.
     */
    public static final String DEFAULT_MATCH_ID = "0";

    public View mItemView;
    private Context mContext;

    // tree
    private RelativeLayout treeItem0;
    private TreeItemNew treeItem1;
    private TreeItemNew treeItem2;
    private TreeItemNew treeItem3;
    private TreeItemNew treeItem4;
    private TreeItemNew treeItem5;
    private TreeItemNew treeItem6;
    private TreeItemNew treeItem7;
    private TreeItemNew treeItem8;
    private TreeItemNew treeItem9;
    private TreeItemNew treeItem10;
    private TreeItemNew treeItem11;
    private TreeItemNew treeItem12;
    private TreeItemNew treeItem13;
    private TreeItemNew treeItem14;
    private LinearLayout mLlCenterLeft;
    private RelativeLayout mTvCenterText;
    private LinearLayout mLlCenterRight;
    /**
     * Slots in bracket order: index 0 is the center block and index i holds treeItem i, so its
     * size of 15 sets how many records setViewData reads.
     */
    private List<View> mViewList;
    private String mRefer;

    // finals
    private final int CENTER_TEAM = 0;

    private ImageView mCenterLeftIcon;
    private TextView mCenterLeftName;
    private ImageView mCenterRightIcon;
    private TextView mCenterRightName;
    private TextView mCenterScore;
    private TextView mCenterTime;

    /**
     * All view lookups happen here, once per holder, so each later bind only updates existing
     * views.
     */
    private DataTreeMatchViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        initView();
    }

    public DataTreeMatchViewHolder(View itemView, int type, String refer) {
        this(itemView);
        mRefer = refer;
    }

    /**
     * Each round with a non-null, non-empty tree list is bound in turn onto the same fifteen
     * slots. When several rounds carry data, the last such round is what stays on screen. Also
     * stores the context that getScoreText and both click listeners read.
     */
    public void setupView(Context context, List<RoundsUIModel> data) {
        mContext = context;
        for (RoundsUIModel model : data) {
            List<DataModel> dataModels = model.getTreeDataModel();
            if (dataModels != null && dataModels.size() > 0) {
                // init data
                setViewData(mContext, dataModels);
            }
        }
    }

    /**
     * Record i goes to slot i for i from 0 to 14, so dataList needs at least 15 entries, or get(i)
     * throws IndexOutOfBoundsException. A null or empty list leaves every slot as it was. The
     * context argument is not stored, so mContext must already be set by setupView.
     */
    public void setViewData(Context context, List<DataModel> dataList) {
        if (null != dataList && 0 < dataList.size()) {
            for (int i = 0; i < mViewList.size(); i++) {
                DataModel model = dataList.get(i);

                if (i == CENTER_TEAM) {
                    // center team
                    DataModel center_model = dataList.get(CENTER_TEAM);

                    // Only when both names are empty are the labels hidden; if just one is
                    // present, both labels show and the empty side still goes through formatName.
                    if (TextUtils.isEmpty(center_model.team_A_name) && TextUtils.isEmpty(center_model.team_B_name)) {
                        mCenterLeftName.setVisibility(View.GONE);
                        mCenterRightName.setVisibility(View.GONE);
                    } else {
                        mCenterLeftName.setVisibility(View.VISIBLE);
                        mCenterRightName.setVisibility(View.VISIBLE);
                        mCenterLeftName.setText(AppUtils.formatName(center_model.team_A_name));
                        mCenterRightName.setText(AppUtils.formatName(center_model.team_B_name));
                    }
                    // Example: fs_A "2" and fs_B "1" show "2 : 1"; if either is empty the center
                    // shows "VS".
                    setMatchScore(mCenterScore, center_model.fs_A, center_model.fs_B);
                    // A known status label takes the time slot; otherwise the raw start_play
                    // string is shown without date formatting, unlike the other slots.
                    if (TextUtils.isEmpty(getScoreText(center_model.status))) {
                        mCenterTime.setText(center_model.start_play);
                    } else {
                        mCenterTime.setText(getScoreText(center_model.status));
                    }

                    mCenterLeftIcon.setImageURI(AppUtils.toUri(center_model.team_A_logo));
                    mCenterRightIcon.setImageURI(AppUtils.toUri(center_model.team_B_logo));

                    // All three center areas open the same match.
                    mLlCenterLeft.setOnClickListener(new MatchClickListener(center_model.match_id));
                    mLlCenterRight.setOnClickListener(new MatchClickListener(center_model.match_id));
                    mTvCenterText.setOnClickListener(new MatchClickListener(center_model.match_id));

                    // The losing side is dimmed to half opacity. Any other winner value resets
                    // both sides to full opacity, which matters because a recycled holder may
                    // still carry the alpha from an earlier bind.
                    final String winner = center_model.getWinner();
                    if ("left".equals(winner)) {
                        mLlCenterRight.setAlpha(0.5f);
                        mLlCenterLeft.setAlpha(1);
                    } else if ("right".equals(winner)) {
                        mLlCenterLeft.setAlpha(0.5f);
                        mLlCenterRight.setAlpha(1);
                    } else {
                        mLlCenterRight.setAlpha(1);
                        mLlCenterLeft.setAlpha(1);
                    }
                } else {
                    // Each of the left, right and score areas gets its own PendingClickListener,
                    // and each receives this slot's record to open on tap.
                    TreeItemNew item = (TreeItemNew) mViewList.get(i);
                    item.setLeftListener(new PendingClickListener(), model)
                            .setRightListener(new PendingClickListener(), model)
                            .setScoreListener(new PendingClickListener(), model);
                    item.setText(model.getTeam_A_name(), model.getTeam_B_name());
                    item.setImage(model.getTeam_A_logo(), model.getTeam_B_logo());
                    item.setWinner(model.getWinner());
                    // The slot index is passed so the formatter can treat slots 1 to 6, and slots
                    // 1 and 2, differently.
                    setMatchScore(model, item.mScoreView, i);
                }
            }
        }
    }

    private void initView() {
        // Each cast must match the widget type in the layout: tree0 is a RelativeLayout, while
        // tree1 to tree14 are TreeItemNew.
        treeItem0 = (RelativeLayout) mItemView.findViewById(R.id.tree0);
        treeItem1 = (TreeItemNew) mItemView.findViewById(R.id.tree1);
        treeItem2 = (TreeItemNew) mItemView.findViewById(R.id.tree2);
        treeItem3 = (TreeItemNew) mItemView.findViewById(R.id.tree3);
        treeItem4 = (TreeItemNew) mItemView.findViewById(R.id.tree4);
        treeItem5 = (TreeItemNew) mItemView.findViewById(R.id.tree5);
        treeItem6 = (TreeItemNew) mItemView.findViewById(R.id.tree6);
        treeItem7 = (TreeItemNew) mItemView.findViewById(R.id.tree7);
        treeItem8 = (TreeItemNew) mItemView.findViewById(R.id.tree8);
        treeItem9 = (TreeItemNew) mItemView.findViewById(R.id.tree9);
        treeItem10 = (TreeItemNew) mItemView.findViewById(R.id.tree10);
        treeItem11 = (TreeItemNew) mItemView.findViewById(R.id.tree11);
        treeItem12 = (TreeItemNew) mItemView.findViewById(R.id.tree12);
        treeItem13 = (TreeItemNew) mItemView.findViewById(R.id.tree13);
        treeItem14 = (TreeItemNew) mItemView.findViewById(R.id.tree14);

        mLlCenterLeft = (LinearLayout) mItemView.findViewById(R.id.ll_center_left);
        mTvCenterText = (RelativeLayout) mItemView.findViewById(R.id.ll_center_txt);
        mLlCenterRight = (LinearLayout) mItemView.findViewById(R.id.ll_center_right);


        // The insertion order defines the slot index that setViewData uses, so reordering these
        // adds changes which record lands in which slot.
        mViewList = new ArrayList<>();
        mViewList.add(treeItem0);
        mViewList.add(treeItem1);
        mViewList.add(treeItem2);
        mViewList.add(treeItem3);
        mViewList.add(treeItem4);
        mViewList.add(treeItem5);
        mViewList.add(treeItem6);
        mViewList.add(treeItem7);
        mViewList.add(treeItem8);
        mViewList.add(treeItem9);
        mViewList.add(treeItem10);
        mViewList.add(treeItem11);
        mViewList.add(treeItem12);
        mViewList.add(treeItem13);
        mViewList.add(treeItem14);

        // init center view
        mCenterLeftIcon = (ImageView) mItemView.findViewById(R.id.center_left_icon);
        mCenterLeftName = (TextView) mItemView.findViewById(R.id.center_left_name);
        mCenterRightIcon = (ImageView) mItemView.findViewById(R.id.center_right_icon);
        mCenterRightName = (TextView) mItemView.findViewById(R.id.center_right_name);
        mCenterScore = (TextView) mItemView.findViewById(R.id.center_score);
        mCenterTime = (TextView) mItemView.findViewById(R.id.center_time);

        // Slots 2, 5, 6 and 11 to 14 get direction type 2, and slots 3 to 14 get scoreByLine;
        // slots 1 and 2 keep TreeItemNew's defaults for the latter.
        treeItem2.setDirectionType(2);
        treeItem5.setDirectionType(2);
        treeItem6.setDirectionType(2);
        treeItem11.setDirectionType(2);
        treeItem12.setDirectionType(2);
        treeItem13.setDirectionType(2);
        treeItem14.setDirectionType(2);
        treeItem3.scoreByLine();
        treeItem4.scoreByLine();
        treeItem5.scoreByLine();
        treeItem6.scoreByLine();
        treeItem7.scoreByLine();
        treeItem8.scoreByLine();
        treeItem9.scoreByLine();
        treeItem10.scoreByLine();
        treeItem11.scoreByLine();
        treeItem12.scoreByLine();
        treeItem13.scoreByLine();
        treeItem14.scoreByLine();
    }

    /**
     * The center shows "A : B" only when both score strings are non-empty; otherwise it shows
     * "VS".
     */
    private void setMatchScore(TextView scoreView, String scoreA, String scoreB) {
        if (scoreView != null && !TextUtils.isEmpty(scoreA) && !TextUtils.isEmpty(scoreB)) {
            scoreView.setText(scoreA + " : " + scoreB);
        } else {
            scoreView.setText("VS");
        }
    }

    /**
     * Size 10 and white are reset on every call, because a recycled slot may still have the size-8
     * grey style left from an earlier date or status bind.
     */
    private void setMatchScore(DataModel model, TextView scoreView, int position) {
        String scoreA = model.fs_A;
        String scoreB = model.fs_B;
        scoreView.setTextSize(10);
        scoreView.setTextColor(Color.parseColor("#FFFFFF"));
        // Only when both scores are present does the slot show "A : B"; otherwise it falls to
        // "VS", a status label or a date.
        if (TextUtils.isEmpty(scoreA) || TextUtils.isEmpty(scoreB)) {
            // Example: slot 3 with no start_play shows "VS", while slot 9 with no start_play takes
            // the grey branch and ends with empty or status text.
            if (TextUtils.isEmpty(model.getStart_play()) && position <= 6 && position >= 1) {
                scoreView.setText("VS");
            } else {
                scoreView.setTextSize(8);
                scoreView.setTextColor(Color.parseColor("#929cad"));
                // A status label takes priority over the date.
                if (TextUtils.isEmpty(getScoreText(model.status))) {
                    String time = "";
                    try {
                        // Slots 1 and 2 keep the full yyyy-MM-dd text. Other slots split on '-'
                        // and join the second and third parts with '/', so a three-part date keeps
                        // only its month and day. A result with fewer than three parts is shown
                        // unchanged.
                        if (position == 1 || position == 2) {
                            time = TimeFormatter.formatDate(model.getStart_play(), "yyyy-MM-dd");
                        } else {
                            // other rounds show only month/day
                            time = TimeFormatter.formatDate(model.getStart_play(), "yyyy-MM-dd");
                            if (time != null) {
                                String[] times = time.split("-");
                                if (times.length > 2) {
                                    time = times[1] + "/" + times[2];
                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    scoreView.setText(time);
                } else {
                    scoreView.setText(getScoreText(model.status));
                }
            }
        } else {
            scoreView.setText(scoreA + " : " + scoreB);
        }
    }

    /**
     * Maps four exact, case-sensitive status values to localized strings. Any other value,
     * including null or empty, returns null, which callers test with TextUtils.isEmpty to fall
     * back to a time. mContext must be non-null when the status is one of the four.
     */
    private String getScoreText(String status) {
        String statusStr = null;
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("Postponed")) {
                statusStr = mContext.getResources().getString(R.string.match_postponed);
            } else if (status.equals("Cancelled")) {
                statusStr = mContext.getResources().getString(R.string.match_canceled);
            } else if (status.equals("Suspended")) {
                statusStr = mContext.getResources().getString(R.string.match_suspended);
            } else if (status.equals("Uncertain")) {
                statusStr = mContext.getResources().getString(R.string.match_un_center2);
            }
        }
        return statusStr;
    }

    /**
     * Opens the detail screen for the tapped slot's record. It returns quietly on a null context
     * or model, an empty id, or "0". An id that is not a valid long raises NumberFormatException,
     * which is caught and printed, so the tap does nothing.
     */
    private class PendingClickListener implements TreeItemNew.setPendingListener {
        @Override
        public void onClickPending(DataModel model) {
            if (null == mContext || null == model) {
                return;
            }
            try {
                if (!TextUtils.isEmpty(model.getMatch_id()) && !DEFAULT_MATCH_ID.equals(model.getMatch_id())) {
                    long ID = Long.parseLong(model.getMatch_id());
                    UserProfileNavigator.openMatchDetail(mContext, ID, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps navigation in the NBS enter and exit calls. openMatch catches its own exceptions, so
     * the exit call always follows the enter call.
     */
    @NBSInstrumented
    private class MatchClickListener implements View.OnClickListener {
        private String matchId;

        public MatchClickListener(String matchId) {
            this.matchId = matchId;
        }
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            openMatch();
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * A null matchId is not equal to "0", so it reaches parseLong and throws
         * NumberFormatException, which is caught here like any other bad id.
         */
        private void openMatch() {
            try {
                if (!DEFAULT_MATCH_ID.equals(matchId)) {
                    long ID = Long.parseLong(matchId);
                    UserProfileNavigator.openMatchDetail(mContext, ID, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
