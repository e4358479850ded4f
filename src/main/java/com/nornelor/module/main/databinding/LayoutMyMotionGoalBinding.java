/*
 * Binds the layout_my_motion_goal layout, which has a FlexboxLayout root, to seven MotionGoalView
 * children numbered 0 to 6 and one nested FlexboxLayout. Both inflate overloads feed their root
 * into bind. bind looks up all eight ids in a fixed order and creates the binding only when every
 * one is found; otherwise it throws, naming the first id that is absent. After construction the
 * binding does no further lookups, and getRoot returns the view passed to bind.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.main.R;
import com.nornelor.widget.MotionGoalView;
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutMyMotionGoalBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  /**
   * The seven goal views are separate fields rather than an array, so code that walks them in
   * sequence has to name each field by its index suffix.
   */
  @NonNull
  public final MotionGoalView motionGoalView0;

  @NonNull
  public final MotionGoalView motionGoalView1;

  @NonNull
  public final MotionGoalView motionGoalView2;

  @NonNull
  public final MotionGoalView motionGoalView3;

  @NonNull
  public final MotionGoalView motionGoalView4;

  @NonNull
  public final MotionGoalView motionGoalView5;

  @NonNull
  public final MotionGoalView motionGoalView6;

  /**
   * weeklyMotion is the last view bind looks up, and it is a different FlexboxLayout from the root
   * that getRoot returns.
   */
  @NonNull
  public final FlexboxLayout weeklyMotion;

  private LayoutMyMotionGoalBinding(@NonNull FlexboxLayout rootView,
      @NonNull MotionGoalView motionGoalView0, @NonNull MotionGoalView motionGoalView1,
      @NonNull MotionGoalView motionGoalView2, @NonNull MotionGoalView motionGoalView3,
      @NonNull MotionGoalView motionGoalView4, @NonNull MotionGoalView motionGoalView5,
      @NonNull MotionGoalView motionGoalView6, @NonNull FlexboxLayout weeklyMotion) {
    this.rootView = rootView;
    this.motionGoalView0 = motionGoalView0;
    this.motionGoalView1 = motionGoalView1;
    this.motionGoalView2 = motionGoalView2;
    this.motionGoalView3 = motionGoalView3;
    this.motionGoalView4 = motionGoalView4;
    this.motionGoalView5 = motionGoalView5;
    this.motionGoalView6 = motionGoalView6;
    this.weeklyMotion = weeklyMotion;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyMotionGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to derive layout parameters from, and the
    // root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyMotionGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below rather than by the inflater, so a
    // true value with a null parent fails at that call.
    View root = inflater.inflate(R.layout.layout_my_motion_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyMotionGoalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was missing. For
    // example, if motion_goal_view0 through motion_goal_view3 resolve but motion_goal_view4 does
    // not, the exception names motion_goal_view4, and the lookups for view5, view6 and
    // weekly_motion never run.
    missingId: {
      id = R.id.motion_goal_view0;
      MotionGoalView motionGoalView0 = ViewBindings.findChildViewById(rootView, id);
      if (motionGoalView0 == null) {
        break missingId;
      }

      id = R.id.motion_goal_view1;
      MotionGoalView motionGoalView1 = ViewBindings.findChildViewById(rootView, id);
      if (motionGoalView1 == null) {
        break missingId;
      }

      id = R.id.motion_goal_view2;
      MotionGoalView motionGoalView2 = ViewBindings.findChildViewById(rootView, id);
      if (motionGoalView2 == null) {
        break missingId;
      }

      id = R.id.motion_goal_view3;
      MotionGoalView motionGoalView3 = ViewBindings.findChildViewById(rootView, id);
      if (motionGoalView3 == null) {
        break missingId;
      }

      id = R.id.motion_goal_view4;
      MotionGoalView motionGoalView4 = ViewBindings.findChildViewById(rootView, id);
      if (motionGoalView4 == null) {
        break missingId;
      }

      id = R.id.motion_goal_view5;
      MotionGoalView motionGoalView5 = ViewBindings.findChildViewById(rootView, id);
      if (motionGoalView5 == null) {
        break missingId;
      }

      id = R.id.motion_goal_view6;
      MotionGoalView motionGoalView6 = ViewBindings.findChildViewById(rootView, id);
      if (motionGoalView6 == null) {
        break missingId;
      }

      id = R.id.weekly_motion;
      FlexboxLayout weeklyMotion = ViewBindings.findChildViewById(rootView, id);
      if (weeklyMotion == null) {
        break missingId;
      }

      // The root must itself be a FlexboxLayout, or this cast throws ClassCastException even
      // though every child lookup succeeded.
      return new LayoutMyMotionGoalBinding((FlexboxLayout) rootView, motionGoalView0, motionGoalView1,
          motionGoalView2, motionGoalView3, motionGoalView4, motionGoalView5, motionGoalView6,
          weeklyMotion);
    }
    // Reached only through a break; the resource name makes the message readable, for example the
    // package:id/weekly_motion form when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
