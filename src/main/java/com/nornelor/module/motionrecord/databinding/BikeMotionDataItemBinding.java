/*
 * Gives typed access to a two-text layout, a name text and a value text under a LinearLayout root.
 * inflate produces the root and hands it to bind, which finds both texts and builds the binding
 * through the private constructor, throwing if either is absent.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class BikeMotionDataItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDataName;

  @NonNull
  public final TextView tvDataValue;

  private BikeMotionDataItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDataName,
      @NonNull TextView tvDataValue) {
    this.rootView = rootView;
    this.tvDataName = tvDataName;
    this.tvDataValue = tvDataValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BikeMotionDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BikeMotionDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; the parent only supplies layout
    // params until addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bike_motion_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BikeMotionDataItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // tv_data_name is checked first, so if both texts are missing the error names tv_data_name.
    missingId: {
      id = R.id.tv_data_name;
      TextView tvDataName = ViewBindings.findChildViewById(rootView, id);
      if (tvDataName == null) {
        break missingId;
      }

      id = R.id.tv_data_value;
      TextView tvDataValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDataValue == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout.
      return new BikeMotionDataItemBinding((LinearLayout) rootView, tvDataName, tvDataValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
