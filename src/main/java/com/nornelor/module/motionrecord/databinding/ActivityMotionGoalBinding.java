/*
 * Binds the activity_motion_goal layout, whose root is a FlexboxLayout, to six typed views, two of
 * them RulerViews. inflate delegates to bind, which looks each id up in order and stops with an
 * exception at the first one missing. Otherwise it builds a binding whose fields never change.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.motionrecord.R;
import com.google.android.flexbox.FlexboxLayout;
import com.obsanex.view.rulerview.RulerView;

public final class ActivityMotionGoalBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  /**
   * Typed as TextView, so the layout may use any TextView subclass for btn_confirm, and callers
   * see only TextView methods.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RulerView daysRulerView;

  @NonNull
  public final RulerView timeRulerView;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvTime;

  private ActivityMotionGoalBinding(@NonNull FlexboxLayout rootView, @NonNull TextView btnConfirm,
      @NonNull RulerView daysRulerView, @NonNull RulerView timeRulerView,
      @NonNull TitleNavView titleNavView, @NonNull TextView tvDay, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.daysRulerView = daysRulerView;
    this.timeRulerView = timeRulerView;
    this.titleNavView = titleNavView;
    this.tvDay = tvDay;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotionGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotionGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; the parent only supplies layout params, and addView attaches
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_motion_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotionGoalBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id.
    // Example: without tv_day, id is R.id.tv_day and tv_time is never looked up.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.days_ruler_view;
      RulerView daysRulerView = ViewBindings.findChildViewById(rootView, id);
      if (daysRulerView == null) {
        break missingId;
      }

      id = R.id.time_ruler_view;
      RulerView timeRulerView = ViewBindings.findChildViewById(rootView, id);
      if (timeRulerView == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a FlexboxLayout or the cast
      // throws ClassCastException.
      return new ActivityMotionGoalBinding((FlexboxLayout) rootView, btnConfirm, daysRulerView,
          timeRulerView, titleNavView, tvDay, tvTime);
    }
    // The resource name, in package:type/entry form, is appended to the message so the failing id
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
