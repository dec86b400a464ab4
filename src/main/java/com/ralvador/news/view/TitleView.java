/*
 * Builds a title bar out of a text title, a subtitle, a title image, a bottom line and two button
 * strips, one on the left and one on the right. The child views are bound once the layout is
 * inflated. Each setter then inflates button layouts into the left or right strip, either
 * replacing what is there or adding to it. Every button funnels its clicks through a small set of
 * shared listeners that forward to an optional TitleViewListener. A second mode puts a head image
 * on the left and a four-tab strip on the right, with mPosition holding the selected tab across
 * rebuilds and MainTitleListener told of tab and head clicks.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 标题栏view
 *
 */
public class TitleView extends FrameLayout {
    /**
     * These child views are bound only in onFinishInflate, so they stay null until then, and every
     * setter below needs that step to have run.
     */
    TextView mTitle;
    TextView mSubTitle;
    ImageView mTitleImage;
    LinearLayout mLeftLayout;
    LinearLayout mRightLayout;
    View mBottomLine;
    /**
     * Also set only in onFinishInflate; every method that adds a button uses it to inflate that
     * button's layout.
     */
    private LayoutInflater layoutInflater;
    /**
     * Read at click time rather than when a button is built, so the listener can be set before or
     * after the buttons are added. While it is null, clicks are silently ignored.
     */
    private TitleViewListener mTitleViewListener;
    /**
     * Receives head-image clicks and tab changes from the main-title mode; null means these events
     * are dropped.
     */
    private MainTitleListener mMainTitleListener;
    /**
     * Index of the selected main tab: 0, 1, 2 or 3, matching the values passed to onTabChecked. It
     * outlives strip rebuilds, so a freshly inflated strip reopens on the same tab.
     */
    private int mPosition = 0;
    /**
     * One shared listener instance per click role. Every button built for that role reuses it, so
     * swapping buttons never needs listeners rewired.
     */
    private OnClickListener titleOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mTitleViewListener != null) {
                mTitleViewListener.onTitleClicked();
            }
        }
    };
    /**
     * Used only by the button that setLeft1Button installs.
     */
    private OnClickListener left1OnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mTitleViewListener != null) {
                mTitleViewListener.onLeft1Clicked();
            }
        }
    };
    private OnClickListener leftOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mTitleViewListener != null) {
                mTitleViewListener.onLeftClicked();
            }
        }
    };
    private OnClickListener rightOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mTitleViewListener != null) {
                mTitleViewListener.onRightClicked();
            }
        }
    };
    private OnClickListener right1OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mTitleViewListener != null) {
                mTitleViewListener.onRight1Clicked();
            }
        }
    };

    /**
     * None of the constructors looks up children; that happens in onFinishInflate, which runs only
     * when the view is inflated from XML.
     */
    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds the child views by id from the inflated content. The casts require those ids to be on
     * views of the matching types.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.view_titlebar_title);
        mSubTitle = (TextView) findViewById(R.id.view_titlebar_sub_title);
        mTitleImage = (ImageView) findViewById(R.id.view_titlebar_title_img);
        mLeftLayout = (LinearLayout) findViewById(R.id.view_titlebar_left_layout);
        mRightLayout = (LinearLayout) findViewById(R.id.view_titlebar_right_layout);
        mBottomLine = findViewById(R.id.bottom_line);
        // Taken from this view's context, so inflated buttons get the same theme and resources as
        // the bar.
        layoutInflater = LayoutInflater.from(getContext());
        super.onFinishInflate();
    }

    /**
     * 初始化标题栏
     *
     * @param title          标题
     * @param leftImgResId   非0时显示左侧返回按钮
     * @param rightImgResId  非0时显示右侧菜单按钮
     */
    public void initTitleBar(String title, int leftImgResId, int rightImgResId) {
        // Same as the four-argument form with no extra menu view added on the right.
        initTitleBar(title, leftImgResId, rightImgResId, false);
    }

    /**
     * 初始化标题栏
     *
     * @param title 标题
     * @param left 左侧文字按钮
     * @param right 右侧文字按钮
     */
    public void initTitleBar(String title, String left, String right) {
        // Neither strip is cleared first, so calling this twice leaves two left buttons and two
        // right buttons. An empty or null label simply skips that side.
        setTitle(title);
        if (!TextUtils.isEmpty(left)) {
            // Inflated with a null parent, so any layout_ parameters on the XML root are not
            // applied. The explicit params passed to addView take their place: width wraps the
            // content, height fills the bar. The left button reuses the right text-button layout.
            Button btnLeft = (Button) layoutInflater.inflate(R.layout.view_titlebar_right_text_btn, null);
            btnLeft.setText(left);
            btnLeft.setOnClickListener(leftOnClickListener);
            LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(btnLeft, rightBtnParams);
        }
        if (!TextUtils.isEmpty(right)) {
            Button btnRight = (Button) layoutInflater.inflate(R.layout.view_titlebar_right_text_btn, null);
            btnRight.setText(right);
            btnRight.setOnClickListener(rightOnClickListener);
            LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(btnRight, rightBtnParams);
        }
    }

    /**
     * Sets only the text; visibility, the click listener and the title image are left as they
     * were.
     */
    public void initTitleBar(String title) {
        mTitle.setText(title);
    }

    /**
     * A non-empty title shows the text, makes it clickable through onTitleClicked, and hides the
     * image while keeping its space (INVISIBLE). A null or empty title hides the text completely
     * and shows the image. Either way the subtitle is removed.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setOnClickListener(titleOnClickListener);
            mTitleImage.setVisibility(View.INVISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
        mSubTitle.setVisibility(GONE);
    }

    /**
     * textSize is read in sp, e.g. 18 gives an 18sp title. It is applied only when the title is
     * non-empty; an empty title leaves the earlier size in place.
     */
    public void setTitle(String title, int textSize) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setOnClickListener(titleOnClickListener);
            mTitleImage.setVisibility(View.INVISIBLE);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
        mSubTitle.setVisibility(GONE);
    }

    /**
     * The subtitle is updated only inside the non-empty title branch. With an empty title the
     * subtitle keeps whatever visibility it already had.
     */
    public void setTitle(String title, String subTitle) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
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
     * Html.fromHtml parses the markup, so "<b>Home</b>" shows a bold "Home". Unlike
     * setTitle(String), the subtitle is left untouched.
     */
    public void setHtmlTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(Html.fromHtml(title));
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setOnClickListener(titleOnClickListener);
            mTitleImage.setVisibility(View.INVISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the image still takes up layout space.
     */
    public void showTitleImage(boolean show) {
        mTitleImage.setVisibility(show?VISIBLE:INVISIBLE);
    }

    /**
     * Clears the left strip first, so this replaces every left button. A resId of 0 just leaves
     * the strip empty. The image button is inflated from the right-side image layout.
     */
    public void setLeftButton(int imgResId) {
        mLeftLayout.removeAllViews();
        if (imgResId != 0) {
            ImageView imgBtnLeft = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            imgBtnLeft.setImageResource(imgResId);
            imgBtnLeft.setOnClickListener(leftOnClickListener);
            LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(imgBtnLeft, rightBtnParams);
        }
    }

    /**
     * Replaces the left strip with a single text button; an empty or null text only clears the
     * strip.
     */
    public void setLeftButton(String text) {
        mLeftLayout.removeAllViews();
        if (!TextUtils.isEmpty(text)) {
            Button btnRight = (Button) layoutInflater.inflate(R.layout.view_titlebar_right_text_btn, null);
            btnRight.setText(text);
            btnRight.setOnClickListener(leftOnClickListener);
            LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(btnRight, leftBtnParams);
        }
    }

    /**
     * Fills a second left slot next to the first. When exactly two children exist, index 1 is
     * removed so repeated calls replace it. With one child, e.g. a back button, the new view is
     * appended as the second. With none it becomes the first, and with three or more nothing is
     * removed. A resId of 0 performs only the removal.
     */
    public void setLeft1Button(int resId) {
        if (mLeftLayout.getChildCount()==2) {
            mLeftLayout.removeViewAt(1);
        }
        if (resId != 0) {
            ImageView imgBtnLeft = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_left1_text_btn, null);
            imgBtnLeft.setImageResource(resId);
            imgBtnLeft.setOnClickListener(left1OnClickListener);
            LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(imgBtnLeft, leftBtnParams);
        }
    }

    /**
     * 帖子详情页左侧按钮
     * @param text 按钮文字
     */
    public void setLeftButtonForThreadInfo(String text){
        // The container is added even when text is empty. Its button then keeps the layout's own
        // text and has no click listener.
        mLeftLayout.removeAllViews();
        LinearLayout linearLayout=(LinearLayout)layoutInflater.inflate(R.layout.thread_info_left_button,null);
        if (!TextUtils.isEmpty(text)) {
            Button btnLeft = (Button) linearLayout.findViewById(R.id.button);
            btnLeft.setText(text);
            btnLeft.setOnClickListener(leftOnClickListener);
        }
        LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLeftLayout.addView(linearLayout, leftBtnParams);
    }

    /**
     * Appends to the right strip without clearing it, so each call adds another menu view wired to
     * onRightClicked.
     */
    public void setRightMenuButton() {
        View rightMenuView = layoutInflater.inflate(R.layout.view_titlebar_right_menu, null);
        rightMenuView.setOnClickListener(rightOnClickListener);
        LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mRightLayout.addView(rightMenuView, rightBtnParams);
    }

    /**
     * Replaces the right strip with an image button that reports through onRightClicked; 0 only
     * clears the strip.
     */
    public void setRightButton(int imgResId) {
        mRightLayout.removeAllViews();
        if (imgResId != 0) {
            ImageView imgBtnRight = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            imgBtnRight.setImageResource(imgResId);
            imgBtnRight.setOnClickListener(rightOnClickListener);
            LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(imgBtnRight, rightBtnParams);
        }
    }

    /**
     * Same as setRightButton(int) except the click reports through onRight1Clicked.
     */
    public void setRight1Button(int imgResId) {
        mRightLayout.removeAllViews();
        if (imgResId != 0) {
            ImageView imgBtnRight = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            imgBtnRight.setImageResource(imgResId);
            imgBtnRight.setOnClickListener(right1OnClickListener);
            LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(imgBtnRight, rightBtnParams);
        }
    }

    /**
     * Returns the TextView itself, so callers can style it directly.
     */
    public TextView getTitle() {
        return mTitle;
    }

    /**
     * resId is not read; this only hides the text title and shows the title image.
     */
    public void setTitle(int resId) {
        mTitle.setVisibility(View.GONE);
        mTitleImage.setVisibility(View.VISIBLE);
    }

    /**
     * For styled text such as Spannables. Java picks this overload only for non-String arguments,
     * because a String argument matches setTitle(String) more closely. Unlike that overload, it
     * attaches no title click listener and leaves the subtitle untouched.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
            mTitleImage.setVisibility(View.INVISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One callback per click role; each is fired by the matching shared listener field above.
     */
    public interface TitleViewListener {
        public void onTitleClicked();

        public void onRightClicked();

        public void onLeftClicked();

        public void onRight1Clicked();

        public void onLeft1Clicked();
    }

    /**
     * No-op implementation of every callback, so callers can override just the ones they need.
     */
    public static class BaseTitleViewListener implements TitleViewListener {

        @Override
        public void onTitleClicked() {

        }

        @Override
        public void onRightClicked() {

        }

        @Override
        public void onLeftClicked() {

        }

        @Override
        public void onRight1Clicked() {

        }

        @Override
        public void onLeft1Clicked() {

        }

    }

    /**
     * 右侧文字按钮
     *
     * @param title 按钮文字
     * @param imgResId 为0时清空右侧按钮
     */
    public void setRightButton(String title, int imgResId) {
        // imgResId is only a switch and is never shown as an image. A non-zero value appends a
        // text button without clearing, so repeated calls stack buttons; 0 clears the whole right
        // strip.
        if (imgResId != 0) {
            Button textBtnRight = (Button) layoutInflater.inflate(R.layout.view_titlebar_comments_btn, null);
            textBtnRight.setText(title);
            textBtnRight.setVisibility(VISIBLE);
            LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 5dp base sets the padding. If dip2px returns 10 px, the horizontal padding is 20
            // px and the vertical padding is 5 px.
            int paddingLeft = AppUtils.dip2px(getContext(), 5.0F);
            textBtnRight.setPadding(paddingLeft * 2, paddingLeft / 2, paddingLeft * 2, paddingLeft / 2);
            textBtnRight.setLayoutParams(rightBtnParams);
            textBtnRight.setOnClickListener(rightOnClickListener);
            // The margin and gravity are set on the same params object that was already given to
            // setLayoutParams and is then passed to addView, so they take effect.
            rightBtnParams.rightMargin = AppUtils.dip2px(getContext(), 10.0F);
            rightBtnParams.gravity = Gravity.CENTER_VERTICAL;
            mRightLayout.addView(textBtnRight, rightBtnParams);
        } else
            mRightLayout.removeAllViews();
    }

    /**
     * Keeps a single follow button on the right. When the strip's first child is a Button, that
     * button is only restyled for the new state. Otherwise the strip is cleared and a follow
     * button is inflated, styled and wired to onRightClicked.
     */
    public void setFollowRightButton(boolean isConcerned) {
        // The check is by type only, so whatever Button sits first in the right strip is the one
        // restyled.
        if (mRightLayout.getChildCount() > 0 && mRightLayout.getChildAt(0) instanceof Button) {
            AppUtils.updateFollowState(getContext(), (Button) mRightLayout.getChildAt(0), isConcerned);
        } else {
            mRightLayout.removeAllViews();
            Button textBtnRight = (Button) layoutInflater.inflate(R.layout.view_follow_btn, null);
            AppUtils.updateFollowState(getContext(), textBtnRight, isConcerned);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = AppUtils.dip2px(getContext(), 10.0F);
            params.gravity = Gravity.CENTER_VERTICAL;
            textBtnRight.setOnClickListener(rightOnClickListener);
            mRightLayout.addView(textBtnRight, params);
        }
    }

    /**
     * Replaces the right strip with one text button; an empty or null text just clears the strip.
     */
    public void setRightButton(String text) {
        mRightLayout.removeAllViews();
        if (!TextUtils.isEmpty(text)) {
            Button btnRight = (Button) layoutInflater.inflate(R.layout.view_titlebar_right_text_btn, null);
            btnRight.setText(text);
            btnRight.setOnClickListener(rightOnClickListener);
            LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(btnRight, rightBtnParams);
        }
    }

    /**
     * Searches this view's whole tree for the mark, so it works wherever the mark was inflated. It
     * does nothing when no view with that id is present.
     */
    public void showMark(boolean show) {
        View mark = findViewById(R.id.view_titlebar_right_mark);
        if (mark != null) {
            mark.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passing null turns off all title-bar click callbacks.
     */
    public void setTitleViewListener(TitleViewListener listener) {
        this.mTitleViewListener = listener;
    }

    /**
     * Each non-zero id clears its strip and adds an image button. The ids act only as switches,
     * and the images are fixed drawables. When an id is 0, that strip keeps its current children.
     */
    public void initTitleBar(String title, int leftImgResId, int rightImgResId, boolean showMark) {
        // A String argument resolves to setTitle(String), so the subtitle is hidden here.
        setTitle(title);
        if (leftImgResId != 0) {
            mLeftLayout.removeAllViews();
            ImageView imgBtnLeft = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            // Any non-zero leftImgResId gives this same return image.
            imgBtnLeft.setImageResource(R.drawable.return_btn_style);
            imgBtnLeft.setOnClickListener(leftOnClickListener);
            LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mLeftLayout.addView(imgBtnLeft, leftBtnParams);
        }
        if (rightImgResId != 0) {
            mRightLayout.removeAllViews();
            ImageView imgBtnRight = (ImageView) layoutInflater.inflate(R.layout.view_titlebar_right_img_btn, null);
            // Any non-zero rightImgResId gives this same menu image.
            imgBtnRight.setImageResource(R.drawable.btn_menu_normal);
            imgBtnRight.setOnClickListener(rightOnClickListener);
            LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(imgBtnRight, rightBtnParams);
        }
        // Added after any right image button and independently of rightImgResId; with
        // rightImgResId 0 it is appended to the existing right children.
        if (showMark) {
            View viewMenu = layoutInflater.inflate(R.layout.view_titlebar_right_menu, null);
            viewMenu.setOnClickListener(rightOnClickListener);
            LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(viewMenu, rightBtnParams);
        }
    }

    /**
     * Callbacks for the main-title mode: the left head area and the four right tabs, indexed 0 to
     * 3.
     */
    public interface MainTitleListener {
        void onHeadImageClick();
        void onTabChecked(int position);
    }

    /**
     * Passing null turns off head and tab callbacks.
     */
    public void setMainTitleListener(MainTitleListener mainTitleListener) {
        this.mMainTitleListener = mainTitleListener;
    }

    /**
     * @param hasLeft  if true, the left shows the logo.
     * @param hasRight if true, the right has the news, mall, game and search tabs.
     */
    public void setMainTitleView(boolean hasLeft, boolean hasRight) {
        // mLeftLayout must already hold a view with id iv_logo, since its lookup result is used
        // without a null check. The right strip is cleared even when hasRight is false.
        mTitleImage.setVisibility(View.INVISIBLE);
        mLeftLayout.findViewById(R.id.iv_logo).setVisibility(hasLeft ? VISIBLE : GONE);
        LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mRightLayout.removeAllViews();
        if (hasRight) {
            LinearLayout rightView = (LinearLayout) layoutInflater.inflate(R.layout.news_view_main_title_right, null);
            // The tab fields are rebound to this newly inflated strip, so updateTabUI from now on
            // styles only the latest strip.
            btnNews = (Button) rightView.findViewById(R.id.btn_news);
            btnMall = (Button) rightView.findViewById(R.id.btn_mall);
            btnGame = (Button) rightView.findViewById(R.id.btn_game);
            ivNews = (ImageView) rightView.findViewById(R.id.iv_news);
            ivMall = (ImageView) rightView.findViewById(R.id.iv_mall);
            ivGame = (ImageView) rightView.findViewById(R.id.iv_game);
            ivSearch = (ImageView) rightView.findViewById(R.id.iv_search);
            RelativeLayout rl_news = (RelativeLayout) rightView.findViewById(R.id.rl_news);
            RelativeLayout rl_mall = (RelativeLayout) rightView.findViewById(R.id.rl_mall);
            RelativeLayout rl_game = (RelativeLayout) rightView.findViewById(R.id.rl_game);
            RelativeLayout rl_search = (RelativeLayout) rightView.findViewById(R.id.rl_search);
            // Restores the previously selected tab before any listener is attached, so this does
            // not notify MainTitleListener.
            updateTabUI(mPosition);
            // Each tab click stores its index, restyles the strip, then reports the same index
            // through onTabChecked.
            rl_news.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = 0;
                    updateTabUI(mPosition);
                    if (mMainTitleListener != null) {
                        mMainTitleListener.onTabChecked(0);
                    }
                }
            });
            rl_mall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = 1;
                    updateTabUI(mPosition);
                    if (mMainTitleListener != null) {
                        mMainTitleListener.onTabChecked(1);
                    }
                }
            });
            rl_game.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = 2;
                    updateTabUI(mPosition);
                    if (mMainTitleListener != null) {
                        mMainTitleListener.onTabChecked(2);
                    }
                }
            });
            rl_search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = 3;
                    updateTabUI(mPosition);
                    if (mMainTitleListener != null) {
                        mMainTitleListener.onTabChecked(3);
                    }
                }
            });
            mRightLayout.addView(rightView, rightBtnParams);
        }
    }

    /**
     * Null until a tab strip is inflated by setMainTitleView or initMainTitleView; updateTabUI
     * checks each one so it can run before that.
     */
    private Button btnNews, btnMall, btnGame;
    private ImageView ivNews, ivMall, ivGame, ivSearch;

    /**
     * Highlights one tab: its text turns white and its indicator becomes visible, while the other
     * texts use the 50% white color and their indicators are removed. For example, index 2 whitens
     * the game button and shows only ivGame. It never notifies MainTitleListener.
     */
    public void updateTabUI(int index) {
        // Stored before the range check, so an index outside 0 to 3 changes mPosition but leaves
        // every tab view as it was.
        mPosition = index;
        if (index == 0) {
            if (btnNews != null) {
                btnNews.setTextColor(getResources().getColor(R.color.white));
            }
            if (btnMall != null) {
                btnMall.setTextColor(getResources().getColor(R.color.white_50));
            }
            if (btnGame != null) {
                btnGame.setTextColor(getResources().getColor(R.color.white_50));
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
        } else if (index == 1) {
            if (btnMall != null) {
                btnMall.setTextColor(getResources().getColor(R.color.white));
            }
            if (btnNews != null) {
                btnNews.setTextColor(getResources().getColor(R.color.white_50));
            }
            if (btnGame != null) {
                btnGame.setTextColor(getResources().getColor(R.color.white_50));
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
        } else if (index == 2) {
            if (btnMall != null) {
                btnMall.setTextColor(getResources().getColor(R.color.white_50));
            }
            if (btnNews != null) {
                btnNews.setTextColor(getResources().getColor(R.color.white_50));
            }
            if (btnGame != null) {
                btnGame.setTextColor(getResources().getColor(R.color.white));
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
        } else if (index == 3) {
            // The search tab has no text button here, so selecting it dims all three texts and
            // shows only the search indicator.
            if (btnMall != null) {
                btnMall.setTextColor(getResources().getColor(R.color.white_50));
            }
            if (btnNews != null) {
                btnNews.setTextColor(getResources().getColor(R.color.white_50));
            }
            if (btnGame != null) {
                btnGame.setTextColor(getResources().getColor(R.color.white_50));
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
     * Switches the bar into main-title mode: the title image is hidden, the left strip is replaced
     * with a clickable head area and the right strip with the four-tab strip. The avatar is then
     * loaded.
     */
    public void initMainTitleView() {
        showTitleImage(false);
        mTitleImage.setVisibility(View.INVISIBLE);
        mLeftLayout.removeAllViews();
        LinearLayout leftView = (LinearLayout) layoutInflater.inflate(R.layout.view_main_title_left, null);
        // The whole left container is the click target, reported through onHeadImageClick.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMainTitleListener!=null) {
                    mMainTitleListener.onHeadImageClick();
                }
            }
        });
        LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLeftLayout.addView(leftView, rightBtnParams);
        mRightLayout.removeAllViews();
        LinearLayout rightView = (LinearLayout) layoutInflater.inflate(R.layout.news_view_main_title_right, null);
        // Rebinds the tab fields to this strip, replacing any set up earlier by setMainTitleView.
        btnNews = (Button) rightView.findViewById(R.id.btn_news);
        btnMall = (Button) rightView.findViewById(R.id.btn_mall);
        btnGame = (Button) rightView.findViewById(R.id.btn_game);
        ivNews = (ImageView) rightView.findViewById(R.id.iv_news);
        ivMall = (ImageView) rightView.findViewById(R.id.iv_mall);
        ivGame = (ImageView) rightView.findViewById(R.id.iv_game);
        ivSearch = (ImageView) rightView.findViewById(R.id.iv_search);
        RelativeLayout rl_news = (RelativeLayout) rightView.findViewById(R.id.rl_news);
        RelativeLayout rl_mall = (RelativeLayout) rightView.findViewById(R.id.rl_mall);
        RelativeLayout rl_game = (RelativeLayout) rightView.findViewById(R.id.rl_game);
        RelativeLayout rl_search = (RelativeLayout) rightView.findViewById(R.id.rl_search);
        // Reapplies the stored tab without notifying the listener, so rebuilding the bar keeps the
        // selection the user last had.
        updateTabUI(mPosition);
        // The tab clicks behave exactly as in setMainTitleView: store the index, restyle, then
        // notify with that index.
        rl_news.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 0;
                updateTabUI(mPosition);
                if (mMainTitleListener != null) {
                    mMainTitleListener.onTabChecked(0);
                }
            }
        });
        rl_mall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 1;
                updateTabUI(mPosition);
                if (mMainTitleListener != null) {
                    mMainTitleListener.onTabChecked(1);
                }
            }
        });
        rl_game.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 2;
                updateTabUI(mPosition);
                if (mMainTitleListener != null) {
                    mMainTitleListener.onTabChecked(2);
                }
            }
        });
        rl_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 3;
                updateTabUI(mPosition);
                if (mMainTitleListener != null) {
                    mMainTitleListener.onTabChecked(3);
                }
            }
        });
        mRightLayout.addView(rightView, rightBtnParams);
        // Must run after the left view is added, because setHeaderImage looks up the head image
        // inside mLeftLayout.
        setHeaderImage();
    }

    /**
     * Can be called again later, e.g. after login state changes, to refresh the avatar. The lookup
     * is cast and used without a null check, so mLeftLayout must then hold a SimpleDraweeView with
     * id iv_header.
     */
    public void setHeaderImage(){
        UserEntity localUser = DatabaseHelper.getLocalUser(getContext());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) mLeftLayout.findViewById(R.id.iv_header);
        // Passes the stored avatar only when AppUtils.isLogin accepts the local user, otherwise
        // null.
        simpleDraweeView.setController(AppUtils.getGifController(AppUtils.isLogin(localUser) ? localUser.getAvatar() : null));
    }

    /**
     * Selects tab 0 or 1 from code. It acts only while the right strip holds both the news and
     * mall buttons, and any other position is ignored, leaving mPosition unchanged.
     */
    public void setMainRightTabSelected(int position) {
        if (mRightLayout.findViewById(R.id.btn_news) != null && mRightLayout.findViewById(R.id.btn_mall) != null) {
            if (position == 0 || position == 1) {
                mPosition = position;
                // The views are looked up again by id instead of using the fields. The game button
                // and the search indicator are not touched here.
                Button t_btnNews = (Button) mRightLayout.findViewById(R.id.btn_news);
                Button t_btnMall = (Button) mRightLayout.findViewById(R.id.btn_mall);
                ImageView t_ivNews = (ImageView) mRightLayout.findViewById(R.id.iv_news);
                ImageView t_ivMall = (ImageView) mRightLayout.findViewById(R.id.iv_mall);
                if (position == 0) {
                    t_btnNews.setTextColor(getResources().getColor(R.color.white));
                    t_btnMall.setTextColor(getResources().getColor(R.color.white_50));
                    t_ivNews.setVisibility(View.VISIBLE);
                    t_ivMall.setVisibility(View.GONE);
                    // Unlike updateTabUI, this notifies the listener, so a caller reacting to
                    // onTabChecked also gets a callback for this selection made in code.
                    if (mMainTitleListener != null) {
                        mMainTitleListener.onTabChecked(0);
                    }
                } else if (position == 1) {
                    t_btnMall.setTextColor(getResources().getColor(R.color.white));
                    t_btnNews.setTextColor(getResources().getColor(R.color.white_50));
                    t_ivNews.setVisibility(View.GONE);
                    t_ivMall.setVisibility(View.VISIBLE);
                    if (mMainTitleListener != null) {
                        mMainTitleListener.onTabChecked(1);
                    }
                }
            }
        }
    }

    /**
     * Hiding uses GONE, so the line gives up its space in the layout.
     */
    public void showLine(boolean show) {
       mBottomLine.setVisibility(show?VISIBLE:GONE);
    }

}
