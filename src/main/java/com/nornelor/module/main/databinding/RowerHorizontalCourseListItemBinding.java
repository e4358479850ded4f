/*
 * Binds the rower_horizontal_course_list_item layout: a FrameLayout root with an ImageView, an
 * ImageFilterView and three TextViews. Both inflate overloads end in bind, which looks up the five
 * ids in a fixed order and constructs the binding only if all are present. Its ids iv_ai,
 * iv_cover_image, tv_course_tag, tv_desc and tv_title are also used by
 * RowerVerticalCourseListItemBinding. Each bind searches only under its own root, so the shared
 * names do not clash.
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

/**
 * All five view fields are final and non-null once bind returns, so callers can set text and
 * images without null checks.
 */
public final class RowerHorizontalCourseListItemBinding implements ViewBinding {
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

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives the views in the same order bind found them.
   */
  private RowerHorizontalCourseListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAi, @NonNull ImageFilterView ivCoverImage,
      @NonNull TextView tvCourseTag, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivAi = ivAi;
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
  public static RowerHorizontalCourseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowerHorizontalCourseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent only for its layout parameters. Adding it happens below,
    // so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.rower_horizontal_course_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowerHorizontalCourseListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id first, so a break leaves id naming the missing view. For example,
    // if iv_ai and iv_cover_image resolve but tv_course_tag does not, the message names
    // tv_course_tag and the tv_desc and tv_title lookups do not run.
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all five
      // lookups have passed.
      return new RowerHorizontalCourseListItemBinding((FrameLayout) rootView, ivAi, ivCoverImage,
          tvCourseTag, tvDesc, tvTitle);
    }
    // getResourceName gives the package:type/entry form of the id, so the message shows which of
    // the five views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
