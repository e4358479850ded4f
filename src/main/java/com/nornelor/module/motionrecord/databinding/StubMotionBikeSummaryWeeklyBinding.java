/*
 * Binds the stub_motion_bike_summary_weekly layout to typed fields: a date TextView plus five
 * StatDimensionView statistics (average day duration, total distance, calorie, days, duration)
 * under a LinearLayout root. Inflation goes through the two inflate overloads into bind, which is
 * also usable on its own for a view inflated elsewhere. Every field is final and set once by the
 * private constructor, and bind only calls that constructor after each child lookup has produced a
 * view.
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

public final class StubMotionBikeSummaryWeeklyBinding implements ViewBinding {
  /**
   * bind supplies this by casting its argument, so passing a view whose class is not LinearLayout
   * throws ClassCastException before any object exists.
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
   * Reachable only from bind, which guarantees each argument is non-null.
   */
  private StubMotionBikeSummaryWeeklyBinding(@NonNull LinearLayout rootView,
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
  public static StubMotionBikeSummaryWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMotionBikeSummaryWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the parent's layout params on the root without
    // adding it yet, and the call returns the layout's own root view.
    View root = inflater.inflate(R.layout.stub_motion_bike_summary_weekly, parent, false);
    // The parent is dereferenced only on this branch, so a null parent is fine as long as
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMotionBikeSummaryWeeklyBinding bind(@NonNull View rootView) {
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

      return new StubMotionBikeSummaryWeeklyBinding((LinearLayout) rootView, avgDayDuration,
          bikeTotalDistance, date, totalCalorie, totalDays, totalDuration);
    }
    // The int id set just before the failed lookup names the missing view. For instance, if only
    // total_days were absent, five views would already be found and the message would name the
    // total_days entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
