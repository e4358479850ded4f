/*
 * Gives typed access to the verify-code screen's views. Either inflate method builds the layout
 * and passes its root to bind, which looks up six required child views in a fixed order and either
 * builds the binding or throws on the first one it cannot find. The instance only holds these
 * references: callers read the public fields and use getRoot to get the root view.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.auth.R;
import com.google.android.flexbox.FlexboxLayout;
import com.songsenior.verifyedittext.VerifyEditText;

public final class ActivityVerifyCodeBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the given view to FlexboxLayout, so any other root type fails
   * there with ClassCastException.
   */
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView hasSendVerifyCode;

  @NonNull
  public final ImageView ivBackImage;

  @NonNull
  public final TextView sendAgain;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VerifyEditText verifyEditText;

  /**
   * Private, so every instance comes from bind, which has already null-checked each view.
   */
  private ActivityVerifyCodeBinding(@NonNull FlexboxLayout rootView, @NonNull TextView btnConfirm,
      @NonNull TextView hasSendVerifyCode, @NonNull ImageView ivBackImage,
      @NonNull TextView sendAgain, @NonNull TextView tvTitle,
      @NonNull VerifyEditText verifyEditText) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.hasSendVerifyCode = hasSendVerifyCode;
    this.ivBackImage = ivBackImage;
    this.sendAgain = sendAgain;
    this.tvTitle = tvTitle;
    this.verifyEditText = verifyEditText;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater attaches no container layout params to the root until someone
   * adds it to a container.
   */
  @NonNull
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build matching layout params, and attaching is
    // done by hand below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyCodeBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the failure path can report which view is missing.
    int id;
    // A missing view breaks out of this block with id still holding its id, and the constructor is
    // skipped. Example: btn_confirm is found but has_send_verify_code is not, so id stays
    // R.id.has_send_verify_code and later views are never looked up.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.has_send_verify_code;
      TextView hasSendVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (hasSendVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_back_image;
      ImageView ivBackImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBackImage == null) {
        break missingId;
      }

      id = R.id.send_again;
      TextView sendAgain = ViewBindings.findChildViewById(rootView, id);
      if (sendAgain == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verify_edit_text;
      VerifyEditText verifyEditText = ViewBindings.findChildViewById(rootView, id);
      if (verifyEditText == null) {
        break missingId;
      }

      return new ActivityVerifyCodeBinding((FlexboxLayout) rootView, btnConfirm, hasSendVerifyCode,
          ivBackImage, sendAgain, tvTitle, verifyEditText);
    }
    // Converts the numeric id to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
