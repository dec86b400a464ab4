/*
 * Resolves the data binding class for this module's single bindable layout,
 * ads_activity_download_manager. A layout resource id is first mapped to an internal code through
 * layoutIdMap. The root view's tag is then checked against a fixed string before the binding is
 * constructed. getLayoutId performs the reverse lookup from tag to resource id, and
 * collectDependencies adds the base adapters mapper from the data binding library.
 */
package com.ralvador.ads.sdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.ads.sdk.databinding.AdsActivityDownloadManagerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must stay above zero, since layoutIdMap reports 0 for ids it does not hold.
   */
  private static final int layoutCode = 1;

  private static final SparseIntArray layoutIdMap = new SparseIntArray(1);
  static {
    layoutIdMap.put(R.layout.ads_activity_download_manager, layoutCode);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    return BrIdMap.brIds.get(id);
  }


  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so ids from other layouts fail the check
    // below and fall through to return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case  layoutCode: {
          // The tag must equal the string stored in LayoutIdMap, so a change to the tag has to be
          // made in both places.
          if ("layout/ads_activity_download_manager_0".equals(tag)) {
            return new AdsActivityDownloadManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ads_activity_download_manager is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag yields null from the HashMap, which is turned into 0, the same "not found"
    // value that layoutIdMap uses.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if (localizedLayoutId > 0) {
      // For this layout the tag is only checked for null, and no binding is constructed, so every
      // call returns null or throws.
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);

    static {
      layoutIds.put("layout/ads_activity_download_manager_0", R.layout.ads_activity_download_manager);
    }
  }
  private static class BrIdMap {
    static final SparseArray<String> brIds = new SparseArray<String>(1);

    static {
      // Id 0 maps to the name _all in convertBrIdToString; any other id yields null from the
      // SparseArray.
      brIds.put(0, "_all");
    }
  }
}
