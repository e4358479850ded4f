/*
 * Binds the vertical course list item layout under a FrameLayout root. It has the same cover
 * image, tag, description and title views as the horizontal item, plus a duration text view.
 * Inflating and binding both lead into bind, which resolves every view by ID before it constructs
 * the holder.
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

public final class SlideVerticalCourseListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageFilterView ivCoverImage;

  @NonNull
  public final TextView tvCourseTag;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTitle;

  private SlideVerticalCourseListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageFilterView ivCoverImage, @NonNull TextView tvCourseTag,
      @NonNull TextView tvDesc, @NonNull TextView tvDuration, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCoverImage = ivCoverImage;
    this.tvCourseTag = tvCourseTag;
    this.tvDesc = tvDesc;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideVerticalCourseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideVerticalCourseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  // The layout is inflated with attachToRoot false and added afterwards. This gives the item
  // layout params from the parent while the caller decides whether it joins the parent now.
  View root = inflater.inflate(R.layout.slide_vertical_course_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideVerticalCourseListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cover_image;
      // Lookups run in a fixed order and stop at the first miss, so only one missing ID is
      // reported even when several views are absent.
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

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout. Binding any other view type fails here
      // with a ClassCastException, after all five children were found.
      return new SlideVerticalCourseListItemBinding((FrameLayout) rootView, ivCoverImage,
          tvCourseTag, tvDesc, tvDuration, tvTitle);
    }
    // getResourceName turns the integer ID into a readable resource name, for example one ending
    // in id/tv_duration. It throws Resources.NotFoundException if these resources do not know the
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
