package com.nornelor.module.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornelor.module.auth.R;
import com.google.android.flexbox.FlexboxLayout;
import com.nornelor.feature.base.widget.TitleNavView;
import com.nornelor.widget.FormItemView;

public final class ActivityAccountSecurityBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final TextView btnExit;

  @NonNull
  public final TextView loginWith;

  @NonNull
  public final FormItemView logoutAccountItem;

  @NonNull
  public final TitleNavView titleNavView;

  @NonNull
  public final ViewStub viewStub;

  private ActivityAccountSecurityBinding(@NonNull FlexboxLayout rootView, @NonNull TextView btnExit, @NonNull TextView loginWith, @NonNull FormItemView logoutAccountItem, @NonNull TitleNavView titleNavView, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.loginWith = loginWith;
    this.logoutAccountItem = logoutAccountItem;
    this.titleNavView = titleNavView;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_exit;
      TextView btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.login_with;
      TextView loginWith = ViewBindings.findChildViewById(rootView, id);
      if (loginWith == null) {
        break missingId;
      }

      id = R.id.logout_account_item;
      FormItemView logoutAccountItem = ViewBindings.findChildViewById(rootView, id);
      if (logoutAccountItem == null) {
        break missingId;
      }

      id = R.id.title_nav_view;
      TitleNavView titleNavView = ViewBindings.findChildViewById(rootView, id);
      if (titleNavView == null) {
        break missingId;
      }

      id = R.id.view_stub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      return new ActivityAccountSecurityBinding((FlexboxLayout) rootView, btnExit, loginWith, logoutAccountItem, titleNavView, viewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
