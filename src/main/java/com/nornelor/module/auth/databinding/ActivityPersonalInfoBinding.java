/*
 * Builds typed references for R.layout.activity_personal_info. inflate builds the tree and passes
 * its root to bind, which resolves ten children by id: a FlexboxLayout under avatar_item, an
 * ImageFilterView under iv_avatar_item, seven FormItemView views and a TitleNavView. bind creates
 * the binding only when all ten are found and otherwise throws a NullPointerException naming the
 * first missing id. Compared with the perfect-person-info binding, this one expects profile_item
 * and iv_avatar_item where that one expects btn_complete and image_avatar.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.auth.R;
import com.nornelor.widget.FormItemView;
import com.google.android.flexbox.FlexboxLayout;

public final class ActivityPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final FlexboxLayout avatarItem;

  @NonNull
  public final FormItemView birthdayItem;

  @NonNull
  public final FormItemView cityItem;

  @NonNull
  public final FormItemView heightItem;

  @NonNull
  public final ImageFilterView ivAvatarItem;

  @NonNull
  public final FormItemView nicknameItem;

  @NonNull
  public final FormItemView profileItem;

  @NonNull
  public final FormItemView sexItem;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final FormItemView weightItem;

  /**
   * Private, so every instance comes from bind with all ten references already null-checked.
   */
  private ActivityPersonalInfoBinding(@NonNull FlexboxLayout rootView,
      @NonNull FlexboxLayout avatarItem, @NonNull FormItemView birthdayItem,
      @NonNull FormItemView cityItem, @NonNull FormItemView heightItem,
      @NonNull ImageFilterView ivAvatarItem, @NonNull FormItemView nicknameItem,
      @NonNull FormItemView profileItem, @NonNull FormItemView sexItem,
      @NonNull TitleNavView titleNavView, @NonNull FormItemView weightItem) {
    this.rootView = rootView;
    this.avatarItem = avatarItem;
    this.birthdayItem = birthdayItem;
    this.cityItem = cityItem;
    this.heightItem = heightItem;
    this.ivAvatarItem = ivAvatarItem;
    this.nicknameItem = nicknameItem;
    this.profileItem = profileItem;
    this.sexItem = sexItem;
    this.titleNavView = titleNavView;
    this.weightItem = weightItem;
  }

  /**
   * Returns the same FlexboxLayout passed to bind, typed narrowly so no cast is needed.
   */
  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; the parent, if given, only shapes layout params.
    View root = inflater.inflate(R.layout.activity_personal_info, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    // Lookups follow alphabetical id order; if profile_item and weight_item are both absent, only
    // profile_item is reported, and weight_item surfaces on the next run once profile_item is
    // restored.
    missingId: {
      id = R.id.avatar_item;
      FlexboxLayout avatarItem = ViewBindings.findChildViewById(rootView, id);
      if (avatarItem == null) {
        break missingId;
      }

      id = R.id.birthday_item;
      FormItemView birthdayItem = ViewBindings.findChildViewById(rootView, id);
      if (birthdayItem == null) {
        break missingId;
      }

      id = R.id.city_item;
      FormItemView cityItem = ViewBindings.findChildViewById(rootView, id);
      if (cityItem == null) {
        break missingId;
      }

      id = R.id.height_item;
      FormItemView heightItem = ViewBindings.findChildViewById(rootView, id);
      if (heightItem == null) {
        break missingId;
      }

      id = R.id.iv_avatar_item;
      ImageFilterView ivAvatarItem = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarItem == null) {
        break missingId;
      }

      id = R.id.nickname_item;
      FormItemView nicknameItem = ViewBindings.findChildViewById(rootView, id);
      if (nicknameItem == null) {
        break missingId;
      }

      id = R.id.profile_item;
      FormItemView profileItem = ViewBindings.findChildViewById(rootView, id);
      if (profileItem == null) {
        break missingId;
      }

      id = R.id.sex_item;
      FormItemView sexItem = ViewBindings.findChildViewById(rootView, id);
      if (sexItem == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.weight_item;
      FormItemView weightItem = ViewBindings.findChildViewById(rootView, id);
      if (weightItem == null) {
        break missingId;
      }

      // The root cast happens only after all lookups pass, so a root that is not a FlexboxLayout
      // is reported as a ClassCastException rather than as a missing view.
      return new ActivityPersonalInfoBinding((FlexboxLayout) rootView, avatarItem, birthdayItem,
          cityItem, heightItem, ivAvatarItem, nicknameItem, profileItem, sexItem, titleNavView,
          weightItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
