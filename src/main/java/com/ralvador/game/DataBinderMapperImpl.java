/*
 * Maps data-binding ids for this module, which has no layouts of its own. Both getDataBinder
 * overloads return null, and getLayoutId returns 0 for every tag. Only convertBrIdToString
 * answers, from a fixed table. Real binding lookups fall to the four mappers returned by
 * collectDependencies.
 */
package com.ralvador.game;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Empty, so get returns the SparseIntArray default of 0 for any layoutId, and the tag checks
   * below never run.
   */
  private static final SparseIntArray emptyLayoutIds = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added. Each one answers for its own module's layouts and
    // variable ids.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralvador.ads.sdk.DataBinderMapperImpl());
    result.add(new com.alvoro.core.DataBinderMapperImpl());
    result.add(new com.renvato.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the variable name for an id from 0 to 10; for example, 9 gives "viewModel". Any
    // other id yields null.
    return BrNameLookup.brNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component,
      View view, int layoutId) {
    int localizedLayoutId = emptyLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } 
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    // A missing tag maps to 0, the "no layout" value, instead of throwing a NullPointerException
    // when unboxing null.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component,
      View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      // A null or empty array returns early, so views[0] is never indexed out of bounds.
      return null;
    }
    int localizedLayoutId = emptyLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } 
    }
    return null;
  }

  private static class BrNameLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(11);
    static {
      brNames.put(0, "_all");
      brNames.put(1, "isLeftItem");
      brNames.put(2, "isSelected");
      brNames.put(3, "model");
      brNames.put(4, "news");
      brNames.put(5, "news_base");
      brNames.put(6, "position");
      brNames.put(7, "score");
      brNames.put(8, "url");
      brNames.put(9, "viewModel");
      brNames.put(10, "voteModel");
    }
  }

  private static class LayoutIdLookup {
    /**
     * Capacity 0 and no entries, so every lookup misses.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
