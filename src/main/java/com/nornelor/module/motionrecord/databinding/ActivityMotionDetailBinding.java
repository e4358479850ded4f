/*
 * Gives typed, final references to the views of the activity_motion_detail layout so callers skip
 * repeated id lookups. Both inflate overloads build the view tree and hand its root to bind. bind
 * resolves each required child by id, throws at the first one absent, and only then calls the
 * private constructor. bind can also be called on a tree inflated elsewhere, and getRoot returns
 * the FrameLayout root.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.RoundImageView;

public final class ActivityMotionDetailBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot, whose return type is narrowed to FrameLayout to match
   * the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public view field is set once by the constructor and is never null, because bind builds
   * no instance while a lookup returns null.
   */
  @NonNull
  public final ImageView ivCompleteStatus1;

  @NonNull
  public final ImageView ivCompleteStatus2;

  @NonNull
  public final TextView motionDate;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final TextView tvPlayMode;

  @NonNull
  public final TextView tvPrimaryIndex;

  @NonNull
  public final TextView tvPrimaryIndexDesc;

  @NonNull
  public final TextView tvPrimaryIndexUnit;

  @NonNull
  public final TextView tvSecondaryIndex;

  @NonNull
  public final TextView tvSecondaryIndexDesc;

  @NonNull
  public final TextView tvThirdDesc;

  @NonNull
  public final TextView tvThirdIndex;

  @NonNull
  public final RoundImageView userAvatar;

  /**
   * Private, so instances come only from bind, which passes the views in this exact parameter
   * order after all were found.
   */
  private ActivityMotionDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCompleteStatus1, @NonNull ImageView ivCompleteStatus2,
      @NonNull TextView motionDate, @NonNull TextView nickName, @NonNull ImageView shareImage,
      @NonNull TitleNavView titleNavView, @NonNull TextView tvPlayMode,
      @NonNull TextView tvPrimaryIndex, @NonNull TextView tvPrimaryIndexDesc,
      @NonNull TextView tvPrimaryIndexUnit, @NonNull TextView tvSecondaryIndex,
      @NonNull TextView tvSecondaryIndexDesc, @NonNull TextView tvThirdDesc,
      @NonNull TextView tvThirdIndex, @NonNull RoundImageView userAvatar) {
    this.rootView = rootView;
    this.ivCompleteStatus1 = ivCompleteStatus1;
    this.ivCompleteStatus2 = ivCompleteStatus2;
    this.motionDate = motionDate;
    this.nickName = nickName;
    this.shareImage = shareImage;
    this.titleNavView = titleNavView;
    this.tvPlayMode = tvPlayMode;
    this.tvPrimaryIndex = tvPrimaryIndex;
    this.tvPrimaryIndexDesc = tvPrimaryIndexDesc;
    this.tvPrimaryIndexUnit = tvPrimaryIndexUnit;
    this.tvSecondaryIndex = tvSecondaryIndex;
    this.tvSecondaryIndexDesc = tvSecondaryIndexDesc;
    this.tvThirdDesc = tvThirdDesc;
    this.tvThirdIndex = tvThirdIndex;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for no parent and no attachment, so the inflated root gets no parent-derived layout
   * params and is left unattached.
   */
  @NonNull
  public static ActivityMotionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can build
    // layout params that fit it, and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_motion_detail, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws for a missing view the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMotionDetailBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so after a break it still names the missing view, which the
    // error path needs.
    int id;
    // Labeled block: a failed lookup breaks to the error path after the block, while reaching the
    // return inside means all fifteen views were found.
    missingId: {
      id = R.id.iv_complete_status1;
      // Each lookup is checked before the next, so the search stops at the first missing view.
      // Example: if motion_date is absent, both status images were found, id now equals
      // R.id.motion_date, and nick_name onward is never searched.
      ImageView ivCompleteStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteStatus1 == null) {
        break missingId;
      }

      id = R.id.iv_complete_status2;
      ImageView ivCompleteStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteStatus2 == null) {
        break missingId;
      }

      id = R.id.motion_date;
      TextView motionDate = ViewBindings.findChildViewById(rootView, id);
      if (motionDate == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.share_image;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.tv_play_mode;
      TextView tvPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayMode == null) {
        break missingId;
      }

      id = R.id.tv_primary_index;
      TextView tvPrimaryIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryIndex == null) {
        break missingId;
      }

      id = R.id.tv_primary_index_desc;
      TextView tvPrimaryIndexDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryIndexDesc == null) {
        break missingId;
      }

      id = R.id.tv_primary_index_unit;
      TextView tvPrimaryIndexUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryIndexUnit == null) {
        break missingId;
      }

      id = R.id.tv_secondary_index;
      TextView tvSecondaryIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryIndex == null) {
        break missingId;
      }

      id = R.id.tv_secondary_index_desc;
      TextView tvSecondaryIndexDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryIndexDesc == null) {
        break missingId;
      }

      id = R.id.tv_third_desc;
      TextView tvThirdDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdDesc == null) {
        break missingId;
      }

      id = R.id.tv_third_index;
      TextView tvThirdIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdIndex == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      RoundImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new ActivityMotionDetailBinding((FrameLayout) rootView, ivCompleteStatus1,
          ivCompleteStatus2, motionDate, nickName, shareImage, titleNavView, tvPlayMode,
          tvPrimaryIndex, tvPrimaryIndexDesc, tvPrimaryIndexUnit, tvSecondaryIndex,
          tvSecondaryIndexDesc, tvThirdDesc, tvThirdIndex, userAvatar);
    }
    // getResourceName yields the full package:type/entry name, so in the example above the message
    // ends with id/motion_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
