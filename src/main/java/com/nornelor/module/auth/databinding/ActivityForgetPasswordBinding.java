/*
 * Binds activity_forget_password: a phone field, a verification code field, two password fields, a
 * button to fetch a code, a confirm button and the title bar. inflate builds the tree without
 * attaching it, adds it to the parent only on request, then calls bind. bind can also wrap a tree
 * inflated elsewhere. It resolves the seven children in declaration order and constructs the
 * object only if all are present, so no public field is ever null. Otherwise it throws, naming the
 * first missing id.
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

public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnFetchCode;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText phoneNum;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final EditText verifyCode;

  private ActivityForgetPasswordBinding(@NonNull FlexboxLayout rootView, @NonNull TextView btnConfirm, @NonNull TextView btnFetchCode, @NonNull EditText confirmPassword, @NonNull EditText password, @NonNull EditText phoneNum, @NonNull TitleNavView titleNavView, @NonNull EditText verifyCode) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnFetchCode = btnFetchCode;
    this.confirmPassword = confirmPassword;
    this.password = password;
    this.phoneNum = phoneNum;
    this.titleNavView = titleNavView;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated standalone and not attached, leaving the caller to
    // place getRoot in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null. If both password and verify_code
    // were missing, only password would be reported.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_fetch_code;
      TextView btnFetchCode = ViewBindings.findChildViewById(rootView, id);
      if (btnFetchCode == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      EditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone_num;
      EditText phoneNum = ViewBindings.findChildViewById(rootView, id);
      if (phoneNum == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.verify_code;
      EditText verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups returned views. The cast to FlexboxLayout
      // fails with ClassCastException for any other root type.
      return new ActivityForgetPasswordBinding((FlexboxLayout) rootView, btnConfirm, btnFetchCode, confirmPassword, password, phoneNum, titleNavView, verifyCode);
    }
    // This runs only after a break. The name lookup can itself throw when the id is not in
    // rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
