/*
 * Binds the rower_vertical_course_list_item layout: a FrameLayout root with an ImageView, an
 * ImageFilterView and four TextViews. It has the same fields as
 * RowerHorizontalCourseListItemBinding plus tvDuration. Both inflate overloads pass the inflated
 * root to bind. bind resolves the six ids in order and throws on the first one missing, so the
 * public fields are non-null on any returned binding. getRoot returns the root that bind was
 * given.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.main.R;

public final class RowerVerticalCourseListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAi;

  @NonNull
  public final ImageFilterView ivCoverImage;

  @NonNull
  public final TextView tvCourseTag;

  @NonNull
  public final TextView tvDesc;

  /**
   * tvDuration is the one view this binding has that the horizontal list item binding lacks;
   * tv_duration must exist in this layout, or bind throws.
   */
  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the six views and the root exactly as bind passes them; no checks are repeated here.
   */
  private RowerVerticalCourseListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAi, @NonNull ImageFilterView ivCoverImage,
      @NonNull TextView tvCourseTag, @NonNull TextView tvDesc, @NonNull TextView tvDuration,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivAi = ivAi;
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
  public static RowerVerticalCourseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowerVerticalCourseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached to it; addView below attaches it and
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rower_vertical_course_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowerVerticalCourseListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so the error names the first view that is absent. For example,
    // if the first four lookups succeed and tv_duration is missing, the message names tv_duration
    // and tv_title is never looked up.
    missingId: {
      id = R.id.iv_ai;
      ImageView ivAi = ViewBindings.findChildViewById(rootView, id);
      if (ivAi == null) {
        break missingId;
      }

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

      // tv_duration is checked between tv_desc and tv_title, so it is reported as missing only
      // after the first four ids have been found.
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

      // The cast requires a FrameLayout root and throws ClassCastException if the root is any
      // other type.
      return new RowerVerticalCourseListItemBinding((FrameLayout) rootView, ivAi, ivCoverImage,
          tvCourseTag, tvDesc, tvDuration, tvTitle);
    }
    // Converts the stored numeric id into its resource name so the exception identifies which of
    // the six views was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
