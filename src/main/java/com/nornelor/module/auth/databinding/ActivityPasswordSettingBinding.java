/*
 * Maps R.layout.activity_password_setting onto typed fields. inflate builds the tree and passes
 * its root to bind, which resolves six children by id: two TextView buttons, three EditText inputs
 * and a TitleNavView. The binding is constructed only after all six lookups succeed; the first
 * failure stops the search and raises a NullPointerException carrying that view's resource name.
 * The root is cast to FlexboxLayout, so the layout's top element must be one.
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

import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.module.auth.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ActivityPasswordSettingBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnFetchVerifyCode;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final EditText confirmPasswordInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TitleNavView titleNav;

  @NonNull
  public final EditText verifyCodeInput;

  /**
   * Private, so fields are set only from bind, which has already rejected null for each of the six
   * views.
   */
  private ActivityPasswordSettingBinding(@NonNull FlexboxLayout rootView,
      @NonNull TextView btnFetchVerifyCode, @NonNull TextView btnRegister,
      @NonNull EditText confirmPasswordInput, @NonNull EditText passwordInput,
      @NonNull TitleNavView titleNav, @NonNull EditText verifyCodeInput) {
    this.rootView = rootView;
    this.btnFetchVerifyCode = btnFetchVerifyCode;
    this.btnRegister = btnRegister;
    this.confirmPasswordInput = confirmPasswordInput;
    this.passwordInput = passwordInput;
    this.titleNav = titleNav;
    this.verifyCodeInput = verifyCodeInput;
  }

  /**
   * Narrows the ViewBinding return type to FlexboxLayout, so callers get the flex container
   * without casting.
   */
  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; if attachToParent is true the root is added below, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_password_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    // Lookups run in alphabetical order of id, so if btn_register and title_nav are both absent
    // the error names btn_register, and title_nav shows up only once that one is restored.
    missingId: {
      id = R.id.btn_fetch_verify_code;
      TextView btnFetchVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnFetchVerifyCode == null) {
        break missingId;
      }

      id = R.id.btn_register;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.confirm_password_input;
      EditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.title_nav;
      TitleNavView titleNav = ViewBindings.findChildViewById(rootView, id);
      if (titleNav == null) {
        break missingId;
      }

      id = R.id.verify_code_input;
      EditText verifyCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeInput == null) {
        break missingId;
      }

      return new ActivityPasswordSettingBinding((FlexboxLayout) rootView, btnFetchVerifyCode,
          btnRegister, confirmPasswordInput, passwordInput, titleNav, verifyCodeInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
