/*
 * Holds typed references to a toast message layout whose root is itself the FlexboxLayout toast
 * box, with one text view inside. inflate builds it from R.layout.toast_message_layout. bind casts
 * the root and looks up toast_text, throwing if it is absent.
 */
package com.nornelor.feature.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ToastMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final FlexboxLayout toastBox;

  @NonNull
  public final TextView toastText;

  private ToastMessageLayoutBinding(@NonNull FlexboxLayout rootView,
      @NonNull FlexboxLayout toastBox, @NonNull TextView toastText) {
    this.rootView = rootView;
    this.toastBox = toastBox;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added by the next step.
    View root = inflater.inflate(R.layout.toast_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastMessageLayoutBinding bind(@NonNull View rootView) {
    // toastBox and rootView are the same object. The cast throws ClassCastException if the root is
    // not a FlexboxLayout.
    FlexboxLayout toastBox = (FlexboxLayout) rootView;

    int id = R.id.toast_text;
    // With a single required child there is no labeled block: the error path runs inline and names
    // toast_text.
    TextView toastText = ViewBindings.findChildViewById(rootView, id);
    if (toastText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ToastMessageLayoutBinding((FlexboxLayout) rootView, toastBox, toastText);
  }
}
