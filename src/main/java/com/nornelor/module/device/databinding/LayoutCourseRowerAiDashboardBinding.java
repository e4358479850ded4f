/*
 * Binds the views of layout_course_rower_ai_dashboard, whose root is a LinearLayout, to typed
 * fields. Both inflate overloads produce the tree and call bind. bind finds seven required
 * descendants, including sportDashboard as a RowerDashboard, and throws a NullPointerException
 * naming the first one absent. Unlike the similar bindings, it keeps no second reference to the
 * root; getRoot is the only way to reach it.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;
import com.nornelor.widget.RowerDashboard;

public final class LayoutCourseRowerAiDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftUnit;

  /**
   * bind assigns the view found at R.id.sport_dashboard to this type, so a view of a different
   * type there throws ClassCastException during binding.
   */
  @NonNull
  public final RowerDashboard sportDashboard;

  @NonNull
  public final TextView tvCalorieValue;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvPowerValue;

  @NonNull
  public final TextView tvResistanceCurValue;

  @NonNull
  public final TextView tvResistanceTargetValue;

  /**
   * Private; bind constructs instances only after all seven lookups return non-null.
   */
  private LayoutCourseRowerAiDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView leftUnit, @NonNull RowerDashboard sportDashboard,
      @NonNull TextView tvCalorieValue, @NonNull TextView tvDistanceValue,
      @NonNull TextView tvPowerValue, @NonNull TextView tvResistanceCurValue,
      @NonNull TextView tvResistanceTargetValue) {
    this.rootView = rootView;
    this.leftUnit = leftUnit;
    this.sportDashboard = sportDashboard;
    this.tvCalorieValue = tvCalorieValue;
    this.tvDistanceValue = tvDistanceValue;
    this.tvPowerValue = tvPowerValue;
    this.tvResistanceCurValue = tvResistanceCurValue;
    this.tvResistanceTargetValue = tvResistanceTargetValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseRowerAiDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCourseRowerAiDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is always left to the explicit
    // addView so that bind receives the layout root.
    View root = inflater.inflate(R.layout.layout_course_rower_ai_dashboard, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseRowerAiDashboardBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so any break out of the labelled block leaves the missing
    // view's ID here.
    int id;
    missingId: {
      id = R.id.left_unit;
      TextView leftUnit = ViewBindings.findChildViewById(rootView, id);
      if (leftUnit == null) {
        break missingId;
      }

      id = R.id.sport_dashboard;
      RowerDashboard sportDashboard = ViewBindings.findChildViewById(rootView, id);
      if (sportDashboard == null) {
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

      id = R.id.tv_power_value;
      TextView tvPowerValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerValue == null) {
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

      // Runs only when every lookup succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new LayoutCourseRowerAiDashboardBinding((LinearLayout) rootView, leftUnit,
          sportDashboard, tvCalorieValue, tvDistanceValue, tvPowerValue, tvResistanceCurValue,
          tvResistanceTargetValue);
    }
    // Example: if sport_dashboard is missing, the second check breaks out and the message ends
    // with a resource name like "<package>:id/sport_dashboard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
