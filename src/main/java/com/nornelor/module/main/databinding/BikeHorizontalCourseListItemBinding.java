/*
 * Binds the bike_horizontal_course_list_item layout: a FrameLayout root with two image views and
 * three text views found by ID. inflate produces the tree and delegates to bind, and bind can also
 * be called on a tree inflated elsewhere. bind resolves the five children in a fixed order and
 * throws at the first absent one. The resulting object only carries final view references, so it
 * can be held by whatever owns the item view.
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

public final class BikeHorizontalCourseListItemBinding implements ViewBinding {
  /**
   * Private root, exposed typed as FrameLayout through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAi;

  /**
   * ImageFilterView is the constraintlayout image widget, so it is found and typed separately from
   * the plain ImageView above.
   */
  @NonNull
  public final ImageFilterView ivCoverImage;

  @NonNull
  public final TextView tvCourseTag;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private BikeHorizontalCourseListItemBinding(@NonNull FrameLayout rootView,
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
  public static BikeHorizontalCourseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BikeHorizontalCourseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is only consulted for layout params here. Attaching is left to the addView below, so
    // bind always receives this layout's root.
    View root = inflater.inflate(R.layout.bike_horizontal_course_list_item, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BikeHorizontalCourseListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so the first null lookup breaks out with id naming that view.
    // For example, with tv_desc absent, iv_ai, iv_cover_image and tv_course_tag are found, then
    // the break skips tv_title and the message names tv_desc.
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

      // If the root handed to bind is not a FrameLayout, this cast throws ClassCastException.
      return new BikeHorizontalCourseListItemBinding((FrameLayout) rootView, ivAi, ivCoverImage,
          tvCourseTag, tvDesc, tvTitle);
    }
    // getResourceName converts the failing numeric ID into its package:id/entry name so the
    // exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
