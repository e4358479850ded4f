/*
 * Binds the v1 bike detail screen, whose FrameLayout root holds an included bike detail layout
 * that gets its own nested binding object. bind finds the include by ID, passes that view to
 * LayoutMotionBikeDetailBinding.bind, and exposes the root itself as the fragment container.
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

public final class ActivityMotionBikeDetailV1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutMotionBikeDetailBinding bikeDetailLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityMotionBikeDetailV1Binding(@NonNull FrameLayout rootView,
      @NonNull LayoutMotionBikeDetailBinding bikeDetailLayout,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.bikeDetailLayout = bikeDetailLayout;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotionBikeDetailV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotionBikeDetailV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  // A true attachToParent requires a non-null parent, since addView is called on it directly.
  View root = inflater.inflate(R.layout.activity_motion_bike_detail_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotionBikeDetailV1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bike_detail_layout;
      // The include is fetched as a plain View, and its typed fields are resolved by the nested
      // bind on the next step.
      View bikeDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (bikeDetailLayout == null) {
        break missingId;
      }
      // Views inside the include are not checked here. Any exception from the nested bind
      // propagates out of this method uncaught and skips the missing-view message below.
      LayoutMotionBikeDetailBinding binding_bikeDetailLayout = LayoutMotionBikeDetailBinding.bind(bikeDetailLayout);

      // The root view itself serves as the fragment container.
      FrameLayout fragmentContainer = (FrameLayout) rootView;

      // fragmentContainer and getRoot() return the same FrameLayout, so views added to the
      // container sit alongside the included detail layout.
      return new ActivityMotionBikeDetailV1Binding((FrameLayout) rootView, binding_bikeDetailLayout,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
