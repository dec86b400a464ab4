/*
 * Backs a ViewPager with a list of PagerModel entries, each holding a page view that is created
 * ahead of time. instantiateItem moves that view into the pager and calls the model's bindViews.
 * destroyItem only takes it out of the pager, so the view can be added again later.
 * getItemPosition returns POSITION_NONE, so a data change rebuilds every page. As a page listener
 * it calls bindViews again for the selected page; for that it must be registered with the pager as
 * its listener.
 */
package com.ralvador.news.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;

/**
 * A pager over ready-made page views: each {@link PagerModel} holds a page's view, its image and
 * title, and binds them when the page is shown; as the pager's page listener it binds the page
 * that gets selected again.
 */
public class BasePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Never null: both the constructor and the setter replace null with an empty list.
     */
    private LinkedList<PagerModel> mChildViews;

    public BasePagerAdapter(LinkedList<PagerModel> childViews) {
        mChildViews = childViews == null ? new LinkedList<PagerModel>() : childViews;
    }

    public LinkedList<PagerModel> getChildViews() {
        return mChildViews;
    }

    /**
     * Only swaps the list and does not call notifyDataSetChanged, so the pager shows the change
     * only once that is called.
     */
    public void setChildViews(LinkedList<PagerModel> childViews) {
        mChildViews = childViews == null ? new LinkedList<PagerModel>() : childViews;
    }

    @Override
    public int getCount() {
        return mChildViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object handed to the pager for a page is its view itself, as instantiateItem returns
        // it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PagerModel model = mChildViews.get(position);
        View view = model.childView;
        // A view can have only one parent, so it is first taken from any earlier container, or
        // addView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // Binding runs every time the page is created again, not only the first time.
        model.bindViews();
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so a
        // reordered or replaced list shows at once.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position gives a null title instead of throwing.
        if (position < 0 || position >= mChildViews.size()) {
            return null;
        }
        return mChildViews.get(position).pageTitle;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page binds it again even if it is already in the pager, so its image and
        // title are set anew.
        if (position >= 0 && position < mChildViews.size()) {
            mChildViews.get(position).bindViews();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** One page: its view, its image view, the image address and the title. */
    public static class PagerModel {
        /**
         * The view the pager shows for this page; instantiateItem needs it to be non-null.
         */
        public View childView;
        public SimpleDraweeView imageView;
        public String imgUrl;
        public String pageTitle;

        public PagerModel() {
        }

        /** Fills the page's views when the page is shown; the plain model has nothing to fill. */
        public void bindViews() {
        }

        public View getChildView() {
            return childView;
        }

        public void setChildView(View childView) {
            this.childView = childView;
        }

        public SimpleDraweeView getImageView() {
            return imageView;
        }

        public void setImageView(SimpleDraweeView imageView) {
            this.imageView = imageView;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }
    }
}
