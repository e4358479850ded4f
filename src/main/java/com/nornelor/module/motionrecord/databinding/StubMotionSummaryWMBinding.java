/*
 * Inflates or wraps a motion summary layout with five statistic children and exposes them, with
 * the root LinearLayout, as final fields. Both inflate overloads end in bind, which resolves every
 * child by id before calling the private constructor, so each instance holds a date TextView and
 * four StatDimensionView children that were all found. When a child is missing, bind reports the
 * first one in lookup order by resource name through a NullPointerException.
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

public final class StubMotionSummaryWMBinding implements ViewBinding {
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
  public final StatDimensionView totalDays;

  /**
   * Reached only from bind once all five lookups returned non-null views, so the public fields
   * never hold null.
   */
  private StubMotionSummaryWMBinding(@NonNull LinearLayout rootView,
      @NonNull StatDimensionView avgDayDuration, @NonNull StatDimensionView calorie,
      @NonNull TextView date, @NonNull StatDimensionView durationTime,
      @NonNull StatDimensionView totalDays) {
    this.rootView = rootView;
    this.avgDayDuration = avgDayDuration;
    this.calorie = calorie;
    this.date = date;
    this.durationTime = durationTime;
    this.totalDays = totalDays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubMotionSummaryWMBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent inflates a detached root whose layout_ attributes are not applied against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMotionSummaryWMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout params come from parent while the add stays
    // explicit; calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.stub_motion_summary_w_m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMotionSummaryWMBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Order is avg_day_duration, calorie, date, duration_time, total_days; a layout lacking
    // calorie and total_days fails on calorie, and later ids are never checked.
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

      id = R.id.total_days;
      StatDimensionView totalDays = ViewBindings.findChildViewById(rootView, id);
      if (totalDays == null) {
        break missingId;
      }

      // rootView must be the LinearLayout itself, not a wrapper around it, or this cast throws.
      return new StubMotionSummaryWMBinding((LinearLayout) rootView, avgDayDuration, calorie, date,
          durationTime, totalDays);
    }
    // getResourceName yields a full package:type/entry name, so a missing total_days produces a
    // message ending in id/total_days.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
