/*
 * A FrameLayout title bar that finds its child views by id in onFinishInflate, so every other
 * method depends on inflation having finished. A central title text, with an optional subtitle and
 * an image shown whenever the text is empty, sits between a left and a right LinearLayout. The
 * setters fill those layouts at runtime by inflating small button layouts, either clearing the
 * layout first or appending to it. Every inflated button uses one of a few shared click listeners,
 * which record the click through Tracker and NBSActionInstrumentation and then forward it to the
 * registered TitleViewListener, BattleTitleViewListener or MainTitleListener, if one is set. A
 * separate main-screen mode puts an avatar button on the left and four tabs on the right, whose
 * selected index is kept in mPosition and redrawn by updateTabUI.
 */
package com.ralvador.core.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.UserManager;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 标题栏
 */
public class DeprecatedTitleView extends FrameLayout {
    /**
     * Constructors only pass through to FrameLayout. The child lookups happen in onFinishInflate,
     * which Android calls only after inflation from XML, so a bar built in code without inflating
     * children leaves every view field null.
     */
    public DeprecatedTitleView(Context context) {
        super(context);
    }

    public DeprecatedTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeprecatedTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Central title text. Every text-taking setTitle variant hides it when given empty or null
     * text and shows mTitleImage in its place.
     */
    public TextView mTitle;

    /**
     * Stays hidden unless setTitle(String, String) is given both a title and a non-empty subtitle;
     * the other title setters hide it again.
     */
    TextView mSubTitle;

    /**
     * Shown when there is no title text and made INVISIBLE, not GONE, when text is shown, so it
     * keeps its space in the layout.
     */
    ImageView mTitleImage;

    /**
     * Host for left-side buttons. Several setters clear it, but setLeft1Button and the
     * three-string initTitleBar only append, so its child count depends on the order of calls.
     */
    LinearLayout mLeftLayout;

    /**
     * Host for right-side buttons, with the same clearing-versus-appending rules as the left
     * layout. setRight1Button and setFollowRightButton both inspect its current children.
     */
    LinearLayout mRightLayout;

    /**
     * The formation and tactics views below are only clickable after setBattleTitleViewListener
     * attaches their listeners.
     */
    private LinearLayout mFormationLayout;

    private LinearLayout mTacticsLayout;

    private TextView mFormationTv;

    private TextView mTacticsTv;

    /**
     * May be null if the inflated layout lacks this id; setBattleTitleName checks for null, while
     * showLine does not.
     */
    View mBottomLine;
    private View mDivider;

    private BattleTitleViewListener mBattleTitleViewListener;

    /**
     * Created in onFinishInflate. Every setter that inflates a button needs it, so none of them
     * can run before inflation.
     */
    private LayoutInflater layoutInflater;

    private TitleViewListener mTitleViewListener;

    private MainTitleListener mMainTitleListener;
    /**
     * These point at the tab views of the most recently inflated main-title right layout. They
     * stay set even after the right layout is cleared by another setter, in which case updateTabUI
     * restyles detached views.
     */
    private Button btnGame, btnMall, btnNews;
    private ImageView ivNews, ivMall, ivGame, ivSearch;

    /**
     * Selected main tab, 0 to 3, starting at 0. It outlives re-inflation of the tab layout, so
     * recreated tabs redraw with the previous selection.
     */
    private int mPosition = 0;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitle = (TextView) findViewById(R.id.view_titlebar_title);
        mSubTitle = (TextView) findViewById(R.id.view_titlebar_sub_title);

        mTitleImage = (ImageView) findViewById(R.id.view_titlebar_title_img);

        mLeftLayout = (LinearLayout) findViewById(R.id.view_titlebar_left_layout);

