/*
 * Binds the cover layout's root FrameLayout to its nine children: the course and free mode
 * description views, the background frame, two ImageViews and four TextViews. Callers either
 * inflate through one of the two inflate overloads or hand an existing root to bind. Either way,
 * every child is resolved once and checked before the binding exists. A missing child aborts
 * binding with a NullPointerException naming that child's ID, so code holding a binding never
 * needs null checks on its fields.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.MaxWidthLinearLayout;
import com.nornelor.module.motionrecord.R;

public final class RBikeCoverLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to FrameLayout, so the cover layout's top element
   * must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the custom MaxWidthLinearLayout. The view carrying course_mode_desc must be of that
   * class, or the implicit cast of findChildViewById's generic result in bind throws
   * ClassCastException.
   */
  @NonNull
  public final MaxWidthLinearLayout courseModeDesc;

  @NonNull
  public final FrameLayout coverBackground;

  @NonNull
  public final TextView freeModeDesc;

  @NonNull
  public final ImageView ivNavBack;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TextView tvCourseDuration;

  @NonNull
  public final TextView tvDifficultyLevel;

  @NonNull
  public final TextView tvMotionName;

  @NonNull
  public final TextView tvMotionType;

  private RBikeCoverLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull MaxWidthLinearLayout courseModeDesc, @NonNull FrameLayout coverBackground,
      @NonNull TextView freeModeDesc, @NonNull ImageView ivNavBack, @NonNull ImageView shareImage,
      @NonNull TextView tvCourseDuration, @NonNull TextView tvDifficultyLevel,
      @NonNull TextView tvMotionName, @NonNull TextView tvMotionType) {
    this.rootView = rootView;
    this.courseModeDesc = courseModeDesc;
    this.coverBackground = coverBackground;
    this.freeModeDesc = freeModeDesc;
    this.ivNavBack = ivNavBack;
    this.shareImage = shareImage;
    this.tvCourseDuration = tvCourseDuration;
    this.tvDifficultyLevel = tvDifficultyLevel;
    this.tvMotionName = tvMotionName;
    this.tvMotionType = tvMotionType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RBikeCoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent. The caller later adds getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RBikeCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so when attachToParent is true the explicit
    // addView below is the only attach. The parent must then be non-null.
    View root = inflater.inflate(R.layout.r_bike_cover_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RBikeCoverLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup skip straight to the throw, with id still naming
    // the view that was missing.
    missingId: {
      id = R.id.course_mode_desc;
      // findChildViewById searches the root's descendants, not the root itself. It returns null
      // when no descendant has this ID.
      MaxWidthLinearLayout courseModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (courseModeDesc == null) {
        break missingId;
      }

      id = R.id.cover_background;
      FrameLayout coverBackground = ViewBindings.findChildViewById(rootView, id);
      if (coverBackground == null) {
        break missingId;
      }

      id = R.id.free_mode_desc;
      TextView freeModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (freeModeDesc == null) {
        break missingId;
      }

      id = R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = R.id.share_image;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.tv_course_duration;
      TextView tvCourseDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDuration == null) {
        break missingId;
      }

      id = R.id.tv_difficulty_level;
      TextView tvDifficultyLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficultyLevel == null) {
        break missingId;
      }

      id = R.id.tv_motion_name;
      TextView tvMotionName = ViewBindings.findChildViewById(rootView, id);
      if (tvMotionName == null) {
        break missingId;
      }

      id = R.id.tv_motion_type;
      TextView tvMotionType = ViewBindings.findChildViewById(rootView, id);
      if (tvMotionType == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. Lookups run in the order written, so if
      // course_mode_desc is missing, the other eight are never attempted.
      return new RBikeCoverLayoutBinding((FrameLayout) rootView, courseModeDesc, coverBackground,
          freeModeDesc, ivNavBack, shareImage, tvCourseDuration, tvDifficultyLevel, tvMotionName,
          tvMotionType);
    }
    // Turns the failed numeric ID back into its package:type/entry name for the message. For
    // example, a missing share_image is reported with a name ending ":id/share_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
