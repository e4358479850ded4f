/*
 * Binds one row of the rower pace list: a change icon, distance text, duration text, total
 * duration text and a progress bar. inflate builds the row and passes its root to bind. bind
 * locates the five children by id, in the order they are declared, before the row's binding
 * exists. Callers then write to the public fields, and getRoot returns the LinearLayout that holds
 * them all.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class RRowerPaceLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView paceChangeIcon;

  @NonNull
  public final TextView paceDistance;

  @NonNull
  public final TextView paceDuration;

  @NonNull
  public final TextView paceTotalDuration;

  @NonNull
  public final ProgressBar progressBar;

  private RRowerPaceLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView paceChangeIcon, @NonNull TextView paceDistance,
      @NonNull TextView paceDuration, @NonNull TextView paceTotalDuration,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.paceChangeIcon = paceChangeIcon;
    this.paceDistance = paceDistance;
    this.paceDuration = paceDuration;
    this.paceTotalDuration = paceTotalDuration;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RRowerPaceLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RRowerPaceLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added with addView instead, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.r_rower_pace_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RRowerPaceLayoutItemBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress, so the exception can name the view that failed.
    int id;
    // Lookups run pace_change_icon, pace_distance, pace_duration, pace_total_duration, then
    // progress_bar; a null at any step breaks here and skips the rest, so a layout missing both
    // pace_duration and progress_bar reports only pace_duration.
    missingId: {
      id = R.id.pace_change_icon;
      ImageView paceChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (paceChangeIcon == null) {
        break missingId;
      }

      id = R.id.pace_distance;
      TextView paceDistance = ViewBindings.findChildViewById(rootView, id);
      if (paceDistance == null) {
        break missingId;
      }

      id = R.id.pace_duration;
      TextView paceDuration = ViewBindings.findChildViewById(rootView, id);
      if (paceDuration == null) {
        break missingId;
      }

      id = R.id.pace_total_duration;
      TextView paceTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (paceTotalDuration == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new RRowerPaceLayoutItemBinding((LinearLayout) rootView, paceChangeIcon, paceDistance,
          paceDuration, paceTotalDuration, progressBar);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
