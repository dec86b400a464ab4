package com.ralvador.match;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.match.databinding.FragmentMatchFilterModeBindingImpl;
import com.ralvador.match.databinding.ItemChatRoomListBindingImpl;
import com.ralvador.match.databinding.ItemMatchFilterDeleteBindingImpl;
import com.ralvador.match.databinding.LotteryVideoFullLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data-bound layouts to their binding classes. The root view of each layout
 * must carry the tag "layout/<name>_0"; a known layout with another tag is an error.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENT_MATCH_FILTER_MODE = 1;

  private static final int LAYOUT_ITEM_CHAT_ROOM_LIST = 2;

  private static final int LAYOUT_ITEM_MATCH_FILTER_DELETE = 3;

  private static final int LAYOUT_LOTTERY_VIDEO_FULL_LAYOUT = 4;

  private static final int LAYOUT_LOTTERY_LIVE_DETAIL_LAYOUT = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.match.R.layout.fragment_match_filter_mode, LAYOUT_FRAGMENT_MATCH_FILTER_MODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.match.R.layout.item_chat_room_list, LAYOUT_ITEM_CHAT_ROOM_LIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.match.R.layout.item_match_filter_delete, LAYOUT_ITEM_MATCH_FILTER_DELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.match.R.layout.lottery_video_full_layout, LAYOUT_LOTTERY_VIDEO_FULL_LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.match.R.layout.lottery_live_detail_layout, LAYOUT_LOTTERY_LIVE_DETAIL_LAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENT_MATCH_FILTER_MODE: {
          if ("layout/fragment_match_filter_mode_0".equals(tag)) {
            return new FragmentMatchFilterModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_match_filter_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_CHAT_ROOM_LIST: {
          if ("layout/item_chat_room_list_0".equals(tag)) {
            return new ItemChatRoomListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_room_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_MATCH_FILTER_DELETE: {
          if ("layout/item_match_filter_delete_0".equals(tag)) {
            return new ItemMatchFilterDeleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_match_filter_delete is invalid. Received: " + tag);
        }
        case  LAYOUT_LOTTERY_VIDEO_FULL_LAYOUT: {
          if ("layout/lottery_video_full_layout_0".equals(tag)) {
            return new LotteryVideoFullLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lottery_video_full_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOTTERY_LIVE_DETAIL_LAYOUT: {
          if ("layout/lottery_live_detail_layout_0".equals(tag)) {
            return new com.ralvador.match.databinding.LotteryLiveDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lottery_live_detail_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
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
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_match_filter_mode_0", com.ralvador.match.R.layout.fragment_match_filter_mode);
      sKeys.put("layout/item_chat_room_list_0", com.ralvador.match.R.layout.item_chat_room_list);
      sKeys.put("layout/item_match_filter_delete_0", com.ralvador.match.R.layout.item_match_filter_delete);
      sKeys.put("layout/lottery_video_full_layout_0", com.ralvador.match.R.layout.lottery_video_full_layout);
      sKeys.put("layout/lottery_live_detail_layout_0", com.ralvador.match.R.layout.lottery_live_detail_layout);
    }
  }
}
