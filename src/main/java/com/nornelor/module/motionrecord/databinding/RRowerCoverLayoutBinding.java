/*
 * Binds the rower cover layout's root FrameLayout to eight children: a LinearLayout for the course
 * mode description, two ImageViews and five TextViews. It shares its IDs with the bike cover
 * binding, except that there is no cover_background and course_mode_desc is a plain LinearLayout
 * here. Both inflate overloads hand the new tree to bind. bind resolves the children in order and
 * throws on the first absent one, so a binding either exists with every field set or is not
 * created.
 */
package com.nornelor.module.motionrecord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.motionrecord.R;

public final class RRowerCoverLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to FrameLayout, so the layout's top element must
   * be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as LinearLayout, so any LinearLayout subclass under course_mode_desc also passes the
   * cast in bind.
   */
  @NonNull
  public final LinearLayout courseModeDesc;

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

  private RRowerCoverLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout courseModeDesc, @NonNull TextView freeModeDesc,
      @NonNull ImageView ivNavBack, @NonNull ImageView shareImage,
      @NonNull TextView tvCourseDuration, @NonNull TextView tvDifficultyLevel,
      @NonNull TextView tvMotionName, @NonNull TextView tvMotionType) {
    this.rootView = rootView;
    this.courseModeDesc = courseModeDesc;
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
  public static RRowerCoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not turned into params until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RRowerCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Attaching happens only through addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.r_rower_cover_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RRowerCoverLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block routes every failed lookup to the throw with id unchanged. For example, if
    // iv_nav_back is missing, the remaining five lookups never run and id is R.id.iv_nav_back.
    missingId: {
      id = R.id.course_mode_desc;
      // findChildViewById returns null when no descendant carries the ID. A descendant of the
      // wrong class fails earlier, on the implicit cast, with ClassCastException.
      LinearLayout courseModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (courseModeDesc == null) {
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

      // Reached only after all eight lookups return non-null views.
      return new RRowerCoverLayoutBinding((FrameLayout) rootView, courseModeDesc, freeModeDesc,
          ivNavBack, shareImage, tvCourseDuration, tvDifficultyLevel, tvMotionName, tvMotionType);
    }
    // getResourceName maps the failed ID to package:type/entry, so a missing iv_nav_back is
    // reported with a name ending ":id/iv_nav_back".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
