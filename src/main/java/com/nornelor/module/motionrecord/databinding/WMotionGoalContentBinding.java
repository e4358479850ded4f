/*
 * Inflates or wraps a weekly motion goal layout and exposes its root LinearLayout and two TextView
 * children as final fields. Both inflate overloads hand the root to bind, which finds both
 * children by id before the private constructor runs, so an instance never lacks either view. If
 * one is missing, bind throws a NullPointerException naming the first absent id.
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

import com.nornelor.module.motionrecord.R;

public final class WMotionGoalContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView weeklyCalorie;

  @NonNull
  public final TextView weeklyMinute;

  /**
   * Called only from bind after both lookups succeeded.
   */
  private WMotionGoalContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView weeklyCalorie, @NonNull TextView weeklyMinute) {
    this.rootView = rootView;
    this.weeklyCalorie = weeklyCalorie;
    this.weeklyMinute = weeklyMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WMotionGoalContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is neither given layout params from a container nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WMotionGoalContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since attaching is done by hand
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.w_motion_goal_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WMotionGoalContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // weekly_calorie is checked before weekly_minute, so when both are missing the message names
    // weekly_calorie.
    missingId: {
      id = R.id.weekly_calorie;
      TextView weeklyCalorie = ViewBindings.findChildViewById(rootView, id);
      if (weeklyCalorie == null) {
        break missingId;
      }

      id = R.id.weekly_minute;
      TextView weeklyMinute = ViewBindings.findChildViewById(rootView, id);
      if (weeklyMinute == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout or this cast throws ClassCastException.
      return new WMotionGoalContentBinding((LinearLayout) rootView, weeklyCalorie, weeklyMinute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
