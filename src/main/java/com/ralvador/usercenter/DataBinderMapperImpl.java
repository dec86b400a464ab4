/*
 * Serves data binding for three layouts of this module. A layout resource id is mapped through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local code, the root view's tag is checked against the expected
 * string, and the matching binding is built. getLayoutId runs the reverse lookup from tag to
 * resource id, and convertBrIdToString names binding variable ids. Layouts of other modules are
 * left to the mappers that collectDependencies returns.
 */
package com.ralvador.usercenter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.usercenter.databinding.ActivityLogOffPreBindingImpl;
import com.ralvador.usercenter.databinding.DialogVerifyPhoneBindingImpl;
import com.ralvador.usercenter.databinding.LayoutPhoneVerify2BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data-bound layouts to their binding classes. The root view of each layout
 * must carry the tag "layout/<name>_0"; a known layout with another tag is an error.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get yields 0 for an unknown key, which getDataBinder
   * reads as a layout not handled here.
   */
  private static final int LAYOUT_ACTIVITY_LOG_OFF_PRE = 1;

  private static final int LAYOUT_DIALOG_VERIFY_PHONE = 2;

  private static final int LAYOUT_LAYOUT_PHONE_VERIFY2 = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.usercenter.R.layout.activity_log_off_pre, LAYOUT_ACTIVITY_LOG_OFF_PRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.usercenter.R.layout.dialog_verify_phone, LAYOUT_DIALOG_VERIFY_PHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.usercenter.R.layout.layout_phone_verify2, LAYOUT_LAYOUT_PHONE_VERIFY2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example R.layout.dialog_verify_phone gives 2, while a layout from another module gives 0
    // and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout without a root tag is a hard error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_LOG_OFF_PRE: {
          if ("layout/activity_log_off_pre_0".equals(tag)) {
            return new ActivityLogOffPreBindingImpl(component, view);
          }
          // The layout id matched but the tag did not, for instance a root tagged for another
          // layout; the message shows the tag received.
          throw new IllegalArgumentException("The tag for activity_log_off_pre is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG_VERIFY_PHONE: {
          if ("layout/dialog_verify_phone_0".equals(tag)) {
            return new DialogVerifyPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_verify_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUT_PHONE_VERIFY2: {
          if ("layout/layout_phone_verify2_0".equals(tag)) {
            return new LayoutPhoneVerify2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_phone_verify2 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty views give null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked, and every outcome that does not throw is null.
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
    // Null and unknown tags both give 0; "layout/dialog_verify_phone_0" gives
    // R.layout.dialog_verify_phone.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Null for an id outside 0 to 10: 4 gives "news" and 11 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters' mapper and the ads SDK and core modules' mappers, so their bindings are
    // found as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralvador.ads.sdk.DataBinderMapperImpl());
    result.add(new com.alvoro.core.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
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
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_log_off_pre_0", com.ralvador.usercenter.R.layout.activity_log_off_pre);
      sKeys.put("layout/dialog_verify_phone_0", com.ralvador.usercenter.R.layout.dialog_verify_phone);
      sKeys.put("layout/layout_phone_verify2_0", com.ralvador.usercenter.R.layout.layout_phone_verify2);
    }
  }
}
