/*
 * Binds the rower_course_list_section_item layout, a LinearLayout root holding an
 * AtMostRecyclerView and a TextView. The inflate overloads create the tree and pass it to bind,
 * which finds both children or throws, naming the missing one. Callers reach both children through
 * public final fields.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.AtMostRecyclerView;
import com.nornelor.module.main.R;

public final class RowerCourseListSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AtMostRecyclerView, so course_recycler_view must be that class or a subclass of it,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AtMostRecyclerView courseRecyclerView;

  @NonNull
  public final TextView sectionName;

  private RowerCourseListSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull AtMostRecyclerView courseRecyclerView, @NonNull TextView sectionName) {
    this.rootView = rootView;
    this.courseRecyclerView = courseRecyclerView;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowerCourseListSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowerCourseListSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false gives the root parent-based layout parameters without
    // adding it; the explicit addView below needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.rower_course_list_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowerCourseListSectionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so if course_recycler_view resolves but section_name does not,
    // the exception names section_name.
    missingId: {
      id = R.id.course_recycler_view;
      AtMostRecyclerView courseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (courseRecyclerView == null) {
        break missingId;
      }

      id = R.id.section_name;
      TextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RowerCourseListSectionItemBinding((LinearLayout) rootView, courseRecyclerView,
          sectionName);
    }
    // Reached only after a break; the numeric id becomes a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
