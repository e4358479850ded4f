/*
 * Holds typed references to the message dialog layout: its root frame plus the title, message and
 * positive and negative button text views. bind gets the root either from inflate or from a caller
 * that already inflated it. It checks the four children in order and throws on the first one that
 * is absent.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.R;

public final class LayoutDialogMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind uses the root itself for this field rather than looking it up.
   */
  @NonNull
  public final FrameLayout dialogMessage;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView title;

  private LayoutDialogMessageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dialogMessage, @NonNull TextView message,
      @NonNull TextView negativeButton, @NonNull TextView positiveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the root is added by hand below
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.layout_dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMessageBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block while id still holds that child's ID. Example: if
    // message is found but negative_button is absent, the exception text names negative_button and
    // title is never searched.
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException ahead of the missing-view check.
      FrameLayout dialogMessage = (FrameLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negative_button;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutDialogMessageBinding((FrameLayout) rootView, dialogMessage, message,
          negativeButton, positiveButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
