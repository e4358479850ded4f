/*
 * Wraps the bike_course_list_section_item layout and holds typed references to its LinearLayout
 * root, an AtMostRecyclerView and a TextView. inflate creates the tree and passes it to bind. bind
 * looks up both children and throws if either is absent, so a returned instance always has all its
 * references set.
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

public final class BikeCourseListSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AtMostRecyclerView courseRecyclerView;

  @NonNull
  public final TextView sectionName;

  private BikeCourseListSectionItemBinding(@NonNull LinearLayout rootView,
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
  public static BikeCourseListSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no params to apply to until a caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BikeCourseListSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent-specific layout params apply. The
    // explicit addView below keeps the returned root this layout's own view rather than the
    // parent.
    View root = inflater.inflate(R.layout.bike_course_list_section_item, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BikeCourseListSectionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which ID is reported: if both children are missing,
    // course_recycler_view is named because it is checked first and the break skips the rest.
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

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new BikeCourseListSectionItemBinding((LinearLayout) rootView, courseRecyclerView,
          sectionName);
    }
    // Only a break reaches here, with id still holding the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
