/*
 * Binds a motion summary list row, whose root is a LinearLayout, to its date, device icon and four
 * text fields. Rows come from one of the inflate overloads, which pass the new tree to bind, or
 * from bind directly on an existing row view. bind looks up all six children in a fixed order. It
 * either returns a binding with every field non-null or throws a NullPointerException naming the
 * first absent ID.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class RMotionSummaryListItemBinding implements ViewBinding {
  /**
   * The row's root. It is returned by getRoot and must be a LinearLayout for the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * An ImageView. The view under device_icon must be an ImageView or subclass, or the implicit
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView motionDesc;

  @NonNull
  public final TextView motionName;

  @NonNull
  public final TextView motionProject;

  @NonNull
  public final TextView motionProjectName;

  private RMotionSummaryListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull ImageView deviceIcon, @NonNull TextView motionDesc, @NonNull TextView motionName,
      @NonNull TextView motionProject, @NonNull TextView motionProjectName) {
    this.rootView = rootView;
    this.date = date;
    this.deviceIcon = deviceIcon;
    this.motionDesc = motionDesc;
    this.motionName = motionName;
    this.motionProject = motionProject;
    this.motionProjectName = motionProjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RMotionSummaryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach. The returned row must be added by the caller,
    // typically as a recycled list item.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RMotionSummaryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A true attachToParent goes through addView below
    // and therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.r_motion_summary_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RMotionSummaryListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id naming it. With six lookups, a missing motion_desc
    // means motion_name, motion_project and motion_project_name are skipped.
    missingId: {
      id = R.id.date;
      // Searches the descendants of rootView only, so an ID on the root itself would not be found.
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.motion_desc;
      TextView motionDesc = ViewBindings.findChildViewById(rootView, id);
      if (motionDesc == null) {
        break missingId;
      }

      id = R.id.motion_name;
      TextView motionName = ViewBindings.findChildViewById(rootView, id);
      if (motionName == null) {
        break missingId;
      }

      id = R.id.motion_project;
      TextView motionProject = ViewBindings.findChildViewById(rootView, id);
      if (motionProject == null) {
        break missingId;
      }

      id = R.id.motion_project_name;
      TextView motionProjectName = ViewBindings.findChildViewById(rootView, id);
      if (motionProjectName == null) {
        break missingId;
      }

      return new RMotionSummaryListItemBinding((LinearLayout) rootView, date, deviceIcon,
          motionDesc, motionName, motionProject, motionProjectName);
    }
    // The exception names the failed ID in package:type/entry form, so a missing motion_desc ends
    // ":id/motion_desc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
