/*
 * Holds typed references to one course_list_item layout: its LinearLayout root, an ImageFilterView
 * and two TextViews. inflate creates the tree and hands it to bind, and bind can also wrap a tree
 * inflated elsewhere. bind looks up the three children in field order and builds the binding only
 * when all are present, so the public fields are never null.
 */
package com.nornelor.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.main.R;

public final class CourseListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageFilterView ivCoverImage;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private CourseListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageFilterView ivCoverImage, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCoverImage = ivCoverImage;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching is done separately so that bind receives
    // the layout's root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.course_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Checked in the order iv_cover_image, tv_desc, tv_title, and the first absent one is named in
    // the exception. The root must be a LinearLayout for the final cast to succeed.
    missingId: {
      id = R.id.iv_cover_image;
      ImageFilterView ivCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverImage == null) {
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

      return new CourseListItemBinding((LinearLayout) rootView, ivCoverImage, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
