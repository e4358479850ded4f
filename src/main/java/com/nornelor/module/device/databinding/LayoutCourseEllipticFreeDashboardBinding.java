/*
 * Binds the views of layout_course_elliptic_free_dashboard, whose root is a FlexboxLayout, to
 * typed fields. Inflation through either overload ends in bind. bind checks seven required
 * descendants in a fixed order, including the two ImageViews resistanceAdd and resistanceMinus. It
 * throws a NullPointerException naming the first absent one. viewStubRoot and getRoot both yield
 * the root.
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

public final class LayoutCourseEllipticFreeDashboardBinding implements ViewBinding {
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
  public final TextView tvResistanceValue;

  /**
   * The same FlexboxLayout instance as rootView, since bind supplies the root for both.
   */
  @NonNull
  public final FlexboxLayout viewStubRoot;

  /**
   * Only reachable through bind, which guarantees every argument is non-null.
   */
  private LayoutCourseEllipticFreeDashboardBinding(@NonNull FlexboxLayout rootView,
      @NonNull TextView leftUnit, @NonNull ImageView resistanceAdd,
      @NonNull ImageView resistanceMinus, @NonNull TextView tvCadenceValue,
      @NonNull TextView tvCalorieValue, @NonNull TextView tvDistanceValue,
      @NonNull TextView tvResistanceValue, @NonNull FlexboxLayout viewStubRoot) {
    this.rootView = rootView;
    this.leftUnit = leftUnit;
    this.resistanceAdd = resistanceAdd;
    this.resistanceMinus = resistanceMinus;
    this.tvCadenceValue = tvCadenceValue;
    this.tvCalorieValue = tvCalorieValue;
    this.tvDistanceValue = tvDistanceValue;
    this.tvResistanceValue = tvResistanceValue;
    this.viewStubRoot = viewStubRoot;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseEllipticFreeDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCourseEllipticFreeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the inflated root, not the parent, is what bind receives.
    // Attaching is handled separately below.
    View root = inflater.inflate(R.layout.layout_course_elliptic_free_dashboard, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseEllipticFreeDashboardBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks to the code after this block, with id still set to that
    // view's ID.
    missingId: {
      id = R.id.left_unit;
      TextView leftUnit = ViewBindings.findChildViewById(rootView, id);
      if (leftUnit == null) {
        break missingId;
      }

      id = R.id.resistance_add;
      // The result is assigned as an ImageView; a view of another type at this ID throws
      // ClassCastException instead of reaching the null check.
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

      id = R.id.tv_resistance_value;
      TextView tvResistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvResistanceValue == null) {
        break missingId;
      }

      // Casting throws ClassCastException unless the layout root is a FlexboxLayout.
      return new LayoutCourseEllipticFreeDashboardBinding((FlexboxLayout) rootView, leftUnit,
          resistanceAdd, resistanceMinus, tvCadenceValue, tvCalorieValue, tvDistanceValue,
          tvResistanceValue, (FlexboxLayout) rootView);
    }
    // Example: with tv_cadence_value missing, the first three checks pass and the fourth breaks
    // out, so the message names tv_cadence_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
