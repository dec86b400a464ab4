/*
 * Shows the feedback form as a web page from the web base URL inside a WebFragment, below a title
 * bar. The bar's left button closes the screen, and its added right button opens CheckNetActivity.
 * Back presses go to the fragment first.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.fragment.WebFragment;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.github.mzule.activityrouter.annotation.Router;

@Router
public class FeedBackActivity extends BaseActivity {
    private static final String TAG = ApiConfig.ApiEndpoints.apiBaseUrl+"FeedBackActivity";
    private FragmentTransaction mFragmentTransaction;
    private WebFragment mWebFragment;
    private final String mUrl = ApiConfig.ApiEndpoints.webBaseUrl + "/webapp/feedback.html";
    private DeprecatedTitleView mTitle;
    private LinearLayout mRightLayout;

    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {
        @Override
        public void onLeftClick() {
            finish();
        }
    };

    private View.OnClickListener rightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(FeedBackActivity.this, CheckNetActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes ahead of
        // setContentView and here also ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
    }

    private void initView() {
        mTitle = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitle.setTitleViewListener(mTitleViewListener);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitle(getString(R.string.menu_advise));
        mRightLayout = (LinearLayout) findViewById(R.id.view_titlebar_right_layout);
        // The button view is inflated without a parent, so its layout params are given explicitly
        // when it is added: wrap width, match height.
        View view = LayoutInflater.from(context).inflate(R.layout.view_titlebar_right_img_text_btn, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRightLayout.addView(view, params);
        // The listener sits on the whole right layout, so a tap anywhere in that area opens the
        // network check screen.
        mRightLayout.setOnClickListener(rightOnClickListener);
        // On API 19 and later the title bar is padded down by the status bar height, so its
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            mTitle.setPadding(0, AppUtils.getStatusBarHeight(getApplicationContext()), 0, 0);
        }
        loadWebView();
    }

    private void loadWebView() {
        // initView calls this once, when both fields are still null, so the first branch runs: it
        // adds the fragment to web_layout and commits.
        if (mFragmentTransaction == null || mWebFragment == null) {
            mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mWebFragment = WebFragment.newInstance(mUrl);
            mFragmentTransaction.add(R.id.web_layout, mWebFragment);
            mFragmentTransaction.show(mWebFragment);
            // Allowing state loss lets the commit go through even after the activity's state has
            // been saved, at the cost of the change possibly not being restored.
            mFragmentTransaction.commitAllowingStateLoss();
        } else {
            mFragmentTransaction.show(mWebFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // If the fragment reports that it handled the press, nothing more happens; otherwise the
        // default back behaviour closes the activity.
        if (mWebFragment != null && mWebFragment.onBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }

}
