/*
 * Binds the views of layout_course_bike_free_dashboard, whose root is a FlexboxLayout, to typed
 * fields. Both inflate overloads inflate that layout and pass the root to bind. bind looks up nine
 * required descendants in a fixed order: seven TextViews and the two ImageViews resistanceAdd and
 * resistanceMinus. It fails with a NullPointerException on the first one missing. getRoot and
 * viewStubRoot return the same root object.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutCourseBikeFreeDashboardBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView leftUnit;

  @NonNull
  public final ImageView resistanceAdd;

  @NonNull
  public final ImageView resistanceMinus;

  @NonNull
  public final TextView tvCadenceValue;

  @NonNull
  public final TextView tvCalorieValue;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvPowerValue;

  @NonNull
  public final TextView tvResistanceValue;

  @NonNull
  public final TextView tvSpeedValue;

  /**
   * Holds the root itself, because bind passes the same FlexboxLayout for this and for rootView.
   */
  @NonNull
  public final FlexboxLayout viewStubRoot;

  /**
   * Only bind calls this private constructor, after confirming that no argument is null.
   */
  private LayoutCourseBikeFreeDashboardBinding(@NonNull FlexboxLayout rootView,
      @NonNull TextView leftUnit, @NonNull ImageView resistanceAdd,
      @NonNull ImageView resistanceMinus, @NonNull TextView tvCadenceValue,
      @NonNull TextView tvCalorieValue, @NonNull TextView tvDistanceValue,
      @NonNull TextView tvPowerValue, @NonNull TextView tvResistanceValue,
      @NonNull TextView tvSpeedValue, @NonNull FlexboxLayout viewStubRoot) {
    this.rootView = rootView;
    this.leftUnit = leftUnit;
    this.resistanceAdd = resistanceAdd;
    this.resistanceMinus = resistanceMinus;
    this.tvCadenceValue = tvCadenceValue;
    this.tvCalorieValue = tvCalorieValue;
    this.tvDistanceValue = tvDistanceValue;
    this.tvPowerValue = tvPowerValue;
    this.tvResistanceValue = tvResistanceValue;
    this.tvSpeedValue = tvSpeedValue;
    this.viewStubRoot = viewStubRoot;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseBikeFreeDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout params are not taken from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCourseBikeFreeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument to inflate is always false; attaching happens only through the addView
    // below, so the object handed to bind is the layout root, not the parent.
    View root = inflater.inflate(R.layout.layout_course_bike_free_dashboard, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseBikeFreeDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor. The id
    // assigned just before that lookup is left behind for the error message.
    missingId: {
      id = R.id.left_unit;
      TextView leftUnit = ViewBindings.findChildViewById(rootView, id);
      if (leftUnit == null) {
        break missingId;
      }

      id = R.id.resistance_add;
      // findChildViewById searches the views under rootView. A view of a type other than ImageView
      // at this ID fails at the assignment with a ClassCastException rather than a null.
      ImageView resistanceAdd = ViewBindings.findChildViewById(rootView, id);
      if (resistanceAdd == null) {
        break missingId;
      }

      id = R.id.resistance_minus;
      ImageView resistanceMinus = ViewBindings.findChildViewById(rootView, id);
      if (resistanceMinus == null) {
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

      id = R.id.tv_power_value;
      TextView tvPowerValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerValue == null) {
        break missingId;
      }

      id = R.id.tv_resistance_value;
      TextView tvResistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvResistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_speed_value;
      TextView tvSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedValue == null) {
        break missingId;
      }

      // Both casts throw ClassCastException if the inflated root is not a FlexboxLayout.
      return new LayoutCourseBikeFreeDashboardBinding((FlexboxLayout) rootView, leftUnit,
          resistanceAdd, resistanceMinus, tvCadenceValue, tvCalorieValue, tvDistanceValue,
          tvPowerValue, tvResistanceValue, tvSpeedValue, (FlexboxLayout) rootView);
    }
    // Example: a layout lacking resistance_minus stops at that check, so the message names
    // resistance_minus even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