        mRightLayout = (LinearLayout) findViewById(R.id.view_titlebar_right_layout);
        mFormationLayout = (LinearLayout) findViewById(R.id.layout_formation);
        mTacticsLayout = (LinearLayout) findViewById(R.id.layout_tactics);
        mFormationTv = (TextView) findViewById(R.id.tv_formation);
        mTacticsTv = (TextView) findViewById(R.id.tv_tactics);
        mBottomLine = findViewById(R.id.bottom_line);
        mDivider = findViewById(R.id.title_divider);
        // Cached once from the view's context and reused for every later button inflation.
        layoutInflater = LayoutInflater.from(getContext());
        super.onFinishInflate();
    }

    /**
     * Same as the four-argument form with rightMenu false.
     */
    public void initTitleBar(String title, int leftImg, int rightImg) {
        initTitleBar(title, leftImg, rightImg, false);
    }

    /**
     * The two int arguments are only switches: any nonzero value adds the fixed return and menu
     * drawables, and the ids passed in are never shown.
     */
    public void initTitleBar(String title, int leftImg, int rightImg, boolean rightMenu) {
        setTitle(title);

        // A zero leftImg leaves the left layout untouched rather than clearing it.
        if (leftImg != 0) {
            mLeftLayout.removeAllViews();
            // Inflating with a null parent drops the layout's own root layout_* attributes, which
            // is why explicit WRAP_CONTENT by MATCH_PARENT params are supplied when adding.
            ImageView btn = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            btn.setImageResource(R.drawable.return_btn_style);
            btn.setOnClickListener(leftOnClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(btn, layoutParams);
        }

        if (rightImg != 0) {
            mRightLayout.removeAllViews();
            ImageView imageButton = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            imageButton.setImageResource(R.drawable.btn_menu_normal);
            imageButton.setOnClickListener(rightOnClickListener);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(imageButton, layoutParams2);
        }

        // The menu is appended without clearing. With a nonzero rightImg and rightMenu true, the
        // right layout ends with two children: the image button first, then the menu.
        if (rightMenu) {
            View menu = layoutInflater.inflate(R.layout.view_titlebar_right_menu, null);
            menu.setOnClickListener(rightOnClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(menu, layoutParams);
        }
    }

    /**
     * Neither layout is cleared first, so each call adds more buttons to the layouts.
     */
    public void initTitleBar(String title, String leftBtn, String rightBtn) {
        setTitle(title);

        if (!TextUtils.isEmpty(leftBtn)) {
            TextView btn = (TextView) layoutInflater.inflate(R.layout.view_titlebar_right_text_btn, null);
            btn.setText(leftBtn);
            btn.setOnClickListener(leftOnClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(btn, layoutParams);
        }

        if (!TextUtils.isEmpty(rightBtn)) {
            TextView btn = (TextView) layoutInflater.inflate(R.layout.view_titlebar_right_text_btn, null);
            btn.setText(rightBtn);
            btn.setOnClickListener(rightOnClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(btn, layoutParams);
        }
    }

    /**
     * Only replaces the text. Visibility, the click listener and the subtitle are left as they
     * were, so a title hidden by an earlier empty setTitle stays hidden.
     */
    public void initTitleBar(String title) {
        mTitle.setText(title);
    }

    /**
     * With text: shows it, makes it forward clicks to onTitleClick and hides the title image.
     * Without text: hides the title and shows the image. Both paths hide the subtitle.
     */
    public void setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTitle.setText(text);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setOnClickListener(titleOnClickListener);
            mTitleImage.setVisibility(View.INVISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
        mSubTitle.setVisibility(View.GONE);
    }

    /**
     * 设置标题，并设置颜色
     *
     * @param text  标题
     * @param color 颜色
     */
    public void setTitleWithColor(String text, int color) {
        setTitleWithColor(text, color, false);
    }

    /**
     * color is an already resolved color int, unlike the four-argument setTitle, which takes a
     * color resource id. The typeface is reset to NORMAL when bold is false, so an earlier bold
     * title does not carry over.
     */
    public void setTitleWithColor(String text, int color, boolean bold) {
        if (!TextUtils.isEmpty(text)) {
            mTitle.setText(text);
            mTitle.setTextColor(color);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setOnClickListener(titleOnClickListener);
            mTitleImage.setVisibility(View.INVISIBLE);
            if (bold) {
                mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
        mSubTitle.setVisibility(View.GONE);
    }

    /**
     * 设置标题是否能点击
     *
     * @param clickable 是否可点击
     */
    public void setTitleClickable(boolean clickable) {
        mTitle.setClickable(clickable);
    }

    /**
     * 设置标题，并设置字号大小
     *
     * @param text     标题
     * @param dimenSet 字号
     */
    public void setTitle(String text, int dimenSet) {
        if (!TextUtils.isEmpty(text)) {
            mTitle.setText(text);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setOnClickListener(titleOnClickListener);
            mTitleImage.setVisibility(View.INVISIBLE);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, dimenSet);
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
        mSubTitle.setVisibility(View.GONE);
    }

    /**
     * 设置标题，并设置颜色和大小
     *
     * @param text     标题
     * @param dimenSet 字号
     * @param color    颜色
     */
    public void setTitle(String text, int dimenSet, int color) {
        setTitle(text, dimenSet, color, false);
    }

    /**
     * Here dimenSet and color are resource ids resolved through getResources(). The dimension
     * comes back in pixels, hence COMPLEX_UNIT_PX, so an id whose value is 18dp on a 3x screen
     * gives 54px text. Text size and color are only applied when text is non-empty.
     */
    public void setTitle(String text, int dimenSet, int color, boolean bold) {
        if (!TextUtils.isEmpty(text)) {
            mTitle.setText(text);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setOnClickListener(titleOnClickListener);
            mTitleImage.setVisibility(View.INVISIBLE);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenSet));
            mTitle.setTextColor(getResources().getColor(color));
            if (bold) {
                mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
        mSubTitle.setVisibility(View.GONE);
    }

    /**
     * The subtitle is only shown when both strings are non-empty. When the title is empty, the
     * subtitle's visibility is left unchanged, unlike the other setters, which hide it.
     */
    public void setTitle(String text, String subTitle) {
        if (!TextUtils.isEmpty(text)) {
            mTitle.setText(text);
            if (!TextUtils.isEmpty(subTitle)) {
                mSubTitle.setText(subTitle);
                mSubTitle.setVisibility(View.VISIBLE);
            } else {
                mSubTitle.setVisibility(View.GONE);
            }
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setOnClickListener(titleOnClickListener);
            mTitleImage.setVisibility(View.INVISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the string as HTML markup through Html.fromHtml before display. The subtitle's
     * visibility is not touched.
     */
    public void setHtmlTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTitle.setText(Html.fromHtml(text));
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setOnClickListener(titleOnClickListener);
            mTitleImage.setVisibility(View.INVISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
    }

    public void showTitleImage(boolean show) {
        mTitleImage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Clears the left layout first, so a zero resId simply removes every left button.
     */
    public void setLeftButton(int resId) {
        mLeftLayout.removeAllViews();
        if (resId != 0) {
            ImageView btn = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            btn.setImageResource(resId);
            btn.setOnClickListener(leftOnClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(btn, layoutParams);
        }
    }

    public void setLeftButton(String leftBtn) {
        mLeftLayout.removeAllViews();
        if (!TextUtils.isEmpty(leftBtn)) {
            TextView btn = (TextView) layoutInflater.inflate(R.layout.view_titlebar_right_text_btn, null);
            btn.setText(leftBtn);
            btn.setOnClickListener(leftOnClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(btn, layoutParams);
        }
    }

    /**
     * Appends a second left icon that reports to onLeft1Click. When the layout already holds
     * exactly two children, the one at index 1 is removed first, so repeated calls swap the icon:
     * [back, icon] becomes [back, newIcon]. A zero resId with two children just removes the second
     * one. With any other count nothing is removed.
     */
    public void setLeft1Button(int resId) {
        if (mLeftLayout.getChildCount() == 2) {
            mLeftLayout.removeViewAt(1);
        }
        if (resId != 0) {
            ImageView btn = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_left1_text_btn, null);
            btn.setImageResource(resId);
            btn.setOnClickListener(left1OnClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(btn, layoutParams);
        }
    }

    public void setDrivderColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    /**
     * The inflated container is added even when btnTitle is empty. In that case its inner button
     * keeps its layout text and has no click listener.
     */
    public void setLeftButtonForThreadInfo(String btnTitle) {
        mLeftLayout.removeAllViews();
        LinearLayout leftButton = (LinearLayout) layoutInflater.inflate(R.layout.thread_info_left_button, null);
        if (!TextUtils.isEmpty(btnTitle)) {
            Button btn = (Button) leftButton.findViewById(R.id.button);
            btn.setText(btnTitle);
            btn.setOnClickListener(leftOnClickListener);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLeftLayout.addView(leftButton, layoutParams);
    }

    /**
     * Appends without clearing, so each call adds another menu view.
     */
    public void setRightMenuButton() {
        View menu = layoutInflater.inflate(R.layout.view_titlebar_right_menu, null);
        menu.setOnClickListener(rightOnClickListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRightLayout.addView(menu, layoutParams);
    }

    /**
     * Clears the right layout first; a zero resId leaves it empty.
     */
    public void setRightButton(int resId) {
        mRightLayout.removeAllViews();
        if (resId != 0) {
            ImageView btn = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            btn.setImageResource(resId);
            btn.setOnClickListener(rightOnClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(btn, layoutParams);
        }
    }

    /**
     * Places an extra icon at index 0, to the left of the existing right button, reporting to
     * onRight1Click. With exactly two children the one at index 0 is removed first, so repeated
     * calls replace only this leading icon.
     */
    public void setRight1Button(int resId) {
        if (mRightLayout.getChildCount() == 2) {
            mRightLayout.removeViewAt(0);
        }
        if (resId != 0) {
            ImageView btn = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            btn.setImageResource(resId);
            btn.setOnClickListener(right1OnClickListener);
            btn.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRightLayout.addView(btn, 0);
        }
    }

    public TextView getTitle() {
        return mTitle;
    }

    public void setTitle(int resId) {
        mTitle.setVisibility(View.GONE);
        mTitleImage.setVisibility(View.VISIBLE);
    }

    public void setTitle(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            mTitle.setText(charSequence);
            mTitle.setVisibility(View.VISIBLE);
            mTitleImage.setVisibility(View.INVISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * resId is the button background and also the switch: zero leaves the right layout cleared and
     * empty. Unlike the other text buttons, this one wraps its height and is centred vertically
     * with a right margin.
     */
    public void setRightButton(String rightBtn, int resId) {
        mRightLayout.removeAllViews();
        if (resId != 0) {
            TextView btn = (TextView) layoutInflater.inflate(R.layout.view_titlebar_comments_btn, null);
            btn.setText(rightBtn);
            btn.setVisibility(View.VISIBLE);
            btn.setBackgroundResource(resId);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With p the pixel size of 5dp, the horizontal padding is 2p and the vertical padding
            // is p/2 by integer division; for example p = 15 gives 30 and 7.
            int padding = DensityUtil.dip2px(getContext(), 5.0f);
            btn.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
            btn.setLayoutParams(layoutParams);
            btn.setOnClickListener(rightOnClickListener);
            // The margin and gravity are set on the same params object passed to addView, so they
            // still take effect although setLayoutParams ran before them.
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 10.0f);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            mRightLayout.addView(btn, layoutParams);
        }
    }

    /**
     * Always adds the button, even for empty text, and clears any background from the inflated
     * layout so only the colored text shows.
     */
    public void setRightButtonWithColor(String rightBtn, int color) {
        mRightLayout.removeAllViews();
        TextView btn = (TextView) layoutInflater.inflate(R.layout.view_titlebar_comments_btn, null);
        btn.setText(rightBtn);
        btn.setVisibility(View.VISIBLE);
        btn.setTextColor(color);
        btn.setBackground(null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DensityUtil.dip2px(getContext(), 5.0f);
        btn.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        btn.setLayoutParams(layoutParams);
        btn.setOnClickListener(rightOnClickListener);
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 10.0f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mRightLayout.addView(btn, layoutParams);
    }

    public void setRightButton(String rightBtn, int textColor, int resId) {
        mRightLayout.removeAllViews();
        if (resId != 0) {
            TextView btn = (TextView) layoutInflater.inflate(R.layout.view_titlebar_comments_btn, null);
            btn.setText(rightBtn);
            btn.setTextColor(textColor);
            btn.setVisibility(View.VISIBLE);
            btn.setBackgroundResource(resId);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = DensityUtil.dip2px(getContext(), 5.0f);
            btn.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
            btn.setLayoutParams(layoutParams);
            btn.setOnClickListener(rightOnClickListener);
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 10.0f);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            mRightLayout.addView(btn, layoutParams);
        }
    }

    /**
     * When the first right child is already a Button, it is restyled in place through
     * AppUtils.updateFollowButton and keeps its listener. Otherwise the right layout is cleared
     * and a fresh follow button is inflated and styled the same way.
     */
    public void setFollowRightButton(boolean isHighLight) {
        if (mRightLayout.getChildCount() > 0 && mRightLayout.getChildAt(0) instanceof Button) {
            AppUtils.updateFollowButton(getContext(), (Button) mRightLayout.getChildAt(0), isHighLight);
        } else {
            mRightLayout.removeAllViews();
            Button rightBtn = (Button) layoutInflater.inflate(R.layout.view_follow_btn, null);
            AppUtils.updateFollowButton(getContext(), rightBtn, isHighLight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 10.0f);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            rightBtn.setOnClickListener(rightOnClickListener);
            mRightLayout.addView(rightBtn, layoutParams);
        }
    }

    public void setRightButton(String rightBtn) {
        mRightLayout.removeAllViews();
        if (!TextUtils.isEmpty(rightBtn)) {
            TextView btn = (TextView) layoutInflater.inflate(R.layout.view_titlebar_right_text_btn, null);
            btn.setText(rightBtn);
            btn.setOnClickListener(rightOnClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(btn, layoutParams);
        }
    }

    /**
     * Always adds one image button and marks it selected when downloaded is true, so any
     * state-dependent drawable in that layout decides the icon.
     */
    public void setRightButton(boolean downloaded) {
        mRightLayout.removeAllViews();
        ImageView btn = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_btn, null);
        btn.setOnClickListener(rightOnClickListener);
        btn.setSelected(downloaded);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRightLayout.addView(btn, layoutParams);
    }

    /**
     * Title clicks reach onTitleClick. Each shared listener below has the same shape: the click is
     * recorded by Tracker and NBSActionInstrumentation even when no listener is registered, and
     * the enter and exit calls bracket the forwarding.
     */
    private View.OnClickListener titleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mTitleViewListener != null) {
                mTitleViewListener.onTitleClick();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Used only by setLeft1Button's icon.
     */
    private View.OnClickListener left1OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mTitleViewListener != null) {
                mTitleViewListener.onLeft1Click();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Shared by every left button the setters create, except the main-screen avatar button.
     */
    private View.OnClickListener leftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mTitleViewListener != null) {
                mTitleViewListener.onLeftClick();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Shared by most right buttons, including menu, text, follow and download buttons, so
     * onRightClick cannot tell which kind was tapped.
     */
    private OnClickListener rightOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mTitleViewListener != null) {
                mTitleViewListener.onRightClick();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private OnClickListener right1OnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mTitleViewListener != null) {
                mTitleViewListener.onRight1Click();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * The two battle listeners report to mBattleTitleViewListener, not to mTitleViewListener.
     */
    private OnClickListener mFormationOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mBattleTitleViewListener != null) {
                mBattleTitleViewListener.onFormationClick();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private OnClickListener mTacticsOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mBattleTitleViewListener != null) {
                mBattleTitleViewListener.onTacticsClick();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Looked up on each call, and silently ignored when the layout has no mark view.
     */
    public void showMark(boolean show) {
        View markView = findViewById(R.id.view_titlebar_right_mark);
        if (markView != null) {
            markView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setTitleViewListener(TitleViewListener titleViewListener) {
        this.mTitleViewListener = titleViewListener;
    }

    /**
     * Registering the listener is also what attaches the formation and tactics click handlers, so
     * those views do nothing until this is called.
     */
    public void setBattleTitleViewListener(BattleTitleViewListener battleTitleViewListener) {
        this.mBattleTitleViewListener = battleTitleViewListener;
        mFormationLayout.setOnClickListener(mFormationOnClickListener);
        mTacticsLayout.setOnClickListener(mTacticsOnClickListener);
    }

    /**
     * Also hides the bottom line. A null or empty name is formatted as an empty string into the
     * formation or tactics template, so the template never receives null.
     */
    public void setBattleTitleName(boolean isFormation, String name) {
        if (mBottomLine != null) mBottomLine.setVisibility(View.GONE);
        if (isFormation)
            mFormationTv.setText(String.format(getResources().getString(R.string.battle_formation_title), TextUtils.isEmpty(name) ? "" : name));
        else
            mTacticsTv.setText(String.format(getResources().getString(R.string.battle_tactics_title), TextUtils.isEmpty(name) ? "" : name));
    }

    public void setMainTitleListener(MainTitleListener mainTitleListener) {
        this.mMainTitleListener = mainTitleListener;
    }

    /**
     * Expects a view with id iv_logo inside the left layout, such as one left by an earlier
     * main-title setup; it is used without a null check. The right layout is always cleared, and
     * the tab layout is rebuilt only when isShowRightLayout is true.
     */
    public void setMainTitleView(boolean isPost, boolean isShowRightLayout) {
        mTitleImage.setVisibility(View.INVISIBLE);
        View ivLogo = mLeftLayout.findViewById(R.id.iv_logo);
        if (isPost) {
            ivLogo.setVisibility(View.VISIBLE);
        } else {
            ivLogo.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mRightLayout.removeAllViews();
        if (isShowRightLayout) {
            LinearLayout rightLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_main_title_right, null);
            btnNews = (Button) rightLayout.findViewById(R.id.btn_news);
            btnMall = (Button) rightLayout.findViewById(R.id.btn_mall);
            btnGame = (Button) rightLayout.findViewById(R.id.btn_game);
            ivNews = (ImageView) rightLayout.findViewById(R.id.iv_news);
            ivMall = (ImageView) rightLayout.findViewById(R.id.iv_mall);
            ivGame = (ImageView) rightLayout.findViewById(R.id.iv_game);
            ivSearch = (ImageView) rightLayout.findViewById(R.id.iv_search);
            FrameLayout btnContainer1 = (FrameLayout) rightLayout.findViewById(R.id.rl_news);
            FrameLayout btnContainer2 = (FrameLayout) rightLayout.findViewById(R.id.rl_mall);
            RelativeLayout btnContainer3 = (RelativeLayout) rightLayout.findViewById(R.id.rl_game);
            RelativeLayout btnContainer4 = (RelativeLayout) rightLayout.findViewById(R.id.rl_search);

            // Applies the remembered mPosition right after the tab views are bound, before any
            // tap, so the rebuilt tabs match the previous selection.
            updateTabUI(mPosition);
            // Each of the four tab containers stores its fixed index (0 news, 1 mall, 2 game, 3
            // search), redraws the tabs, then notifies onTabSelected with that index.
            btnContainer1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mPosition = 0;
                    updateTabUI(mPosition);
                    if (mMainTitleListener != null) {
                        mMainTitleListener.onTabSelected(0);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            btnContainer2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mPosition = 1;
                    updateTabUI(mPosition);
                    if (mMainTitleListener != null) {
                        mMainTitleListener.onTabSelected(1);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            btnContainer3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mPosition = 2;
                    updateTabUI(mPosition);
                    if (mMainTitleListener != null) {
                        mMainTitleListener.onTabSelected(2);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            btnContainer4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mPosition = 3;
                    updateTabUI(mPosition);
                    if (mMainTitleListener != null) {
                        mMainTitleListener.onTabSelected(3);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mRightLayout.addView(rightLayout, layoutParams);
        }
    }

    /**
     * Stores position in mPosition even when it is outside 0 to 3, in which case nothing is
     * restyled. Each null check covers the tab fields being unset before a main-title layout has
     * been inflated.
     */
    public void updateTabUI(int position) {
        mPosition = position;
        // Exactly one case runs: the chosen tab's text turns white and only its indicator is
        // shown. The others get the normal color and hidden indicators.
        if (position == 0) {
            if (btnNews != null) {
                btnNews.setTextColor(getResources().getColor(R.color.kit_white));
            }
            if (btnMall != null) {
                btnMall.setTextColor(getResources().getColor(R.color.title_right_normal));
            }
            if (btnGame != null) {
                btnGame.setTextColor(getResources().getColor(R.color.title_right_normal));
            }
            if (ivNews != null) {
                ivNews.setVisibility(View.VISIBLE);
            }
            if (ivMall != null) {
                ivMall.setVisibility(View.GONE);
            }
            if (ivGame != null) {
                ivGame.setVisibility(View.GONE);
            }
            if (ivSearch != null) {
                ivSearch.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            if (btnMall != null) {
                btnMall.setTextColor(getResources().getColor(R.color.kit_white));
            }
            if (btnNews != null) {
                btnNews.setTextColor(getResources().getColor(R.color.title_right_normal));
            }
            if (btnGame != null) {
                btnGame.setTextColor(getResources().getColor(R.color.title_right_normal));
            }
            if (ivMall != null) {
                ivMall.setVisibility(View.VISIBLE);
            }
            if (ivNews != null) {
                ivNews.setVisibility(View.GONE);
            }
            if (ivGame != null) {
                ivGame.setVisibility(View.GONE);
            }
            if (ivSearch != null) {
                ivSearch.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            if (btnMall != null) {
                btnMall.setTextColor(getResources().getColor(R.color.title_right_normal));
            }
            if (btnNews != null) {
                btnNews.setTextColor(getResources().getColor(R.color.title_right_normal));
            }
            if (btnGame != null) {
                btnGame.setTextColor(getResources().getColor(R.color.kit_white));
            }
            if (ivMall != null) {
                ivMall.setVisibility(View.GONE);
            }
            if (ivNews != null) {
                ivNews.setVisibility(View.GONE);
            }
            if (ivGame != null) {
                ivGame.setVisibility(View.VISIBLE);
            }
            if (ivSearch != null) {
                ivSearch.setVisibility(View.GONE);
            }
        } else if (position == 3) {
            if (btnMall != null) {
                btnMall.setTextColor(getResources().getColor(R.color.title_right_normal));
            }
            if (btnNews != null) {
                btnNews.setTextColor(getResources().getColor(R.color.title_right_normal));
            }
            if (btnGame != null) {
                btnGame.setTextColor(getResources().getColor(R.color.title_right_normal));
            }
            if (ivMall != null) {
                ivMall.setVisibility(View.GONE);
            }
            if (ivNews != null) {
                ivNews.setVisibility(View.GONE);
            }
            if (ivGame != null) {
                ivGame.setVisibility(View.GONE);
            }
            if (ivSearch != null) {
                ivSearch.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds both sides for the main screen: the left layout gets an avatar button reporting to
     * onMainLeftClick, and the right layout gets the four tabs. It ends by loading the avatar,
     * which needs the left layout to be in place first.
     */
    public void initMainTitleView() {
        showTitleImage(false);
        mTitleImage.setVisibility(View.INVISIBLE);
        mLeftLayout.removeAllViews();

        LinearLayout leftButton = (LinearLayout) layoutInflater.inflate(R.layout.view_main_title_left, null);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mMainTitleListener != null) {
                    mMainTitleListener.onMainLeftClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This one params object is passed to both addView calls, so the left button and the tab
        // layout share it and a later change to one changes the other.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLeftLayout.addView(leftButton, layoutParams);


        mRightLayout.removeAllViews();
        LinearLayout rightLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_main_title_right, null);
        btnNews = (Button) rightLayout.findViewById(R.id.btn_news);
        btnMall = (Button) rightLayout.findViewById(R.id.btn_mall);
        btnGame = (Button) rightLayout.findViewById(R.id.btn_game);
        ivNews = (ImageView) rightLayout.findViewById(R.id.iv_news);
        ivMall = (ImageView) rightLayout.findViewById(R.id.iv_mall);
        ivGame = (ImageView) rightLayout.findViewById(R.id.iv_game);
        ivSearch = (ImageView) rightLayout.findViewById(R.id.iv_search);
        FrameLayout btnContainer1 = (FrameLayout) rightLayout.findViewById(R.id.rl_news);
        FrameLayout btnContainer2 = (FrameLayout) rightLayout.findViewById(R.id.rl_mall);
        RelativeLayout btnContainer3 = (RelativeLayout) rightLayout.findViewById(R.id.rl_game);
        RelativeLayout btnContainer4 = (RelativeLayout) rightLayout.findViewById(R.id.rl_search);
        updateTabUI(mPosition);
        btnContainer1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPosition = 0;
                updateTabUI(mPosition);
                if (mMainTitleListener != null) {
                    mMainTitleListener.onTabSelected(0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btnContainer2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPosition = 1;
                updateTabUI(mPosition);
                if (mMainTitleListener != null) {
                    mMainTitleListener.onTabSelected(1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btnContainer3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPosition = 2;
                updateTabUI(mPosition);
                if (mMainTitleListener != null) {
                    mMainTitleListener.onTabSelected(2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnContainer4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPosition = 3;
                updateTabUI(mPosition);
                if (mMainTitleListener != null) {
                    mMainTitleListener.onTabSelected(3);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mRightLayout.addView(rightLayout, layoutParams);

        setHeaderImage();
    }

    /**
     * Requires an iv_header view inside the left layout, as added by initMainTitleView. The user
     * entity is only dereferenced when logged in; otherwise null is passed to buildController for
     * the avatar.
     */
    public void setHeaderImage() {
        UserEntity userEntity = UserManager.getInstance().getUser();
        UnifyImageView iv = (UnifyImageView) mLeftLayout.findViewById(R.id.iv_header);
        iv.setController(ImageLoader.buildController(UserManager.getInstance().isLogin() ? userEntity.getAvatar() : null));
    }

    /**
     * A narrower tab switch that only handles news (0) and mall (1). It returns without changes
     * when those buttons are absent from the right layout or for any other position.
     */
    public void setMainRightTabSelected(int position) {
        View newsView = mRightLayout.findViewById(R.id.btn_news);
        View mallView = mRightLayout.findViewById(R.id.btn_mall);
        if (newsView == null || mallView == null) {
            return;
        }
        if (position != 0 && position != 1) {
            return;
        }
        mPosition = position;
        // These locals shadow the tab fields and are looked up fresh from the right layout, so
        // they reflect what is actually attached now.
        Button btnNews, btnMall;
        btnNews = (Button) mRightLayout.findViewById(R.id.btn_news);
        btnMall = (Button) mRightLayout.findViewById(R.id.btn_mall);
        ImageView ivNews, ivMall;
        ivNews = (ImageView) mRightLayout.findViewById(R.id.iv_news);
        ivMall = (ImageView) mRightLayout.findViewById(R.id.iv_mall);
        // Unselected text uses white_50 here rather than the title_right_normal color updateTabUI
        // uses. The game and search indicators are left as they were.
        if (position == 0) {
            btnNews.setTextColor(getResources().getColor(R.color.kit_white));
            btnMall.setTextColor(getResources().getColor(R.color.white_50));
            ivNews.setVisibility(View.VISIBLE);
            ivMall.setVisibility(View.GONE);
            // Only the news case notifies onTabSelected; selecting mall through this method
            // updates the UI and mPosition but sends no callback.
            if (mMainTitleListener != null) {
                mMainTitleListener.onTabSelected(0);
            }
        } else if (position == 1) {
            btnMall.setTextColor(getResources().getColor(R.color.kit_white));
            btnNews.setTextColor(getResources().getColor(R.color.white_50));
            ivNews.setVisibility(View.GONE);
            ivMall.setVisibility(View.VISIBLE);
        }
    }

    public void showLine(boolean isShow) {
        mBottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the bar transparent and hides the bottom line.
     */
    public void setLoginStyle() {
        setBackgroundColor(getResources().getColor(R.color.lib_transparent));
        showLine(false);
    }

    /**
     * Combines a plain setTitle with the login style.
     */
    public void setNewsDetailStyle(String title) {
        setTitle(title);
        setLoginStyle();
    }

    /**
     * Always adds the button, with no empty-text check and no extra padding, centred vertically
     * with a 10dp right margin.
     */
    public void setNewsDetailRightButton(String rightBtn) {
        mRightLayout.removeAllViews();
        TextView btn = (TextView) layoutInflater.inflate(R.layout.view_news_titlebar_comments_btn, null);
        btn.setText(rightBtn);
        btn.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn.setOnClickListener(rightOnClickListener);
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 10.0f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mRightLayout.addView(btn, layoutParams);
    }

    /**
     * Exposes the right layout itself. Views added or removed through it change the child counts
     * that setRight1Button and setFollowRightButton inspect.
     */
    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    /**
     * Receives the clicks forwarded by the shared listeners. Each method matches one listener:
     * left, right, title, and the secondary left and right icons.
     */
    public interface TitleViewListener {
        /**
         * 左侧按钮点击事件
         */
        void onLeftClick();

        /**
         * 右侧按钮点击事件
         */
        void onRightClick();

        /**
         * Fired by taps on the title only after a text-taking setTitle variant has attached the
         * listener. setTitle(CharSequence) and initTitleBar(String) do not attach it.
         */
        void onTitleClick();

        void onLeft1Click();

        void onRight1Click();
    }

    /**
     * No-op implementation so callers can override only the callbacks they care about.
     */
    public static class TitleViewListenerAdapter implements TitleViewListener {
        @Override
        public void onLeftClick() {

        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onTitleClick() {

        }

        @Override
        public void onLeft1Click() {

        }

        @Override
        public void onRight1Click() {

        }
    }

    /**
     * Set through setBattleTitleViewListener, which also enables the formation and tactics clicks.
     */
    public interface BattleTitleViewListener {
        /**
         * 阵型点击事件
         */
        void onFormationClick();

        /**
         * 战术点击事件
         */
        void onTacticsClick();
    }

    /**
     * Drives the main-screen mode. onTabSelected receives 0 to 3 from tab taps, but only 0 from
     * setMainRightTabSelected.
     */
    public interface MainTitleListener {
        void onMainLeftClick();

        void onTabSelected(int position);
    }

}
