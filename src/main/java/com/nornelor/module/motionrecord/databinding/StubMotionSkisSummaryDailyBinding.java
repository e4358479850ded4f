/*
 * Binds the stub_motion_skis_summary_daily layout to five child views under a LinearLayout root:
 * calorie, duration time, total skis times and total motion times as StatDimensionView, plus a
 * date TextView. inflate builds the hierarchy and calls bind. bind looks up each child by id, in
 * the order the fields are declared, and returns a fully populated instance or throws a
 * NullPointerException naming the first absent id.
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

public final class StubMotionSkisSummaryDailyBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; any other root type throws ClassCastException
   * inside bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatDimensionView calorie;

  @NonNull
  public final TextView date;

  @NonNull
  public final StatDimensionView durationTime;

  @NonNull
  public final StatDimensionView skisTotalSkisTimes;

  @NonNull
  public final StatDimensionView totalMotionTimes;

  /**
   * Only bind calls this, and only once all five children are found.
   */
  private StubMotionSkisSummaryDailyBinding(@NonNull LinearLayout rootView,
      @NonNull StatDimensionView calorie, @NonNull TextView date,
      @NonNull StatDimensionView durationTime, @NonNull StatDimensionView skisTotalSkisTimes,
      @NonNull StatDimensionView totalMotionTimes) {
    this.rootView = rootView;
    this.calorie = calorie;
    this.date = date;
    this.durationTime = durationTime;
    this.skisTotalSkisTimes = skisTotalSkisTimes;
    this.totalMotionTimes = totalMotionTimes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubMotionSkisSummaryDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMotionSkisSummaryDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; the view is not attached
    // by this call.
    View root = inflater.inflate(R.layout.stub_motion_skis_summary_daily, parent, false);
    // Calling with true and a null parent throws on addView, so a parent is required whenever
    // attachment is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMotionSkisSummaryDailyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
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

      // Reached only after calorie and date were found. With duration_time absent, the two found
      // views are discarded and the error names duration_time.
      id = R.id.duration_time;
      StatDimensionView durationTime = ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      id = R.id.skis_total_skis_times;
      StatDimensionView skisTotalSkisTimes = ViewBindings.findChildViewById(rootView, id);
      if (skisTotalSkisTimes == null) {
        break missingId;
      }

      id = R.id.total_motion_times;
      StatDimensionView totalMotionTimes = ViewBindings.findChildViewById(rootView, id);
      if (totalMotionTimes == null) {
        break missingId;
      }

      return new StubMotionSkisSummaryDailyBinding((LinearLayout) rootView, calorie, date,
          durationTime, skisTotalSkisTimes, totalMotionTimes);
    }
    // Converts the failed id into its resource entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
