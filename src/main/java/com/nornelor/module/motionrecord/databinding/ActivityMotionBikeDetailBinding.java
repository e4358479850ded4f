/*
 * Maps the bike workout detail layout onto twenty-two typed view fields under a FrameLayout root.
 * These are two CurveView charts, a title bar, a LinearLayout for cadence reach, an avatar, two
 * ImageViews named ivAi and shareImage, and fifteen text views for date, nickname, names,
 * averages, maxima and totals. Inflating always finishes by calling bind, which looks up every
 * view by ID in a fixed order and builds the holder only when all are found. The fields are final
 * and set once, so a holder stays tied to the view tree it was bound from.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.motionrecord.R;
import com.nornelor.widget.RoundImageView;
import com.obsanex.view.curve.CurveView;

public final class ActivityMotionBikeDetailBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, which narrows the ViewBinding return
   * type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Fields follow the alphabetical order of their IDs, which is also the order bind checks them
   * in. That order decides which ID the error reports when several views are missing.
   */
  @NonNull
  public final LinearLayout cadenceReachLayout;

  @NonNull
  public final CurveView graphPower;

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
  public final TextView tvAvgPower;

  @NonNull
  public final TextView tvAvgResistance;

  @NonNull
  public final TextView tvAvgRpm;

  @NonNull
  public final TextView tvAvgSpeed;

  @NonNull
  public final TextView tvCadenceReach;

  @NonNull
  public final TextView tvCalorie;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMaxPower;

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
   * The constructor is private, so a holder can only come from bind, which passes each argument
   * only after checking it is non-null.
   */
  private ActivityMotionBikeDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout cadenceReachLayout, @NonNull CurveView graphPower,
      @NonNull CurveView graphRpm, @NonNull ImageView ivAi, @NonNull TextView motionDate,
      @NonNull TextView nickName, @NonNull ImageView shareImage, @NonNull TitleNavView titleNavView,
      @NonNull TextView tvAvgPower, @NonNull TextView tvAvgResistance, @NonNull TextView tvAvgRpm,
      @NonNull TextView tvAvgSpeed, @NonNull TextView tvCadenceReach, @NonNull TextView tvCalorie,
      @NonNull TextView tvDistance, @NonNull TextView tvDuration, @NonNull TextView tvMaxPower,
      @NonNull TextView tvMaxResistance, @NonNull TextView tvMaxRpm,
      @NonNull TextView tvMotionCourseDesc, @NonNull TextView tvMotionName,
      @NonNull RoundImageView userAvatar) {
    this.rootView = rootView;
    this.cadenceReachLayout = cadenceReachLayout;
    this.graphPower = graphPower;
    this.graphRpm = graphRpm;
    this.ivAi = ivAi;
    this.motionDate = motionDate;
    this.nickName = nickName;
    this.shareImage = shareImage;
    this.titleNavView = titleNavView;
    this.tvAvgPower = tvAvgPower;
    this.tvAvgResistance = tvAvgResistance;
    this.tvAvgRpm = tvAvgRpm;
    this.tvAvgSpeed = tvAvgSpeed;
    this.tvCadenceReach = tvCadenceReach;
    this.tvCalorie = tvCalorie;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvMaxPower = tvMaxPower;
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

  @NonNull
  public static ActivityMotionBikeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotionBikeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  // Attaching is done by hand after inflating with attachToRoot false. This way the returned root
  // is always the inflated FrameLayout and never the parent, which is the view bind needs.
  View root = inflater.inflate(R.layout.activity_motion_bike_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotionBikeDetailBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so its last value survives the break and reaches
    // the error path below.
    int id;
    missingId: {
      id = R.id.cadence_reach_layout;
      // findChildViewById searches the root's descendants and returns the first match in child
      // order. If an ID appears twice, the first one found is the one bound.
      LinearLayout cadenceReachLayout = ViewBindings.findChildViewById(rootView, id);
      if (cadenceReachLayout == null) {
        break missingId;
      }

      id = R.id.graph_power;
      // The two charts are located like any other view; no data or styling is applied to them
      // here.
      CurveView graphPower = ViewBindings.findChildViewById(rootView, id);
      if (graphPower == null) {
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
      // Other layouts use this same ID, but each bind searches only its own root, so the layouts
      // do not interfere.
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.tv_avg_power;
      TextView tvAvgPower = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgPower == null) {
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

      id = R.id.tv_avg_speed;
      TextView tvAvgSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgSpeed == null) {
        break missingId;
      }

      id = R.id.tv_cadence_reach;
      TextView tvCadenceReach = ViewBindings.findChildViewById(rootView, id);
      if (tvCadenceReach == null) {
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

      id = R.id.tv_max_power;
      TextView tvMaxPower = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPower == null) {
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
      // userAvatar is the last check. Reaching the constructor call means all twenty-two lookups
      // returned non-null views.
      RoundImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. Most arguments are
      // TextViews, so swapping two would still compile and bind the wrong views.
      return new ActivityMotionBikeDetailBinding((FrameLayout) rootView, cadenceReachLayout,
          graphPower, graphRpm, ivAi, motionDate, nickName, shareImage, titleNavView, tvAvgPower,
          tvAvgResistance, tvAvgRpm, tvAvgSpeed, tvCadenceReach, tvCalorie, tvDistance, tvDuration,
          tvMaxPower, tvMaxResistance, tvMaxRpm, tvMotionCourseDesc, tvMotionName, userAvatar);
    }
    // For example, if only tv_calorie is absent, the thirteen lookups before it succeed, id holds
    // R.id.tv_calorie at the break, and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
