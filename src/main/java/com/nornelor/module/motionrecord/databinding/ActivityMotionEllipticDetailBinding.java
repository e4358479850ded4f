/*
 * Binds the activity_motion_elliptic_detail layout to seventeen typed view fields: two CurveView
 * charts, eleven TextViews, two ImageViews, a TitleNavView and a RoundImageView. Inflation goes
 * through inflate, which delegates to bind. bind looks each child up by id in a fixed order and
 * throws on the first one not found. Only when all are present does it call the private
 * constructor, and the resulting object keeps only these final references plus the FrameLayout
 * root returned by getRoot.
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
import com.obsanex.view.curve.CurveView;

public final class ActivityMotionEllipticDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both chart fields are typed CurveView, so the layout must declare that class for these ids; a
   * different view class there fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final CurveView graphResistance;

  @NonNull
  public final CurveView graphRpm;

  @NonNull
  public final ImageView ivAi;

  @NonNull
  public final TextView motionDate;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final TextView tvAvgResistance;

  @NonNull
  public final TextView tvAvgRpm;

  @NonNull
  public final TextView tvCalorie;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMaxResistance;

  @NonNull
  public final TextView tvMaxRpm;

  @NonNull
  public final TextView tvMotionCourseDesc;

  @NonNull
  public final TextView tvMotionName;

  @NonNull
  public final RoundImageView userAvatar;

  /**
   * Argument order must line up with the single call in bind; the constructor only stores
   * references and does no checks of its own.
   */
  private ActivityMotionEllipticDetailBinding(@NonNull FrameLayout rootView,
      @NonNull CurveView graphResistance, @NonNull CurveView graphRpm, @NonNull ImageView ivAi,
      @NonNull TextView motionDate, @NonNull TextView nickName, @NonNull ImageView shareImage,
      @NonNull TitleNavView titleNavView, @NonNull TextView tvAvgResistance,
      @NonNull TextView tvAvgRpm, @NonNull TextView tvCalorie, @NonNull TextView tvDistance,
      @NonNull TextView tvDuration, @NonNull TextView tvMaxResistance, @NonNull TextView tvMaxRpm,
      @NonNull TextView tvMotionCourseDesc, @NonNull TextView tvMotionName,
      @NonNull RoundImageView userAvatar) {
    this.rootView = rootView;
    this.graphResistance = graphResistance;
    this.graphRpm = graphRpm;
    this.ivAi = ivAi;
    this.motionDate = motionDate;
    this.nickName = nickName;
    this.shareImage = shareImage;
    this.titleNavView = titleNavView;
    this.tvAvgResistance = tvAvgResistance;
    this.tvAvgRpm = tvAvgRpm;
    this.tvCalorie = tvCalorie;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvMaxResistance = tvMaxResistance;
    this.tvMaxRpm = tvMaxRpm;
    this.tvMotionCourseDesc = tvMotionCourseDesc;
    this.tvMotionName = tvMotionName;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityMotionEllipticDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotionEllipticDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The parent only shapes layout params, and attachment, if
    // wanted, is done by addView below.
    View root = inflater.inflate(R.layout.activity_motion_elliptic_detail, parent, false);
    // parent is dereferenced when attachToParent is true, so a null parent only works with false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing-view exception from bind happens after the root may already sit inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMotionEllipticDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path can read the id of whichever lookup
    // failed.
    int id;
    // Breaking out of this block is the only route to the exception; the return inside runs only
    // when all seventeen lookups succeed.
    missingId: {
      id = R.id.graph_resistance;
      // findChildViewById returns null when nothing under rootView has this id, and the order of
      // lookups here decides which id is reported. Example: with tv_calorie missing, the nine
      // lookups before it succeed, id holds R.id.tv_calorie, and tv_distance onward is skipped.
      CurveView graphResistance = ViewBindings.findChildViewById(rootView, id);
      if (graphResistance == null) {
        break missingId;
      }

      id = R.id.graph_rpm;
      CurveView graphRpm = ViewBindings.findChildViewById(rootView, id);
      if (graphRpm == null) {
        break missingId;
      }

      id = R.id.iv_ai;
      ImageView ivAi = ViewBindings.findChildViewById(rootView, id);
      if (ivAi == null) {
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

      id = R.id.tv_avg_resistance;
      TextView tvAvgResistance = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgResistance == null) {
        break missingId;
      }

      id = R.id.tv_avg_rpm;
      TextView tvAvgRpm = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgRpm == null) {
        break missingId;
      }

      id = R.id.tv_calorie;
      TextView tvCalorie = ViewBindings.findChildViewById(rootView, id);
      if (tvCalorie == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_max_resistance;
      TextView tvMaxResistance = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxResistance == null) {
        break missingId;
      }

      id = R.id.tv_max_rpm;
      TextView tvMaxRpm = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxRpm == null) {
        break missingId;
      }

      id = R.id.tv_motion_course_desc;
      TextView tvMotionCourseDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMotionCourseDesc == null) {
        break missingId;
      }

      id = R.id.tv_motion_name;
      TextView tvMotionName = ViewBindings.findChildViewById(rootView, id);
      if (tvMotionName == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      RoundImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // Casting to FrameLayout ties this class to a layout whose root is a FrameLayout; another
      // root type throws ClassCastException here.
      return new ActivityMotionEllipticDetailBinding((FrameLayout) rootView, graphResistance,
          graphRpm, ivAi, motionDate, nickName, shareImage, titleNavView, tvAvgResistance,
          tvAvgRpm, tvCalorie, tvDistance, tvDuration, tvMaxResistance, tvMaxRpm,
          tvMotionCourseDesc, tvMotionName, userAvatar);
    }
    // getResourceName turns the saved id into its package:type/entry name, one ending in
    // id/tv_calorie for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat appends that name to the fixed message, and the throw ends bind without
    // returning a binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
