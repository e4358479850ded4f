/*
 * Turns an inflated activity_login tree into typed references, with a FrameLayout root. Both
 * inflate overloads end in bind, and bind can also wrap a tree the caller inflated itself. bind
 * searches rootView's children for each of the twelve ids in field order. It covers the login
 * inputs, the password container and its eye toggle, the agreement check, the login-type texts,
 * the alternative login entry and a VideoView. The private constructor only stores what bind
 * found, so getRoot and the fields always refer to the same tree.
 */
package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.auth.R;

/**
 * Holds the views of activity_login. An instance is built only when all twelve ids resolve, so
 * every field is non-null.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckedTextView agreeAgreement;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView forgetPwd;

  @NonNull
  public final TextView loginType;

  @NonNull
  public final TextView loginTypeTitle;

  @NonNull
  public final LinearLayout pwdContainer;

  @NonNull
  public final ImageView pwdEye;

  @NonNull
  public final EditText pwdInput;

  @NonNull
  public final EditText telphoneInput;

  @NonNull
  public final TextView tvClickUserAgreement;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final TextView wechatLogin;

  private ActivityLoginBinding(@NonNull FrameLayout rootView,
      @NonNull CheckedTextView agreeAgreement, @NonNull TextView btnLogin,
      @NonNull TextView forgetPwd, @NonNull TextView loginType, @NonNull TextView loginTypeTitle,
      @NonNull LinearLayout pwdContainer, @NonNull ImageView pwdEye, @NonNull EditText pwdInput,
      @NonNull EditText telphoneInput, @NonNull TextView tvClickUserAgreement,
      @NonNull VideoView videoView, @NonNull TextView wechatLogin) {
    this.rootView = rootView;
    this.agreeAgreement = agreeAgreement;
    this.btnLogin = btnLogin;
    this.forgetPwd = forgetPwd;
    this.loginType = loginType;
    this.loginTypeTitle = loginTypeTitle;
    this.pwdContainer = pwdContainer;
    this.pwdEye = pwdEye;
    this.pwdInput = pwdInput;
    this.telphoneInput = telphoneInput;
    this.tvClickUserAgreement = tvClickUserAgreement;
    this.videoView = videoView;
    this.wechatLogin = wechatLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view handed to bind: the inflated layout root, or whatever view a caller passed
    // to bind directly.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root element's layout params are dropped.
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it to turn the root's layout_ attributes into params
   * of that parent's type, even though the view is not attached by the inflater.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; attaching happens below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    missingId: {
      // The lookup order follows the field declarations and decides which id is reported when
      // several are absent. For example, with both pwd_eye and video_view gone, the error names
      // pwd_eye.
      id = R.id.agree_agreement;
      CheckedTextView agreeAgreement = ViewBindings.findChildViewById(rootView, id);
      if (agreeAgreement == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.forget_pwd;
      TextView forgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (forgetPwd == null) {
        break missingId;
      }

      id = R.id.login_type;
      TextView loginType = ViewBindings.findChildViewById(rootView, id);
      if (loginType == null) {
        break missingId;
      }

      id = R.id.login_type_title;
      TextView loginTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeTitle == null) {
        break missingId;
      }

      // findChildViewById searches each child of rootView and its descendants, so nested views
      // such as pwd_eye inside a container resolve. rootView's own id is never matched, and a
      // non-ViewGroup root makes every lookup return null.
      id = R.id.pwd_container;
      LinearLayout pwdContainer = ViewBindings.findChildViewById(rootView, id);
      if (pwdContainer == null) {
        break missingId;
      }

      id = R.id.pwd_eye;
      ImageView pwdEye = ViewBindings.findChildViewById(rootView, id);
      if (pwdEye == null) {
        break missingId;
      }

      id = R.id.pwd_input;
      EditText pwdInput = ViewBindings.findChildViewById(rootView, id);
      if (pwdInput == null) {
        break missingId;
      }

      id = R.id.telphone_input;
      EditText telphoneInput = ViewBindings.findChildViewById(rootView, id);
      if (telphoneInput == null) {
        break missingId;
      }

      id = R.id.tv_click_user_agreement;
      TextView tvClickUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvClickUserAgreement == null) {
        break missingId;
      }

      // The generic lookup casts at this assignment, so a video_view that is not a VideoView
      // throws ClassCastException instead of returning null.
      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.wechat_login;
      TextView wechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (wechatLogin == null) {
        break missingId;
      }

      // A rootView that is not a FrameLayout fails here with ClassCastException.
      return new ActivityLoginBinding((FrameLayout) rootView, agreeAgreement, btnLogin, forgetPwd,
          loginType, loginTypeTitle, pwdContainer, pwdEye, pwdInput, telphoneInput,
          tvClickUserAgreement, videoView, wechatLogin);
    }
    // This is reached only through a break. id then holds the failing view's id, and
    // getResourceName renders it as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
