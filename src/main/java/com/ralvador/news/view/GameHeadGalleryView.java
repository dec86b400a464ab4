/*
 * Wraps a ViewPager whose adapter reads its pages straight from the banner list; setData replaces
 * that list and asks the pager to rebuild. Every touch passes through dispatchTouchEvent first. It
 * reports to the listener when a finger goes down and when it lifts or the gesture is cancelled,
 * then dispatches as usual.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.entity.GameCenterEntity;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner pictures at the top of the game centre, one page each. While a finger is on the
 * pager it tells the listener, so the refresh layout around it can step aside.
 */
public class GameHeadGalleryView extends FrameLayout {

    /**
     * Receives true when a finger goes down, and false when it lifts or the gesture is cancelled.
     */
    public interface ViewPagerInterceptTouchEventListener {
        void onIntercept(boolean isViewPageTouching);
    }

    private final ViewPager mViewPager;
    /**
     * The adapter's only data; it changes only through setData.
     */
    private final List<GameCenterEntity.BannerInfoEntity> mBanners = new ArrayList<>();
    private ViewPagerInterceptTouchEventListener mListener;

    public GameHeadGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new BannerAdapter());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPagerInterceptTouchEventListener(ViewPagerInterceptTouchEventListener listener) {
        mListener = listener;
    }

    public void setData(List<GameCenterEntity.BannerInfoEntity> banners) {
        mBanners.clear();
        if (banners != null) {
            mBanners.addAll(banners);
        }
        // Together with POSITION_NONE below, this makes the pager drop and rebuild every page, so
        // old pictures do not stay.
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the children see the event, so the listener hears of every gesture even when
        // the pager consumes it; it never changes the return value.
        if (mListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mListener.onIntercept(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mListener.onIntercept(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView picture = new SimpleDraweeView(container.getContext());
            picture.setImageURI(AppUtils.parseImageUri(mBanners.get(position).getImage_url()));
            // Each page is a full-size drawee that serves as its own key object, which
            // isViewFromObject compares by identity.
            container.addView(picture, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return picture;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged destroys and recreates all
            // pages.
            return POSITION_NONE;
        }
    }
}
