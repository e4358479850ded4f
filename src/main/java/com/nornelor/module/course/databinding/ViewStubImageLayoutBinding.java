/*
 * Wraps the view_stub_image_layout layout, whose only view is an ImageView, so getRoot and
 * detailImage return the same object. Both inflate overloads end in bind, which null-checks and
 * casts the root instead of searching for children.
 */
package com.nornelor.module.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.course.R;

public final class ViewStubImageLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * The same object as rootView, not a child of it.
   */
  @NonNull
  public final ImageView detailImage;

  private ViewStubImageLayoutBinding(@NonNull ImageView rootView, @NonNull ImageView detailImage) {
    this.rootView = rootView;
    this.detailImage = detailImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ImageView itself is returned for bind.
    View root = inflater.inflate(R.layout.view_stub_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubImageLayoutBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The image is the root itself, so a cast replaces a lookup; a root that is not an ImageView
    // throws ClassCastException.
    ImageView detailImage = (ImageView) rootView;

    return new ViewStubImageLayoutBinding((ImageView) rootView, detailImage);
  }
}
