/*
 * Wraps the elliptic free-mode dashboard layout: a FlexboxLayout root holding a unit label,
 * resistance add and minus icons, and cadence, calorie, distance and resistance value text views.
 * Both inflate overloads end in bind, and callers can also pass an already inflated root straight
 * to bind. bind finds every child before the private constructor runs, so a finished instance
 * always has all seven child fields set, and they stay final.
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

public final class LayoutEllipticFreeDashboardBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as FlexboxLayout rather than
   * plain View.
   */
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
   * Private so instances come only from bind, which has already checked each argument for null.
   */
  private LayoutEllipticFreeDashboardBinding(@NonNull FlexboxLayout rootView,
      @NonNull TextView leftUnit, @NonNull ImageView resistanceAdd,
      @NonNull ImageView resistanceMinus, @NonNull TextView tvCadenceValue,
      @NonNull TextView tvCalorieValue, @NonNull TextView tvDistanceValue,
      @NonNull TextView tvResistanceValue) {
    this.rootView = rootView;
    this.leftUnit = leftUnit;
    this.resistanceAdd = resistanceAdd;
    this.resistanceMinus = resistanceMinus;
    this.tvCadenceValue = tvCadenceValue;
    this.tvCalorieValue = tvCalorieValue;
    this.tvDistanceValue = tvDistanceValue;
    this.tvResistanceValue = tvResistanceValue;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEllipticFreeDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no container to be resolved against,
    // and attaching must be false because there is nothing to add to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEllipticFreeDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root instead of the
    // parent while the parent still supplies layout params. Attaching is then done by hand, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_elliptic_free_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEllipticFreeDashboardBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // id is assigned before each lookup, so after any break it still holds the ID that failed.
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

      // The cast requires the layout root to be a FlexboxLayout; a root of any other type throws
      // ClassCastException here.
      return new LayoutEllipticFreeDashboardBinding((FlexboxLayout) rootView, leftUnit,
          resistanceAdd, resistanceMinus, tvCadenceValue, tvCalorieValue, tvDistanceValue,
          tvResistanceValue);
    }
    // Example: if left_unit and resistance_add are found but resistance_minus is not, id is
    // R.id.resistance_minus here and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
