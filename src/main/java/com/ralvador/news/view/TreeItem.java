/*
 * A single bracket node of a tournament tree, laid out as a RelativeLayout whose left team view,
 * right team view and central score view come from the inflated XML. onFinishInflate binds those
 * children and their click handlers, and setViewData then fills names, logos, score text, loser
 * dimming and the highlight choice. dispatchDraw runs after the children are drawn and paints the
 * connector lines in the default colour. It then repaints the winner's branch and the trunk in the
 * highlight colour. Click handlers do nothing until setViewData has stored a context and a data
 * model.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.TeamInfoActivity;
import com.ralvador.news.TournamentDetailActivity;
import com.ralvador.news.c.b;
import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;

/**
 * Needs child views with ids left, right, score, left_icon, right_icon, left_name and right_name
 * in its layout, because onFinishInflate looks each one up by id.
 */
public class TreeItem extends RelativeLayout {

    /**
     * Hex colour strings parsed by setPaintColor: this one is the base colour for every connector
     * line, and the next one is drawn over the winner's path.
     */
    private static final String HIHGLIGHT_DEFAULT_COLOR = "#404c57";
    private static final String HIHGLIGHT_COLOR = "#606f80";
    /**
     * setHighlightType picks one of these from the data model's winner string.
     */
    public static final int LINE_HIHGLIGHT_TYPE_NONE = 1; //不高亮线显示
    public static final int LINE_HIHGLIGHT_TYPE_LEFT = 2; //高亮左侧线显示
    public static final int LINE_HIHGLIGHT_TYPE_RIGHT = 3; //高亮右侧线显示


    /**
     * UP starts the branches at the bottom edges of the team views and extends them to larger y;
     * DOWN starts at the top edges and extends to smaller y.
     */
    public static final int LINE_DIRECTION_UP_TYPE = 1;//树形结构线向上
    public static final int LINE_DIRECTION_DOWN_TYPE = 2;//树形结构线向下

    /**
     * Stays LEFT until setHighlightType runs, so an item drawn before data is bound shows its left
     * path highlighted.
     */
    private int mHighlightType = LINE_HIHGLIGHT_TYPE_LEFT;
    public int mDirectionType = LINE_DIRECTION_DOWN_TYPE;

    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_BOTTOM = 2;

    /**
     * Read from attribute index 1 and passed to setViewGravity during construction.
     */
    private int mTreeItemGravityType = GRAVITY_TOP;

    /**
     * A match id equal to this value counts as no match, and the score click opens nothing.
     */
    public static final String DEFAULT_MATCH_ID = "0";

    /**
     * Stroke width in pixels; the 2 and 4 pixel offsets in dispatchDraw equal half and all of this
     * width.
     */
    public static final int LINE_WIDTH = 4;
    /**
     * Null until setViewData runs; the click handlers test it before doing anything.
     */
    private Context mContext;

    private View mLeftView;
    private View mRightView;
    private TextView mScoreView;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private TextView mLeftName;
    private TextView mRightName;

    private Paint mPaint;

    private DataModel mDataModel;

    //胜者标识：左侧或右侧
    private String stateLeft = "left";
    /**
     * Compared with DataModel.getWinner() in setHighlightType; setWinner compares against the same
     * literals.
     */
    private String stateRight = "right";

    public static final String ISLEFT = "left";
    public static final String ISRIGHT = "right";
    /**
     * 分叉线高
     */
    private int mLineBranchHeight = (int) 60;
    /**
     * 主干线高
     */
    private int mLineTrunkHeight = (int) 25;

    public TreeItem(Context context) {
        this(context, null);
    }

