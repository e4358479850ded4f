/*
 * Binds the feedback form layout, R.layout.activity_feedback, to 23 typed child views: a submit
 * button, four numbered image slots, two form items, a description field, three question-type
 * check boxes, the title bar and two text counters. The inflate overloads create the view tree and
 * pass its root to bind. bind resolves every child in a fixed order before the private constructor
 * runs, so all public fields are non-null once a binding exists. The image views come in groups
 * that share suffixes 0 to 3; this class does not link them, so any link between a container, its
 * image and its delete icon is made by callers through the matching digit.
 */
package com.nornelor.module.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.setting.R;
import com.nornelor.widget.CheckBoxTextView;
import com.nornelor.widget.FormItemView;
import com.nornelor.widget.ProgressImageView;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Suffixes 0 to 3 line up with ivImage and ivImageDelete of the same digit. Callers that change
   * the count of slots must add or remove all three fields together.
   */
  @NonNull
  public final FrameLayout imageContainer0;

  @NonNull
  public final FrameLayout imageContainer1;

  @NonNull
  public final FrameLayout imageContainer2;

  @NonNull
  public final FrameLayout imageContainer3;

  /**
   * One ProgressImageView per slot, indexed 0 to 3 like the containers.
   */
  @NonNull
  public final ProgressImageView ivImage0;

  @NonNull
  public final ProgressImageView ivImage1;

  @NonNull
  public final ProgressImageView ivImage2;

  @NonNull
  public final ProgressImageView ivImage3;

  /**
   * Indexed to match the image slots; slot 2's icon is ivImageDelete2.
   */
  @NonNull
  public final ImageView ivImageDelete0;

  @NonNull
  public final ImageView ivImageDelete1;

  @NonNull
  public final ImageView ivImageDelete2;

  @NonNull
  public final ImageView ivImageDelete3;

  @NonNull
  public final FormItemView nameFormItem;

  @NonNull
  public final FormItemView phoneFormItem;

  @NonNull
  public final EditText queDesc;

  /**
   * Three separate CheckBoxTextView fields; nothing here groups them or makes them exclusive.
   */
  @NonNull
  public final CheckBoxTextView queTypeApp;

  @NonNull
  public final CheckBoxTextView queTypeHardware;

  @NonNull
  public final CheckBoxTextView queTypeOther;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final TextView tvImageNum;

  @NonNull
  public final TextView wordCount;

  /**
   * Private, so bind is the only way to build a binding; it receives each view already checked for
   * null.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull FrameLayout imageContainer0, @NonNull FrameLayout imageContainer1,
      @NonNull FrameLayout imageContainer2, @NonNull FrameLayout imageContainer3,
      @NonNull ProgressImageView ivImage0, @NonNull ProgressImageView ivImage1,
      @NonNull ProgressImageView ivImage2, @NonNull ProgressImageView ivImage3,
      @NonNull ImageView ivImageDelete0, @NonNull ImageView ivImageDelete1,
      @NonNull ImageView ivImageDelete2, @NonNull ImageView ivImageDelete3,
      @NonNull FormItemView nameFormItem, @NonNull FormItemView phoneFormItem,
      @NonNull EditText queDesc, @NonNull CheckBoxTextView queTypeApp,
      @NonNull CheckBoxTextView queTypeHardware, @NonNull CheckBoxTextView queTypeOther,
      @NonNull TitleNavView titleNavView, @NonNull TextView tvImageNum,
      @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.imageContainer0 = imageContainer0;
    this.imageContainer1 = imageContainer1;
    this.imageContainer2 = imageContainer2;
    this.imageContainer3 = imageContainer3;
    this.ivImage0 = ivImage0;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivImage3 = ivImage3;
    this.ivImageDelete0 = ivImageDelete0;
    this.ivImageDelete1 = ivImageDelete1;
    this.ivImageDelete2 = ivImageDelete2;
    this.ivImageDelete3 = ivImageDelete3;
    this.nameFormItem = nameFormItem;
    this.phoneFormItem = phoneFormItem;
    this.queDesc = queDesc;
    this.queTypeApp = queTypeApp;
    this.queTypeHardware = queTypeHardware;
    this.queTypeOther = queTypeOther;
    this.titleNavView = titleNavView;
    this.tvImageNum = tvImageNum;
    this.wordCount = wordCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so this returns the layout's root, not the parent, which is what bind
    // must receive.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so on a break id names the failed child. The order
      // follows the field list from btn_submit to word_count.
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The four containers are checked before any image view. If image_container3 and iv_image0
      // are both missing, the error names image_container3.
      id = R.id.image_container0;
      FrameLayout imageContainer0 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer0 == null) {
        break missingId;
      }

      id = R.id.image_container1;
      FrameLayout imageContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer1 == null) {
        break missingId;
      }

      id = R.id.image_container2;
      FrameLayout imageContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer2 == null) {
        break missingId;
      }

      id = R.id.image_container3;
      FrameLayout imageContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer3 == null) {
        break missingId;
      }

      // Image views are checked by index. If only iv_image2 is absent, iv_image0 and iv_image1
      // pass and the break happens at iv_image2.
      id = R.id.iv_image0;
      ProgressImageView ivImage0 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage0 == null) {
        break missingId;
      }

      id = R.id.iv_image1;
      ProgressImageView ivImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage1 == null) {
        break missingId;
      }

      id = R.id.iv_image2;
      ProgressImageView ivImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage2 == null) {
        break missingId;
      }

      id = R.id.iv_image3;
      ProgressImageView ivImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivImage3 == null) {
        break missingId;
      }

      // Delete icons are checked after all four images, so a missing image is reported ahead of a
      // missing icon.
      id = R.id.iv_image_delete0;
      ImageView ivImageDelete0 = ViewBindings.findChildViewById(rootView, id);
      if (ivImageDelete0 == null) {
        break missingId;
      }

      id = R.id.iv_image_delete1;
      ImageView ivImageDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImageDelete1 == null) {
        break missingId;
      }

      id = R.id.iv_image_delete2;
      ImageView ivImageDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImageDelete2 == null) {
        break missingId;
      }

      id = R.id.iv_image_delete3;
      ImageView ivImageDelete3 = ViewBindings.findChildViewById(rootView, id);
      if (ivImageDelete3 == null) {
        break missingId;
      }

      // The two FormItemView children are required like the rest; neither is optional.
      id = R.id.name_form_item;
      FormItemView nameFormItem = ViewBindings.findChildViewById(rootView, id);
      if (nameFormItem == null) {
        break missingId;
      }

      id = R.id.phone_form_item;
      FormItemView phoneFormItem = ViewBindings.findChildViewById(rootView, id);
      if (phoneFormItem == null) {
        break missingId;
      }

      // Must be an EditText in the layout; the assignment assumes that type without checking it.
      id = R.id.que_desc;
      EditText queDesc = ViewBindings.findChildViewById(rootView, id);
      if (queDesc == null) {
        break missingId;
      }

      // The three check box children are looked up one by one in the same order as their fields.
      id = R.id.que_type_app;
      CheckBoxTextView queTypeApp = ViewBindings.findChildViewById(rootView, id);
      if (queTypeApp == null) {
        break missingId;
      }

      id = R.id.que_type_hardware;
      CheckBoxTextView queTypeHardware = ViewBindings.findChildViewById(rootView, id);
      if (queTypeHardware == null) {
        break missingId;
      }

      id = R.id.que_type_other;
      CheckBoxTextView queTypeOther = ViewBindings.findChildViewById(rootView, id);
      if (queTypeOther == null) {
        break missingId;
      }

      // The title bar is checked after the form fields, so when several are absent a form field is
      // the one reported.
      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.tv_image_num;
      TextView tvImageNum = ViewBindings.findChildViewById(rootView, id);
      if (tvImageNum == null) {
        break missingId;
      }

      // word_count is the last lookup. Reaching the constructor means all 23 children were found.
      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException. The arguments
      // must keep the constructor's order, since several neighbouring parameters share a type and
      // a swap would still compile.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btnSubmit, imageContainer0,
          imageContainer1, imageContainer2, imageContainer3, ivImage0, ivImage1, ivImage2, ivImage3,
          ivImageDelete0, ivImageDelete1, ivImageDelete2, ivImageDelete3, nameFormItem,
          phoneFormItem, queDesc, queTypeApp, queTypeHardware, queTypeOther, titleNavView,
          tvImageNum, wordCount);
    }
    // Only reached by a break; the resource name of the one failing ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
