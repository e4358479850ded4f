/*
 * Binds a layout with a LinearLayout root and no referenced children, so the binding carries only
 * the root. inflate creates the view tree, and bind wraps it without looking anything up.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nornelor.module.motionrecord.R;

public final class LayoutEmptyMotionRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutEmptyMotionRecordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyMotionRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyMotionRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root afterwards lets the parent supply
    // layout params while keeping the attaching optional.
    View root = inflater.inflate(R.layout.layout_empty_motion_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyMotionRecordBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is rootView, before the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check on the view. A root that is not a LinearLayout throws
    // ClassCastException.
    return new LayoutEmptyMotionRecordBinding((LinearLayout) rootView);
  }
}
