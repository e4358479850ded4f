/*
 * Gives typed access to the modify-phone security layout: the phone number text, a modify-phone
 * button and a FormItemView field named modifyPwd. inflate builds the layout and passes the root
 * to bind, which resolves the three views in a fixed order. It builds the binding only when all
 * are found, otherwise it throws naming the first absent id.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.auth.R;
import com.nornelor.widget.FormItemView;
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutSecurityModifyPhoneBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnModifyPhone;

  /**
   * A FormItemView found under the modify_pwd id; bind stores it as is, with no further setup.
   */
  @NonNull
  public final FormItemView modifyPwd;

  @NonNull
  public final TextView phoneNum;

  private LayoutSecurityModifyPhoneBinding(@NonNull FlexboxLayout rootView,
      @NonNull TextView btnModifyPhone, @NonNull FormItemView modifyPwd,
      @NonNull TextView phoneNum) {
    this.rootView = rootView;
    this.btnModifyPhone = btnModifyPhone;
    this.modifyPwd = modifyPwd;
    this.phoneNum = phoneNum;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSecurityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSecurityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params during inflation; adding to it happens only through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.layout_security_modify_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSecurityModifyPhoneBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the failure path can report which view is missing.
    int id;
    // Order matters for the message: if btn_modifyPhone resolves but modify_pwd does not, id is
    // left at R.id.modify_pwd and phone_num is never checked, even if it is also missing.
    missingId: {
      id = R.id.btn_modifyPhone;
      TextView btnModifyPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyPhone == null) {
        break missingId;
      }

      id = R.id.modify_pwd;
      FormItemView modifyPwd = ViewBindings.findChildViewById(rootView, id);
      if (modifyPwd == null) {
        break missingId;
      }

      id = R.id.phone_num;
      TextView phoneNum = ViewBindings.findChildViewById(rootView, id);
      if (phoneNum == null) {
        break missingId;
      }

      // The FlexboxLayout cast runs only after all three views were found.
      return new LayoutSecurityModifyPhoneBinding((FlexboxLayout) rootView, btnModifyPhone,
          modifyPwd, phoneNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
