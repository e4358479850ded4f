/*
 * Binds the views of layout_course_elliptic_ai_dashboard, whose root is a LinearLayout, to typed
 * fields. The inflate overloads create the tree and delegate to bind. bind finds seven required
 * descendants: iconAi as an ImageView and the rest as TextViews. If any is missing, it throws a
 * NullPointerException naming it. The root is reachable both through getRoot and through
 * viewStubRoot.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;

public final class LayoutCourseEllipticAiDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconAi;

  @NonNull
  public final TextView leftUnit;

  @NonNull
  public final TextView tvCadenceValue;

  @NonNull
  public final TextView tvCalorieValue;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvResistanceCurValue;

  @NonNull
  public final TextView tvResistanceTargetValue;

  /**
   * Refers to the root LinearLayout itself, the same instance getRoot returns.
   */
  @NonNull
  public final LinearLayout viewStubRoot;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private LayoutCourseEllipticAiDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconAi, @NonNull TextView leftUnit, @NonNull TextView tvCadenceValue,
      @NonNull TextView tvCalorieValue, @NonNull TextView tvDistanceValue,
      @NonNull TextView tvResistanceCurValue, @NonNull TextView tvResistanceTargetValue,
      @NonNull LinearLayout viewStubRoot) {
    this.rootView = rootView;
    this.iconAi = iconAi;
    this.leftUnit = leftUnit;
    this.tvCadenceValue = tvCadenceValue;
    this.tvCalorieValue = tvCalorieValue;
    this.tvDistanceValue = tvDistanceValue;
    this.tvResistanceCurValue = tvResistanceCurValue;
    this.tvResistanceTargetValue = tvResistanceTargetValue;
    this.viewStubRoot = viewStubRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseEllipticAiDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is neither given
    // container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCourseEllipticAiDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root. Attaching is
    // instead done by the addView below when asked.
    View root = inflater.inflate(R.layout.layout_course_elliptic_ai_dashboard, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseEllipticAiDashboardBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup breaks out it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.icon_ai;
      ImageView iconAi = ViewBindings.findChildViewById(rootView, id);
      if (iconAi == null) {
        break missingId;
      }

      id = R.id.left_unit;
      TextView leftUnit = ViewBindings.findChildViewById(rootView, id);
      if (leftUnit == null) {
        break missingId;
      }

      id = R.id.tv_cadence_value;
      TextView tvCadenceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCadenceValue == null) {
        break missingId;
      }

      id = R.id.tv_calorie_value;
      TextView tvCalorieValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCalorieValue == null) {
        break missingId;
      }

      id = R.id.tv_distance_value;
      TextView tvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_resistance_cur_value;
      TextView tvResistanceCurValue = ViewBindings.findChildViewById(rootView, id);
      if (tvResistanceCurValue == null) {
        break missingId;
      }

      id = R.id.tv_resistance_target_value;
      TextView tvResistanceTargetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvResistanceTargetValue == null) {
        break missingId;
      }

      // Reached only when all seven views exist. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutCourseEllipticAiDashboardBinding((LinearLayout) rootView, iconAi, leftUnit,
          tvCadenceValue, tvCalorieValue, tvDistanceValue, tvResistanceCurValue,
          tvResistanceTargetValue, (LinearLayout) rootView);
    }
    // Example: if icon_ai is missing, the first check breaks out with id equal to R.id.icon_ai.
    // getResourceName turns it into a name ending in "id/icon_ai" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
