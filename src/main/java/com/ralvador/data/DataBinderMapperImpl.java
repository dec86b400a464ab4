/*
 * Routes data binding requests for this module's two layouts to their generated binding classes. A
 * layout resource id is first turned into a local id through layoutTypes. The view's tag must then
 * equal the expected layout tag string before a binding is built. getLayoutId does the reverse
 * lookup from tag to resource id, and convertBrIdToString names binding variable ids. Other
 * modules' mappers are listed as dependencies so they can answer for layouts this one does not
 * know.
 */
package com.ralvador.data;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.data.databinding.ActivityCoinHitListBindingImpl;
import com.ralvador.data.databinding.ViewCoinHitListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int ACTIVITY_COIN_HIT_LIST_LAYOUT_ID = 1;

  private static final int VIEW_COIN_HIT_LIST_LAYOUT_ID = 2;

  /**
   * Keys are layout resource ids and values are the local ids 1 and 2; an unknown key reads as 0
   * from SparseIntArray, which callers treat as not handled here.
   */
  private static final SparseIntArray layoutTypes = new SparseIntArray(2);

  static {
    layoutTypes.put(R.layout.activity_coin_hit_list, 1);
    layoutTypes.put(R.layout.view_coin_hit_list, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralvador.ads.sdk.DataBinderMapperImpl());
    result.add(new com.alvoro.core.DataBinderMapperImpl());
    result.add(new com.renvato.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, a layout from another module gives 0, skips the switch and falls through to
    // return null.
    int localizedLayoutId = layoutTypes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  ACTIVITY_COIN_HIT_LIST_LAYOUT_ID: {
          // A known layout id with any other tag throws instead of building a binding over the
          // wrong view tree.
          if("layout/activity_coin_hit_list_0".equals(tag)) {
            return new ActivityCoinHitListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_coin_hit_list is invalid. Received: " + tag);
        }
        case  VIEW_COIN_HIT_LIST_LAYOUT_ID: {
          if("layout/view_coin_hit_list_0".equals(tag)) {
            return new ViewCoinHitListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_coin_hit_list is invalid. Received: " + tag);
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
    // Unknown tags map to 0, the same no-match value used by layoutTypes.
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutTypes.get(layoutId);
    // Only the first view's tag is checked; for both layouts this method returns null whether or
    // not the id is known, though a missing tag still throws.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class LayoutIdLookup {

    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(2);

    static {
      layoutIds.put("layout/activity_coin_hit_list_0", R.layout.activity_coin_hit_list);
      layoutIds.put("layout/view_coin_hit_list_0", R.layout.view_coin_hit_list);
    }
  }

  private static class BrIdLookup {

    static final SparseArray<String> brIds;
    static {
      brIds = new SparseArray<String>(11);
      brIds.put(0, "_all");
      brIds.put(1, "isLeftItem");
      brIds.put(2, "isSelected");
      brIds.put(3, "model");
      brIds.put(4, "news");
      brIds.put(5, "news_base");
      brIds.put(6, "position");
      brIds.put(7, "score");
      brIds.put(8, "url");
      brIds.put(9, "viewModel");
      brIds.put(10, "voteModel");
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 10 have no entry and return null.
    String tmpVal = BrIdLookup.brIds.get(localId);
    return tmpVal;
  }
}
