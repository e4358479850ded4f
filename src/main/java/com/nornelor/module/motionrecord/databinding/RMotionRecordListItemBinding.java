/*
 * Binds a motion record list row, whose root is a LinearLayout, to its three TextViews. The
 * inflate overloads produce the row and pass it to bind. bind checks desc, duration and
 * motion_type in that order and throws on the first one absent, so a returned binding has all
 * three fields set.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class RMotionRecordListItemBinding implements ViewBinding {
  /**
   * The row's root view. The cast in bind requires the layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView motionType;

  private RMotionRecordListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull TextView duration, @NonNull TextView motionType) {
    this.rootView = rootView;
    this.desc = desc;
    this.duration = duration;
    this.motionType = motionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RMotionRecordListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the row's own layout_* attributes get no params, so this suits rows the
    // caller positions itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RMotionRecordListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached with the parent only for layout params. Attaching is left to addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.r_motion_record_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RMotionRecordListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If duration is missing, the break leaves id as R.id.duration and motion_type is never looked
    // up.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.motion_type;
      TextView motionType = ViewBindings.findChildViewById(rootView, id);
      if (motionType == null) {
        break missingId;
      }

      return new RMotionRecordListItemBinding((LinearLayout) rootView, desc, duration, motionType);
    }
    // The failed ID becomes a package:type/entry name, ending ":id/duration" in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
