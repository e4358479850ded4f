/*
 * Binds a layout made of a single TextView that is both the root and the exposed text field, so no
 * lookup by id takes place. inflate creates the view and passes it to bind, which only checks it
 * and casts it.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.motionrecord.R;

public final class ItemExitEvaluateDialogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ItemExitEvaluateDialogBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExitEvaluateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExitEvaluateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The view is added to it below, and only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_exit_evaluate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExitEvaluateDialogBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, so the failure carries the message rootView instead of surfacing at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object is stored as both root and text. A root that is not a TextView throws
    // ClassCastException.
    TextView text = (TextView) rootView;

    return new ItemExitEvaluateDialogBinding((TextView) rootView, text);
  }
}