    public TreeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets a software layer before attributes are read and the paint is created.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initAttr(context, attrs);
        mPaint = new Paint();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TreeItem);
        //属性下标 0：线方向，1：控件重力位置
        mDirectionType = a.getInteger(0, LINE_DIRECTION_DOWN_TYPE);

        // Gravity is applied right away; a value outside 0 to 2 leaves the layout's gravity
        // unchanged.
        mTreeItemGravityType = a.getInteger(1, GRAVITY_TOP);
        a.recycle();
        setViewGravity(mTreeItemGravityType);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup must succeed, because the listeners set below would throw on a null view.
        mLeftView = findViewById(R.id.left);
        mRightView = findViewById(R.id.right);
        mScoreView = (TextView) findViewById(R.id.score);
        mLeftIcon = (ImageView) findViewById(R.id.left_icon);
        mRightIcon = (ImageView) findViewById(R.id.right_icon);
        mLeftName = (TextView) findViewById(R.id.left_name);
        mRightName = (TextView) findViewById(R.id.right_name);
        mScoreView.setOnClickListener(new CurrentMatchInfoClick());
        mLeftView.setOnClickListener(new CurrentTeamAClick());
        mRightView.setOnClickListener(new CurrentTeamBClick());
    }

    /**
     * Recomputed on every draw from the score view's horizontal centre and the end of the left
     * branch.
     */
    private int center1x;
    private int center1y;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // super runs first, so the lines are painted over the children; the colour is reset
        // because a previous highlight pass leaves the paint in the highlight colour.
        super.dispatchDraw(canvas);
        setPaintColor(mPaint,HIHGLIGHT_DEFAULT_COLOR);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(LINE_WIDTH);

        if (mDirectionType == LINE_DIRECTION_UP_TYPE) {
            // Worked example: left view bottom 300 and branch height 60 give a vertical segment
            // from 300 to 360 and a horizontal one at 358 to the score centre; the trunk runs from
            // 356 down to 385.
            int x1 = mLeftIcon.getLeft() + mLeftIcon.getMeasuredWidth() / 2;
            int y1 = mLeftView.getBottom();
            int y2 = y1 + mLineBranchHeight;
            //计算图标之间的中控点
            center1x = mScoreView.getLeft() + mScoreView.getMeasuredWidth() / 2;
            center1y = y2;
            //左侧分叉线
            canvas.drawLine(x1, y1, x1, y2, mPaint);
            // Raised by 2 so the 4-pixel horizontal stroke meets the end of the vertical segment.
            canvas.drawLine(x1, y2 - 2, center1x, y2 - 2, mPaint);


            int x2 = mRightView.getLeft() + mRightView.getMeasuredWidth() / 2;
            int y3 = mRightView.getBottom();
            int y4 = y3+ mLineBranchHeight;
            //右侧分叉线
            canvas.drawLine(x2, y3, x2, y4, mPaint);
            canvas.drawLine(x2, y4 - 2, center1x, y4 - 2, mPaint);


            //画主干线
            int center2x = center1x;
            int center2y = y2 + mLineTrunkHeight;
            // Starting 4 pixels above center1y makes the trunk overlap the horizontal join.
            canvas.drawLine(center1x, center1y - 4, center2x, center2y, mPaint);

            //高亮线
            if(mHighlightType == LINE_HIHGLIGHT_TYPE_LEFT){
                setPaintColor(mPaint,HIHGLIGHT_COLOR);
                //左侧分叉线
                canvas.drawLine(x1, y1, x1, y2, mPaint);
                canvas.drawLine(x1, y2 - 2, center1x, y2 - 2, mPaint);
                //画主干线
                canvas.drawLine(center1x, center1y - 4, center2x, center2y, mPaint);
            }
            else if(mHighlightType == LINE_HIHGLIGHT_TYPE_RIGHT){
                setPaintColor(mPaint,HIHGLIGHT_COLOR);
                //右侧分叉线
                canvas.drawLine(x2, y3, x2, y4, mPaint);
                canvas.drawLine(x2, y4 - 2, center1x, y4 - 2, mPaint);
                //画主干线
                canvas.drawLine(center1x, center1y - 4, center2x, center2y, mPaint);
            }

        } else if (mDirectionType == LINE_DIRECTION_DOWN_TYPE) {
            // Worked example: left view top 200 gives a branch from 200 up to 140, a horizontal at
            // 138, and a trunk from 136 up to 115.
            int x1 = mLeftView.getLeft() + mLeftView.getMeasuredWidth() / 2;
            int y1 = mLeftView.getTop();
            int y2 = y1 - mLineBranchHeight;
            center1x = mScoreView.getLeft() + mScoreView.getMeasuredWidth() / 2;
            center1y = y2;
            //左侧分叉线
            canvas.drawLine(x1, y1, x1, y2, mPaint);
            // Starting 2 pixels left of the branch covers the corner where the two strokes meet.
            canvas.drawLine(x1-2, y2-2, center1x, y2 - 2, mPaint);

            int x2 = mRightView.getLeft() + mRightView.getMeasuredWidth() / 2;
            int y3 = mRightView.getTop();
            int y4 = y3 - mLineBranchHeight;
            //右侧分叉线
            canvas.drawLine(x2, y3, x2, y4, mPaint);
            canvas.drawLine(x2+2, y4 - 2, center1x, y4 - 2, mPaint);


            int center2x = center1x;
            int center2y = y2 - mLineTrunkHeight;

            canvas.drawLine(center1x, center1y - 4, center2x, center2y, mPaint);

            if(mHighlightType == LINE_HIHGLIGHT_TYPE_LEFT){
                setPaintColor(mPaint,HIHGLIGHT_COLOR);
                //左侧分叉线
                canvas.drawLine(x1, y1, x1, y2, mPaint);
                canvas.drawLine(x1-2, y2-2, center1x+2, y2 - 2, mPaint);
                //画主干线
                canvas.drawLine(center1x, center1y - 4, center2x, center2y, mPaint);
            }
            else if(mHighlightType == LINE_HIHGLIGHT_TYPE_RIGHT){
                setPaintColor(mPaint,HIHGLIGHT_COLOR);
                //右侧分叉线
                canvas.drawLine(x2, y3, x2, y4, mPaint);
                canvas.drawLine(x2+2, y4-2, center1x, y4 - 2, mPaint);
                //画主干线
                canvas.drawLine(center1x, center1y, center2x, center2y, mPaint);
            }
        }


    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse; every caller
     * passes a fixed hex constant.
     */
    private void setPaintColor(Paint paint,String color){
        paint.setColor(Color.parseColor(color));
    }
    /**
     * 设置高亮类型
     */
    public void setHighlightType(DataModel dataModel) {
        // A null or unknown winner gives NONE, since equals is called on the non-null field.
        String winner = dataModel.getWinner();
        if (stateLeft.equals(winner)) {//左侧赢了
            mHighlightType = LINE_HIHGLIGHT_TYPE_LEFT;
        } else if (stateRight.equals(winner)) {//右侧赢了
            mHighlightType = LINE_HIHGLIGHT_TYPE_RIGHT;
        } else {
            mHighlightType = LINE_HIHGLIGHT_TYPE_NONE;
        }

        // Requests a redraw so dispatchDraw applies the new highlight.
        invalidate();

    }

    /**
     * 设置左侧头像
     *
     */
    public void setLeftIcon(String leftIcon) {
        // Shows whatever Uri AppUtils.k returns for the logo string.
        mLeftIcon.setImageURI(AppUtils.k(leftIcon));
    }

    /**
     * 设置右侧头像
     *
     */
    public void setRightIcon(String rightIcon) {
        mRightIcon.setImageURI(AppUtils.k(rightIcon));
    }

    /**
     * 设置左侧国家名字
     */
    public void setLeftCountryName(String leftCountryName,int round) {
        if (mLeftName != null) {
            mLeftName.setText(leftCountryName);
        }
    }

    /**
     * 设置右侧国家名字
     */
    public void setRightCountryName(String rightCountryName,int round) {
        if (mRightName != null) {
            mRightName.setText(rightCountryName);
        }
    }

    /**
     * 设置比分
     */
    public void setMatchScore(DataModel dataModel,int round) {
        String leftScore = dataModel.fs_A;
        String rightScore = dataModel.fs_B;
        mScoreView.setTextSize(10);
        // Both scores present gives white text, for example "2 : 1"; otherwise the status or start
        // time is shown.
        if (mScoreView != null && !TextUtils.isEmpty(leftScore) && !TextUtils.isEmpty(rightScore)) {
            mScoreView.setTextColor(Color.parseColor("#FFFFFF"));
            mScoreView.setText(leftScore + " : " + rightScore);
        } else {
            // With no start time and round 1 to 6, the text is "VS"; every other case uses smaller
            // grey text.
            if (TextUtils.isEmpty(dataModel.getStart_play()) && round <= 6 && round >= 1) {
                mScoreView.setText("VS");
            } else {
                mScoreView.setTextSize(8);
                mScoreView.setTextColor(Color.parseColor("#929cad"));
                String time = getScoreText(dataModel.status);
                if (TextUtils.isEmpty(time)) {
                    // getScoreText returns null for statuses it does not know, so the start time
                    // is shown instead.
                    mScoreView.setText(dataModel.getStart_play());
                } else {
                    mScoreView.setText(getScoreText(dataModel.status));
                }
            }
        }
    }

    /**
     * Maps four known status strings to localized labels through mContext, which setViewData must
     * already have set.
     */
    private String getScoreText(String status) {
        String str_time = null;
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("Postponed")) { //延期
                str_time = mContext.getString(R.string.match_postponed);
            } else if (status.equals("Cancelled")) { //取消
                str_time = mContext.getString(R.string.match_canceled);
            } else if (status.equals("Suspended")) { //暂停
                str_time = mContext.getString(R.string.match_suspended);
            } else if (status.equals("Uncertain")) { //待定
                str_time = mContext.getString(R.string.match_un_center2);
            }
        }
        return str_time;
    }

    /**
     * mContext must be stored before setMatchScore, because getScoreText reads it; data and
     * context are kept for the click handlers.
     */
    public void setViewData(Context context, DataModel dataModel, int round) {
        mContext = context;
        mDataModel = dataModel;
        setLeftCountryName(dataModel.team_A_name, round);
        setRightCountryName(dataModel.team_B_name, round);
        setMatchScore(dataModel, round);
        setWinner(dataModel.getWinner());
        setLeftIcon(dataModel.team_A_logo);
        setRightIcon(dataModel.team_B_logo);
        setHighlightType(dataModel);
    }

    private void setWinner(String winner) {
        // Both alphas are reset first, so a reused item does not keep a previous loser's dimming.
        mLeftView.setAlpha(1.0f);
        mRightView.setAlpha(1.0f);
        if ("left".equals(winner)) {
            mRightView.setAlpha(0.5f);
        } else if ("right".equals(winner)) {
            mLeftView.setAlpha(0.5f);
        } else {
            mRightView.setAlpha(1.0f);
        }
    }

    /**
     * 获取renderview的宽度
     */
    public int getViewWidth() {
        // The left view's width is counted twice, once per side, plus the score view between them.
        return mLeftView.getMeasuredWidth() * 2 + mScoreView.getMeasuredWidth();
    }

    /**
     * 获取子view的大小
     */
    public int getChildViewWidth() {
        return mLeftView.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*控件在RenderView上的重力位置：上、中、下部*/
    public void setViewGravity(int gravity) {
        // Maps the custom GRAVITY_ constants onto android.view.Gravity values.
        if (gravity == GRAVITY_TOP) {
            setGravity(Gravity.TOP);
        } else if (gravity == GRAVITY_CENTER) {
            setGravity(Gravity.CENTER);
        } else if (gravity == GRAVITY_BOTTOM) {
            setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Opens match details only for a non-empty id other than "0"; any exception raised while
     * reading or converting the id is caught and printed.
     */
    private class CurrentMatchInfoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mContext != null) {
                try {
                    if (!TextUtils.isEmpty(mDataModel.getMatch_id().trim()) && !DEFAULT_MATCH_ID.equals(mDataModel.getMatch_id())) {
                        long match_id = Lang.toLong(mDataModel.getMatch_id());
                        // Hands the context and the detail intent to b.a.
                        b.a(mContext, TournamentDetailActivity.getIntent(mContext, match_id), null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * mContext and mDataModel are set together in setViewData, so a non-null context means team
     * A's id can be read.
     */
    private class CurrentTeamAClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mContext != null) {
                Intent intent = new Intent(mContext, TeamInfoActivity.class);
                intent.putExtra("teamId", mDataModel.getTeam_A_id());
                intent.putExtra("isGameround", true);
                b.a(mContext, intent, null);
            }
        }
    }

    /**
     * Same as the team A handler, but sends team B's id under the "teamId" extra.
     */
    private class CurrentTeamBClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mContext != null) {
                Intent intent = new Intent(mContext, TeamInfoActivity.class);
                intent.putExtra("teamId", mDataModel.getTeam_B_id());
                intent.putExtra("isGameround", true);
                b.a(mContext, intent, null);
            }
        }

    }
}
