/*
 * Resolves this module's two layouts, fragment_thread_comment and item_group_banner, to their
 * binding classes. getDataBinder turns the resource id into local id 1 or 2 through
 * layoutIdsByResource. It then checks the root view's tag against the expected "layout/<name>_0"
 * string and constructs the matching Impl. getLayoutId does the reverse step, from tag to resource
 * id. Layouts outside this module get null or 0 here and are left to the mappers from
 * collectDependencies.
 */
package com.ralvador.group;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.group.databinding.FragmentThreadCommentBindingImpl;
import com.ralvador.group.databinding.ItemGroupBannerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to mean
   * "not one of this module's layouts".
   */
  private static final int fragmentThreadCommentId = 1;

  private static final int itemGroupBannerId = 2;

  /**
   * Keyed by R.layout resource id, with the local ids above as values. It is filled once, in the
   * static block below.
   */
  private static final SparseIntArray layoutIdsByResource = new SparseIntArray(2);

  static {
    layoutIdsByResource.put(R.layout.fragment_thread_comment, fragmentThreadCommentId);
    layoutIdsByResource.put(R.layout.item_group_banner, itemGroupBannerId);
  }

  public DataBinderMapperImpl() {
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
  public String convertBrIdToString(int localId) {
    // Uses the same 11-entry table as the other module mapper: ids 0 to 10 give a name, and any
    // other id gives null.
    return BrNameLookup.brNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component,
      View view, int layoutId) {
    int localizedLayoutId = layoutIdsByResource.get(layoutId);
    // Example: R.layout.item_group_banner gives 2 and passes this test. An unknown layout gives 0
    // and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag on the layout root is what tells the mapper which layout the view came from, so an
      // untagged view is rejected before any binding is built.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } 
      switch(localizedLayoutId) {
        case  fragmentThreadCommentId: {
          // Only this exact tag is accepted. Any other tag on this layout throws
          // IllegalArgumentException instead of constructing a binding.
          if ("layout/fragment_thread_comment_0".equals(tag)) {
            return new FragmentThreadCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_thread_comment is invalid. Received: " + tag);
        }
        case  itemGroupBannerId: {
          if ("layout/item_group_banner_0".equals(tag)) {
            return new ItemGroupBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_group_banner is invalid. Received: " + tag);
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
    // Example: "layout/item_group_banner_0" returns R.layout.item_group_banner, and an unknown tag
    // returns 0.
    final Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component,
      View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdsByResource.get(layoutId);
    // The multi-view form checks the first view's tag but constructs no binding for either layout,
    // so it returns null even for a known id.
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
     * This is the reverse of the switch in getDataBinder. The strings here must match the ones
     * that switch compares against, or getLayoutId and getDataBinder will disagree.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(2);
    static {
      layoutIds.put("layout/fragment_thread_comment_0", com.ralvador.group.R.layout.fragment_thread_comment);
      layoutIds.put("layout/item_group_banner_0", com.ralvador.group.R.layout.item_group_banner);
    }
  }
}
