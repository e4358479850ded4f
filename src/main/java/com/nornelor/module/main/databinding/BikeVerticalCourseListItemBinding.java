/*
 * Gives typed access to the bike_vertical_course_list_item layout: a FrameLayout root, an
 * ImageView, an ImageFilterView and four TextViews. Its children match those of the horizontal
 * item plus tv_duration. inflate creates the tree and hands it to bind. bind checks the six
 * children in order, building the binding only when all exist and otherwise throwing with the
 * first missing view's resource name. The fields are final and assigned once, so a binding never
 * changes after creation.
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

public final class BikeVerticalCourseListItemBinding implements ViewBinding {
  /**
   * Stored privately and returned as a FrameLayout by getRoot.
   */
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
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null.
   */
  private BikeVerticalCourseListItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAi,
      @NonNull ImageFilterView ivCoverImage, @NonNull TextView tvCourseTag,
      @NonNull TextView tvDesc, @NonNull TextView tvDuration, @NonNull TextView tvTitle) {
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
  public static BikeVerticalCourseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root's layout_ attributes stay unapplied until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BikeVerticalCourseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. attaching happens via addView below so the returned root
    // is this layout's, while parent still provides layout params.
    View root = inflater.inflate(R.layout.bike_vertical_course_list_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BikeVerticalCourseListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored in id before its search, so a break carries the failing ID out of the
    // block. For example, if tv_duration is missing, the first four lookups succeed, then the
    // break skips tv_title and the exception names tv_duration.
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

      // A root that is not a FrameLayout makes this cast throw ClassCastException. A child of
      // another type fails at its own assignment above.
      return new BikeVerticalCourseListItemBinding((FrameLayout) rootView, ivAi, ivCoverImage,
          tvCourseTag, tvDesc, tvDuration, tvTitle);
    }
    // Reached only after a break. The numeric ID becomes a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
