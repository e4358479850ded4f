/*
 * Holds typed references to a row layout that shows a dimension's name, value and unit as three
 * text views inside a RelativeLayout root. inflate creates the row from
 * R.layout.motion_stat_dimension_item, optionally attaches it, and hands it to bind. bind resolves
 * the children and fails fast if any is absent.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.R;

public final class MotionStatDimensionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dimensionName;

  @NonNull
  public final TextView dimensionUnit;

  @NonNull
  public final TextView dimensionValue;

  private MotionStatDimensionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dimensionName, @NonNull TextView dimensionUnit,
      @NonNull TextView dimensionValue) {
    this.rootView = rootView;
    this.dimensionName = dimensionName;
    this.dimensionUnit = dimensionUnit;
    this.dimensionValue = dimensionValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MotionStatDimensionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MotionStatDimensionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater apply the parent's layout params to the
    // root. The explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.motion_stat_dimension_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MotionStatDimensionItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run name, then unit, then value, and id is overwritten before each one, so the error
    // names the first missing child. If dimension_name is present but dimension_unit is not,
    // dimension_value is never searched.
    missingId: {
      id = R.id.dimension_name;
      TextView dimensionName = ViewBindings.findChildViewById(rootView, id);
      if (dimensionName == null) {
        break missingId;
      }

      id = R.id.dimension_unit;
      TextView dimensionUnit = ViewBindings.findChildViewById(rootView, id);
      if (dimensionUnit == null) {
        break missingId;
      }

      id = R.id.dimension_value;
      TextView dimensionValue = ViewBindings.findChildViewById(rootView, id);
      if (dimensionValue == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all three children are found.
      return new MotionStatDimensionItemBinding((RelativeLayout) rootView, dimensionName,
          dimensionUnit, dimensionValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
