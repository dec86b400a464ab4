/*
 * Wraps the activity_create_external_comment layout in a typed holder. inflate builds the view
 * tree and passes its root to bind, which finds four child views by id and stores them with the
 * root in final fields. bind also works on a tree inflated elsewhere. A missing id makes bind
 * throw with that view's resource name, so dropping or renaming one of these ids in the layout
 * fails at binding time.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.library.ui.view.TTTTitleView;
import com.ralvador.news.R;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.PictureHorizontalView;

/**
 * The constructor is private and only bind calls it, after a null check on each view, so every
 * field of a returned binding is set.
 */
public final class ActivityCreateExternalCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText commentContent;

  @NonNull
  public final PictureHorizontalView horizontalListView;

  @NonNull
  public final TTTTitleView simpleTitleView;

  @NonNull
  public final EnterControlView tools;

  private ActivityCreateExternalCommentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText commentContent, @NonNull PictureHorizontalView horizontalListView,
      @NonNull TTTTitleView simpleTitleView, @NonNull EnterControlView tools) {
    this.rootView = rootView;
    this.commentContent = commentContent;
    this.horizontalListView = horizontalListView;
    this.simpleTitleView = simpleTitleView;
    this.tools = tools;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root, and the caller must add the
   * returned root to a container itself.
   */
  @NonNull
  public static ActivityCreateExternalCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateExternalCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that fit it, and attaching is left to
    // the next step. When attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_create_external_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateExternalCommentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.comment_content;
      EditText commentContent = ViewBindings.findChildViewById(rootView, id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.horizontalListView;
      PictureHorizontalView horizontalListView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalListView == null) {
        break missingId;
      }

      id = R.id.simple_title_view;
      TTTTitleView simpleTitleView = ViewBindings.findChildViewById(rootView, id);
      if (simpleTitleView == null) {
        break missingId;
      }

      id = R.id.tools;
      EnterControlView tools = ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityCreateExternalCommentBinding((LinearLayout) rootView, commentContent,
          horizontalListView, simpleTitleView, tools);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
