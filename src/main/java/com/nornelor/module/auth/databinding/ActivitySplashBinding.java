/*
 * Binds R.layout.activity_splash, whose root is a FrameLayout, to a single ImageView found under
 * iv_back_image. inflate builds the tree and bind returns the binding, or throws a
 * NullPointerException naming iv_back_image if that view is absent.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.auth.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackImage;

  /**
   * Private, so instances come only from bind after the image view was found.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackImage) {
    this.rootView = rootView;
    this.ivBackImage = ivBackImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the root is added below, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      id = R.id.iv_back_image;
      ImageView ivBackImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBackImage == null) {
        break missingId;
      }

      // The cast to FrameLayout follows the lookup, so a root of another type fails with a
      // ClassCastException instead.
      return new ActivitySplashBinding((FrameLayout) rootView, ivBackImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
