/*
 * Binds the views of the layout_course_bike_ai_dashboard layout to typed fields, so callers can
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands it
 * to bind. bind can also be called on a tree inflated elsewhere. It locates nine required
 * descendants by ID and throws a NullPointerException naming the first one that is absent. The
 * root must be a LinearLayout, and it is exposed both through getRoot and through viewStubRoot.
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

public final class LayoutCourseBikeAiDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout resistanceContainer;

  @NonNull
  public final TextView resistanceLabel;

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

  @NonNull
  public final TextView tvSpeedValue;

  /**
   * Always the same object as rootView, because bind passes the root for both constructor
   * parameters; it is not a separate child view.
   */
  @NonNull
  public final LinearLayout viewStubRoot;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup; the
   * constructor just stores the references.
   */
  private LayoutCourseBikeAiDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout resistanceContainer, @NonNull TextView resistanceLabel,
      @NonNull RowerDashboard sportDashboard, @NonNull TextView tvCalorieValue,
      @NonNull TextView tvDistanceValue, @NonNull TextView tvPowerValue,
      @NonNull TextView tvResistanceCurValue, @NonNull TextView tvResistanceTargetValue,
      @NonNull TextView tvSpeedValue, @NonNull LinearLayout viewStubRoot) {
    this.rootView = rootView;
    this.resistanceContainer = resistanceContainer;
    this.resistanceLabel = resistanceLabel;
    this.sportDashboard = sportDashboard;
    this.tvCalorieValue = tvCalorieValue;
    this.tvDistanceValue = tvDistanceValue;
    this.tvPowerValue = tvPowerValue;
    this.tvResistanceCurValue = tvResistanceCurValue;
    this.tvResistanceTargetValue = tvResistanceTargetValue;
    this.tvSpeedValue = tvSpeedValue;
    this.viewStubRoot = viewStubRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseBikeAiDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root receives no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCourseBikeAiDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching is always left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_course_bike_ai_dashboard, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException, so callers
    // attaching must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseBikeAiDashboardBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after any break out of the labelled block it still holds
    // the ID of the view that was not found.
    int id;
    missingId: {
      id = R.id.resistance_container;
      LinearLayout resistanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (resistanceContainer == null) {
        break missingId;
      }

      id = R.id.resistance_label;
      TextView resistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (resistanceLabel == null) {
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

      id = R.id.tv_speed_value;
      TextView tvSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedValue == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new LayoutCourseBikeAiDashboardBinding((LinearLayout) rootView, resistanceContainer,
          resistanceLabel, sportDashboard, tvCalorieValue, tvDistanceValue, tvPowerValue,
          tvResistanceCurValue, tvResistanceTargetValue, tvSpeedValue, (LinearLayout) rootView);
    }
    // Example: if tv_power_value is absent, id still equals R.id.tv_power_value, and the message
    // ends with its resource name, such as "<package>:id/tv_power_value". Only the first missing
    // view in check order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
