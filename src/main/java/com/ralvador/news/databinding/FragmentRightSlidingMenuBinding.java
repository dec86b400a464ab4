/*
 * Binds the views of the fragment_right_sliding_menu layout to typed, non-null fields, so callers
 * can reach each child without their own lookups. Either inflate overload builds the view tree
 * through a LayoutInflater and hands its root to bind. bind looks up every required child id under
 * that root in a fixed order and passes all results to the private constructor. If any lookup
 * returns null, bind stops at that id and throws a NullPointerException naming it, so a binding
 * object only exists with every field set. The root given to bind must be a RelativeLayout, since
 * it is cast to that type for getRoot.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.MenuModuleTableView;
import com.ralvador.news.view.UnifyImageView;

/**
 * Implements the AndroidX ViewBinding interface so getRoot can be used wherever that interface is
 * expected. The class is final and its constructor private, so instances come only from bind or
 * from an inflate overload that ends in bind.
 */
public final class FragmentRightSlidingMenuBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its static type RelativeLayout matches the cast
   * done in bind, so any other root type fails there rather than here.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field from here on is final and set once by the constructor, with a view that bind
   * has already checked is non-null. Callers can use these without null checks for the life of
   * this binding.
   */
  @NonNull
  public final TextView btnMy;

  @NonNull
  public final TextView btnMyMessage;

  /**
   * Typed as UnifyImageView rather than ImageView. Because findChildViewById is generic, the cast
   * to this type happens at the assignment in bind, so a view of another class under this id fails
   * there with a ClassCastException, not as a missing id.
   */
  @NonNull
  public final UnifyImageView cirHead;

  @NonNull
  public final LinearLayout containerPendant;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final UnifyImageView contour;

  @NonNull
  public final LinearLayout expertInfo;

  @NonNull
  public final TextView feedbackPoint;

  @NonNull
  public final FrameLayout flHead;

  @NonNull
  public final UnifyImageView headVip;

  @NonNull
  public final ImageView ivSettingMark;

  @NonNull
  public final ConstraintLayout layoutHeadImg;

  @NonNull
  public final LinearLayout layoutInfo;

  /**
   * Declared as RelativeLayout, as are the four fields after it; code that treats any of them as a
   * different layout class would need a cast that fails at runtime.
   */
  @NonNull
  public final RelativeLayout llBtnFeedback;

  @NonNull
  public final RelativeLayout llBtnScanning;

  @NonNull
  public final RelativeLayout llBtnSetting;

  @NonNull
  public final RelativeLayout llBtnUiMode;

  @NonNull
  public final RelativeLayout llBtnUpload;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llFans;

  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final LinearLayout llMemberCenter;

  @NonNull
  public final LinearLayout llMy;

  @NonNull
  public final LinearLayout llMyOrder;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llPublish;

  @NonNull
  public final ImageView loginPhone;

  @NonNull
  public final ImageView loginQq;

  @NonNull
  public final ImageView loginWb;

  @NonNull
  public final ImageView loginWx;

  @NonNull
  public final ImageView mMessageRemindIcon;

  @NonNull
  public final MenuModuleTableView menuModule;

  /**
   * Holds only the reference; the binding sets no checked state and registers no listener on it.
   */
  @NonNull
  public final CheckBox modeCheckBox;

  /**
   * Both head containers are bound at the same time, each with its own layout class, and both must
   * exist in the layout; the binding itself does not choose which one is visible.
   */
  @NonNull
  public final RelativeLayout rlHeadHasLogined;

  @NonNull
  public final ConstraintLayout rlHeadNotLoggedIn;

  @NonNull
  public final ImageView settingArrow;

  @NonNull
  public final UnifyImageView sideBgImage;

  /**
   * Declared only as View, so just View methods are available without a cast. bind still requires
   * a view with this id to exist.
   */
  @NonNull
  public final View space;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCountComment;

  @NonNull
  public final TextView tvCountFans;

  @NonNull
  public final TextView tvCountFollow;

  @NonNull
  public final TextView tvCountPublish;

  @NonNull
  public final TextView tvFanBadge;

  @NonNull
  public final TextView tvPraise;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView unreadCollectionTv;

  @NonNull
  public final TextView unreadFootprintTv;

  @NonNull
  public final TextView unreadMemberTv;

  @NonNull
  public final TextView unreadMessageTv;

  @NonNull
  public final View userAgreementLayout;

  @NonNull
  public final View userAgreementToast;

  /**
   * Stores each argument as given, with no checks of its own; the non-null guarantee comes from
   * bind, the only caller, which passes the views in this parameter order. Adding or removing a
   * view means changing the field, this parameter list, the assignment below and the call in bind
   * together, or arguments of the same type could land in the wrong field without a compile error.
   */
  private FragmentRightSlidingMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnMy, @NonNull TextView btnMyMessage, @NonNull UnifyImageView cirHead,
      @NonNull LinearLayout containerPendant, @NonNull LinearLayout contentLayout,
      @NonNull UnifyImageView contour, @NonNull LinearLayout expertInfo,
      @NonNull TextView feedbackPoint, @NonNull FrameLayout flHead, @NonNull UnifyImageView headVip,
      @NonNull ImageView ivSettingMark, @NonNull ConstraintLayout layoutHeadImg,
      @NonNull LinearLayout layoutInfo, @NonNull RelativeLayout llBtnFeedback,
      @NonNull RelativeLayout llBtnScanning, @NonNull RelativeLayout llBtnSetting,
      @NonNull RelativeLayout llBtnUiMode, @NonNull RelativeLayout llBtnUpload,
      @NonNull LinearLayout llCollect, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llFans, @NonNull LinearLayout llFollow,
      @NonNull LinearLayout llMemberCenter, @NonNull LinearLayout llMy,
      @NonNull LinearLayout llMyOrder, @NonNull LinearLayout llName,
      @NonNull LinearLayout llPublish, @NonNull ImageView loginPhone, @NonNull ImageView loginQq,
      @NonNull ImageView loginWb, @NonNull ImageView loginWx, @NonNull ImageView mMessageRemindIcon,
      @NonNull MenuModuleTableView menuModule, @NonNull CheckBox modeCheckBox,
      @NonNull RelativeLayout rlHeadHasLogined, @NonNull ConstraintLayout rlHeadNotLoggedIn,
      @NonNull ImageView settingArrow, @NonNull UnifyImageView sideBgImage, @NonNull View space,
      @NonNull TextView title, @NonNull TextView tvCountComment, @NonNull TextView tvCountFans,
      @NonNull TextView tvCountFollow, @NonNull TextView tvCountPublish,
      @NonNull TextView tvFanBadge, @NonNull TextView tvPraise, @NonNull TextView tvTime,
      @NonNull TextView tvUserName, @NonNull TextView unreadCollectionTv,
      @NonNull TextView unreadFootprintTv, @NonNull TextView unreadMemberTv,
      @NonNull TextView unreadMessageTv, @NonNull View userAgreementLayout,
      @NonNull View userAgreementToast) {
    this.rootView = rootView;
    this.btnMy = btnMy;
    this.btnMyMessage = btnMyMessage;
    this.cirHead = cirHead;
    this.containerPendant = containerPendant;
    this.contentLayout = contentLayout;
    this.contour = contour;
    this.expertInfo = expertInfo;
    this.feedbackPoint = feedbackPoint;
    this.flHead = flHead;
    this.headVip = headVip;
    this.ivSettingMark = ivSettingMark;
    this.layoutHeadImg = layoutHeadImg;
    this.layoutInfo = layoutInfo;
    this.llBtnFeedback = llBtnFeedback;
    this.llBtnScanning = llBtnScanning;
    this.llBtnSetting = llBtnSetting;
    this.llBtnUiMode = llBtnUiMode;
    this.llBtnUpload = llBtnUpload;
    this.llCollect = llCollect;
    this.llComment = llComment;
    this.llFans = llFans;
    this.llFollow = llFollow;
    this.llMemberCenter = llMemberCenter;
    this.llMy = llMy;
    this.llMyOrder = llMyOrder;
    this.llName = llName;
    this.llPublish = llPublish;
    this.loginPhone = loginPhone;
    this.loginQq = loginQq;
    this.loginWb = loginWb;
    this.loginWx = loginWx;
    this.mMessageRemindIcon = mMessageRemindIcon;
    this.menuModule = menuModule;
    this.modeCheckBox = modeCheckBox;
    this.rlHeadHasLogined = rlHeadHasLogined;
    this.rlHeadNotLoggedIn = rlHeadNotLoggedIn;
    this.settingArrow = settingArrow;
    this.sideBgImage = sideBgImage;
    this.space = space;
    this.title = title;
    this.tvCountComment = tvCountComment;
    this.tvCountFans = tvCountFans;
    this.tvCountFollow = tvCountFollow;
    this.tvCountPublish = tvCountPublish;
    this.tvFanBadge = tvFanBadge;
    this.tvPraise = tvPraise;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
    this.unreadCollectionTv = unreadCollectionTv;
    this.unreadFootprintTv = unreadFootprintTv;
    this.unreadMemberTv = unreadMemberTv;
    this.unreadMessageTv = unreadMessageTv;
    this.userAgreementLayout = userAgreementLayout;
    this.userAgreementToast = userAgreementToast;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRightSlidingMenuBinding bind(@NonNull View rootView) {
    // The first required child that cannot be found is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call straight to the
    // error path. id always holds the id of the last lookup tried, so after a break it is exactly
    // the missing one. For example, if btn_my and btn_my_message are found but cir_head is not,
    // the break leaves id equal to R.id.cir_head and no later lookup is attempted.
    missingId: {
      // Lookups run in the same order as the fields, and that order decides which id is reported
      // when several are missing at once.
      id = R.id.btn_my;
      // findChildViewById searches the views beneath rootView and returns null when none carries
      // this id; the declared local type picks the generic return type.
      TextView btnMy = ViewBindings.findChildViewById(rootView, id);
      if (btnMy == null) {
        break missingId;
      }

      id = R.id.btn_my_message;
      TextView btnMyMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMyMessage == null) {
        break missingId;
      }

      id = R.id.cir_head;
      UnifyImageView cirHead = ViewBindings.findChildViewById(rootView, id);
      if (cirHead == null) {
        break missingId;
      }

      id = R.id.container_pendant;
      LinearLayout containerPendant = ViewBindings.findChildViewById(rootView, id);
      if (containerPendant == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contour;
      UnifyImageView contour = ViewBindings.findChildViewById(rootView, id);
      if (contour == null) {
        break missingId;
      }

      id = R.id.expert_info;
      LinearLayout expertInfo = ViewBindings.findChildViewById(rootView, id);
      if (expertInfo == null) {
        break missingId;
      }

      id = R.id.feedback_point;
      TextView feedbackPoint = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPoint == null) {
        break missingId;
      }

      id = R.id.fl_head;
      FrameLayout flHead = ViewBindings.findChildViewById(rootView, id);
      if (flHead == null) {
        break missingId;
      }

      id = R.id.head_vip;
      UnifyImageView headVip = ViewBindings.findChildViewById(rootView, id);
      if (headVip == null) {
        break missingId;
      }

      id = R.id.iv_setting_mark;
      ImageView ivSettingMark = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingMark == null) {
        break missingId;
      }

      id = R.id.layout_head_img;
      ConstraintLayout layoutHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeadImg == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.ll_btn_feedback;
      RelativeLayout llBtnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llBtnFeedback == null) {
        break missingId;
      }

      id = R.id.ll_btn_scanning;
      RelativeLayout llBtnScanning = ViewBindings.findChildViewById(rootView, id);
      if (llBtnScanning == null) {
        break missingId;
      }

      id = R.id.ll_btn_setting;
      RelativeLayout llBtnSetting = ViewBindings.findChildViewById(rootView, id);
      if (llBtnSetting == null) {
        break missingId;
      }

      id = R.id.ll_btn_ui_mode;
      RelativeLayout llBtnUiMode = ViewBindings.findChildViewById(rootView, id);
      if (llBtnUiMode == null) {
        break missingId;
      }

      id = R.id.ll_btn_upload;
      RelativeLayout llBtnUpload = ViewBindings.findChildViewById(rootView, id);
      if (llBtnUpload == null) {
        break missingId;
      }

      id = R.id.ll_collect;
      LinearLayout llCollect = ViewBindings.findChildViewById(rootView, id);
      if (llCollect == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_fans;
      LinearLayout llFans = ViewBindings.findChildViewById(rootView, id);
      if (llFans == null) {
        break missingId;
      }

      id = R.id.ll_follow;
      LinearLayout llFollow = ViewBindings.findChildViewById(rootView, id);
      if (llFollow == null) {
        break missingId;
      }

      id = R.id.ll_member_center;
      LinearLayout llMemberCenter = ViewBindings.findChildViewById(rootView, id);
      if (llMemberCenter == null) {
        break missingId;
      }

      id = R.id.ll_my;
      LinearLayout llMy = ViewBindings.findChildViewById(rootView, id);
      if (llMy == null) {
        break missingId;
      }

      id = R.id.ll_my_order;
      LinearLayout llMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (llMyOrder == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_publish;
      LinearLayout llPublish = ViewBindings.findChildViewById(rootView, id);
      if (llPublish == null) {
        break missingId;
      }

      id = R.id.login_phone;
      ImageView loginPhone = ViewBindings.findChildViewById(rootView, id);
      if (loginPhone == null) {
        break missingId;
      }

      id = R.id.login_qq;
      ImageView loginQq = ViewBindings.findChildViewById(rootView, id);
      if (loginQq == null) {
        break missingId;
      }

      id = R.id.login_wb;
      ImageView loginWb = ViewBindings.findChildViewById(rootView, id);
      if (loginWb == null) {
        break missingId;
      }

      id = R.id.login_wx;
      ImageView loginWx = ViewBindings.findChildViewById(rootView, id);
      if (loginWx == null) {
        break missingId;
      }

      id = R.id.mMessageRemindIcon;
      ImageView mMessageRemindIcon = ViewBindings.findChildViewById(rootView, id);
      if (mMessageRemindIcon == null) {
        break missingId;
      }

      id = R.id.menu_module;
      MenuModuleTableView menuModule = ViewBindings.findChildViewById(rootView, id);
      if (menuModule == null) {
        break missingId;
      }

      id = R.id.mode_check_box;
      CheckBox modeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (modeCheckBox == null) {
        break missingId;
      }

      id = R.id.rl_head_has_logined;
      RelativeLayout rlHeadHasLogined = ViewBindings.findChildViewById(rootView, id);
      if (rlHeadHasLogined == null) {
        break missingId;
      }

      id = R.id.rl_head_not_logged_in;
      ConstraintLayout rlHeadNotLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (rlHeadNotLoggedIn == null) {
        break missingId;
      }

      id = R.id.setting_arrow;
      ImageView settingArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingArrow == null) {
        break missingId;
      }

      id = R.id.side_bg_image;
      UnifyImageView sideBgImage = ViewBindings.findChildViewById(rootView, id);
      if (sideBgImage == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_count_comment;
      TextView tvCountComment = ViewBindings.findChildViewById(rootView, id);
      if (tvCountComment == null) {
        break missingId;
      }

      id = R.id.tv_count_fans;
      TextView tvCountFans = ViewBindings.findChildViewById(rootView, id);
      if (tvCountFans == null) {
        break missingId;
      }

      id = R.id.tv_count_follow;
      TextView tvCountFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvCountFollow == null) {
        break missingId;
      }

      id = R.id.tv_count_publish;
      TextView tvCountPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvCountPublish == null) {
        break missingId;
      }

      id = R.id.tv_fan_badge;
      TextView tvFanBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvFanBadge == null) {
        break missingId;
      }

      id = R.id.tv_praise;
      TextView tvPraise = ViewBindings.findChildViewById(rootView, id);
      if (tvPraise == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.unread_collection_tv;
      TextView unreadCollectionTv = ViewBindings.findChildViewById(rootView, id);
      if (unreadCollectionTv == null) {
        break missingId;
      }

      id = R.id.unread_footprint_tv;
      TextView unreadFootprintTv = ViewBindings.findChildViewById(rootView, id);
      if (unreadFootprintTv == null) {
        break missingId;
      }

      id = R.id.unread_member_tv;
      TextView unreadMemberTv = ViewBindings.findChildViewById(rootView, id);
      if (unreadMemberTv == null) {
        break missingId;
      }

      id = R.id.unread_message_tv;
      TextView unreadMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (unreadMessageTv == null) {
        break missingId;
      }

      // This and the next lookup use plain View, so any view class under these ids is accepted;
      // only a missing view fails.
      id = R.id.user_agreement_layout;
      View userAgreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementLayout == null) {
        break missingId;
      }

      id = R.id.user_agreement_toast;
      View userAgreementToast = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementToast == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast to RelativeLayout comes after all
      // child lookups, so a missing child is reported before a wrong root type, which throws
      // ClassCastException.
      return new FragmentRightSlidingMenuBinding((RelativeLayout) rootView, btnMy, btnMyMessage,
          cirHead, containerPendant, contentLayout, contour, expertInfo, feedbackPoint, flHead,
          headVip, ivSettingMark, layoutHeadImg, layoutInfo, llBtnFeedback, llBtnScanning,
          llBtnSetting, llBtnUiMode, llBtnUpload, llCollect, llComment, llFans, llFollow,
          llMemberCenter, llMy, llMyOrder, llName, llPublish, loginPhone, loginQq, loginWb, loginWx,
          mMessageRemindIcon, menuModule, modeCheckBox, rlHeadHasLogined, rlHeadNotLoggedIn,
          settingArrow, sideBgImage, space, title, tvCountComment, tvCountFans, tvCountFollow,
          tvCountPublish, tvFanBadge, tvPraise, tvTime, tvUserName, unreadCollectionTv,
          unreadFootprintTv, unreadMemberTv, unreadMessageTv, userAgreementLayout,
          userAgreementToast);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // if the id has no resource entry it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly matched layout never yields a binding; the message ends with
    // the name from the previous step.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentRightSlidingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes from the XML are not resolved against any
    // container, and the caller must add the root to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRightSlidingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true, so parent only
    // supplies layout params for the root. With true the inflater would return parent instead of
    // the layout root, and bind would then be handed the wrong view.
    View root = inflater.inflate(R.layout.fragment_right_sliding_menu, parent, false);
    // When attachToParent is true, parent must be non-null; addView places the root after parent's
    // existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after attaching, so if an id is missing the exception is thrown with root
    // already added to parent.
    return bind(root);
  }
}
