/*
 * Binds layout_bike_free_dashboard, whose root is a FlexboxLayout rather than a LinearLayout. It
 * exposes ten children: seven TextViews, two ImageViews and one LinearLayout. inflate inflates the
 * layout and forwards the root to bind, which finds each child by id in a fixed order and builds
 * the binding only when all ten exist. Because of the different root type, getRoot returns
 * FlexboxLayout and bind casts to it.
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
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutBikeFreeDashboardBinding implements ViewBinding {
  /**
   * getRoot's return type is FlexboxLayout rather than View, so callers can use flexbox-specific
   * methods without casting.
   */
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView leftUnit;

  /**
   * resistanceAdd and resistanceMinus are plain ImageViews; this class attaches no listeners and
   * never touches tvResistanceValue, so any click handling or value update belongs to the code
   * that holds the binding.
   */
  @NonNull
  public final ImageView resistanceAdd;

  @NonNull
  public final LinearLayout resistanceContainer;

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
   * Six TextView parameters sit side by side, so argument order is the only thing that matches
   * each value field to its view.
   */
  private LayoutBikeFreeDashboardBinding(@NonNull FlexboxLayout rootView,
      @NonNull TextView leftUnit, @NonNull ImageView resistanceAdd,
      @NonNull LinearLayout resistanceContainer, @NonNull ImageView resistanceMinus,
      @NonNull TextView tvCadenceValue, @NonNull TextView tvCalorieValue,
      @NonNull TextView tvDistanceValue, @NonNull TextView tvPowerValue,
      @NonNull TextView tvResistanceValue, @NonNull TextView tvSpeedValue) {
    this.rootView = rootView;
    this.leftUnit = leftUnit;
    this.resistanceAdd = resistanceAdd;
    this.resistanceContainer = resistanceContainer;
    this.resistanceMinus = resistanceMinus;
    this.tvCadenceValue = tvCadenceValue;
    this.tvCalorieValue = tvCalorieValue;
    this.tvDistanceValue = tvDistanceValue;
    this.tvPowerValue = tvPowerValue;
    this.tvResistanceValue = tvResistanceValue;
    this.tvSpeedValue = tvSpeedValue;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBikeFreeDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the FlexboxLayout root gets no container LayoutParams until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBikeFreeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here; attaching happens in the next step,
    // and a null parent with attachToParent true fails there with NullPointerException.
    View root = inflater.inflate(R.layout.layout_bike_free_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBikeFreeDashboardBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Ids are checked in alphabetical order, from left_unit through tv_speed_value; the first
    // absent id in that order is the one reported, and later ones are not searched.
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

      id = R.id.resistance_container;
      LinearLayout resistanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (resistanceContainer == null) {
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

      // The cast to FlexboxLayout runs only after all ten lookups, so a root of another type
      // throws ClassCastException here even when every child was found.
      return new LayoutBikeFreeDashboardBinding((FlexboxLayout) rootView, leftUnit, resistanceAdd,
          resistanceContainer, resistanceMinus, tvCadenceValue, tvCalorieValue, tvDistanceValue,
          tvPowerValue, tvResistanceValue, tvSpeedValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
