/*
 * Binds the stub_motion_skis_summary_y layout to seven typed views under a LinearLayout root: a
 * date TextView and six StatDimensionView statistics, including maxPersistDays and total skis
 * times. Each inflate overload inflates the layout and passes its root to bind. bind resolves
 * every child id in turn and creates the instance only when all seven exist. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id, so an instance never
 * has null fields.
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

public final class StubMotionSkisSummaryYBinding implements ViewBinding {
  /**
   * bind casts its argument to this type, so the layout must have a LinearLayout at its root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatDimensionView avgDayDuration;

  @NonNull
  public final TextView date;

  @NonNull
  public final StatDimensionView maxPersistDays;

  @NonNull
  public final StatDimensionView skisTotalSkisTimes;

  @NonNull
  public final StatDimensionView totalCalorie;

  @NonNull
  public final StatDimensionView totalDays;

  @NonNull
  public final StatDimensionView totalDuration;

  /**
   * Only bind constructs instances, once every child lookup has returned a view.
   */
  private StubMotionSkisSummaryYBinding(@NonNull LinearLayout rootView,
      @NonNull StatDimensionView avgDayDuration, @NonNull TextView date,
      @NonNull StatDimensionView maxPersistDays, @NonNull StatDimensionView skisTotalSkisTimes,
      @NonNull StatDimensionView totalCalorie, @NonNull StatDimensionView totalDays,
      @NonNull StatDimensionView totalDuration) {
    this.rootView = rootView;
    this.avgDayDuration = avgDayDuration;
    this.date = date;
    this.maxPersistDays = maxPersistDays;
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
  public static StubMotionSkisSummaryYBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMotionSkisSummaryYBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given; the parent only supplies layout params,
    // and attaching is left to the check below.
    View root = inflater.inflate(R.layout.stub_motion_skis_summary_y, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMotionSkisSummaryYBinding bind(@NonNull View rootView) {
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

      // Checked third, after avg_day_duration and date. A layout without max_persist_days fails
      // here, even if the skis, calorie, days and duration views are present.
      id = R.id.max_persist_days;
      StatDimensionView maxPersistDays = ViewBindings.findChildViewById(rootView, id);
      if (maxPersistDays == null) {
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

      id = R.id.total_duration;
      StatDimensionView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      return new StubMotionSkisSummaryYBinding((LinearLayout) rootView, avgDayDuration, date,
          maxPersistDays, skisTotalSkisTimes, totalCalorie, totalDays, totalDuration);
    }
    // Names the missing view through getResourceName, using the id from the step that broke out of
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
