/*
 * Holds typed references to the horizontal course list item's views: a cover image and tag,
 * description and title text views, all under a FrameLayout root. Callers either inflate the
 * layout with one of the inflate methods or pass an existing view to bind. Both routes end in
 * bind, which looks up each view by ID and builds the holder only when all four are found.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.main.R;

public final class SlideHorizontalCourseListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageFilterView ivCoverImage;

  @NonNull
  public final TextView tvCourseTag;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private SlideHorizontalCourseListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageFilterView ivCoverImage, @NonNull TextView tvCourseTag,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCoverImage = ivCoverImage;
    this.tvCourseTag = tvCourseTag;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideHorizontalCourseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideHorizontalCourseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent is passed only so the inflater can derive layout params from it. Attaching is done
  // in the next step, so a true attachToParent needs a non-null parent.
  View root = inflater.inflate(R.layout.slide_horizontal_course_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideHorizontalCourseListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break at the first missing view
    // leaves that view's ID for the error message. For example, if tv_desc is absent, the cover
    // image and tag are found, id holds R.id.tv_desc, and the exception names it.
    missingId: {
      id = R.id.iv_cover_image;
      ImageFilterView ivCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverImage == null) {
        break missingId;
      }

      id = R.id.tv_course_tag;
      TextView tvCourseTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTag == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SlideHorizontalCourseListItemBinding((FrameLayout) rootView, ivCoverImage,
          tvCourseTag, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
