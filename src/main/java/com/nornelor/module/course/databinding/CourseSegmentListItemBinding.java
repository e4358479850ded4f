/*
 * Gives typed access to the three text views of one course_segment_list_item row, whose root is a
 * LinearLayout. Either inflate overload leads to bind, which requires course_segment_name,
 * course_segment_time and tv_parts under the root and reports the first absent one in a
 * NullPointerException naming its resource.
 */
package com.nornelor.module.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.course.R;

public final class CourseSegmentListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; bind casts the incoming root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView courseSegmentName;

  @NonNull
  public final TextView courseSegmentTime;

  @NonNull
  public final TextView tvParts;

  private CourseSegmentListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView courseSegmentName, @NonNull TextView courseSegmentTime,
      @NonNull TextView tvParts) {
    this.rootView = rootView;
    this.courseSegmentName = courseSegmentName;
    this.courseSegmentTime = courseSegmentTime;
    this.tvParts = tvParts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseSegmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseSegmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is the row root; a given
    // parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.course_segment_list_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseSegmentListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
// Checked in order name, time, parts; a break leaves id on the first one that failed.
missingId: {
      id = R.id.course_segment_name;
      TextView courseSegmentName = ViewBindings.findChildViewById(rootView, id);
      if (courseSegmentName == null) {
        break missingId;
      }

      id = R.id.course_segment_time;
      TextView courseSegmentTime = ViewBindings.findChildViewById(rootView, id);
      if (courseSegmentTime == null) {
        break missingId;
      }

      id = R.id.tv_parts;
      TextView tvParts = ViewBindings.findChildViewById(rootView, id);
      if (tvParts == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new CourseSegmentListItemBinding((LinearLayout) rootView, courseSegmentName,
          courseSegmentTime, tvParts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
