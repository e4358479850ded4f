/*
 * Binds the course_list_section_item layout, holding its LinearLayout root, an AtMostRecyclerView
 * and a TextView. The same lookups and failure rule apply as for the bike section item. inflate
 * builds the tree and calls bind, and bind throws unless both children are found, so an instance
 * always has all its references set.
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

public final class CourseListSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AtMostRecyclerView courseRecyclerView;

  @NonNull
  public final TextView sectionName;

  private CourseListSectionItemBinding(@NonNull LinearLayout rootView,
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
  public static CourseListSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-derived layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseListSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent shapes the root's layout params only. Attaching is a separate addView so the tree
    // given to bind starts at this layout's root.
    View root = inflater.inflate(R.layout.course_list_section_item, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseListSectionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // course_recycler_view is checked before section_name, so when both are absent the former is
    // the one reported.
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
      return new CourseListSectionItemBinding((LinearLayout) rootView, courseRecyclerView,
          sectionName);
    }
    // id still holds the ID that failed, and its resource name is placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
