/*
 * Hosts the favourites screen: a pager holding one FavouriteFragment created with argument 0,
 * under a title bar whose back button finishes the activity. onCreate wires the pager, and
 * onResume styles the title bar.
 */
package com.ralvador.news;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.View;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.module.news.R;
import com.ralvador.news.fragment.FavouriteFragment;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.github.mzule.activityrouter.annotation.Router;

/**
 * 我的收藏列表
 */
@Router
public class FavouriteListActivity extends BaseDqdActivity {

    private FlingLeftViewPager mViewContainer;
    private FavouritePagerAdapter adapter;

    private DeprecatedTitleView.TitleViewListenerAdapter mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {
        @Override
        public void onLeftClick() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_list);
        StatusBarTextColorHelper.setLightStatusBar(this);
        mViewContainer = (FlingLeftViewPager) findViewById(R.id.base_tournament_container);
        adapter = new FavouritePagerAdapter(getSupportFragmentManager());
        mViewContainer.setAdapter(adapter);
        mViewContainer.setVisibility(View.VISIBLE);
        mViewContainer.setOffscreenPageLimit(4);
        // mTitleView is not declared here, so it comes from the superclass; its right-hand area is
        // hidden on this screen.
        mTitleView.getRightLayout().setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleView.setLeftButton(R.drawable.return_btn_style3);
        mTitleView.setTitleViewListener(mTitleViewListener);
        mTitleView.setTitle(getString(R.string.my_fav), R.dimen.lib_font_size2, R.color.lib_color_font2);
        mTitleView.setBackgroundColor(getResources().getColor(R.color.v7_font_color7));
        mTitleView.setDrivderColor(getResources().getColor(R.color.v7_font_color7));
        mTitleView.showLine(false);
    }

    private class FavouritePagerAdapter extends FragmentStatePagerAdapter {


        /**
         * The fragments are built once, when the adapter is created, and getItem hands back these
         * same instances. Since the array holds one entry, getCount is 1 and position 0 is the
         * only valid index.
         */
        Fragment[] fragments = new Fragment[]{
                FavouriteFragment.newInstance(0)
        };

        public FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }


    }

}
