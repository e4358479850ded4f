/*
 * Binds the layout_target_item_view layout, a LinearLayout root with no child views referenced by
 * id, so the binding holds only the root. inflate builds the tree and bind wraps it without any
 * lookups.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.main.R;

public final class LayoutTargetItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutTargetItemViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTargetItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTargetItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_target_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTargetItemViewBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard against a null root, and it throws with
    // the parameter name before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayout.
    return new LayoutTargetItemViewBinding((LinearLayout) rootView);
  }
}
