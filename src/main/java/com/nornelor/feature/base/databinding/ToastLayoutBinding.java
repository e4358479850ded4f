/*
 * Holds typed references to a toast layout: a FrameLayout root holding a FlexboxLayout box, an
 * image view and a text view. inflate builds the tree from R.layout.toast_layout and delegates to
 * bind. bind resolves the three children by ID and throws a NullPointerException naming the first
 * one that is missing.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ToastLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FlexboxLayout toastBox;

  @NonNull
  public final ImageView toastImageView;

  @NonNull
  public final TextView toastText;

  private ToastLayoutBinding(@NonNull FrameLayout rootView, @NonNull FlexboxLayout toastBox,
      @NonNull ImageView toastImageView, @NonNull TextView toastText) {
    this.rootView = rootView;
    this.toastBox = toastBox;
    this.toastImageView = toastImageView;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast_layout, parent, false);
    // The root is added here, after inflation, so with attachToParent true a null parent fails at
    // this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go toast_box, toast_image_view, toast_text. findChildViewById searches the root's
    // descendants, so these views need not be direct children of the frame.
    missingId: {
      id = R.id.toast_box;
      FlexboxLayout toastBox = ViewBindings.findChildViewById(rootView, id);
      if (toastBox == null) {
        break missingId;
      }

      id = R.id.toast_image_view;
      ImageView toastImageView = ViewBindings.findChildViewById(rootView, id);
      if (toastImageView == null) {
        break missingId;
      }

      id = R.id.toast_text;
      TextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws even after all lookups succeed.
      return new ToastLayoutBinding((FrameLayout) rootView, toastBox, toastImageView, toastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
