/*
 * Keeps direct references to the six child views of the stub_motion_bike_summary_m layout: five
 * StatDimensionView statistics and a date TextView, all under a LinearLayout root. Both inflate
 * overloads end in bind, and callers can also pass an already inflated view to bind themselves.
 * bind resolves every child before it constructs the object, so a returned instance never holds a
 * null field; if any expected id is absent, bind throws a NullPointerException instead.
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

import com.nornelor.feature.base.widget.StatDimensionView;
import com.nornelor.module.motionrecord.R;

public final class StubMotionBikeSummaryMBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy. bind casts the incoming view to LinearLayout, so the layout's top
   * element must be one, or binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatDimensionView avgDayDuration;

  @NonNull
  public final StatDimensionView bikeTotalDistance;

  @NonNull
  public final TextView date;

  @NonNull
  public final StatDimensionView totalCalorie;

  @NonNull
  public final StatDimensionView totalDays;

  @NonNull
  public final StatDimensionView totalDuration;

  /**
   * Private, so instances come only from bind, after all six lookups have succeeded.
   */
  private StubMotionBikeSummaryMBinding(@NonNull LinearLayout rootView,
      @NonNull StatDimensionView avgDayDuration, @NonNull StatDimensionView bikeTotalDistance,
      @NonNull TextView date, @NonNull StatDimensionView totalCalorie,
      @NonNull StatDimensionView totalDays, @NonNull StatDimensionView totalDuration) {
    this.rootView = rootView;
    this.avgDayDuration = avgDayDuration;
    this.bikeTotalDistance = bikeTotalDistance;
    this.date = date;
    this.totalCalorie = totalCalorie;
    this.totalDays = totalDays;
    this.totalDuration = totalDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubMotionBikeSummaryMBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMotionBikeSummaryMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, LayoutInflater uses it to build the root's layout params.
    // attachToRoot stays false, so the addView below is the only place attachment happens.
    View root = inflater.inflate(R.layout.stub_motion_bike_summary_m, parent, false);
    // A true flag needs a non-null parent; with a null parent the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMotionBikeSummaryMBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.avg_day_duration;
      StatDimensionView avgDayDuration = ViewBindings.findChildViewById(rootView, id);
      if (avgDayDuration == null) {
        break missingId;
      }

      id = R.id.bike_total_distance;
      StatDimensionView bikeTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (bikeTotalDistance == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.total_calorie;
      StatDimensionView totalCalorie = ViewBindings.findChildViewById(rootView, id);
      if (totalCalorie == null) {
        break missingId;
      }

      id = R.id.total_days;
      StatDimensionView totalDays = ViewBindings.findChildViewById(rootView, id);
      if (totalDays == null) {
        break missingId;
      }

      id = R.id.total_duration;
      StatDimensionView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      return new StubMotionBikeSummaryMBinding((LinearLayout) rootView, avgDayDuration,
          bikeTotalDistance, date, totalCalorie, totalDays, totalDuration);
    }
    // id still holds the failed step's id here, and getResourceName turns it into a
    // package:type/entry string. For example, if bike_total_distance is absent the message ends in
    // id/bike_total_distance, and date and the rest are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
