/*
 * Wraps the stub_motion_skis_summary_weekly layout, a LinearLayout root holding a date TextView
 * and five StatDimensionView statistics, in one object with a final field per child. The inflate
 * overloads create the hierarchy and hand its root to bind. bind searches for each child id in a
 * fixed order, constructs the object only when every search succeeds, and throws a
 * NullPointerException naming the first id it fails to find.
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

public final class StubMotionSkisSummaryWeeklyBinding implements ViewBinding {
  /**
   * Cast from bind's argument; a root of any other class throws ClassCastException before
   * construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatDimensionView avgDayDuration;

  @NonNull
  public final TextView date;

  @NonNull
  public final StatDimensionView skisTotalSkisTimes;

  @NonNull
  public final StatDimensionView totalCalorie;

  @NonNull
  public final StatDimensionView totalDays;

  @NonNull
  public final StatDimensionView totalDuration;

  /**
   * Private constructor, only invoked by bind with views that are all non-null.
   */
  private StubMotionSkisSummaryWeeklyBinding(@NonNull LinearLayout rootView,
      @NonNull StatDimensionView avgDayDuration, @NonNull TextView date,
      @NonNull StatDimensionView skisTotalSkisTimes, @NonNull StatDimensionView totalCalorie,
      @NonNull StatDimensionView totalDays, @NonNull StatDimensionView totalDuration) {
    this.rootView = rootView;
    this.avgDayDuration = avgDayDuration;
    this.date = date;
    this.skisTotalSkisTimes = skisTotalSkisTimes;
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
  public static StubMotionSkisSummaryWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMotionSkisSummaryWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches here; when a parent is passed it is used only to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.stub_motion_skis_summary_weekly, parent, false);
    // The parent is used only on this branch, so a null parent is acceptable when no attachment is
    // requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMotionSkisSummaryWeeklyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.avg_day_duration;
      StatDimensionView avgDayDuration = ViewBindings.findChildViewById(rootView, id);
      if (avgDayDuration == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.skis_total_skis_times;
      StatDimensionView skisTotalSkisTimes = ViewBindings.findChildViewById(rootView, id);
      if (skisTotalSkisTimes == null) {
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

      // Last lookup. If only total_duration is missing, the first five views are already resolved
      // but dropped, and the exception names total_duration.
      id = R.id.total_duration;
      StatDimensionView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      return new StubMotionSkisSummaryWeeklyBinding((LinearLayout) rootView, avgDayDuration, date,
          skisTotalSkisTimes, totalCalorie, totalDays, totalDuration);
    }
    // Resolves the missing id to its resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
