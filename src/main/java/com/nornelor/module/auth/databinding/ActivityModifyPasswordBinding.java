/*
 * Binds activity_modify_password, which holds old password, new password and confirmation fields,
 * a confirm button and the title bar. inflate produces the tree without attaching it, attaches it
 * to the parent only when asked, and then calls bind. bind looks up the five children in a fixed
 * order and builds the object only once all are found, so each field is non-null. The first
 * missing id ends it with an exception naming that resource.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.auth.R;
import com.google.android.flexbox.FlexboxLayout;
import com.nornelor.feature.base.widget.TitleNavView;

public final class ActivityModifyPasswordBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final EditText oldPassword;

  @NonNull
  public final EditText password;

  @NonNull
  public final TitleNavView titleNavView;

  private ActivityModifyPasswordBinding(@NonNull FlexboxLayout rootView, @NonNull TextView btnConfirm, @NonNull EditText confirmPassword, @NonNull EditText oldPassword, @NonNull EditText password, @NonNull TitleNavView titleNavView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.confirmPassword = confirmPassword;
    this.oldPassword = oldPassword;
    this.password = password;
    this.titleNavView = titleNavView;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_modify_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The order btn_confirm, confirm_password, old_password, password, title_nav_view decides what
    // is reported. If old_password and title_nav_view are both absent, the message names
    // old_password.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      EditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.old_password;
      EditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      // The root is cast to FlexboxLayout so getRoot can return that type; a different root type
      // throws ClassCastException.
      return new ActivityModifyPasswordBinding((FlexboxLayout) rootView, btnConfirm, confirmPassword, oldPassword, password, titleNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the full resource name of the first id that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
