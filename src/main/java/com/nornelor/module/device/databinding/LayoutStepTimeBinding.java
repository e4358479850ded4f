/*
 * Wraps the step-time layout: a LinearLayout root with a step time text view and a trained-time
 * text view. The inflate overloads inflate the layout and call bind, which requires both children
 * and throws, naming the missing ID, if either is absent.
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

import com.nornelor.module.device.R;

public final class LayoutStepTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stepTime;

  @NonNull
  public final TextView tvTrainedTime;

  private LayoutStepTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView stepTime,
      @NonNull TextView tvTrainedTime) {
    this.rootView = rootView;
    this.stepTime = stepTime;
    this.tvTrainedTime = tvTrainedTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStepTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStepTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.layout_step_time, parent, false);
    // A true flag with a null parent throws here, since addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStepTimeBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // step_time is checked first, so if both views are missing the message names step_time.
    missingId: {
      id = R.id.step_time;
      TextView stepTime = ViewBindings.findChildViewById(rootView, id);
      if (stepTime == null) {
        break missingId;
      }

      id = R.id.tv_trained_time;
      TextView tvTrainedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainedTime == null) {
        break missingId;
      }

      // Both child references are non-null by this point; the cast needs a LinearLayout root.
      return new LayoutStepTimeBinding((LinearLayout) rootView, stepTime, tvTrainedTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
