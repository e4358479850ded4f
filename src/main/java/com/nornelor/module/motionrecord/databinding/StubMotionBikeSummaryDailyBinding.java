/*
 * Binds the daily bike summary layout: a date TextView and four StatDimensionView cells for total
 * distance, calorie, duration and motion count. inflate produces the tree from the layout resource
 * and passes its root to bind. bind resolves the five children by id in declared order, then
 * builds a binding with final fields that all live under the root returned by getRoot. A missing
 * child aborts bind with a NullPointerException naming its resource.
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

public final class StubMotionBikeSummaryDailyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatDimensionView bikeTotalDistance;

  @NonNull
  public final StatDimensionView calorie;

  @NonNull
  public final TextView date;

  @NonNull
  public final StatDimensionView durationTime;

  @NonNull
  public final StatDimensionView totalMotionTimes;

  /**
   * Private; only bind constructs an instance, after each view has been found.
   */
  private StubMotionBikeSummaryDailyBinding(@NonNull LinearLayout rootView,
      @NonNull StatDimensionView bikeTotalDistance, @NonNull StatDimensionView calorie,
      @NonNull TextView date, @NonNull StatDimensionView durationTime,
      @NonNull StatDimensionView totalMotionTimes) {
    this.rootView = rootView;
    this.bikeTotalDistance = bikeTotalDistance;
    this.calorie = calorie;
    this.date = date;
    this.durationTime = durationTime;
    this.totalMotionTimes = totalMotionTimes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubMotionBikeSummaryDailyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMotionBikeSummaryDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView below does so when asked, so parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.stub_motion_bike_summary_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMotionBikeSummaryDailyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bike_total_distance, calorie, date, duration_time, then total_motion_times; the
    // first null breaks here, so a layout missing date reports date and never looks up the last
    // two.
    missingId: {
      id = R.id.bike_total_distance;
      StatDimensionView bikeTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (bikeTotalDistance == null) {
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

      id = R.id.total_motion_times;
      StatDimensionView totalMotionTimes = ViewBindings.findChildViewById(rootView, id);
      if (totalMotionTimes == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new StubMotionBikeSummaryDailyBinding((LinearLayout) rootView, bikeTotalDistance,
          calorie, date, durationTime, totalMotionTimes);
    }
    // Reached only after a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
