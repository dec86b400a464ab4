/*
 * Builds the main screen's title bar on top of ComplexTitleView, with a head image, a left logo,
 * an edit/right text, and three tabs (news, mall, lottery/score) whose highlight is drawn by a
 * selected Button plus a visible indicator ImageView. The constructors look up all child views
 * once in init and wire their clicks to an OnMainTitleViewListener set through setListener.
 * Callers then switch the bar between modes (tabs, match title, feed, cart) by calling the show*
 * methods, which only change visibility, selection and text. The lottery tab can carry a dot badge
 * whose dismissal is written back to the stored ConfigModel, so it is not shown again.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.net.Uri;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.model.ConfigModel;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainTitleView extends ComplexTitleView {

    /**
     * Whole clickable tab containers; their visibility decides whether the tab row appears at all.
     */
    private View mNewsTabView;
    private View mMallTabView;
    private View mLotteryTabView;

    /**
     * Tab labels; exactly one is kept selected at a time by the click handlers and the showNews,
     * showMall and showLottery modes.
     */
    private Button mNewsButton;
    private Button mLotteryButton;
    private Button mMallButton;

    /**
     * Per-tab indicator images; the selected tab's image is VISIBLE and the others INVISIBLE, so
     * the row keeps its layout width.
     */
    private ImageView mNewsImageView;
    private ImageView mMallImageView;
    private ImageView mLotteryImageView;

    private SimpleDraweeView mHeadView;
    private ImageView mMarkView;
    private ImageView mLeftLogView;
    private TextView mFeedEditView;
    private TextView mTitleTextView;
    private ImageView mLogoView;

    private OnMainTitleViewListener mListener;

    /**
     * Whether the lottery tab is allowed to show, set by showGameTab and read each time a tab mode
     * is shown.
     */
    private boolean mLotteryShow;
    /**
     * Guards showLotteryBadge so that repeated calls do not bind a second badge while one is
     * displayed; cleared by hideLotteryBadge.
     */
    private boolean mLotteryBadgeShow;
    /**
     * Last badge created; stays non-null after hiding, which is how hideLotteryBadge knows a badge
     * was ever bound.
     */
    private Badge mLotteryBadge;

    /**
     * Every constructor runs init after the superclass constructor, because init finds children by
     * id and dereferences most of them without null checks.
     */
    public MainTitleView(Context context) {
        super(context);
        init();
    }

    public MainTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Looks up children and installs click listeners, then sets the initial state: news tab
     * selected with its indicator showing.
     */
    private void init() {
        mTitleTextView = (TextView) findViewById(R.id.lib_title_text);
        mLogoView = (ImageView) findViewById(R.id.lib_title_logo);
        mHeadView = (SimpleDraweeView) findViewById(R.id.lib_main_title_head);
        // Shared by the head image and the left logo, so tapping either reports onHeadClicked.
        View.OnClickListener headClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onHeadClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        mHeadView.setOnClickListener(headClickListener);
        mMarkView = (ImageView) findViewById(R.id.lib_main_title_head_mark);

        mLeftLogView = (ImageView) findViewById(R.id.lib_main_title_left_logo);
        mLeftLogView.setOnClickListener(headClickListener);

        mNewsTabView = findViewById(R.id.lib_main_title_tab_news);
        mMallTabView = findViewById(R.id.lib_main_title_tab_mall);
        mLotteryTabView = findViewById(R.id.lib_main_title_tab_game);
        // Tab handlers read the indicator and button fields that init assigns further down; this
        // works because a click can only arrive after init has finished. The highlight changes
        // only when a listener is set, so with no listener a tap leaves the tabs unchanged.
        mNewsTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onNewsTabClicked();

                    mNewsImageView.setVisibility(VISIBLE);
                    mMallImageView.setVisibility(INVISIBLE);
                    mLotteryImageView.setVisibility(INVISIBLE);

                    mNewsButton.setSelected(true);
                    mMallButton.setSelected(false);
                    mLotteryButton.setSelected(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mMallTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onMallTabClicked();

                    mNewsImageView.setVisibility(INVISIBLE);
                    mMallImageView.setVisibility(VISIBLE);
                    mLotteryImageView.setVisibility(INVISIBLE);

                    mNewsButton.setSelected(false);
                    mMallButton.setSelected(true);
                    mLotteryButton.setSelected(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Besides switching the highlight, tapping the lottery tab hides its badge and persists
        // the dismissal (hideLotteryBadge(true)).
        mLotteryTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onGameTabClicked();

                    mNewsImageView.setVisibility(INVISIBLE);
                    mMallImageView.setVisibility(INVISIBLE);
                    mLotteryImageView.setVisibility(VISIBLE);

                    mNewsButton.setSelected(false);
                    mMallButton.setSelected(false);
                    mLotteryButton.setSelected(true);
                    hideLotteryBadge(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mNewsButton = (Button) findViewById(R.id.lib_main_title_tab_btn_news);
        mMallButton = (Button) findViewById(R.id.lib_main_title_tab_btn_mall);
        mLotteryButton = (Button) findViewById(R.id.lib_main_title_tab_btn_game);
        mLotteryButton.setText(R.string.match_score);
        // A stored "show_score" of "0" hides the score button; any other value, including a
        // missing preference (default null), leaves it visible.
        if ("0".equals(PreferenceUtils.getStringPref("show_score", null))) {
            mLotteryButton.setVisibility(GONE);
        } else {
            mLotteryButton.setVisibility(VISIBLE);
        }
        mNewsButton.setSelected(true);
        mMallButton.setSelected(false);
        mLotteryButton.setSelected(false);

        mNewsImageView = (ImageView) findViewById(R.id.lib_main_title_tab_img_news);
        mMallImageView = (ImageView) findViewById(R.id.lib_main_title_tab_img_mall);
        mLotteryImageView = (ImageView) findViewById(R.id.lib_main_title_tab_img_game);
        mNewsImageView.setVisibility(VISIBLE);
        mMallImageView.setVisibility(INVISIBLE);
        mLotteryImageView.setVisibility(INVISIBLE);

        mFeedEditView = (TextView) findViewById(R.id.lib_title_feed_edit);
        // Feed edit text size is fixed at 14 dp here, overriding whatever size the layout gives
        // it.
        mFeedEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mFeedEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onFeedEditClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Null-checked, unlike most setters here, which assume init found their view.
     */
    public void setFeedEditText(String txt) {
        if (mFeedEditView != null) {
            mFeedEditView.setText(txt);
        }
    }

    /**
     * Null and empty URLs both become "", so Uri.parse never receives null.
     */
    public void setHeadView(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        Uri uri = Uri.parse(url);
        mHeadView.setImageURI(uri);
    }

    public void setHeadView(DraweeController controller) {
        mHeadView.setController(controller);
    }

    public void showMark(boolean show) {
        mMarkView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showFeedEditView(boolean show) {
        mFeedEditView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Logo and title text are mutually exclusive: true shows the logo and removes the title, false
     * does the reverse.
     */
    public void showLogo(boolean show){
        mTitleTextView.setVisibility(show ? View.GONE:View.VISIBLE);
        mLogoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Tabs and the feed edit view swap: showing the tabs removes the edit view and hiding them
     * brings it back.
     */
    public void showTabView(boolean show){
        mNewsTabView.setVisibility(show ? VISIBLE : GONE);
        mMallTabView.setVisibility(show ? VISIBLE : GONE);
        mLotteryTabView.setVisibility(show ? VISIBLE : GONE);
        mFeedEditView.setVisibility(show ? GONE : VISIBLE);
    }

    /**
     * Records whether the lottery tab may appear and tries to show its badge; showLotteryBadge
     * itself skips creation when one is already shown or the config says it was dismissed.
     */
    public void showGameTab(boolean show) {
        mLotteryShow = show;
        mLotteryTabView.setVisibility(mLotteryShow ? VISIBLE : GONE);
        showLotteryBadge();
        mLeftLogView.setVisibility(VISIBLE);
        mHeadView.setVisibility(VISIBLE);
    }

    /**
     * Tab mode with news highlighted; the lottery tab follows mLotteryShow through
     * lotteryTabViewShow rather than being forced visible.
     */
    public void showNews() {
        mLeftLogView.setVisibility(View.VISIBLE);
        mHeadView.setVisibility(View.VISIBLE);
        mCenterView.setVisibility(INVISIBLE);
        mRightView.setVisibility(View.VISIBLE);
        mNewsTabView.setVisibility(VISIBLE);
        mMallTabView.setVisibility(VISIBLE);
        lotteryTabViewShow();
        mFeedEditView.setVisibility(View.GONE);
        mNewsImageView.setVisibility(VISIBLE);
        mMallImageView.setVisibility(INVISIBLE);
        mLotteryImageView.setVisibility(INVISIBLE);
        mNewsButton.setSelected(true);
        mMallButton.setSelected(false);
        mLotteryButton.setSelected(false);
    }

    /**
     * Keeps the badge in step with the tab: a hidden lottery tab also hides the badge (without
     * persisting), and a shown tab re-runs the badge check.
     */
    public void lotteryTabViewShow() {
        mLotteryTabView.setVisibility(mLotteryShow ? VISIBLE : GONE);
        if(!mLotteryShow){
            hideLotteryBadge();
        }else {
            showLotteryBadge();
        }
    }

    /**
     * Title-only mode: the centre area shows the given text, while the left logo and right view
     * become INVISIBLE and keep their space.
     */
    public void showMatch(String title){
        mLeftLogView.setVisibility(INVISIBLE);
        mCenterView.setVisibility(View.VISIBLE);
        mLogoView.setVisibility(INVISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
        mRightView.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(title);
    }

    /**
     * Feed mode: the logo replaces the title and the tabs go INVISIBLE; the badge is hidden
     * without recording a dismissal, so a later tab mode can show it again.
     */
    public void showFeed(boolean isEdit){
        mLeftLogView.setVisibility(View.INVISIBLE);
        mCenterView.setVisibility(View.VISIBLE);
        mLogoView.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.INVISIBLE);
        mRightView.setVisibility(View.VISIBLE);
        mNewsTabView.setVisibility(View.INVISIBLE);
        mMallTabView.setVisibility(View.INVISIBLE);
        mLotteryTabView.setVisibility(View.INVISIBLE);
        hideLotteryBadge();
        mFeedEditView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Cart mode shows the title text and the edit view together with the right view, hiding tabs
     * and badge the same way showFeed does.
     */
    public void showCart(String title){
        mRightView.setVisibility(View.VISIBLE);
        mNewsTabView.setVisibility(View.INVISIBLE);
        mMallTabView.setVisibility(View.INVISIBLE);
        mLotteryTabView.setVisibility(View.INVISIBLE);
        hideLotteryBadge();
        mFeedEditView.setVisibility(View.VISIBLE);
        mCenterView.setVisibility(View.VISIBLE);
        mLogoView.setVisibility(View.INVISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(title);
    }

    /**
     * Looks the edit view up by id again instead of using mFeedEditView. The right view is shown
     * only for a non-null, non-empty title; in either case the text is set, so an empty or null
     * title also clears the old text.
     */
    public void setRightText(String title) {
        TextView edit = (TextView) findViewById(R.id.lib_title_feed_edit);
        if (edit != null) {
            if (title != null && !title.equals("")) {
                mRightView.setVisibility(View.VISIBLE);
                edit.setText(title);
            } else {
                mRightView.setVisibility(View.INVISIBLE);
                edit.setText(title);
            }
        }
    }

    /**
     * Both left-view setters use INVISIBLE, not GONE, so hiding keeps the surrounding layout in
     * place.
     */
    public void showLeft(boolean visible) {
        if (mLeftView != null) {
            mLeftView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showLeftExtra1(boolean visible) {
        if (mLeftViewExtra1 != null) {
            mLeftViewExtra1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Group and data screens use the same layout as showMatch; only the title differs.
     */
    public void showGroup(String title){
        showMatch(title);
    }

    public void showData(String title){
        showMatch(title);
    }

    /**
     * Same layout as showNews, with the mall tab highlighted instead.
     */
    public void showMall(){
        mLeftLogView.setVisibility(View.VISIBLE);
        mHeadView.setVisibility(View.VISIBLE);
        mCenterView.setVisibility(INVISIBLE);
        mRightView.setVisibility(View.VISIBLE);
        mNewsTabView.setVisibility(VISIBLE);
        mMallTabView.setVisibility(VISIBLE);
        lotteryTabViewShow();
        mFeedEditView.setVisibility(View.GONE);
        mNewsImageView.setVisibility(INVISIBLE);
        mMallImageView.setVisibility(VISIBLE);
        mLotteryImageView.setVisibility(INVISIBLE);
        mNewsButton.setSelected(false);
        mMallButton.setSelected(true);
        mLotteryButton.setSelected(false);
    }

    /**
     * Same layout as showNews, with the lottery tab highlighted; the tab itself still appears only
     * when mLotteryShow is true.
     */
    public void showLottery(){
        mLeftLogView.setVisibility(View.VISIBLE);
        mHeadView.setVisibility(View.VISIBLE);
        mCenterView.setVisibility(INVISIBLE);
        mRightView.setVisibility(View.VISIBLE);
        mNewsTabView.setVisibility(VISIBLE);
        mMallTabView.setVisibility(VISIBLE);
        lotteryTabViewShow();
        mFeedEditView.setVisibility(View.GONE);
        mNewsImageView.setVisibility(INVISIBLE);
        mMallImageView.setVisibility(INVISIBLE);
        mLotteryImageView.setVisibility(VISIBLE);
        mNewsButton.setSelected(false);
        mMallButton.setSelected(false);
        mLotteryButton.setSelected(true);
    }

    /**
     * Creates a new badge bound to the lottery tab only when none is showing and a stored config
     * exists with score_update_time_hide false. A missing config therefore means no badge. Sizes,
     * offsets and padding pass true, so the badge library reads them as dp values.
     */
    public void showLotteryBadge() {
        if (!mLotteryBadgeShow) {
            ConfigModel model = ConnectionUtils.loadObject("app_config_info", ConfigModel.class);
            if (model != null && !model.score_update_time_hide) {
                mLotteryBadge = new QBadgeView(getContext()).bindTarget(mLotteryTabView);
                mLotteryBadge.setBadgeTextSize(3f, true);
                mLotteryBadge.setGravityOffset(4f, 4f, true);
                mLotteryBadge.setBadgePadding(4f, true);
                mLotteryBadge.setShowShadow(false);
                mLotteryBadge.setBadgeBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.a_person));
                // The text is a single space rather than a count, so the badge appears as its
                // background drawable.
                mLotteryBadge.setBadgeText(" ");
                mLotteryBadgeShow = true;
            }
        }
    }

    private void hideLotteryBadge() {
        hideLotteryBadge(false);
    }

    /**
     * Hides the badge without animation and clears mLotteryBadgeShow so that a later
     * showLotteryBadge builds a fresh one. Does nothing if no badge was ever created. Only when
     * isEffective is true, which is the lottery tab click, the flag score_update_time_hide is set
     * in the stored config, and from then on showLotteryBadge skips creation.
     */
    private void hideLotteryBadge(boolean isEffective) {
        if (mLotteryBadge != null){
            mLotteryBadge.hide(false);
            mLotteryBadgeShow = false;
            // remember in the stored config that the badge was dismissed
            if(isEffective){
                ConfigModel model = ConnectionUtils.loadObject("app_config_info", ConfigModel.class);
                if(model != null){
                    model.score_update_time_hide = true;
                }
                ConnectionUtils.saveObject("app_config_info", model);
            }
        }
    }

    /**
     * The listener is handed to the superclass and also kept here, because the head, tab and edit
     * clicks in init call the OnMainTitleViewListener methods on this field.
     */
    public void setListener(OnMainTitleViewListener mListener) {
        super.setListener(mListener);
        this.mListener = mListener;
    }

    /**
     * Extends the base title listener with callbacks for the edit view, the three tabs and the
     * head; tab callbacks fire before the highlight moves.
     */
    public interface OnMainTitleViewListener extends TitleView.TitleViewListener {
        void onFeedEditClicked();

        void onNewsTabClicked();

        void onMallTabClicked();

        void onGameTabClicked();

        void onHeadClicked();
    }

}
