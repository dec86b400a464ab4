/*
 * Binds the view_comment_item_view_old layout, whose root is a RelativeLayout, to thirty-two typed
 * child fields. inflate builds the tree from the resource and always ends in bind. bind looks up
 * each child by id in a fixed order, stopping at the first one that is absent. Only when all
 * thirty-two are found does it call the private constructor, so every field of a returned binding
 * is non-null and final. A missing id or a root of another type makes bind throw. Callers
 * therefore see either a complete binding or an exception, never a partly filled one.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.news.R;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;

/**
 * Holds one reference per required view id, plus the root. The fields are fixed at construction,
 * so a binding serves exactly one inflated item tree.
 */
public final class ViewCommentItemViewOldBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final UnifyImageView agree;

  @NonNull
  public final TextView agreeNum;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextViewFixTouchConsume commentItemContent;

  @NonNull
  public final TextView commentItemCreateAt;

  @NonNull
  public final UnifyImageView commentItemThumbnails;

  @NonNull
  public final RelativeLayout commentRelative;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final LinearLayout imageList;

  @NonNull
  public final UnifyImageView ivLoveTeam;

  @NonNull
  public final TextView landlord;

  @NonNull
  public final UnifyImageView memberIcon;

  @NonNull
  public final MarkTextView name;

  @NonNull
  public final UnifyImageView ornaments;

  @NonNull
  public final LinearLayout playerLayout;

  @NonNull
  public final LinearLayout quoteRewardLayout;

  @NonNull
  public final TextView quoteRewardTip;

  @NonNull
  public final TextView rate;

  /**
   * Several re-prefixed fields, such as reName and name or reLandlord and landlord, sit beside an
   * unprefixed field of the same type. Each is bound to its own re_ id, so the two are separate
   * views.
   */
  @NonNull
  public final TextView reAuthor;

  @NonNull
  public final UnifyImageView reAuthorLoveTeam;

  @NonNull
  public final TextViewFixTouchConsume reCommentItemContent;

  @NonNull
  public final TextView reLandlord;

  @NonNull
  public final UnifyImageView reMemberIcon;

  @NonNull
  public final MarkTextView reName;

  @NonNull
  public final LinearLayout reNameLayout;

  @NonNull
  public final UnifyImageView reOrnaments;

  @NonNull
  public final RelativeLayout reviewComment;

  @NonNull
  public final LinearLayout rewardLayout;

  @NonNull
  public final TextView rewardTip;

  @NonNull
  public final TextView score;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final RelativeLayout userinfo;

  /**
   * Takes the root first, then the children ordered by field name. bind must pass them in exactly
   * this order. Many parameters share a type, such as the TextViews, so swapping two would still
   * compile but bind the wrong view.
   */
  private ViewCommentItemViewOldBinding(@NonNull RelativeLayout rootView,
      @NonNull UnifyImageView agree, @NonNull TextView agreeNum, @NonNull TextView author,
      @NonNull TextViewFixTouchConsume commentItemContent, @NonNull TextView commentItemCreateAt,
      @NonNull UnifyImageView commentItemThumbnails, @NonNull RelativeLayout commentRelative,
      @NonNull LinearLayout imageLayout, @NonNull LinearLayout imageList,
      @NonNull UnifyImageView ivLoveTeam, @NonNull TextView landlord,
      @NonNull UnifyImageView memberIcon, @NonNull MarkTextView name,
      @NonNull UnifyImageView ornaments, @NonNull LinearLayout playerLayout,
      @NonNull LinearLayout quoteRewardLayout, @NonNull TextView quoteRewardTip,
      @NonNull TextView rate, @NonNull TextView reAuthor, @NonNull UnifyImageView reAuthorLoveTeam,
      @NonNull TextViewFixTouchConsume reCommentItemContent, @NonNull TextView reLandlord,
      @NonNull UnifyImageView reMemberIcon, @NonNull MarkTextView reName,
      @NonNull LinearLayout reNameLayout, @NonNull UnifyImageView reOrnaments,
      @NonNull RelativeLayout reviewComment, @NonNull LinearLayout rewardLayout,
      @NonNull TextView rewardTip, @NonNull TextView score, @NonNull LinearLayout titleLayout,
      @NonNull RelativeLayout userinfo) {
    this.rootView = rootView;
    this.agree = agree;
    this.agreeNum = agreeNum;
    this.author = author;
    this.commentItemContent = commentItemContent;
    this.commentItemCreateAt = commentItemCreateAt;
    this.commentItemThumbnails = commentItemThumbnails;
    this.commentRelative = commentRelative;
    this.imageLayout = imageLayout;
    this.imageList = imageList;
    this.ivLoveTeam = ivLoveTeam;
    this.landlord = landlord;
    this.memberIcon = memberIcon;
    this.name = name;
    this.ornaments = ornaments;
    this.playerLayout = playerLayout;
    this.quoteRewardLayout = quoteRewardLayout;
    this.quoteRewardTip = quoteRewardTip;
    this.rate = rate;
    this.reAuthor = reAuthor;
    this.reAuthorLoveTeam = reAuthorLoveTeam;
    this.reCommentItemContent = reCommentItemContent;
    this.reLandlord = reLandlord;
    this.reMemberIcon = reMemberIcon;
    this.reName = reName;
    this.reNameLayout = reNameLayout;
    this.reOrnaments = reOrnaments;
    this.reviewComment = reviewComment;
    this.rewardLayout = rewardLayout;
    this.rewardTip = rewardTip;
    this.score = score;
    this.titleLayout = titleLayout;
    this.userinfo = userinfo;
  }

  /**
   * Returns the root cast in bind, typed as RelativeLayout so callers can add it without a further
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentItemViewOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentItemViewOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Attaching happens below, only after the
    // layout has been inflated.
    View root = inflater.inflate(R.layout.view_comment_item_view_old, parent, false);
    // parent is nullable in the signature, but it must be non-null whenever attachToParent is
    // true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the root may already be a child of
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Runs the thirty-two lookups in the same order as the constructor parameters, all of them on
   * every successful call. It works on any existing tree from this layout, not only on one
   * inflated here.
   */
  @NonNull
  public static ViewCommentItemViewOldBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The block's only normal exit is the return at its end. Every failed lookup breaks out to the
    // code after the block, where id names the missing view.
    missingId: {
      // The id is assigned before each lookup so that a break leaves it pointing at the view that
      // was not found. For example, if agree and agree_num are present but author is not, id holds
      // R.id.author and the message names author.
      id = R.id.agree;
      UnifyImageView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.agree_num;
      TextView agreeNum = ViewBindings.findChildViewById(rootView, id);
      if (agreeNum == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.comment_item_content;
      TextViewFixTouchConsume commentItemContent = ViewBindings.findChildViewById(rootView, id);
      if (commentItemContent == null) {
        break missingId;
      }

      // Ids keep their layout spelling in R.id. snake_case ids become camelCase fields, e.g.
      // iv_love_team gives ivLoveTeam. Mixed ids such as comment_item_createAt give
      // commentItemCreateAt, and camelCase ids such as imageLayout stay unchanged. Renaming an id
      // in the layout renames the constant used here.
      id = R.id.comment_item_createAt;
      TextView commentItemCreateAt = ViewBindings.findChildViewById(rootView, id);
      if (commentItemCreateAt == null) {
        break missingId;
      }

      id = R.id.comment_item_thumbnails;
      UnifyImageView commentItemThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (commentItemThumbnails == null) {
        break missingId;
      }

      id = R.id.commentRelative;
      RelativeLayout commentRelative = ViewBindings.findChildViewById(rootView, id);
      if (commentRelative == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.imageList;
      LinearLayout imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }

      id = R.id.iv_love_team;
      UnifyImageView ivLoveTeam = ViewBindings.findChildViewById(rootView, id);
      if (ivLoveTeam == null) {
        break missingId;
      }

      id = R.id.landlord;
      TextView landlord = ViewBindings.findChildViewById(rootView, id);
      if (landlord == null) {
        break missingId;
      }

      id = R.id.member_icon;
      UnifyImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.name;
      MarkTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.ornaments;
      UnifyImageView ornaments = ViewBindings.findChildViewById(rootView, id);
      if (ornaments == null) {
        break missingId;
      }

      id = R.id.player_layout;
      LinearLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.quote_reward_layout;
      LinearLayout quoteRewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (quoteRewardLayout == null) {
        break missingId;
      }

      id = R.id.quote_reward_tip;
      TextView quoteRewardTip = ViewBindings.findChildViewById(rootView, id);
      if (quoteRewardTip == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.re_author;
      TextView reAuthor = ViewBindings.findChildViewById(rootView, id);
      if (reAuthor == null) {
        break missingId;
      }

      id = R.id.re_author_love_team;
      UnifyImageView reAuthorLoveTeam = ViewBindings.findChildViewById(rootView, id);
      if (reAuthorLoveTeam == null) {
        break missingId;
      }

      id = R.id.re_comment_item_content;
      TextViewFixTouchConsume reCommentItemContent = ViewBindings.findChildViewById(rootView, id);
      if (reCommentItemContent == null) {
        break missingId;
      }

      id = R.id.re_landlord;
      TextView reLandlord = ViewBindings.findChildViewById(rootView, id);
      if (reLandlord == null) {
        break missingId;
      }

      id = R.id.re_member_icon;
      UnifyImageView reMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (reMemberIcon == null) {
        break missingId;
      }

      id = R.id.re_name;
      MarkTextView reName = ViewBindings.findChildViewById(rootView, id);
      if (reName == null) {
        break missingId;
      }

      id = R.id.re_name_layout;
      LinearLayout reNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (reNameLayout == null) {
        break missingId;
      }

      id = R.id.re_ornaments;
      UnifyImageView reOrnaments = ViewBindings.findChildViewById(rootView, id);
      if (reOrnaments == null) {
        break missingId;
      }

      id = R.id.review_comment;
      RelativeLayout reviewComment = ViewBindings.findChildViewById(rootView, id);
      if (reviewComment == null) {
        break missingId;
      }

      id = R.id.reward_layout;
      LinearLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.reward_tip;
      TextView rewardTip = ViewBindings.findChildViewById(rootView, id);
      if (rewardTip == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.userinfo;
      RelativeLayout userinfo = ViewBindings.findChildViewById(rootView, id);
      if (userinfo == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new ViewCommentItemViewOldBinding((RelativeLayout) rootView, agree, agreeNum, author,
          commentItemContent, commentItemCreateAt, commentItemThumbnails, commentRelative,
          imageLayout, imageList, ivLoveTeam, landlord, memberIcon, name, ornaments, playerLayout,
          quoteRewardLayout, quoteRewardTip, rate, reAuthor, reAuthorLoveTeam, reCommentItemContent,
          reLandlord, reMemberIcon, reName, reNameLayout, reOrnaments, reviewComment, rewardLayout,
          rewardTip, score, titleLayout, userinfo);
    }
    // Converts the last assigned id to its resource name, of the form package:id/entry, for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a view this binding requires, and the
    // message names the first such view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
