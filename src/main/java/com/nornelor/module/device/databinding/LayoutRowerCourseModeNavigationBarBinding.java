/*
 * Wraps the rower course-mode navigation bar layout: a FrameLayout root with back, Bluetooth and
 * AI icons, a StepProgressBar with its LinearLayout container, a title LinearLayout, and current
 * and course-name text views. The inflate overloads inflate the layout resource and hand the root
 * to bind. bind looks up all eight children in a fixed order and builds the binding only when
 * every one exists. A missing view stops the process with an exception naming its ID, so a
 * returned binding never holds a null child.
 */
package com.nornelor.module.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.device.R;
import com.shuyu.v2.view.StepProgressBar;

public final class LayoutRowerCourseModeNavigationBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bluetoothConnect;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageView iconAi;

  /**
   * The progress bar type comes from an outside library; bind assigns whatever view has
   * R.id.progress to it.
   */
  @NonNull
  public final StepProgressBar progress;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView tvCourseName;

  private LayoutRowerCourseModeNavigationBarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView back, @NonNull ImageView bluetoothConnect, @NonNull TextView current,
      @NonNull ImageView iconAi, @NonNull StepProgressBar progress,
      @NonNull LinearLayout progressLayout, @NonNull LinearLayout titleLayout,
      @NonNull TextView tvCourseName) {
    this.rootView = rootView;
    this.back = back;
    this.bluetoothConnect = bluetoothConnect;
    this.current = current;
    this.iconAi = iconAi;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.titleLayout = titleLayout;
    this.tvCourseName = tvCourseName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRowerCourseModeNavigationBarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRowerCourseModeNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the layout root as the returned view; the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_rower_course_mode_navigation_bar, parent, false);
    // parent is dereferenced here, so passing attachToParent true with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRowerCourseModeNavigationBarBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    // The break target is this block, so every failed lookup skips the constructor and lands on
    // the exception below.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bluetooth_connect;
      ImageView bluetoothConnect = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothConnect == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.icon_ai;
      ImageView iconAi = ViewBindings.findChildViewById(rootView, id);
      if (iconAi == null) {
        break missingId;
      }

      id = R.id.progress;
      // findChildViewById is generic in its return type, so if a view with this ID exists but is
      // not a StepProgressBar, the assignment throws ClassCastException instead of breaking out.
      StepProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new LayoutRowerCourseModeNavigationBarBinding((FrameLayout) rootView, back,
          bluetoothConnect, current, iconAi, progress, progressLayout, titleLayout, tvCourseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
