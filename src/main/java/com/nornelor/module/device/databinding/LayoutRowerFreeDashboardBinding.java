/*
 * Wraps the rower free-mode dashboard layout: a FlexboxLayout root with a unit label, resistance
 * add and minus icons, and calorie, distance, power, resistance and stroke-count value text views.
 * The inflate overloads feed the inflated root into bind. bind resolves all eight children one
 * after another, and its checks run in the field order shown here. A binding exists only once
 * every child is found. It shares the unit, resistance and calorie and distance IDs with the
 * elliptic dashboard but adds power and stroke-count views in place of cadence.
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

public final class LayoutRowerFreeDashboardBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView leftUnit;

  @NonNull
  public final ImageView resistanceAdd;

  @NonNull
  public final ImageView resistanceMinus;

  @NonNull
  public final TextView tvCalorieValue;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvPowerValue;

  @NonNull
  public final TextView tvResistanceValue;

  @NonNull
  public final TextView tvStrokeCountValue;

  /**
   * Parameter order must match the argument order used in bind; the constructor only stores what
   * it receives.
   */
  private LayoutRowerFreeDashboardBinding(@NonNull FlexboxLayout rootView,
      @NonNull TextView leftUnit, @NonNull ImageView resistanceAdd,
      @NonNull ImageView resistanceMinus, @NonNull TextView tvCalorieValue,
      @NonNull TextView tvDistanceValue, @NonNull TextView tvPowerValue,
      @NonNull TextView tvResistanceValue, @NonNull TextView tvStrokeCountValue) {
    this.rootView = rootView;
    this.leftUnit = leftUnit;
    this.resistanceAdd = resistanceAdd;
    this.resistanceMinus = resistanceMinus;
    this.tvCalorieValue = tvCalorieValue;
    this.tvDistanceValue = tvDistanceValue;
    this.tvPowerValue = tvPowerValue;
    this.tvResistanceValue = tvResistanceValue;
    this.tvStrokeCountValue = tvStrokeCountValue;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRowerFreeDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Calling this is the same as inflate(inflater, null, false): no parent for layout params and
    // no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRowerFreeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false for attachToRoot the inflater returns the layout's own root, which is what bind
    // needs to cast.
    View root = inflater.inflate(R.layout.layout_rower_free_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRowerFreeDashboardBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // Because checks stop at the first failure, the lookup order decides which ID is reported when
    // several views are missing. Example: if both tv_power_value and tv_stroke_count_value are
    // absent, only tv_power_value is named.
    missingId: {
      id = R.id.left_unit;
      TextView leftUnit = ViewBindings.findChildViewById(rootView, id);
      if (leftUnit == null) {
        break missingId;
      }

      id = R.id.resistance_add;
      ImageView resistanceAdd = ViewBindings.findChildViewById(rootView, id);
      if (resistanceAdd == null) {
        break missingId;
      }

      id = R.id.resistance_minus;
      ImageView resistanceMinus = ViewBindings.findChildViewById(rootView, id);
      if (resistanceMinus == null) {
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

      // Same pattern as the other lookups: record the ID, search below rootView, and break out on
      // null.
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

      id = R.id.tv_stroke_count_value;
      TextView tvStrokeCountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStrokeCountValue == null) {
        break missingId;
      }

      // Casting to FlexboxLayout fails with ClassCastException if the layout's root is another
      // ViewGroup type.
      return new LayoutRowerFreeDashboardBinding((FlexboxLayout) rootView, leftUnit, resistanceAdd,
          resistanceMinus, tvCalorieValue, tvDistanceValue, tvPowerValue, tvResistanceValue,
          tvStrokeCountValue);
    }
    // Reached only through a break, when id holds the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
