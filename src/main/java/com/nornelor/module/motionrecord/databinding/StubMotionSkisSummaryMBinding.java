/*
 * Exposes the six child views of the stub_motion_skis_summary_m layout as final fields: a date
 * TextView and five StatDimensionView statistics, among them total skis times, under a
 * LinearLayout root. A caller inflates through either inflate overload, both of which finish in
 * bind, or calls bind on an existing view. bind requires every child to exist and throws a
 * NullPointerException naming the first missing id, so a constructed instance always has all
 * fields set.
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

public final class StubMotionSkisSummaryMBinding implements ViewBinding {
  /**
   * bind fills this by casting its argument, so the layout's root element has to be a
   * LinearLayout.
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
   * Private; the only caller is bind, after it has null-checked all six views.
   */
  private StubMotionSkisSummaryMBinding(@NonNull LinearLayout rootView,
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
  public static StubMotionSkisSummaryMBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMotionSkisSummaryMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the root's layout_ attributes resolve against it, while attachToRoot
    // false leaves attachment to the explicit addView.
    View root = inflater.inflate(R.layout.stub_motion_skis_summary_m, parent, false);
    // A true flag with a null parent makes addView throw, so callers must pair attachment with a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMotionSkisSummaryMBinding bind(@NonNull View rootView) {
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

      // Checked third, after avg_day_duration and date. If this id is absent, later views such as
      // total_calorie are never searched, and the error names skis_total_skis_times.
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

      id = R.id.total_duration;
      StatDimensionView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      return new StubMotionSkisSummaryMBinding((LinearLayout) rootView, avgDayDuration, date,
          skisTotalSkisTimes, totalCalorie, totalDays, totalDuration);
    }
    // Uses the id left by the failed step to build a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
