/*
 * Inflates or wraps the motion summary layout that carries six statistic children, exposing the
 * root LinearLayout, a date TextView and five StatDimensionView children as final fields. Both
 * inflate overloads pass the new root to bind, which finds each child by id in a fixed order and
 * only then calls the private constructor. Every instance therefore has all six views; a layout
 * missing any of them makes bind throw a NullPointerException carrying the first missing resource
 * name.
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

public final class StubMotionSummaryWMYBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatDimensionView avgDayDuration;

  @NonNull
  public final StatDimensionView calorie;

  @NonNull
  public final TextView date;

  @NonNull
  public final StatDimensionView durationTime;

  @NonNull
  public final StatDimensionView maxPersistDays;

  @NonNull
  public final StatDimensionView totalDays;

  /**
   * Private so that bind is the only way in; it stores the already-found views without checking
   * them again.
   */
  private StubMotionSummaryWMYBinding(@NonNull LinearLayout rootView,
      @NonNull StatDimensionView avgDayDuration, @NonNull StatDimensionView calorie,
      @NonNull TextView date, @NonNull StatDimensionView durationTime,
      @NonNull StatDimensionView maxPersistDays, @NonNull StatDimensionView totalDays) {
    this.rootView = rootView;
    this.avgDayDuration = avgDayDuration;
    this.calorie = calorie;
    this.date = date;
    this.durationTime = durationTime;
    this.maxPersistDays = maxPersistDays;
    this.totalDays = totalDays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubMotionSummaryWMYBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so the caller adds getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMotionSummaryWMYBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false builds layout params for that container without
    // adding the view; the addView below needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.stub_motion_summary_w_m_y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMotionSummaryWMYBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups go avg_day_duration, calorie, date, duration_time, max_persist_days, total_days; if
    // only the last two are absent, the message names max_persist_days.
    missingId: {
      id = R.id.avg_day_duration;
      StatDimensionView avgDayDuration = ViewBindings.findChildViewById(rootView, id);
      if (avgDayDuration == null) {
        break missingId;
      }

      id = R.id.calorie;
      StatDimensionView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.duration_time;
      StatDimensionView durationTime = ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      id = R.id.max_persist_days;
      StatDimensionView maxPersistDays = ViewBindings.findChildViewById(rootView, id);
      if (maxPersistDays == null) {
        break missingId;
      }

      id = R.id.total_days;
      StatDimensionView totalDays = ViewBindings.findChildViewById(rootView, id);
      if (totalDays == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is itself a LinearLayout.
      return new StubMotionSummaryWMYBinding((LinearLayout) rootView, avgDayDuration, calorie, date,
          durationTime, maxPersistDays, totalDays);
    }
    // The message uses the id held by the lookup that failed, because each step updates id before
    // it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
