/*
 * Wraps R.layout.activity_reset_new_phone in typed view references. inflate builds the tree, and
 * bind looks up five children by id: two TextView buttons, two EditText inputs and a TitleNavView.
 * The binding is constructed only when every lookup succeeds; the first id not found ends the
 * search and is named in a NullPointerException. The root must be a FlexboxLayout, since bind
 * casts it once all five are found.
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

public final class ActivityResetNewPhoneBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnFetchCode;

  @NonNull
  public final EditText phoneNum;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final EditText verifyCode;

  /**
   * Private; only bind constructs instances, so each field is non-null.
   */
  private ActivityResetNewPhoneBinding(@NonNull FlexboxLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TextView btnFetchCode, @NonNull EditText phoneNum,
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
  public static ActivityResetNewPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetNewPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only for layout params; attachment, if requested, happens through
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reset_new_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetNewPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    // Lookups run alphabetically by id; if phone_num and verify_code are both absent, the error
    // names phone_num, and verify_code is reported only after phone_num is restored.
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

      return new ActivityResetNewPhoneBinding((FlexboxLayout) rootView, btnConfirm, btnFetchCode,
          phoneNum, titleNavView, verifyCode);
    }
    // The message carries the package:type/entry name, so a missing verify_code is reported with a
    // name ending in id/verify_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
