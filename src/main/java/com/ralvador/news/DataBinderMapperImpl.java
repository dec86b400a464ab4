/*
 * Resolves data binding for this module's two bound layouts: getDataBinder turns a layout id into
 * its binding class after checking the root's tag, getLayoutId turns a tag back into a layout id,
 * and convertBrIdToString names bindable ids. collectDependencies lists the mappers of the
 * libraries this module binds against, so their layouts resolve as well.
 */
package com.ralvador.news;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.databinding.ActivityPersonalInfoCenterCustomAdBindingImpl;
import com.ralvador.news.databinding.MainFeedFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data-bound layouts to their binding classes. The root view of each layout
 * must carry the tag "layout/<name>_0"; a known layout with another tag is an error.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers for the switch; they start at 1 because the lookup answers 0 for an unknown
   * layout.
   */
  private static final int LAYOUT_ACTIVITY_PERSONAL_INFO_CENTER_CUSTOM_AD = 1;

  private static final int LAYOUT_FRAGMENT_MAIN_FEED = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.news.R.layout.activity_personal_info_center_custom_ad, LAYOUT_ACTIVITY_PERSONAL_INFO_CENTER_CUSTOM_AD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.news.R.layout.fragment_main_feed, LAYOUT_FRAGMENT_MAIN_FEED);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for a layout not in the table, so any other layout falls through
    // to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_PERSONAL_INFO_CENTER_CUSTOM_AD: {
          // The tag must match exactly; a root tagged for another layout throws below instead of
          // getting the wrong binding class.
          if ("layout/activity_personal_info_center_custom_ad_0".equals(tag)) {
            return new ActivityPersonalInfoCenterCustomAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_info_center_custom_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_MAIN_FEED: {
          if ("layout/fragment_main_feed_0".equals(tag)) {
            return new MainFeedFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_feed is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This multi-root variant only validates the first root's tag; for both layouts here it
    // returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id outside 0 to 10.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralvador.ads.sdk.DataBinderMapperImpl());
    result.add(new com.alvoro.core.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Names of the bindable variables indexed by id, 0 being "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isLeftItem");
      sKeys.put(2, "isSelected");
      sKeys.put(3, "model");
      sKeys.put(4, "news");
      sKeys.put(5, "news_base");
      sKeys.put(6, "position");
      sKeys.put(7, "score");
      sKeys.put(8, "url");
      sKeys.put(9, "viewModel");
      sKeys.put(10, "voteModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of the tag check in getDataBinder: each root tag to its layout id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_personal_info_center_custom_ad_0", com.ralvador.news.R.layout.activity_personal_info_center_custom_ad);
      sKeys.put("layout/fragment_main_feed_0", com.ralvador.news.R.layout.fragment_main_feed);
    }
  }
}
