/*
 * Binds a LinearLayout-rooted popup layout to its single RecyclerView, which is exposed as mark.
 * inflate builds the tree and hands it to bind, which either returns the binding or throws a
 * NullPointerException naming the missing id.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class LayoutFootmarkPopwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mark;

  private LayoutFootmarkPopwindowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mark) {
    this.rootView = rootView;
    this.mark = mark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFootmarkPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFootmarkPopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, so bind gets that root and not the
    // parent. Attaching is done by hand, and it needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_footmark_popwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFootmarkPopwindowBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // With a single lookup, the failure message can only name R.id.mark. A root that is not a
    // LinearLayout passes the lookup and then fails at the cast with a ClassCastException.
    missingId: {
      id = R.id.mark;
      RecyclerView mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      return new LayoutFootmarkPopwindowBinding((LinearLayout) rootView, mark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
