/*
 * mPhotos is shared by the pager adapter, setSelected and finish. The adapter builds pages from
 * it, setSelected writes the current page's selection into its entry, and finish returns the whole
 * list. Changes made while paging therefore come back in the entries the caller receives.
 */
package com.ralvador.news.ui.photo.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.ThumbModel;
import com.renvato.core.R;

import java.util.ArrayList;

/**
 * Shows album photos one per page (PhotoSlideFragment), starting at the given position. A page's
 * toggle marks its photo selected; leaving hands the photos with their selection back as the result.
 */
public class PhotoShowActivity extends BaseActivity {
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_POSITION = "extra_position";

    private ArrayList<ThumbModel> mPhotos;
    private ViewPager mPager;

    /**
     * The photos travel as parcelables, and position is the page shown first.
     */
    public static Intent getIntent(Context context, ArrayList<ThumbModel> photos, int position) {
        return new Intent(context, PhotoShowActivity.class).putParcelableArrayListExtra(EXTRA_PHOTOS, photos)
                .putExtra(EXTRA_POSITION, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);
        mPhotos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
        // A missing extra gives an empty pager instead of failing in getCount.
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        mPager = findViewById(R.id.photo_pager);
        // With this behavior only the visible page is resumed. The state pager drops fragments
        // that are far off screen and rebuilds them from mPhotos.
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return PhotoSlideFragment.newInstance(mPhotos.get(position));
            }

            @Override
            public int getCount() {
                return mPhotos.size();
            }
        });
        // ViewPager clamps a position past the end to the last page; with no extra it starts at 0.
        mPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    /** The shown photo's selection, as its page's toggle sets it. */
    public void setSelected(boolean selected) {
        // Guards an empty list, where current item 0 is no valid index.
        if (mPager.getCurrentItem() < mPhotos.size()) {
            mPhotos.get(mPager.getCurrentItem()).setSelect(selected);
        }
    }

    @Override
    public void finish() {
        // Setting the result here covers every exit through finish(), including the back key, so
        // the caller always gets the list with its selections.
        setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_PHOTOS, mPhotos));
        super.finish();
    }
}
