/*
 * Binds the activity_motion_rower_detail layout, exposing its FrameLayout root also as
 * fragmentContainer, plus the included layout under rower_detail_layout. That included layout gets
 * its own LayoutMotionRowerDetailBinding. bind finds that one child, wraps it, and passes the root
 * twice to the constructor.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class ActivityMotionRowerDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * A nested binding rather than a view; its own bind runs inside this class's bind.
   */
  @NonNull
  public final LayoutMotionRowerDetailBinding rowerDetailLayout;

  private ActivityMotionRowerDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer,
      @NonNull LayoutMotionRowerDetailBinding rowerDetailLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.rowerDetailLayout = rowerDetailLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotionRowerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotionRowerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_motion_rower_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotionRowerDetailBinding bind(@NonNull View rootView) {
    // The root view itself serves as the fragment container.
    FrameLayout fragmentContainer = (FrameLayout) rootView;
    // The cast above runs before any lookup, so a non-FrameLayout root fails with
    // ClassCastException before the missing-view check.
    int id = R.id.rower_detail_layout;
    View rowerDetailLayout = ViewBindings.findChildViewById(rootView, id);
    if (rowerDetailLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // An exception thrown inside the nested bind propagates out of this method unchanged.
    LayoutMotionRowerDetailBinding binding_rowerDetailLayout = LayoutMotionRowerDetailBinding.bind(rowerDetailLayout);
    // fragmentContainer fills both the root and fragmentContainer slots, so getRoot and
    // fragmentContainer return the same object.
    return new ActivityMotionRowerDetailBinding(fragmentContainer, fragmentContainer,
        binding_rowerDetailLayout);
  }
}
