/*
 * Holds typed references to the views of the activity_bike_course_detail layout, whose root is a
 * FrameLayout, so callers reach its buttons, texts, lists, images and embedded error view without
 * repeated id lookups. Both inflate overloads inflate the layout and pass the root to bind, which
 * finds every required child by id and builds the instance through the private constructor. The
 * empty view is exposed as its own BDefaultNetworkErrorBinding rather than as a raw view. Every
 * reference is final and set once, so an instance always describes one inflated view tree.
 */
package com.nornelor.module.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.databinding.BDefaultNetworkErrorBinding;
import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.course.R;

public final class ActivityBikeCourseDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnStartVideo;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView courseStepList;

  @NonNull
  public final ImageView detailImage;

  @NonNull
  public final TextView deviceParts;

  /**
   * A nested binding over the view found under empty_view, so that view's own children are reached
   * through it rather than through this class.
   */
  @NonNull
  public final BDefaultNetworkErrorBinding emptyView;

  @NonNull
  public final ImageView ivAi;

  @NonNull
  public final ImageView ivNavBack;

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
   * Private so instances come only from bind, which has already checked that no argument is null.
   */
  private ActivityBikeCourseDetailBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnStartVideo, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView courseStepList, @NonNull ImageView detailImage,
      @NonNull TextView deviceParts, @NonNull BDefaultNetworkErrorBinding emptyView,
      @NonNull ImageView ivAi, @NonNull ImageView ivNavBack,
      @NonNull LinearLayout muscleGroupLayout, @NonNull FrameLayout musclePartsImage,
      @NonNull RecyclerView musclePartsText, @NonNull NestedScrollView scrollView,
      @NonNull TitleNavView titleNavView, @NonNull TextView tvCourseDesc,
      @NonNull TextView tvCourseDifficulty, @NonNull TextView tvCourseDuration,
      @NonNull TextView tvCourseTitle, @NonNull TextView tvCourseType) {
    this.rootView = rootView;
    this.btnStartVideo = btnStartVideo;
    this.contentLayout = contentLayout;
    this.courseStepList = courseStepList;
    this.detailImage = detailImage;
    this.deviceParts = deviceParts;
    this.emptyView = emptyView;
    this.ivAi = ivAi;
    this.ivNavBack = ivNavBack;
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
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBikeCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and stays
    // detached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBikeCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: the parent only supplies
    // layout parameters, and attaching is done separately below so that bind receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_bike_course_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBikeCourseDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
// A failed lookup breaks out of this labeled block with id still holding the failing identifier;
// for example, if content_layout is absent, btn_start_video is found, id becomes
// R.id.content_layout, and the break skips all later lookups.
missingId: {
      id = R.id.btn_start_video;
      TextView btnStartVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnStartVideo == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.course_step_list;
      RecyclerView courseStepList = ViewBindings.findChildViewById(rootView, id);
      if (courseStepList == null) {
        break missingId;
      }

      id = R.id.detail_image;
      ImageView detailImage = ViewBindings.findChildViewById(rootView, id);
      if (detailImage == null) {
        break missingId;
      }

      id = R.id.device_parts;
      TextView deviceParts = ViewBindings.findChildViewById(rootView, id);
      if (deviceParts == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // Looked up as a plain View because only its root is needed to build the nested binding on
      // the next step.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind never receives null.
      BDefaultNetworkErrorBinding binding_emptyView = BDefaultNetworkErrorBinding.bind(emptyView);

      id = R.id.iv_ai;
      ImageView ivAi = ViewBindings.findChildViewById(rootView, id);
      if (ivAi == null) {
        break missingId;
      }

      id = R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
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

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new ActivityBikeCourseDetailBinding((FrameLayout) rootView, btnStartVideo,
          contentLayout, courseStepList, detailImage, deviceParts, binding_emptyView, ivAi,
          ivNavBack, muscleGroupLayout, musclePartsImage, musclePartsText, scrollView, titleNavView,
          tvCourseDesc, tvCourseDifficulty, tvCourseDuration, tvCourseTitle, tvCourseType);
    }
    // Converts the numeric id into its resource name, in the form package:id/entry, so the message
    // names the view, such as tv_course_type, instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence is reported at bind time as an unchecked exception, so a layout missing a view fails
    // here rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
