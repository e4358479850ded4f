/*
 * Gives typed access to the views of the screen for verifying the old phone number: a title bar,
 * the phone number text, a code input and two buttons. inflate builds the layout and hands its
 * root to bind, which resolves all five children in a fixed order and returns a binding only if
 * every one is present. Otherwise it throws a NullPointerException naming the first missing id.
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

public final class ActivityVerifyOldPhoneBinding implements ViewBinding {
  /**
   * Must be a FlexboxLayout at bind time, or the cast in the constructor call fails.
   */
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnFetchCode;

  @NonNull
  public final TextView phoneNum;

  @NonNull
  public final TitleNavView titleNavView;

  /**
   * Plain EditText for the code; bind fails if the view with verify_code is some other type not
   * assignable to it.
   */
  @NonNull
  public final EditText verifyCode;

  private ActivityVerifyOldPhoneBinding(@NonNull FlexboxLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TextView btnFetchCode, @NonNull TextView phoneNum,
      @NonNull TitleNavView titleNavView, @NonNull EditText verifyCode) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnFetchCode = btnFetchCode;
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
  public static ActivityVerifyOldPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyOldPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below rather than by the inflater; a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_verify_old_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyOldPhoneBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the failure path can report which view is missing.
    int id;
    // Lookups stop at the first null. Example: if btn_confirm, btn_fetch_code and phone_num
    // resolve but title_nav_view does not, id is left at R.id.title_nav_view, and only that name
    // appears in the message.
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

      id = R.id.phone_num;
      TextView phoneNum = ViewBindings.findChildViewById(rootView, id);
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

      // The root cast happens only after all five children were found, so a missing child is
      // reported before a wrong root type.
      return new ActivityVerifyOldPhoneBinding((FlexboxLayout) rootView, btnConfirm, btnFetchCode,
          phoneNum, titleNavView, verifyCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
