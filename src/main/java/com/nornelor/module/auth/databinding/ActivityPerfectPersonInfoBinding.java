/*
 * Resolves the views of R.layout.activity_perfect_person_info into final fields. inflate builds
 * the tree and hands its root to bind, which resolves ten children by id: a FlexboxLayout under
 * avatar_item, an ImageFilterView under image_avatar, six FormItemView views, a TextView under
 * btn_complete and a TitleNavView. Only when every lookup succeeds is the binding built; the first
 * miss aborts with a NullPointerException naming that id. Ids such as nickname_item and
 * avatar_item also appear in the personal-info binding, but each lookup is scoped to the root
 * given to bind.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.auth.R;
import com.nornelor.widget.FormItemView;
import com.google.android.flexbox.FlexboxLayout;

public final class ActivityPerfectPersonInfoBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  /**
   * avatarItem and imageAvatar come from separate ids (avatar_item and image_avatar), and bind
   * checks each independently, so either can be the one reported missing.
   */
  @NonNull
  public final FlexboxLayout avatarItem;

  @NonNull
  public final FormItemView birthdayItem;

  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final FormItemView cityItem;

  @NonNull
  public final FormItemView heightItem;

  @NonNull
  public final ImageFilterView imageAvatar;

  @NonNull
  public final FormItemView nicknameItem;

  @NonNull
  public final FormItemView sexItem;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final FormItemView weightItem;

  /**
   * Private; bind is the sole caller, so no field can hold null.
   */
  private ActivityPerfectPersonInfoBinding(@NonNull FlexboxLayout rootView,
      @NonNull FlexboxLayout avatarItem, @NonNull FormItemView birthdayItem,
      @NonNull TextView btnComplete, @NonNull FormItemView cityItem,
      @NonNull FormItemView heightItem, @NonNull ImageFilterView imageAvatar,
      @NonNull FormItemView nicknameItem, @NonNull FormItemView sexItem,
      @NonNull TitleNavView titleNavView, @NonNull FormItemView weightItem) {
    this.rootView = rootView;
    this.avatarItem = avatarItem;
    this.birthdayItem = birthdayItem;
    this.btnComplete = btnComplete;
    this.cityItem = cityItem;
    this.heightItem = heightItem;
    this.imageAvatar = imageAvatar;
    this.nicknameItem = nicknameItem;
    this.sexItem = sexItem;
    this.titleNavView = titleNavView;
    this.weightItem = weightItem;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPerfectPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shorthand: the root is inflated detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerfectPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so inflation never attaches; the addView below does it
    // instead and throws if parent is null.
    View root = inflater.inflate(R.layout.activity_perfect_person_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerfectPersonInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    // Checks run in alphabetical id order, avatar_item through weight_item; with city_item and
    // sex_item both missing, the message names city_item only.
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

      id = R.id.btn_complete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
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

      id = R.id.image_avatar;
      ImageFilterView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.nickname_item;
      FormItemView nicknameItem = ViewBindings.findChildViewById(rootView, id);
      if (nicknameItem == null) {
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

      // The root cast comes last, after all ten lookups, so a wrong root type surfaces as a
      // ClassCastException only when every child was found.
      return new ActivityPerfectPersonInfoBinding((FlexboxLayout) rootView, avatarItem, birthdayItem,
          btnComplete, cityItem, heightItem, imageAvatar, nicknameItem, sexItem, titleNavView,
          weightItem);
    }
    // Resolves the numeric id back to its package:type/entry name, so the message ends in, for
    // example, id/btn_complete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
