/*
 * Holds typed references to the views of the activity_course_detail layout, rooted at a
 * LinearLayout, including a StandardGSYVideoPlayer from the GSYVideoPlayer library. Both inflate
 * overloads end in bind, as does binding an already inflated tree; bind resolves the thirteen
 * required children and stops at the first one absent. Unlike ActivityBikeCourseDetailBinding it
 * has no start button, AI icon, static detail image or embedded error view.
 */
package com.nornelor.module.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.course.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class ActivityCourseDetailBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView courseStepList;

  /**
   * Exposed as the concrete player type, so callers use that class's API without casting.
   */
  @NonNull
  public final StandardGSYVideoPlayer detailPlayer;

  @NonNull
  public final TextView deviceParts;

  @NonNull
  public final LinearLayout muscleGroupLayout;

  @NonNull
  public final FrameLayout musclePartsImage;

  @NonNull
  public final RecyclerView musclePartsText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final TextView tvCourseDesc;

  @NonNull
  public final TextView tvCourseDifficulty;

  @NonNull
  public final TextView tvCourseDuration;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvCourseType;

  /**
   * Private so that only bind, after all null checks, can create an instance.
   */
  private ActivityCourseDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView courseStepList, @NonNull StandardGSYVideoPlayer detailPlayer,
      @NonNull TextView deviceParts, @NonNull LinearLayout muscleGroupLayout,
      @NonNull FrameLayout musclePartsImage, @NonNull RecyclerView musclePartsText,
      @NonNull NestedScrollView scrollView, @NonNull TitleNavView titleNavView,
      @NonNull TextView tvCourseDesc, @NonNull TextView tvCourseDifficulty,
      @NonNull TextView tvCourseDuration, @NonNull TextView tvCourseTitle,
      @NonNull TextView tvCourseType) {
    this.rootView = rootView;
    this.courseStepList = courseStepList;
    this.detailPlayer = detailPlayer;
    this.deviceParts = deviceParts;
    this.muscleGroupLayout = muscleGroupLayout;
    this.musclePartsImage = musclePartsImage;
    this.musclePartsText = musclePartsText;
    this.scrollView = scrollView;
    this.titleNavView = titleNavView;
    this.tvCourseDesc = tvCourseDesc;
    this.tvCourseDifficulty = tvCourseDifficulty;
    this.tvCourseDuration = tvCourseDuration;
    this.tvCourseTitle = tvCourseTitle;
    this.tvCourseType = tvCourseType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached and without parent layout parameters; the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies layout parameters, and the
    // returned view is the layout's root, which bind expects.
    View root = inflater.inflate(R.layout.activity_course_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
// Lookups run in field order, so only the first absent id is named; if both detail_player and
// tv_course_title are missing, the exception names detail_player because the break happens before
// tv_course_title is tried.
missingId: {
      id = R.id.course_step_list;
      RecyclerView courseStepList = ViewBindings.findChildViewById(rootView, id);
      if (courseStepList == null) {
        break missingId;
      }

      id = R.id.detail_player;
      // The generic lookup takes its type from the assignment, so a view with this id of another
      // class fails here with ClassCastException rather than returning null.
      StandardGSYVideoPlayer detailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.device_parts;
      TextView deviceParts = ViewBindings.findChildViewById(rootView, id);
      if (deviceParts == null) {
        break missingId;
      }

      id = R.id.muscle_group_layout;
      LinearLayout muscleGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (muscleGroupLayout == null) {
        break missingId;
      }

      id = R.id.muscle_parts_image;
      FrameLayout musclePartsImage = ViewBindings.findChildViewById(rootView, id);
      if (musclePartsImage == null) {
        break missingId;
      }

      id = R.id.muscle_parts_text;
      RecyclerView musclePartsText = ViewBindings.findChildViewById(rootView, id);
      if (musclePartsText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.tv_course_desc;
      TextView tvCourseDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDesc == null) {
        break missingId;
      }

      id = R.id.tv_course_difficulty;
      TextView tvCourseDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDifficulty == null) {
        break missingId;
      }

      id = R.id.tv_course_duration;
      TextView tvCourseDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDuration == null) {
        break missingId;
      }

      id = R.id.tv_course_title;
      TextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.tv_course_type;
      TextView tvCourseType = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseType == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; throws ClassCastException if rootView is not a
      // LinearLayout.
      return new ActivityCourseDetailBinding((LinearLayout) rootView, courseStepList, detailPlayer,
          deviceParts, muscleGroupLayout, musclePartsImage, musclePartsText, scrollView, titleNavView,
          tvCourseDesc, tvCourseDifficulty, tvCourseDuration, tvCourseTitle, tvCourseType);
    }
    // id still holds the identifier whose lookup failed, which is turned into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
