/*
 * Binds the activity_sport_target layout: a save button, two TextViews, a TitleNavView and a
 * WheelView, all under a LinearLayout root. inflate builds the view tree and delegates to bind,
 * which resolves the five children by id and creates the instance only if all of them are present.
 * If any child is missing, bind throws before an instance exists.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.feature.base.widget.WheelView;
import com.nornelor.module.device.R;

public final class ActivitySportTargetBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout after every child
   * lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView targetDesc;

  @NonNull
  public final TextView targetValue;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final WheelView wheelView;

  private ActivitySportTargetBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSave,
      @NonNull TextView targetDesc, @NonNull TextView targetValue,
      @NonNull TitleNavView titleNavView, @NonNull WheelView wheelView) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.targetDesc = targetDesc;
    this.targetValue = targetValue;
    this.titleNavView = titleNavView;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: null parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation rather than by the inflater; a true flag with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_sport_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportTargetBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run in the order btn_save, target_desc, target_value, title_nav_view, wheel_view, so
    // when several views are absent only the first of these is reported.
    missingId: {
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.target_desc;
      TextView targetDesc = ViewBindings.findChildViewById(rootView, id);
      if (targetDesc == null) {
        break missingId;
      }

      id = R.id.target_value;
      TextView targetValue = ViewBindings.findChildViewById(rootView, id);
      if (targetValue == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.wheel_view;
      WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      return new ActivitySportTargetBinding((LinearLayout) rootView, btnSave, targetDesc,
          targetValue, titleNavView, wheelView);
    }
    // For example, if only wheel_view is absent, the message ends in id/wheel_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
