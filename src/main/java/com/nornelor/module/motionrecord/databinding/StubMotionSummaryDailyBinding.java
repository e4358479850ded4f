/*
 * Inflates or wraps a daily motion summary layout and exposes its root LinearLayout, a date
 * TextView and three StatDimensionView children as final fields. Both inflate overloads lead into
 * bind, which looks up each child by id and then builds the instance through the private
 * constructor. So an instance exists only when all four views were found; otherwise bind throws a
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

public final class StubMotionSummaryDailyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatDimensionView calorie;

  @NonNull
  public final TextView date;

  @NonNull
  public final StatDimensionView durationTime;

  @NonNull
  public final StatDimensionView motionTimes;

  /**
   * Only bind calls this, and only after every lookup succeeded, so none of the public fields is
   * ever null.
   */
  private StubMotionSummaryDailyBinding(@NonNull LinearLayout rootView,
      @NonNull StatDimensionView calorie, @NonNull TextView date,
      @NonNull StatDimensionView durationTime, @NonNull StatDimensionView motionTimes) {
    this.rootView = rootView;
    this.calorie = calorie;
    this.date = date;
    this.durationTime = durationTime;
    this.motionTimes = motionTimes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubMotionSummaryDailyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubMotionSummaryDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params are built for it, but attaching happens separately
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.stub_motion_summary_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubMotionSummaryDailyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run calorie, date, duration_time, motion_times; if both date and motion_times are
    // absent, the exception names date only.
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

      id = R.id.duration_time;
      StatDimensionView durationTime = ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      id = R.id.motion_times;
      StatDimensionView motionTimes = ViewBindings.findChildViewById(rootView, id);
      if (motionTimes == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a LinearLayout, otherwise a
      // ClassCastException is thrown here.
      return new StubMotionSummaryDailyBinding((LinearLayout) rootView, calorie, date, durationTime,
          motionTimes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
